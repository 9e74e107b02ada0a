/*
 * Binds one item_familia_message_row layout, a LinearLayout root with the familiaMsgAuthor,
 * familiaMsgText and familiaMsgTime text views. Both inflate overloads end in bind. bind finds the
 * three children once, in that order, and throws a NullPointerException naming the first one
 * missing. The returned binding keeps the root and its children in final fields.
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

public final class ItemFamiliaMessageRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView familiaMsgAuthor;

  @NonNull
  public final TextView familiaMsgText;

  @NonNull
  public final TextView familiaMsgTime;

  private ItemFamiliaMessageRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView familiaMsgAuthor, @NonNull TextView familiaMsgText,
      @NonNull TextView familiaMsgTime) {
    this.rootView = rootView;
    this.familiaMsgAuthor = familiaMsgAuthor;
    this.familiaMsgText = familiaMsgText;
    this.familiaMsgTime = familiaMsgTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamiliaMessageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without container layout params, since no parent is passed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamiliaMessageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The row is added by hand below so that the row,
    // not the parent, is what gets bound and returned.
    View root = inflater.inflate(R.layout.item_familia_message_row, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamiliaMessageRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block, with id still set to the id just tried.
    missingId: {
      id = R.id.familiaMsgAuthor;
      TextView familiaMsgAuthor = ViewBindings.findChildViewById(rootView, id);
      if (familiaMsgAuthor == null) {
        break missingId;
      }

      id = R.id.familiaMsgText;
      TextView familiaMsgText = ViewBindings.findChildViewById(rootView, id);
      if (familiaMsgText == null) {
        break missingId;
      }

      id = R.id.familiaMsgTime;
      TextView familiaMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (familiaMsgTime == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemFamiliaMessageRowBinding((LinearLayout) rootView, familiaMsgAuthor,
          familiaMsgText, familiaMsgTime);
    }
    // For example, a missing familiaMsgTime produces "Missing required view with ID:
    // <package>:id/familiaMsgTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
