/*
 * Binds the views of the activity_reclutamiento layout to typed fields for the drawer, side menu,
 * lists and queue section. inflate creates the tree and passes its root to bind; bind can also
 * wrap a tree inflated elsewhere. bind finds each required child by resource ID in order and
 * throws at the first one missing, so a returned binding has no null fields. The root must be a
 * DrawerLayout, because bind casts it unchecked.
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
 * Immutable, and obtainable only through bind or the inflate overloads that call it.
 */
public final class ActivityReclutamientoBinding implements ViewBinding {
  /**
   * Identical to drawerLayout, exposed through getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  /**
   * Taken from the root by a cast rather than by ID, so it is always the object getRoot returns.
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
  public final TextView reclutamientoEmpty;

  @NonNull
  public final LinearLayout reclutamientoList;

  @NonNull
  public final TextView reclutamientoPlanetInfo;

  @NonNull
  public final LinearLayout reclutamientoQueueBlock;

  @NonNull
  public final LinearLayout reclutamientoQueueList;

  @NonNull
  public final TextView reclutamientoQueueTitle;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Stores references only. Any missing view has already caused bind to throw before this is
   * reached.
   */
  private ActivityReclutamientoBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull TextView reclutamientoEmpty, @NonNull LinearLayout reclutamientoList,
      @NonNull TextView reclutamientoPlanetInfo, @NonNull LinearLayout reclutamientoQueueBlock,
      @NonNull LinearLayout reclutamientoQueueList, @NonNull TextView reclutamientoQueueTitle,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.reclutamientoEmpty = reclutamientoEmpty;
    this.reclutamientoList = reclutamientoList;
    this.reclutamientoPlanetInfo = reclutamientoPlanetInfo;
    this.reclutamientoQueueBlock = reclutamientoQueueBlock;
    this.reclutamientoQueueList = reclutamientoQueueList;
    this.reclutamientoQueueTitle = reclutamientoQueueTitle;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReclutamientoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReclutamientoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout's own root comes back. A non-null parent only
    // contributes layout params here.
    View root = inflater.inflate(R.layout.activity_reclutamiento, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReclutamientoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id set to the missing view's ID, and the code after the block
    // reports it. Falling through to the return means all lookups succeeded.
    missingId: {
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // A non-DrawerLayout root throws ClassCastException here, after btnRefresh has already been
      // found.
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

      id = R.id.reclutamientoEmpty;
      TextView reclutamientoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoEmpty == null) {
        break missingId;
      }

      id = R.id.reclutamientoList;
      LinearLayout reclutamientoList = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoList == null) {
        break missingId;
      }

      id = R.id.reclutamientoPlanetInfo;
      TextView reclutamientoPlanetInfo = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoPlanetInfo == null) {
        break missingId;
      }

      id = R.id.reclutamientoQueueBlock;
      LinearLayout reclutamientoQueueBlock = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoQueueBlock == null) {
        break missingId;
      }

      id = R.id.reclutamientoQueueList;
      LinearLayout reclutamientoQueueList = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoQueueList == null) {
        break missingId;
      }

      id = R.id.reclutamientoQueueTitle;
      TextView reclutamientoQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoQueueTitle == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      return new ActivityReclutamientoBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          ingameBanner, menuList, menuServerInfo, reclutamientoEmpty, reclutamientoList,
          reclutamientoPlanetInfo, reclutamientoQueueBlock, reclutamientoQueueList,
          reclutamientoQueueTitle, sideMenu);
    }
    // Reports only the first failure. For example, if reclutamientoList and sideMenu were both
    // absent, the message names reclutamientoList, because the block exits at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
