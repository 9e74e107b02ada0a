/*
 * Wraps the views of layout activity_familia_info in one object that has a typed final field for
 * each required view, so callers never repeat ID lookups. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds each required view by ID, then calls the private
 * constructor. If a view is missing, bind stops at the first one it cannot find and throws with
 * that view's resource name. The root must be a DrawerLayout, and getRoot returns it.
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

/**
 * Instances can be made only through bind, because the constructor is private. Every field is
 * final and set once, so a binding keeps the same views for its whole life.
 */
public final class ActivityFamiliaInfoBinding implements ViewBinding {
  /**
   * Holds the same object as the public drawerLayout field, because bind casts the one root for
   * both. This copy is the one getRoot returns to meet the ViewBinding contract.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnDeclareWar;

  @NonNull
  public final Button btnRefresh;

  /**
   * Filled by casting the root itself rather than by a child lookup, so it is always identical to
   * getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView familiaInfoBack;

  @NonNull
  public final TextView familiaInfoDescription;

  @NonNull
  public final TextView familiaInfoEmpty;

  /**
   * Looked up like the others, so the layout must contain it even when familiaInfoNoLogo is the
   * view being shown.
   */
  @NonNull
  public final ImageView familiaInfoLogo;

  @NonNull
  public final LinearLayout familiaInfoMainBlock;

  @NonNull
  public final LinearLayout familiaInfoMembers;

  @NonNull
  public final TextView familiaInfoMembersBack;

  @NonNull
  public final LinearLayout familiaInfoMembersBlock;

  @NonNull
  public final TextView familiaInfoMembersTitle;

  @NonNull
  public final TextView familiaInfoNoLogo;

  @NonNull
  public final LinearLayout familiaInfoStats;

  @NonNull
  public final TextView familiaInfoStatus;

  @NonNull
  public final TextView familiaInfoTopAction;

  @NonNull
  public final LinearLayout familiaInfoWarFormBlock;

  @NonNull
  public final LinearLayout familiaInfoWarSuccessBlock;

  @NonNull
  public final TextView familiaInfoWarSuccessText;

  @NonNull
  public final EditText familiaInfoWarText;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  /**
   * Only stores references, because bind has already checked that every view exists. Parameters
   * are positional, and many share a type (eleven TextViews, six LinearLayouts). Two swapped
   * arguments in bind would still compile but would wire each field to the wrong view.
   */
  private ActivityFamiliaInfoBinding(@NonNull DrawerLayout rootView, @NonNull Button btnDeclareWar,
      @NonNull Button btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView familiaInfoBack, @NonNull TextView familiaInfoDescription,
      @NonNull TextView familiaInfoEmpty, @NonNull ImageView familiaInfoLogo,
      @NonNull LinearLayout familiaInfoMainBlock, @NonNull LinearLayout familiaInfoMembers,
      @NonNull TextView familiaInfoMembersBack, @NonNull LinearLayout familiaInfoMembersBlock,
      @NonNull TextView familiaInfoMembersTitle, @NonNull TextView familiaInfoNoLogo,
      @NonNull LinearLayout familiaInfoStats, @NonNull TextView familiaInfoStatus,
      @NonNull TextView familiaInfoTopAction, @NonNull LinearLayout familiaInfoWarFormBlock,
      @NonNull LinearLayout familiaInfoWarSuccessBlock, @NonNull TextView familiaInfoWarSuccessText,
      @NonNull EditText familiaInfoWarText, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList) {
    this.rootView = rootView;
    this.btnDeclareWar = btnDeclareWar;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.familiaInfoBack = familiaInfoBack;
    this.familiaInfoDescription = familiaInfoDescription;
    this.familiaInfoEmpty = familiaInfoEmpty;
    this.familiaInfoLogo = familiaInfoLogo;
    this.familiaInfoMainBlock = familiaInfoMainBlock;
    this.familiaInfoMembers = familiaInfoMembers;
    this.familiaInfoMembersBack = familiaInfoMembersBack;
    this.familiaInfoMembersBlock = familiaInfoMembersBlock;
    this.familiaInfoMembersTitle = familiaInfoMembersTitle;
    this.familiaInfoNoLogo = familiaInfoNoLogo;
    this.familiaInfoStats = familiaInfoStats;
    this.familiaInfoStatus = familiaInfoStatus;
    this.familiaInfoTopAction = familiaInfoTopAction;
    this.familiaInfoWarFormBlock = familiaInfoWarFormBlock;
    this.familiaInfoWarSuccessBlock = familiaInfoWarSuccessBlock;
    this.familiaInfoWarSuccessText = familiaInfoWarSuccessText;
    this.familiaInfoWarText = familiaInfoWarText;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
  }

  /**
   * The covariant return type lets callers use the result as a DrawerLayout without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater creates no LayoutParams from the root's layout_ attributes,
   * and nothing is attached.
   */
  @NonNull
  public static ActivityFamiliaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, is used only to build the root's LayoutParams. Attaching is done here
   * with addView rather than by the inflater, so bind always receives the layout root and not the
   * parent. Passing attachToParent as true with a null parent fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static ActivityFamiliaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_familia_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so if a required view is missing, the exception comes after the root is
    // already inside the parent.
    return bind(root);
  }

  /**
   * Checks views in field order, and id always holds the ID of the lookup in progress. Only the
   * first absent view is reported. For example, if familiaInfoLogo and menuList are both absent,
   * the break at familiaInfoLogo fires first, and menuList is never checked.
   */
  @NonNull
  public static ActivityFamiliaInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a single
    // break, skipping every later lookup and the constructor.
    missingId: {
      id = R.id.btnDeclareWar;
      Button btnDeclareWar = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclareWar == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a DrawerLayout. It runs only after
      // btnDeclareWar and btnRefresh were found, so a layout missing either of those reports the
      // missing ID instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.familiaInfoBack;
      TextView familiaInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoBack == null) {
        break missingId;
      }

      id = R.id.familiaInfoDescription;
      TextView familiaInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoDescription == null) {
        break missingId;
      }

      id = R.id.familiaInfoEmpty;
      TextView familiaInfoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoEmpty == null) {
        break missingId;
      }

      id = R.id.familiaInfoLogo;
      ImageView familiaInfoLogo = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoLogo == null) {
        break missingId;
      }

      id = R.id.familiaInfoMainBlock;
      LinearLayout familiaInfoMainBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoMainBlock == null) {
        break missingId;
      }

      id = R.id.familiaInfoMembers;
      LinearLayout familiaInfoMembers = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoMembers == null) {
        break missingId;
      }

      id = R.id.familiaInfoMembersBack;
      TextView familiaInfoMembersBack = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoMembersBack == null) {
        break missingId;
      }

      id = R.id.familiaInfoMembersBlock;
      LinearLayout familiaInfoMembersBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoMembersBlock == null) {
        break missingId;
      }

      id = R.id.familiaInfoMembersTitle;
      TextView familiaInfoMembersTitle = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoMembersTitle == null) {
        break missingId;
      }

      id = R.id.familiaInfoNoLogo;
      TextView familiaInfoNoLogo = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoNoLogo == null) {
        break missingId;
      }

      id = R.id.familiaInfoStats;
      LinearLayout familiaInfoStats = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoStats == null) {
        break missingId;
      }

      id = R.id.familiaInfoStatus;
      TextView familiaInfoStatus = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoStatus == null) {
        break missingId;
      }

      id = R.id.familiaInfoTopAction;
      TextView familiaInfoTopAction = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoTopAction == null) {
        break missingId;
      }

      id = R.id.familiaInfoWarFormBlock;
      LinearLayout familiaInfoWarFormBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoWarFormBlock == null) {
        break missingId;
      }

      id = R.id.familiaInfoWarSuccessBlock;
      LinearLayout familiaInfoWarSuccessBlock = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoWarSuccessBlock == null) {
        break missingId;
      }

      id = R.id.familiaInfoWarSuccessText;
      TextView familiaInfoWarSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoWarSuccessText == null) {
        break missingId;
      }

      id = R.id.familiaInfoWarText;
      EditText familiaInfoWarText = ViewBindings.findChildViewById(rootView, id);
      if (familiaInfoWarText == null) {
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

      // Repeats the earlier cast, so the private root field and the public drawerLayout field
      // receive the same instance.
      return new ActivityFamiliaInfoBinding((DrawerLayout) rootView, btnDeclareWar, btnRefresh,
          drawerLayout, familiaInfoBack, familiaInfoDescription, familiaInfoEmpty, familiaInfoLogo,
          familiaInfoMainBlock, familiaInfoMembers, familiaInfoMembersBack, familiaInfoMembersBlock,
          familiaInfoMembersTitle, familiaInfoNoLogo, familiaInfoStats, familiaInfoStatus,
          familiaInfoTopAction, familiaInfoWarFormBlock, familiaInfoWarSuccessBlock,
          familiaInfoWarSuccessText, familiaInfoWarText, ingameBanner, menuList);
    }
    // Reached only through a break. getResourceName gives the full name, for example
    // "com.fenvovex.app:id/menuList", so the message points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with a null field is ever built, which keeps the @NonNull
    // promise on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
