/*
 * Binds the views of the activity_mapa layout, whose root is a DrawerLayout, to typed final fields
 * covering buttons, text inputs, image views, labels, a spinner, a ListView and several
 * containers. The inflate overloads inflate the layout and hand the root to bind, which can also
 * be called on a root inflated elsewhere. bind looks up each required child by ID in a fixed
 * order, takes the drawer from the root itself, and passes everything to the private constructor.
 * The first missing view aborts with a NullPointerException naming its resource, so any returned
 * binding has every field non-null.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

/**
 * Holds references to the map screen's views; the private constructor means instances come only
 * from bind.
 */
public final class ActivityMapaBinding implements ViewBinding {
  /**
   * Private root; the very same object is also exposed through the public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnBarrioMinus;

  @NonNull
  public final Button btnBarrioPlus;

  @NonNull
  public final Button btnCiudadMinus;

  @NonNull
  public final Button btnCiudadPlus;

  @NonNull
  public final Button btnMapaGo;

  @NonNull
  public final Button btnMapaMyPosition;

  @NonNull
  public final Button btnRefresh;

  /**
   * Not found by a child lookup: it refers to the same DrawerLayout as rootView, giving callers a
   * named, typed handle on the drawer.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final EditText inputBarrio;

  @NonNull
  public final EditText inputCiudad;

  @NonNull
  public final ImageView mapaBackground;

  @NonNull
  public final TextView mapaCaption;

  @NonNull
  public final TextView mapaFooter;

  @NonNull
  public final FrameLayout mapaFrame;

  @NonNull
  public final LinearLayout mapaGrid;

  @NonNull
  public final Spinner mapaPlayerSpinner;

  @NonNull
  public final TextView mapaStatsFamilies;

  @NonNull
  public final TextView mapaStatsOthers;

  @NonNull
  public final TextView mapaStatus;

  @NonNull
  public final TextView mapaTitle;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Only stores references; every null check has already run in bind, and rootView and
   * drawerLayout arrive as the same object.
   */
  private ActivityMapaBinding(@NonNull DrawerLayout rootView, @NonNull Button btnBarrioMinus,
      @NonNull Button btnBarrioPlus, @NonNull Button btnCiudadMinus, @NonNull Button btnCiudadPlus,
      @NonNull Button btnMapaGo, @NonNull Button btnMapaMyPosition, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull EditText inputBarrio, @NonNull EditText inputCiudad,
      @NonNull ImageView mapaBackground, @NonNull TextView mapaCaption, @NonNull TextView mapaFooter,
      @NonNull FrameLayout mapaFrame, @NonNull LinearLayout mapaGrid,
      @NonNull Spinner mapaPlayerSpinner, @NonNull TextView mapaStatsFamilies,
      @NonNull TextView mapaStatsOthers, @NonNull TextView mapaStatus, @NonNull TextView mapaTitle,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnBarrioMinus = btnBarrioMinus;
    this.btnBarrioPlus = btnBarrioPlus;
    this.btnCiudadMinus = btnCiudadMinus;
    this.btnCiudadPlus = btnCiudadPlus;
    this.btnMapaGo = btnMapaGo;
    this.btnMapaMyPosition = btnMapaMyPosition;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.inputBarrio = inputBarrio;
    this.inputCiudad = inputCiudad;
    this.mapaBackground = mapaBackground;
    this.mapaCaption = mapaCaption;
    this.mapaFooter = mapaFooter;
    this.mapaFrame = mapaFrame;
    this.mapaGrid = mapaGrid;
    this.mapaPlayerSpinner = mapaPlayerSpinner;
    this.mapaStatsFamilies = mapaStatsFamilies;
    this.mapaStatsOthers = mapaStatsOthers;
    this.mapaStatus = mapaStatus;
    this.mapaTitle = mapaTitle;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout passed to bind, identical to the drawerLayout field.
    return rootView;
  }

  @NonNull
  public static ActivityMapaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but
    // attachment is always deferred with false and handled by the addView call below.
    View root = inflater.inflate(R.layout.activity_mapa, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees only the root and its descendants, whether or not the root was just attached.
    return bind(root);
  }

  @NonNull
  public static ActivityMapaBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing.
    int id;
    // Since id is set before every lookup, leaving the labeled block keeps the ID that failed.
    // Example: if btnMapaGo is absent, the block exits with id equal to R.id.btnMapaGo, and
    // btnMapaMyPosition and all later views are never searched.
    missingId: {
      id = R.id.btnBarrioMinus;
      // findChildViewById searches the descendants of rootView, and its result is cast to Button
      // on assignment, so a view with this ID that is not a Button throws ClassCastException.
      Button btnBarrioMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnBarrioMinus == null) {
        break missingId;
      }

      id = R.id.btnBarrioPlus;
      Button btnBarrioPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnBarrioPlus == null) {
        break missingId;
      }

      id = R.id.btnCiudadMinus;
      Button btnCiudadMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnCiudadMinus == null) {
        break missingId;
      }

      id = R.id.btnCiudadPlus;
      Button btnCiudadPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnCiudadPlus == null) {
        break missingId;
      }

      id = R.id.btnMapaGo;
      Button btnMapaGo = ViewBindings.findChildViewById(rootView, id);
      if (btnMapaGo == null) {
        break missingId;
      }

      id = R.id.btnMapaMyPosition;
      Button btnMapaMyPosition = ViewBindings.findChildViewById(rootView, id);
      if (btnMapaMyPosition == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // findChildViewById checks only descendants, never the root itself, so the drawer comes from
      // casting rootView instead. This cast runs before the remaining lookups, so a root of
      // another type throws ClassCastException even when later views are also missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ingameBanner;
      ImageView ingameBanner = ViewBindings.findChildViewById(rootView, id);
      if (ingameBanner == null) {
        break missingId;
      }

      id = R.id.inputBarrio;
      EditText inputBarrio = ViewBindings.findChildViewById(rootView, id);
      if (inputBarrio == null) {
        break missingId;
      }

      id = R.id.inputCiudad;
      EditText inputCiudad = ViewBindings.findChildViewById(rootView, id);
      if (inputCiudad == null) {
        break missingId;
      }

      id = R.id.mapaBackground;
      ImageView mapaBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapaBackground == null) {
        break missingId;
      }

      id = R.id.mapaCaption;
      TextView mapaCaption = ViewBindings.findChildViewById(rootView, id);
      if (mapaCaption == null) {
        break missingId;
      }

      id = R.id.mapaFooter;
      TextView mapaFooter = ViewBindings.findChildViewById(rootView, id);
      if (mapaFooter == null) {
        break missingId;
      }

      id = R.id.mapaFrame;
      FrameLayout mapaFrame = ViewBindings.findChildViewById(rootView, id);
      if (mapaFrame == null) {
        break missingId;
      }

      id = R.id.mapaGrid;
      LinearLayout mapaGrid = ViewBindings.findChildViewById(rootView, id);
      if (mapaGrid == null) {
        break missingId;
      }

      id = R.id.mapaPlayerSpinner;
      Spinner mapaPlayerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (mapaPlayerSpinner == null) {
        break missingId;
      }

      id = R.id.mapaStatsFamilies;
      TextView mapaStatsFamilies = ViewBindings.findChildViewById(rootView, id);
      if (mapaStatsFamilies == null) {
        break missingId;
      }

      id = R.id.mapaStatsOthers;
      TextView mapaStatsOthers = ViewBindings.findChildViewById(rootView, id);
      if (mapaStatsOthers == null) {
        break missingId;
      }

      id = R.id.mapaStatus;
      TextView mapaStatus = ViewBindings.findChildViewById(rootView, id);
      if (mapaStatus == null) {
        break missingId;
      }

      id = R.id.mapaTitle;
      TextView mapaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapaTitle == null) {
        break missingId;
      }

      id = R.id.menuList;
      // The menu ListView is required like every other view here; a layout without it makes bind
      // throw rather than return a partial binding.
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

      // Reached only when all twenty-three child lookups succeeded; rootView and drawerLayout are
      // passed as two arguments but are one object.
      return new ActivityMapaBinding((DrawerLayout) rootView, btnBarrioMinus, btnBarrioPlus,
          btnCiudadMinus, btnCiudadPlus, btnMapaGo, btnMapaMyPosition, btnRefresh, drawerLayout,
          ingameBanner, inputBarrio, inputCiudad, mapaBackground, mapaCaption, mapaFooter, mapaFrame,
          mapaGrid, mapaPlayerSpinner, mapaStatsFamilies, mapaStatsOthers, mapaStatus, mapaTitle,
          menuList, menuServerInfo, sideMenu);
    }
    // Converts the failing numeric ID into its package:type/entry resource name, so the error
    // identifies the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, because the block stops at the first null it meets.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
