/*
 * Holds typed references to the views of the activity_tabla_honor layout: a DrawerLayout root with
 * a refresh button, a title, a table with its legend title and body, a loading panel, a banner
 * image and a side menu with a list and a server-info text. Both inflate methods build the view
 * tree from that layout and pass it to bind. bind looks up each required child by id and builds an
 * instance only when all ten are found. The root serves as both getRoot and the public
 * drawerLayout field.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ActivityTablaHonorBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the drawerLayout field refers to this same view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView honorLegendBody;

  @NonNull
  public final TextView honorLegendTitle;

  @NonNull
  public final LinearLayout honorLoading;

  @NonNull
  public final TableLayout honorTable;

  @NonNull
  public final TextView honorTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private, so instances come only from bind, and only after it has found every child view.
   */
  private ActivityTablaHonorBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView honorLegendBody,
      @NonNull TextView honorLegendTitle, @NonNull LinearLayout honorLoading,
      @NonNull TableLayout honorTable, @NonNull TextView honorTitle,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.honorLegendBody = honorLegendBody;
    this.honorLegendTitle = honorLegendTitle;
    this.honorLoading = honorLoading;
    this.honorTable = honorTable;
    this.honorTitle = honorTitle;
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

  /**
   * Inflates with no parent, so the root is not attached anywhere.
   */
  @NonNull
  public static ActivityTablaHonorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTablaHonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent. A non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_tabla_honor, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout lacking any required id fails the same way as a
    // direct bind call.
    return bind(root);
  }

  /**
   * The root must be a DrawerLayout, or the cast throws ClassCastException once the button lookup
   * has succeeded. A missing child is reported by a NullPointerException naming the first absent
   * id in lookup order.
   */
  @NonNull
  public static ActivityTablaHonorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves it naming the view that was not
      // found. For example, if only honorTable is missing, bind stops there and the message names
      // honorTable.
      id = R.id.btnRefresh;
      // findChildViewById searches the root's descendants but not the root itself.
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The cast comes after the btnRefresh check, so a root lacking that button yields the
      // NullPointerException rather than a ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.honorLegendBody;
      TextView honorLegendBody = ViewBindings.findChildViewById(rootView, id);
      if (honorLegendBody == null) {
        break missingId;
      }

      id = R.id.honorLegendTitle;
      TextView honorLegendTitle = ViewBindings.findChildViewById(rootView, id);
      if (honorLegendTitle == null) {
        break missingId;
      }

      id = R.id.honorLoading;
      LinearLayout honorLoading = ViewBindings.findChildViewById(rootView, id);
      if (honorLoading == null) {
        break missingId;
      }

      id = R.id.honorTable;
      TableLayout honorTable = ViewBindings.findChildViewById(rootView, id);
      if (honorTable == null) {
        break missingId;
      }

      id = R.id.honorTitle;
      TextView honorTitle = ViewBindings.findChildViewById(rootView, id);
      if (honorTitle == null) {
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

      return new ActivityTablaHonorBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          honorLegendBody, honorLegendTitle, honorLoading, honorTable, honorTitle, ingameBanner,
          menuList, menuServerInfo, sideMenu);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/btnRefresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
