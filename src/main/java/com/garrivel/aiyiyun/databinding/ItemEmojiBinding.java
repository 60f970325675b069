/*
 * Binds item_emoji, a FrameLayout holding a single TextView, tv_emoji. inflate builds the tree,
 * attaches it to parent only on request, and passes it to bind. bind returns a binding when
 * tv_emoji is found and otherwise throws a NullPointerException with that ID's resource name.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvEmoji;

  private ItemEmojiBinding(@NonNull FrameLayout rootView, @NonNull TextView tvEmoji) {
    this.rootView = rootView;
    this.tvEmoji = tvEmoji;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, else ClassCastException.
      return new ItemEmojiBinding((FrameLayout) rootView, tvEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
