/*
 * Wraps the item_digest_paper layout: a LinearLayout root with six required TextViews (tvIdx,
 * tvMeta, tvSummary, tvTitle, tvType, tvUntranslated) and a plain View, vDivider. inflate builds
 * the view tree and passes it to bind. bind resolves all seven children by id in a fixed order and
 * throws a NullPointerException naming the first missing one. bind can also be called directly on
 * a view inflated from this layout elsewhere.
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

public final class ItemDigestPaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIdx;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUntranslated;

  /**
   * vDivider is typed as a plain View, so any widget carrying that id satisfies bind, and callers
   * can only use View methods such as visibility on it.
   */
  @NonNull
  public final View vDivider;

  private ItemDigestPaperBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIdx,
      @NonNull TextView tvMeta, @NonNull TextView tvSummary, @NonNull TextView tvTitle,
      @NonNull TextView tvType, @NonNull TextView tvUntranslated, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvIdx = tvIdx;
    this.tvMeta = tvMeta;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvUntranslated = tvUntranslated;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDigestPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDigestPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is handled separately, so the same
    // code serves both values of attachToParent.
    View root = inflater.inflate(R.layout.item_digest_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDigestPaperBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.tvIdx;
      TextView tvIdx = ViewBindings.findChildViewById(rootView, id);
      if (tvIdx == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvUntranslated;
      TextView tvUntranslated = ViewBindings.findChildViewById(rootView, id);
      if (tvUntranslated == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // Unlike the earlier lookups, this one expects only a View, so it does not constrain the
      // divider's widget type.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemDigestPaperBinding((LinearLayout) rootView, tvIdx, tvMeta, tvSummary, tvTitle,
          tvType, tvUntranslated, vDivider);
    }
    // This line is reached only through a break, with id still holding the id of the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
