/*
 * Holds typed references to the views of the activity_familia layout, whose root is a
 * DrawerLayout, so screen code can reach its widgets without its own findViewById calls. The
 * inflate overloads build the view tree and hand it to bind. bind looks up 21 child IDs in a fixed
 * order, casts the root, and returns an instance only when every lookup succeeds. Otherwise it
 * throws, naming the first ID it could not find. After construction every public field is non-null
 * and final, so the binding never changes which views it points at.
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

public final class ActivityFamiliaBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, because bind passes the root view into both constructor slots;
   * getRoot reads this copy.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnFamiliaWrite;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView familiaApplicationsStrip;

  @NonNull
  public final LinearLayout familiaContentBlock;

  @NonNull
  public final TextView familiaDescription;

  @NonNull
  public final LinearLayout familiaFooterLinks;

  @NonNull
  public final ImageView familiaLogo;

  @NonNull
  public final LinearLayout familiaManageLinks;

  @NonNull
  public final EditText familiaMessageInput;

  @NonNull
  public final LinearLayout familiaMessagesBlock;

  /**
   * A LinearLayout rather than a ListView, so it has no adapter and any message rows must be added
   * to it as child views.
   */
  @NonNull
  public final LinearLayout familiaMessagesList;

  @NonNull
  public final LinearLayout familiaNewMessageBlock;

  @NonNull
  public final LinearLayout familiaNoFamilyBlock;

  @NonNull
  public final TextView familiaNoFamilyText;

  @NonNull
  public final TextView familiaNoLogoText;

  @NonNull
  public final LinearLayout familiaStatsTable;

  @NonNull
  public final TextView familiaStatus;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned a view.
   */
  private ActivityFamiliaBinding(@NonNull DrawerLayout rootView, @NonNull Button btnFamiliaWrite,
      @NonNull Button btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView familiaApplicationsStrip, @NonNull LinearLayout familiaContentBlock,
      @NonNull TextView familiaDescription, @NonNull LinearLayout familiaFooterLinks,
      @NonNull ImageView familiaLogo, @NonNull LinearLayout familiaManageLinks,
      @NonNull EditText familiaMessageInput, @NonNull LinearLayout familiaMessagesBlock,
      @NonNull LinearLayout familiaMessagesList, @NonNull LinearLayout familiaNewMessageBlock,
      @NonNull LinearLayout familiaNoFamilyBlock, @NonNull TextView familiaNoFamilyText,
      @NonNull TextView familiaNoLogoText, @NonNull LinearLayout familiaStatsTable,
      @NonNull TextView familiaStatus, @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnFamiliaWrite = btnFamiliaWrite;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.familiaApplicationsStrip = familiaApplicationsStrip;
    this.familiaContentBlock = familiaContentBlock;
    this.familiaDescription = familiaDescription;
    this.familiaFooterLinks = familiaFooterLinks;
    this.familiaLogo = familiaLogo;
    this.familiaManageLinks = familiaManageLinks;
    this.familiaMessageInput = familiaMessageInput;
    this.familiaMessagesBlock = familiaMessagesBlock;
    this.familiaMessagesList = familiaMessagesList;
    this.familiaNewMessageBlock = familiaNewMessageBlock;
    this.familiaNoFamilyBlock = familiaNoFamilyBlock;
    this.familiaNoFamilyText = familiaNoFamilyText;
    this.familiaNoLogoText = familiaNoLogoText;
    this.familiaStatsTable = familiaStatsTable;
    this.familiaStatus = familiaStatus;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to DrawerLayout, so callers can open
   * or close the drawer without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, which leaves the root without parent-derived layout params; this
   * suits an activity passing getRoot to setContentView.
   */
  @NonNull
  public static ActivityFamiliaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater so it can build layout params from it, but attaching is done
   * by hand after inflation. With attachToParent true and a null parent, addView throws a
   * NullPointerException before bind runs.
   */
  @NonNull
  public static ActivityFamiliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_familia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as it came from this layout and its
   * root is a DrawerLayout.
   */
  @NonNull
  public static ActivityFamiliaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so leaving the labelled block early keeps
    // the ID of the failed lookup for the error below. Only the first missing view is reported: if
    // both familiaLogo and sideMenu are absent, the message names familiaLogo and the later
    // lookups never run.
    missingId: {
      id = R.id.btnFamiliaWrite;
      Button btnFamiliaWrite = ViewBindings.findChildViewById(rootView, id);
      if (btnFamiliaWrite == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // This cast comes after the first two lookups. If the root is not a DrawerLayout but
      // btnFamiliaWrite is also missing, the caller sees the missing-ID exception rather than a
      // ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.familiaApplicationsStrip;
      TextView familiaApplicationsStrip = ViewBindings.findChildViewById(rootView, id);
      if (familiaApplicationsStrip == null) {
        break missingId;
      }

      id = R.id.familiaContentBlock;
      LinearLayout familiaContentBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaContentBlock == null) {
        break missingId;
      }

      id = R.id.familiaDescription;
      TextView familiaDescription = ViewBindings.findChildViewById(rootView, id);
      if (familiaDescription == null) {
        break missingId;
      }

      id = R.id.familiaFooterLinks;
      LinearLayout familiaFooterLinks = ViewBindings.findChildViewById(rootView, id);
      if (familiaFooterLinks == null) {
        break missingId;
      }

      id = R.id.familiaLogo;
      ImageView familiaLogo = ViewBindings.findChildViewById(rootView, id);
      if (familiaLogo == null) {
        break missingId;
      }

      id = R.id.familiaManageLinks;
      LinearLayout familiaManageLinks = ViewBindings.findChildViewById(rootView, id);
      if (familiaManageLinks == null) {
        break missingId;
      }

      id = R.id.familiaMessageInput;
      EditText familiaMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (familiaMessageInput == null) {
        break missingId;
      }

      id = R.id.familiaMessagesBlock;
      LinearLayout familiaMessagesBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaMessagesBlock == null) {
        break missingId;
      }

      id = R.id.familiaMessagesList;
      LinearLayout familiaMessagesList = ViewBindings.findChildViewById(rootView, id);
      if (familiaMessagesList == null) {
        break missingId;
      }

      id = R.id.familiaNewMessageBlock;
      LinearLayout familiaNewMessageBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaNewMessageBlock == null) {
        break missingId;
      }

      id = R.id.familiaNoFamilyBlock;
      LinearLayout familiaNoFamilyBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaNoFamilyBlock == null) {
        break missingId;
      }

      id = R.id.familiaNoFamilyText;
      TextView familiaNoFamilyText = ViewBindings.findChildViewById(rootView, id);
      if (familiaNoFamilyText == null) {
        break missingId;
      }

      id = R.id.familiaNoLogoText;
      TextView familiaNoLogoText = ViewBindings.findChildViewById(rootView, id);
      if (familiaNoLogoText == null) {
        break missingId;
      }

      id = R.id.familiaStatsTable;
      LinearLayout familiaStatsTable = ViewBindings.findChildViewById(rootView, id);
      if (familiaStatsTable == null) {
        break missingId;
      }

      id = R.id.familiaStatus;
      TextView familiaStatus = ViewBindings.findChildViewById(rootView, id);
      if (familiaStatus == null) {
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

      // Last lookup. If it is the one that fails, the 20 views already found are dropped and the
      // method throws with id set to R.id.sideMenu.
      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // rootView is cast again and passed as the first argument, next to the drawerLayout local,
      // so both fields end up holding the same root.
      return new ActivityFamiliaBinding((DrawerLayout) rootView, btnFamiliaWrite, btnRefresh,
          drawerLayout, familiaApplicationsStrip, familiaContentBlock, familiaDescription,
          familiaFooterLinks, familiaLogo, familiaManageLinks, familiaMessageInput,
          familiaMessagesBlock, familiaMessagesList, familiaNewMessageBlock, familiaNoFamilyBlock,
          familiaNoFamilyText, familiaNoLogoText, familiaStatsTable, familiaStatus, ingameBanner,
          menuList, menuServerInfo, sideMenu);
    }
    // The full resource name makes the failure readable. For example, a missing btnRefresh gives
    // "com.fenvovex.app:id/btnRefresh" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
