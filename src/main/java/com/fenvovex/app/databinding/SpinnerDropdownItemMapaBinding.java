/*
 * Wraps a layout whose root is a single TextView, so callers can inflate or bind it and reach the
 * view through getRoot. Both inflate overloads end in bind, which rejects null and casts the root,
 * so the layout root must stay a TextView.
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

public final class SpinnerDropdownItemMapaBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerDropdownItemMapaBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemMapaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemMapaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false in all cases, so parent only supplies layout params here.
    // The explicit addView below does any attaching, and a true flag with a null parent fails at
    // that call.
    View root = inflater.inflate(R.layout.spinner_dropdown_item_mapa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemMapaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerDropdownItemMapaBinding((TextView) rootView);
  }
}
