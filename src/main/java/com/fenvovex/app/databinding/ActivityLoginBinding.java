/*
 * Binds the views of the activity_login layout, whose root is a ScrollView, to typed final fields.
 * A caller either inflates the layout through one of the inflate overloads or passes an already
 * inflated root to bind, and both paths end in bind. bind looks up each required child by ID in a
 * fixed order and passes them all to the private constructor. The first missing view stops the
 * lookup and raises a NullPointerException naming its resource, so a returned binding has every
 * field non-null. The object holds nothing beyond these view references.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Holds references to the login screen's views; instances come only from bind, because the
 * constructor is private.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed through getRoot to satisfy the
   * ViewBinding contract.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnFacebook;

  @NonNull
  public final TextView btnForum;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnTrailer;

  @NonNull
  public final ImageView flagEs;

  @NonNull
  public final TextView gameVersionValue;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputUser;

  @NonNull
  public final TextView linkForgot;

  @NonNull
  public final TextView linkPrivacy;

  @NonNull
  public final TextView linkRegister;

  @NonNull
  public final TextView linkTerms;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextView playersOnlineValue;

  @NonNull
  public final TextView playersRegisteredValue;

  @NonNull
  public final TextView serverStatus;

  @NonNull
  public final Spinner spinnerServer;

  /**
   * Only stores the references; bind has already rejected every null, so no checks are repeated
   * here.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextView btnFacebook,
      @NonNull TextView btnForum, @NonNull Button btnLogin, @NonNull TextView btnTrailer,
      @NonNull ImageView flagEs, @NonNull TextView gameVersionValue,
      @NonNull EditText inputPassword, @NonNull EditText inputUser, @NonNull TextView linkForgot,
      @NonNull TextView linkPrivacy, @NonNull TextView linkRegister, @NonNull TextView linkTerms,
      @NonNull TextView loginError, @NonNull ProgressBar loginProgress,
      @NonNull TextView playersOnlineValue, @NonNull TextView playersRegisteredValue,
      @NonNull TextView serverStatus, @NonNull Spinner spinnerServer) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnForum = btnForum;
    this.btnLogin = btnLogin;
    this.btnTrailer = btnTrailer;
    this.flagEs = flagEs;
    this.gameVersionValue = gameVersionValue;
    this.inputPassword = inputPassword;
    this.inputUser = inputUser;
    this.linkForgot = linkForgot;
    this.linkPrivacy = linkPrivacy;
    this.linkRegister = linkRegister;
    this.linkTerms = linkTerms;
    this.loginError = loginError;
    this.loginProgress = loginProgress;
    this.playersOnlineValue = playersOnlineValue;
    this.playersRegisteredValue = playersRegisteredValue;
    this.serverStatus = serverStatus;
    this.spinnerServer = spinnerServer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView object that was passed to bind, not a copy or a new lookup.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attachment is always deferred with false and done separately below with addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true the caller must supply a non-null parent, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups search only this root's descendants, never the parent it may have just been
    // added to.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing.
    int id;
    // The labeled block sends every failed lookup to the single error path after it; because id is
    // assigned before each lookup, it still holds the failing ID when control leaves. Example: if
    // inputUser is absent, the block exits with id equal to R.id.inputUser, and linkForgot and
    // every later view are never searched.
    missingId: {
      id = R.id.btnFacebook;
      // findChildViewById searches the descendants of rootView, and its result is cast to the
      // declared widget type, so a view with this ID but an unrelated class throws
      // ClassCastException here.
      TextView btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnForum;
      TextView btnForum = ViewBindings.findChildViewById(rootView, id);
      if (btnForum == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnTrailer;
      TextView btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }

      id = R.id.flagEs;
      ImageView flagEs = ViewBindings.findChildViewById(rootView, id);
      if (flagEs == null) {
        break missingId;
      }

      id = R.id.gameVersionValue;
      TextView gameVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (gameVersionValue == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputUser;
      EditText inputUser = ViewBindings.findChildViewById(rootView, id);
      if (inputUser == null) {
        break missingId;
      }

      id = R.id.linkForgot;
      TextView linkForgot = ViewBindings.findChildViewById(rootView, id);
      if (linkForgot == null) {
        break missingId;
      }

      id = R.id.linkPrivacy;
      TextView linkPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (linkPrivacy == null) {
        break missingId;
      }

      id = R.id.linkRegister;
      TextView linkRegister = ViewBindings.findChildViewById(rootView, id);
      if (linkRegister == null) {
        break missingId;
      }

      id = R.id.linkTerms;
      TextView linkTerms = ViewBindings.findChildViewById(rootView, id);
      if (linkTerms == null) {
        break missingId;
      }

      id = R.id.loginError;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.loginProgress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.playersOnlineValue;
      TextView playersOnlineValue = ViewBindings.findChildViewById(rootView, id);
      if (playersOnlineValue == null) {
        break missingId;
      }

      id = R.id.playersRegisteredValue;
      TextView playersRegisteredValue = ViewBindings.findChildViewById(rootView, id);
      if (playersRegisteredValue == null) {
        break missingId;
      }

      id = R.id.serverStatus;
      TextView serverStatus = ViewBindings.findChildViewById(rootView, id);
      if (serverStatus == null) {
        break missingId;
      }

      id = R.id.spinnerServer;
      Spinner spinnerServer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerServer == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast assumes the layout root is a
      // ScrollView and throws ClassCastException for any other root type.
      return new ActivityLoginBinding((ScrollView) rootView, btnFacebook, btnForum, btnLogin,
          btnTrailer, flagEs, gameVersionValue, inputPassword, inputUser, linkForgot, linkPrivacy,
          linkRegister, linkTerms, loginError, loginProgress, playersOnlineValue,
          playersRegisteredValue, serverStatus, spinnerServer);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, ending
    // in id/inputUser for the earlier example, so the message names the view instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, since the block exits at the first null and skips
    // the remaining lookups.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
