/*
 * Maps the widgets of the market screen layout onto final typed fields for the screen code to use.
 * Inflating goes through inflate, which creates the view tree detached and then calls bind; bind
 * can also wrap a root inflated elsewhere. bind resolves each child ID in turn and aborts with a
 * NullPointerException naming the first ID it cannot find, so every field of a returned binding is
 * non-null. The root view has to be a DrawerLayout and doubles as the drawerLayout field.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

/**
 * Holds only references to views; it keeps no state beyond them and does nothing to them after
 * construction.
 */
public final class ActivityMercadoBinding implements ViewBinding {
  /**
   * The layout root that getRoot hands back; identical to drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnConfirmar;

  @NonNull
  public final Button btnRefresh;

  /**
   * Set from a cast of the root in bind rather than from a child lookup, so it adds no
   * missing-view check of its own.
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
  public final EditText mercadoAmount;

  @NonNull
  public final TextView mercadoArm;

  @NonNull
  public final TextView mercadoBalancesTitle;

  @NonNull
  public final TextView mercadoDol;

  @NonNull
  public final TextView mercadoEstimate;

  @NonNull
  public final Spinner mercadoGive;

  @NonNull
  public final TextView mercadoMun;

  @NonNull
  public final Spinner mercadoReceive;

  @NonNull
  public final TextView mercadoStatus;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Only bind calls this constructor, once every child lookup has succeeded.
   */
  private ActivityMercadoBinding(@NonNull DrawerLayout rootView, @NonNull Button btnConfirmar,
      @NonNull Button btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull EditText mercadoAmount,
      @NonNull TextView mercadoArm, @NonNull TextView mercadoBalancesTitle,
      @NonNull TextView mercadoDol, @NonNull TextView mercadoEstimate, @NonNull Spinner mercadoGive,
      @NonNull TextView mercadoMun, @NonNull Spinner mercadoReceive, @NonNull TextView mercadoStatus,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnConfirmar = btnConfirmar;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.mercadoAmount = mercadoAmount;
    this.mercadoArm = mercadoArm;
    this.mercadoBalancesTitle = mercadoBalancesTitle;
    this.mercadoDol = mercadoDol;
    this.mercadoEstimate = mercadoEstimate;
    this.mercadoGive = mercadoGive;
    this.mercadoMun = mercadoMun;
    this.mercadoReceive = mercadoReceive;
    this.mercadoStatus = mercadoStatus;
    this.sideMenu = sideMenu;
  }

  /**
   * Returns the root typed as DrawerLayout, narrowing the View return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent; the returned root is attached to nothing until the caller
   * adds it, for example through setContentView.
   */
  @NonNull
  public static ActivityMercadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMercadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since with a parent and attachment it would return
    // the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_mercado, parent, false);
    // Attaching is done by hand here; a true flag with a null parent fails with a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMercadoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // Each step sets id before searching. When a lookup returns null and the block is left, id
    // still holds that view's ID for the message below.
    missingId: {
      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // A root that is not a DrawerLayout raises ClassCastException here, once the two button
      // lookups have succeeded, instead of the missing-view exception.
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

      id = R.id.mercadoAmount;
      EditText mercadoAmount = ViewBindings.findChildViewById(rootView, id);
      if (mercadoAmount == null) {
        break missingId;
      }

      id = R.id.mercadoArm;
      TextView mercadoArm = ViewBindings.findChildViewById(rootView, id);
      if (mercadoArm == null) {
        break missingId;
      }

      id = R.id.mercadoBalancesTitle;
      TextView mercadoBalancesTitle = ViewBindings.findChildViewById(rootView, id);
      if (mercadoBalancesTitle == null) {
        break missingId;
      }

      id = R.id.mercadoDol;
      TextView mercadoDol = ViewBindings.findChildViewById(rootView, id);
      if (mercadoDol == null) {
        break missingId;
      }

      id = R.id.mercadoEstimate;
      TextView mercadoEstimate = ViewBindings.findChildViewById(rootView, id);
      if (mercadoEstimate == null) {
        break missingId;
      }

      id = R.id.mercadoGive;
      Spinner mercadoGive = ViewBindings.findChildViewById(rootView, id);
      if (mercadoGive == null) {
        break missingId;
      }

      id = R.id.mercadoMun;
      TextView mercadoMun = ViewBindings.findChildViewById(rootView, id);
      if (mercadoMun == null) {
        break missingId;
      }

      id = R.id.mercadoReceive;
      Spinner mercadoReceive = ViewBindings.findChildViewById(rootView, id);
      if (mercadoReceive == null) {
        break missingId;
      }

      id = R.id.mercadoStatus;
      TextView mercadoStatus = ViewBindings.findChildViewById(rootView, id);
      if (mercadoStatus == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, giving the same object as drawerLayout.
      return new ActivityMercadoBinding((DrawerLayout) rootView, btnConfirmar, btnRefresh,
          drawerLayout, ingameBanner, menuList, menuServerInfo, mercadoAmount, mercadoArm,
          mercadoBalancesTitle, mercadoDol, mercadoEstimate, mercadoGive, mercadoMun, mercadoReceive,
          mercadoStatus, sideMenu);
    }
    // getResourceName turns the numeric ID into package:type/entry form; if mercadoAmount were
    // missing, the message would end with com.fenvovex.app:id/mercadoAmount.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than returning null, so callers never need to null-check the
    // binding or its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
