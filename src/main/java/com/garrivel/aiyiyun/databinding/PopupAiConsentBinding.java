/*
 * Binds the AI consent card: both inflate overloads build the view tree and pass it to bind. bind
 * finds the agree and decline buttons, the content container, the scroll view and the privacy link
 * by ID, and it fails on the first one that is absent. The root view fills two fields, so getRoot
 * and cardAiConsent return the same object. All fields are final and set once in the private
 * constructor.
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

/**
 * ViewBinding for popup_ai_consent.xml — AI 授权确认卡片。
 */
public final class PopupAiConsentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnAgree;
    @NonNull
    public final TextView btnDecline;
    /**
     * bind does not look this up by ID but passes the root view, so it is the same instance
     * getRoot returns, and changes to it such as visibility or padding apply to the whole popup.
     */
    @NonNull
    public final LinearLayout cardAiConsent;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final ScrollView scrollContent;
    @NonNull
    public final TextView tvPrivacyLink;

    /**
     * Both LinearLayout parameters receive the same view from bind; the three TextView parameters
     * share one type, so a swapped argument still compiles.
     */
    private PopupAiConsentBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView btnAgree,
                                  @NonNull TextView btnDecline,
                                  @NonNull LinearLayout cardAiConsent,
                                  @NonNull LinearLayout contentContainer,
                                  @NonNull ScrollView scrollContent,
                                  @NonNull TextView tvPrivacyLink) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.btnDecline = btnDecline;
        this.cardAiConsent = cardAiConsent;
        this.contentContainer = contentContainer;
        this.scrollContent = scrollContent;
        this.tvPrivacyLink = tvPrivacyLink;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupAiConsentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupAiConsentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view; addView does it below, so attachToParent true
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.popup_ai_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupAiConsentBinding bind(@NonNull View rootView) {
        int id;
        // Five lookups run in field order, and each sets id first, so when several views are
        // absent only the first one, for example btnDecline before tvPrivacyLink, is reported.
        missingId: {
            id = R.id.btnAgree;
            TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.btnDecline;
            TextView btnDecline = ViewBindings.findChildViewById(rootView, id);
            if (btnDecline == null) {
                break missingId;
            }

            id = R.id.contentContainer;
            // The target type is inferred from this variable, so a view with this ID that is not a
            // LinearLayout throws ClassCastException instead of returning null.
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.scrollContent;
            ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.tvPrivacyLink;
            TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyLink == null) {
                break missingId;
            }

            // The root layout itself is the consent card.
            return new PopupAiConsentBinding((LinearLayout) rootView, btnAgree, btnDecline,
                    (LinearLayout) rootView, contentContainer, scrollContent, tvPrivacyLink);
        }
        // Reached only by a break; getResourceName converts the stored numeric ID into its
        // package:id/name form so the message names the layout entry that is absent.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
