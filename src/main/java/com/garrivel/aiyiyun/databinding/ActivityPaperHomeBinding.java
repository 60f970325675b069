/*
 * Binds a screen whose LinearLayout root holds three TextViews, one EditText and three
 * LinearLayout sections, exposing each as a final field. inflate builds the tree, optionally
 * attaches it, and hands the root to bind. bind looks up the seven children in a fixed order and
 * constructs the holder only when all of them are present; otherwise it throws, naming the first
 * absent one. Unlike the other screens here, it has no nested navigation-bar binding, and the
 * title is a plain TextView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityPaperHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final TextView btnSubscription;

  /**
   * The only EditText bound here, so text entry on this screen goes through this field.
   */
  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final LinearLayout llAdvanced;

  @NonNull
  public final LinearLayout llMySubscription;

  @NonNull
  public final LinearLayout llSearchBox;

  @NonNull
  public final TextView tvNavTitle;

  private ActivityPaperHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSearch,
      @NonNull TextView btnSubscription, @NonNull EditText etKeyword,
      @NonNull LinearLayout llAdvanced, @NonNull LinearLayout llMySubscription,
      @NonNull LinearLayout llSearchBox, @NonNull TextView tvNavTitle) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.btnSubscription = btnSubscription;
    this.etKeyword = etKeyword;
    this.llAdvanced = llAdvanced;
    this.llMySubscription = llMySubscription;
    this.llSearchBox = llSearchBox;
    this.tvNavTitle = tvNavTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind cast to LinearLayout, which requires the layout's top-level view
    // to be a LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityPaperHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut that inflates detached, so the caller must add getRoot() to a window or parent
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout params; attaching, if requested, happens in the next
    // step.
    View root = inflater.inflate(R.layout.activity_paper_home, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // The order of the seven lookups decides which id the exception names when several are
      // missing; btnSearch is checked first.
      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSubscription;
      TextView btnSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.etKeyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.llAdvanced;
      LinearLayout llAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (llAdvanced == null) {
        break missingId;
      }

      id = R.id.llMySubscription;
      LinearLayout llMySubscription = ViewBindings.findChildViewById(rootView, id);
      if (llMySubscription == null) {
        break missingId;
      }

      id = R.id.llSearchBox;
      LinearLayout llSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBox == null) {
        break missingId;
      }

      id = R.id.tvNavTitle;
      TextView tvNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a LinearLayout.
      return new ActivityPaperHomeBinding((LinearLayout) rootView, btnSearch, btnSubscription,
          etKeyword, llAdvanced, llMySubscription, llSearchBox, tvNavTitle);
    }
    // id holds the failed lookup; a missing etKeyword, for example, gives a resource name ending
    // in id/etKeyword, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
