/*
 * Binds the item_habitacion_queue_row layout to three required TextView references under a root
 * LinearLayout. inflate creates the view tree and delegates to bind. bind verifies each child id
 * in turn and fails fast on the first absent one. The resulting object only stores references and
 * adds no behaviour beyond getRoot().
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

public final class ItemHabitacionQueueRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView habitacionQueueCancel;

  @NonNull
  public final TextView habitacionQueueName;

  @NonNull
  public final TextView habitacionQueueTime;

  private ItemHabitacionQueueRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView habitacionQueueCancel, @NonNull TextView habitacionQueueName,
      @NonNull TextView habitacionQueueTime) {
    this.rootView = rootView;
    this.habitacionQueueCancel = habitacionQueueCancel;
    this.habitacionQueueName = habitacionQueueName;
    this.habitacionQueueTime = habitacionQueueTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout params are left unset by
   * any container.
   */
  @NonNull
  public static ItemHabitacionQueueRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHabitacionQueueRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed to false so that attaching happens only through addView, and
    // only when the caller asks for it.
    View root = inflater.inflate(R.layout.item_habitacion_queue_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHabitacionQueueRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      // habitacionQueueCancel is checked first, then name, then time. The first null among them
      // decides which id the error reports.
      id = R.id.habitacionQueueCancel;
      TextView habitacionQueueCancel = ViewBindings.findChildViewById(rootView, id);
      if (habitacionQueueCancel == null) {
        break missingId;
      }

      id = R.id.habitacionQueueName;
      TextView habitacionQueueName = ViewBindings.findChildViewById(rootView, id);
      if (habitacionQueueName == null) {
        break missingId;
      }

      id = R.id.habitacionQueueTime;
      TextView habitacionQueueTime = ViewBindings.findChildViewById(rootView, id);
      if (habitacionQueueTime == null) {
        break missingId;
      }

      // All three children are non-null at this point. The root must be a LinearLayout for the
      // cast to succeed.
      return new ItemHabitacionQueueRowBinding((LinearLayout) rootView, habitacionQueueCancel,
          habitacionQueueName, habitacionQueueTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
