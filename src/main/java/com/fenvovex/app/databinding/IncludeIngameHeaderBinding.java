/*
 * Wraps the inflated include_ingame_header layout and keeps direct references to its views, so
 * callers can use btnOpenMenu, serverClock and the res* text views and boxes without searching for
 * them again. Both inflate overloads end in bind, which resolves every child by id once, in a
 * fixed order. If a child is missing, bind throws a NullPointerException naming the first missing
 * id. The root must be a LinearLayout. It is returned by getRoot and is also exposed as
 * ingameHeaderRoot. Every field is final, so a binding holds the same view references for its
 * whole life.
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

public final class IncludeIngameHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpenMenu;

  @NonNull
  public final LinearLayout ingameHeaderRoot;

  @NonNull
  public final TextView resAlcohol;

  @NonNull
  public final LinearLayout resAlcoholBox;

  @NonNull
  public final TextView resArmas;

  @NonNull
  public final LinearLayout resArmasBox;

  @NonNull
  public final TextView resDolares;

  @NonNull
  public final LinearLayout resDolaresBox;

  @NonNull
  public final TextView resMunicion;

  @NonNull
  public final LinearLayout resMunicionBox;

  @NonNull
  public final TextView serverClock;

  private IncludeIngameHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOpenMenu, @NonNull LinearLayout ingameHeaderRoot,
      @NonNull TextView resAlcohol, @NonNull LinearLayout resAlcoholBox,
      @NonNull TextView resArmas, @NonNull LinearLayout resArmasBox, @NonNull TextView resDolares,
      @NonNull LinearLayout resDolaresBox, @NonNull TextView resMunicion,
      @NonNull LinearLayout resMunicionBox, @NonNull TextView serverClock) {
    this.rootView = rootView;
    this.btnOpenMenu = btnOpenMenu;
    this.ingameHeaderRoot = ingameHeaderRoot;
    this.resAlcohol = resAlcohol;
    this.resAlcoholBox = resAlcoholBox;
    this.resArmas = resArmas;
    this.resArmasBox = resArmasBox;
    this.resDolares = resDolares;
    this.resDolaresBox = resDolaresBox;
    this.resMunicion = resMunicion;
    this.resMunicionBox = resMunicionBox;
    this.serverClock = serverClock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeIngameHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeIngameHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it. Attaching is done
    // by hand below, so inflate returns the root view and not the parent.
    View root = inflater.inflate(R.layout.include_ingame_header, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeIngameHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out to the throw below. Because id still holds the id just tried,
    // the message names that view.
    missingId: {
      id = R.id.btnOpenMenu;
      TextView btnOpenMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenMenu == null) {
        break missingId;
      }

      // The root is cast here, after btnOpenMenu has been found. A root that is not a LinearLayout
      // throws ClassCastException at this point.
      LinearLayout ingameHeaderRoot = (LinearLayout) rootView;

      id = R.id.resAlcohol;
      TextView resAlcohol = ViewBindings.findChildViewById(rootView, id);
      if (resAlcohol == null) {
        break missingId;
      }

      id = R.id.resAlcoholBox;
      LinearLayout resAlcoholBox = ViewBindings.findChildViewById(rootView, id);
      if (resAlcoholBox == null) {
        break missingId;
      }

      id = R.id.resArmas;
      TextView resArmas = ViewBindings.findChildViewById(rootView, id);
      if (resArmas == null) {
        break missingId;
      }

      id = R.id.resArmasBox;
      LinearLayout resArmasBox = ViewBindings.findChildViewById(rootView, id);
      if (resArmasBox == null) {
        break missingId;
      }

      id = R.id.resDolares;
      TextView resDolares = ViewBindings.findChildViewById(rootView, id);
      if (resDolares == null) {
        break missingId;
      }

      id = R.id.resDolaresBox;
      LinearLayout resDolaresBox = ViewBindings.findChildViewById(rootView, id);
      if (resDolaresBox == null) {
        break missingId;
      }

      id = R.id.resMunicion;
      TextView resMunicion = ViewBindings.findChildViewById(rootView, id);
      if (resMunicion == null) {
        break missingId;
      }

      id = R.id.resMunicionBox;
      LinearLayout resMunicionBox = ViewBindings.findChildViewById(rootView, id);
      if (resMunicionBox == null) {
        break missingId;
      }

      id = R.id.serverClock;
      TextView serverClock = ViewBindings.findChildViewById(rootView, id);
      if (serverClock == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new IncludeIngameHeaderBinding((LinearLayout) rootView, btnOpenMenu,
          ingameHeaderRoot, resAlcohol, resAlcoholBox, resArmas, resArmasBox, resDolares,
          resDolaresBox, resMunicion, resMunicionBox, serverClock);
    }
    // Turns the numeric id into its full resource name. For example, a missing resArmas gives
    // "Missing required view with ID: <package>:id/resArmas". Lookups stop at the first miss, so
    // any later missing views are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
