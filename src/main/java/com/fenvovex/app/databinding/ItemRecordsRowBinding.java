/*
 * Binds a records row layout with three text views under a LinearLayout root and hands them to
 * callers as final public fields. The inflate overloads inflate the layout detached and pass the
 * root to bind. bind locates max, mine and name in that order and throws on the first that is
 * absent.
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

public final class ItemRecordsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recordsRowMax;

  @NonNull
  public final TextView recordsRowMine;

  @NonNull
  public final TextView recordsRowName;

  /**
   * Private; reached only from bind once all three children are found.
   */
  private ItemRecordsRowBinding(@NonNull LinearLayout rootView, @NonNull TextView recordsRowMax,
      @NonNull TextView recordsRowMine, @NonNull TextView recordsRowName) {
    this.rootView = rootView;
    this.recordsRowMax = recordsRowMax;
    this.recordsRowMine = recordsRowMine;
    this.recordsRowName = recordsRowName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_records_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordsRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is updated before each search, so after a break it identifies exactly which
    // view could not be found.
    missingId: {
      id = R.id.recordsRowMax;
      TextView recordsRowMax = ViewBindings.findChildViewById(rootView, id);
      if (recordsRowMax == null) {
        break missingId;
      }

      id = R.id.recordsRowMine;
      TextView recordsRowMine = ViewBindings.findChildViewById(rootView, id);
      if (recordsRowMine == null) {
        break missingId;
      }

      id = R.id.recordsRowName;
      TextView recordsRowName = ViewBindings.findChildViewById(rootView, id);
      if (recordsRowName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every child was
      // found.
      return new ItemRecordsRowBinding((LinearLayout) rootView, recordsRowMax, recordsRowMine,
          recordsRowName);
    }
    // Only a break reaches here; for example, if recordsRowMine is absent, the message ends with
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
