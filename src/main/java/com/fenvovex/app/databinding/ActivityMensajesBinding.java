/*
 * Binds the views of the messages screen layout to typed fields, so callers reach each widget
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which always end in bind, or hands an already inflated root to bind directly. bind
 * looks up the children by resource ID in a fixed order and stops at the first one that is absent.
 * It then throws with that ID's resource name, so a returned binding never holds a null field. The
 * root must be a DrawerLayout, and it also serves as the drawerLayout field.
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

public final class ActivityMensajesBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnDeleteFolder;

  @NonNull
  public final Button btnNextPage;

  @NonNull
  public final Button btnPrevPage;

  /**
   * Not looked up as a child: bind casts the root itself, so this field and getRoot refer to one
   * view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final TextView mensajesEmpty;

  @NonNull
  public final LinearLayout mensajesList;

  @NonNull
  public final TextView mensajesPageInfo;

  @NonNull
  public final TextView mensajesStatus;

  @NonNull
  public final LinearLayout mensajesSubtabs;

  @NonNull
  public final LinearLayout mensajesTabs;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityMensajesBinding(@NonNull DrawerLayout rootView, @NonNull Button btnDeleteFolder,
      @NonNull Button btnNextPage, @NonNull Button btnPrevPage, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull TextView mensajesEmpty,
      @NonNull LinearLayout mensajesList, @NonNull TextView mensajesPageInfo,
      @NonNull TextView mensajesStatus, @NonNull LinearLayout mensajesSubtabs,
      @NonNull LinearLayout mensajesTabs, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnDeleteFolder = btnDeleteFolder;
    this.btnNextPage = btnNextPage;
    this.btnPrevPage = btnPrevPage;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.mensajesEmpty = mensajesEmpty;
    this.mensajesList = mensajesList;
    this.mensajesPageInfo = mensajesPageInfo;
    this.mensajesStatus = mensajesStatus;
    this.mensajesSubtabs = mensajesSubtabs;
    this.mensajesTabs = mensajesTabs;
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
   * Inflates with no parent and no attachment, so the caller must add getRoot to a window or view
   * itself.
   */
  @NonNull
  public static ActivityMensajesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params for the root from it, even when the
   * root is not attached.
   */
  @NonNull
  public static ActivityMensajesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and done below instead, so the inflater returns the layout
    // root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_mensajes, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMensajesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // The id variable keeps the last ID tried, so after a break it names the first missing view;
    // views later in the order are not checked.
    missingId: {
      id = R.id.btnDeleteFolder;
      Button btnDeleteFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFolder == null) {
        break missingId;
      }

      id = R.id.btnNextPage;
      Button btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.btnPrevPage;
      Button btnPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevPage == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root of any other view type throws
      // ClassCastException here, after the first three lookups have passed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ingameBanner;
      ImageView ingameBanner = ViewBindings.findChildViewById(rootView, id);
      if (ingameBanner == null) {
        break missingId;
      }

      id = R.id.mensajesEmpty;
      TextView mensajesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mensajesEmpty == null) {
        break missingId;
      }

      id = R.id.mensajesList;
      LinearLayout mensajesList = ViewBindings.findChildViewById(rootView, id);
      if (mensajesList == null) {
        break missingId;
      }

      id = R.id.mensajesPageInfo;
      TextView mensajesPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (mensajesPageInfo == null) {
        break missingId;
      }

      id = R.id.mensajesStatus;
      TextView mensajesStatus = ViewBindings.findChildViewById(rootView, id);
      if (mensajesStatus == null) {
        break missingId;
      }

      id = R.id.mensajesSubtabs;
      LinearLayout mensajesSubtabs = ViewBindings.findChildViewById(rootView, id);
      if (mensajesSubtabs == null) {
        break missingId;
      }

      id = R.id.mensajesTabs;
      LinearLayout mensajesTabs = ViewBindings.findChildViewById(rootView, id);
      if (mensajesTabs == null) {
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

      return new ActivityMensajesBinding((DrawerLayout) rootView, btnDeleteFolder, btnNextPage,
          btnPrevPage, drawerLayout, ingameBanner, mensajesEmpty, mensajesList, mensajesPageInfo,
          mensajesStatus, mensajesSubtabs, mensajesTabs, menuList, menuServerInfo, sideMenu);
    }
    // For example, a missing next-page button gives a message ending in the full resource name,
    // such as com.fenvovex.app:id/btnNextPage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
