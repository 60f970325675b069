/*
 * Wraps the item_im_chat_voice_left layout so callers reach its avatar image, voice icon, duration
 * text and voice container through typed fields instead of repeated lookups. Both inflate
 * overloads end in bind, which looks up each required child by id, stops at the first absent one,
 * and otherwise hands all four views to the private constructor. As a result, a binding never
 * exists with a missing view.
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

public final class ItemImChatVoiceLeftBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVoiceIcon;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final LinearLayout voiceContainer;

  private ItemImChatVoiceLeftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivVoiceIcon, @NonNull TextView tvDuration,
      @NonNull LinearLayout voiceContainer) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivVoiceIcon = ivVoiceIcon;
    this.tvDuration = tvDuration;
    this.voiceContainer = voiceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImChatVoiceLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means inflation supplies no parent layout params and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImChatVoiceLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the parent only supplies layout params and the
    // inflater returns the layout's own root rather than the parent; attaching, if wanted, happens
    // in the next step.
    View root = inflater.inflate(R.layout.item_im_chat_voice_left, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImChatVoiceLeftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // findChildViewById searches only below rootView, so an id carried by the root itself would
      // not match.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      id = R.id.voice_container;
      LinearLayout voiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceContainer == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemImChatVoiceLeftBinding((ConstraintLayout) rootView, ivAvatar, ivVoiceIcon,
          tvDuration, voiceContainer);
    }
    // getResourceName turns the id left by the break into its full package:type/entry name, so if
    // only the duration text is absent the message names the tv_duration id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
