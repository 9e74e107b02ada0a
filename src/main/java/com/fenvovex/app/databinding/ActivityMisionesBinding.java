/*
 * Collects the views of the activity_misiones layout into one object of final, typed fields, so
 * callers reach each widget without looking it up again. Both inflate methods end in bind, and
 * bind can also be called directly on a root that is already inflated. bind resolves 29 child
 * views by resource id in a fixed order and passes them to the private constructor, so an instance
 * exists only when every one of them was found. The root must be a DrawerLayout and is held twice:
 * privately for getRoot and publicly as drawerLayout.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

/**
 * Each public field is assigned once, in the constructor, and keeps pointing at the view instance
 * bind found; nothing here searches the hierarchy again, so a view later removed or replaced in
 * the tree is still the one referenced here.
 */
public final class ActivityMisionesBinding implements ViewBinding {
  /**
   * The same object as drawerLayout; both come from the single rootView passed to bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnMisionesSend;

  @NonNull
  public final Button btnRefresh;

  /**
   * Not found by id: bind takes it by casting the root, so it is always identical to what getRoot
   * returns.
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
  public final Spinner misionesBuildingSpinner;

  @NonNull
  public final EditText misionesCoordCity;

  @NonNull
  public final EditText misionesCoordDistrict;

  @NonNull
  public final EditText misionesCoordSlot;

  @NonNull
  public final TextView misionesLinkTroops;

  @NonNull
  public final Spinner misionesMissionSpinner;

  @NonNull
  public final TextView misionesMoveEmpty;

  @NonNull
  public final TextView misionesMovePanelTitle;

  @NonNull
  public final LinearLayout misionesMovementsList;

  @NonNull
  public final LinearLayout misionesMovimientosPanel;

  @NonNull
  public final LinearLayout misionesPlanificarPanel;

  @NonNull
  public final LinearLayout misionesResourcesBlock;

  @NonNull
  public final LinearLayout misionesStatsBlock;

  @NonNull
  public final TextView misionesStatsText;

  @NonNull
  public final TextView misionesStatus;

  @NonNull
  public final LinearLayout misionesTroopsList;

  @NonNull
  public final TextView misionesVacation;

  @NonNull
  public final LinearLayout sideMenu;

  @NonNull
  public final Button tabMoveAll;

  @NonNull
  public final Button tabMoveEnemy;

  @NonNull
  public final Button tabMoveOwn;

  @NonNull
  public final Button tabMoveReturn;

  @NonNull
  public final Button tabMovimientos;

  @NonNull
  public final Button tabPlanificar;

  /**
   * Private, so bind is the only way to build an instance; by the time it runs, every argument has
   * already passed a null check or, for the root, a cast.
   */
  private ActivityMisionesBinding(@NonNull DrawerLayout rootView, @NonNull Button btnMisionesSend,
      @NonNull Button btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull Spinner misionesBuildingSpinner, @NonNull EditText misionesCoordCity,
      @NonNull EditText misionesCoordDistrict, @NonNull EditText misionesCoordSlot,
      @NonNull TextView misionesLinkTroops, @NonNull Spinner misionesMissionSpinner,
      @NonNull TextView misionesMoveEmpty, @NonNull TextView misionesMovePanelTitle,
      @NonNull LinearLayout misionesMovementsList, @NonNull LinearLayout misionesMovimientosPanel,
      @NonNull LinearLayout misionesPlanificarPanel, @NonNull LinearLayout misionesResourcesBlock,
      @NonNull LinearLayout misionesStatsBlock, @NonNull TextView misionesStatsText,
      @NonNull TextView misionesStatus, @NonNull LinearLayout misionesTroopsList,
      @NonNull TextView misionesVacation, @NonNull LinearLayout sideMenu,
      @NonNull Button tabMoveAll, @NonNull Button tabMoveEnemy, @NonNull Button tabMoveOwn,
      @NonNull Button tabMoveReturn, @NonNull Button tabMovimientos, @NonNull Button tabPlanificar) {
    this.rootView = rootView;
    this.btnMisionesSend = btnMisionesSend;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.misionesBuildingSpinner = misionesBuildingSpinner;
    this.misionesCoordCity = misionesCoordCity;
    this.misionesCoordDistrict = misionesCoordDistrict;
    this.misionesCoordSlot = misionesCoordSlot;
    this.misionesLinkTroops = misionesLinkTroops;
    this.misionesMissionSpinner = misionesMissionSpinner;
    this.misionesMoveEmpty = misionesMoveEmpty;
    this.misionesMovePanelTitle = misionesMovePanelTitle;
    this.misionesMovementsList = misionesMovementsList;
    this.misionesMovimientosPanel = misionesMovimientosPanel;
    this.misionesPlanificarPanel = misionesPlanificarPanel;
    this.misionesResourcesBlock = misionesResourcesBlock;
    this.misionesStatsBlock = misionesStatsBlock;
    this.misionesStatsText = misionesStatsText;
    this.misionesStatus = misionesStatus;
    this.misionesTroopsList = misionesTroopsList;
    this.misionesVacation = misionesVacation;
    this.sideMenu = sideMenu;
    this.tabMoveAll = tabMoveAll;
    this.tabMoveEnemy = tabMoveEnemy;
    this.tabMoveOwn = tabMoveOwn;
    this.tabMoveReturn = tabMoveReturn;
    this.tabMovimientos = tabMovimientos;
    this.tabPlanificar = tabPlanificar;
  }

  /**
   * Lets a caller install the whole inflated hierarchy at once, for example as an activity's
   * content view.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and is not attached
   * anywhere; the caller decides where it goes.
   */
  @NonNull
  public static ActivityMisionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params for the root; attachment is done
   * separately below. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityMisionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, whatever attachToParent says, so the root is
    // added at most once, by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_misiones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object refers to views that are already in
    // the parent when one was requested.
    return bind(root);
  }

  /**
   * Walks the required ids in order and stops at the first child that cannot be found; the id that
   * failed is kept in the variable id so the error can name it. For example, if
   * misionesCoordDistrict is absent, the first seven lookups succeed, id is left as
   * R.id.misionesCoordDistrict, and the message ends with that id's full resource name.
   */
  @NonNull
  public static ActivityMisionesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block early by break is the only path to the exception below; reaching its end
    // always returns a complete binding.
    missingId: {
      // id is written before each lookup so that, on a break, it always holds the id of the view
      // that was missing.
      id = R.id.btnMisionesSend;
      // findChildViewById searches the descendants of rootView; a null result means no view in the
      // tree has this id.
      Button btnMisionesSend = ViewBindings.findChildViewById(rootView, id);
      if (btnMisionesSend == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is used, and a root of any other type fails
      // this cast with a ClassCastException before any later view is searched.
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

      id = R.id.misionesBuildingSpinner;
      Spinner misionesBuildingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (misionesBuildingSpinner == null) {
        break missingId;
      }

      id = R.id.misionesCoordCity;
      EditText misionesCoordCity = ViewBindings.findChildViewById(rootView, id);
      if (misionesCoordCity == null) {
        break missingId;
      }

      id = R.id.misionesCoordDistrict;
      EditText misionesCoordDistrict = ViewBindings.findChildViewById(rootView, id);
      if (misionesCoordDistrict == null) {
        break missingId;
      }

      id = R.id.misionesCoordSlot;
      EditText misionesCoordSlot = ViewBindings.findChildViewById(rootView, id);
      if (misionesCoordSlot == null) {
        break missingId;
      }

      id = R.id.misionesLinkTroops;
      TextView misionesLinkTroops = ViewBindings.findChildViewById(rootView, id);
      if (misionesLinkTroops == null) {
        break missingId;
      }

      id = R.id.misionesMissionSpinner;
      Spinner misionesMissionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (misionesMissionSpinner == null) {
        break missingId;
      }

      id = R.id.misionesMoveEmpty;
      TextView misionesMoveEmpty = ViewBindings.findChildViewById(rootView, id);
      if (misionesMoveEmpty == null) {
        break missingId;
      }

      id = R.id.misionesMovePanelTitle;
      TextView misionesMovePanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (misionesMovePanelTitle == null) {
        break missingId;
      }

      id = R.id.misionesMovementsList;
      LinearLayout misionesMovementsList = ViewBindings.findChildViewById(rootView, id);
      if (misionesMovementsList == null) {
        break missingId;
      }

      id = R.id.misionesMovimientosPanel;
      LinearLayout misionesMovimientosPanel = ViewBindings.findChildViewById(rootView, id);
      if (misionesMovimientosPanel == null) {
        break missingId;
      }

      id = R.id.misionesPlanificarPanel;
      LinearLayout misionesPlanificarPanel = ViewBindings.findChildViewById(rootView, id);
      if (misionesPlanificarPanel == null) {
        break missingId;
      }

      id = R.id.misionesResourcesBlock;
      LinearLayout misionesResourcesBlock = ViewBindings.findChildViewById(rootView, id);
      if (misionesResourcesBlock == null) {
        break missingId;
      }

      id = R.id.misionesStatsBlock;
      LinearLayout misionesStatsBlock = ViewBindings.findChildViewById(rootView, id);
      if (misionesStatsBlock == null) {
        break missingId;
      }

      id = R.id.misionesStatsText;
      TextView misionesStatsText = ViewBindings.findChildViewById(rootView, id);
      if (misionesStatsText == null) {
        break missingId;
      }

      id = R.id.misionesStatus;
      TextView misionesStatus = ViewBindings.findChildViewById(rootView, id);
      if (misionesStatus == null) {
        break missingId;
      }

      id = R.id.misionesTroopsList;
      LinearLayout misionesTroopsList = ViewBindings.findChildViewById(rootView, id);
      if (misionesTroopsList == null) {
        break missingId;
      }

      id = R.id.misionesVacation;
      TextView misionesVacation = ViewBindings.findChildViewById(rootView, id);
      if (misionesVacation == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      id = R.id.tabMoveAll;
      Button tabMoveAll = ViewBindings.findChildViewById(rootView, id);
      if (tabMoveAll == null) {
        break missingId;
      }

      id = R.id.tabMoveEnemy;
      Button tabMoveEnemy = ViewBindings.findChildViewById(rootView, id);
      if (tabMoveEnemy == null) {
        break missingId;
      }

      id = R.id.tabMoveOwn;
      Button tabMoveOwn = ViewBindings.findChildViewById(rootView, id);
      if (tabMoveOwn == null) {
        break missingId;
      }

      id = R.id.tabMoveReturn;
      Button tabMoveReturn = ViewBindings.findChildViewById(rootView, id);
      if (tabMoveReturn == null) {
        break missingId;
      }

      id = R.id.tabMovimientos;
      Button tabMovimientos = ViewBindings.findChildViewById(rootView, id);
      if (tabMovimientos == null) {
        break missingId;
      }

      id = R.id.tabPlanificar;
      Button tabPlanificar = ViewBindings.findChildViewById(rootView, id);
      if (tabPlanificar == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field; it is the same object as
      // drawerLayout.
      return new ActivityMisionesBinding((DrawerLayout) rootView, btnMisionesSend, btnRefresh,
          drawerLayout, ingameBanner, menuList, menuServerInfo, misionesBuildingSpinner,
          misionesCoordCity, misionesCoordDistrict, misionesCoordSlot, misionesLinkTroops,
          misionesMissionSpinner, misionesMoveEmpty, misionesMovePanelTitle, misionesMovementsList,
          misionesMovimientosPanel, misionesPlanificarPanel, misionesResourcesBlock,
          misionesStatsBlock, misionesStatsText, misionesStatus, misionesTroopsList,
          misionesVacation, sideMenu, tabMoveAll, tabMoveEnemy, tabMoveOwn, tabMoveReturn,
          tabMovimientos, tabPlanificar);
    }
    // Turns the numeric id that failed into its readable resource name, in package:type/entry
    // form, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // One exception type covers every missing view, and no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
