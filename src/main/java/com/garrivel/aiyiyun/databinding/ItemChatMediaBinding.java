/*
 * Binds the item_chat_media layout, which exposes one LinearLayout container under a
 * ConstraintLayout root. inflate builds the tree and delegates to bind, which looks up the
 * container by ID and throws with its resource name if it is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemChatMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mediaItemsContainer;

  private ItemChatMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mediaItemsContainer) {
    this.rootView = rootView;
    this.mediaItemsContainer = mediaItemsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMediaBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block can only be left early by a missing
    // mediaItemsContainer, so the exception always names that ID.
    missingId: {
      id = R.id.mediaItemsContainer;
      LinearLayout mediaItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemsContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ItemChatMediaBinding((ConstraintLayout) rootView, mediaItemsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
