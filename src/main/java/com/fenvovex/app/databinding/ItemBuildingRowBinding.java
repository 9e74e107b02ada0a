/*
 * Binds one item_building_row layout. It is a LinearLayout root with buildingImage and the text
 * views buildingName, buildingCoords, buildingPoints, buildingConstruction and
 * buildingConstructionTime. It also has three TextView fields named btnBuildingSwitch,
 * btnBuildingRename and btnBuildingDelete. Both inflate overloads finish in bind, which resolves
 * all nine children by id once. Lookup order follows field order, so when several views are absent
 * the NullPointerException names the earliest one; for example, btnBuildingDelete is reported
 * before buildingName.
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

public final class ItemBuildingRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBuildingDelete;

  @NonNull
  public final TextView btnBuildingRename;

  @NonNull
  public final TextView btnBuildingSwitch;

  @NonNull
  public final TextView buildingConstruction;

  @NonNull
  public final TextView buildingConstructionTime;

  @NonNull
  public final TextView buildingCoords;

  /**
   * The only child that is not a TextView. In bind, a view with this id that cannot be assigned to
   * ImageView throws ClassCastException at its lookup.
   */
  @NonNull
  public final ImageView buildingImage;

  @NonNull
  public final TextView buildingName;

  @NonNull
  public final TextView buildingPoints;

  /**
   * Private, so every instance comes from bind, which has already checked that all nine arguments
   * are non-null.
   */
  private ItemBuildingRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBuildingDelete, @NonNull TextView btnBuildingRename,
      @NonNull TextView btnBuildingSwitch, @NonNull TextView buildingConstruction,
      @NonNull TextView buildingConstructionTime, @NonNull TextView buildingCoords,
      @NonNull ImageView buildingImage, @NonNull TextView buildingName,
      @NonNull TextView buildingPoints) {
    this.rootView = rootView;
    this.btnBuildingDelete = btnBuildingDelete;
    this.btnBuildingRename = btnBuildingRename;
    this.btnBuildingSwitch = btnBuildingSwitch;
    this.buildingConstruction = buildingConstruction;
    this.buildingConstructionTime = buildingConstructionTime;
    this.buildingCoords = buildingCoords;
    this.buildingImage = buildingImage;
    this.buildingName = buildingName;
    this.buildingPoints = buildingPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuildingRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the row carries no container layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuildingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The false argument keeps the returned view as the
    // row itself, not the parent.
    View root = inflater.inflate(R.layout.item_building_row, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuildingRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, then breaks out on null. The throw below therefore always
    // describes the lookup that failed.
    missingId: {
      id = R.id.btnBuildingDelete;
      TextView btnBuildingDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnBuildingDelete == null) {
        break missingId;
      }

      id = R.id.btnBuildingRename;
      TextView btnBuildingRename = ViewBindings.findChildViewById(rootView, id);
      if (btnBuildingRename == null) {
        break missingId;
      }

      id = R.id.btnBuildingSwitch;
      TextView btnBuildingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnBuildingSwitch == null) {
        break missingId;
      }

      id = R.id.buildingConstruction;
      TextView buildingConstruction = ViewBindings.findChildViewById(rootView, id);
      if (buildingConstruction == null) {
        break missingId;
      }

      id = R.id.buildingConstructionTime;
      TextView buildingConstructionTime = ViewBindings.findChildViewById(rootView, id);
      if (buildingConstructionTime == null) {
        break missingId;
      }

      id = R.id.buildingCoords;
      TextView buildingCoords = ViewBindings.findChildViewById(rootView, id);
      if (buildingCoords == null) {
        break missingId;
      }

      id = R.id.buildingImage;
      ImageView buildingImage = ViewBindings.findChildViewById(rootView, id);
      if (buildingImage == null) {
        break missingId;
      }

      id = R.id.buildingName;
      TextView buildingName = ViewBindings.findChildViewById(rootView, id);
      if (buildingName == null) {
        break missingId;
      }

      id = R.id.buildingPoints;
      TextView buildingPoints = ViewBindings.findChildViewById(rootView, id);
      if (buildingPoints == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root is cast here, so a root that is not
      // a LinearLayout fails only at this point.
      return new ItemBuildingRowBinding((LinearLayout) rootView, btnBuildingDelete,
          btnBuildingRename, btnBuildingSwitch, buildingConstruction, buildingConstructionTime,
          buildingCoords, buildingImage, buildingName, buildingPoints);
    }
    // For example, a missing buildingPoints produces "Missing required view with ID:
    // <package>:id/buildingPoints".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
