/*
 * Binds the views of the activity_mensaje_detalle layout, whose root is a LinearLayout, to typed
 * final fields: subject, meta and plain-body TextViews, a WebView, two Buttons, an ImageView and a
 * TextView named btnBack. The inflate overloads inflate the layout and defer to bind. bind looks
 * up the eight required children in a fixed order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ActivityMensajeDetalleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView rather than Button, so any TextView subclass in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final Button btnBorrar;

  @NonNull
  public final Button btnResponder;

  @NonNull
  public final TextView detalleMeta;

  @NonNull
  public final TextView detallePlain;

  @NonNull
  public final TextView detalleSubject;

  /**
   * Both this WebView and the detallePlain TextView are required, so the layout must contain both
   * for bind to succeed.
   */
  @NonNull
  public final WebView detalleWeb;

  @NonNull
  public final ImageView ingameBanner;

  private ActivityMensajeDetalleBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull Button btnBorrar, @NonNull Button btnResponder, @NonNull TextView detalleMeta,
      @NonNull TextView detallePlain, @NonNull TextView detalleSubject, @NonNull WebView detalleWeb,
      @NonNull ImageView ingameBanner) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBorrar = btnBorrar;
    this.btnResponder = btnResponder;
    this.detalleMeta = detalleMeta;
    this.detallePlain = detallePlain;
    this.detalleSubject = detalleSubject;
    this.detalleWeb = detalleWeb;
    this.ingameBanner = ingameBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMensajeDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMensajeDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is deferred with false and done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mensaje_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMensajeDetalleBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing.
    int id;
    // With id assigned before each lookup, leaving the block keeps the failing ID; for example, a
    // missing detalleWeb exits with id equal to R.id.detalleWeb and ingameBanner is never
    // searched.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBorrar;
      Button btnBorrar = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrar == null) {
        break missingId;
      }

      id = R.id.btnResponder;
      Button btnResponder = ViewBindings.findChildViewById(rootView, id);
      if (btnResponder == null) {
        break missingId;
      }

      id = R.id.detalleMeta;
      TextView detalleMeta = ViewBindings.findChildViewById(rootView, id);
      if (detalleMeta == null) {
        break missingId;
      }

      id = R.id.detallePlain;
      TextView detallePlain = ViewBindings.findChildViewById(rootView, id);
      if (detallePlain == null) {
        break missingId;
      }

      id = R.id.detalleSubject;
      TextView detalleSubject = ViewBindings.findChildViewById(rootView, id);
      if (detalleSubject == null) {
        break missingId;
      }

      id = R.id.detalleWeb;
      WebView detalleWeb = ViewBindings.findChildViewById(rootView, id);
      if (detalleWeb == null) {
        break missingId;
      }

      id = R.id.ingameBanner;
      ImageView ingameBanner = ViewBindings.findChildViewById(rootView, id);
      if (ingameBanner == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityMensajeDetalleBinding((LinearLayout) rootView, btnBack, btnBorrar,
          btnResponder, detalleMeta, detallePlain, detalleSubject, detalleWeb, ingameBanner);
    }
    // getResourceName turns the failing ID into its full resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
