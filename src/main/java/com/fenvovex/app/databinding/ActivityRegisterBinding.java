/*
 * Gives typed access to the registration form layout, whose root is a ScrollView holding five
 * EditText inputs, two CheckBox views, a Spinner, a ProgressBar, two TextView views and the
 * register button. inflate builds the tree from R.layout.activity_register and delegates to bind.
 * bind finds each of the twelve children by id and returns a binding only when all are present.
 * Unlike the drawer screens, no child here is the root itself, so the root is exposed only through
 * getRoot.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * There is no public field for the root; getRoot is the only way to reach it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final TextView regBack;

  @NonNull
  public final EditText regEmail;

  @NonNull
  public final TextView regError;

  @NonNull
  public final EditText regName;

  @NonNull
  public final EditText regPassword;

  @NonNull
  public final EditText regPasswordConfirm;

  @NonNull
  public final CheckBox regPrivacy;

  @NonNull
  public final ProgressBar regProgress;

  @NonNull
  public final Spinner regSpinnerServer;

  @NonNull
  public final CheckBox regTerms;

  @NonNull
  public final EditText regUsername;

  /**
   * The private constructor is reached only through bind. The argument order must match the field
   * order: five arguments are EditText and two are CheckBox, so a swap between same-typed
   * arguments would compile and silently bind the wrong view.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull Button btnRegister,
      @NonNull TextView regBack, @NonNull EditText regEmail, @NonNull TextView regError,
      @NonNull EditText regName, @NonNull EditText regPassword,
      @NonNull EditText regPasswordConfirm, @NonNull CheckBox regPrivacy,
      @NonNull ProgressBar regProgress, @NonNull Spinner regSpinnerServer,
      @NonNull CheckBox regTerms, @NonNull EditText regUsername) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.regBack = regBack;
    this.regEmail = regEmail;
    this.regError = regError;
    this.regName = regName;
    this.regPassword = regPassword;
    this.regPasswordConfirm = regPasswordConfirm;
    this.regPrivacy = regPrivacy;
    this.regProgress = regProgress;
    this.regSpinnerServer = regSpinnerServer;
    this.regTerms = regTerms;
    this.regUsername = regUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated with attach set to false, so parent only supplies layout
   * parameters. When attachToParent is true the root is added afterwards, which requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this fixed order, and each one writes id before checking for null. The error
    // below therefore names the first view in this order that is absent, and the views after it
    // are not looked up.
    missingId: {
      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.regBack;
      TextView regBack = ViewBindings.findChildViewById(rootView, id);
      if (regBack == null) {
        break missingId;
      }

      id = R.id.regEmail;
      EditText regEmail = ViewBindings.findChildViewById(rootView, id);
      if (regEmail == null) {
        break missingId;
      }

      id = R.id.regError;
      TextView regError = ViewBindings.findChildViewById(rootView, id);
      if (regError == null) {
        break missingId;
      }

      id = R.id.regName;
      EditText regName = ViewBindings.findChildViewById(rootView, id);
      if (regName == null) {
        break missingId;
      }

      id = R.id.regPassword;
      EditText regPassword = ViewBindings.findChildViewById(rootView, id);
      if (regPassword == null) {
        break missingId;
      }

      id = R.id.regPasswordConfirm;
      EditText regPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (regPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.regPrivacy;
      CheckBox regPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (regPrivacy == null) {
        break missingId;
      }

      id = R.id.regProgress;
      ProgressBar regProgress = ViewBindings.findChildViewById(rootView, id);
      if (regProgress == null) {
        break missingId;
      }

      id = R.id.regSpinnerServer;
      Spinner regSpinnerServer = ViewBindings.findChildViewById(rootView, id);
      if (regSpinnerServer == null) {
        break missingId;
      }

      id = R.id.regTerms;
      CheckBox regTerms = ViewBindings.findChildViewById(rootView, id);
      if (regTerms == null) {
        break missingId;
      }

      id = R.id.regUsername;
      EditText regUsername = ViewBindings.findChildViewById(rootView, id);
      if (regUsername == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed. A root that is not a ScrollView
      // raises ClassCastException only when every child is present; otherwise the missing-id error
      // comes first.
      return new ActivityRegisterBinding((ScrollView) rootView, btnRegister, regBack, regEmail,
          regError, regName, regPassword, regPasswordConfirm, regPrivacy, regProgress,
          regSpinnerServer, regTerms, regUsername);
    }
    // Example: if regTerms is absent, id holds R.id.regTerms and the exception names it.
    // regUsername, which comes after it, is never checked in that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
