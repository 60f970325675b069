/*
 * Binds the item_dept_target layout: a ConstraintLayout holding three TextViews and one plain
 * View. Inflated and existing views both go through bind, which fetches the four children in
 * order. bind throws a NullPointerException naming the first id it cannot find; otherwise it wraps
 * them in a binding whose final fields are set once.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDeptTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDept;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvTarget;

  /**
   * vSeg is typed as a plain View, so whatever view class the layout declares under v_seg is
   * accepted.
   */
  @NonNull
  public final View vSeg;

  private ItemDeptTargetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDept,
      @NonNull TextView tvDone, @NonNull TextView tvTarget, @NonNull View vSeg) {
    this.rootView = rootView;
    this.tvDept = tvDept;
    this.tvDone = tvDone;
    this.tvTarget = tvTarget;
    this.vSeg = vSeg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeptTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no generated layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeptTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the call returns the inflated root rather than parent; attaching,
    // when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.item_dept_target, parent, false);
    if (attachToParent) {
      // attachToParent being true means parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeptTargetBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.tv_dept;
      TextView tvDept = ViewBindings.findChildViewById(rootView, id);
      if (tvDept == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      id = R.id.v_seg;
      // Because the target type is View, this lookup can fail only when the id is absent, never on
      // the type of the view.
      View vSeg = ViewBindings.findChildViewById(rootView, id);
      if (vSeg == null) {
        break missingId;
      }

      // The cast of the root is the final check, so a root of another class throws
      // ClassCastException after all four children were found.
      return new ItemDeptTargetBinding((ConstraintLayout) rootView, tvDept, tvDone, tvTarget, vSeg);
    }
    // If tv_done is the first id not found, tv_target and v_seg are never searched, and the
    // message names tv_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
