/*
 * Wraps the views of layout activity_forgot_password in one object with a final typed field for
 * each required view. Both inflate overloads inflate the layout and pass the root to bind. bind
 * checks seven child views in order, then builds the binding with a ScrollView root or throws,
 * naming the first missing view.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

/**
 * Built only through bind, because the constructor is private. Its view references are fixed once
 * it is created.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRecover;

  @NonNull
  public final TextView recoverBackLogin;

  @NonNull
  public final EditText recoverEmail;

  @NonNull
  public final TextView recoverGoRegister;

  @NonNull
  public final TextView recoverMsg;

  @NonNull
  public final ProgressBar recoverProgress;

  @NonNull
  public final Spinner recoverSpinnerServer;

  /**
   * Seven child arguments are stored as given; bind has already confirmed that none is null.
   */
  private ActivityForgotPasswordBinding(@NonNull ScrollView rootView, @NonNull Button btnRecover,
      @NonNull TextView recoverBackLogin, @NonNull EditText recoverEmail,
      @NonNull TextView recoverGoRegister, @NonNull TextView recoverMsg,
      @NonNull ProgressBar recoverProgress, @NonNull Spinner recoverSpinnerServer) {
    this.rootView = rootView;
    this.btnRecover = btnRecover;
    this.recoverBackLogin = recoverBackLogin;
    this.recoverEmail = recoverEmail;
    this.recoverGoRegister = recoverGoRegister;
    this.recoverMsg = recoverMsg;
    this.recoverProgress = recoverProgress;
    this.recoverSpinnerServer = recoverSpinnerServer;
  }

  /**
   * The covariant return gives callers the ScrollView root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for the root's LayoutParams, and attaching is done separately with
   * addView. A null parent with attachToParent set to true fails there with a
   * NullPointerException.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the drawer layouts, this root is not also a field, so the ScrollView cast happens once,
   * in the return statement below. id tracks the lookup in progress, so a failed check leaves it
   * naming the first absent view.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnRecover;
      Button btnRecover = ViewBindings.findChildViewById(rootView, id);
      if (btnRecover == null) {
        break missingId;
      }

      id = R.id.recoverBackLogin;
      TextView recoverBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (recoverBackLogin == null) {
        break missingId;
      }

      id = R.id.recoverEmail;
      EditText recoverEmail = ViewBindings.findChildViewById(rootView, id);
      if (recoverEmail == null) {
        break missingId;
      }

      id = R.id.recoverGoRegister;
      TextView recoverGoRegister = ViewBindings.findChildViewById(rootView, id);
      if (recoverGoRegister == null) {
        break missingId;
      }

      id = R.id.recoverMsg;
      TextView recoverMsg = ViewBindings.findChildViewById(rootView, id);
      if (recoverMsg == null) {
        break missingId;
      }

      id = R.id.recoverProgress;
      ProgressBar recoverProgress = ViewBindings.findChildViewById(rootView, id);
      if (recoverProgress == null) {
        break missingId;
      }

      id = R.id.recoverSpinnerServer;
      Spinner recoverSpinnerServer = ViewBindings.findChildViewById(rootView, id);
      if (recoverSpinnerServer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ScrollView, but only after all
      // seven lookups have succeeded.
      return new ActivityForgotPasswordBinding((ScrollView) rootView, btnRecover, recoverBackLogin,
          recoverEmail, recoverGoRegister, recoverMsg, recoverProgress, recoverSpinnerServer);
    }
    // Reached only by a break, with id still holding the failed lookup. For example, if
    // recoverEmail is absent, id is R.id.recoverEmail, and later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
