/*
 * Gives typed, non-null access to the views of the activity_follow_window_edit layout: seven text
 * inputs, three section containers, an included navigation bar and eleven text views. inflate
 * builds the layout, may add it to a parent, and then hands the root to bind. bind finds each view
 * by id in a fixed order, wraps the navigation bar in its own binding and passes everything to a
 * private constructor. If any view is absent, bind fails at once with an exception naming the
 * first missing id, so a caller never holds a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Every field is final and set once by the constructor. Reading input or toggling sections happens
 * through these references, which stay tied to the view tree given to bind.
 */
public final class ActivityFollowWindowEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the first of seven EditText fields. Their contents are live view state, so values must
   * be read from these views at the time they are needed rather than from this binding object.
   */
  @NonNull
  public final EditText edDeviation;

  @NonNull
  public final EditText edEnglishTitle;

  @NonNull
  public final EditText edInterval;

  @NonNull
  public final EditText edItem;

  @NonNull
  public final EditText edOrder;

  @NonNull
  public final EditText edPreparation;

  @NonNull
  public final EditText edTitle;

  /**
   * The three LinearLayout section fields are found by id like the others. The object holds no
   * state of its own, so showing or hiding a section happens on the views themselves.
   */
  @NonNull
  public final LinearLayout llItemSection;

  @NonNull
  public final LinearLayout llPreparationSection;

  @NonNull
  public final LinearLayout llTypeSection;

  /**
   * A nested binding over the included navigation bar, not the bare View. Its root is the view
   * found under R.id.navigation_bar.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvOrderLabel;

  @NonNull
  public final TextView tvReferenceEnd;

  @NonNull
  public final TextView tvReferenceStart;

  @NonNull
  public final TextView tvReferenceStartSet;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTypeAfter;

  @NonNull
  public final TextView tvTypeResearch;

  @NonNull
  public final TextView tvTypeTreat;

  @NonNull
  public final TextView tvUnitDay;

  @NonNull
  public final TextView tvUnitMonth;

  @NonNull
  public final TextView tvUnitYear;

  /**
   * Private so that only bind constructs instances, and bind does so only after all 22 lookups
   * have succeeded.
   */
  private ActivityFollowWindowEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edDeviation, @NonNull EditText edEnglishTitle, @NonNull EditText edInterval,
      @NonNull EditText edItem, @NonNull EditText edOrder, @NonNull EditText edPreparation,
      @NonNull EditText edTitle, @NonNull LinearLayout llItemSection,
      @NonNull LinearLayout llPreparationSection, @NonNull LinearLayout llTypeSection,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvOrderLabel,
      @NonNull TextView tvReferenceEnd, @NonNull TextView tvReferenceStart,
      @NonNull TextView tvReferenceStartSet, @NonNull TextView tvSave,
      @NonNull TextView tvTypeAfter, @NonNull TextView tvTypeResearch, @NonNull TextView tvTypeTreat,
      @NonNull TextView tvUnitDay, @NonNull TextView tvUnitMonth, @NonNull TextView tvUnitYear) {
    this.rootView = rootView;
    this.edDeviation = edDeviation;
    this.edEnglishTitle = edEnglishTitle;
    this.edInterval = edInterval;
    this.edItem = edItem;
    this.edOrder = edOrder;
    this.edPreparation = edPreparation;
    this.edTitle = edTitle;
    this.llItemSection = llItemSection;
    this.llPreparationSection = llPreparationSection;
    this.llTypeSection = llTypeSection;
    this.navigationBar = navigationBar;
    this.tvOrderLabel = tvOrderLabel;
    this.tvReferenceEnd = tvReferenceEnd;
    this.tvReferenceStart = tvReferenceStart;
    this.tvReferenceStartSet = tvReferenceStartSet;
    this.tvSave = tvSave;
    this.tvTypeAfter = tvTypeAfter;
    this.tvTypeResearch = tvTypeResearch;
    this.tvTypeTreat = tvTypeTreat;
    this.tvUnitDay = tvUnitDay;
    this.tvUnitMonth = tvUnitMonth;
    this.tvUnitYear = tvUnitYear;
  }

  /**
   * Returns the view passed to bind, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's XML layout attributes are not resolved against a container, and the
   * view is left detached for the caller to place.
   */
  @NonNull
  public static ActivityFollowWindowEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowWindowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually after inflation, so bind always gets the layout root itself.
    // attachToParent true with a null parent fails with NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.activity_follow_window_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first absent one. If every view is present but
   * rootView is not a ConstraintLayout, the cast in the final step throws ClassCastException.
   */
  @NonNull
  public static ActivityFollowWindowEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves this block with id holding the failed lookup's id. The success path returns
    // from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.ed_deviation;
      EditText edDeviation = ViewBindings.findChildViewById(rootView, id);
      if (edDeviation == null) {
        break missingId;
      }

      id = R.id.ed_english_title;
      EditText edEnglishTitle = ViewBindings.findChildViewById(rootView, id);
      if (edEnglishTitle == null) {
        break missingId;
      }

      id = R.id.ed_interval;
      EditText edInterval = ViewBindings.findChildViewById(rootView, id);
      if (edInterval == null) {
        break missingId;
      }

      id = R.id.ed_item;
      EditText edItem = ViewBindings.findChildViewById(rootView, id);
      if (edItem == null) {
        break missingId;
      }

      id = R.id.ed_order;
      EditText edOrder = ViewBindings.findChildViewById(rootView, id);
      if (edOrder == null) {
        break missingId;
      }

      id = R.id.ed_preparation;
      EditText edPreparation = ViewBindings.findChildViewById(rootView, id);
      if (edPreparation == null) {
        break missingId;
      }

      id = R.id.ed_title;
      EditText edTitle = ViewBindings.findChildViewById(rootView, id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.ll_item_section;
      LinearLayout llItemSection = ViewBindings.findChildViewById(rootView, id);
      if (llItemSection == null) {
        break missingId;
      }

      id = R.id.ll_preparation_section;
      LinearLayout llPreparationSection = ViewBindings.findChildViewById(rootView, id);
      if (llPreparationSection == null) {
        break missingId;
      }

      id = R.id.ll_type_section;
      LinearLayout llTypeSection = ViewBindings.findChildViewById(rootView, id);
      if (llTypeSection == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Binding the included layout here makes any failure inside the navigation bar appear before
      // the remaining eleven text views are checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_order_label;
      TextView tvOrderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderLabel == null) {
        break missingId;
      }

      id = R.id.tv_reference_end;
      TextView tvReferenceEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceEnd == null) {
        break missingId;
      }

      id = R.id.tv_reference_start;
      TextView tvReferenceStart = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceStart == null) {
        break missingId;
      }

      id = R.id.tv_reference_start_set;
      TextView tvReferenceStartSet = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceStartSet == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_type_after;
      TextView tvTypeAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAfter == null) {
        break missingId;
      }

      id = R.id.tv_type_research;
      TextView tvTypeResearch = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeResearch == null) {
        break missingId;
      }

      id = R.id.tv_type_treat;
      TextView tvTypeTreat = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTreat == null) {
        break missingId;
      }

      id = R.id.tv_unit_day;
      TextView tvUnitDay = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitDay == null) {
        break missingId;
      }

      id = R.id.tv_unit_month;
      TextView tvUnitMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitMonth == null) {
        break missingId;
      }

      id = R.id.tv_unit_year;
      TextView tvUnitYear = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitYear == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which sorts the names as strings.
      // Swapping two arguments of the same type, such as tvUnitDay and tvUnitYear, would still
      // compile yet wire the wrong views.
      return new ActivityFollowWindowEditBinding((ConstraintLayout) rootView, edDeviation,
          edEnglishTitle, edInterval, edItem, edOrder, edPreparation, edTitle, llItemSection,
          llPreparationSection, llTypeSection, binding_navigationBar, tvOrderLabel, tvReferenceEnd,
          tvReferenceStart, tvReferenceStartSet, tvSave, tvTypeAfter, tvTypeResearch, tvTypeTreat,
          tvUnitDay, tvUnitMonth, tvUnitYear);
    }
    // Produces a message such as "Missing required view with ID:
    // com.garrivel.aiyiyun:id/tv_unit_year", using the full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
