/*
 * Binds the spinner_item_mapa layout, whose root is one TextView, and returns it from getRoot.
 * Every path that builds an instance runs through bind, so inflating and binding an existing view
 * give the same object shape.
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

public final class SpinnerItemMapaBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerItemMapaBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemMapaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemMapaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; attaching happens only through addView
    // when the caller asks.
    View root = inflater.inflate(R.layout.spinner_item_mapa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the freshly inflated root, so its null check cannot trip on this path.
    return bind(root);
  }

  @NonNull
  public static SpinnerItemMapaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerItemMapaBinding((TextView) rootView);
  }
}
