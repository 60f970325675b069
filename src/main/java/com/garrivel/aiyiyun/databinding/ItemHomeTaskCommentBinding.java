/*
 * Binds the four text views of the item_home_task_comment layout, whose root must be a
 * LinearLayout, to public fields. inflate produces the root and passes it to bind, which looks up
 * the author, separator, text and time views in that order and throws a NullPointerException
 * naming the first id it cannot find. The fields are final and set once in the private
 * constructor.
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

public final class ItemHomeTaskCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCommentAuthor;

  @NonNull
  public final TextView tvCommentSep;

  @NonNull
  public final TextView tvCommentText;

  @NonNull
  public final TextView tvCommentTime;

  private ItemHomeTaskCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCommentAuthor, @NonNull TextView tvCommentSep,
      @NonNull TextView tvCommentText, @NonNull TextView tvCommentTime) {
    this.rootView = rootView;
    this.tvCommentAuthor = tvCommentAuthor;
    this.tvCommentSep = tvCommentSep;
    this.tvCommentText = tvCommentText;
    this.tvCommentTime = tvCommentTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTaskCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTaskCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is added only by the explicit addView, with parent
    // supplying layout parameters; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_task_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTaskCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to the missing view's id; for example, a
    // missing tvCommentText exits with id equal to R.id.tvCommentText, and tvCommentTime is never
    // checked.
    missingId: {
      id = R.id.tvCommentAuthor;
      TextView tvCommentAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentAuthor == null) {
        break missingId;
      }

      id = R.id.tvCommentSep;
      TextView tvCommentSep = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentSep == null) {
        break missingId;
      }

      id = R.id.tvCommentText;
      TextView tvCommentText = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentText == null) {
        break missingId;
      }

      id = R.id.tvCommentTime;
      TextView tvCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemHomeTaskCommentBinding((LinearLayout) rootView, tvCommentAuthor, tvCommentSep,
          tvCommentText, tvCommentTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
