/*
 * Gives typed access to the views of the activity_recursos layout: a DrawerLayout root with a side
 * menu, a status and title text, and three LinearLayout tables. inflate builds the tree and hands
 * it to bind. bind checks each required child in a fixed order and either returns a complete
 * binding or throws on the first missing id. Callers can then read the public final fields
 * directly, with no further null checks.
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
 * All fields are final and set once in the private constructor, so a binding always refers to the
 * one tree it was bound to.
 */
public final class ActivityRecursosBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  /**
   * Holds the same object as rootView and getRoot; it comes from a cast of the root, not from an
   * id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout recursosProductionTable;

  @NonNull
  public final LinearLayout recursosSafeTable;

  @NonNull
  public final TextView recursosStatus;

  @NonNull
  public final LinearLayout recursosStorageTable;

  @NonNull
  public final TextView recursosTitle;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * The private constructor is reached only from bind, after every lookup has succeeded. Several
   * arguments share a type (four LinearLayout, three TextView), so swapping two of them still
   * compiles but binds the wrong view.
   */
  private ActivityRecursosBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout recursosProductionTable, @NonNull LinearLayout recursosSafeTable,
      @NonNull TextView recursosStatus, @NonNull LinearLayout recursosStorageTable,
      @NonNull TextView recursosTitle, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.recursosProductionTable = recursosProductionTable;
    this.recursosSafeTable = recursosSafeTable;
    this.recursosStatus = recursosStatus;
    this.recursosStorageTable = recursosStorageTable;
    this.recursosTitle = recursosTitle;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from any parent and is
   * not added anywhere.
   */
  @NonNull
  public static ActivityRecursosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecursosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching by hand below keeps the same path to bind for both
    // cases. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_recursos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecursosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block by break is the only way to reach the throw below. At that point
    // id holds the id whose lookup returned null.
    missingId: {
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // This cast sits between the btnRefresh and ingameBanner lookups. A missing btnRefresh is
      // therefore reported before a root of the wrong type, which throws ClassCastException.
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

      id = R.id.recursosProductionTable;
      LinearLayout recursosProductionTable = ViewBindings.findChildViewById(rootView, id);
      if (recursosProductionTable == null) {
        break missingId;
      }

      id = R.id.recursosSafeTable;
      LinearLayout recursosSafeTable = ViewBindings.findChildViewById(rootView, id);
      if (recursosSafeTable == null) {
        break missingId;
      }

      id = R.id.recursosStatus;
      TextView recursosStatus = ViewBindings.findChildViewById(rootView, id);
      if (recursosStatus == null) {
        break missingId;
      }

      id = R.id.recursosStorageTable;
      LinearLayout recursosStorageTable = ViewBindings.findChildViewById(rootView, id);
      if (recursosStorageTable == null) {
        break missingId;
      }

      id = R.id.recursosTitle;
      TextView recursosTitle = ViewBindings.findChildViewById(rootView, id);
      if (recursosTitle == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      return new ActivityRecursosBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          ingameBanner, menuList, menuServerInfo, recursosProductionTable, recursosSafeTable,
          recursosStatus, recursosStorageTable, recursosTitle, sideMenu);
    }
    // Example: with every view present except recursosStorageTable, id holds
    // R.id.recursosStorageTable. The exception text is the prefix joined with that entry's full
    // resource name. recursosTitle and sideMenu are never checked in that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
