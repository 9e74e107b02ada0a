/*
 * Exposes typed references into activity_vision_global: a DrawerLayout root with a refresh button,
 * a title, a table, a loading panel, a banner image and a side menu made of a list and server-info
 * text. Callers get an instance from inflate, which builds the tree from the layout, or from bind
 * on a tree that already exists. bind resolves the eight children by id and refuses to build the
 * binding if any is missing. The drawerLayout field is the root itself.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ActivityVisionGlobalBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, typed as DrawerLayout to match the layout root.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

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
  public final LinearLayout visionLoading;

  @NonNull
  public final TableLayout visionTable;

  @NonNull
  public final TextView visionTitle;

  /**
   * Reached only through bind, which passes the root twice: once as rootView and once as
   * drawerLayout.
   */
  private ActivityVisionGlobalBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu,
      @NonNull LinearLayout visionLoading, @NonNull TableLayout visionTable,
      @NonNull TextView visionTitle) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
    this.visionLoading = visionLoading;
    this.visionTable = visionTable;
    this.visionTitle = visionTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  @NonNull
  public static ActivityVisionGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisionGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's root rather than the parent, which bind
    // depends on.
    View root = inflater.inflate(R.layout.activity_vision_global, parent, false);
    // Adds the root to parent only on request; parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first child id not found, and ClassCastException if the
   * root is not a DrawerLayout.
   */
  @NonNull
  public static ActivityVisionGlobalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id always holds the id being looked up, so whichever lookup breaks leaves its own id for
      // the error message. A tree without visionTable is reported as missing visionTable even if
      // visionTitle is also absent.
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // No lookup is needed for drawerLayout because the root view plays that role.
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

      id = R.id.visionLoading;
      LinearLayout visionLoading = ViewBindings.findChildViewById(rootView, id);
      if (visionLoading == null) {
        break missingId;
      }

      id = R.id.visionTable;
      TableLayout visionTable = ViewBindings.findChildViewById(rootView, id);
      if (visionTable == null) {
        break missingId;
      }

      id = R.id.visionTitle;
      TextView visionTitle = ViewBindings.findChildViewById(rootView, id);
      if (visionTitle == null) {
        break missingId;
      }

      return new ActivityVisionGlobalBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          ingameBanner, menuList, menuServerInfo, sideMenu, visionLoading, visionTable,
          visionTitle);
    }
    // The exception text combines the fixed prefix with the resource name of the id left by the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
