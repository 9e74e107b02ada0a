/*
 * Binds the views of the activity_donaciones layout to typed final fields, one per required view.
 * Either inflate overload inflates that layout and passes the new root to bind, and bind can also
 * be called on a root inflated elsewhere. bind tries fifteen ids in a fixed order and stops at the
 * first one it cannot find, throwing a NullPointerException that names it. Otherwise it builds the
 * object through the private constructor. The root must be a DrawerLayout, which getRoot returns
 * and which is also stored as drawerLayout.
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

public final class ActivityDonacionesBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, since bind uses the root view for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnDonar;

  @NonNull
  public final Button btnDonarStripe;

  @NonNull
  public final Button btnRefresh;

  /**
   * Typed as EditText, so bind requires the view with this id to be an EditText, not just any
   * TextView.
   */
  @NonNull
  public final EditText donacionesAmount;

  @NonNull
  public final TextView donacionesAmountLabel;

  @NonNull
  public final TextView donacionesCurrency;

  @NonNull
  public final TextView donacionesError;

  @NonNull
  public final TextView donacionesHint;

  @NonNull
  public final TextView donacionesIntro;

  @NonNull
  public final TextView donacionesPaypalMissing;

  @NonNull
  public final LinearLayout donacionesPresets;

  /**
   * Filled with the root view itself rather than with a looked-up child.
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
  public final LinearLayout sideMenu;

  /**
   * Only bind calls this, after all fifteen lookups succeed, so no field is ever null.
   */
  private ActivityDonacionesBinding(@NonNull DrawerLayout rootView, @NonNull Button btnDonar,
      @NonNull Button btnDonarStripe, @NonNull Button btnRefresh,
      @NonNull EditText donacionesAmount, @NonNull TextView donacionesAmountLabel,
      @NonNull TextView donacionesCurrency, @NonNull TextView donacionesError,
      @NonNull TextView donacionesHint, @NonNull TextView donacionesIntro,
      @NonNull TextView donacionesPaypalMissing, @NonNull LinearLayout donacionesPresets,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnDonar = btnDonar;
    this.btnDonarStripe = btnDonarStripe;
    this.btnRefresh = btnRefresh;
    this.donacionesAmount = donacionesAmount;
    this.donacionesAmountLabel = donacionesAmountLabel;
    this.donacionesCurrency = donacionesCurrency;
    this.donacionesError = donacionesError;
    this.donacionesHint = donacionesHint;
    this.donacionesIntro = donacionesIntro;
    this.donacionesPaypalMissing = donacionesPaypalMissing;
    this.donacionesPresets = donacionesPresets;
    this.drawerLayout = drawerLayout;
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
  public static ActivityDonacionesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving the caller to add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the inflater returns the layout's
    // own root, which bind needs. The parent still lends its layout params. Attaching with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_donaciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonacionesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any check below jumps past the return to the throw, with id left at the id that
    // failed.
    missingId: {
      id = R.id.btnDonar;
      // Null means no view below rootView has this id. A view of a different class under this id
      // would fail the implicit cast to Button instead of taking this path.
      Button btnDonar = ViewBindings.findChildViewById(rootView, id);
      if (btnDonar == null) {
        break missingId;
      }

      id = R.id.btnDonarStripe;
      Button btnDonarStripe = ViewBindings.findChildViewById(rootView, id);
      if (btnDonarStripe == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.donacionesAmount;
      // If the view under this id is a plain TextView, the assignment throws ClassCastException
      // rather than reaching the null check.
      EditText donacionesAmount = ViewBindings.findChildViewById(rootView, id);
      if (donacionesAmount == null) {
        break missingId;
      }

      id = R.id.donacionesAmountLabel;
      TextView donacionesAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (donacionesAmountLabel == null) {
        break missingId;
      }

      id = R.id.donacionesCurrency;
      TextView donacionesCurrency = ViewBindings.findChildViewById(rootView, id);
      if (donacionesCurrency == null) {
        break missingId;
      }

      id = R.id.donacionesError;
      TextView donacionesError = ViewBindings.findChildViewById(rootView, id);
      if (donacionesError == null) {
        break missingId;
      }

      id = R.id.donacionesHint;
      TextView donacionesHint = ViewBindings.findChildViewById(rootView, id);
      if (donacionesHint == null) {
        break missingId;
      }

      id = R.id.donacionesIntro;
      TextView donacionesIntro = ViewBindings.findChildViewById(rootView, id);
      if (donacionesIntro == null) {
        break missingId;
      }

      id = R.id.donacionesPaypalMissing;
      TextView donacionesPaypalMissing = ViewBindings.findChildViewById(rootView, id);
      if (donacionesPaypalMissing == null) {
        break missingId;
      }

      id = R.id.donacionesPresets;
      LinearLayout donacionesPresets = ViewBindings.findChildViewById(rootView, id);
      if (donacionesPresets == null) {
        break missingId;
      }

      // This cast comes after eleven lookups, so a layout missing btnDonar reports that id before
      // any type check on the root. A layout with all eleven views but a non-DrawerLayout root
      // throws ClassCastException here.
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

      // Seventeen arguments: the root, then the fifteen looked-up views and drawerLayout, in field
      // order.
      return new ActivityDonacionesBinding((DrawerLayout) rootView, btnDonar, btnDonarStripe,
          btnRefresh, donacionesAmount, donacionesAmountLabel, donacionesCurrency, donacionesError,
          donacionesHint, donacionesIntro, donacionesPaypalMissing, donacionesPresets, drawerLayout,
          ingameBanner, menuList, menuServerInfo, sideMenu);
    }
    // getResourceName gives "package:type/entry", for example
    // "com.fenvovex.app:id/donacionesAmount" when the amount field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if every view except sideMenu is found, id is R.id.sideMenu at the break and
    // the message ends in "id/sideMenu".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
