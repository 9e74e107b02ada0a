/*
 * Binds the small item_menu_alert layout, a root LinearLayout with two required TextViews. inflate
 * builds the views and calls bind, which checks menuAlertCount, then menuAlertLabel, and throws
 * naming the first one it cannot find.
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

public final class ItemMenuAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuAlertCount;

  @NonNull
  public final TextView menuAlertLabel;

  private ItemMenuAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView menuAlertCount,
      @NonNull TextView menuAlertLabel) {
    this.rootView = rootView;
    this.menuAlertCount = menuAlertCount;
    this.menuAlertLabel = menuAlertLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static ItemMenuAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only. Attaching is a separate addView,
    // which needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_menu_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuAlertBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.menuAlertCount;
      TextView menuAlertCount = ViewBindings.findChildViewById(rootView, id);
      if (menuAlertCount == null) {
        break missingId;
      }

      // Runs only if menuAlertCount was found. With both children missing, the error names
      // menuAlertCount.
      id = R.id.menuAlertLabel;
      TextView menuAlertLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuAlertLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and both children are known to be non-null here.
      return new ItemMenuAlertBinding((LinearLayout) rootView, menuAlertCount, menuAlertLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
