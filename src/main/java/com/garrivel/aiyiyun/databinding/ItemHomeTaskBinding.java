/*
 * Binds the views of the item_home_task layout to typed fields, so callers can reach each child
 * without doing their own lookups. A caller gets an instance from either inflate overload, which
 * inflates the layout and hands the root to bind, or by calling bind directly on a view that
 * already holds this layout. bind looks up every required child by its id in a fixed order and
 * stops at the first absent one by throwing a NullPointerException that names that id. The root
 * must be a LinearLayout, and it is held twice: as the private root returned by getRoot and as the
 * public taskCard field. All fields are final and set once in the private constructor, so the
 * binding holds no state beyond these references.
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

/**
 * Holds one reference per bound view; instances are built only by bind, so every field points at a
 * view that was actually found.
 */
public final class ItemHomeTaskBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and returned through getRoot; it is the same object
   * as taskCard.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The LinearLayout fields from here through taskStatPill are containers found under the root by
   * id; taskCard is the exception, since it is taken from the root itself.
   */
  @NonNull
  public final LinearLayout taskAttachBlock;

  @NonNull
  public final LinearLayout taskAttachList;

  @NonNull
  public final LinearLayout taskCard;

  @NonNull
  public final LinearLayout taskCommentList;

  @NonNull
  public final LinearLayout taskCommentsBlock;

  @NonNull
  public final LinearLayout taskDetail;

  @NonNull
  public final LinearLayout taskEventList;

  @NonNull
  public final LinearLayout taskEventsBlock;

  @NonNull
  public final LinearLayout taskFoot;

  @NonNull
  public final LinearLayout taskOverviewBlock;

  @NonNull
  public final LinearLayout taskProgressRow;

  @NonNull
  public final LinearLayout taskStatPill;

  /**
   * Each TextView field below is resolved by its own id in bind; this class never sets their text.
   */
  @NonNull
  public final TextView tvTaskAttach;

  @NonNull
  public final TextView tvTaskAttachTitle;

  @NonNull
  public final TextView tvTaskComment;

  @NonNull
  public final TextView tvTaskCommentsTitle;

  @NonNull
  public final TextView tvTaskDesc;

  @NonNull
  public final TextView tvTaskEventsTitle;

  @NonNull
  public final TextView tvTaskMeta;

  @NonNull
  public final TextView tvTaskNo;

  @NonNull
  public final TextView tvTaskOwner;

  @NonNull
  public final TextView tvTaskPercent;

  @NonNull
  public final TextView tvTaskResult;

  @NonNull
  public final TextView tvTaskStat;

  @NonNull
  public final TextView tvTaskStep;

  @NonNull
  public final TextView tvTaskSubject;

  /**
   * These four are bound as plain View references, so callers get only the View API on them.
   */
  @NonNull
  public final View vTaskFootDot;

  @NonNull
  public final View vTaskProgressFill;

  @NonNull
  public final View vTaskProgressRest;

  @NonNull
  public final View vTaskStatDot;

  /**
   * Private so that instances come only from bind, which passes each argument only after checking
   * it is non-null; many parameters share a type, so their order must match the call in bind
   * exactly or a swap would compile without error.
   */
  private ItemHomeTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout taskAttachBlock, @NonNull LinearLayout taskAttachList,
      @NonNull LinearLayout taskCard, @NonNull LinearLayout taskCommentList,
      @NonNull LinearLayout taskCommentsBlock, @NonNull LinearLayout taskDetail,
      @NonNull LinearLayout taskEventList, @NonNull LinearLayout taskEventsBlock,
      @NonNull LinearLayout taskFoot, @NonNull LinearLayout taskOverviewBlock,
      @NonNull LinearLayout taskProgressRow, @NonNull LinearLayout taskStatPill,
      @NonNull TextView tvTaskAttach, @NonNull TextView tvTaskAttachTitle,
      @NonNull TextView tvTaskComment, @NonNull TextView tvTaskCommentsTitle,
      @NonNull TextView tvTaskDesc, @NonNull TextView tvTaskEventsTitle,
      @NonNull TextView tvTaskMeta, @NonNull TextView tvTaskNo, @NonNull TextView tvTaskOwner,
      @NonNull TextView tvTaskPercent, @NonNull TextView tvTaskResult, @NonNull TextView tvTaskStat,
      @NonNull TextView tvTaskStep, @NonNull TextView tvTaskSubject, @NonNull View vTaskFootDot,
      @NonNull View vTaskProgressFill, @NonNull View vTaskProgressRest,
      @NonNull View vTaskStatDot) {
    this.rootView = rootView;
    this.taskAttachBlock = taskAttachBlock;
    this.taskAttachList = taskAttachList;
    this.taskCard = taskCard;
    this.taskCommentList = taskCommentList;
    this.taskCommentsBlock = taskCommentsBlock;
    this.taskDetail = taskDetail;
    this.taskEventList = taskEventList;
    this.taskEventsBlock = taskEventsBlock;
    this.taskFoot = taskFoot;
    this.taskOverviewBlock = taskOverviewBlock;
    this.taskProgressRow = taskProgressRow;
    this.taskStatPill = taskStatPill;
    this.tvTaskAttach = tvTaskAttach;
    this.tvTaskAttachTitle = tvTaskAttachTitle;
    this.tvTaskComment = tvTaskComment;
    this.tvTaskCommentsTitle = tvTaskCommentsTitle;
    this.tvTaskDesc = tvTaskDesc;
    this.tvTaskEventsTitle = tvTaskEventsTitle;
    this.tvTaskMeta = tvTaskMeta;
    this.tvTaskNo = tvTaskNo;
    this.tvTaskOwner = tvTaskOwner;
    this.tvTaskPercent = tvTaskPercent;
    this.tvTaskResult = tvTaskResult;
    this.tvTaskStat = tvTaskStat;
    this.tvTaskStep = tvTaskStep;
    this.tvTaskSubject = tvTaskSubject;
    this.vTaskFootDot = vTaskFootDot;
    this.vTaskProgressFill = vTaskProgressFill;
    this.vTaskProgressRest = vTaskProgressRest;
    this.vTaskStatDot = vTaskStatDot;
  }

  /**
   * Returns the root as a LinearLayout, narrowing ViewBinding's View return type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout
   * parameters, and nothing is attached.
   */
  @NonNull
  public static ItemHomeTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout
    // parameters and the view is added explicitly below; the returned root is the layout's own top
    // view rather than parent.
    View root = inflater.inflate(R.layout.item_home_task, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in turn inside the labeled block; a full pass returns from inside
   * the block, so reaching the code after it means a lookup failed.
   */
  @NonNull
  public static ItemHomeTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so on a break it still holds the failing id; for
    // example, if taskCommentList is absent, the block exits at that check with id equal to
    // R.id.taskCommentList, and no later ids are checked.
    missingId: {
      id = R.id.taskAttachBlock;
      LinearLayout taskAttachBlock = ViewBindings.findChildViewById(rootView, id);
      if (taskAttachBlock == null) {
        break missingId;
      }

      id = R.id.taskAttachList;
      LinearLayout taskAttachList = ViewBindings.findChildViewById(rootView, id);
      if (taskAttachList == null) {
        break missingId;
      }

      // The card is the root itself rather than a child, so it needs no lookup or null check; the
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout taskCard = (LinearLayout) rootView;

      id = R.id.taskCommentList;
      LinearLayout taskCommentList = ViewBindings.findChildViewById(rootView, id);
      if (taskCommentList == null) {
        break missingId;
      }

      id = R.id.taskCommentsBlock;
      LinearLayout taskCommentsBlock = ViewBindings.findChildViewById(rootView, id);
      if (taskCommentsBlock == null) {
        break missingId;
      }

      id = R.id.taskDetail;
      LinearLayout taskDetail = ViewBindings.findChildViewById(rootView, id);
      if (taskDetail == null) {
        break missingId;
      }

      id = R.id.taskEventList;
      LinearLayout taskEventList = ViewBindings.findChildViewById(rootView, id);
      if (taskEventList == null) {
        break missingId;
      }

      id = R.id.taskEventsBlock;
      LinearLayout taskEventsBlock = ViewBindings.findChildViewById(rootView, id);
      if (taskEventsBlock == null) {
        break missingId;
      }

      id = R.id.taskFoot;
      LinearLayout taskFoot = ViewBindings.findChildViewById(rootView, id);
      if (taskFoot == null) {
        break missingId;
      }

      id = R.id.taskOverviewBlock;
      LinearLayout taskOverviewBlock = ViewBindings.findChildViewById(rootView, id);
      if (taskOverviewBlock == null) {
        break missingId;
      }

      id = R.id.taskProgressRow;
      LinearLayout taskProgressRow = ViewBindings.findChildViewById(rootView, id);
      if (taskProgressRow == null) {
        break missingId;
      }

      id = R.id.taskStatPill;
      LinearLayout taskStatPill = ViewBindings.findChildViewById(rootView, id);
      if (taskStatPill == null) {
        break missingId;
      }

      id = R.id.tvTaskAttach;
      TextView tvTaskAttach = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAttach == null) {
        break missingId;
      }

      id = R.id.tvTaskAttachTitle;
      TextView tvTaskAttachTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAttachTitle == null) {
        break missingId;
      }

      id = R.id.tvTaskComment;
      TextView tvTaskComment = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskComment == null) {
        break missingId;
      }

      id = R.id.tvTaskCommentsTitle;
      TextView tvTaskCommentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCommentsTitle == null) {
        break missingId;
      }

      id = R.id.tvTaskDesc;
      TextView tvTaskDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDesc == null) {
        break missingId;
      }

      id = R.id.tvTaskEventsTitle;
      TextView tvTaskEventsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskEventsTitle == null) {
        break missingId;
      }

      id = R.id.tvTaskMeta;
      TextView tvTaskMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskMeta == null) {
        break missingId;
      }

      id = R.id.tvTaskNo;
      TextView tvTaskNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskNo == null) {
        break missingId;
      }

      id = R.id.tvTaskOwner;
      TextView tvTaskOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskOwner == null) {
        break missingId;
      }

      id = R.id.tvTaskPercent;
      TextView tvTaskPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPercent == null) {
        break missingId;
      }

      id = R.id.tvTaskResult;
      TextView tvTaskResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskResult == null) {
        break missingId;
      }

      id = R.id.tvTaskStat;
      TextView tvTaskStat = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStat == null) {
        break missingId;
      }

      id = R.id.tvTaskStep;
      TextView tvTaskStep = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStep == null) {
        break missingId;
      }

      id = R.id.tvTaskSubject;
      TextView tvTaskSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubject == null) {
        break missingId;
      }

      id = R.id.vTaskFootDot;
      View vTaskFootDot = ViewBindings.findChildViewById(rootView, id);
      if (vTaskFootDot == null) {
        break missingId;
      }

      id = R.id.vTaskProgressFill;
      View vTaskProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (vTaskProgressFill == null) {
        break missingId;
      }

      id = R.id.vTaskProgressRest;
      View vTaskProgressRest = ViewBindings.findChildViewById(rootView, id);
      if (vTaskProgressRest == null) {
        break missingId;
      }

      id = R.id.vTaskStatDot;
      View vTaskStatDot = ViewBindings.findChildViewById(rootView, id);
      if (vTaskStatDot == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast here matches the one used for
      // taskCard.
      return new ItemHomeTaskBinding((LinearLayout) rootView, taskAttachBlock, taskAttachList,
          taskCard, taskCommentList, taskCommentsBlock, taskDetail, taskEventList,
          taskEventsBlock, taskFoot, taskOverviewBlock, taskProgressRow, taskStatPill, tvTaskAttach,
          tvTaskAttachTitle, tvTaskComment, tvTaskCommentsTitle, tvTaskDesc, tvTaskEventsTitle,
          tvTaskMeta, tvTaskNo, tvTaskOwner, tvTaskPercent, tvTaskResult, tvTaskStat, tvTaskStep,
          tvTaskSubject, vTaskFootDot, vTaskProgressFill, vTaskProgressRest, vTaskStatDot);
    }
    // Turns the failing numeric id into its resource name for the message; only the first missing
    // view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
