/*
 * Binds the item_chat_load_more_header layout, whose root LinearLayout carries a progress bar and
 * a hint text view. Unlike the other fields, the load-more container is the root view itself. bind
 * therefore searches only for the two children and throws if either is missing.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * In-list "scroll up to load" header row.
 */
public final class ItemChatLoadMoreHeaderBinding implements ViewBinding {
  /**
   * The same LinearLayout object as loadMoreContainer: bind passes the root for both fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadMoreContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvHint;

  private ItemChatLoadMoreHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadMoreContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.loadMoreContainer = loadMoreContainer;
    this.progressBar = progressBar;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLoadMoreHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLoadMoreHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_load_more_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLoadMoreHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // loadMoreContainer comes from the root without a lookup, so no ID is checked for it and id is
    // first set for progress_bar. A missing progress bar reports progress_bar; a missing hint
    // reports tv_hint.
    missingId: {
      // The cast throws ClassCastException, not the missing-view exception, when the root is not a
      // LinearLayout.
      LinearLayout loadMoreContainer = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new ItemChatLoadMoreHeaderBinding((LinearLayout) rootView, loadMoreContainer,
          progressBar, tvHint);
    }
    // Converts the failing ID to its package:type/entry name before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
