/*
 * Binds the activity_habitacion_detalle layout, a DrawerLayout with detail text fields, two
 * images, a production list container and a menu list, to typed final fields. inflate builds the
 * tree and passes its root to bind. bind first casts the root, then looks up fourteen children by
 * id in a fixed order. It returns a binding only when all of them are present, and otherwise
 * throws naming the first one missing. Unlike a lookup that starts with a child, a root of the
 * wrong type fails before any child is searched.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityHabitacionDetalleBinding implements ViewBinding {
  /**
   * This is the same view as drawerLayout, because bind passes the one cast root for both. getRoot
   * returns this field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView habitacionDetalleBack;

  @NonNull
  public final TextView habitacionDetalleCost;

  @NonNull
  public final TextView habitacionDetalleDesc;

  @NonNull
  public final ImageView habitacionDetalleImage;

  @NonNull
  public final TextView habitacionDetalleLevel;

  @NonNull
  public final TextView habitacionDetallePoints;

  @NonNull
  public final TextView habitacionDetalleProdCurrent;

  @NonNull
  public final LinearLayout habitacionDetalleProdList;

  @NonNull
  public final TextView habitacionDetalleProdTitle;

  @NonNull
  public final TextView habitacionDetalleStatus;

  @NonNull
  public final TextView habitacionDetalleTime;

  @NonNull
  public final TextView habitacionDetalleTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  /**
   * Private, and called only from bind after every lookup succeeded, so none of these fields can
   * be null.
   */
  private ActivityHabitacionDetalleBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView habitacionDetalleBack,
      @NonNull TextView habitacionDetalleCost, @NonNull TextView habitacionDetalleDesc,
      @NonNull ImageView habitacionDetalleImage, @NonNull TextView habitacionDetalleLevel,
      @NonNull TextView habitacionDetallePoints, @NonNull TextView habitacionDetalleProdCurrent,
      @NonNull LinearLayout habitacionDetalleProdList, @NonNull TextView habitacionDetalleProdTitle,
      @NonNull TextView habitacionDetalleStatus, @NonNull TextView habitacionDetalleTime,
      @NonNull TextView habitacionDetalleTitle, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.habitacionDetalleBack = habitacionDetalleBack;
    this.habitacionDetalleCost = habitacionDetalleCost;
    this.habitacionDetalleDesc = habitacionDetalleDesc;
    this.habitacionDetalleImage = habitacionDetalleImage;
    this.habitacionDetalleLevel = habitacionDetalleLevel;
    this.habitacionDetallePoints = habitacionDetallePoints;
    this.habitacionDetalleProdCurrent = habitacionDetalleProdCurrent;
    this.habitacionDetalleProdList = habitacionDetalleProdList;
    this.habitacionDetalleProdTitle = habitacionDetalleProdTitle;
    this.habitacionDetalleStatus = habitacionDetalleStatus;
    this.habitacionDetalleTime = habitacionDetalleTime;
    this.habitacionDetalleTitle = habitacionDetalleTitle;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHabitacionDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is left unattached, so the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHabitacionDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so it returns the layout's own root for bind rather
    // than the parent. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_habitacion_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHabitacionDetalleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. At that point id
    // still holds the id that was tried.
    missingId: {
      // This cast runs before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException even when every child exists.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.habitacionDetalleBack;
      // The view's class comes from the variable, so a view with this id but of another class
      // throws ClassCastException on assignment instead of the missing-view error.
      TextView habitacionDetalleBack = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleBack == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleCost;
      TextView habitacionDetalleCost = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleCost == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleDesc;
      TextView habitacionDetalleDesc = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleDesc == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleImage;
      ImageView habitacionDetalleImage = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleImage == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleLevel;
      TextView habitacionDetalleLevel = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleLevel == null) {
        break missingId;
      }

      id = R.id.habitacionDetallePoints;
      TextView habitacionDetallePoints = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetallePoints == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleProdCurrent;
      TextView habitacionDetalleProdCurrent = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleProdCurrent == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleProdList;
      // It is matched by id alone, so the view carrying this id must be a LinearLayout or a
      // subclass of it.
      LinearLayout habitacionDetalleProdList = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleProdList == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleProdTitle;
      TextView habitacionDetalleProdTitle = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleProdTitle == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleStatus;
      TextView habitacionDetalleStatus = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleStatus == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleTime;
      TextView habitacionDetalleTime = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleTime == null) {
        break missingId;
      }

      id = R.id.habitacionDetalleTitle;
      TextView habitacionDetalleTitle = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDetalleTitle == null) {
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

      // Argument order must follow the constructor's parameters. Most of them are TextView, so two
      // swapped arguments would still compile but wire fields to the wrong views.
      return new ActivityHabitacionDetalleBinding((DrawerLayout) rootView, drawerLayout,
          habitacionDetalleBack, habitacionDetalleCost, habitacionDetalleDesc, habitacionDetalleImage,
          habitacionDetalleLevel, habitacionDetallePoints, habitacionDetalleProdCurrent,
          habitacionDetalleProdList, habitacionDetalleProdTitle, habitacionDetalleStatus,
          habitacionDetalleTime, habitacionDetalleTitle, ingameBanner, menuList);
    }
    // The lookup order decides which name is reported, for example
    // "com.fenvovex.app:id/habitacionDetalleBack" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // With habitacionDetalleLevel and habitacionDetalleTime both absent, id holds
    // R.id.habitacionDetalleLevel at the break. The message names only that view, and Time is
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
