/*
 * Gives typed references to the views of the chat activity layout. inflate builds the layout's
 * view tree and passes its root to bind. bind looks up each required child by resource id and
 * stops at the first one that is absent, throwing an exception that names it. The root
 * LinearLayout is held twice, once as the private root and once as chatRoot.
 */
package com.ixrovio.amap.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovio.amap.nav.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as chatRoot, because bind casts the root view for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final LinearLayout chatRoot;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as a LinearLayout to match the type bind looks it up as, so treating it as an image
   * view would fail.
   */
  @NonNull
  public final LinearLayout ivCall;

  @NonNull
  public final ImageView ivQuickToggle;

  @NonNull
  public final LinearLayout layoutBottomPanel;

  @NonNull
  public final LinearLayout layoutInputBar;

  @NonNull
  public final LinearLayout layoutQuickContainer;

  @NonNull
  public final LinearLayout layoutQuickPhrases;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final TextView tvQuickTitle;

  @NonNull
  public final TextView tvSystemTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSend,
      @NonNull LinearLayout chatRoot, @NonNull EditText etInput, @NonNull ImageView ivBack,
      @NonNull LinearLayout ivCall, @NonNull ImageView ivQuickToggle,
      @NonNull LinearLayout layoutBottomPanel, @NonNull LinearLayout layoutInputBar,
      @NonNull LinearLayout layoutQuickContainer, @NonNull LinearLayout layoutQuickPhrases,
      @NonNull RelativeLayout layoutTopBar, @NonNull RecyclerView rvChatList,
      @NonNull TextView tvQuickTitle, @NonNull TextView tvSystemTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.chatRoot = chatRoot;
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.ivCall = ivCall;
    this.ivQuickToggle = ivQuickToggle;
    this.layoutBottomPanel = layoutBottomPanel;
    this.layoutInputBar = layoutInputBar;
    this.layoutQuickContainer = layoutQuickContainer;
    this.layoutQuickPhrases = layoutQuickPhrases;
    this.layoutTopBar = layoutTopBar;
    this.rvChatList = rvChatList;
    this.tvQuickTitle = tvQuickTitle;
    this.tvSystemTip = tvSystemTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root rather than the parent.
    // The root is attached by hand below, which means bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the id of the failed lookup is still available for the
    // error message after break.
    int id;
    // Each failed lookup breaks out to the throw after this block. Passing every check returns
    // from inside it instead.
    missingId: {
      id = R.id.btn_send;
      // Searches the descendants of rootView for a view with this id.
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout chatRoot = (LinearLayout) rootView;

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_call;
      LinearLayout ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_quick_toggle;
      ImageView ivQuickToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickToggle == null) {
        break missingId;
      }

      id = R.id.layout_bottom_panel;
      LinearLayout layoutBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomPanel == null) {
        break missingId;
      }

      id = R.id.layout_input_bar;
      LinearLayout layoutInputBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputBar == null) {
        break missingId;
      }

      id = R.id.layout_quick_container;
      LinearLayout layoutQuickContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickContainer == null) {
        break missingId;
      }

      id = R.id.layout_quick_phrases;
      LinearLayout layoutQuickPhrases = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickPhrases == null) {
        break missingId;
      }

      id = R.id.layout_top_bar;
      RelativeLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.rv_chat_list;
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.tv_quick_title;
      TextView tvQuickTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickTitle == null) {
        break missingId;
      }

      id = R.id.tv_system_tip;
      TextView tvSystemTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen child lookups return non-null.
      return new ActivityChatBinding((LinearLayout) rootView, btnSend, chatRoot, etInput, ivBack,
          ivCall, ivQuickToggle, layoutBottomPanel, layoutInputBar, layoutQuickContainer,
          layoutQuickPhrases, layoutTopBar, rvChatList, tvQuickTitle, tvSystemTip, tvTitle);
    }
    // Turns the numeric id into its full resource name. For example, if tv_title is absent, id
    // still holds R.id.tv_title, and the message ends with the package-qualified "id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups stop at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
