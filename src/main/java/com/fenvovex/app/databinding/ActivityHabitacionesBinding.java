/*
 * Binds the activity_habitaciones layout, a DrawerLayout holding a refresh button, planet and
 * queue text, three LinearLayout containers, a banner and a side menu, to typed final fields.
 * inflate builds the tree and hands its root to bind. bind looks up ten children by id in the same
 * order as the constructor parameters. It returns the binding when all ten exist and otherwise
 * throws, naming the first missing one. Every field is final and set once, so the binding reflects
 * the tree as it was at bind time.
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

public final class ActivityHabitacionesBinding implements ViewBinding {
  /**
   * This is the same object as drawerLayout, since bind passes one cast root for both. getRoot
   * exposes it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView habitacionesEmpty;

  @NonNull
  public final LinearLayout habitacionesList;

  @NonNull
  public final TextView habitacionesPlanetInfo;

  @NonNull
  public final LinearLayout habitacionesQueueBlock;

  @NonNull
  public final LinearLayout habitacionesQueueList;

  @NonNull
  public final TextView habitacionesQueueTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private; bind calls it only after all ten lookups found a view, so no field is null.
   */
  private ActivityHabitacionesBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView habitacionesEmpty,
      @NonNull LinearLayout habitacionesList, @NonNull TextView habitacionesPlanetInfo,
      @NonNull LinearLayout habitacionesQueueBlock, @NonNull LinearLayout habitacionesQueueList,
      @NonNull TextView habitacionesQueueTitle, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.habitacionesEmpty = habitacionesEmpty;
    this.habitacionesList = habitacionesList;
    this.habitacionesPlanetInfo = habitacionesPlanetInfo;
    this.habitacionesQueueBlock = habitacionesQueueBlock;
    this.habitacionesQueueList = habitacionesQueueList;
    this.habitacionesQueueTitle = habitacionesQueueTitle;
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
  public static ActivityHabitacionesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no container layout params and is not attached; the caller must
    // place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHabitacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value for bind, while a given parent
    // still builds its layout params. attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_habitaciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHabitacionesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before the call is what lets the error path name this view if it is missing.
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The root is the drawer. If the layout's root is another type, this cast throws
      // ClassCastException, but only after btnRefresh was found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.habitacionesEmpty;
      TextView habitacionesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (habitacionesEmpty == null) {
        break missingId;
      }

      id = R.id.habitacionesList;
      LinearLayout habitacionesList = ViewBindings.findChildViewById(rootView, id);
      if (habitacionesList == null) {
        break missingId;
      }

      id = R.id.habitacionesPlanetInfo;
      TextView habitacionesPlanetInfo = ViewBindings.findChildViewById(rootView, id);
      if (habitacionesPlanetInfo == null) {
        break missingId;
      }

      id = R.id.habitacionesQueueBlock;
      // Every view is required, so a layout without the queue block fails in bind with this view's
      // name rather than leaving the field null.
      LinearLayout habitacionesQueueBlock = ViewBindings.findChildViewById(rootView, id);
      if (habitacionesQueueBlock == null) {
        break missingId;
      }

      id = R.id.habitacionesQueueList;
      LinearLayout habitacionesQueueList = ViewBindings.findChildViewById(rootView, id);
      if (habitacionesQueueList == null) {
        break missingId;
      }

      id = R.id.habitacionesQueueTitle;
      TextView habitacionesQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (habitacionesQueueTitle == null) {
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

      // Argument order must match the constructor. Three LinearLayout and several TextView
      // arguments share types, so a swap would compile but bind the wrong views.
      return new ActivityHabitacionesBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          habitacionesEmpty, habitacionesList, habitacionesPlanetInfo, habitacionesQueueBlock,
          habitacionesQueueList, habitacionesQueueTitle, ingameBanner, menuList, menuServerInfo,
          sideMenu);
    }
    // Only the first missing view is named, for example
    // "com.fenvovex.app:id/habitacionesQueueList", even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // With habitacionesEmpty and sideMenu both absent, id holds R.id.habitacionesEmpty at the
    // break, so sideMenu is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
