/*
 * Wraps the inflated step-one layout and gives typed access to its root ScrollView and six child
 * views. Both inflate overloads end in bind, which looks up each child by id in a fixed order and
 * throws at the first one absent. An instance is built only when every lookup succeeds, so each
 * public field of a returned binding is set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class FragmentNewDatabaseStep1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edDbAbout;

  @NonNull
  public final EditText edDbEnglish;

  @NonNull
  public final EditText edDbName;

  @NonNull
  public final FrameLayout heroGlowBox;

  @NonNull
  public final ImageView ivHero;

  @NonNull
  public final TextView tvDescription;

  private FragmentNewDatabaseStep1Binding(@NonNull ScrollView rootView,
      @NonNull EditText edDbAbout, @NonNull EditText edDbEnglish, @NonNull EditText edDbName,
      @NonNull FrameLayout heroGlowBox, @NonNull ImageView ivHero,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.edDbAbout = edDbAbout;
    this.edDbEnglish = edDbEnglish;
    this.edDbName = edDbName;
    this.heroGlowBox = heroGlowBox;
    this.ivHero = ivHero;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDatabaseStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDatabaseStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent here only supplies layout params, and
    // the returned view is the layout's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_new_database_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDatabaseStep1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still naming that view.
    // Because the lookups run in the order listed, only the first missing view is reported.
    missingId: {
      id = R.id.ed_db_about;
      EditText edDbAbout = ViewBindings.findChildViewById(rootView, id);
      if (edDbAbout == null) {
        break missingId;
      }

      id = R.id.ed_db_english;
      EditText edDbEnglish = ViewBindings.findChildViewById(rootView, id);
      if (edDbEnglish == null) {
        break missingId;
      }

      id = R.id.ed_db_name;
      EditText edDbName = ViewBindings.findChildViewById(rootView, id);
      if (edDbName == null) {
        break missingId;
      }

      id = R.id.heroGlowBox;
      FrameLayout heroGlowBox = ViewBindings.findChildViewById(rootView, id);
      if (heroGlowBox == null) {
        break missingId;
      }

      id = R.id.ivHero;
      ImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here instead of a missing-view error.
      return new FragmentNewDatabaseStep1Binding((ScrollView) rootView, edDbAbout, edDbEnglish,
          edDbName, heroGlowBox, ivHero, tvDescription);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
