/*
 * Ties the views of the activity_follow_ai_task_detail layout to typed final fields, so screen
 * code can reach them without its own id lookups. The inflate overloads build the view tree from
 * that layout, optionally attach it to a parent, and pass the tree to bind. bind looks up each
 * required view by id in a fixed order. It stops at the first one it cannot find and throws an
 * exception naming that id; only when every lookup succeeds does it call the private constructor.
 * The navigation bar has its own binding class, so it is exposed as a nested binding rather than
 * as a plain view. An instance holds nothing beyond these references and the root returned by
 * getRoot.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.followAi.views.FollowAttachmentsView;
import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * <b>功能描述：</b>AI随访任务详情页 ViewBinding
 */
public final class ActivityFollowAiTaskDetailBinding implements ViewBinding {
    /**
     * The constructor assigns each public field exactly once. bind aborts before construction if
     * any view is missing, so none of these fields is ever null on a created instance.
     * navigationBar is a nested binding built from the bar's root view, not a single view.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final TextView btnDeny;
    @NonNull
    public final LinearLayout lyReviewActions;
    @NonNull
    public final TextView btnReply;
    @NonNull
    public final View indChat;
    @NonNull
    public final View indHistory;
    @NonNull
    public final View indQuestion;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvChat;
    @NonNull
    public final RecyclerView rvPlan;
    @NonNull
    public final LinearLayout blockProblem;
    @NonNull
    public final LinearLayout llHistoryCard;
    @NonNull
    public final LinearLayout llTabs;
    @NonNull
    public final LinearLayout paneChat;
    @NonNull
    public final LinearLayout paneHistory;
    @NonNull
    public final LinearLayout paneQuestion;
    @NonNull
    public final TextView tvChatEmpty;
    @NonNull
    public final LinearLayout cardAssessment;
    @NonNull
    public final LinearLayout cardPatient;
    @NonNull
    public final TextView tvDetailMeta;
    @NonNull
    public final TextView tvDetailPatient;
    @NonNull
    public final TextView tvDetailStatus;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final TextView tvHistoryEmpty;
    @NonNull
    public final TextView tvHistoryMd;
    @NonNull
    public final TextView tvProblemText;
    @NonNull
    public final TextView tvSuggestText;
    @NonNull
    public final LinearLayout blockSuggest;
    @NonNull
    public final TextView tvTabChat;
    @NonNull
    public final TextView tvAssessmentCreated;
    @NonNull
    public final TextView tvAssessmentSummary;
    @NonNull
    public final LinearLayout blockTrend;
    @NonNull
    public final TextView tvAssessmentOutcome;
    @NonNull
    public final TextView tvAssessmentType;
    @NonNull
    public final TextView tvTabHistory;
    @NonNull
    public final TextView tvTabQuestion;
    @NonNull
    public final TextView tvTrendText;
    @NonNull
    public final FollowAttachmentsView viewAttachments;
    /**
     * The outer LinearLayout of the inflated layout, kept private and handed out through getRoot
     * to satisfy the ViewBinding interface.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only bind calls this, after every lookup has returned a view. The parameter order matches
     * the argument order at the call in bind, not the field declaration order. Keep the two lists
     * aligned position by position: two swapped views of the same type, such as two TextViews,
     * would still compile and silently show data in the wrong place.
     */
    private ActivityFollowAiTaskDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout blockProblem,
            @NonNull LinearLayout blockSuggest, @NonNull LinearLayout blockTrend, @NonNull TextView btnConfirm,
            @NonNull TextView btnDeny, @NonNull TextView btnReply, @NonNull LinearLayout cardAssessment,
            @NonNull LinearLayout cardPatient, @NonNull View indChat, @NonNull View indHistory,
            @NonNull View indQuestion, @NonNull LinearLayout llHistoryCard, @NonNull LinearLayout llTabs,
            @NonNull LinearLayout lyReviewActions, @NonNull LayoutNavigationBarBinding navigationBar,
            @NonNull LinearLayout paneChat, @NonNull LinearLayout paneHistory, @NonNull LinearLayout paneQuestion,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvChat, @NonNull RecyclerView rvPlan,
            @NonNull TextView tvAssessmentCreated, @NonNull TextView tvAssessmentOutcome,
            @NonNull TextView tvAssessmentSummary, @NonNull TextView tvAssessmentType,
            @NonNull TextView tvChatEmpty, @NonNull TextView tvDetailMeta, @NonNull TextView tvDetailPatient,
            @NonNull TextView tvDetailStatus, @NonNull TextView tvEmpty, @NonNull TextView tvHistoryEmpty,
            @NonNull TextView tvHistoryMd, @NonNull TextView tvProblemText, @NonNull TextView tvSuggestText,
            @NonNull TextView tvTabChat, @NonNull TextView tvTabHistory, @NonNull TextView tvTabQuestion,
            @NonNull TextView tvTrendText, @NonNull FollowAttachmentsView viewAttachments) {
        this.rootView = rootView;
        this.navigationBar = navigationBar;
        this.btnConfirm = btnConfirm;
        this.btnDeny = btnDeny;
        this.lyReviewActions = lyReviewActions;
        this.btnReply = btnReply;
        this.indChat = indChat;
        this.indHistory = indHistory;
        this.indQuestion = indQuestion;
        this.refreshLayout = refreshLayout;
        this.rvChat = rvChat;
        this.rvPlan = rvPlan;
        this.blockProblem = blockProblem;
        this.llHistoryCard = llHistoryCard;
        this.llTabs = llTabs;
        this.paneChat = paneChat;
        this.paneHistory = paneHistory;
        this.paneQuestion = paneQuestion;
        this.tvChatEmpty = tvChatEmpty;
        this.cardAssessment = cardAssessment;
        this.cardPatient = cardPatient;
        this.tvDetailMeta = tvDetailMeta;
        this.tvDetailPatient = tvDetailPatient;
        this.tvDetailStatus = tvDetailStatus;
        this.tvEmpty = tvEmpty;
        this.tvHistoryEmpty = tvHistoryEmpty;
        this.tvHistoryMd = tvHistoryMd;
        this.tvProblemText = tvProblemText;
        this.tvSuggestText = tvSuggestText;
        this.blockSuggest = blockSuggest;
        this.tvTabChat = tvTabChat;
        this.tvAssessmentCreated = tvAssessmentCreated;
        this.tvAssessmentSummary = tvAssessmentSummary;
        this.blockTrend = blockTrend;
        this.tvAssessmentOutcome = tvAssessmentOutcome;
        this.tvAssessmentType = tvAssessmentType;
        this.tvTabHistory = tvTabHistory;
        this.tvTabQuestion = tvTabQuestion;
        this.tvTrendText = tvTrendText;
        this.viewAttachments = viewAttachments;
    }

    /**
     * Returns the same LinearLayout that was passed to bind, so whatever the caller shows is
     * exactly the tree these fields point into.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent and the caller places getRoot() itself.
     */
    @NonNull
    public static ActivityFollowAiTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it receives addView; with a
     * null parent only the false case works.
     */
    @NonNull
    public static ActivityFollowAiTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the layout's own root rather than the parent,
        // which is the view bind must cast to LinearLayout. A given parent still supplies the
        // layout params for that root.
        View root = inflater.inflate(R.layout.activity_follow_ai_task_detail, parent, false);
        // Attaching here, rather than through the inflater, keeps the returned view the layout
        // root while still leaving it a child of parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs the same checks whether or not the root was attached.
        return bind(root);
    }

    /**
     * Accepts any view tree, including one inflated elsewhere, but with two rules. The root must
     * be a LinearLayout or the cast at construction throws ClassCastException. Every id below must
     * be found under it, or a NullPointerException is thrown instead of a binding being returned.
     */
    @NonNull
    public static ActivityFollowAiTaskDetailBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up. It is declared outside the labeled block so that
        // after a break it still names the view that was not found.
        int id;
        // Each failed lookup breaks straight to the throw after this block, skipping construction.
        // The success path returns from inside the block, so the code after it runs only on
        // failure.
        missingId: {
            // ViewBindings.findChildViewById returns null rather than throwing when nothing under
            // the root has the id; the null checks turn that into the single failure path.
            id = R.id.blockProblem;
            LinearLayout blockProblem = ViewBindings.findChildViewById(rootView, id);
            if (blockProblem == null)
                break missingId;

            id = R.id.blockSuggest;
            LinearLayout blockSuggest = ViewBindings.findChildViewById(rootView, id);
            if (blockSuggest == null)
                break missingId;

            id = R.id.blockTrend;
            LinearLayout blockTrend = ViewBindings.findChildViewById(rootView, id);
            if (blockTrend == null)
                break missingId;

            id = R.id.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null)
                break missingId;

            id = R.id.btnDeny;
            TextView btnDeny = ViewBindings.findChildViewById(rootView, id);
            if (btnDeny == null)
                break missingId;

            id = R.id.btnReply;
            TextView btnReply = ViewBindings.findChildViewById(rootView, id);
            if (btnReply == null)
                break missingId;

            id = R.id.cardAssessment;
            LinearLayout cardAssessment = ViewBindings.findChildViewById(rootView, id);
            if (cardAssessment == null)
                break missingId;

            id = R.id.cardPatient;
            LinearLayout cardPatient = ViewBindings.findChildViewById(rootView, id);
            if (cardPatient == null)
                break missingId;

            id = R.id.indChat;
            View indChat = ViewBindings.findChildViewById(rootView, id);
            if (indChat == null)
                break missingId;

            id = R.id.indHistory;
            View indHistory = ViewBindings.findChildViewById(rootView, id);
            if (indHistory == null)
                break missingId;

            id = R.id.indQuestion;
            View indQuestion = ViewBindings.findChildViewById(rootView, id);
            if (indQuestion == null)
                break missingId;

            id = R.id.llHistoryCard;
            LinearLayout llHistoryCard = ViewBindings.findChildViewById(rootView, id);
            if (llHistoryCard == null)
                break missingId;

            id = R.id.llTabs;
            LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
            if (llTabs == null)
                break missingId;

            id = R.id.lyReviewActions;
            LinearLayout lyReviewActions = ViewBindings.findChildViewById(rootView, id);
            if (lyReviewActions == null)
                break missingId;

            // The view found under navigation_bar is passed to the bar's own binding class, so the
            // layout must keep this id on the bar's root view.
            id = R.id.navigation_bar;
            View navigationBarView = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarView == null)
                break missingId;
            // An exception thrown by the nested bind propagates out of this method at once, before
            // the remaining lookups run.
            LayoutNavigationBarBinding navigationBar = LayoutNavigationBarBinding.bind(navigationBarView);

            id = R.id.paneChat;
            LinearLayout paneChat = ViewBindings.findChildViewById(rootView, id);
            if (paneChat == null)
                break missingId;

            id = R.id.paneHistory;
            LinearLayout paneHistory = ViewBindings.findChildViewById(rootView, id);
            if (paneHistory == null)
                break missingId;

            id = R.id.paneQuestion;
            LinearLayout paneQuestion = ViewBindings.findChildViewById(rootView, id);
            if (paneQuestion == null)
                break missingId;

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null)
                break missingId;

            id = R.id.rvChat;
            RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
            if (rvChat == null)
                break missingId;

            id = R.id.rvPlan;
            RecyclerView rvPlan = ViewBindings.findChildViewById(rootView, id);
            if (rvPlan == null)
                break missingId;

            id = R.id.tvAssessmentCreated;
            TextView tvAssessmentCreated = ViewBindings.findChildViewById(rootView, id);
            if (tvAssessmentCreated == null)
                break missingId;

            id = R.id.tvAssessmentOutcome;
            TextView tvAssessmentOutcome = ViewBindings.findChildViewById(rootView, id);
            if (tvAssessmentOutcome == null)
                break missingId;

            id = R.id.tvAssessmentSummary;
            TextView tvAssessmentSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvAssessmentSummary == null)
                break missingId;

            id = R.id.tvAssessmentType;
            TextView tvAssessmentType = ViewBindings.findChildViewById(rootView, id);
            if (tvAssessmentType == null)
                break missingId;

            id = R.id.tvChatEmpty;
            TextView tvChatEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvChatEmpty == null)
                break missingId;

            // The three detail text views use snake_case ids while their fields are camelCase.
            // Renaming tv_detail_meta, tv_detail_patient or tv_detail_status in the layout
            // therefore needs the matching R.id change here.
            id = R.id.tv_detail_meta;
            TextView tvDetailMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailMeta == null)
                break missingId;

            id = R.id.tv_detail_patient;
            TextView tvDetailPatient = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailPatient == null)
                break missingId;

            id = R.id.tv_detail_status;
            TextView tvDetailStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailStatus == null)
                break missingId;

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null)
                break missingId;

            id = R.id.tvHistoryEmpty;
            TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryEmpty == null)
                break missingId;

            id = R.id.tvHistoryMd;
            TextView tvHistoryMd = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryMd == null)
                break missingId;

            id = R.id.tvProblemText;
            TextView tvProblemText = ViewBindings.findChildViewById(rootView, id);
            if (tvProblemText == null)
                break missingId;

            id = R.id.tvSuggestText;
            TextView tvSuggestText = ViewBindings.findChildViewById(rootView, id);
            if (tvSuggestText == null)
                break missingId;

            id = R.id.tvTabChat;
            TextView tvTabChat = ViewBindings.findChildViewById(rootView, id);
            if (tvTabChat == null)
                break missingId;

            id = R.id.tvTabHistory;
            TextView tvTabHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvTabHistory == null)
                break missingId;

            id = R.id.tvTabQuestion;
            TextView tvTabQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvTabQuestion == null)
                break missingId;

            id = R.id.tvTrendText;
            TextView tvTrendText = ViewBindings.findChildViewById(rootView, id);
            if (tvTrendText == null)
                break missingId;

            id = R.id.viewAttachments;
            FollowAttachmentsView viewAttachments = ViewBindings.findChildViewById(rootView, id);
            if (viewAttachments == null)
                break missingId;

            // This point is reached only after every lookup succeeded, so all arguments are
            // non-null. The cast of rootView is the one step that can still fail, with
            // ClassCastException if the layout root is not a LinearLayout.
            return new ActivityFollowAiTaskDetailBinding((LinearLayout) rootView, blockProblem, blockSuggest,
                    blockTrend, btnConfirm, btnDeny, btnReply, cardAssessment, cardPatient, indChat, indHistory,
                    indQuestion, llHistoryCard, llTabs, lyReviewActions, navigationBar, paneChat, paneHistory,
                    paneQuestion, refreshLayout, rvChat, rvPlan, tvAssessmentCreated, tvAssessmentOutcome,
                    tvAssessmentSummary, tvAssessmentType, tvChatEmpty, tvDetailMeta, tvDetailPatient,
                    tvDetailStatus, tvEmpty, tvHistoryEmpty, tvHistoryMd, tvProblemText, tvSuggestText, tvTabChat,
                    tvTabHistory, tvTabQuestion, tvTrendText, viewAttachments);
        }
        // id still holds the last id tried, which is the first missing one in lookup order. For
        // example, if only tvTrendText is absent, every earlier lookup succeeds, id is
        // R.id.tvTrendText at the break, and getResourceName yields its full name in the form
        // package:id/tvTrendText.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull return true: callers get either a
        // complete binding or this exception, never a partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
