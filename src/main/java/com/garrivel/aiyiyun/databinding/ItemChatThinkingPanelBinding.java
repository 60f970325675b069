/*
 * Holds typed references to the thinking panel layout: a chevron image, three LinearLayout
 * sections, a progress indicator and a title text. inflate inflates the layout under an optional
 * parent and passes the root to bind. bind looks up the six child ids in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemChatThinkingPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final LinearLayout panelContainer;

  @NonNull
  public final LinearLayout panelHeader;

  @NonNull
  public final LinearLayout stepsContainer;

  @NonNull
  public final ProgressBar thinkingIndicator;

  @NonNull
  public final TextView tvPanelTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of these fields is ever null.
   */
  private ItemChatThinkingPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChevron, @NonNull LinearLayout panelContainer,
      @NonNull LinearLayout panelHeader, @NonNull LinearLayout stepsContainer,
      @NonNull ProgressBar thinkingIndicator, @NonNull TextView tvPanelTitle) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.panelContainer = panelContainer;
    this.panelHeader = panelHeader;
    this.stepsContainer = stepsContainer;
    this.thinkingIndicator = thinkingIndicator;
    this.tvPanelTitle = tvPanelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatThinkingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatThinkingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the LayoutParams here; attaching is done by addView so that the
    // inflated root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.item_chat_thinking_panel, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatThinkingPanelBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out to the throw with id still set to that view. For example, if both
    // panelHeader and tvPanelTitle are absent, the message names panelHeader because it is checked
    // first.
    missingId: {
      id = R.id.ivChevron;
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.panelContainer;
      LinearLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.panelHeader;
      LinearLayout panelHeader = ViewBindings.findChildViewById(rootView, id);
      if (panelHeader == null) {
        break missingId;
      }

      id = R.id.stepsContainer;
      LinearLayout stepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepsContainer == null) {
        break missingId;
      }

      id = R.id.thinkingIndicator;
      ProgressBar thinkingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (thinkingIndicator == null) {
        break missingId;
      }

      id = R.id.tvPanelTitle;
      TextView tvPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // once all the children are found.
      return new ItemChatThinkingPanelBinding((ConstraintLayout) rootView, ivChevron,
          panelContainer, panelHeader, stepsContainer, thinkingIndicator, tvPanelTitle);
    }
    // Converts the leftover id to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
