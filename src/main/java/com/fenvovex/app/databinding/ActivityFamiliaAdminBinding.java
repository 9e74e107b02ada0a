/*
 * Binds the views of the activity_familia_admin layout to typed final fields. inflate builds that
 * layout and passes the root to bind. bind checks six ids in order and builds the object only when
 * all are found, otherwise throwing a NullPointerException that names the first absent one. Unlike
 * the three bindings above, it needs no btnRefresh, sideMenu or menuServerInfo, and it casts the
 * root to DrawerLayout before any lookup.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityFamiliaAdminBinding implements ViewBinding {
  /**
   * Same object as drawerLayout and getRoot().
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The root view itself, cast by bind rather than found by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView familiaAdminBack;

  @NonNull
  public final LinearLayout familiaAdminContent;

  @NonNull
  public final TextView familiaAdminStatus;

  @NonNull
  public final TextView familiaAdminTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  /**
   * Private, and reached only from bind once all six lookups succeed.
   */
  private ActivityFamiliaAdminBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView familiaAdminBack,
      @NonNull LinearLayout familiaAdminContent, @NonNull TextView familiaAdminStatus,
      @NonNull TextView familiaAdminTitle, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.familiaAdminBack = familiaAdminBack;
    this.familiaAdminContent = familiaAdminContent;
    this.familiaAdminStatus = familiaAdminStatus;
    this.familiaAdminTitle = familiaAdminTitle;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamiliaAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamiliaAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind expects. A given
    // parent only supplies layout params until addView below, which requires it to be non-null.
    View root = inflater.inflate(R.layout.activity_familia_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamiliaAdminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes first here, so a root of any other type throws ClassCastException before
      // any id is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.familiaAdminBack;
      // Null when no view below the root has this id, which breaks to the throw with id still set.
      TextView familiaAdminBack = ViewBindings.findChildViewById(rootView, id);
      if (familiaAdminBack == null) {
        break missingId;
      }

      id = R.id.familiaAdminContent;
      LinearLayout familiaAdminContent = ViewBindings.findChildViewById(rootView, id);
      if (familiaAdminContent == null) {
        break missingId;
      }

      id = R.id.familiaAdminStatus;
      TextView familiaAdminStatus = ViewBindings.findChildViewById(rootView, id);
      if (familiaAdminStatus == null) {
        break missingId;
      }

      id = R.id.familiaAdminTitle;
      TextView familiaAdminTitle = ViewBindings.findChildViewById(rootView, id);
      if (familiaAdminTitle == null) {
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

      // Six looked-up views plus the root, which is passed twice, as rootView and as drawerLayout.
      return new ActivityFamiliaAdminBinding((DrawerLayout) rootView, drawerLayout, familiaAdminBack,
          familiaAdminContent, familiaAdminStatus, familiaAdminTitle, ingameBanner, menuList);
    }
    // getResourceName gives "package:type/entry", for example
    // "com.fenvovex.app:id/familiaAdminBack" when the back text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with the back text but no familiaAdminContent throws with a name
    // ending in "id/familiaAdminContent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
