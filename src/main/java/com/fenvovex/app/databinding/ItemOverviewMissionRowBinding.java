/*
 * Holds typed references to the three text views of one mission row layout so callers can fill the
 * row without repeated lookups. Either inflate overload creates the row and hands its root to
 * bind. bind can also wrap a row inflated some other way. bind finds each child by ID in a fixed
 * order and either builds the instance or throws. Every field is final, set once in the
 * constructor.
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

public final class ItemOverviewMissionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView overviewMissionCoords;

  @NonNull
  public final TextView overviewMissionTime;

  @NonNull
  public final TextView overviewMissionType;

  /**
   * Private, so every instance comes through bind, which has already confirmed that all three
   * views exist.
   */
  private ItemOverviewMissionRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView overviewMissionCoords, @NonNull TextView overviewMissionTime,
      @NonNull TextView overviewMissionType) {
    this.rootView = rootView;
    this.overviewMissionCoords = overviewMissionCoords;
    this.overviewMissionTime = overviewMissionTime;
    this.overviewMissionType = overviewMissionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOverviewMissionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOverviewMissionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only lends layout parameters and the call
    // returns the row root; with true it would return the parent and bind would search the wrong
    // view.
    View root = inflater.inflate(R.layout.item_overview_mission_row, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOverviewMissionRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first absent
    // view, checked in the order coords, time, type.
    missingId: {
      id = R.id.overviewMissionCoords;
      TextView overviewMissionCoords = ViewBindings.findChildViewById(rootView, id);
      if (overviewMissionCoords == null) {
        break missingId;
      }

      id = R.id.overviewMissionTime;
      TextView overviewMissionTime = ViewBindings.findChildViewById(rootView, id);
      if (overviewMissionTime == null) {
        break missingId;
      }

      id = R.id.overviewMissionType;
      TextView overviewMissionType = ViewBindings.findChildViewById(rootView, id);
      if (overviewMissionType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ItemOverviewMissionRowBinding((LinearLayout) rootView, overviewMissionCoords,
          overviewMissionTime, overviewMissionType);
    }
    // Reached only by a break; for example, if only the time view is absent, id holds its ID and
    // the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
