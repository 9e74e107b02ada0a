/*
 * Binds the views of the activity_buscar layout, whose root is a DrawerLayout, to typed final
 * fields. Callers either inflate the layout, optionally adding it to a parent, or hand an already
 * inflated root to bind. Both routes end in bind, which looks up each required child by id in a
 * fixed order and stops at the first one that is absent. A complete lookup yields an instance
 * whose fields never change afterwards, while a missing view raises a NullPointerException naming
 * that view's resource.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityBuscarBinding implements ViewBinding {
  /**
   * Holds the inflated layout root handed to bind; getRoot returns it, and it is the same object
   * as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnBuscar;

  @NonNull
  public final EditText buscarInput;

  @NonNull
  public final LinearLayout buscarResultsList;

  @NonNull
  public final TextView buscarStatus;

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
  public final Button tabAlliances;

  @NonNull
  public final Button tabPlanets;

  @NonNull
  public final Button tabPlayers;

  /**
   * Private so that instances come only from bind, after every required view has been found.
   */
  private ActivityBuscarBinding(@NonNull DrawerLayout rootView, @NonNull Button btnBuscar,
      @NonNull EditText buscarInput, @NonNull LinearLayout buscarResultsList,
      @NonNull TextView buscarStatus, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu,
      @NonNull Button tabAlliances, @NonNull Button tabPlanets, @NonNull Button tabPlayers) {
    this.rootView = rootView;
    this.btnBuscar = btnBuscar;
    this.buscarInput = buscarInput;
    this.buscarResultsList = buscarResultsList;
    this.buscarStatus = buscarStatus;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
    this.tabAlliances = tabAlliances;
    this.tabPlanets = tabPlanets;
    this.tabPlayers = tabPlayers;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuscarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuscarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself rather than parent, which
    // is what bind needs; the parent, when given, still supplies the LayoutParams.
    View root = inflater.inflate(R.layout.activity_buscar, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuscarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found; a complete pass returns before the block ends.
    missingId: {
      id = R.id.btnBuscar;
      Button btnBuscar = ViewBindings.findChildViewById(rootView, id);
      if (btnBuscar == null) {
        break missingId;
      }

      id = R.id.buscarInput;
      EditText buscarInput = ViewBindings.findChildViewById(rootView, id);
      if (buscarInput == null) {
        break missingId;
      }

      id = R.id.buscarResultsList;
      LinearLayout buscarResultsList = ViewBindings.findChildViewById(rootView, id);
      if (buscarResultsList == null) {
        break missingId;
      }

      id = R.id.buscarStatus;
      TextView buscarStatus = ViewBindings.findChildViewById(rootView, id);
      if (buscarStatus == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this throws ClassCastException if it is not a
      // DrawerLayout. That can only happen after btnBuscar, buscarInput, buscarResultsList and
      // buscarStatus are found, because a missing one of those exits first.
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

      id = R.id.tabAlliances;
      Button tabAlliances = ViewBindings.findChildViewById(rootView, id);
      if (tabAlliances == null) {
        break missingId;
      }

      id = R.id.tabPlanets;
      Button tabPlanets = ViewBindings.findChildViewById(rootView, id);
      if (tabPlanets == null) {
        break missingId;
      }

      id = R.id.tabPlayers;
      Button tabPlayers = ViewBindings.findChildViewById(rootView, id);
      if (tabPlayers == null) {
        break missingId;
      }

      // rootView and drawerLayout receive the same DrawerLayout instance.
      return new ActivityBuscarBinding((DrawerLayout) rootView, btnBuscar, buscarInput,
          buscarResultsList, buscarStatus, drawerLayout, ingameBanner, menuList, menuServerInfo,
          sideMenu, tabAlliances, tabPlanets, tabPlayers);
    }
    // For btnBuscar the message reads "Missing required view with ID:
    // com.fenvovex.app:id/btnBuscar".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; if both menuList and sideMenu are
    // absent, the message names menuList.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
