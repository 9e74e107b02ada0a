/*
 * Inflates the item_familia_table_row layout, or takes an existing root view, and ties it to typed
 * references for its four required child views. Both inflate overloads end in bind, so every
 * instance comes from the same lookup. A missing child stops construction with a
 * NullPointerException that names its id. Callers read the public fields afterwards and use
 * getRoot() as the row's view.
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

public final class ItemFamiliaTableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is set once, from a lookup that bind has already checked for null.
   */
  @NonNull
  public final TextView familiaRowLabel;

  @NonNull
  public final TextView familiaRowSub;

  @NonNull
  public final TextView familiaRowValue;

  @NonNull
  public final LinearLayout familiaRowValueWrap;

  private ItemFamiliaTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView familiaRowLabel, @NonNull TextView familiaRowSub,
      @NonNull TextView familiaRowValue, @NonNull LinearLayout familiaRowValueWrap) {
    this.rootView = rootView;
    this.familiaRowLabel = familiaRowLabel;
    this.familiaRowSub = familiaRowSub;
    this.familiaRowValue = familiaRowValue;
    this.familiaRowValueWrap = familiaRowValueWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the row gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemFamiliaTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamiliaTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false, so parent only shapes the layout params. Attaching is done by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_familia_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamiliaTableRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      // Children are checked in this fixed order: if familiaRowSub and familiaRowValue are both
      // absent, the message names familiaRowSub.
      id = R.id.familiaRowLabel;
      TextView familiaRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (familiaRowLabel == null) {
        break missingId;
      }

      id = R.id.familiaRowSub;
      TextView familiaRowSub = ViewBindings.findChildViewById(rootView, id);
      if (familiaRowSub == null) {
        break missingId;
      }

      id = R.id.familiaRowValue;
      TextView familiaRowValue = ViewBindings.findChildViewById(rootView, id);
      if (familiaRowValue == null) {
        break missingId;
      }

      id = R.id.familiaRowValueWrap;
      LinearLayout familiaRowValueWrap = ViewBindings.findChildViewById(rootView, id);
      if (familiaRowValueWrap == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the layout's root to be a
      // LinearLayout.
      return new ItemFamiliaTableRowBinding((LinearLayout) rootView, familiaRowLabel, familiaRowSub,
          familiaRowValue, familiaRowValueWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
