/*
 * Binds the activity_arbol_tecnologico layout's views to typed public fields: four Buttons, two
 * LinearLayouts, two TextViews, an ImageView, a ListView and the DrawerLayout root. inflate builds
 * the tree and passes its root to bind. bind checks ten child ids in a fixed order and takes the
 * root itself as the DrawerLayout. It builds the binding only when all ten are found. The first
 * absent id ends the search and is reported in a NullPointerException, so later ids are not
 * checked.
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

public final class ActivityArbolTecnologicoBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as drawerLayout, since bind passes one cast root for
   * both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout arbolContent;

  @NonNull
  public final TextView arbolEmpty;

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
  public final Button tabEntrenamientos;

  @NonNull
  public final Button tabHabitaciones;

  @NonNull
  public final Button tabTropas;

  private ActivityArbolTecnologicoBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout arbolContent, @NonNull TextView arbolEmpty,
      @NonNull Button btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu,
      @NonNull Button tabEntrenamientos, @NonNull Button tabHabitaciones,
      @NonNull Button tabTropas) {
    this.rootView = rootView;
    this.arbolContent = arbolContent;
    this.arbolEmpty = arbolEmpty;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
    this.tabEntrenamientos = tabEntrenamientos;
    this.tabHabitaciones = tabHabitaciones;
    this.tabTropas = tabTropas;
  }

  /**
   * Narrows ViewBinding's View return type to DrawerLayout, so callers get the drawer without a
   * cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArbolTecnologicoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent with attachToParent false; the caller must place getRoot() on screen
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArbolTecnologicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root and not the parent, so bind
    // always receives the DrawerLayout; attaching is done by the explicit addView.
    View root = inflater.inflate(R.layout.activity_arbol_tecnologico, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArbolTecnologicoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arbolContent;
      // findChildViewById is generic, so a view with this id that is not a LinearLayout throws
      // ClassCastException here instead of reaching the break.
      LinearLayout arbolContent = ViewBindings.findChildViewById(rootView, id);
      if (arbolContent == null) {
        break missingId;
      }

      id = R.id.arbolEmpty;
      TextView arbolEmpty = ViewBindings.findChildViewById(rootView, id);
      if (arbolEmpty == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // No lookup and no id update for the root; a root that is not a DrawerLayout throws
      // ClassCastException.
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

      id = R.id.tabEntrenamientos;
      Button tabEntrenamientos = ViewBindings.findChildViewById(rootView, id);
      if (tabEntrenamientos == null) {
        break missingId;
      }

      id = R.id.tabHabitaciones;
      Button tabHabitaciones = ViewBindings.findChildViewById(rootView, id);
      if (tabHabitaciones == null) {
        break missingId;
      }

      id = R.id.tabTropas;
      Button tabTropas = ViewBindings.findChildViewById(rootView, id);
      if (tabTropas == null) {
        break missingId;
      }

      return new ActivityArbolTecnologicoBinding((DrawerLayout) rootView, arbolContent, arbolEmpty,
          btnRefresh, drawerLayout, ingameBanner, menuList, menuServerInfo, sideMenu,
          tabEntrenamientos, tabHabitaciones, tabTropas);
    }
    // id holds the last value assigned before the break, for example R.id.sideMenu when the six
    // earlier lookups succeeded and sideMenu did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
