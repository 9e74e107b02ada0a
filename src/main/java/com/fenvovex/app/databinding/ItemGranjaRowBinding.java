/*
 * Turns the item_granja_row layout into an object that holds its root LinearLayout and five
 * required TextView children. Inflating and binding are one path: each inflate call hands the new
 * root to bind. bind looks up every child by id and builds the instance only when all five are
 * found. Otherwise it throws with the resource name of the first id it could not find.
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

public final class ItemGranjaRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView granjaAttack;

  @NonNull
  public final TextView granjaCoords;

  @NonNull
  public final TextView granjaName;

  @NonNull
  public final TextView granjaPoints;

  @NonNull
  public final TextView granjaRemove;

  private ItemGranjaRowBinding(@NonNull LinearLayout rootView, @NonNull TextView granjaAttack,
      @NonNull TextView granjaCoords, @NonNull TextView granjaName, @NonNull TextView granjaPoints,
      @NonNull TextView granjaRemove) {
    this.rootView = rootView;
    this.granjaAttack = granjaAttack;
    this.granjaCoords = granjaCoords;
    this.granjaName = granjaName;
    this.granjaPoints = granjaPoints;
    this.granjaRemove = granjaRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached row for the caller to add to a container later. Nothing is borrowed from a
   * parent.
   */
  @NonNull
  public static ItemGranjaRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGranjaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is used here only for layout params. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_granja_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGranjaRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      // The five lookups run in field order, and each overwrites id before searching. For example,
      // with granjaAttack present and granjaCoords missing, the exception names granjaCoords and
      // no later lookup runs.
      id = R.id.granjaAttack;
      TextView granjaAttack = ViewBindings.findChildViewById(rootView, id);
      if (granjaAttack == null) {
        break missingId;
      }

      id = R.id.granjaCoords;
      TextView granjaCoords = ViewBindings.findChildViewById(rootView, id);
      if (granjaCoords == null) {
        break missingId;
      }

      id = R.id.granjaName;
      TextView granjaName = ViewBindings.findChildViewById(rootView, id);
      if (granjaName == null) {
        break missingId;
      }

      id = R.id.granjaPoints;
      TextView granjaPoints = ViewBindings.findChildViewById(rootView, id);
      if (granjaPoints == null) {
        break missingId;
      }

      id = R.id.granjaRemove;
      TextView granjaRemove = ViewBindings.findChildViewById(rootView, id);
      if (granjaRemove == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found.
      return new ItemGranjaRowBinding((LinearLayout) rootView, granjaAttack, granjaCoords,
          granjaName, granjaPoints, granjaRemove);
    }
    // Reached only by a break, so id still holds the missing view's id. getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
