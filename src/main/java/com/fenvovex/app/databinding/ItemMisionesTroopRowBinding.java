/*
 * Inflates or binds the item_misiones_troop_row layout and exposes four required children: an
 * ImageView, two TextViews and an EditText. Both inflate overloads pass the new root to bind,
 * which finds each child by id in a fixed order. bind either returns a fully populated instance or
 * throws a NullPointerException naming the first missing id.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ItemMisionesTroopRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView misionesTroopImage;

  @NonNull
  public final TextView misionesTroopMax;

  @NonNull
  public final TextView misionesTroopName;

  /**
   * The one editable child; it is declared as EditText, so the view found by this id must be one.
   */
  @NonNull
  public final EditText misionesTroopQty;

  private ItemMisionesTroopRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView misionesTroopImage, @NonNull TextView misionesTroopMax,
      @NonNull TextView misionesTroopName, @NonNull EditText misionesTroopQty) {
    this.rootView = rootView;
    this.misionesTroopImage = misionesTroopImage;
    this.misionesTroopMax = misionesTroopMax;
    this.misionesTroopName = misionesTroopName;
    this.misionesTroopQty = misionesTroopQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached row with no parent-supplied layout params.
   */
  @NonNull
  public static ItemMisionesTroopRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMisionesTroopRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. Attaching happens only through addView, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_misiones_troop_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMisionesTroopRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      // The image is checked first, then max, name and qty. If misionesTroopImage is present but
      // misionesTroopMax and misionesTroopQty are both missing, the error names misionesTroopMax.
      id = R.id.misionesTroopImage;
      ImageView misionesTroopImage = ViewBindings.findChildViewById(rootView, id);
      if (misionesTroopImage == null) {
        break missingId;
      }

      id = R.id.misionesTroopMax;
      TextView misionesTroopMax = ViewBindings.findChildViewById(rootView, id);
      if (misionesTroopMax == null) {
        break missingId;
      }

      id = R.id.misionesTroopName;
      TextView misionesTroopName = ViewBindings.findChildViewById(rootView, id);
      if (misionesTroopName == null) {
        break missingId;
      }

      id = R.id.misionesTroopQty;
      // The target type here is EditText, so a view with this id that is not an EditText fails
      // with a ClassCastException, not the missing-view error.
      EditText misionesTroopQty = ViewBindings.findChildViewById(rootView, id);
      if (misionesTroopQty == null) {
        break missingId;
      }

      // All four lookups succeeded. The root must be a LinearLayout for this cast.
      return new ItemMisionesTroopRowBinding((LinearLayout) rootView, misionesTroopImage,
          misionesTroopMax, misionesTroopName, misionesTroopQty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
