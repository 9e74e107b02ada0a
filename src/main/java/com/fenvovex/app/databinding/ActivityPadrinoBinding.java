/*
 * Binds the views of the activity_padrino layout to typed fields, so callers can use each button,
 * text view, list and drawer part without looking it up again. A caller gets an instance from
 * inflate, which builds the view tree and passes its root to bind, or by calling bind on a tree
 * that is already inflated. bind finds every required child by resource ID in a fixed order and
 * throws at the first one that is absent. As a result, a constructed binding holds a non-null
 * reference in every field. The root must be a DrawerLayout, because bind casts it without a
 * check.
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
 * All fields are final and are set once by the private constructor. Only bind calls that
 * constructor, so bind and the two inflate overloads are the only ways to obtain an instance.
 */
public final class ActivityPadrinoBinding implements ViewBinding {
  /**
   * This is the same object as drawerLayout. It stays private and is exposed through getRoot to
   * meet the ViewBinding contract.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnCancelStripe;

  @NonNull
  public final Button btnCancelVip;

  @NonNull
  public final Button btnLegacy;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnSubscribeStripe;

  @NonNull
  public final Button btnSubscribeVip;

  /**
   * bind does not look this up by ID. It fills it by casting the root, so it refers to the same
   * view that getRoot returns.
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
  public final TextView padrinoBenefitQueue;

  @NonNull
  public final TextView padrinoError;

  @NonNull
  public final TextView padrinoHint;

  @NonNull
  public final TextView padrinoPaypalMissing;

  @NonNull
  public final TextView padrinoPlayer;

  @NonNull
  public final TextView padrinoPrice;

  @NonNull
  public final TextView padrinoStatus;

  @NonNull
  public final TextView padrinoTerms;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Only stores references. Every non-null check has already happened in bind, so nothing here
   * validates the arguments.
   */
  private ActivityPadrinoBinding(@NonNull DrawerLayout rootView, @NonNull Button btnCancelStripe,
      @NonNull Button btnCancelVip, @NonNull Button btnLegacy, @NonNull Button btnRefresh,
      @NonNull Button btnSubscribeStripe, @NonNull Button btnSubscribeVip,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull TextView padrinoBenefitQueue, @NonNull TextView padrinoError,
      @NonNull TextView padrinoHint, @NonNull TextView padrinoPaypalMissing,
      @NonNull TextView padrinoPlayer, @NonNull TextView padrinoPrice,
      @NonNull TextView padrinoStatus, @NonNull TextView padrinoTerms,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnCancelStripe = btnCancelStripe;
    this.btnCancelVip = btnCancelVip;
    this.btnLegacy = btnLegacy;
    this.btnRefresh = btnRefresh;
    this.btnSubscribeStripe = btnSubscribeStripe;
    this.btnSubscribeVip = btnSubscribeVip;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.padrinoBenefitQueue = padrinoBenefitQueue;
    this.padrinoError = padrinoError;
    this.padrinoHint = padrinoHint;
    this.padrinoPaypalMissing = padrinoPaypalMissing;
    this.padrinoPlayer = padrinoPlayer;
    this.padrinoPrice = padrinoPrice;
    this.padrinoStatus = padrinoStatus;
    this.padrinoTerms = padrinoTerms;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPadrinoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater gives the root no parent layout params, so layout_
    // attributes on the root element are not turned into params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPadrinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attachToParent is true. This way the call
    // returns the layout's own root and not the parent, while a non-null parent still supplies
    // layout params. Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_padrino, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, but if attachToParent is true and parent is null, this line
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPadrinoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: each failed lookup breaks out while id still holds the missing resource ID,
    // and the code after the block turns that ID into the error. Reaching the return inside the
    // block means every lookup succeeded.
    missingId: {
      id = R.id.btnCancelStripe;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this ID. If a view with this ID exists but has an incompatible class, the assignment
      // throws ClassCastException instead of taking the break.
      Button btnCancelStripe = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelStripe == null) {
        break missingId;
      }

      id = R.id.btnCancelVip;
      Button btnCancelVip = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelVip == null) {
        break missingId;
      }

      id = R.id.btnLegacy;
      Button btnLegacy = ViewBindings.findChildViewById(rootView, id);
      if (btnLegacy == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnSubscribeStripe;
      Button btnSubscribeStripe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeStripe == null) {
        break missingId;
      }

      id = R.id.btnSubscribeVip;
      Button btnSubscribeVip = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeVip == null) {
        break missingId;
      }

      // Assumes the layout root is a DrawerLayout. Any other root type throws ClassCastException
      // here, after the six button lookups and before the remaining ones.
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

      id = R.id.padrinoBenefitQueue;
      TextView padrinoBenefitQueue = ViewBindings.findChildViewById(rootView, id);
      if (padrinoBenefitQueue == null) {
        break missingId;
      }

      id = R.id.padrinoError;
      TextView padrinoError = ViewBindings.findChildViewById(rootView, id);
      if (padrinoError == null) {
        break missingId;
      }

      id = R.id.padrinoHint;
      TextView padrinoHint = ViewBindings.findChildViewById(rootView, id);
      if (padrinoHint == null) {
        break missingId;
      }

      id = R.id.padrinoPaypalMissing;
      TextView padrinoPaypalMissing = ViewBindings.findChildViewById(rootView, id);
      if (padrinoPaypalMissing == null) {
        break missingId;
      }

      id = R.id.padrinoPlayer;
      TextView padrinoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (padrinoPlayer == null) {
        break missingId;
      }

      id = R.id.padrinoPrice;
      TextView padrinoPrice = ViewBindings.findChildViewById(rootView, id);
      if (padrinoPrice == null) {
        break missingId;
      }

      id = R.id.padrinoStatus;
      TextView padrinoStatus = ViewBindings.findChildViewById(rootView, id);
      if (padrinoStatus == null) {
        break missingId;
      }

      id = R.id.padrinoTerms;
      TextView padrinoTerms = ViewBindings.findChildViewById(rootView, id);
      if (padrinoTerms == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // Casts rootView again instead of reusing drawerLayout. Both refer to the same object, so
      // the root and the drawerLayout field are always identical.
      return new ActivityPadrinoBinding((DrawerLayout) rootView, btnCancelStripe, btnCancelVip,
          btnLegacy, btnRefresh, btnSubscribeStripe, btnSubscribeVip, drawerLayout, ingameBanner,
          menuList, menuServerInfo, padrinoBenefitQueue, padrinoError, padrinoHint,
          padrinoPaypalMissing, padrinoPlayer, padrinoPrice, padrinoStatus, padrinoTerms, sideMenu);
    }
    // id holds the first ID that failed. For example, if btnCancelVip and padrinoTerms were both
    // absent, only btnCancelVip is reported, because the block stops at the first break.
    // getResourceName returns the full name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers are not forced to catch it. It signals that the
    // inflated tree does not match what this binding expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
