/*
 * Wraps the views of layout activity_familia_miembros in one object that has a final typed field
 * for each required view. Either inflate overload inflates the layout and hands the root to bind.
 * bind looks up the fourteen child views in a fixed order and casts the root to DrawerLayout. It
 * then either builds the binding through the private constructor or throws, naming the first view
 * it could not find. getRoot gives back the DrawerLayout root.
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
 * A binding can only come from bind, since the constructor is private. Its references never change
 * after construction.
 */
public final class ActivityFamiliaMiembrosBinding implements ViewBinding {
  /**
   * Holds the same object as the public drawerLayout field, because bind casts one root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  /**
   * Not found by ID: it is the root view itself, so it always equals getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView familiaMiembrosBack;

  /**
   * The five Col fields are TextViews that sit next to each other in the constructor's parameter
   * list, so their argument order in bind must match field order exactly.
   */
  @NonNull
  public final TextView familiaMiembrosColBuildings;

  @NonNull
  public final TextView familiaMiembrosColOnline;

  @NonNull
  public final TextView familiaMiembrosColPlayer;

  @NonNull
  public final TextView familiaMiembrosColPoints;

  @NonNull
  public final TextView familiaMiembrosColRank;

  @NonNull
  public final TextView familiaMiembrosEmpty;

  @NonNull
  public final LinearLayout familiaMiembrosHeader;

  /**
   * A LinearLayout, not the ListView type used for menuList, so any rows for it must be added as
   * child views rather than through an adapter.
   */
  @NonNull
  public final LinearLayout familiaMiembrosList;

  @NonNull
  public final TextView familiaMiembrosStatus;

  @NonNull
  public final TextView familiaMiembrosTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  /**
   * Performs no checks and only assigns. It relies on bind having proved that every argument is
   * non-null.
   */
  private ActivityFamiliaMiembrosBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView familiaMiembrosBack,
      @NonNull TextView familiaMiembrosColBuildings, @NonNull TextView familiaMiembrosColOnline,
      @NonNull TextView familiaMiembrosColPlayer, @NonNull TextView familiaMiembrosColPoints,
      @NonNull TextView familiaMiembrosColRank, @NonNull TextView familiaMiembrosEmpty,
      @NonNull LinearLayout familiaMiembrosHeader, @NonNull LinearLayout familiaMiembrosList,
      @NonNull TextView familiaMiembrosStatus, @NonNull TextView familiaMiembrosTitle,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.familiaMiembrosBack = familiaMiembrosBack;
    this.familiaMiembrosColBuildings = familiaMiembrosColBuildings;
    this.familiaMiembrosColOnline = familiaMiembrosColOnline;
    this.familiaMiembrosColPlayer = familiaMiembrosColPlayer;
    this.familiaMiembrosColPoints = familiaMiembrosColPoints;
    this.familiaMiembrosColRank = familiaMiembrosColRank;
    this.familiaMiembrosEmpty = familiaMiembrosEmpty;
    this.familiaMiembrosHeader = familiaMiembrosHeader;
    this.familiaMiembrosList = familiaMiembrosList;
    this.familiaMiembrosStatus = familiaMiembrosStatus;
    this.familiaMiembrosTitle = familiaMiembrosTitle;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
  }

  /**
   * The covariant return gives callers a DrawerLayout directly.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attach.
   */
  @NonNull
  public static ActivityFamiliaMiembrosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams to the inflater. The root is attached afterwards with
   * addView, so bind always gets the layout root. A null parent with attachToParent set to true
   * fails at addView.
   */
  @NonNull
  public static ActivityFamiliaMiembrosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_familia_miembros, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the ID it is about to look up in id before searching. So when a lookup
   * returns null, id still names that view when control leaves the labeled block. Views are
   * checked in field order, and the first missing one is the only one reported.
   */
  @NonNull
  public static ActivityFamiliaMiembrosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a DrawerLayout. It comes after
      // btnRefresh's lookup, so a missing btnRefresh is reported first.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.familiaMiembrosBack;
      TextView familiaMiembrosBack = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosBack == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosColBuildings;
      TextView familiaMiembrosColBuildings = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosColBuildings == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosColOnline;
      TextView familiaMiembrosColOnline = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosColOnline == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosColPlayer;
      TextView familiaMiembrosColPlayer = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosColPlayer == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosColPoints;
      TextView familiaMiembrosColPoints = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosColPoints == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosColRank;
      TextView familiaMiembrosColRank = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosColRank == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosEmpty;
      TextView familiaMiembrosEmpty = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosEmpty == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosHeader;
      LinearLayout familiaMiembrosHeader = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosHeader == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosList;
      LinearLayout familiaMiembrosList = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosList == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosStatus;
      TextView familiaMiembrosStatus = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosStatus == null) {
        break missingId;
      }

      id = R.id.familiaMiembrosTitle;
      TextView familiaMiembrosTitle = ViewBindings.findChildViewById(rootView, id);
      if (familiaMiembrosTitle == null) {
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

      // The root is cast a second time here, so the private root and drawerLayout hold the same
      // reference.
      return new ActivityFamiliaMiembrosBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          familiaMiembrosBack, familiaMiembrosColBuildings, familiaMiembrosColOnline,
          familiaMiembrosColPlayer, familiaMiembrosColPoints, familiaMiembrosColRank,
          familiaMiembrosEmpty, familiaMiembrosHeader, familiaMiembrosList, familiaMiembrosStatus,
          familiaMiembrosTitle, ingameBanner, menuList);
    }
    // Reached only via break. The message carries the full resource name, for example
    // "com.fenvovex.app:id/familiaMiembrosList".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means no field of a returned binding can be
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
