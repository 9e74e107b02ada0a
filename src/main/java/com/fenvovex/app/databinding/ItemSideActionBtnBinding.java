/*
 * Binds a layout whose root is one TextView, exposing it as both the root and sideActionBtn, which
 * are the same object. Binding does no child lookups, so it only fails on a null or wrongly typed
 * root.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvovex.app.R;

public final class ItemSideActionBtnBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sideActionBtn;

  private ItemSideActionBtnBinding(@NonNull TextView rootView, @NonNull TextView sideActionBtn) {
    this.rootView = rootView;
    this.sideActionBtn = sideActionBtn;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSideActionBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSideActionBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; adding to the parent happens separately, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_side_action_btn, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSideActionBtnBinding bind(@NonNull View rootView) {
    // A null root gets a NullPointerException with the message rootView rather than failing at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button view itself; a root that is not a TextView throws ClassCastException.
    TextView sideActionBtn = (TextView) rootView;

    return new ItemSideActionBtnBinding((TextView) rootView, sideActionBtn);
  }
}
