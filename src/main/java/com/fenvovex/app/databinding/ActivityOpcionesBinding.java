/*
 * Collects the views of the activity_opciones layout into one object of final, typed fields. The
 * inflate methods inflate the layout and, only when asked, add it to a parent; they then call
 * bind, which resolves eight child views by id in a fixed order. An instance is built only if all
 * of them are found. The root must be a DrawerLayout and is returned by getRoot and also exposed
 * as drawerLayout.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

/**
 * Fields are fixed when bind succeeds and are never refreshed from the view tree afterwards.
 */
public final class ActivityOpcionesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnSaveOptions;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout optContent;

  @NonNull
  public final LinearLayout optLoading;

  @NonNull
  public final LinearLayout optTabs;

  @NonNull
  public final TextView optTitle;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Reached only from bind, after every child has been found and the root has been cast.
   */
  private ActivityOpcionesBinding(@NonNull DrawerLayout rootView, @NonNull Button btnSaveOptions,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout optContent, @NonNull LinearLayout optLoading,
      @NonNull LinearLayout optTabs, @NonNull TextView optTitle, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnSaveOptions = btnSaveOptions;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.optContent = optContent;
    this.optLoading = optLoading;
    this.optTabs = optTabs;
    this.optTitle = optTitle;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpcionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpcionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself; the parent only shapes its
    // layout params, and attachToParent with a null parent is not supported.
    View root = inflater.inflate(R.layout.activity_opciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpcionesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first id whose view is missing ends this block, and that id is still in id when the
    // error message is built.
    missingId: {
      id = R.id.btnSaveOptions;
      Button btnSaveOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveOptions == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for; a root that is not a DrawerLayout
      // throws a ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ingameBanner;
      ImageView ingameBanner = ViewBindings.findChildViewById(rootView, id);
      if (ingameBanner == null) {
        break missingId;
      }

      id = R.id.menuList;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.menuServerInfo;
      TextView menuServerInfo = ViewBindings.findChildViewById(rootView, id);
      if (menuServerInfo == null) {
        break missingId;
      }

      id = R.id.optContent;
      LinearLayout optContent = ViewBindings.findChildViewById(rootView, id);
      if (optContent == null) {
        break missingId;
      }

      id = R.id.optLoading;
      LinearLayout optLoading = ViewBindings.findChildViewById(rootView, id);
      if (optLoading == null) {
        break missingId;
      }

      id = R.id.optTabs;
      LinearLayout optTabs = ViewBindings.findChildViewById(rootView, id);
      if (optTabs == null) {
        break missingId;
      }

      id = R.id.optTitle;
      TextView optTitle = ViewBindings.findChildViewById(rootView, id);
      if (optTitle == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // Both the root argument and drawerLayout refer to the same view object.
      return new ActivityOpcionesBinding((DrawerLayout) rootView, btnSaveOptions, drawerLayout,
          ingameBanner, menuList, menuServerInfo, optContent, optLoading, optTabs, optTitle,
          sideMenu);
    }
    // getResourceName gives the readable name of the missing id, such as the package, type and
    // entry of optTabs if that view was the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
