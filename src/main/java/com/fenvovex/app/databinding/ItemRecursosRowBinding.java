/*
 * Exposes the label and four value text views of one item_recursos_row layout as typed final
 * fields. Inflation always happens detached, with optional manual attachment afterwards, and the
 * root then goes to bind. bind checks the label and then each value view in field order. It builds
 * the instance only when all five exist and otherwise throws NullPointerException naming the first
 * absent ID.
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

public final class ItemRecursosRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recursosRowLabel;

  @NonNull
  public final TextView recursosValAlc;

  @NonNull
  public final TextView recursosValArm;

  @NonNull
  public final TextView recursosValDol;

  @NonNull
  public final TextView recursosValMun;

  /**
   * Private, so callers must obtain an instance through inflate or bind, both of which guarantee
   * five non-null views.
   */
  private ItemRecursosRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recursosRowLabel, @NonNull TextView recursosValAlc,
      @NonNull TextView recursosValArm, @NonNull TextView recursosValDol,
      @NonNull TextView recursosValMun) {
    this.rootView = rootView;
    this.recursosRowLabel = recursosRowLabel;
    this.recursosValAlc = recursosValAlc;
    this.recursosValArm = recursosValArm;
    this.recursosValDol = recursosValDol;
    this.recursosValMun = recursosValMun;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecursosRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecursosRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the returned view is always the row root;
    // a non-null parent only provides layout parameters.
    View root = inflater.inflate(R.layout.item_recursos_row, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecursosRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id set to the
    // ID it was searching for.
    missingId: {
      // The label is checked first, so a row lacking both the label and a value view reports the
      // label.
      id = R.id.recursosRowLabel;
      TextView recursosRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (recursosRowLabel == null) {
        break missingId;
      }

      id = R.id.recursosValAlc;
      TextView recursosValAlc = ViewBindings.findChildViewById(rootView, id);
      if (recursosValAlc == null) {
        break missingId;
      }

      id = R.id.recursosValArm;
      TextView recursosValArm = ViewBindings.findChildViewById(rootView, id);
      if (recursosValArm == null) {
        break missingId;
      }

      id = R.id.recursosValDol;
      TextView recursosValDol = ViewBindings.findChildViewById(rootView, id);
      if (recursosValDol == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every earlier one found its view.
      id = R.id.recursosValMun;
      TextView recursosValMun = ViewBindings.findChildViewById(rootView, id);
      if (recursosValMun == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for a root of any other type.
      return new ItemRecursosRowBinding((LinearLayout) rootView, recursosRowLabel, recursosValAlc,
          recursosValArm, recursosValDol, recursosValMun);
    }
    // For example, a layout with no recursosValDol view breaks at that step, and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
