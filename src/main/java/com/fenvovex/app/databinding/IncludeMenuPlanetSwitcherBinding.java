/*
 * Binds the include_menu_planet_switcher layout. Its LinearLayout root is exposed through getRoot
 * and as menuPlanetSwitcher, and it holds btnPlanetPrev, btnPlanetNext and the spinnerPlanet
 * Spinner. Both inflate overloads end in bind, which looks up the three children once and throws a
 * NullPointerException naming the first missing id. The private constructor is reached only after
 * all three are found.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class IncludeMenuPlanetSwitcherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPlanetNext;

  @NonNull
  public final TextView btnPlanetPrev;

  @NonNull
  public final LinearLayout menuPlanetSwitcher;

  @NonNull
  public final Spinner spinnerPlanet;

  private IncludeMenuPlanetSwitcherBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPlanetNext, @NonNull TextView btnPlanetPrev,
      @NonNull LinearLayout menuPlanetSwitcher, @NonNull Spinner spinnerPlanet) {
    this.rootView = rootView;
    this.btnPlanetNext = btnPlanetNext;
    this.btnPlanetPrev = btnPlanetPrev;
    this.menuPlanetSwitcher = menuPlanetSwitcher;
    this.spinnerPlanet = spinnerPlanet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMenuPlanetSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMenuPlanetSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.include_menu_planet_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMenuPlanetSwitcherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnPlanetNext;
      TextView btnPlanetNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPlanetNext == null) {
        break missingId;
      }

      id = R.id.btnPlanetPrev;
      TextView btnPlanetPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPlanetPrev == null) {
        break missingId;
      }

      // The root is cast between the button lookups and the spinner lookup. So, with both buttons
      // present, a root that is not a LinearLayout throws ClassCastException before spinnerPlanet
      // is checked.
      LinearLayout menuPlanetSwitcher = (LinearLayout) rootView;

      id = R.id.spinnerPlanet;
      Spinner spinnerPlanet = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlanet == null) {
        break missingId;
      }

      return new IncludeMenuPlanetSwitcherBinding((LinearLayout) rootView, btnPlanetNext,
          btnPlanetPrev, menuPlanetSwitcher, spinnerPlanet);
    }
    // For example, if btnPlanetNext is present but btnPlanetPrev is absent, id still holds
    // btnPlanetPrev's id when the block breaks, so that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
