/*
 * Binds the views of the activity_perfil_jugador layout to typed fields, including a Material
 * ShapeableImageView for the avatar and several LinearLayout containers. inflate builds the view
 * tree and passes its root to bind; bind can also be called on a tree inflated elsewhere. bind
 * checks each required child by resource ID in a fixed order and throws at the first one missing.
 * Every field of a returned binding is therefore non-null. The root must be a DrawerLayout,
 * because bind casts it directly.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvovex.app.R;

/**
 * Instances are immutable, and they come only from bind, either called directly or through an
 * inflate overload.
 */
public final class ActivityPerfilJugadorBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, exposed only through getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  /**
   * Set from the root itself, not from an ID lookup, so it always equals getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  /**
   * Typed as ShapeableImageView, so the view in the layout with this ID must be that class or a
   * subclass. A plain ImageView would fail on assignment in bind.
   */
  @NonNull
  public final ShapeableImageView perfilAvatar;

  @NonNull
  public final TextView perfilBack;

  @NonNull
  public final TextView perfilBuddyBtn;

  @NonNull
  public final TextView perfilBuddyState;

  @NonNull
  public final LinearLayout perfilBuildingsHeader;

  @NonNull
  public final LinearLayout perfilBuildingsList;

  @NonNull
  public final TextView perfilEmpty;

  @NonNull
  public final LinearLayout perfilHead;

  @NonNull
  public final LinearLayout perfilInfoTable;

  @NonNull
  public final TextView perfilMessageBtn;

  @NonNull
  public final LinearLayout perfilSocialRow;

  @NonNull
  public final TextView perfilStatus;

  @NonNull
  public final TextView perfilTitle;

  /**
   * Only assigns references. bind has already guaranteed that each argument is non-null before
   * calling this.
   */
  private ActivityPerfilJugadorBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull ShapeableImageView perfilAvatar,
      @NonNull TextView perfilBack, @NonNull TextView perfilBuddyBtn,
      @NonNull TextView perfilBuddyState, @NonNull LinearLayout perfilBuildingsHeader,
      @NonNull LinearLayout perfilBuildingsList, @NonNull TextView perfilEmpty,
      @NonNull LinearLayout perfilHead, @NonNull LinearLayout perfilInfoTable,
      @NonNull TextView perfilMessageBtn, @NonNull LinearLayout perfilSocialRow,
      @NonNull TextView perfilStatus, @NonNull TextView perfilTitle) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.perfilAvatar = perfilAvatar;
    this.perfilBack = perfilBack;
    this.perfilBuddyBtn = perfilBuddyBtn;
    this.perfilBuddyState = perfilBuddyState;
    this.perfilBuildingsHeader = perfilBuildingsHeader;
    this.perfilBuildingsList = perfilBuildingsList;
    this.perfilEmpty = perfilEmpty;
    this.perfilHead = perfilHead;
    this.perfilInfoTable = perfilInfoTable;
    this.perfilMessageBtn = perfilMessageBtn;
    this.perfilSocialRow = perfilSocialRow;
    this.perfilStatus = perfilStatus;
    this.perfilTitle = perfilTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerfilJugadorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater creates no parent layout params for the root, so layout_
    // attributes on the root element are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfilJugadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so this returns the layout's own
    // root rather than parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_perfil_jugador, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException even
      // though parent is declared @Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfilJugadorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out of this labelled block while id still names the missing view.
    // Only a run with no break reaches the return inside the block.
    missingId: {
      id = R.id.btnRefresh;
      // Returns null when no descendant of rootView has this ID, which takes the break. A view
      // with this ID but an incompatible class throws ClassCastException instead.
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // Placed after the first lookup, so a missing btnRefresh is reported before a wrong root
      // type would throw ClassCastException.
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

      id = R.id.perfilAvatar;
      ShapeableImageView perfilAvatar = ViewBindings.findChildViewById(rootView, id);
      if (perfilAvatar == null) {
        break missingId;
      }

      id = R.id.perfilBack;
      TextView perfilBack = ViewBindings.findChildViewById(rootView, id);
      if (perfilBack == null) {
        break missingId;
      }

      id = R.id.perfilBuddyBtn;
      TextView perfilBuddyBtn = ViewBindings.findChildViewById(rootView, id);
      if (perfilBuddyBtn == null) {
        break missingId;
      }

      id = R.id.perfilBuddyState;
      TextView perfilBuddyState = ViewBindings.findChildViewById(rootView, id);
      if (perfilBuddyState == null) {
        break missingId;
      }

      id = R.id.perfilBuildingsHeader;
      LinearLayout perfilBuildingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (perfilBuildingsHeader == null) {
        break missingId;
      }

      id = R.id.perfilBuildingsList;
      LinearLayout perfilBuildingsList = ViewBindings.findChildViewById(rootView, id);
      if (perfilBuildingsList == null) {
        break missingId;
      }

      id = R.id.perfilEmpty;
      TextView perfilEmpty = ViewBindings.findChildViewById(rootView, id);
      if (perfilEmpty == null) {
        break missingId;
      }

      id = R.id.perfilHead;
      LinearLayout perfilHead = ViewBindings.findChildViewById(rootView, id);
      if (perfilHead == null) {
        break missingId;
      }

      id = R.id.perfilInfoTable;
      LinearLayout perfilInfoTable = ViewBindings.findChildViewById(rootView, id);
      if (perfilInfoTable == null) {
        break missingId;
      }

      id = R.id.perfilMessageBtn;
      TextView perfilMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (perfilMessageBtn == null) {
        break missingId;
      }

      id = R.id.perfilSocialRow;
      LinearLayout perfilSocialRow = ViewBindings.findChildViewById(rootView, id);
      if (perfilSocialRow == null) {
        break missingId;
      }

      id = R.id.perfilStatus;
      TextView perfilStatus = ViewBindings.findChildViewById(rootView, id);
      if (perfilStatus == null) {
        break missingId;
      }

      id = R.id.perfilTitle;
      TextView perfilTitle = ViewBindings.findChildViewById(rootView, id);
      if (perfilTitle == null) {
        break missingId;
      }

      // rootView is cast a second time, which yields the same object as drawerLayout, so the root
      // and that field stay identical.
      return new ActivityPerfilJugadorBinding((DrawerLayout) rootView, btnRefresh, drawerLayout,
          ingameBanner, menuList, perfilAvatar, perfilBack, perfilBuddyBtn, perfilBuddyState,
          perfilBuildingsHeader, perfilBuildingsList, perfilEmpty, perfilHead, perfilInfoTable,
          perfilMessageBtn, perfilSocialRow, perfilStatus, perfilTitle);
    }
    // For example, if perfilAvatar and perfilTitle were both missing, id still holds
    // R.id.perfilAvatar, because the block exits at the first break. The message therefore names
    // only perfilAvatar, in the form package:id/perfilAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no catch. It means the inflated tree lacks a view this binding
    // requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
