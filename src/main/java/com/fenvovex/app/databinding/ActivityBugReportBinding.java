/*
 * Binds the views of the activity_bug_report layout to typed fields: two EditTexts, one Button,
 * ten TextViews, three LinearLayouts, an ImageView, a ListView and the DrawerLayout root. inflate
 * creates the tree from the layout resource and hands its root to bind. bind resolves eighteen
 * child ids one after another and takes the root as the DrawerLayout. Only then does it call the
 * private constructor. Any absent id stops bind right there with a NullPointerException naming it,
 * so a binding is never partly filled.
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

public final class ActivityBugReportBinding implements ViewBinding {
  /**
   * The root the layout resource produced; getRoot returns it and drawerLayout refers to the same
   * object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnSendBug;

  @NonNull
  public final TextView bugEmpty;

  /**
   * This EditText and bugInputSubject are the layout's only EditText views; this class only holds
   * them and never reads or writes their text.
   */
  @NonNull
  public final EditText bugInputMessage;

  @NonNull
  public final EditText bugInputSubject;

  @NonNull
  public final TextView bugIntro;

  /**
   * A LinearLayout holds its child views directly and has no adapter, unlike the ListView in
   * menuList.
   */
  @NonNull
  public final LinearLayout bugList;

  @NonNull
  public final TextView bugListHint;

  @NonNull
  public final TextView bugListTitle;

  @NonNull
  public final LinearLayout bugLoading;

  @NonNull
  public final TextView bugMessageLabel;

  @NonNull
  public final TextView bugPlayerLabel;

  @NonNull
  public final TextView bugPlayerValue;

  @NonNull
  public final TextView bugSubjectLabel;

  @NonNull
  public final TextView bugTitle;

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
   * Ten of these parameters are TextViews, so swapping two of them in bind's call would still
   * compile and would silently bind views to the wrong fields; the call's argument order must
   * follow this list.
   */
  private ActivityBugReportBinding(@NonNull DrawerLayout rootView, @NonNull Button btnSendBug,
      @NonNull TextView bugEmpty, @NonNull EditText bugInputMessage,
      @NonNull EditText bugInputSubject, @NonNull TextView bugIntro, @NonNull LinearLayout bugList,
      @NonNull TextView bugListHint, @NonNull TextView bugListTitle,
      @NonNull LinearLayout bugLoading, @NonNull TextView bugMessageLabel,
      @NonNull TextView bugPlayerLabel, @NonNull TextView bugPlayerValue,
      @NonNull TextView bugSubjectLabel, @NonNull TextView bugTitle,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnSendBug = btnSendBug;
    this.bugEmpty = bugEmpty;
    this.bugInputMessage = bugInputMessage;
    this.bugInputSubject = bugInputSubject;
    this.bugIntro = bugIntro;
    this.bugList = bugList;
    this.bugListHint = bugListHint;
    this.bugListTitle = bugListTitle;
    this.bugLoading = bugLoading;
    this.bugMessageLabel = bugMessageLabel;
    this.bugPlayerLabel = bugPlayerLabel;
    this.bugPlayerValue = bugPlayerValue;
    this.bugSubjectLabel = bugSubjectLabel;
    this.bugTitle = bugTitle;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Typed as DrawerLayout, so callers can work with the drawer without casting.
    return rootView;
  }

  @NonNull
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false: the root gets no parent layout params and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than the parent, which
    // bind needs for its DrawerLayout cast; parent is used only for layout params here.
    View root = inflater.inflate(R.layout.activity_bug_report, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBugReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSendBug;
      // The result is typed by the assignment, so a view with this id that is not a Button throws
      // ClassCastException here instead of reaching the break.
      Button btnSendBug = ViewBindings.findChildViewById(rootView, id);
      if (btnSendBug == null) {
        break missingId;
      }

      id = R.id.bugEmpty;
      TextView bugEmpty = ViewBindings.findChildViewById(rootView, id);
      if (bugEmpty == null) {
        break missingId;
      }

      id = R.id.bugInputMessage;
      // Like every lookup, this searches only under rootView, so a view with this id elsewhere on
      // screen is not found.
      EditText bugInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (bugInputMessage == null) {
        break missingId;
      }

      id = R.id.bugInputSubject;
      EditText bugInputSubject = ViewBindings.findChildViewById(rootView, id);
      if (bugInputSubject == null) {
        break missingId;
      }

      id = R.id.bugIntro;
      TextView bugIntro = ViewBindings.findChildViewById(rootView, id);
      if (bugIntro == null) {
        break missingId;
      }

      id = R.id.bugList;
      LinearLayout bugList = ViewBindings.findChildViewById(rootView, id);
      if (bugList == null) {
        break missingId;
      }

      id = R.id.bugListHint;
      TextView bugListHint = ViewBindings.findChildViewById(rootView, id);
      if (bugListHint == null) {
        break missingId;
      }

      id = R.id.bugListTitle;
      TextView bugListTitle = ViewBindings.findChildViewById(rootView, id);
      if (bugListTitle == null) {
        break missingId;
      }

      id = R.id.bugLoading;
      LinearLayout bugLoading = ViewBindings.findChildViewById(rootView, id);
      if (bugLoading == null) {
        break missingId;
      }

      id = R.id.bugMessageLabel;
      TextView bugMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (bugMessageLabel == null) {
        break missingId;
      }

      id = R.id.bugPlayerLabel;
      TextView bugPlayerLabel = ViewBindings.findChildViewById(rootView, id);
      if (bugPlayerLabel == null) {
        break missingId;
      }

      id = R.id.bugPlayerValue;
      TextView bugPlayerValue = ViewBindings.findChildViewById(rootView, id);
      if (bugPlayerValue == null) {
        break missingId;
      }

      id = R.id.bugSubjectLabel;
      TextView bugSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (bugSubjectLabel == null) {
        break missingId;
      }

      id = R.id.bugTitle;
      TextView bugTitle = ViewBindings.findChildViewById(rootView, id);
      if (bugTitle == null) {
        break missingId;
      }

      // The root is used as is, with no lookup and no id update; if the layout root is not a
      // DrawerLayout this throws ClassCastException before the remaining four lookups run.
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

      // Reached only after all eighteen lookups succeed; rootView is cast again, giving the same
      // object already held in drawerLayout.
      return new ActivityBugReportBinding((DrawerLayout) rootView, btnSendBug, bugEmpty,
          bugInputMessage, bugInputSubject, bugIntro, bugList, bugListHint, bugListTitle, bugLoading,
          bugMessageLabel, bugPlayerLabel, bugPlayerValue, bugSubjectLabel, bugTitle, drawerLayout,
          ingameBanner, menuList, menuServerInfo, sideMenu);
    }
    // getResourceName gives the full name, so a missing title reads "Missing required view with
    // ID: com.fenvovex.app:id/bugTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a null or partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
