/*
 * Binds the activity_add_friend layout's TextView, two EditTexts and included navigation bar to
 * typed fields on a LinearLayout root. inflate builds the tree and passes its root to bind. bind
 * finds each child by id, wraps the navigation bar in LayoutNavigationBarBinding and constructs
 * the instance, or throws a NullPointerException naming the first absent id.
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

public final class ActivityAddFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etReqMsg;

  @NonNull
  public final EditText etUserId;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  private ActivityAddFriendBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull EditText etReqMsg, @NonNull EditText etUserId,
      @NonNull LayoutNavigationBarBinding navigationBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etReqMsg = etReqMsg;
    this.etUserId = etUserId;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches through addView after inflating, not through the inflater, so bind gets the
    // layout's own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFriendBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in field-name order, starting with btn_submit, and that order decides which id
    // is reported when several are missing.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_req_msg;
      EditText etReqMsg = ViewBindings.findChildViewById(rootView, id);
      if (etReqMsg == null) {
        break missingId;
      }

      id = R.id.et_user_id;
      EditText etUserId = ViewBindings.findChildViewById(rootView, id);
      if (etUserId == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Wrapped only after its view is confirmed present, so the nested bind always receives a
      // non-null view.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      // Requires the layout's top element to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new ActivityAddFriendBinding((LinearLayout) rootView, btnSubmit, etReqMsg, etUserId,
          binding_navigationBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
