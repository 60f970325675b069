/*
 * Wraps the item_im_chat_voice_right layout, exposing avatar, status image, voice icon, duration
 * and read-count texts, and the voice container as typed fields. Both inflate overloads end in
 * bind, which looks up the six required children in a fixed order and breaks out at the first one
 * absent. Success hands every view to the private constructor; failure turns the leftover id into
 * a resource name and throws NullPointerException, so a partly filled binding is never returned.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemImChatVoiceRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivVoiceIcon;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvReadCount;

  @NonNull
  public final LinearLayout voiceContainer;

  /**
   * Only bind calls this, after every lookup has returned a view, which is why each field can be
   * marked non-null.
   */
  private ItemImChatVoiceRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivStatus, @NonNull ImageView ivVoiceIcon,
      @NonNull TextView tvDuration, @NonNull TextView tvReadCount,
      @NonNull LinearLayout voiceContainer) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.ivVoiceIcon = ivVoiceIcon;
    this.tvDuration = tvDuration;
    this.tvReadCount = tvReadCount;
    this.voiceContainer = voiceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImChatVoiceRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImChatVoiceRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the result equal to the layout root; with true the
    // inflater would return the parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_im_chat_voice_right, parent, false);
    // parent must be non-null whenever this flag is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImChatVoiceRightBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run as avatar, status, voice icon, duration, read count, container; if both status
    // and read count are absent, the error names iv_status because it is checked first.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_voice_icon;
      ImageView ivVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceIcon == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_read_count;
      TextView tvReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReadCount == null) {
        break missingId;
      }

      id = R.id.voice_container;
      LinearLayout voiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException rather than NullPointerException if the layout
      // root is not a ConstraintLayout.
      return new ItemImChatVoiceRightBinding((ConstraintLayout) rootView, ivAvatar, ivStatus,
          ivVoiceIcon, tvDuration, tvReadCount, voiceContainer);
    }
    // The message holds the full resource name, such as package:id/tv_read_count, not the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
