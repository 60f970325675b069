/*
 * Binds the popup_follow_ai_reply layout to twelve typed fields: a LinearLayout root holding an
 * EditText, several TextViews and three LinearLayout containers. Of the fields with a btn prefix,
 * five are typed TextView and only btnClose is an ImageButton. Either inflate overload inflates
 * the layout and then runs bind, which a caller can also use on a root it already inflated. bind
 * resolves the ids in declaration order, starting with btnCancelEdit, and builds the object only
 * when all twelve exist. Otherwise it throws and names the first one that is missing.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupFollowAiReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is assigned to TextView, so the layout element behind btnCancelEdit must be
   * a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnCancelEdit;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView btnManage;

  @NonNull
  public final TextView btnSaveEdit;

  @NonNull
  public final TextView btnSaveQuick;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText edReply;

  @NonNull
  public final LinearLayout llQuickActions;

  /**
   * These are plain container references; the binding adds no children to llQuickChips or
   * llQuickActions and keeps no state beyond the views.
   */
  @NonNull
  public final LinearLayout llQuickChips;

  @NonNull
  public final LinearLayout lyEditBar;

  @NonNull
  public final TextView tvQuickHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private so it is reached only from bind, after every argument has passed
   * its null check.
   */
  private PopupFollowAiReplyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelEdit, @NonNull ImageButton btnClose, @NonNull TextView btnManage,
      @NonNull TextView btnSaveEdit, @NonNull TextView btnSaveQuick, @NonNull TextView btnSubmit,
      @NonNull EditText edReply, @NonNull LinearLayout llQuickActions,
      @NonNull LinearLayout llQuickChips, @NonNull LinearLayout lyEditBar,
      @NonNull TextView tvQuickHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancelEdit = btnCancelEdit;
    this.btnClose = btnClose;
    this.btnManage = btnManage;
    this.btnSaveEdit = btnSaveEdit;
    this.btnSaveQuick = btnSaveQuick;
    this.btnSubmit = btnSubmit;
    this.edReply = edReply;
    this.llQuickActions = llQuickActions;
    this.llQuickChips = llQuickChips;
    this.lyEditBar = lyEditBar;
    this.tvQuickHint = tvQuickHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFollowAiReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFollowAiReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the addView below does the attaching, and
    // that step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_follow_ai_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFollowAiReplyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // btnCancelEdit is checked first, so a layout lacking both btnCancelEdit and tvTitle reports
    // btnCancelEdit, and the lookups after it are not attempted.
    missingId: {
      id = R.id.btnCancelEdit;
      TextView btnCancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelEdit == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnManage;
      TextView btnManage = ViewBindings.findChildViewById(rootView, id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.btnSaveEdit;
      TextView btnSaveEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEdit == null) {
        break missingId;
      }

      id = R.id.btnSaveQuick;
      TextView btnSaveQuick = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveQuick == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edReply;
      EditText edReply = ViewBindings.findChildViewById(rootView, id);
      if (edReply == null) {
        break missingId;
      }

      id = R.id.llQuickActions;
      LinearLayout llQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (llQuickActions == null) {
        break missingId;
      }

      id = R.id.llQuickChips;
      LinearLayout llQuickChips = ViewBindings.findChildViewById(rootView, id);
      if (llQuickChips == null) {
        break missingId;
      }

      id = R.id.lyEditBar;
      LinearLayout lyEditBar = ViewBindings.findChildViewById(rootView, id);
      if (lyEditBar == null) {
        break missingId;
      }

      id = R.id.tvQuickHint;
      TextView tvQuickHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the cast requires the root to be a LinearLayout, or a
      // ClassCastException is thrown.
      return new PopupFollowAiReplyBinding((LinearLayout) rootView, btnCancelEdit, btnClose,
          btnManage, btnSaveEdit, btnSaveQuick, btnSubmit, edReply, llQuickActions, llQuickChips,
          lyEditBar, tvQuickHint, tvTitle);
    }
    // The resource name turns the raw integer id into a readable package:type/entry string; for
    // example, a missing reply field gives a name ending in id/edReply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
