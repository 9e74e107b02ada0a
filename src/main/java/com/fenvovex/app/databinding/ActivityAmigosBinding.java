/*
 * Binds the views of the activity_amigos layout to typed fields. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up four child ids in a fixed order, casts
 * the root to DrawerLayout and stops at the first missing view with a NullPointerException. A
 * binding exists only once every lookup succeeds, so each public field is non-null and never
 * reassigned.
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

public final class ActivityAmigosBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root for drawerLayout, so both refer to one
   * object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout amigosContent;

  @NonNull
  public final TextView amigosStatus;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check.
   */
  private ActivityAmigosBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout amigosContent, @NonNull TextView amigosStatus,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList) {
    this.rootView = rootView;
    this.amigosContent = amigosContent;
    this.amigosStatus = amigosStatus;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmigosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmigosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root rather than the parent;
    // attaching is done below, and attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_amigos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmigosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.amigosContent;
      LinearLayout amigosContent = ViewBindings.findChildViewById(rootView, id);
      if (amigosContent == null) {
        break missingId;
      }

      id = R.id.amigosStatus;
      TextView amigosStatus = ViewBindings.findChildViewById(rootView, id);
      if (amigosStatus == null) {
        break missingId;
      }

      // The root needs no lookup and leaves id unchanged; a root that is not a DrawerLayout throws
      // ClassCastException, not the missing-view error.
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

      return new ActivityAmigosBinding((DrawerLayout) rootView, amigosContent, amigosStatus,
          drawerLayout, ingameBanner, menuList);
    }
    // This is reached only by a break, so id names the first view missing in lookup order, for
    // example "com.fenvovex.app:id/menuList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
