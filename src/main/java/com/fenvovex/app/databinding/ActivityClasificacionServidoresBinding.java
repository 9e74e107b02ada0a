/*
 * Binds the views of the activity_clasificacion_servidores layout to typed final fields, so
 * callers reach each one without looking it up. Either inflate overload builds the view tree from
 * that layout and passes its root to bind. bind can also be called on a root that was inflated
 * elsewhere. bind looks up each required id beneath the root in a fixed order and builds the
 * object only when every lookup succeeds. The first absent id stops it with a NullPointerException
 * that names that id. The root itself must be a DrawerLayout, and it serves both as getRoot() and
 * as the drawerLayout field.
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

public final class ActivityClasificacionServidoresBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, because bind casts the one root view for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  /**
   * Not looked up by id: bind stores the root view here, so drawerLayout and getRoot() are
   * identical.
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
  public final TextView servidoresEmpty;

  @NonNull
  public final TextView servidoresIntro;

  @NonNull
  public final LinearLayout servidoresList;

  @NonNull
  public final TextView servidoresNote;

  @NonNull
  public final TextView servidoresTitle;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Private, so bind is the only way in, and every field is non-null once an instance exists.
   */
  private ActivityClasificacionServidoresBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnRefresh, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList,
      @NonNull TextView menuServerInfo, @NonNull TextView servidoresEmpty,
      @NonNull TextView servidoresIntro, @NonNull LinearLayout servidoresList,
      @NonNull TextView servidoresNote, @NonNull TextView servidoresTitle,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.servidoresEmpty = servidoresEmpty;
    this.servidoresIntro = servidoresIntro;
    this.servidoresList = servidoresList;
    this.servidoresNote = servidoresNote;
    this.servidoresTitle = servidoresTitle;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClasificacionServidoresBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root gets no LayoutParams built from a container, so
    // whoever attaches getRoot() later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClasificacionServidoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is
    // always false here and is done separately below, so bind receives the layout's own root
    // rather than the parent. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_clasificacion_servidores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClasificacionServidoresBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block reports the first absent view in lookup order.
    missingId: {
      id = R.id.btnRefresh;
      // findChildViewById searches below rootView and returns null when no view has this id. The
      // result type comes from the variable, so a view of another class under this id fails with a
      // ClassCastException instead.
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The cast comes after the btnRefresh check, so a root lacking btnRefresh reports that id
      // even if the root is not a DrawerLayout. With btnRefresh present, a non-DrawerLayout root
      // throws ClassCastException here.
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

      id = R.id.servidoresEmpty;
      TextView servidoresEmpty = ViewBindings.findChildViewById(rootView, id);
      if (servidoresEmpty == null) {
        break missingId;
      }

      id = R.id.servidoresIntro;
      TextView servidoresIntro = ViewBindings.findChildViewById(rootView, id);
      if (servidoresIntro == null) {
        break missingId;
      }

      id = R.id.servidoresList;
      LinearLayout servidoresList = ViewBindings.findChildViewById(rootView, id);
      if (servidoresList == null) {
        break missingId;
      }

      id = R.id.servidoresNote;
      TextView servidoresNote = ViewBindings.findChildViewById(rootView, id);
      if (servidoresNote == null) {
        break missingId;
      }

      id = R.id.servidoresTitle;
      TextView servidoresTitle = ViewBindings.findChildViewById(rootView, id);
      if (servidoresTitle == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // All ten lookups succeeded. The root is passed twice, once as rootView and once as
      // drawerLayout.
      return new ActivityClasificacionServidoresBinding((DrawerLayout) rootView, btnRefresh,
          drawerLayout, ingameBanner, menuList, menuServerInfo, servidoresEmpty, servidoresIntro,
          servidoresList, servidoresNote, servidoresTitle, sideMenu);
    }
    // getResourceName gives "package:type/entry", for example "com.fenvovex.app:id/menuList"
    // when menuList is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so at most one id is reported even when several views are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
