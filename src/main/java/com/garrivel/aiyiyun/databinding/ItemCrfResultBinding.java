/*
 * Binds the item_crf_result layout to typed final fields: a LinearLayout root holding a save
 * button, a title label, a count label and a container LinearLayout. The inflate overloads inflate
 * the layout and hand the root to bind, which can also be called directly on an existing view.
 * bind resolves each child by ID in turn and throws on the first one that is missing, so a
 * returned instance has all four child views set.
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

public final class ItemCrfResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnResultSave;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final TextView tvResultCount;

  @NonNull
  public final TextView tvResultTitle;

  private ItemCrfResultBinding(@NonNull LinearLayout rootView, @NonNull TextView btnResultSave,
      @NonNull LinearLayout llResultContainer, @NonNull TextView tvResultCount,
      @NonNull TextView tvResultTitle) {
    this.rootView = rootView;
    this.btnResultSave = btnResultSave;
    this.llResultContainer = llResultContainer;
    this.tvResultCount = tvResultCount;
    this.tvResultTitle = tvResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrfResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrfResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. A true attachToParent instead triggers addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_crf_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrfResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view just
    // searched for.
    missingId: {
      id = R.id.btn_result_save;
      TextView btnResultSave = ViewBindings.findChildViewById(rootView, id);
      if (btnResultSave == null) {
        break missingId;
      }

      id = R.id.ll_result_container;
      LinearLayout llResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResultContainer == null) {
        break missingId;
      }

      id = R.id.tv_result_count;
      TextView tvResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultCount == null) {
        break missingId;
      }

      id = R.id.tv_result_title;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      // All four lookups found their views. A root that is not a LinearLayout would throw
      // ClassCastException at this cast.
      return new ItemCrfResultBinding((LinearLayout) rootView, btnResultSave, llResultContainer,
          tvResultCount, tvResultTitle);
    }
    // Only reached after a break, so id is the first missing child. For example, the message ends
    // in id/tv_result_count when the save button and container exist but the count label does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
