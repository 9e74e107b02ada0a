/*
 * Binds the views of the activity_granjas layout, whose root is a DrawerLayout, to typed final
 * fields. Both inflate methods build the view tree from that layout and pass its root to bind.
 * Callers that already hold an inflated tree call bind directly. bind resolves each required child
 * by id and either returns a binding with every field set or throws, naming the first child it
 * could not find. The fields are final, so each view is looked up once per binding.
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

public final class ActivityGranjasBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView granjasEmpty;

  @NonNull
  public final LinearLayout granjasGroups;

  @NonNull
  public final TextView granjasStatus;

  @NonNull
  public final TextView granjasSummary;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned a view; no field is ever null.
   */
  private ActivityGranjasBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView granjasEmpty,
      @NonNull LinearLayout granjasGroups, @NonNull TextView granjasStatus,
      @NonNull TextView granjasSummary, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.granjasEmpty = granjasEmpty;
    this.granjasGroups = granjasGroups;
    this.granjasStatus = granjasStatus;
    this.granjasSummary = granjasSummary;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGranjasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached, so the
    // caller must set it as content or add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGranjasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than the parent, which
    // bind needs. parent still shapes the root's layout params. attachToParent true needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_granjas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGranjasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed,
      // ready for the error message.
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The root is the drawer itself. A root that is not a DrawerLayout throws ClassCastException
      // here, but only once btnRefresh has been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.granjasEmpty;
      TextView granjasEmpty = ViewBindings.findChildViewById(rootView, id);
      if (granjasEmpty == null) {
        break missingId;
      }

      id = R.id.granjasGroups;
      LinearLayout granjasGroups = ViewBindings.findChildViewById(rootView, id);
      if (granjasGroups == null) {
        break missingId;
      }

      id = R.id.granjasStatus;
      TextView granjasStatus = ViewBindings.findChildViewById(rootView, id);
      if (granjasStatus == null) {
        break missingId;
      }

      id = R.id.granjasSummary;
      TextView granjasSummary = ViewBindings.findChildViewById(rootView, id);
      if (granjasSummary == null) {
        break missingId;
      }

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

      return new ActivityGranjasBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          granjasEmpty, granjasGroups, granjasStatus, granjasSummary, ingameBanner, menuList,
          menuServerInfo, sideMenu);
    }
    // Only the first missing view is reported, for example
    // "com.fenvovex.app:id/granjasEmpty".
    String missingId = rootView.getResources().getResourceName(id);
    // With btnRefresh and menuList both absent, id is R.id.btnRefresh at the break, so the message
    // names btnRefresh and menuList is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
