/*
 * Binds one item_chat_message layout, a LinearLayout root holding the chatMsgAuthor, chatMsgDate,
 * chatMsgText and chatMsgTranslate text views. Both inflate overloads pass through bind. bind
 * looks up the four children in that order and either returns a binding holding them all or throws
 * a NullPointerException naming the first missing id.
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

public final class ItemChatMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatMsgAuthor;

  @NonNull
  public final TextView chatMsgDate;

  @NonNull
  public final TextView chatMsgText;

  @NonNull
  public final TextView chatMsgTranslate;

  private ItemChatMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView chatMsgAuthor,
      @NonNull TextView chatMsgDate, @NonNull TextView chatMsgText,
      @NonNull TextView chatMsgTranslate) {
    this.rootView = rootView;
    this.chatMsgAuthor = chatMsgAuthor;
    this.chatMsgDate = chatMsgDate;
    this.chatMsgText = chatMsgText;
    this.chatMsgTranslate = chatMsgTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the message row is created detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false gives the row the parent's layout params while
    // returning the row itself. The caller decides about attaching through attachToParent.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups are tried in the order author, date, text, translate. The first null result breaks
    // out with id still naming that view.
    missingId: {
      id = R.id.chatMsgAuthor;
      TextView chatMsgAuthor = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgAuthor == null) {
        break missingId;
      }

      id = R.id.chatMsgDate;
      TextView chatMsgDate = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgDate == null) {
        break missingId;
      }

      id = R.id.chatMsgText;
      TextView chatMsgText = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgText == null) {
        break missingId;
      }

      id = R.id.chatMsgTranslate;
      TextView chatMsgTranslate = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgTranslate == null) {
        break missingId;
      }

      // The root is cast only at this point. With all four children present, a root that is not a
      // LinearLayout throws ClassCastException.
      return new ItemChatMessageBinding((LinearLayout) rootView, chatMsgAuthor, chatMsgDate,
          chatMsgText, chatMsgTranslate);
    }
    // For example, a layout without chatMsgTranslate makes the message end in
    // ":id/chatMsgTranslate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
