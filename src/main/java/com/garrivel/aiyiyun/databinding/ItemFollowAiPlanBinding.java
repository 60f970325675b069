/*
 * Gives typed access to the four text views of the item_follow_ai_plan layout, whose root is a
 * ConstraintLayout. The inflate overloads produce the view tree and delegate to bind. bind
 * resolves the children in the order tv_plan_content, tv_plan_doctor_text, tv_plan_status,
 * tv_plan_time and builds the binding only when all four exist.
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

public final class ItemFollowAiPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPlanContent;

  @NonNull
  public final TextView tvPlanDoctorText;

  @NonNull
  public final TextView tvPlanStatus;

  @NonNull
  public final TextView tvPlanTime;

  private ItemFollowAiPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPlanContent, @NonNull TextView tvPlanDoctorText,
      @NonNull TextView tvPlanStatus, @NonNull TextView tvPlanTime) {
    this.rootView = rootView;
    this.tvPlanContent = tvPlanContent;
    this.tvPlanDoctorText = tvPlanDoctorText;
    this.tvPlanStatus = tvPlanStatus;
    this.tvPlanTime = tvPlanTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowAiPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowAiPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's layout params for that parent
    // without adding it; a true flag then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_follow_ai_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowAiPlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_plan_content;
      // The result is cast to TextView at this assignment, so a view carrying this id but of
      // another class throws ClassCastException instead of yielding null.
      TextView tvPlanContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanContent == null) {
        break missingId;
      }

      id = R.id.tv_plan_doctor_text;
      TextView tvPlanDoctorText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDoctorText == null) {
        break missingId;
      }

      id = R.id.tv_plan_status;
      TextView tvPlanStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanStatus == null) {
        break missingId;
      }

      id = R.id.tv_plan_time;
      TextView tvPlanTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTime == null) {
        break missingId;
      }

      // The root is not looked up but cast, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when all four children are present.
      return new ItemFollowAiPlanBinding((ConstraintLayout) rootView, tvPlanContent,
          tvPlanDoctorText, tvPlanStatus, tvPlanTime);
    }
    // Reached only through a break. For example, a layout lacking tv_plan_status leaves id at
    // R.id.tv_plan_status, and the exception reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
