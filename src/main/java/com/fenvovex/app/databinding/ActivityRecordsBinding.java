/*
 * Gives typed access to the views of the records screen layout, whose root is a DrawerLayout
 * holding a side menu and a records area. An instance is created only through inflate, which
 * builds the tree from R.layout.activity_records and passes it to bind, or through bind on a tree
 * the caller already holds. bind resolves every required child before the private constructor
 * runs, so a finished binding never holds a null view. The first id that cannot be found aborts
 * the call with an exception naming it.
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

public final class ActivityRecordsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  /**
   * This is the same object as rootView: bind casts the root itself and does not search for a
   * child.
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
  public final LinearLayout recordsBlocks;

  @NonNull
  public final TextView recordsStatus;

  @NonNull
  public final TextView recordsTitle;

  @NonNull
  public final LinearLayout sideMenu;

  private ActivityRecordsBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout recordsBlocks, @NonNull TextView recordsStatus,
      @NonNull TextView recordsTitle, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.recordsBlocks = recordsBlocks;
    this.recordsStatus = recordsStatus;
    this.recordsTitle = recordsTitle;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated with attach set to false, so parent only supplies layout
   * parameters. When attachToParent is true the root is added afterwards, which requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before the null check. Breaking out of this block on the
    // first null leaves that id for the error below, so the message names the first missing view
    // in this lookup order.
    missingId: {
      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // No lookup happens here. If the root is not a DrawerLayout, the call fails here with
      // ClassCastException rather than the missing-id message.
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

      id = R.id.recordsBlocks;
      LinearLayout recordsBlocks = ViewBindings.findChildViewById(rootView, id);
      if (recordsBlocks == null) {
        break missingId;
      }

      id = R.id.recordsStatus;
      TextView recordsStatus = ViewBindings.findChildViewById(rootView, id);
      if (recordsStatus == null) {
        break missingId;
      }

      id = R.id.recordsTitle;
      TextView recordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordsTitle == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      return new ActivityRecordsBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          ingameBanner, menuList, menuServerInfo, recordsBlocks, recordsStatus, recordsTitle,
          sideMenu);
    }
    // Example: if btnRefresh is found but ingameBanner is not, id still holds R.id.ingameBanner,
    // and getResourceName yields its full package:id/ingameBanner name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
