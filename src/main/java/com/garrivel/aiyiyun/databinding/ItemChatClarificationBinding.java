/*
 * Binds the item_chat_clarification layout, exposing a submit button, two linear containers and
 * four text views as final fields on a ConstraintLayout root. Both inflate overloads build the
 * view tree and hand its root to bind. bind resolves each child by ID in a fixed order and throws
 * on the first missing one, so callers never receive a partly filled binding. Fields are set once
 * in the private constructor and never change.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemChatClarificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout questionsContainer;

  @NonNull
  public final TextView tvEscape;

  @NonNull
  public final TextView tvFreeTextHint;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvTitle;

  private ItemChatClarificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull LinearLayout contentContainer,
      @NonNull LinearLayout questionsContainer, @NonNull TextView tvEscape,
      @NonNull TextView tvFreeTextHint, @NonNull TextView tvReason, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.contentContainer = contentContainer;
    this.questionsContainer = questionsContainer;
    this.tvEscape = tvEscape;
    this.tvFreeTextHint = tvFreeTextHint;
    this.tvReason = tvReason;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root that bind cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatClarificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attach, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatClarificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done explicitly below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_clarification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatClarificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run as btnSubmit, contentContainer, questionsContainer, tvEscape, tvFreeTextHint,
    // tvReason, tvTitle. id is updated before each lookup, so the exception names the first of
    // these that is absent, even when later ones are missing too.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.questionsContainer;
      LinearLayout questionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionsContainer == null) {
        break missingId;
      }

      id = R.id.tvEscape;
      TextView tvEscape = ViewBindings.findChildViewById(rootView, id);
      if (tvEscape == null) {
        break missingId;
      }

      id = R.id.tvFreeTextHint;
      TextView tvFreeTextHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTextHint == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ItemChatClarificationBinding((ConstraintLayout) rootView, btnSubmit,
          contentContainer, questionsContainer, tvEscape, tvFreeTextHint, tvReason, tvTitle);
    }
    // The message joins a fixed prefix with the resource name; for example, it ends in id/tvReason
    // when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
