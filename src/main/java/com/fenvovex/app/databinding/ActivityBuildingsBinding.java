/*
 * Binds the views of the activity_buildings layout to typed fields: a Button, two LinearLayouts,
 * three TextViews, an ImageView, a ListView and the DrawerLayout root. Either inflate overload
 * creates the tree and passes its root to bind. bind finds eight child ids in a fixed order and
 * casts the root to DrawerLayout. It builds the binding only after all of them are found. When an
 * id is absent bind throws at once, so a returned binding always has every field set.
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

public final class ActivityBuildingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root for drawerLayout, so both fields refer to
   * one object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView buildingsEmpty;

  @NonNull
  public final LinearLayout buildingsList;

  @NonNull
  public final TextView buildingsTotalPoints;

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

  /**
   * Private, so bind is the only way in; the arguments arrive already null-checked, and their
   * order must match bind's call.
   */
  private ActivityBuildingsBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull TextView buildingsEmpty, @NonNull LinearLayout buildingsList,
      @NonNull TextView buildingsTotalPoints, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.buildingsEmpty = buildingsEmpty;
    this.buildingsList = buildingsList;
    this.buildingsTotalPoints = buildingsTotalPoints;
    this.drawerLayout = drawerLayout;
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
  public static ActivityBuildingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false: the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuildingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than the parent, so bind
    // can cast it to DrawerLayout.
    View root = inflater.inflate(R.layout.activity_buildings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuildingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnRefresh;
      // findChildViewById searches under rootView only, and a view with this id that is not a
      // Button throws ClassCastException rather than taking the break.
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.buildingsEmpty;
      TextView buildingsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (buildingsEmpty == null) {
        break missingId;
      }

      id = R.id.buildingsList;
      LinearLayout buildingsList = ViewBindings.findChildViewById(rootView, id);
      if (buildingsList == null) {
        break missingId;
      }

      id = R.id.buildingsTotalPoints;
      TextView buildingsTotalPoints = ViewBindings.findChildViewById(rootView, id);
      if (buildingsTotalPoints == null) {
        break missingId;
      }

      // No lookup and no id change for the root; a root that is not a DrawerLayout throws
      // ClassCastException before the last four lookups.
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

      // Reached only when all eight lookups succeed; rootView is cast again, giving the same
      // object as drawerLayout.
      return new ActivityBuildingsBinding((DrawerLayout) rootView, btnRefresh, buildingsEmpty,
          buildingsList, buildingsTotalPoints, drawerLayout, ingameBanner, menuList, menuServerInfo,
          sideMenu);
    }
    // The reported name has the form "package:id/entry", for example
    // "com.fenvovex.app:id/buildingsList".
    String missingId = rootView.getResources().getResourceName(id);
    // The first failing lookup decides the message, so if both btnRefresh and sideMenu are absent,
    // only btnRefresh is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
