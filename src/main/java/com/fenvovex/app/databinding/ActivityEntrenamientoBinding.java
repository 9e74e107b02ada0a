/*
 * Holds typed references to the views of the activity_entrenamiento layout, so other code reaches
 * them as final fields instead of through repeated lookups. The inflate overloads inflate that
 * layout and forward the new root to bind, which can also be used on a root inflated elsewhere.
 * bind checks eleven ids in a fixed order and builds the object only if all of them are present.
 * Otherwise it throws a NullPointerException naming the first absent id. The root view must be a
 * DrawerLayout, and that same object is both getRoot() and drawerLayout.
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

public final class ActivityEntrenamientoBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  /**
   * Not a separate child: bind assigns the root view here.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView entrenamientoEmpty;

  @NonNull
  public final LinearLayout entrenamientoList;

  @NonNull
  public final TextView entrenamientoPlanetInfo;

  @NonNull
  public final LinearLayout entrenamientoQueueBlock;

  @NonNull
  public final LinearLayout entrenamientoQueueList;

  @NonNull
  public final TextView entrenamientoQueueTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ActivityEntrenamientoBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView entrenamientoEmpty,
      @NonNull LinearLayout entrenamientoList, @NonNull TextView entrenamientoPlanetInfo,
      @NonNull LinearLayout entrenamientoQueueBlock, @NonNull LinearLayout entrenamientoQueueList,
      @NonNull TextView entrenamientoQueueTitle, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.entrenamientoEmpty = entrenamientoEmpty;
    this.entrenamientoList = entrenamientoList;
    this.entrenamientoPlanetInfo = entrenamientoPlanetInfo;
    this.entrenamientoQueueBlock = entrenamientoQueueBlock;
    this.entrenamientoQueueList = entrenamientoQueueList;
    this.entrenamientoQueueTitle = entrenamientoQueueTitle;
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
  public static ActivityEntrenamientoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated tree detached, with no parent to build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEntrenamientoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent while
    // keeping the return value as the layout root. addView then attaches it when asked, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_entrenamiento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntrenamientoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label exists only as a break target: each null lookup exits here with id set to the view
    // that was not found.
    missingId: {
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // A non-DrawerLayout root that passes the btnRefresh check throws ClassCastException here,
      // not the NullPointerException below.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.entrenamientoEmpty;
      TextView entrenamientoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (entrenamientoEmpty == null) {
        break missingId;
      }

      id = R.id.entrenamientoList;
      LinearLayout entrenamientoList = ViewBindings.findChildViewById(rootView, id);
      if (entrenamientoList == null) {
        break missingId;
      }

      id = R.id.entrenamientoPlanetInfo;
      TextView entrenamientoPlanetInfo = ViewBindings.findChildViewById(rootView, id);
      if (entrenamientoPlanetInfo == null) {
        break missingId;
      }

      // Found by its own id like every other view here, so renaming it in the layout breaks bind
      // at this step.
      id = R.id.entrenamientoQueueBlock;
      LinearLayout entrenamientoQueueBlock = ViewBindings.findChildViewById(rootView, id);
      if (entrenamientoQueueBlock == null) {
        break missingId;
      }

      id = R.id.entrenamientoQueueList;
      LinearLayout entrenamientoQueueList = ViewBindings.findChildViewById(rootView, id);
      if (entrenamientoQueueList == null) {
        break missingId;
      }

      id = R.id.entrenamientoQueueTitle;
      TextView entrenamientoQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (entrenamientoQueueTitle == null) {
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

      // Reached only when all eleven lookups returned views. The first argument and drawerLayout
      // are the same object.
      return new ActivityEntrenamientoBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          entrenamientoEmpty, entrenamientoList, entrenamientoPlanetInfo, entrenamientoQueueBlock,
          entrenamientoQueueList, entrenamientoQueueTitle, ingameBanner, menuList, menuServerInfo,
          sideMenu);
    }
    // getResourceName gives "package:type/entry", for example
    // "com.fenvovex.app:id/entrenamientoQueueList" when that list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with entrenamientoPlanetInfo absent but the earlier views present, the break
    // leaves id at R.id.entrenamientoPlanetInfo, and the later views are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
