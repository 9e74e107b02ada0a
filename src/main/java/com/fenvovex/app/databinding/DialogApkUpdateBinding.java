/*
 * Gives typed access to the views of the dialog_apk_update layout. Its LinearLayout root holds a
 * title, a version text, a notes text, a progress bar with a percent text, and download and later
 * buttons. inflate creates the tree, and bind finds the seven children by id, building the binding
 * only when all are present and otherwise throwing with the missing id's name. No child field is
 * the root itself, so the root is reachable only through getRoot.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class DialogApkUpdateBinding implements ViewBinding {
  /**
   * The dialog's root, cast from the bound view; bind throws ClassCastException if the root is
   * another type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button apkUpdateDownload;

  @NonNull
  public final Button apkUpdateLater;

  @NonNull
  public final TextView apkUpdateNotes;

  @NonNull
  public final TextView apkUpdatePercent;

  @NonNull
  public final ProgressBar apkUpdateProgress;

  @NonNull
  public final TextView apkUpdateTitle;

  @NonNull
  public final TextView apkUpdateVersion;

  /**
   * Called only from bind, once all seven lookups have succeeded.
   */
  private DialogApkUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button apkUpdateDownload,
      @NonNull Button apkUpdateLater, @NonNull TextView apkUpdateNotes,
      @NonNull TextView apkUpdatePercent, @NonNull ProgressBar apkUpdateProgress,
      @NonNull TextView apkUpdateTitle, @NonNull TextView apkUpdateVersion) {
    this.rootView = rootView;
    this.apkUpdateDownload = apkUpdateDownload;
    this.apkUpdateLater = apkUpdateLater;
    this.apkUpdateNotes = apkUpdateNotes;
    this.apkUpdatePercent = apkUpdatePercent;
    this.apkUpdateProgress = apkUpdateProgress;
    this.apkUpdateTitle = apkUpdateTitle;
    this.apkUpdateVersion = apkUpdateVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root unattached.
   */
  @NonNull
  public static DialogApkUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApkUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, which bind must receive.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_apk_update, parent, false);
    // Requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven ids in the order apkUpdateDownload, apkUpdateLater, apkUpdateNotes,
   * apkUpdatePercent, apkUpdateProgress, apkUpdateTitle, apkUpdateVersion, and stops at the first
   * absent one.
   */
  @NonNull
  public static DialogApkUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.apkUpdateDownload;
      Button apkUpdateDownload = ViewBindings.findChildViewById(rootView, id);
      if (apkUpdateDownload == null) {
        break missingId;
      }

      id = R.id.apkUpdateLater;
      Button apkUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (apkUpdateLater == null) {
        break missingId;
      }

      id = R.id.apkUpdateNotes;
      TextView apkUpdateNotes = ViewBindings.findChildViewById(rootView, id);
      if (apkUpdateNotes == null) {
        break missingId;
      }

      id = R.id.apkUpdatePercent;
      TextView apkUpdatePercent = ViewBindings.findChildViewById(rootView, id);
      if (apkUpdatePercent == null) {
        break missingId;
      }

      id = R.id.apkUpdateProgress;
      ProgressBar apkUpdateProgress = ViewBindings.findChildViewById(rootView, id);
      if (apkUpdateProgress == null) {
        break missingId;
      }

      id = R.id.apkUpdateTitle;
      TextView apkUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (apkUpdateTitle == null) {
        break missingId;
      }

      id = R.id.apkUpdateVersion;
      TextView apkUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (apkUpdateVersion == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a LinearLayout fails only after every child has
      // been found.
      return new DialogApkUpdateBinding((LinearLayout) rootView, apkUpdateDownload, apkUpdateLater,
          apkUpdateNotes, apkUpdatePercent, apkUpdateProgress, apkUpdateTitle, apkUpdateVersion);
    }
    // Turns the id of the first missing view into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
