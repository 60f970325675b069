/*
 * Binds the home host empty-state item: a LinearLayout root holding a LinearLayout
 * btnHostBuyCenter, an ImageView icon, and TextViews for a title and a description. inflate builds
 * the tree, attaches it if asked, and hands it to bind. bind finds the four children in order and
 * builds the binding only when none is missing; otherwise it throws NullPointerException with the
 * missing resource name. Fields are final and set once.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemHomeHostEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as LinearLayout, so the view with this ID must be a LinearLayout or a subclass;
     * bind throws ClassCastException on assignment otherwise.
     */
    @NonNull
    public final LinearLayout btnHostBuyCenter;

    @NonNull
    public final ImageView ivEmptyIcon;

    @NonNull
    public final TextView tvEmptyDesc;

    @NonNull
    public final TextView tvEmptyTitle;

    /**
     * Private; bind calls it only after all four lookups return non-null.
     */
    private ItemHomeHostEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnHostBuyCenter,
            @NonNull ImageView ivEmptyIcon, @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle) {
        this.rootView = rootView;
        this.btnHostBuyCenter = btnHostBuyCenter;
        this.ivEmptyIcon = ivEmptyIcon;
        this.tvEmptyDesc = tvEmptyDesc;
        this.tvEmptyTitle = tvEmptyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeHostEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeHostEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns the item root, which bind requires, while the parent still
        // shapes its layout params. The manual addView needs a non-null parent.
        View root = inflater.inflate(R.layout.item_home_host_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHostEmptyBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view.
        int id;
        // Checks btnHostBuyCenter, ivEmptyIcon, tvEmptyDesc, tvEmptyTitle in that order. If both
        // the button and the title are absent, only btnHostBuyCenter is reported, since the break
        // happens at the first null.
        missingId: {
            id = R.id.btnHostBuyCenter;
            LinearLayout btnHostBuyCenter = ViewBindings.findChildViewById(rootView, id);
            if (btnHostBuyCenter == null) {
                break missingId;
            }

            id = R.id.ivEmptyIcon;
            ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyIcon == null) {
                break missingId;
            }

            id = R.id.tvEmptyDesc;
            TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyDesc == null) {
                break missingId;
            }

            id = R.id.tvEmptyTitle;
            TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            // Reached only with all four children found; the root must be a LinearLayout or the
            // cast throws.
            return new ItemHomeHostEmptyBinding((LinearLayout) rootView, btnHostBuyCenter, ivEmptyIcon, tvEmptyDesc,
                    tvEmptyTitle);
        }
        // Example: a layout missing the button gives "Missing required view with ID:
        // com.garrivel.aiyiyun:id/btnHostBuyCenter".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
