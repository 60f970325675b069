/*
 * Wraps the paper-detail screen's view tree and exposes twelve required child views, plus a nested
 * navigation-bar binding, as final fields. Callers can hand a LayoutInflater to inflate, which
 * builds the tree and then delegates to bind, or they can pass an existing root straight to bind.
 * bind looks up each child under the root in a fixed order and wraps the navigation bar in its own
 * binding. It constructs the object only once every lookup succeeds. After construction the
 * instance holds no mutable state, and each field points at a view inside the root's hierarchy.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityPaperDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAbstractCn;

  @NonNull
  public final TextView btnAbstractEn;

  @NonNull
  public final TextView btnHtmlPreview;

  @NonNull
  public final TextView btnPdfFulltext;

  @NonNull
  public final LinearLayout llActions;

  /**
   * Holds a nested binding for the navigation bar rather than the bar's view, so the bar's own
   * children are reached through it.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvAbstract;

  @NonNull
  public final TextView tvArticleType;

  @NonNull
  public final TextView tvAuthors;

  @NonNull
  public final TextView tvIds;

  @NonNull
  public final TextView tvReferences;

  @NonNull
  public final TextView tvReferencesTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityPaperDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAbstractCn, @NonNull TextView btnAbstractEn,
      @NonNull TextView btnHtmlPreview, @NonNull TextView btnPdfFulltext,
      @NonNull LinearLayout llActions, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull TextView tvAbstract, @NonNull TextView tvArticleType, @NonNull TextView tvAuthors,
      @NonNull TextView tvIds, @NonNull TextView tvReferences,
      @NonNull TextView tvReferencesTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAbstractCn = btnAbstractCn;
    this.btnAbstractEn = btnAbstractEn;
    this.btnHtmlPreview = btnHtmlPreview;
    this.btnPdfFulltext = btnPdfFulltext;
    this.llActions = llActions;
    this.navigationBar = navigationBar;
    this.tvAbstract = tvAbstract;
    this.tvArticleType = tvArticleType;
    this.tvAuthors = tvAuthors;
    this.tvIds = tvIds;
    this.tvReferences = tvReferences;
    this.tvReferencesTitle = tvReferencesTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout; this is the view to set as content or
    // to add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityPaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent, while the attach step is left to the lines below.
    View root = inflater.inflate(R.layout.activity_paper_detail, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPaperDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several children are absent the exception names
      // the first one in this sequence.
      id = R.id.btnAbstractCn;
      TextView btnAbstractCn = ViewBindings.findChildViewById(rootView, id);
      if (btnAbstractCn == null) {
        break missingId;
      }

      id = R.id.btnAbstractEn;
      TextView btnAbstractEn = ViewBindings.findChildViewById(rootView, id);
      if (btnAbstractEn == null) {
        break missingId;
      }

      id = R.id.btnHtmlPreview;
      TextView btnHtmlPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnHtmlPreview == null) {
        break missingId;
      }

      id = R.id.btnPdfFulltext;
      TextView btnPdfFulltext = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfFulltext == null) {
        break missingId;
      }

      id = R.id.llActions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Fetched as a plain View because it is handed on to the nested binding's bind rather than
      // stored itself.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Wrapped only after the null check passes, so the nested bind is never given a missing bar.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tvAbstract;
      TextView tvAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvAbstract == null) {
        break missingId;
      }

      id = R.id.tvArticleType;
      TextView tvArticleType = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleType == null) {
        break missingId;
      }

      id = R.id.tvAuthors;
      TextView tvAuthors = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthors == null) {
        break missingId;
      }

      id = R.id.tvIds;
      TextView tvIds = ViewBindings.findChildViewById(rootView, id);
      if (tvIds == null) {
        break missingId;
      }

      id = R.id.tvReferences;
      TextView tvReferences = ViewBindings.findChildViewById(rootView, id);
      if (tvReferences == null) {
        break missingId;
      }

      id = R.id.tvReferencesTitle;
      TextView tvReferencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReferencesTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The cast requires the given root to
      // be a ConstraintLayout, otherwise a ClassCastException is thrown here.
      return new ActivityPaperDetailBinding((ConstraintLayout) rootView, btnAbstractCn,
          btnAbstractEn, btnHtmlPreview, btnPdfFulltext, llActions, binding_navigationBar,
          tvAbstract, tvArticleType, tvAuthors, tvIds, tvReferences, tvReferencesTitle, tvTitle);
    }
    // Here id still holds the lookup that failed, and getResourceName turns it into
    // package:type/entry form; a missing tvIds, for example, gives a name ending in id/tvIds.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException that names the required child, rather than a later null
    // dereference somewhere else.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
