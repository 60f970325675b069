/*
 * Gives typed access to the five text views of the item_flow_record layout, whose root is a
 * LinearLayout. The inflate overloads create the view and pass it to bind. bind looks up each
 * child by id and fails on the first one that is absent; otherwise it stores all five in the final
 * fields, so an instance stays tied to one view tree.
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

public final class ItemFlowRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalanceAfter;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  private ItemFlowRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvBalanceAfter, @NonNull TextView tvId, @NonNull TextView tvTime,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvBalanceAfter = tvBalanceAfter;
    this.tvId = tvId;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlowRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlowRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout params suited to it.
    // Attaching is done by hand just below, so attachToParent set to true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_flow_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlowRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first absent view; id always holds the id tried
    // last, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_balance_after;
      TextView tvBalanceAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAfter == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemFlowRecordBinding((LinearLayout) rootView, tvAmount, tvBalanceAfter, tvId,
          tvTime, tvType);
    }
    // Example: if tv_amount is found but tv_balance_after is not, id still equals
    // R.id.tv_balance_after here, and the message ends with that resource's name in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
