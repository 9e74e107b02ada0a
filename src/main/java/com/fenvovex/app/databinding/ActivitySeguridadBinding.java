/*
 * Wraps the activity_seguridad layout in an object whose final fields point straight at its views,
 * so callers reach them by name instead of by id lookups. Both inflate overloads end in bind. bind
 * resolves each required id in a fixed order and either builds the instance or throws on the first
 * id it cannot find. The root must be a DrawerLayout, and that one object is stored twice, as
 * rootView and as drawerLayout. Every field is set once in the private constructor, so a binding
 * stays tied to the one tree it was built from.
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

public final class ActivitySeguridadBinding implements ViewBinding {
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
  public final TextView seguridadEmpty;

  @NonNull
  public final LinearLayout seguridadList;

  @NonNull
  public final TextView seguridadPlanetInfo;

  @NonNull
  public final LinearLayout seguridadQueueBlock;

  @NonNull
  public final LinearLayout seguridadQueueList;

  @NonNull
  public final TextView seguridadQueueTitle;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private, so instances come only from bind after every view has been found; it only stores the
   * references it is given.
   */
  private ActivitySeguridadBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull TextView seguridadEmpty, @NonNull LinearLayout seguridadList,
      @NonNull TextView seguridadPlanetInfo, @NonNull LinearLayout seguridadQueueBlock,
      @NonNull LinearLayout seguridadQueueList, @NonNull TextView seguridadQueueTitle,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.seguridadEmpty = seguridadEmpty;
    this.seguridadList = seguridadList;
    this.seguridadPlanetInfo = seguridadPlanetInfo;
    this.seguridadQueueBlock = seguridadQueueBlock;
    this.seguridadQueueList = seguridadQueueList;
    this.seguridadQueueTitle = seguridadQueueTitle;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeguridadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeguridadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater itself never attaches the root; a non-null parent is
    // still used to build the root's layout params. If attachToParent is true, parent must not be
    // null, or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_seguridad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so when a view is missing the exception comes after the
    // root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySeguridadBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block; the last tried id is reported below.
    int id;
    missingId: {
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The root itself is the drawer. This cast runs after the btnRefresh check, so a tree
      // lacking btnRefresh reports that id rather than throwing ClassCastException.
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

      id = R.id.seguridadEmpty;
      TextView seguridadEmpty = ViewBindings.findChildViewById(rootView, id);
      if (seguridadEmpty == null) {
        break missingId;
      }

      id = R.id.seguridadList;
      LinearLayout seguridadList = ViewBindings.findChildViewById(rootView, id);
      if (seguridadList == null) {
        break missingId;
      }

      id = R.id.seguridadPlanetInfo;
      TextView seguridadPlanetInfo = ViewBindings.findChildViewById(rootView, id);
      if (seguridadPlanetInfo == null) {
        break missingId;
      }

      id = R.id.seguridadQueueBlock;
      LinearLayout seguridadQueueBlock = ViewBindings.findChildViewById(rootView, id);
      if (seguridadQueueBlock == null) {
        break missingId;
      }

      id = R.id.seguridadQueueList;
      LinearLayout seguridadQueueList = ViewBindings.findChildViewById(rootView, id);
      if (seguridadQueueList == null) {
        break missingId;
      }

      id = R.id.seguridadQueueTitle;
      TextView seguridadQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (seguridadQueueTitle == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      return new ActivitySeguridadBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          ingameBanner, menuList, menuServerInfo, seguridadEmpty, seguridadList,
          seguridadPlanetInfo, seguridadQueueBlock, seguridadQueueList, seguridadQueueTitle,
          sideMenu);
    }
    // id still holds the id that was not found, turned into its full resource name. For example, a
    // tree lacking both btnRefresh and sideMenu stops at btnRefresh, and the message ends in
    // id/btnRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
