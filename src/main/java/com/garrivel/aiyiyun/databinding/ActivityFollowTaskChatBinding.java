/*
 * Ties the views of the activity_follow_task_chat layout to typed final fields, following the same
 * inflate-then-bind path as the detail-page binding. inflate builds and optionally attaches the
 * tree. bind looks up each required id in order, throws naming the first one it cannot find, and
 * constructs the instance only after every lookup succeeds. Two entries, the navigation bar and
 * the segment tabs, are bound through their own binding classes rather than held as plain views.
 * The root must be a LinearLayout.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.followAi.views.FollowAttachmentsView;
import com.garrivel.aiyiyun.R;

/**
 * <b>功能描述：</b>AI随访任务聊天页 ViewBinding
 */
public final class ActivityFollowTaskChatBinding implements ViewBinding {
    /**
     * The private constructor sets each field once from views bind has already null-checked, so
     * none is null on a created instance. edReply is the one EditText, and segTabs and
     * navigationBar are nested bindings rather than single views.
     */
    @NonNull
    public final TextView btnSend;
    @NonNull
    public final LinearLayout cardTask;
    @NonNull
    public final EditText edReply;
    @NonNull
    public final LinearLayout llQuickChips;
    @NonNull
    public final LinearLayout lyComposer;
    @NonNull
    public final LinearLayout lyQuick;
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;
    @NonNull
    public final RecyclerView rvHistory;
    @NonNull
    public final ViewFollowAiSegmentBinding segTabs;
    @NonNull
    public final NestedScrollView svSummary;
    @NonNull
    public final TextView tvContentEmpty;
    @NonNull
    public final TextView tvReplied;
    @NonNull
    public final TextView tvSummary;
    @NonNull
    public final TextView tvTaskDetail;
    @NonNull
    public final TextView tvTaskMeta;
    @NonNull
    public final TextView tvTaskStatus;
    @NonNull
    public final TextView tvTaskTitle;
    @NonNull
    public final FollowAttachmentsView viewAttachments;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only bind calls this. Its parameter order must match the argument order of the call in bind,
     * since several parameters share a type and a swap would still compile.
     */
    private ActivityFollowTaskChatBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSend,
            @NonNull LinearLayout cardTask, @NonNull EditText edReply, @NonNull LinearLayout llQuickChips,
            @NonNull LinearLayout lyComposer, @NonNull LinearLayout lyQuick,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvHistory,
            @NonNull ViewFollowAiSegmentBinding segTabs, @NonNull NestedScrollView svSummary,
            @NonNull TextView tvContentEmpty, @NonNull TextView tvReplied, @NonNull TextView tvSummary,
            @NonNull TextView tvTaskDetail, @NonNull TextView tvTaskMeta, @NonNull TextView tvTaskStatus,
            @NonNull TextView tvTaskTitle, @NonNull FollowAttachmentsView viewAttachments) {
        this.rootView = rootView;
        this.btnSend = btnSend;
        this.cardTask = cardTask;
        this.edReply = edReply;
        this.llQuickChips = llQuickChips;
        this.lyComposer = lyComposer;
        this.lyQuick = lyQuick;
        this.navigationBar = navigationBar;
        this.rvHistory = rvHistory;
        this.segTabs = segTabs;
        this.svSummary = svSummary;
        this.tvContentEmpty = tvContentEmpty;
        this.tvReplied = tvReplied;
        this.tvSummary = tvSummary;
        this.tvTaskDetail = tvTaskDetail;
        this.tvTaskMeta = tvTaskMeta;
        this.tvTaskStatus = tvTaskStatus;
        this.tvTaskTitle = tvTaskTitle;
        this.viewAttachments = viewAttachments;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, leaving the caller to place getRoot().
     */
    @NonNull
    public static ActivityFollowTaskChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, which then receives the root
     * through addView.
     */
    @NonNull
    public static ActivityFollowTaskChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout root itself, which bind
        // casts to LinearLayout. A given parent still provides that root's layout params.
        View root = inflater.inflate(R.layout.activity_follow_task_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when any id below is not found under rootView, and
     * ClassCastException when rootView is not a LinearLayout.
     */
    @NonNull
    public static ActivityFollowTaskChatBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the throw after this block, with id left on the missing view.
        // A full run returns from inside the block and never reaches the throw.
        missingId: {
            id = R.id.btnSend;
            TextView btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null)
                break missingId;

            id = R.id.cardTask;
            LinearLayout cardTask = ViewBindings.findChildViewById(rootView, id);
            if (cardTask == null)
                break missingId;

            id = R.id.edReply;
            EditText edReply = ViewBindings.findChildViewById(rootView, id);
            if (edReply == null)
                break missingId;

            id = R.id.llQuickChips;
            LinearLayout llQuickChips = ViewBindings.findChildViewById(rootView, id);
            if (llQuickChips == null)
                break missingId;

            id = R.id.lyComposer;
            LinearLayout lyComposer = ViewBindings.findChildViewById(rootView, id);
            if (lyComposer == null)
                break missingId;

            id = R.id.lyQuick;
            LinearLayout lyQuick = ViewBindings.findChildViewById(rootView, id);
            if (lyQuick == null)
                break missingId;

            id = R.id.navigation_bar;
            View navigationBarView = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarView == null)
                break missingId;
            LayoutNavigationBarBinding navigationBar = LayoutNavigationBarBinding.bind(navigationBarView);

            id = R.id.rvHistory;
            RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null)
                break missingId;

            // The segment tabs are found like any other view, then their root goes to the segment
            // binding's bind. If segTabs is absent, the error reported here names segTabs as the
            // missing id.
            id = R.id.segTabs;
            View segTabsView = ViewBindings.findChildViewById(rootView, id);
            if (segTabsView == null)
                break missingId;
            // An exception from the nested bind leaves this method before svSummary and the later
            // views are looked up.
            ViewFollowAiSegmentBinding segTabs = ViewFollowAiSegmentBinding.bind(segTabsView);

            id = R.id.svSummary;
            NestedScrollView svSummary = ViewBindings.findChildViewById(rootView, id);
            if (svSummary == null)
                break missingId;

            id = R.id.tvContentEmpty;
            TextView tvContentEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvContentEmpty == null)
                break missingId;

            id = R.id.tvReplied;
            TextView tvReplied = ViewBindings.findChildViewById(rootView, id);
            if (tvReplied == null)
                break missingId;

            id = R.id.tvSummary;
            TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvSummary == null)
                break missingId;

            id = R.id.tvTaskDetail;
            TextView tvTaskDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskDetail == null)
                break missingId;

            id = R.id.tvTaskMeta;
            TextView tvTaskMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskMeta == null)
                break missingId;

            id = R.id.tvTaskStatus;
            TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskStatus == null)
                break missingId;

            id = R.id.tvTaskTitle;
            TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskTitle == null)
                break missingId;

            id = R.id.viewAttachments;
            FollowAttachmentsView viewAttachments = ViewBindings.findChildViewById(rootView, id);
            if (viewAttachments == null)
                break missingId;

            // Every argument has passed its null check; the cast of rootView is the last step that
            // can fail.
            return new ActivityFollowTaskChatBinding((LinearLayout) rootView, btnSend, cardTask, edReply,
                    llQuickChips, lyComposer, lyQuick, navigationBar, rvHistory, segTabs, svSummary, tvContentEmpty,
                    tvReplied, tvSummary, tvTaskDetail, tvTaskMeta, tvTaskStatus, tvTaskTitle, viewAttachments);
        }
        // For example, if edReply is missing, btnSend and cardTask are found first, id becomes
        // R.id.edReply, and the break lands here. The message then names edReply's full resource
        // name, and no later id is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
