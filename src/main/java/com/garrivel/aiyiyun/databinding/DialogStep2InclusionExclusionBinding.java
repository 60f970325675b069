/*
 * Binds the views of the dialog_step2_inclusion_exclusion layout: step navigation buttons, AND and
 * OR buttons, a keyword field, scroll containers and the condition-group layouts. The inflate
 * overloads build the layout and hand its root to bind(). bind() resolves fifteen child views in a
 * fixed order and throws NullPointerException at the first missing id. The private constructor
 * stores the results in public final fields. The binding only holds references; any conditions or
 * groups that callers add to the container layouts at runtime are not tracked by this class.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 第二阶段：纳入排除标准编辑 布局绑定类
 * 对应布局 dialog_step2_inclusion_exclusion.xml
 *
 * 使用方式：
 *   DialogStep2InclusionExclusionBinding binding = DialogStep2InclusionExclusionBinding.inflate(getLayoutInflater());
 */
public final class DialogStep2InclusionExclusionBinding implements ViewBinding {

    /**
     * The view passed to bind(), cast to LinearLayout. Callers reach it only through getRoot().
     */
    @NonNull
    private final LinearLayout rootView;

    // 按钮
    public final Button btnAddGroup;         // 新增条件组
    /**
     * btnAnd and btnOr are two independent Button references. The binding keeps no record of which
     * logic option is selected.
     */
    public final Button btnAnd;              // AND 逻辑切换
    /**
     * The step navigation controls are ImageButtons, unlike the Button fields around them.
     */
    public final ImageButton btnNextStep2;   // 下一步
    public final Button btnOr;               // OR 逻辑切换
    public final ImageButton btnPrevStep2;   // 上一步
    public final ImageButton btnSelectAll;   // 全选

    // 条件添加
    public final TextView etAddCondition;    // "新增条件"键

    // 搜索
    public final EditText etKeyword;         // 标准关键词搜索框

    // 滚动容器
    public final HorizontalScrollView horizontalScroll;

    // 条件组
    public final LinearLayout layoutChildGroups;
    /**
     * These container layouts are looked up once, when bind() runs. Child views added to them
     * later are not checked by bind() and are not held by this binding.
     */
    public final LinearLayout layoutGroupConditions;
    public final LinearLayout layoutGroupContainer;
    public final LinearLayout layoutLogicGroup;

    // 标准列表
    public final ScrollView scrollStandard;

    // 标题
    public final TextView tvTitle;

    /**
     * Private, so every instance comes from bind() with all fifteen views already null-checked.
     */
    private DialogStep2InclusionExclusionBinding(
        @NonNull LinearLayout rootView,
        @NonNull Button btnAddGroup,
        @NonNull Button btnAnd,
        @NonNull ImageButton btnNextStep2,
        @NonNull Button btnOr,
        @NonNull ImageButton btnPrevStep2,
        @NonNull ImageButton btnSelectAll,
        @NonNull TextView etAddCondition,
        @NonNull EditText etKeyword,
        @NonNull HorizontalScrollView horizontalScroll,
        @NonNull LinearLayout layoutChildGroups,
        @NonNull LinearLayout layoutGroupConditions,
        @NonNull LinearLayout layoutGroupContainer,
        @NonNull LinearLayout layoutLogicGroup,
        @NonNull ScrollView scrollStandard,
        @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnAddGroup = btnAddGroup;
        this.btnAnd = btnAnd;
        this.btnNextStep2 = btnNextStep2;
        this.btnOr = btnOr;
        this.btnPrevStep2 = btnPrevStep2;
        this.btnSelectAll = btnSelectAll;
        this.etAddCondition = etAddCondition;
        this.etKeyword = etKeyword;
        this.horizontalScroll = horizontalScroll;
        this.layoutChildGroups = layoutChildGroups;
        this.layoutGroupConditions = layoutGroupConditions;
        this.layoutGroupContainer = layoutGroupContainer;
        this.layoutLogicGroup = layoutLogicGroup;
        this.scrollStandard = scrollStandard;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrows the return type to LinearLayout, so callers can use it without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Called as in the class comment, this gives a root with no parent layout params. Those are
     * set only when the caller adds the root to a container.
     */
    @NonNull
    public static DialogStep2InclusionExclusionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogStep2InclusionExclusionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is always false, so inflate returns the layout's top view and not the
        // parent. The parent only supplies layout params, and addView does the attaching if it is
        // requested.
        View root = inflater.inflate(R.layout.dialog_step2_inclusion_exclusion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStep2InclusionExclusionBinding bind(@NonNull View rootView) {
        // Declared without a value; each block assigns it before the lookup. The thrown message
        // therefore always names the id of the lookup that failed.
        int viewId;

        // Most ids here are snake_case and map to camelCase fields, for example R.id.btn_add_group
        // to btnAddGroup. Only R.id.tvTitle keeps camelCase.
        viewId = R.id.btn_add_group;
        Button btnAddGroup = ViewBindings.findChildViewById(rootView, viewId);
        // Each check throws on its own line, so the first missing id ends bind(). For example, if
        // et_keyword and scroll_standard are both missing, only et_keyword is named in the
        // message.
        if (btnAddGroup == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.btn_and;
        Button btnAnd = ViewBindings.findChildViewById(rootView, viewId);
        if (btnAnd == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.btn_next_step2;
        ImageButton btnNextStep2 = ViewBindings.findChildViewById(rootView, viewId);
        if (btnNextStep2 == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.btn_or;
        Button btnOr = ViewBindings.findChildViewById(rootView, viewId);
        if (btnOr == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.btn_prev_step2;
        ImageButton btnPrevStep2 = ViewBindings.findChildViewById(rootView, viewId);
        if (btnPrevStep2 == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.btn_select_all;
        ImageButton btnSelectAll = ViewBindings.findChildViewById(rootView, viewId);
        if (btnSelectAll == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.et_add_condition;
        // Bound as a TextView. Because EditText extends TextView, the lookup succeeds whether the
        // layout declares a TextView or an EditText, but only TextView methods are exposed without
        // a cast.
        TextView etAddCondition = ViewBindings.findChildViewById(rootView, viewId);
        if (etAddCondition == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.et_keyword;
        EditText etKeyword = ViewBindings.findChildViewById(rootView, viewId);
        if (etKeyword == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.horizontal_scroll;
        HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, viewId);
        if (horizontalScroll == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.layout_child_groups;
        LinearLayout layoutChildGroups = ViewBindings.findChildViewById(rootView, viewId);
        if (layoutChildGroups == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.layout_group_conditions;
        LinearLayout layoutGroupConditions = ViewBindings.findChildViewById(rootView, viewId);
        if (layoutGroupConditions == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.layout_group_container;
        LinearLayout layoutGroupContainer = ViewBindings.findChildViewById(rootView, viewId);
        if (layoutGroupContainer == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.layout_logic_group;
        LinearLayout layoutLogicGroup = ViewBindings.findChildViewById(rootView, viewId);
        if (layoutLogicGroup == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.scroll_standard;
        ScrollView scrollStandard = ViewBindings.findChildViewById(rootView, viewId);
        if (scrollStandard == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        viewId = R.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, viewId);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));

        // Requires the top view passed to bind() to be a LinearLayout. Any other type throws
        // ClassCastException here, after all fifteen lookups have passed.
        return new DialogStep2InclusionExclusionBinding(
            (LinearLayout) rootView,
            btnAddGroup,
            btnAnd,
            btnNextStep2,
            btnOr,
            btnPrevStep2,
            btnSelectAll,
            etAddCondition,
            etKeyword,
            horizontalScroll,
            layoutChildGroups,
            layoutGroupConditions,
            layoutGroupContainer,
            layoutLogicGroup,
            scrollStandard,
            tvTitle
        );
    }
}
