/*
 * Binds the views of activity_tropa_detalle: a DrawerLayout root holding a back button, a title, a
 * content panel, a loading panel, a banner image and a side menu with its list and server-info
 * text. inflate turns the layout into a view tree and passes it to bind. bind finds the eight
 * required children by id and returns a binding only when every one exists; otherwise it throws.
 * getRoot and drawerLayout both return the root.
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

public final class ActivityTropaDetalleBinding implements ViewBinding {
  /**
   * Root of the inflated tree; drawerLayout refers to this same view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnBackTropa;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  @NonNull
  public final LinearLayout tropaContent;

  @NonNull
  public final LinearLayout tropaLoading;

  @NonNull
  public final TextView tropaTitle;

  /**
   * Only bind calls this, after each child lookup has returned a view.
   */
  private ActivityTropaDetalleBinding(@NonNull DrawerLayout rootView, @NonNull Button btnBackTropa,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu, @NonNull LinearLayout tropaContent,
      @NonNull LinearLayout tropaLoading, @NonNull TextView tropaTitle) {
    this.rootView = rootView;
    this.btnBackTropa = btnBackTropa;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
    this.tropaContent = tropaContent;
    this.tropaLoading = tropaLoading;
    this.tropaTitle = tropaTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that gives a detached root with no parent to take layout params from.
   */
  @NonNull
  public static ActivityTropaDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTropaDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Any attachment happens explicitly below, so
    // bind always receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_tropa_detalle, parent, false);
    // attachToParent true with a null parent fails at addView, so callers must pass a parent
    // whenever they set the flag.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first absent view. The root must also be a
   * DrawerLayout for the casts to succeed.
   */
  @NonNull
  public static ActivityTropaDetalleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id first is what lets the code after the block name the missing view. If
      // btnBackTropa and tropaTitle are both absent, only btnBackTropa is reported.
      id = R.id.btnBackTropa;
      Button btnBackTropa = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTropa == null) {
        break missingId;
      }

      // The drawerLayout field and rootView end up as this same object.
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

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      id = R.id.tropaContent;
      LinearLayout tropaContent = ViewBindings.findChildViewById(rootView, id);
      if (tropaContent == null) {
        break missingId;
      }

      id = R.id.tropaLoading;
      LinearLayout tropaLoading = ViewBindings.findChildViewById(rootView, id);
      if (tropaLoading == null) {
        break missingId;
      }

      id = R.id.tropaTitle;
      TextView tropaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tropaTitle == null) {
        break missingId;
      }

      return new ActivityTropaDetalleBinding((DrawerLayout) rootView, btnBackTropa, drawerLayout,
          ingameBanner, menuList, menuServerInfo, sideMenu, tropaContent, tropaLoading, tropaTitle);
    }
    // Resolves the numeric id to its resource name, so the exception text names the view instead
    // of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
