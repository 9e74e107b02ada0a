/*
 * Holds typed references to every required view of the activity_sugerencias layout: three buttons,
 * two EditText inputs, several TextViews and LinearLayouts, and the drawer and menu views. inflate
 * creates the tree, adding it to a parent only on request, and always finishes in bind. bind walks
 * the ids in a fixed order, breaking out of a labeled block at the first view it cannot find and
 * turning that id into the text of a NullPointerException. Once every view is present, the private
 * constructor stores all references in final fields. The root DrawerLayout appears both as
 * rootView and as drawerLayout.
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

public final class ActivitySugerenciasBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnNextPage;

  @NonNull
  public final Button btnPrevPage;

  @NonNull
  public final Button btnSendSuggestion;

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

  @NonNull
  public final TextView sugBodyLabel;

  @NonNull
  public final TextView sugEmpty;

  @NonNull
  public final LinearLayout sugFilters;

  /**
   * Typed as EditText, so callers can read and edit the entered text without casting; bind fails
   * if the view with this id cannot be found.
   */
  @NonNull
  public final EditText sugInputBody;

  @NonNull
  public final EditText sugInputTitle;

  @NonNull
  public final TextView sugIntro;

  @NonNull
  public final LinearLayout sugList;

  @NonNull
  public final TextView sugListTitle;

  @NonNull
  public final LinearLayout sugLoading;

  @NonNull
  public final LinearLayout sugPager;

  @NonNull
  public final TextView sugTitle;

  @NonNull
  public final TextView sugTitleLabel;

  private ActivitySugerenciasBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnNextPage, @NonNull Button btnPrevPage,
      @NonNull Button btnSendSuggestion, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu,
      @NonNull TextView sugBodyLabel, @NonNull TextView sugEmpty,
      @NonNull LinearLayout sugFilters, @NonNull EditText sugInputBody,
      @NonNull EditText sugInputTitle, @NonNull TextView sugIntro, @NonNull LinearLayout sugList,
      @NonNull TextView sugListTitle, @NonNull LinearLayout sugLoading,
      @NonNull LinearLayout sugPager, @NonNull TextView sugTitle,
      @NonNull TextView sugTitleLabel) {
    this.rootView = rootView;
    this.btnNextPage = btnNextPage;
    this.btnPrevPage = btnPrevPage;
    this.btnSendSuggestion = btnSendSuggestion;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
    this.sugBodyLabel = sugBodyLabel;
    this.sugEmpty = sugEmpty;
    this.sugFilters = sugFilters;
    this.sugInputBody = sugInputBody;
    this.sugInputTitle = sugInputTitle;
    this.sugIntro = sugIntro;
    this.sugList = sugList;
    this.sugListTitle = sugListTitle;
    this.sugLoading = sugLoading;
    this.sugPager = sugPager;
    this.sugTitle = sugTitle;
    this.sugTitleLabel = sugTitleLabel;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySugerenciasBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, no attaching, so the caller places the returned root itself,
    // for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySugerenciasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when a parent is supplied; the parent only
    // shapes layout params. Attaching is done by hand just below, and only when asked.
    View root = inflater.inflate(R.layout.activity_sugerencias, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException before any view is bound.
      parent.addView(root);
    }
    // Every inflated tree goes through the same checks as an externally supplied one, so both
    // paths fail the same way on a missing view.
    return bind(root);
  }

  @NonNull
  public static ActivitySugerenciasBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block; the last tried id is reported below.
    int id;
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

      id = R.id.btnSendSuggestion;
      Button btnSendSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnSendSuggestion == null) {
        break missingId;
      }

      // The drawer is the root itself, not a child. If the root is some other view type, this cast
      // throws ClassCastException, but only once all three buttons have been found.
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

      id = R.id.sugBodyLabel;
      TextView sugBodyLabel = ViewBindings.findChildViewById(rootView, id);
      if (sugBodyLabel == null) {
        break missingId;
      }

      id = R.id.sugEmpty;
      TextView sugEmpty = ViewBindings.findChildViewById(rootView, id);
      if (sugEmpty == null) {
        break missingId;
      }

      id = R.id.sugFilters;
      LinearLayout sugFilters = ViewBindings.findChildViewById(rootView, id);
      if (sugFilters == null) {
        break missingId;
      }

      id = R.id.sugInputBody;
      EditText sugInputBody = ViewBindings.findChildViewById(rootView, id);
      if (sugInputBody == null) {
        break missingId;
      }

      id = R.id.sugInputTitle;
      EditText sugInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (sugInputTitle == null) {
        break missingId;
      }

      id = R.id.sugIntro;
      TextView sugIntro = ViewBindings.findChildViewById(rootView, id);
      if (sugIntro == null) {
        break missingId;
      }

      id = R.id.sugList;
      LinearLayout sugList = ViewBindings.findChildViewById(rootView, id);
      if (sugList == null) {
        break missingId;
      }

      id = R.id.sugListTitle;
      TextView sugListTitle = ViewBindings.findChildViewById(rootView, id);
      if (sugListTitle == null) {
        break missingId;
      }

      id = R.id.sugLoading;
      LinearLayout sugLoading = ViewBindings.findChildViewById(rootView, id);
      if (sugLoading == null) {
        break missingId;
      }

      id = R.id.sugPager;
      LinearLayout sugPager = ViewBindings.findChildViewById(rootView, id);
      if (sugPager == null) {
        break missingId;
      }

      id = R.id.sugTitle;
      TextView sugTitle = ViewBindings.findChildViewById(rootView, id);
      if (sugTitle == null) {
        break missingId;
      }

      id = R.id.sugTitleLabel;
      TextView sugTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (sugTitleLabel == null) {
        break missingId;
      }

      // Only reached when nothing broke out of the block; rootView is passed twice in effect, once
      // directly and once as drawerLayout.
      return new ActivitySugerenciasBinding((DrawerLayout) rootView, btnNextPage, btnPrevPage,
          btnSendSuggestion, drawerLayout, ingameBanner, menuList, menuServerInfo, sideMenu,
          sugBodyLabel, sugEmpty, sugFilters, sugInputBody, sugInputTitle, sugIntro, sugList,
          sugListTitle, sugLoading, sugPager, sugTitle, sugTitleLabel);
    }
    // id holds the id that failed, and getResourceName turns it into a readable name ending in id/
    // followed by the entry, such as id/sugList, which the thrown message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
