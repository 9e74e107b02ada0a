/*
 * Holds typed references to the dialog_mafia_resource layout: a LinearLayout root with title,
 * available, production, storage and safe texts and an ok text. inflate builds the tree from the
 * layout, and bind fetches the six texts by id, returning the binding only when all exist. A
 * missing child makes bind throw NullPointerException naming the first absent id. A root of
 * another type makes the final cast throw ClassCastException.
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

public final class DialogMafiaResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mafiaDialogAvailable;

  @NonNull
  public final TextView mafiaDialogOk;

  @NonNull
  public final TextView mafiaDialogProduction;

  @NonNull
  public final TextView mafiaDialogSafe;

  @NonNull
  public final TextView mafiaDialogStorage;

  @NonNull
  public final TextView mafiaDialogTitle;

  /**
   * Private; bind supplies every argument after confirming each view was found.
   */
  private DialogMafiaResourceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mafiaDialogAvailable, @NonNull TextView mafiaDialogOk,
      @NonNull TextView mafiaDialogProduction, @NonNull TextView mafiaDialogSafe,
      @NonNull TextView mafiaDialogStorage, @NonNull TextView mafiaDialogTitle) {
    this.rootView = rootView;
    this.mafiaDialogAvailable = mafiaDialogAvailable;
    this.mafiaDialogOk = mafiaDialogOk;
    this.mafiaDialogProduction = mafiaDialogProduction;
    this.mafiaDialogSafe = mafiaDialogSafe;
    this.mafiaDialogStorage = mafiaDialogStorage;
    this.mafiaDialogTitle = mafiaDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and no attaching.
   */
  @NonNull
  public static DialogMafiaResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMafiaResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value as the layout's own root, which is what bind
    // expects. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_mafia_resource, parent, false);
    // Callers that set attachToParent must pass a parent, since addView is called on it without a
    // null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMafiaResourceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup searches the root's descendants; the root's own id is not matched.
    missingId: {
      // The id is set before each lookup so that, on a break, the code below reports this view. A
      // layout missing both mafiaDialogSafe and mafiaDialogTitle fails on mafiaDialogSafe.
      id = R.id.mafiaDialogAvailable;
      TextView mafiaDialogAvailable = ViewBindings.findChildViewById(rootView, id);
      if (mafiaDialogAvailable == null) {
        break missingId;
      }

      id = R.id.mafiaDialogOk;
      TextView mafiaDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (mafiaDialogOk == null) {
        break missingId;
      }

      id = R.id.mafiaDialogProduction;
      TextView mafiaDialogProduction = ViewBindings.findChildViewById(rootView, id);
      if (mafiaDialogProduction == null) {
        break missingId;
      }

      id = R.id.mafiaDialogSafe;
      TextView mafiaDialogSafe = ViewBindings.findChildViewById(rootView, id);
      if (mafiaDialogSafe == null) {
        break missingId;
      }

      id = R.id.mafiaDialogStorage;
      TextView mafiaDialogStorage = ViewBindings.findChildViewById(rootView, id);
      if (mafiaDialogStorage == null) {
        break missingId;
      }

      id = R.id.mafiaDialogTitle;
      TextView mafiaDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (mafiaDialogTitle == null) {
        break missingId;
      }

      return new DialogMafiaResourceBinding((LinearLayout) rootView, mafiaDialogAvailable,
          mafiaDialogOk, mafiaDialogProduction, mafiaDialogSafe, mafiaDialogStorage,
          mafiaDialogTitle);
    }
    // Converts the leftover numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
