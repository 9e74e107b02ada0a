/*
 * Gives typed access to the nine views of the item_reclutamiento_row layout: an EditText, an
 * ImageView and seven TextViews. The inflate overloads create that layout and pass its root to
 * bind. bind looks up all nine children by ID. It either returns an instance with every field set
 * or throws, naming the first view it could not find. Fields are final and fixed at construction,
 * so rebinding means calling bind again on a fresh root.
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

public final class ItemReclutamientoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only EditText in the row; every other child is a TextView except the ImageView.
   */
  @NonNull
  public final EditText reclutamientoAmountInput;

  @NonNull
  public final TextView reclutamientoCostA;

  @NonNull
  public final TextView reclutamientoCostD;

  @NonNull
  public final TextView reclutamientoCostM;

  @NonNull
  public final TextView reclutamientoDuration;

  @NonNull
  public final ImageView reclutamientoImage;

  @NonNull
  public final TextView reclutamientoMaxBtn;

  @NonNull
  public final TextView reclutamientoName;

  @NonNull
  public final TextView reclutamientoViaBtn;

  /**
   * Private; only bind calls it, after each argument has been checked as non-null.
   */
  private ItemReclutamientoRowBinding(@NonNull LinearLayout rootView,
      @NonNull EditText reclutamientoAmountInput, @NonNull TextView reclutamientoCostA,
      @NonNull TextView reclutamientoCostD, @NonNull TextView reclutamientoCostM,
      @NonNull TextView reclutamientoDuration, @NonNull ImageView reclutamientoImage,
      @NonNull TextView reclutamientoMaxBtn, @NonNull TextView reclutamientoName,
      @NonNull TextView reclutamientoViaBtn) {
    this.rootView = rootView;
    this.reclutamientoAmountInput = reclutamientoAmountInput;
    this.reclutamientoCostA = reclutamientoCostA;
    this.reclutamientoCostD = reclutamientoCostD;
    this.reclutamientoCostM = reclutamientoCostM;
    this.reclutamientoDuration = reclutamientoDuration;
    this.reclutamientoImage = reclutamientoImage;
    this.reclutamientoMaxBtn = reclutamientoMaxBtn;
    this.reclutamientoName = reclutamientoName;
    this.reclutamientoViaBtn = reclutamientoViaBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReclutamientoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the row has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReclutamientoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the row root; with true the parent would be returned
    // and bind would look for children in the wrong view.
    View root = inflater.inflate(R.layout.item_reclutamiento_row, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReclutamientoRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order: amount input, the three cost views, duration, image, max,
    // name, via. The first null breaks out with id still holding that view's ID.
    missingId: {
      id = R.id.reclutamientoAmountInput;
      // The target type is inferred from the variable, so a child with this ID that is not an
      // EditText throws ClassCastException rather than returning null.
      EditText reclutamientoAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoAmountInput == null) {
        break missingId;
      }

      id = R.id.reclutamientoCostA;
      TextView reclutamientoCostA = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoCostA == null) {
        break missingId;
      }

      id = R.id.reclutamientoCostD;
      TextView reclutamientoCostD = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoCostD == null) {
        break missingId;
      }

      id = R.id.reclutamientoCostM;
      TextView reclutamientoCostM = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoCostM == null) {
        break missingId;
      }

      id = R.id.reclutamientoDuration;
      TextView reclutamientoDuration = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoDuration == null) {
        break missingId;
      }

      id = R.id.reclutamientoImage;
      // Same rule as above: a view with this ID must be an ImageView, or the assignment throws
      // ClassCastException.
      ImageView reclutamientoImage = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoImage == null) {
        break missingId;
      }

      id = R.id.reclutamientoMaxBtn;
      TextView reclutamientoMaxBtn = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoMaxBtn == null) {
        break missingId;
      }

      id = R.id.reclutamientoName;
      TextView reclutamientoName = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoName == null) {
        break missingId;
      }

      id = R.id.reclutamientoViaBtn;
      TextView reclutamientoViaBtn = ViewBindings.findChildViewById(rootView, id);
      if (reclutamientoViaBtn == null) {
        break missingId;
      }

      // Reached only when all nine lookups found views; the cast requires the root to be a
      // LinearLayout.
      return new ItemReclutamientoRowBinding((LinearLayout) rootView, reclutamientoAmountInput,
          reclutamientoCostA, reclutamientoCostD, reclutamientoCostM, reclutamientoDuration,
          reclutamientoImage, reclutamientoMaxBtn, reclutamientoName, reclutamientoViaBtn);
    }
    // For example, if the duration and image views are both absent, the break happens at duration,
    // so only duration's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
