/*
 * Inflates or binds the item_habitacion_row layout and exposes its eight required children: seven
 * TextViews and one ImageView. Creation always passes through bind, which finds each child by id
 * in a fixed sequence. The first id that finds nothing aborts with a NullPointerException naming
 * that resource. Because of this, a caller holding an instance can use every field without null
 * checks, and getRoot() returns the LinearLayout that contains them.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ItemHabitacionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView habitacionButton;

  @NonNull
  public final TextView habitacionCostA;

  @NonNull
  public final TextView habitacionCostD;

  @NonNull
  public final TextView habitacionCostM;

  @NonNull
  public final TextView habitacionDuration;

  /**
   * The only non-TextView child; bind looks it up with an ImageView target type.
   */
  @NonNull
  public final ImageView habitacionImage;

  @NonNull
  public final TextView habitacionLevelBadge;

  @NonNull
  public final TextView habitacionName;

  private ItemHabitacionRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView habitacionButton, @NonNull TextView habitacionCostA,
      @NonNull TextView habitacionCostD, @NonNull TextView habitacionCostM,
      @NonNull TextView habitacionDuration, @NonNull ImageView habitacionImage,
      @NonNull TextView habitacionLevelBadge, @NonNull TextView habitacionName) {
    this.rootView = rootView;
    this.habitacionButton = habitacionButton;
    this.habitacionCostA = habitacionCostA;
    this.habitacionCostD = habitacionCostD;
    this.habitacionCostM = habitacionCostM;
    this.habitacionDuration = habitacionDuration;
    this.habitacionImage = habitacionImage;
    this.habitacionLevelBadge = habitacionLevelBadge;
    this.habitacionName = habitacionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces an unattached row with no parent-derived layout params.
   */
  @NonNull
  public static ItemHabitacionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHabitacionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only informs the layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_habitacion_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHabitacionRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      // Eight lookups follow in this order, ending with habitacionName. For example, if
      // habitacionCostD and habitacionImage are both absent, the loop stops at habitacionCostD,
      // the third check, and the error names it.
      id = R.id.habitacionButton;
      TextView habitacionButton = ViewBindings.findChildViewById(rootView, id);
      if (habitacionButton == null) {
        break missingId;
      }

      id = R.id.habitacionCostA;
      TextView habitacionCostA = ViewBindings.findChildViewById(rootView, id);
      if (habitacionCostA == null) {
        break missingId;
      }

      id = R.id.habitacionCostD;
      TextView habitacionCostD = ViewBindings.findChildViewById(rootView, id);
      if (habitacionCostD == null) {
        break missingId;
      }

      id = R.id.habitacionCostM;
      TextView habitacionCostM = ViewBindings.findChildViewById(rootView, id);
      if (habitacionCostM == null) {
        break missingId;
      }

      id = R.id.habitacionDuration;
      TextView habitacionDuration = ViewBindings.findChildViewById(rootView, id);
      if (habitacionDuration == null) {
        break missingId;
      }

      id = R.id.habitacionImage;
      // findChildViewById returns the type of the variable it is assigned to. A view with this id
      // that is not an ImageView would fail with a ClassCastException rather than the missing-view
      // error.
      ImageView habitacionImage = ViewBindings.findChildViewById(rootView, id);
      if (habitacionImage == null) {
        break missingId;
      }

      id = R.id.habitacionLevelBadge;
      TextView habitacionLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (habitacionLevelBadge == null) {
        break missingId;
      }

      id = R.id.habitacionName;
      TextView habitacionName = ViewBindings.findChildViewById(rootView, id);
      if (habitacionName == null) {
        break missingId;
      }

      // Only reached once all eight references are non-null. The root itself must be a
      // LinearLayout.
      return new ItemHabitacionRowBinding((LinearLayout) rootView, habitacionButton, habitacionCostA,
          habitacionCostD, habitacionCostM, habitacionDuration, habitacionImage, habitacionLevelBadge,
          habitacionName);
    }
    // id holds the failed lookup's value because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
