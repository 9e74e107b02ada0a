/*
 * Binds the dialog_mafia_map_cell layout, whose LinearLayout root holds a title, a container for
 * actions and a cancel text. inflate builds the tree, and bind looks up the three children by id.
 * It builds the binding only if all three are found; otherwise it throws NullPointerException with
 * the missing view's resource name.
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

public final class DialogMafiaMapCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mafiaMapActions;

  @NonNull
  public final TextView mafiaMapCancel;

  @NonNull
  public final TextView mafiaMapTitle;

  /**
   * Only bind invokes this, after each lookup has returned a view.
   */
  private DialogMafiaMapCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mafiaMapActions, @NonNull TextView mafiaMapCancel,
      @NonNull TextView mafiaMapTitle) {
    this.rootView = rootView;
    this.mafiaMapActions = mafiaMapActions;
    this.mafiaMapCancel = mafiaMapCancel;
    this.mafiaMapTitle = mafiaMapTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMafiaMapCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMafiaMapCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. The parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_mafia_map_cell, parent, false);
    // A null parent combined with a true flag fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMafiaMapCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only three lookups, the message names mafiaMapActions, mafiaMapCancel or mafiaMapTitle,
    // whichever absent view comes first in that order.
    missingId: {
      id = R.id.mafiaMapActions;
      LinearLayout mafiaMapActions = ViewBindings.findChildViewById(rootView, id);
      if (mafiaMapActions == null) {
        break missingId;
      }

      id = R.id.mafiaMapCancel;
      TextView mafiaMapCancel = ViewBindings.findChildViewById(rootView, id);
      if (mafiaMapCancel == null) {
        break missingId;
      }

      id = R.id.mafiaMapTitle;
      TextView mafiaMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (mafiaMapTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws, after all children were found.
      return new DialogMafiaMapCellBinding((LinearLayout) rootView, mafiaMapActions, mafiaMapCancel,
          mafiaMapTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
