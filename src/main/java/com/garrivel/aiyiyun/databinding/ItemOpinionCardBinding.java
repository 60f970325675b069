/*
 * Binds the item_opinion_card layout, a CardView root with ten TextViews whose names pair a label
 * with a value, such as tvMemo and tvMemoValue. inflate creates the views from the layout and
 * passes the root to bind, which resolves every child by id and only then builds the holder with
 * its final fields. The ten lookups run in a fixed order, and the first one that fails aborts the
 * whole bind with a NullPointerException.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemOpinionCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvMemo;

  @NonNull
  public final TextView tvMemoValue;

  @NonNull
  public final TextView tvOpinionTime;

  @NonNull
  public final TextView tvOpinionTimeValue;

  @NonNull
  public final TextView tvOte;

  @NonNull
  public final TextView tvOteValue;

  @NonNull
  public final TextView tvRecorder;

  @NonNull
  public final TextView tvRecorderValue;

  @NonNull
  public final TextView tvStandard;

  @NonNull
  public final TextView tvStandardValue;

  /**
   * Private so that only bind, after ten null checks, can create an instance.
   */
  private ItemOpinionCardBinding(@NonNull CardView rootView, @NonNull TextView tvMemo,
      @NonNull TextView tvMemoValue, @NonNull TextView tvOpinionTime,
      @NonNull TextView tvOpinionTimeValue, @NonNull TextView tvOte,
      @NonNull TextView tvOteValue, @NonNull TextView tvRecorder,
      @NonNull TextView tvRecorderValue, @NonNull TextView tvStandard,
      @NonNull TextView tvStandardValue) {
    this.rootView = rootView;
    this.tvMemo = tvMemo;
    this.tvMemoValue = tvMemoValue;
    this.tvOpinionTime = tvOpinionTime;
    this.tvOpinionTimeValue = tvOpinionTimeValue;
    this.tvOte = tvOte;
    this.tvOteValue = tvOteValue;
    this.tvRecorder = tvRecorder;
    this.tvRecorderValue = tvRecorderValue;
    this.tvStandard = tvStandard;
    this.tvStandardValue = tvStandardValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpinionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; the returned root has no parent, so the caller must add it
    // before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpinionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the CardView's LayoutParams from
    // that parent's type without adding it yet.
    View root = inflater.inflate(R.layout.item_opinion_card, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same tree as letting the inflater attach; it needs parent
      // to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpinionCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error below.
    int id;
    // Ten lookups in field order; if both tv_ote and tv_recorder were absent, the break at tv_ote
    // fires first and only tv_ote is reported.
    missingId: {
      id = R.id.tv_memo;
      TextView tvMemo = ViewBindings.findChildViewById(rootView, id);
      if (tvMemo == null) {
        break missingId;
      }

      id = R.id.tv_memo_value;
      TextView tvMemoValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoValue == null) {
        break missingId;
      }

      id = R.id.tv_opinion_time;
      TextView tvOpinionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOpinionTime == null) {
        break missingId;
      }

      id = R.id.tv_opinion_time_value;
      TextView tvOpinionTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOpinionTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_ote;
      TextView tvOte = ViewBindings.findChildViewById(rootView, id);
      if (tvOte == null) {
        break missingId;
      }

      id = R.id.tv_ote_value;
      TextView tvOteValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOteValue == null) {
        break missingId;
      }

      id = R.id.tv_recorder;
      TextView tvRecorder = ViewBindings.findChildViewById(rootView, id);
      if (tvRecorder == null) {
        break missingId;
      }

      id = R.id.tv_recorder_value;
      TextView tvRecorderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRecorderValue == null) {
        break missingId;
      }

      id = R.id.tv_standard;
      TextView tvStandard = ViewBindings.findChildViewById(rootView, id);
      if (tvStandard == null) {
        break missingId;
      }

      id = R.id.tv_standard_value;
      TextView tvStandardValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast to CardView throws
      // ClassCastException if bind was handed a root of another type.
      return new ItemOpinionCardBinding((CardView) rootView, tvMemo, tvMemoValue, tvOpinionTime,
          tvOpinionTimeValue, tvOte, tvOteValue, tvRecorder, tvRecorderValue, tvStandard,
          tvStandardValue);
    }
    // The message joins the fixed prefix with the resource name, so an absent tv_standard_value
    // yields a message ending in id/tv_standard_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
