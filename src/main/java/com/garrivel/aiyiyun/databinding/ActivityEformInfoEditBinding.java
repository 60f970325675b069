/*
 * Inflates or wraps the activity_eform_info_edit layout and holds typed, non-null references to
 * its three EditTexts, its two TextViews and the included navigation bar. Both inflate overloads
 * end in bind, which looks up every child by id and either returns a complete instance or throws,
 * so a caller never gets a partly filled binding. The navigation bar is held as its own
 * LayoutNavigationBarBinding, built from the included view once that view is found.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityEformInfoEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edAlias;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edName;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvExamineType;

  @NonNull
  public final TextView tvSave;

  /**
   * The constructor is private and its parameters are positional. Three of them are EditText, so
   * swapping edCode and edName in the call from bind would still compile and would silently point
   * each field at the wrong view.
   */
  private ActivityEformInfoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edAlias, @NonNull EditText edCode, @NonNull EditText edName,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvExamineType,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.edAlias = edAlias;
    this.edCode = edCode;
    this.edName = edName;
    this.navigationBar = navigationBar;
    this.tvExamineType = tvExamineType;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEformInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEformInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and it makes
    // inflate return the layout's own root rather than parent, which is the view bind needs. When
    // attaching is wanted, it is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_eform_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEformInfoEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup fails and control leaves the block it still
    // holds the missing id. For example, if ed_alias is found but ed_code is not, the exception
    // names ed_code, in the form package:id/ed_code.
    missingId: {
      id = R.id.ed_alias;
      EditText edAlias = ViewBindings.findChildViewById(rootView, id);
      if (edAlias == null) {
        break missingId;
      }

      id = R.id.ed_code;
      EditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_examine_type;
      TextView tvExamineType = ViewBindings.findChildViewById(rootView, id);
      if (tvExamineType == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityEformInfoEditBinding((ConstraintLayout) rootView, edAlias, edCode, edName,
          binding_navigationBar, tvExamineType, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
