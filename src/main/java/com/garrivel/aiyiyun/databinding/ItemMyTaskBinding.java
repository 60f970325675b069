/*
 * Binds item_my_task: a LinearLayout root holding four TextViews for a task's prompt, status, time
 * and title. inflate builds the tree, and bind resolves the four views by snake-case ids in that
 * order and keeps them as final public fields. All four children are required; bind throws on the
 * first one it cannot find, so no partly filled binding is ever returned.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemMyTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTaskPrompt;

  @NonNull
  public final TextView tvTaskStatus;

  @NonNull
  public final TextView tvTaskTime;

  @NonNull
  public final TextView tvTaskTitle;

  /**
   * Private; only bind constructs, after checking each view against null.
   */
  private ItemMyTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTaskPrompt,
      @NonNull TextView tvTaskStatus, @NonNull TextView tvTaskTime, @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.tvTaskPrompt = tvTaskPrompt;
    this.tvTaskStatus = tvTaskStatus;
    this.tvTaskTime = tvTaskTime;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate: no parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the item's LinearLayout and not the parent. The
    // parent, if any, only shapes layout params.
    View root = inflater.inflate(R.layout.item_my_task, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyTaskBinding bind(@NonNull View rootView) {
    int id;
    // Order is prompt, status, time, title. If tv_task_time is missing, prompt and status have
    // already resolved, tv_task_title is skipped, and the message names tv_task_time.
    missingId: {
      id = R.id.tv_task_prompt;
      TextView tvTaskPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPrompt == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      id = R.id.tv_task_time;
      TextView tvTaskTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTime == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // All four arguments are TextViews, so their order must match the constructor's or fields
      // would point at the wrong views without any error.
      return new ItemMyTaskBinding((LinearLayout) rootView, tvTaskPrompt, tvTaskStatus, tvTaskTime,
          tvTaskTitle);
    }
    // Reached only by a break; id still holds the failed lookup, and getResourceName formats it
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
