/*
 * Binds the views of the activity_chat layout, whose root is a DrawerLayout, to typed final
 * fields. inflate creates the layout and, when asked, adds it to a parent, then passes the root to
 * bind; bind can also be called directly on a root inflated elsewhere. bind checks fourteen child
 * ids one after another and gives up at the first absent view, so an instance exists only when
 * every field holds a real view. The same DrawerLayout object backs both getRoot and the public
 * drawerLayout field.
 */
package com.fenvovex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvovex.app.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as DrawerLayout so callers need no cast.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnSendChat;

  @NonNull
  public final TextView chatChannelInfo;

  @NonNull
  public final LinearLayout chatComposer;

  @NonNull
  public final TextView chatEmpty;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final LinearLayout chatMessages;

  @NonNull
  public final ScrollView chatScroll;

  @NonNull
  public final TextView chatTabFamily;

  @NonNull
  public final TextView chatTabGlobal;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ingameBanner;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView menuServerInfo;

  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Only bind calls this, passing views already checked for null, which is what backs the NonNull
   * markings on the fields.
   */
  private ActivityChatBinding(@NonNull DrawerLayout rootView, @NonNull Button btnRefresh,
      @NonNull Button btnSendChat, @NonNull TextView chatChannelInfo,
      @NonNull LinearLayout chatComposer, @NonNull TextView chatEmpty, @NonNull EditText chatInput,
      @NonNull LinearLayout chatMessages, @NonNull ScrollView chatScroll,
      @NonNull TextView chatTabFamily, @NonNull TextView chatTabGlobal,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView ingameBanner,
      @NonNull ListView menuList, @NonNull TextView menuServerInfo,
      @NonNull LinearLayout sideMenu) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.btnSendChat = btnSendChat;
    this.chatChannelInfo = chatChannelInfo;
    this.chatComposer = chatComposer;
    this.chatEmpty = chatEmpty;
    this.chatInput = chatInput;
    this.chatMessages = chatMessages;
    this.chatScroll = chatScroll;
    this.chatTabFamily = chatTabFamily;
    this.chatTabGlobal = chatTabGlobal;
    this.drawerLayout = drawerLayout;
    this.ingameBanner = ingameBanner;
    this.menuList = menuList;
    this.menuServerInfo = menuServerInfo;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root is neither attached nor given
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root; with true it would return
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      // addView runs only when attachToParent is true, so a null parent is acceptable only with
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the same error path below, carrying the
    // offending id in the shared local.
    missingId: {
      id = R.id.btnRefresh;
      // findChildViewById returns null when no view with this id is found under rootView, which is
      // the signal for the break.
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnSendChat;
      Button btnSendChat = ViewBindings.findChildViewById(rootView, id);
      if (btnSendChat == null) {
        break missingId;
      }

      id = R.id.chatChannelInfo;
      TextView chatChannelInfo = ViewBindings.findChildViewById(rootView, id);
      if (chatChannelInfo == null) {
        break missingId;
      }

      id = R.id.chatComposer;
      LinearLayout chatComposer = ViewBindings.findChildViewById(rootView, id);
      if (chatComposer == null) {
        break missingId;
      }

      id = R.id.chatEmpty;
      TextView chatEmpty = ViewBindings.findChildViewById(rootView, id);
      if (chatEmpty == null) {
        break missingId;
      }

      id = R.id.chatInput;
      EditText chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chatMessages;
      LinearLayout chatMessages = ViewBindings.findChildViewById(rootView, id);
      if (chatMessages == null) {
        break missingId;
      }

      id = R.id.chatScroll;
      // chatScroll must be a ScrollView. The generic return type takes the declared type, so a
      // view of another class under this id fails with ClassCastException at this assignment
      // rather than through the missing-id path.
      ScrollView chatScroll = ViewBindings.findChildViewById(rootView, id);
      if (chatScroll == null) {
        break missingId;
      }

      id = R.id.chatTabFamily;
      TextView chatTabFamily = ViewBindings.findChildViewById(rootView, id);
      if (chatTabFamily == null) {
        break missingId;
      }

      id = R.id.chatTabGlobal;
      TextView chatTabGlobal = ViewBindings.findChildViewById(rootView, id);
      if (chatTabGlobal == null) {
        break missingId;
      }

      // No lookup is needed here because the root itself is the drawer; the cast fails only if the
      // layout root is some other type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ingameBanner;
      ImageView ingameBanner = ViewBindings.findChildViewById(rootView, id);
      if (ingameBanner == null) {
        break missingId;
      }

      id = R.id.menuList;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.menuServerInfo;
      TextView menuServerInfo = ViewBindings.findChildViewById(rootView, id);
      if (menuServerInfo == null) {
        break missingId;
      }

      id = R.id.sideMenu;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly, since neighbours such
      // as chatTabFamily and chatTabGlobal share a type and a swap would still compile.
      return new ActivityChatBinding((DrawerLayout) rootView, btnRefresh, btnSendChat,
          chatChannelInfo, chatComposer, chatEmpty, chatInput, chatMessages, chatScroll,
          chatTabFamily, chatTabGlobal, drawerLayout, ingameBanner, menuList, menuServerInfo,
          sideMenu);
    }
    // getResourceName yields the package:type/entry form, e.g.
    // com.fenvovex.app:id/chatInput.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, not as a null field, so callers never see a
    // partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
