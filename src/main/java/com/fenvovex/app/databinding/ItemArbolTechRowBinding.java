/*
 * Binds one item_arbol_tech_row layout, a LinearLayout row holding arbolImageFrame, arbolImage,
 * arbolName and arbolRequirements. No field other than rootView points at the root, so it is
 * reached only through getRoot. Both inflate overloads end in bind. bind resolves the four
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ItemArbolTechRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arbolImage;

  @NonNull
  public final FrameLayout arbolImageFrame;

  @NonNull
  public final TextView arbolName;

  @NonNull
  public final TextView arbolRequirements;

  private ItemArbolTechRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arbolImage,
      @NonNull FrameLayout arbolImageFrame, @NonNull TextView arbolName,
      @NonNull TextView arbolRequirements) {
    this.rootView = rootView;
    this.arbolImage = arbolImage;
    this.arbolImageFrame = arbolImageFrame;
    this.arbolName = arbolName;
    this.arbolRequirements = arbolRequirements;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArbolTechRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArbolTechRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the row take layout params from that container. The row
    // is then added below only when the caller asks for it.
    View root = inflater.inflate(R.layout.item_arbol_tech_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArbolTechRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in field order. The first null result ends the block while id is still
    // set to that view's id.
    missingId: {
      id = R.id.arbolImage;
      ImageView arbolImage = ViewBindings.findChildViewById(rootView, id);
      if (arbolImage == null) {
        break missingId;
      }

      id = R.id.arbolImageFrame;
      FrameLayout arbolImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (arbolImageFrame == null) {
        break missingId;
      }

      id = R.id.arbolName;
      TextView arbolName = ViewBindings.findChildViewById(rootView, id);
      if (arbolName == null) {
        break missingId;
      }

      id = R.id.arbolRequirements;
      TextView arbolRequirements = ViewBindings.findChildViewById(rootView, id);
      if (arbolRequirements == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. So a root that is not a LinearLayout, with
      // all children present, throws ClassCastException and not the NullPointerException below.
      return new ItemArbolTechRowBinding((LinearLayout) rootView, arbolImage, arbolImageFrame,
          arbolName, arbolRequirements);
    }
    // Reports only the first missing view, named in the form <package>:id/arbolName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
