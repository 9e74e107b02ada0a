/*
 * Binds the activity_familia_edit layout to 14 typed, non-null fields so the screen code can use
 * its buttons, two labelled text inputs, image preview and status text. Both inflate overloads end
 * in bind. bind checks 13 child IDs in order, casts the DrawerLayout root, and either returns a
 * complete binding or throws. That error names the first absent ID.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ActivityFamiliaEditBinding implements ViewBinding {
  /**
   * bind passes the same root view in for this field and for drawerLayout, so getRoot and
   * drawerLayout return one object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnFamiliaEditPick;

  @NonNull
  public final Button btnFamiliaEditSave;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView familiaEditBack;

  @NonNull
  public final TextView familiaEditHint;

  @NonNull
  public final EditText familiaEditInput1;

  @NonNull
  public final EditText familiaEditInput2;

  @NonNull
  public final TextView familiaEditLabel1;

  @NonNull
  public final TextView familiaEditLabel2;

  @NonNull
  public final ImageView familiaEditPreview;

  @NonNull
  public final TextView familiaEditStatus;

  @NonNull
  public final TextView familiaEditTitle;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  /**
   * Reached only from bind after all 13 lookups have succeeded, which is what keeps every field
   * non-null.
   */
  private ActivityFamiliaEditBinding(@NonNull DrawerLayout rootView,
      @NonNull Button btnFamiliaEditPick, @NonNull Button btnFamiliaEditSave,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView familiaEditBack,
      @NonNull TextView familiaEditHint, @NonNull EditText familiaEditInput1,
      @NonNull EditText familiaEditInput2, @NonNull TextView familiaEditLabel1,
      @NonNull TextView familiaEditLabel2, @NonNull ImageView familiaEditPreview,
      @NonNull TextView familiaEditStatus, @NonNull TextView familiaEditTitle,
      @NonNull ImageView ingameBanner, @NonNull ListView menuList) {
    this.rootView = rootView;
    this.btnFamiliaEditPick = btnFamiliaEditPick;
    this.btnFamiliaEditSave = btnFamiliaEditSave;
    this.drawerLayout = drawerLayout;
    this.familiaEditBack = familiaEditBack;
    this.familiaEditHint = familiaEditHint;
    this.familiaEditInput1 = familiaEditInput1;
    this.familiaEditInput2 = familiaEditInput2;
    this.familiaEditLabel1 = familiaEditLabel1;
    this.familiaEditLabel2 = familiaEditLabel2;
    this.familiaEditPreview = familiaEditPreview;
    this.familiaEditStatus = familiaEditStatus;
    this.familiaEditTitle = familiaEditTitle;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
  }

  /**
   * Returns the DrawerLayout type rather than View, sparing callers a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container; this fits a view
   * passed straight to setContentView.
   */
  @NonNull
  public static ActivityFamiliaEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent for its layout params but not attached; attaching
   * happens here only when asked. A true flag with a null parent fails at addView.
   */
  @NonNull
  public static ActivityFamiliaEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_familia_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is never searched for by ID. It is cast straight to DrawerLayout, so a tree with any
   * other root type fails with a ClassCastException once the first two lookups pass.
   */
  @NonNull
  public static ActivityFamiliaEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so a break out of this block leaves it holding the ID
    // of the lookup that just returned null. For example, if familiaEditHint is absent, the block
    // exits after four lookups and the following lookups never run.
    missingId: {
      id = R.id.btnFamiliaEditPick;
      Button btnFamiliaEditPick = ViewBindings.findChildViewById(rootView, id);
      if (btnFamiliaEditPick == null) {
        break missingId;
      }

      id = R.id.btnFamiliaEditSave;
      Button btnFamiliaEditSave = ViewBindings.findChildViewById(rootView, id);
      if (btnFamiliaEditSave == null) {
        break missingId;
      }

      // Placed after the two button lookups, so a missing button is reported before a wrong root
      // type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.familiaEditBack;
      TextView familiaEditBack = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditBack == null) {
        break missingId;
      }

      id = R.id.familiaEditHint;
      TextView familiaEditHint = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditHint == null) {
        break missingId;
      }

      id = R.id.familiaEditInput1;
      EditText familiaEditInput1 = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditInput1 == null) {
        break missingId;
      }

      id = R.id.familiaEditInput2;
      EditText familiaEditInput2 = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditInput2 == null) {
        break missingId;
      }

      id = R.id.familiaEditLabel1;
      TextView familiaEditLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditLabel1 == null) {
        break missingId;
      }

      id = R.id.familiaEditLabel2;
      TextView familiaEditLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditLabel2 == null) {
        break missingId;
      }

      id = R.id.familiaEditPreview;
      ImageView familiaEditPreview = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditPreview == null) {
        break missingId;
      }

      id = R.id.familiaEditStatus;
      TextView familiaEditStatus = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditStatus == null) {
        break missingId;
      }

      id = R.id.familiaEditTitle;
      TextView familiaEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (familiaEditTitle == null) {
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

      // Each argument is a local that has passed its null check, plus the root cast twice, once as
      // rootView and once as drawerLayout.
      return new ActivityFamiliaEditBinding((DrawerLayout) rootView, btnFamiliaEditPick,
          btnFamiliaEditSave, drawerLayout, familiaEditBack, familiaEditHint, familiaEditInput1,
          familiaEditInput2, familiaEditLabel1, familiaEditLabel2, familiaEditPreview,
          familiaEditStatus, familiaEditTitle, ingameBanner, menuList);
    }
    // For example, a missing familiaEditInput2 is reported as
    // "com.fenvovex.app:id/familiaEditInput2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
