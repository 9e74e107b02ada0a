/*
 * Binds the activity_legal_page layout, rooted in a FrameLayout, to typed final fields. These are
 * text views for the title, body, navigation and footer links, two LinearLayout containers and a
 * ProgressBar. inflate builds the tree and hands its root to bind. bind resolves all ten children
 * by id and either returns the binding or throws, naming the first one missing.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ActivityLegalPageBinding implements ViewBinding {
  /**
   * The root has no public field of its own; callers reach it through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView legalBack;

  @NonNull
  public final TextView legalBody;

  @NonNull
  public final TextView legalCurrentLine;

  @NonNull
  public final TextView legalEmpty;

  @NonNull
  public final LinearLayout legalEntries;

  @NonNull
  public final LinearLayout legalFooter;

  @NonNull
  public final TextView legalFooterPrivacy;

  @NonNull
  public final TextView legalFooterTerms;

  @NonNull
  public final ProgressBar legalProgress;

  @NonNull
  public final TextView legalTitle;

  /**
   * Private and called from bind only once every lookup succeeded, so all fields are non-null.
   */
  private ActivityLegalPageBinding(@NonNull FrameLayout rootView, @NonNull TextView legalBack,
      @NonNull TextView legalBody, @NonNull TextView legalCurrentLine, @NonNull TextView legalEmpty,
      @NonNull LinearLayout legalEntries, @NonNull LinearLayout legalFooter,
      @NonNull TextView legalFooterPrivacy, @NonNull TextView legalFooterTerms,
      @NonNull ProgressBar legalProgress, @NonNull TextView legalTitle) {
    this.rootView = rootView;
    this.legalBack = legalBack;
    this.legalBody = legalBody;
    this.legalCurrentLine = legalCurrentLine;
    this.legalEmpty = legalEmpty;
    this.legalEntries = legalEntries;
    this.legalFooter = legalFooter;
    this.legalFooterPrivacy = legalFooterPrivacy;
    this.legalFooterTerms = legalFooterTerms;
    this.legalProgress = legalProgress;
    this.legalTitle = legalTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no container layout params and stays detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root for bind, while a given parent still shapes
    // its layout params. attachToParent true requires a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_legal_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it pointing at the missing view.
      id = R.id.legalBack;
      TextView legalBack = ViewBindings.findChildViewById(rootView, id);
      if (legalBack == null) {
        break missingId;
      }

      id = R.id.legalBody;
      TextView legalBody = ViewBindings.findChildViewById(rootView, id);
      if (legalBody == null) {
        break missingId;
      }

      id = R.id.legalCurrentLine;
      TextView legalCurrentLine = ViewBindings.findChildViewById(rootView, id);
      if (legalCurrentLine == null) {
        break missingId;
      }

      id = R.id.legalEmpty;
      TextView legalEmpty = ViewBindings.findChildViewById(rootView, id);
      if (legalEmpty == null) {
        break missingId;
      }

      id = R.id.legalEntries;
      LinearLayout legalEntries = ViewBindings.findChildViewById(rootView, id);
      if (legalEntries == null) {
        break missingId;
      }

      id = R.id.legalFooter;
      LinearLayout legalFooter = ViewBindings.findChildViewById(rootView, id);
      if (legalFooter == null) {
        break missingId;
      }

      id = R.id.legalFooterPrivacy;
      TextView legalFooterPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (legalFooterPrivacy == null) {
        break missingId;
      }

      id = R.id.legalFooterTerms;
      TextView legalFooterTerms = ViewBindings.findChildViewById(rootView, id);
      if (legalFooterTerms == null) {
        break missingId;
      }

      id = R.id.legalProgress;
      // The type comes from the variable, so a view with this id that is not a ProgressBar throws
      // ClassCastException on assignment.
      ProgressBar legalProgress = ViewBindings.findChildViewById(rootView, id);
      if (legalProgress == null) {
        break missingId;
      }

      id = R.id.legalTitle;
      TextView legalTitle = ViewBindings.findChildViewById(rootView, id);
      if (legalTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all ten lookups. A root of another type
      // therefore fails only when every child was found.
      return new ActivityLegalPageBinding((FrameLayout) rootView, legalBack, legalBody,
          legalCurrentLine, legalEmpty, legalEntries, legalFooter, legalFooterPrivacy,
          legalFooterTerms, legalProgress, legalTitle);
    }
    // Names just the first missing view, for example "com.fenvovex.app:id/legalBody".
    String missingId = rootView.getResources().getResourceName(id);
    // With legalFooterPrivacy and legalFooterTerms both absent, id holds R.id.legalFooterPrivacy
    // at the break, so only that view is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
