/*
 * Binds a layout whose root is a lone TextView and exposes only that root, with no named child
 * fields. bind checks for null and casts, and the inflate overloads feed it a detached or manually
 * attached root.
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

public final class SpinnerDropdownItemDarkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Stores only the root, since the layout declares no other views to bind.
   */
  private SpinnerDropdownItemDarkBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the item view; attaching is done below only when
    // asked.
    View root = inflater.inflate(R.layout.spinner_dropdown_item_dark, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemDarkBinding bind(@NonNull View rootView) {
    // A null root fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    return new SpinnerDropdownItemDarkBinding((TextView) rootView);
  }
}
