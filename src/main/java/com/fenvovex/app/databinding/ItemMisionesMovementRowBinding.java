/*
 * Maps the item_misiones_movement_row layout onto six required TextView references under a root
 * LinearLayout. Every instance is created by bind, either directly or after an inflate overload
 * builds the view tree. bind tries the ids one after another and throws a NullPointerException
 * naming the first absent one. It constructs the object only after all six succeed, so fields
 * never hold null. getRoot() returns the root for placing the row in a container.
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

public final class ItemMisionesMovementRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the following fields are final and set once in the constructor, from values bind has
   * checked.
   */
  @NonNull
  public final TextView misionesMoveAmount;

  @NonNull
  public final TextView misionesMoveCancel;

  @NonNull
  public final TextView misionesMoveCoords;

  @NonNull
  public final TextView misionesMoveLabel;

  @NonNull
  public final TextView misionesMoveRemaining;

  @NonNull
  public final TextView misionesMoveTimes;

  private ItemMisionesMovementRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView misionesMoveAmount, @NonNull TextView misionesMoveCancel,
      @NonNull TextView misionesMoveCoords, @NonNull TextView misionesMoveLabel,
      @NonNull TextView misionesMoveRemaining, @NonNull TextView misionesMoveTimes) {
    this.rootView = rootView;
    this.misionesMoveAmount = misionesMoveAmount;
    this.misionesMoveCancel = misionesMoveCancel;
    this.misionesMoveCoords = misionesMoveCoords;
    this.misionesMoveLabel = misionesMoveLabel;
    this.misionesMoveRemaining = misionesMoveRemaining;
    this.misionesMoveTimes = misionesMoveTimes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the row detached and without parent-derived layout params.
   */
  @NonNull
  public static ItemMisionesMovementRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMisionesMovementRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach. parent is used for layout params, and addView runs only when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_misiones_movement_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMisionesMovementRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      // Order of checks: amount, cancel, coords, label, remaining, times. For example, if
      // misionesMoveLabel and misionesMoveTimes are missing, three lookups succeed, the fourth
      // fails, and the error names misionesMoveLabel without looking for the rest.
      id = R.id.misionesMoveAmount;
      TextView misionesMoveAmount = ViewBindings.findChildViewById(rootView, id);
      if (misionesMoveAmount == null) {
        break missingId;
      }

      id = R.id.misionesMoveCancel;
      TextView misionesMoveCancel = ViewBindings.findChildViewById(rootView, id);
      if (misionesMoveCancel == null) {
        break missingId;
      }

      id = R.id.misionesMoveCoords;
      TextView misionesMoveCoords = ViewBindings.findChildViewById(rootView, id);
      if (misionesMoveCoords == null) {
        break missingId;
      }

      id = R.id.misionesMoveLabel;
      TextView misionesMoveLabel = ViewBindings.findChildViewById(rootView, id);
      if (misionesMoveLabel == null) {
        break missingId;
      }

      id = R.id.misionesMoveRemaining;
      TextView misionesMoveRemaining = ViewBindings.findChildViewById(rootView, id);
      if (misionesMoveRemaining == null) {
        break missingId;
      }

      id = R.id.misionesMoveTimes;
      TextView misionesMoveTimes = ViewBindings.findChildViewById(rootView, id);
      if (misionesMoveTimes == null) {
        break missingId;
      }

      // The constructor is private, so this is the only place an instance is created. The cast
      // needs the root to be a LinearLayout.
      return new ItemMisionesMovementRowBinding((LinearLayout) rootView, misionesMoveAmount,
          misionesMoveCancel, misionesMoveCoords, misionesMoveLabel, misionesMoveRemaining,
          misionesMoveTimes);
    }
    // The break leaves id on the failing lookup, and getResourceName converts it into the name
    // shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
