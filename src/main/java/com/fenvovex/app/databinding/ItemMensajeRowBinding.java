/*
 * Connects the item_mensaje_row layout to six required TextView references held beside its root
 * LinearLayout. The two inflate overloads create the view tree and pass it to bind. bind checks
 * each child id and builds the object only if none is missing. A missing child ends in a
 * NullPointerException carrying the resource name of the first absent id.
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

public final class ItemMensajeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMensajeBorrar;

  /**
   * Like the other fields, it is assigned only from a lookup that bind has verified as non-null.
   */
  @NonNull
  public final TextView mensajeDate;

  @NonNull
  public final TextView mensajeFrom;

  @NonNull
  public final TextView mensajePreview;

  @NonNull
  public final TextView mensajeSubject;

  @NonNull
  public final TextView mensajeUnreadDot;

  private ItemMensajeRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMensajeBorrar, @NonNull TextView mensajeDate,
      @NonNull TextView mensajeFrom, @NonNull TextView mensajePreview,
      @NonNull TextView mensajeSubject, @NonNull TextView mensajeUnreadDot) {
    this.rootView = rootView;
    this.btnMensajeBorrar = btnMensajeBorrar;
    this.mensajeDate = mensajeDate;
    this.mensajeFrom = mensajeFrom;
    this.mensajePreview = mensajePreview;
    this.mensajeSubject = mensajeSubject;
    this.mensajeUnreadDot = mensajeUnreadDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the row detached; the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static ItemMensajeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMensajeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching. parent only supplies layout params, and
    // addView below requires it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mensaje_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMensajeRowBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still held in "id".
    int id;
    missingId: {
      // Lookups run from btnMensajeBorrar to mensajeUnreadDot. For example, with only
      // mensajePreview and mensajeUnreadDot missing, four lookups run, the fourth fails, and the
      // message names mensajePreview.
      id = R.id.btnMensajeBorrar;
      TextView btnMensajeBorrar = ViewBindings.findChildViewById(rootView, id);
      if (btnMensajeBorrar == null) {
        break missingId;
      }

      id = R.id.mensajeDate;
      TextView mensajeDate = ViewBindings.findChildViewById(rootView, id);
      if (mensajeDate == null) {
        break missingId;
      }

      id = R.id.mensajeFrom;
      TextView mensajeFrom = ViewBindings.findChildViewById(rootView, id);
      if (mensajeFrom == null) {
        break missingId;
      }

      id = R.id.mensajePreview;
      TextView mensajePreview = ViewBindings.findChildViewById(rootView, id);
      if (mensajePreview == null) {
        break missingId;
      }

      id = R.id.mensajeSubject;
      TextView mensajeSubject = ViewBindings.findChildViewById(rootView, id);
      if (mensajeSubject == null) {
        break missingId;
      }

      id = R.id.mensajeUnreadDot;
      TextView mensajeUnreadDot = ViewBindings.findChildViewById(rootView, id);
      if (mensajeUnreadDot == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout. It runs only after all six children
      // were found.
      return new ItemMensajeRowBinding((LinearLayout) rootView, btnMensajeBorrar, mensajeDate,
          mensajeFrom, mensajePreview, mensajeSubject, mensajeUnreadDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
