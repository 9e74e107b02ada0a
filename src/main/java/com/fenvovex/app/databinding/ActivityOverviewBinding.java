/*
 * Ties the widgets of the overview activity layout to typed final fields, so callers reach each
 * view without looking it up themselves. Callers either inflate the layout resource and bind the
 * result, or bind a view tree that already exists. bind looks up each required id in a fixed order
 * and wraps three included avatar blocks in their own binding type. It builds the object only when
 * every lookup succeeds, and otherwise throws NullPointerException naming the id that failed, so a
 * returned instance never holds a null field. The root must be a DrawerLayout; it is kept
 * privately, returned by getRoot, and also stored in the drawerLayout field.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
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

/**
 * The class is final and its constructor private, so the static inflate and bind methods are the
 * only way to get an instance, and each instance holds the views of exactly one tree as found when
 * it was bound.
 */
public final class ActivityOverviewBinding implements ViewBinding {
  /**
   * The top of the bound tree, kept private and exposed through getRoot with its DrawerLayout
   * type, so callers need no cast to use drawer methods on it.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding for an included avatar block rather than a plain view; that block's own views
   * are reached through this object, and the family and player wraps below use the same binding
   * type.
   */
  @NonNull
  public final ViewOverviewAvatarBinding avatarBuildingWrap;

  @NonNull
  public final ViewOverviewAvatarBinding avatarFamilyWrap;

  @NonNull
  public final ViewOverviewAvatarBinding avatarPlayerWrap;

  /**
   * Each badge TextView is looked up on its own, apart from the btnSide FrameLayouts; the binding
   * records no pairing between a badge and a button, so matching them by name is left to the code
   * that uses them.
   */
  @NonNull
  public final TextView badgeSideAttack;

  @NonNull
  public final TextView badgeSideMail;

  @NonNull
  public final TextView badgeSideReports;

  @NonNull
  public final TextView badgeSideTransport;

  /**
   * Declared as TextView, not Button, so only TextView methods are available here without a cast;
   * if the layout used a class that is not a TextView, bind would fail with ClassCastException at
   * the assignment.
   */
  @NonNull
  public final TextView btnGlobalVision;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final FrameLayout btnSideAttack;

  @NonNull
  public final FrameLayout btnSideMail;

  @NonNull
  public final FrameLayout btnSideReports;

  @NonNull
  public final FrameLayout btnSideTransport;

  /**
   * The binding only stores this label and the grid below; it sets no visibility or content on
   * either, so both start in whatever state the layout declares.
   */
  @NonNull
  public final TextView defensesEmpty;

  @NonNull
  public final GridLayout defensesStrip;

  /**
   * The same object as rootView: bind casts the root instead of searching for a child, so this
   * field and getRoot return the identical DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  /**
   * Stored as a bare ListView; the binding sets no adapter, so it shows no rows until one is
   * attached.
   */
  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final TextView overviewCoords;

  @NonNull
  public final TextView overviewFamily;

  @NonNull
  public final TextView overviewPlanet;

  @NonNull
  public final TextView overviewUser;

  @NonNull
  public final TextView pointsBuildings;

  @NonNull
  public final TextView pointsEdi;

  @NonNull
  public final TextView pointsEnt;

  @NonNull
  public final TextView pointsFlo;

  @NonNull
  public final TextView pointsLoyalty;

  @NonNull
  public final TextView pointsTotal;

  @NonNull
  public final TextView queueEntLine;

  @NonNull
  public final TextView queueEntTitle;

  @NonNull
  public final TextView queueHabLine;

  @NonNull
  public final TextView queueHabTitle;

  /**
   * The badge container and its count label are separate fields; setting text on the count view
   * does not change this container's visibility, which has to be set on this field directly.
   */
  @NonNull
  public final LinearLayout queueMisBadgeAttack;

  @NonNull
  public final TextView queueMisBadgeAttackCount;

  @NonNull
  public final LinearLayout queueMisBadgeTransport;

  @NonNull
  public final TextView queueMisBadgeTransportCount;

  @NonNull
  public final TextView queueMisEmpty;

  /**
   * A plain LinearLayout rather than an adapter view, so any rows shown in it are child views
   * added to or removed from this container directly.
   */
  @NonNull
  public final LinearLayout queueMisList;

  @NonNull
  public final TextView queueMisSeeAll;

  @NonNull
  public final TextView queueMisTitle;

  @NonNull
  public final FrameLayout queueMisTitleWrap;

  @NonNull
  public final TextView queueRecLine;

  @NonNull
  public final TextView queueRecTitle;

  @NonNull
  public final TextView queueSegLine;

  @NonNull
  public final TextView queueSegTitle;

  @NonNull
  public final LinearLayout sideActions;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Paired with troopsStrip in the same way as the defenses label and grid: two independent views,
   * with no visibility set by the binding.
   */
  @NonNull
  public final TextView troopsEmpty;

  @NonNull
  public final GridLayout troopsStrip;

  /**
   * Called only from bind, after every lookup has succeeded, so each argument is non-null. Many
   * neighbouring parameters share the TextView type, so a swapped pair would still compile; the
   * argument order in bind must match this list exactly.
   */
  private ActivityOverviewBinding(@NonNull DrawerLayout rootView,
      @NonNull ViewOverviewAvatarBinding avatarBuildingWrap,
      @NonNull ViewOverviewAvatarBinding avatarFamilyWrap,
      @NonNull ViewOverviewAvatarBinding avatarPlayerWrap, @NonNull TextView badgeSideAttack,
      @NonNull TextView badgeSideMail, @NonNull TextView badgeSideReports,
      @NonNull TextView badgeSideTransport, @NonNull TextView btnGlobalVision,
      @NonNull Button btnRefresh, @NonNull FrameLayout btnSideAttack,
      @NonNull FrameLayout btnSideMail, @NonNull FrameLayout btnSideReports,
      @NonNull FrameLayout btnSideTransport, @NonNull TextView defensesEmpty,
      @NonNull GridLayout defensesStrip, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull TextView overviewCoords, @NonNull TextView overviewFamily,
      @NonNull TextView overviewPlanet, @NonNull TextView overviewUser,
      @NonNull TextView pointsBuildings, @NonNull TextView pointsEdi, @NonNull TextView pointsEnt,
      @NonNull TextView pointsFlo, @NonNull TextView pointsLoyalty, @NonNull TextView pointsTotal,
      @NonNull TextView queueEntLine, @NonNull TextView queueEntTitle,
      @NonNull TextView queueHabLine, @NonNull TextView queueHabTitle,
      @NonNull LinearLayout queueMisBadgeAttack, @NonNull TextView queueMisBadgeAttackCount,
      @NonNull LinearLayout queueMisBadgeTransport,
      @NonNull TextView queueMisBadgeTransportCount, @NonNull TextView queueMisEmpty,
      @NonNull LinearLayout queueMisList, @NonNull TextView queueMisSeeAll,
      @NonNull TextView queueMisTitle, @NonNull FrameLayout queueMisTitleWrap,
      @NonNull TextView queueRecLine, @NonNull TextView queueRecTitle,
      @NonNull TextView queueSegLine, @NonNull TextView queueSegTitle,
      @NonNull LinearLayout sideActions, @NonNull LinearLayout sideMenu,
      @NonNull TextView troopsEmpty, @NonNull GridLayout troopsStrip) {
    // Plain assignments with no checks; the non-null guarantee comes from bind having already
    // rejected any missing view before this runs.
    this.rootView = rootView;
    this.avatarBuildingWrap = avatarBuildingWrap;
    this.avatarFamilyWrap = avatarFamilyWrap;
    this.avatarPlayerWrap = avatarPlayerWrap;
    this.badgeSideAttack = badgeSideAttack;
    this.badgeSideMail = badgeSideMail;
    this.badgeSideReports = badgeSideReports;
    this.badgeSideTransport = badgeSideTransport;
    this.btnGlobalVision = btnGlobalVision;
    this.btnRefresh = btnRefresh;
    this.btnSideAttack = btnSideAttack;
    this.btnSideMail = btnSideMail;
    this.btnSideReports = btnSideReports;
    this.btnSideTransport = btnSideTransport;
    this.defensesEmpty = defensesEmpty;
    this.defensesStrip = defensesStrip;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.overviewCoords = overviewCoords;
    this.overviewFamily = overviewFamily;
    this.overviewPlanet = overviewPlanet;
    this.overviewUser = overviewUser;
    this.pointsBuildings = pointsBuildings;
    this.pointsEdi = pointsEdi;
    this.pointsEnt = pointsEnt;
    this.pointsFlo = pointsFlo;
    this.pointsLoyalty = pointsLoyalty;
    this.pointsTotal = pointsTotal;
    this.queueEntLine = queueEntLine;
    this.queueEntTitle = queueEntTitle;
    this.queueHabLine = queueHabLine;
    this.queueHabTitle = queueHabTitle;
    this.queueMisBadgeAttack = queueMisBadgeAttack;
    this.queueMisBadgeAttackCount = queueMisBadgeAttackCount;
    this.queueMisBadgeTransport = queueMisBadgeTransport;
    this.queueMisBadgeTransportCount = queueMisBadgeTransportCount;
    this.queueMisEmpty = queueMisEmpty;
    this.queueMisList = queueMisList;
    this.queueMisSeeAll = queueMisSeeAll;
    this.queueMisTitle = queueMisTitle;
    this.queueMisTitleWrap = queueMisTitleWrap;
    this.queueRecLine = queueRecLine;
    this.queueRecTitle = queueRecTitle;
    this.queueSegLine = queueSegLine;
    this.queueSegTitle = queueSegTitle;
    this.sideActions = sideActions;
    this.sideMenu = sideMenu;
    this.troopsEmpty = troopsEmpty;
    this.troopsStrip = troopsStrip;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Narrows the ViewBinding return type from View to DrawerLayout through a covariant override,
    // so callers get the drawer type without casting.
    return rootView;
  }

  @NonNull
  public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as the three-argument form with a null parent and false, so the non-null parent
    // rule below never applies here; the caller places the returned root, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when it
   * is false, parent may be null and only shapes the layout params of the inflated root.
   */
  @NonNull
  public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets LayoutInflater build LayoutParams for the
    // root from the parent's type while returning the root itself. With true, the parent would
    // come back instead, and the DrawerLayout cast in bind would fail.
    View root = inflater.inflate(R.layout.activity_overview, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws, the root has already been
      // added and stays in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, including one inflated elsewhere. Once the earlier lookups pass, the
   * root is cast to DrawerLayout, so a root of another class fails with ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public static ActivityOverviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup and not changed after it, so when a lookup fails it still holds
    // the id that was not found, and the message after the block is built from it.
    int id;
    // The labelled block gives every failed lookup one exit: break missingId jumps past the return
    // to the throw below, so the only path that returns is the one where all lookups succeed. The
    // first three checks use nested ifs instead of breaks and fall through to the same exit when
    // they fail.
    missingId: {
      id = R.id.avatarBuildingWrap;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches. Only one view is bound per id, so if the layout repeats an id, the first view the
      // search finds is the one kept.
      View avatarBuildingWrap = ViewBindings.findChildViewById(rootView, id);
      if (avatarBuildingWrap != null) {
        // This bind runs before the next id is searched, so anything it throws surfaces ahead of
        // the checks on all later views.
        ViewOverviewAvatarBinding avatarBuildingWrapBinding = ViewOverviewAvatarBinding.bind(avatarBuildingWrap);
        id = R.id.avatarFamilyWrap;
        View avatarFamilyWrap = ViewBindings.findChildViewById(rootView, id);
        if (avatarFamilyWrap != null) {
          ViewOverviewAvatarBinding avatarFamilyWrapBinding = ViewOverviewAvatarBinding.bind(avatarFamilyWrap);
          id = R.id.avatarPlayerWrap;
          View avatarPlayerWrap = ViewBindings.findChildViewById(rootView, id);
          if (avatarPlayerWrap != null) {
            ViewOverviewAvatarBinding avatarPlayerWrapBinding = ViewOverviewAvatarBinding.bind(avatarPlayerWrap);
            // From here each lookup follows one pattern: set id, search, break on null. For
            // example, if badgeSideMail is absent, id still holds R.id.badgeSideMail when the
            // break reaches the throw, and no later id is searched.
            id = R.id.badgeSideAttack;
            TextView badgeSideAttack = ViewBindings.findChildViewById(rootView, id);
            if (badgeSideAttack == null) {
              break missingId;
            }

            id = R.id.badgeSideMail;
            TextView badgeSideMail = ViewBindings.findChildViewById(rootView, id);
            if (badgeSideMail == null) {
              break missingId;
            }

            id = R.id.badgeSideReports;
            TextView badgeSideReports = ViewBindings.findChildViewById(rootView, id);
            if (badgeSideReports == null) {
              break missingId;
            }

            id = R.id.badgeSideTransport;
            TextView badgeSideTransport = ViewBindings.findChildViewById(rootView, id);
            if (badgeSideTransport == null) {
              break missingId;
            }

            id = R.id.btnGlobalVision;
            TextView btnGlobalVision = ViewBindings.findChildViewById(rootView, id);
            if (btnGlobalVision == null) {
              break missingId;
            }

            id = R.id.btnRefresh;
            // The generic result of findChildViewById takes the declared variable type here; a
            // view with this id but of another class throws ClassCastException at this assignment
            // instead of reaching the missing-view message.
            Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
              break missingId;
            }

            id = R.id.btnSideAttack;
            FrameLayout btnSideAttack = ViewBindings.findChildViewById(rootView, id);
            if (btnSideAttack == null) {
              break missingId;
            }

            id = R.id.btnSideMail;
            FrameLayout btnSideMail = ViewBindings.findChildViewById(rootView, id);
            if (btnSideMail == null) {
              break missingId;
            }

            id = R.id.btnSideReports;
            FrameLayout btnSideReports = ViewBindings.findChildViewById(rootView, id);
            if (btnSideReports == null) {
              break missingId;
            }

            id = R.id.btnSideTransport;
            FrameLayout btnSideTransport = ViewBindings.findChildViewById(rootView, id);
            if (btnSideTransport == null) {
              break missingId;
            }

            id = R.id.defensesEmpty;
            TextView defensesEmpty = ViewBindings.findChildViewById(rootView, id);
            if (defensesEmpty == null) {
              break missingId;
            }

            id = R.id.defensesStrip;
            GridLayout defensesStrip = ViewBindings.findChildViewById(rootView, id);
            if (defensesStrip == null) {
              break missingId;
            }

            // The root is cast rather than searched, because findChildViewById looks only below
            // the root. No lookup happens, so id keeps the previous value; if the root is not a
            // DrawerLayout, the cast throws before id matters.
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

            id = R.id.overviewCoords;
            TextView overviewCoords = ViewBindings.findChildViewById(rootView, id);
            if (overviewCoords == null) {
              break missingId;
            }

            id = R.id.overviewFamily;
            TextView overviewFamily = ViewBindings.findChildViewById(rootView, id);
            if (overviewFamily == null) {
              break missingId;
            }

            id = R.id.overviewPlanet;
            TextView overviewPlanet = ViewBindings.findChildViewById(rootView, id);
            if (overviewPlanet == null) {
              break missingId;
            }

            id = R.id.overviewUser;
            TextView overviewUser = ViewBindings.findChildViewById(rootView, id);
            if (overviewUser == null) {
              break missingId;
            }

            id = R.id.pointsBuildings;
            TextView pointsBuildings = ViewBindings.findChildViewById(rootView, id);
            if (pointsBuildings == null) {
              break missingId;
            }

            id = R.id.pointsEdi;
            TextView pointsEdi = ViewBindings.findChildViewById(rootView, id);
            if (pointsEdi == null) {
              break missingId;
            }

            id = R.id.pointsEnt;
            TextView pointsEnt = ViewBindings.findChildViewById(rootView, id);
            if (pointsEnt == null) {
              break missingId;
            }

            id = R.id.pointsFlo;
            TextView pointsFlo = ViewBindings.findChildViewById(rootView, id);
            if (pointsFlo == null) {
              break missingId;
            }

            id = R.id.pointsLoyalty;
            TextView pointsLoyalty = ViewBindings.findChildViewById(rootView, id);
            if (pointsLoyalty == null) {
              break missingId;
            }

            id = R.id.pointsTotal;
            TextView pointsTotal = ViewBindings.findChildViewById(rootView, id);
            if (pointsTotal == null) {
              break missingId;
            }

            id = R.id.queueEntLine;
            TextView queueEntLine = ViewBindings.findChildViewById(rootView, id);
            if (queueEntLine == null) {
              break missingId;
            }

            id = R.id.queueEntTitle;
            TextView queueEntTitle = ViewBindings.findChildViewById(rootView, id);
            if (queueEntTitle == null) {
              break missingId;
            }

            id = R.id.queueHabLine;
            TextView queueHabLine = ViewBindings.findChildViewById(rootView, id);
            if (queueHabLine == null) {
              break missingId;
            }

            id = R.id.queueHabTitle;
            TextView queueHabTitle = ViewBindings.findChildViewById(rootView, id);
            if (queueHabTitle == null) {
              break missingId;
            }

            id = R.id.queueMisBadgeAttack;
            LinearLayout queueMisBadgeAttack = ViewBindings.findChildViewById(rootView, id);
            if (queueMisBadgeAttack == null) {
              break missingId;
            }

            id = R.id.queueMisBadgeAttackCount;
            TextView queueMisBadgeAttackCount = ViewBindings.findChildViewById(rootView, id);
            if (queueMisBadgeAttackCount == null) {
              break missingId;
            }

            id = R.id.queueMisBadgeTransport;
            LinearLayout queueMisBadgeTransport = ViewBindings.findChildViewById(rootView, id);
            if (queueMisBadgeTransport == null) {
              break missingId;
            }

            id = R.id.queueMisBadgeTransportCount;
            TextView queueMisBadgeTransportCount = ViewBindings.findChildViewById(rootView, id);
            if (queueMisBadgeTransportCount == null) {
              break missingId;
            }

            id = R.id.queueMisEmpty;
            TextView queueMisEmpty = ViewBindings.findChildViewById(rootView, id);
            if (queueMisEmpty == null) {
              break missingId;
            }

            // Found and stored like the text views around it; the binding checks only that a view
            // with this id exists and adds no children to it.
            id = R.id.queueMisList;
            LinearLayout queueMisList = ViewBindings.findChildViewById(rootView, id);
            if (queueMisList == null) {
              break missingId;
            }

            id = R.id.queueMisSeeAll;
            TextView queueMisSeeAll = ViewBindings.findChildViewById(rootView, id);
            if (queueMisSeeAll == null) {
              break missingId;
            }

            id = R.id.queueMisTitle;
            TextView queueMisTitle = ViewBindings.findChildViewById(rootView, id);
            if (queueMisTitle == null) {
              break missingId;
            }

            id = R.id.queueMisTitleWrap;
            FrameLayout queueMisTitleWrap = ViewBindings.findChildViewById(rootView, id);
            if (queueMisTitleWrap == null) {
              break missingId;
            }

            id = R.id.queueRecLine;
            TextView queueRecLine = ViewBindings.findChildViewById(rootView, id);
            if (queueRecLine == null) {
              break missingId;
            }

            id = R.id.queueRecTitle;
            TextView queueRecTitle = ViewBindings.findChildViewById(rootView, id);
            if (queueRecTitle == null) {
              break missingId;
            }

            id = R.id.queueSegLine;
            TextView queueSegLine = ViewBindings.findChildViewById(rootView, id);
            if (queueSegLine == null) {
              break missingId;
            }

            id = R.id.queueSegTitle;
            TextView queueSegTitle = ViewBindings.findChildViewById(rootView, id);
            if (queueSegTitle == null) {
              break missingId;
            }

            // The last few lookups work the same way; a missing sideActions, sideMenu, troopsEmpty
            // or troopsStrip ends the search with that id reported.
            id = R.id.sideActions;
            LinearLayout sideActions = ViewBindings.findChildViewById(rootView, id);
            if (sideActions == null) {
              break missingId;
            }

            id = R.id.sideMenu;
            LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
            if (sideMenu == null) {
              break missingId;
            }

            id = R.id.troopsEmpty;
            TextView troopsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (troopsEmpty == null) {
              break missingId;
            }

            id = R.id.troopsStrip;
            GridLayout troopsStrip = ViewBindings.findChildViewById(rootView, id);
            if (troopsStrip == null) {
              break missingId;
            }

            // Reached only when no break was taken, so every argument is non-null. rootView is
            // cast to DrawerLayout again for the first argument, giving the same object as
            // drawerLayout.
            return new ActivityOverviewBinding((DrawerLayout) rootView, avatarBuildingWrapBinding,
                avatarFamilyWrapBinding, avatarPlayerWrapBinding, badgeSideAttack, badgeSideMail,
                badgeSideReports, badgeSideTransport, btnGlobalVision, btnRefresh, btnSideAttack,
                btnSideMail, btnSideReports, btnSideTransport, defensesEmpty, defensesStrip,
                drawerLayout, ingameBanner, menuList, menuServerInfo, overviewCoords,
                overviewFamily, overviewPlanet, overviewUser, pointsBuildings, pointsEdi, pointsEnt,
                pointsFlo, pointsLoyalty, pointsTotal, queueEntLine, queueEntTitle, queueHabLine,
                queueHabTitle, queueMisBadgeAttack, queueMisBadgeAttackCount, queueMisBadgeTransport,
                queueMisBadgeTransportCount, queueMisEmpty, queueMisList, queueMisSeeAll,
                queueMisTitle, queueMisTitleWrap, queueRecLine, queueRecTitle, queueSegLine,
                queueSegTitle, sideActions, sideMenu, troopsEmpty, troopsStrip);
          }
        }
      }
    }
    // getResourceName gives the full name in package:type/entry form. For example, if the button
    // is absent the message ends with "com.fenvovex.app:id/btnRefresh", which points
    // straight at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate or bind see it at that call, before
    // any field can be used, with the resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
