/*
 * Inflates or binds the view_overview_avatar layout and exposes its FrameLayout root plus the
 * avatarImage child. bind looks the child up by ID under the given root. The labeled block lets a
 * failed lookup break out to one error path that names the missing ID. Both inflate overloads end
 * in bind.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvovex.app.R;

public final class ViewOverviewAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  private ViewOverviewAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView avatarImage) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_overview_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewAvatarBinding bind(@NonNull View rootView) {
    // Declared outside the block so the error path after it still knows which ID failed to
    // resolve.
    int id;
    missingId: {
      id = R.id.avatarImage;
      // Returns null when the layout lacks this ID below rootView, which sends control to the
      // throw.
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; the cast needs the bound root to be a FrameLayout.
      return new ViewOverviewAvatarBinding((FrameLayout) rootView, avatarImage);
    }
    // Turns the numeric ID into its full resource name so the exception message reads as a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
