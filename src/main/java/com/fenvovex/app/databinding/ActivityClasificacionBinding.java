/*
 * Binds the views of the activity_clasificacion layout, whose root is a DrawerLayout, to typed
 * final fields. Both inflate overloads funnel into bind, and bind can also wrap a root inflated by
 * other means. bind resolves nineteen child ids in a fixed order and casts the root itself for
 * drawerLayout. It constructs the object only when all views are present; the first absent view
 * aborts with a NullPointerException naming it. Every field is final and assigned once, so the
 * references never change after construction.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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

public final class ActivityClasificacionBinding implements ViewBinding {
  /**
   * Backs getRoot, which ViewBinding requires; the return type is narrowed to DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnNextPage;

  @NonNull
  public final Button btnPrevPage;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TextView clasifBack;

  @NonNull
  public final TextView clasifInfo;

  @NonNull
  public final LinearLayout clasifLoading;

  @NonNull
  public final TextView clasifMyRank;

  @NonNull
  public final TextView clasifPageInfo;

  @NonNull
  public final LinearLayout clasifRangeRow;

  @NonNull
  public final Spinner clasifRangeSpinner;

  @NonNull
  public final TextView clasifSection;

  @NonNull
  public final LinearLayout clasifTable;

  @NonNull
  public final HorizontalScrollView clasifTableScroll;

  @NonNull
  public final LinearLayout clasifTabs;

  @NonNull
  public final TextView clasifTitle;

  /**
   * Not found by id but taken from the root, so it is identical to getRoot().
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
   * Parameters follow alphabetical field order, the same order bind looks the views up, with
   * drawerLayout placed among them; only bind calls this private constructor.
   */
  private ActivityClasificacionBinding(@NonNull DrawerLayout rootView, @NonNull Button btnNextPage,
      @NonNull Button btnPrevPage, @NonNull Button btnRefresh, @NonNull TextView clasifBack,
      @NonNull TextView clasifInfo, @NonNull LinearLayout clasifLoading,
      @NonNull TextView clasifMyRank, @NonNull TextView clasifPageInfo,
      @NonNull LinearLayout clasifRangeRow, @NonNull Spinner clasifRangeSpinner,
      @NonNull TextView clasifSection, @NonNull LinearLayout clasifTable,
      @NonNull HorizontalScrollView clasifTableScroll, @NonNull LinearLayout clasifTabs,
      @NonNull TextView clasifTitle, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnNextPage = btnNextPage;
    this.btnPrevPage = btnPrevPage;
    this.btnRefresh = btnRefresh;
    this.clasifBack = clasifBack;
    this.clasifInfo = clasifInfo;
    this.clasifLoading = clasifLoading;
    this.clasifMyRank = clasifMyRank;
    this.clasifPageInfo = clasifPageInfo;
    this.clasifRangeRow = clasifRangeRow;
    this.clasifRangeSpinner = clasifRangeSpinner;
    this.clasifSection = clasifSection;
    this.clasifTable = clasifTable;
    this.clasifTableScroll = clasifTableScroll;
    this.clasifTabs = clasifTabs;
    this.clasifTitle = clasifTitle;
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
  public static ActivityClasificacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place the root, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClasificacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root; with a parent, the root still
    // gets LayoutParams built from its layout_ attributes.
    View root = inflater.inflate(R.layout.activity_clasificacion, parent, false);
    // Attaching is done here by hand after inflation; parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind validates the freshly inflated tree, so a layout file lacking any required id fails
    // here at inflation time rather than later at first use.
    return bind(root);
  }

  @NonNull
  public static ActivityClasificacionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup so that, after a break, it names exactly the view that
    // was absent.
    missingId: {
      id = R.id.btnNextPage;
      // Lookups run in alphabetical order of field name; a missing btnNextPage is reported even if
      // later views are also missing.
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

      id = R.id.clasifBack;
      TextView clasifBack = ViewBindings.findChildViewById(rootView, id);
      if (clasifBack == null) {
        break missingId;
      }

      id = R.id.clasifInfo;
      TextView clasifInfo = ViewBindings.findChildViewById(rootView, id);
      if (clasifInfo == null) {
        break missingId;
      }

      id = R.id.clasifLoading;
      LinearLayout clasifLoading = ViewBindings.findChildViewById(rootView, id);
      if (clasifLoading == null) {
        break missingId;
      }

      id = R.id.clasifMyRank;
      TextView clasifMyRank = ViewBindings.findChildViewById(rootView, id);
      if (clasifMyRank == null) {
        break missingId;
      }

      id = R.id.clasifPageInfo;
      TextView clasifPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (clasifPageInfo == null) {
        break missingId;
      }

      id = R.id.clasifRangeRow;
      LinearLayout clasifRangeRow = ViewBindings.findChildViewById(rootView, id);
      if (clasifRangeRow == null) {
        break missingId;
      }

      id = R.id.clasifRangeSpinner;
      // A Spinner is required here. The type comes from the variable, so a different widget under
      // this id would fail with ClassCastException, not the missing-view message.
      Spinner clasifRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (clasifRangeSpinner == null) {
        break missingId;
      }

      id = R.id.clasifSection;
      TextView clasifSection = ViewBindings.findChildViewById(rootView, id);
      if (clasifSection == null) {
        break missingId;
      }

      id = R.id.clasifTable;
      LinearLayout clasifTable = ViewBindings.findChildViewById(rootView, id);
      if (clasifTable == null) {
        break missingId;
      }

      id = R.id.clasifTableScroll;
      // clasifTable and clasifTableScroll are separate ids and each is checked on its own; finding
      // one says nothing about the other.
      HorizontalScrollView clasifTableScroll = ViewBindings.findChildViewById(rootView, id);
      if (clasifTableScroll == null) {
        break missingId;
      }

      id = R.id.clasifTabs;
      LinearLayout clasifTabs = ViewBindings.findChildViewById(rootView, id);
      if (clasifTabs == null) {
        break missingId;
      }

      id = R.id.clasifTitle;
      TextView clasifTitle = ViewBindings.findChildViewById(rootView, id);
      if (clasifTitle == null) {
        break missingId;
      }

      // Cast, not looked up: the root must itself be a DrawerLayout. Of the nineteen lookups,
      // fifteen run before this cast and four after, so a missing early view is reported before a
      // wrong root type.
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

      // Twenty views plus the root go into the constructor; several neighbours share a type, so a
      // reordered argument would still compile but bind the wrong view.
      return new ActivityClasificacionBinding((DrawerLayout) rootView, btnNextPage, btnPrevPage,
          btnRefresh, clasifBack, clasifInfo, clasifLoading, clasifMyRank, clasifPageInfo,
          clasifRangeRow, clasifRangeSpinner, clasifSection, clasifTable, clasifTableScroll,
          clasifTabs, clasifTitle, drawerLayout, ingameBanner, menuList, menuServerInfo, sideMenu);
    }
    // For a missing clasifTable the message is "Missing required view with ID:
    // com.fenvovex.app:id/clasifTable".
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException propagates out of bind and both inflate overloads; none of them
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
