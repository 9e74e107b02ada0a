/*
 * Ties the views of the activity_simulador layout to final typed fields, covering two buttons, a
 * status text, and five LinearLayout containers split between attacker and defender plus the
 * shared drawer and menu views. Callers get an instance from inflate, which inflates the layout
 * and passes the root to bind, or from bind on a tree they already have. bind checks the ids one
 * by one in a fixed order and throws NullPointerException naming the first one absent. On success,
 * the private constructor stores every reference once, with the root DrawerLayout kept as both
 * rootView and drawerLayout.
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

public final class ActivitySimuladorBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnSimular;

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
  public final LinearLayout simuladorAttackerTrainings;

  @NonNull
  public final LinearLayout simuladorAttackerTroops;

  @NonNull
  public final LinearLayout simuladorDefenderAttackTroops;

  @NonNull
  public final LinearLayout simuladorDefenderDefenseTroops;

  @NonNull
  public final LinearLayout simuladorDefenderTrainings;

  @NonNull
  public final TextView simuladorStatus;

  private ActivitySimuladorBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull Button btnSimular, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu, @NonNull LinearLayout simuladorAttackerTrainings,
      @NonNull LinearLayout simuladorAttackerTroops,
      @NonNull LinearLayout simuladorDefenderAttackTroops,
      @NonNull LinearLayout simuladorDefenderDefenseTroops,
      @NonNull LinearLayout simuladorDefenderTrainings, @NonNull TextView simuladorStatus) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.btnSimular = btnSimular;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
    this.simuladorAttackerTrainings = simuladorAttackerTrainings;
    this.simuladorAttackerTroops = simuladorAttackerTroops;
    this.simuladorDefenderAttackTroops = simuladorDefenderAttackTroops;
    this.simuladorDefenderDefenseTroops = simuladorDefenderDefenseTroops;
    this.simuladorDefenderTrainings = simuladorDefenderTrainings;
    this.simuladorStatus = simuladorStatus;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimuladorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false; the caller decides
    // later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimuladorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps attachment in this method's hands: the root is added to parent only
    // below, and only when attachToParent is true. A null parent with attachToParent true makes
    // parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_simulador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached, so a layout missing a required
    // id fails here even though inflation succeeded.
    return bind(root);
  }

  @NonNull
  public static ActivitySimuladorBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block; the last tried id is reported below.
    int id;
    missingId: {
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnSimular;
      Button btnSimular = ViewBindings.findChildViewById(rootView, id);
      if (btnSimular == null) {
        break missingId;
      }

      // Not looked up: the root is cast directly. A root that is not a DrawerLayout throws
      // ClassCastException here, but only after both buttons were found.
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

      id = R.id.simuladorAttackerTrainings;
      LinearLayout simuladorAttackerTrainings = ViewBindings.findChildViewById(rootView, id);
      if (simuladorAttackerTrainings == null) {
        break missingId;
      }

      id = R.id.simuladorAttackerTroops;
      LinearLayout simuladorAttackerTroops = ViewBindings.findChildViewById(rootView, id);
      if (simuladorAttackerTroops == null) {
        break missingId;
      }

      id = R.id.simuladorDefenderAttackTroops;
      LinearLayout simuladorDefenderAttackTroops = ViewBindings.findChildViewById(rootView, id);
      if (simuladorDefenderAttackTroops == null) {
        break missingId;
      }

      id = R.id.simuladorDefenderDefenseTroops;
      LinearLayout simuladorDefenderDefenseTroops = ViewBindings.findChildViewById(rootView, id);
      if (simuladorDefenderDefenseTroops == null) {
        break missingId;
      }

      id = R.id.simuladorDefenderTrainings;
      LinearLayout simuladorDefenderTrainings = ViewBindings.findChildViewById(rootView, id);
      if (simuladorDefenderTrainings == null) {
        break missingId;
      }

      id = R.id.simuladorStatus;
      TextView simuladorStatus = ViewBindings.findChildViewById(rootView, id);
      if (simuladorStatus == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the first argument and drawerLayout are the same
      // root object.
      return new ActivitySimuladorBinding((DrawerLayout) rootView, btnRefresh, btnSimular,
          drawerLayout, ingameBanner, menuList, menuServerInfo, sideMenu,
          simuladorAttackerTrainings, simuladorAttackerTroops, simuladorDefenderAttackTroops,
          simuladorDefenderDefenseTroops, simuladorDefenderTrainings, simuladorStatus);
    }
    // Converts the last id tried into a name like package:id/simuladorStatus, so the message shows
    // which layout entry is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
