/*
 * Binds the item_disease_db_hero layout, a LinearLayout root with nine required children. These
 * are two divider Views, three LinearLayout stat blocks (stat_module, stat_queue, stat_trial), a
 * subtitle TextView and three count TextViews. inflate inflates detached, attaches when asked and
 * passes the tree to bind. bind resolves every child by id in declaration order and either returns
 * a complete binding or throws a NullPointerException naming the first id it could not find.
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

public final class ItemDiseaseDbHeroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The dividers are plain Views, so only View-level operations such as visibility apply to them.
   */
  @NonNull
  public final View dividerQueue;

  @NonNull
  public final View dividerTrial;

  @NonNull
  public final LinearLayout statModule;

  @NonNull
  public final LinearLayout statQueue;

  @NonNull
  public final LinearLayout statTrial;

  @NonNull
  public final TextView tvHeroSubtitle;

  @NonNull
  public final TextView tvModuleCount;

  @NonNull
  public final TextView tvQueueCount;

  @NonNull
  public final TextView tvTrialCount;

  private ItemDiseaseDbHeroBinding(@NonNull LinearLayout rootView, @NonNull View dividerQueue,
      @NonNull View dividerTrial, @NonNull LinearLayout statModule,
      @NonNull LinearLayout statQueue, @NonNull LinearLayout statTrial,
      @NonNull TextView tvHeroSubtitle, @NonNull TextView tvModuleCount,
      @NonNull TextView tvQueueCount, @NonNull TextView tvTrialCount) {
    this.rootView = rootView;
    this.dividerQueue = dividerQueue;
    this.dividerTrial = dividerTrial;
    this.statModule = statModule;
    this.statQueue = statQueue;
    this.statTrial = statTrial;
    this.tvHeroSubtitle = tvHeroSubtitle;
    this.tvModuleCount = tvModuleCount;
    this.tvQueueCount = tvQueueCount;
    this.tvTrialCount = tvTrialCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiseaseDbHeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root receives no layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiseaseDbHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_disease_db_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiseaseDbHeroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The two dividers are checked first, then the three stat blocks, then the texts; a layout
      // lacking several ids reports only the earliest in this sequence.
      id = R.id.divider_queue;
      View dividerQueue = ViewBindings.findChildViewById(rootView, id);
      if (dividerQueue == null) {
        break missingId;
      }

      id = R.id.divider_trial;
      View dividerTrial = ViewBindings.findChildViewById(rootView, id);
      if (dividerTrial == null) {
        break missingId;
      }

      id = R.id.stat_module;
      LinearLayout statModule = ViewBindings.findChildViewById(rootView, id);
      if (statModule == null) {
        break missingId;
      }

      id = R.id.stat_queue;
      LinearLayout statQueue = ViewBindings.findChildViewById(rootView, id);
      if (statQueue == null) {
        break missingId;
      }

      id = R.id.stat_trial;
      LinearLayout statTrial = ViewBindings.findChildViewById(rootView, id);
      if (statTrial == null) {
        break missingId;
      }

      id = R.id.tv_hero_subtitle;
      TextView tvHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_module_count;
      TextView tvModuleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleCount == null) {
        break missingId;
      }

      id = R.id.tv_queue_count;
      TextView tvQueueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueCount == null) {
        break missingId;
      }

      id = R.id.tv_trial_count;
      TextView tvTrialCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialCount == null) {
        break missingId;
      }

      // All nine lookups succeeded before this point; the root must be a LinearLayout for the cast
      // to succeed.
      return new ItemDiseaseDbHeroBinding((LinearLayout) rootView, dividerQueue, dividerTrial,
          statModule, statQueue, statTrial, tvHeroSubtitle, tvModuleCount, tvQueueCount,
          tvTrialCount);
    }
    // The message joins the fixed text with the resolved name; for example, a missing
    // divider_queue is reported by its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
