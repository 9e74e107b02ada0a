/*
 * Binds a unit strip layout containing an amount TextView and an ImageView under a LinearLayout
 * root. The inflate overloads create it detached, optionally add it to a parent, and pass it to
 * bind. bind checks amount and then image, and throws for the first one absent.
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

public final class ItemUnitStripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView unitAmount;

  @NonNull
  public final ImageView unitImage;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private ItemUnitStripBinding(@NonNull LinearLayout rootView, @NonNull TextView unitAmount,
      @NonNull ImageView unitImage) {
    this.rootView = rootView;
    this.unitAmount = unitAmount;
    this.unitImage = unitImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitStripBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the strip is not attached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false ensures bind receives the strip root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_unit_strip, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitStripBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The amount view is checked before the image, so a strip lacking both reports the amount ID.
    missingId: {
      id = R.id.unitAmount;
      TextView unitAmount = ViewBindings.findChildViewById(rootView, id);
      if (unitAmount == null) {
        break missingId;
      }

      id = R.id.unitImage;
      // A view with this ID that is not an ImageView throws ClassCastException at this assignment.
      ImageView unitImage = ViewBindings.findChildViewById(rootView, id);
      if (unitImage == null) {
        break missingId;
      }

      return new ItemUnitStripBinding((LinearLayout) rootView, unitAmount, unitImage);
    }
    // Reached only after a failed lookup, with id holding the ID that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
