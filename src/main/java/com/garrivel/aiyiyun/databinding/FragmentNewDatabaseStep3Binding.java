/*
 * Gives typed access to the fragment_new_database_step3 layout: two LinearLayout cards, a
 * LinearLayout for informed consent and a TextView note, all under a ScrollView root. Inflating
 * through either overload passes the new root to bind. bind resolves the four ids in field order
 * and builds the binding only if all are present; otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class FragmentNewDatabaseStep3Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout cardSecurityEncrypt;

  @NonNull
  public final LinearLayout cardSecurityNone;

  @NonNull
  public final LinearLayout lyInformedConsent;

  @NonNull
  public final TextView tvSecurityNote;

  /**
   * Stores references only; bind has already checked every argument for null.
   */
  private FragmentNewDatabaseStep3Binding(@NonNull ScrollView rootView,
      @NonNull LinearLayout cardSecurityEncrypt, @NonNull LinearLayout cardSecurityNone,
      @NonNull LinearLayout lyInformedConsent, @NonNull TextView tvSecurityNote) {
    this.rootView = rootView;
    this.cardSecurityEncrypt = cardSecurityEncrypt;
    this.cardSecurityNone = cardSecurityNone;
    this.lyInformedConsent = lyInformedConsent;
    this.tvSecurityNote = tvSecurityNote;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDatabaseStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDatabaseStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters, but the inflater never attaches the root itself;
    // attaching is the explicit step below, and with attachToParent true it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_new_database_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDatabaseStep3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // card_security_encrypt is checked before card_security_none, so if both are absent the
      // error names the encrypt card.
      id = R.id.card_security_encrypt;
      LinearLayout cardSecurityEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (cardSecurityEncrypt == null) {
        break missingId;
      }

      id = R.id.card_security_none;
      LinearLayout cardSecurityNone = ViewBindings.findChildViewById(rootView, id);
      if (cardSecurityNone == null) {
        break missingId;
      }

      id = R.id.ly_informed_consent;
      LinearLayout lyInformedConsent = ViewBindings.findChildViewById(rootView, id);
      if (lyInformedConsent == null) {
        break missingId;
      }

      id = R.id.tv_security_note;
      TextView tvSecurityNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityNote == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with a different root type ends in a
      // ClassCastException here.
      return new FragmentNewDatabaseStep3Binding((ScrollView) rootView, cardSecurityEncrypt,
          cardSecurityNone, lyInformedConsent, tvSecurityNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id still holding the last id tried, which is the one that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
