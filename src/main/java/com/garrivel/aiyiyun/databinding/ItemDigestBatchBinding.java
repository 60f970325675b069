/*
 * Binds the item_digest_batch layout, a LinearLayout root holding seven required TextViews:
 * tvCount, tvMore, tvPaper1 to tvPaper3, tvSubName and tvTime. inflate inflates detached, attaches
 * by hand when asked, and then calls bind. bind looks up every view by id and either returns a
 * binding with all seven set or throws for the first one it cannot find. The fields are final, so
 * a binding keeps pointing at the views of the one inflated tree.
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

public final class ItemDigestBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMore;

  /**
   * tvPaper1 to tvPaper3 are three separate fields, not a list. Code that fills them must address
   * each one, and the layout must contain all three ids for bind to succeed.
   */
  @NonNull
  public final TextView tvPaper1;

  @NonNull
  public final TextView tvPaper2;

  @NonNull
  public final TextView tvPaper3;

  @NonNull
  public final TextView tvSubName;

  @NonNull
  public final TextView tvTime;

  private ItemDigestBatchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCount,
      @NonNull TextView tvMore, @NonNull TextView tvPaper1, @NonNull TextView tvPaper2,
      @NonNull TextView tvPaper3, @NonNull TextView tvSubName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvMore = tvMore;
    this.tvPaper1 = tvPaper1;
    this.tvPaper2 = tvPaper2;
    this.tvPaper3 = tvPaper3;
    this.tvSubName = tvSubName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDigestBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDigestBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_digest_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDigestBatchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The ids are checked in declaration order from tvCount to tvTime. For example, if tvPaper2
      // and tvTime are both absent, the search stops at tvPaper2 and only that name reaches the
      // message.
      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvPaper1;
      TextView tvPaper1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPaper1 == null) {
        break missingId;
      }

      id = R.id.tvPaper2;
      TextView tvPaper2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPaper2 == null) {
        break missingId;
      }

      id = R.id.tvPaper3;
      TextView tvPaper3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPaper3 == null) {
        break missingId;
      }

      id = R.id.tvSubName;
      TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // This line is reached only once all seven lookups have found a view; the cast needs the
      // root to be a LinearLayout.
      return new ItemDigestBatchBinding((LinearLayout) rootView, tvCount, tvMore, tvPaper1,
          tvPaper2, tvPaper3, tvSubName, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
