/*
 * Holds direct references to the views of the activity_trial_protocol_parse layout, so callers
 * need no repeated lookups. Each inflate overload inflates that layout and passes the root to
 * bind. bind resolves every required id under the root and wraps the navigation_bar include in its
 * own LayoutNavigationBarBinding. Only then does it call the private constructor. Fields are final
 * and set once, and bind throws rather than return an object with a view absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Only bind can create instances, because the constructor is private, and bind stops at any null
 * lookup, so each public field is non-null once an object exists.
 */
public final class ActivityTrialProtocolParseBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, and typed LinearLayout because bind casts the root
     * to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnManual;

    @NonNull
    public final TextView btnRepick;

    @NonNull
    public final LinearLayout lyFile;

    @NonNull
    public final LinearLayout lyProgress;

    @NonNull
    public final LinearLayout lyResult;

    @NonNull
    public final LinearLayout lyUploadZone;

    /**
     * A nested binding rather than a View, built by bind from the view found under navigation_bar.
     */
    @NonNull
    public final LayoutNavigationBarBinding navigationBar;

    @NonNull
    public final ProgressBar pbParse;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileState;

    @NonNull
    public final TextView tvLog;

    @NonNull
    public final TextView tvProgressTitle;

    @NonNull
    public final TextView tvResultSummary;

    @NonNull
    public final TextView tvResultTitle;

    @NonNull
    public final TextView tvUploadTitle;

    /**
     * Reached from bind only after all fifteen lookups returned non-null, and it stores the
     * arguments as given.
     */
    private ActivityTrialProtocolParseBinding(@NonNull LinearLayout rootView, @NonNull TextView btnManual,
            @NonNull TextView btnRepick, @NonNull LinearLayout lyFile, @NonNull LinearLayout lyProgress,
            @NonNull LinearLayout lyResult, @NonNull LinearLayout lyUploadZone,
            @NonNull LayoutNavigationBarBinding navigationBar, @NonNull ProgressBar pbParse,
            @NonNull TextView tvFileName, @NonNull TextView tvFileState, @NonNull TextView tvLog,
            @NonNull TextView tvProgressTitle, @NonNull TextView tvResultSummary, @NonNull TextView tvResultTitle,
            @NonNull TextView tvUploadTitle) {
      this.rootView = rootView;
      this.btnManual = btnManual;
      this.btnRepick = btnRepick;
      this.lyFile = lyFile;
      this.lyProgress = lyProgress;
      this.lyResult = lyResult;
      this.lyUploadZone = lyUploadZone;
      this.navigationBar = navigationBar;
      this.pbParse = pbParse;
      this.tvFileName = tvFileName;
      this.tvFileState = tvFileState;
      this.tvLog = tvLog;
      this.tvProgressTitle = tvProgressTitle;
      this.tvResultSummary = tvResultSummary;
      this.tvResultTitle = tvResultTitle;
      this.tvUploadTitle = tvUploadTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      // The narrower return type lets callers use the LinearLayout without a cast.
      return rootView;
    }

    @NonNull
    public static ActivityTrialProtocolParseBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root gets no layout params from a container and stays detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTrialProtocolParseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed with attachToRoot false so the inflater can build layout params for
      // the parent's type while the tree stays detached; attaching by hand below keeps the
      // returned view the layout's own root instead of the parent.
      View root = inflater.inflate(R.layout.activity_trial_protocol_parse, parent, false);
      // A caller passing true must also pass a non-null parent, since addView is called on it
      // directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivityTrialProtocolParseBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing view.
      int id;
      missingId: {
        // Ids are checked in field-name order, so if both tvLog and tvResultTitle were absent,
        // only tvLog would be named, because the block is left at the first null.
        id = R.id.btnManual;
        TextView btnManual = ViewBindings.findChildViewById(rootView, id);
        if (btnManual == null) {
          break missingId;
        }

        id = R.id.btnRepick;
        TextView btnRepick = ViewBindings.findChildViewById(rootView, id);
        if (btnRepick == null) {
          break missingId;
        }

        id = R.id.lyFile;
        LinearLayout lyFile = ViewBindings.findChildViewById(rootView, id);
        if (lyFile == null) {
          break missingId;
        }

        id = R.id.lyProgress;
        LinearLayout lyProgress = ViewBindings.findChildViewById(rootView, id);
        if (lyProgress == null) {
          break missingId;
        }

        id = R.id.lyResult;
        LinearLayout lyResult = ViewBindings.findChildViewById(rootView, id);
        if (lyResult == null) {
          break missingId;
        }

        id = R.id.lyUploadZone;
        LinearLayout lyUploadZone = ViewBindings.findChildViewById(rootView, id);
        if (lyUploadZone == null) {
          break missingId;
        }

        id = R.id.navigation_bar;
        // Looked up as a plain View, since the nested binding resolves the include's own children.
        View navigationBar = ViewBindings.findChildViewById(rootView, id);
        if (navigationBar == null) {
          break missingId;
        }
        // The nested binding is built as soon as the include root is found, before pbParse and the
        // later ids are checked.
        LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

        id = R.id.pbParse;
        ProgressBar pbParse = ViewBindings.findChildViewById(rootView, id);
        if (pbParse == null) {
          break missingId;
        }

        id = R.id.tvFileName;
        TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
        if (tvFileName == null) {
          break missingId;
        }

        id = R.id.tvFileState;
        TextView tvFileState = ViewBindings.findChildViewById(rootView, id);
        if (tvFileState == null) {
          break missingId;
        }

        id = R.id.tvLog;
        TextView tvLog = ViewBindings.findChildViewById(rootView, id);
        if (tvLog == null) {
          break missingId;
        }

        id = R.id.tvProgressTitle;
        TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvProgressTitle == null) {
          break missingId;
        }

        id = R.id.tvResultSummary;
        TextView tvResultSummary = ViewBindings.findChildViewById(rootView, id);
        if (tvResultSummary == null) {
          break missingId;
        }

        id = R.id.tvResultTitle;
        TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvResultTitle == null) {
          break missingId;
        }

        id = R.id.tvUploadTitle;
        TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvUploadTitle == null) {
          break missingId;
        }

        // The cast requires the layout root to be a LinearLayout.
        return new ActivityTrialProtocolParseBinding((LinearLayout) rootView, btnManual, btnRepick, lyFile,
            lyProgress, lyResult, lyUploadZone, binding_navigationBar, pbParse, tvFileName, tvFileState, tvLog,
            tvProgressTitle, tvResultSummary, tvResultTitle, tvUploadTitle);
      }
      // Reached only through a break, so id holds the first failing lookup, and getResourceName
      // gives it in package:type/entry form, for example ending in id/tvLog.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
