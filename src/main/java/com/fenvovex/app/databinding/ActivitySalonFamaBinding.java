/*
 * Gives typed access to the views of the activity_salon_fama layout: a DrawerLayout root with a
 * side menu, paging and refresh buttons, a range spinner, a NestedScrollView, podium and table
 * containers, and loading, empty and note views. inflate builds the tree and hands it to bind.
 * bind looks up eighteen children by id and takes the root itself as the nineteenth field. The
 * result is either a binding in which every field is non-null, or an exception naming the first id
 * it could not find.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

/**
 * Instances are immutable: every field is final and assigned once in the constructor, which bind
 * calls only after all lookups succeed.
 */
public final class ActivitySalonFamaBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnNextPage;

  @NonNull
  public final Button btnPrevPage;

  @NonNull
  public final Button btnRefresh;

  /**
   * The same object as rootView, taken from a cast of the root rather than from an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView hofEmpty;

  @NonNull
  public final LinearLayout hofLoading;

  @NonNull
  public final TextView hofNote;

  @NonNull
  public final LinearLayout hofPodium;

  @NonNull
  public final TextView hofPodiumTitle;

  @NonNull
  public final LinearLayout hofRangeRow;

  @NonNull
  public final Spinner hofRangeSpinner;

  /**
   * This field's type comes from androidx. The view declared in the layout under this id must be a
   * NestedScrollView, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final NestedScrollView hofScroll;

  @NonNull
  public final TextView hofSection;

  @NonNull
  public final LinearLayout hofTable;

  @NonNull
  public final TextView hofTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * The argument order must match the order bind passes them in. The nineteen arguments include
   * six TextView and six LinearLayout, so a swap between same-typed arguments would compile and
   * bind the wrong view.
   */
  private ActivitySalonFamaBinding(@NonNull DrawerLayout rootView, @NonNull Button btnNextPage,
      @NonNull Button btnPrevPage, @NonNull Button btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView hofEmpty, @NonNull LinearLayout hofLoading, @NonNull TextView hofNote,
      @NonNull LinearLayout hofPodium, @NonNull TextView hofPodiumTitle,
      @NonNull LinearLayout hofRangeRow, @NonNull Spinner hofRangeSpinner,
      @NonNull NestedScrollView hofScroll, @NonNull TextView hofSection,
      @NonNull LinearLayout hofTable, @NonNull TextView hofTitle, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnNextPage = btnNextPage;
    this.btnPrevPage = btnPrevPage;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.hofEmpty = hofEmpty;
    this.hofLoading = hofLoading;
    this.hofNote = hofNote;
    this.hofPodium = hofPodium;
    this.hofPodiumTitle = hofPodiumTitle;
    this.hofRangeRow = hofRangeRow;
    this.hofRangeSpinner = hofRangeSpinner;
    this.hofScroll = hofScroll;
    this.hofSection = hofSection;
    this.hofTable = hofTable;
    this.hofTitle = hofTitle;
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
   * Delegates with a null parent and no attaching, so the root carries no parent layout parameters
   * until the caller places it.
   */
  @NonNull
  public static ActivitySalonFamaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always passed as false. Adding the root by hand afterwards means bind sees the
   * inflated root itself in both cases. attachToParent true with a null parent is not allowed.
   */
  @NonNull
  public static ActivitySalonFamaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_salon_fama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalonFamaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written to id before its null check, so breaking out of this block leaves the
    // first missing id in this order. findChildViewById returns a generic type, so a view of the
    // wrong class fails at the assignment with ClassCastException rather than here.
    missingId: {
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

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // This cast follows the three button lookups. A missing button is reported before a root
      // that is not a DrawerLayout, which throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.hofEmpty;
      TextView hofEmpty = ViewBindings.findChildViewById(rootView, id);
      if (hofEmpty == null) {
        break missingId;
      }

      id = R.id.hofLoading;
      LinearLayout hofLoading = ViewBindings.findChildViewById(rootView, id);
      if (hofLoading == null) {
        break missingId;
      }

      id = R.id.hofNote;
      TextView hofNote = ViewBindings.findChildViewById(rootView, id);
      if (hofNote == null) {
        break missingId;
      }

      id = R.id.hofPodium;
      LinearLayout hofPodium = ViewBindings.findChildViewById(rootView, id);
      if (hofPodium == null) {
        break missingId;
      }

      id = R.id.hofPodiumTitle;
      TextView hofPodiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (hofPodiumTitle == null) {
        break missingId;
      }

      id = R.id.hofRangeRow;
      LinearLayout hofRangeRow = ViewBindings.findChildViewById(rootView, id);
      if (hofRangeRow == null) {
        break missingId;
      }

      id = R.id.hofRangeSpinner;
      Spinner hofRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (hofRangeSpinner == null) {
        break missingId;
      }

      id = R.id.hofScroll;
      NestedScrollView hofScroll = ViewBindings.findChildViewById(rootView, id);
      if (hofScroll == null) {
        break missingId;
      }

      id = R.id.hofSection;
      TextView hofSection = ViewBindings.findChildViewById(rootView, id);
      if (hofSection == null) {
        break missingId;
      }

      id = R.id.hofTable;
      LinearLayout hofTable = ViewBindings.findChildViewById(rootView, id);
      if (hofTable == null) {
        break missingId;
      }

      id = R.id.hofTitle;
      TextView hofTitle = ViewBindings.findChildViewById(rootView, id);
      if (hofTitle == null) {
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

      // The root is passed twice, as rootView and as drawerLayout, so getRoot and the drawerLayout
      // field return the same object.
      return new ActivitySalonFamaBinding((DrawerLayout) rootView, btnNextPage, btnPrevPage,
          btnRefresh, drawerLayout, hofEmpty, hofLoading, hofNote, hofPodium, hofPodiumTitle,
          hofRangeRow, hofRangeSpinner, hofScroll, hofSection, hofTable, hofTitle, ingameBanner,
          menuList, menuServerInfo, sideMenu);
    }
    // Example: if the three buttons and hofEmpty are present but hofLoading is not, id holds
    // R.id.hofLoading. The message then carries its package:id/hofLoading resource name, and the
    // remaining thirteen views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
