/*
 * Binds the include_menu_alerts layout. Its LinearLayout root is exposed both through getRoot and
 * as menuAlertsBlock, alongside the menuAlertsList container and the menuAlertsTitle text view.
 * Both inflate overloads finish in bind, which checks the two children in that order and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class IncludeMenuAlertsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menuAlertsBlock;

  @NonNull
  public final LinearLayout menuAlertsList;

  @NonNull
  public final TextView menuAlertsTitle;

  private IncludeMenuAlertsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuAlertsBlock, @NonNull LinearLayout menuAlertsList,
      @NonNull TextView menuAlertsTitle) {
    this.rootView = rootView;
    this.menuAlertsBlock = menuAlertsBlock;
    this.menuAlertsList = menuAlertsList;
    this.menuAlertsTitle = menuAlertsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMenuAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMenuAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_menu_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMenuAlertsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException whether or not the children exist.
      LinearLayout menuAlertsBlock = (LinearLayout) rootView;

      id = R.id.menuAlertsList;
      LinearLayout menuAlertsList = ViewBindings.findChildViewById(rootView, id);
      if (menuAlertsList == null) {
        break missingId;
      }

      id = R.id.menuAlertsTitle;
      TextView menuAlertsTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuAlertsTitle == null) {
        break missingId;
      }

      return new IncludeMenuAlertsBinding((LinearLayout) rootView, menuAlertsBlock, menuAlertsList,
          menuAlertsTitle);
    }
    // id holds whichever of menuAlertsList or menuAlertsTitle was tried last, so the message reads
    // like "Missing required view with ID: <package>:id/menuAlertsTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
