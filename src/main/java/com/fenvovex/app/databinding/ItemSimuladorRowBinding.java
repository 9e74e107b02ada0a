/*
 * Exposes the name and value text views of one simulator row layout under a LinearLayout root. The
 * inflate overloads produce the row and pass it to bind. bind finds the name view and then the
 * value view, and only builds the instance when both are present. Both fields are final and
 * non-null after construction.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ItemSimuladorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView simuladorRowName;

  @NonNull
  public final TextView simuladorRowValue;

  /**
   * Private; only bind calls it, after both child lookups succeed.
   */
  private ItemSimuladorRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView simuladorRowName, @NonNull TextView simuladorRowValue) {
    this.rootView = rootView;
    this.simuladorRowName = simuladorRowName;
    this.simuladorRowValue = simuladorRowValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimuladorRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimuladorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row root; the parent, if any, only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.item_simulador_row, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimuladorRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so a break leaves it holding the ID that was not found.
    missingId: {
      id = R.id.simuladorRowName;
      TextView simuladorRowName = ViewBindings.findChildViewById(rootView, id);
      if (simuladorRowName == null) {
        break missingId;
      }

      id = R.id.simuladorRowValue;
      TextView simuladorRowValue = ViewBindings.findChildViewById(rootView, id);
      if (simuladorRowValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemSimuladorRowBinding((LinearLayout) rootView, simuladorRowName,
          simuladorRowValue);
    }
    // For example, if only simuladorRowValue is absent, the name lookup passes and the message
    // ends with the value view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
