/*
 * Holds typed references to the views of the activity_super_agent layout, whose root is a
 * DrawerLayout. The inflate methods build that tree and hand it to bind. bind finds each required
 * child by ID in a fixed order and wraps the two included layouts, the balance banner and the
 * session drawer, in their own bindings. It then calls the private constructor. If any lookup
 * returns null, bind stops and throws a NullPointerException naming the first missing ID, so no
 * instance exists with an empty reference. getRoot and the drawerLayout field both point at the
 * same DrawerLayout object.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class ActivitySuperAgentBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. It is the same object as drawerLayout, because bind passes the
   * cast root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding for an included layout, not a plain View. Its own bind resolves that layout's
   * children and can throw before the outer bind reaches the remaining IDs.
   */
  @NonNull
  public final LayoutBalanceBannerBinding balanceBanner;

  @NonNull
  public final ImageView btnAttachFile;

  @NonNull
  public final ImageView btnComment;

  @NonNull
  public final ImageView btnDislike;

  @NonNull
  public final ImageView btnDynamicHost;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnNewChat;

  @NonNull
  public final ImageView btnReturn;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final ImageView btnStop;

  /**
   * Not looked up by ID. bind sets it to the root itself, so it is always identical to getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FlexboxLayout fileChipsContainer;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final RecyclerView rvMessages;

  /**
   * A nested binding for the included session drawer, built the same way as balanceBanner: found
   * as a plain View, then wrapped.
   */
  @NonNull
  public final LayoutSessionDrawerBinding sessionDrawer;

  @NonNull
  public final LinearLayout sessionHeader;

  @NonNull
  public final ConstraintLayout toolbarActions;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvSessionTitle;

  /**
   * Private so instances come only from bind, after every reference has passed its null check.
   */
  private ActivitySuperAgentBinding(@NonNull DrawerLayout rootView,
      @NonNull LayoutBalanceBannerBinding balanceBanner, @NonNull ImageView btnAttachFile,
      @NonNull ImageView btnComment, @NonNull ImageView btnDislike, @NonNull ImageView btnDynamicHost,
      @NonNull ImageView btnLike, @NonNull ImageView btnMenu, @NonNull ImageView btnNewChat,
      @NonNull ImageView btnReturn, @NonNull ImageView btnSend, @NonNull ImageView btnStop,
      @NonNull DrawerLayout drawerLayout, @NonNull EditText etInput,
      @NonNull FlexboxLayout fileChipsContainer, @NonNull LinearLayout inputContainer,
      @NonNull ProgressBar loadingIndicator, @NonNull ConstraintLayout mainContent,
      @NonNull RecyclerView rvMessages, @NonNull LayoutSessionDrawerBinding sessionDrawer,
      @NonNull LinearLayout sessionHeader, @NonNull ConstraintLayout toolbarActions,
      @NonNull TextView tvComplete, @NonNull TextView tvSessionTitle) {
    this.rootView = rootView;
    this.balanceBanner = balanceBanner;
    this.btnAttachFile = btnAttachFile;
    this.btnComment = btnComment;
    this.btnDislike = btnDislike;
    this.btnDynamicHost = btnDynamicHost;
    this.btnLike = btnLike;
    this.btnMenu = btnMenu;
    this.btnNewChat = btnNewChat;
    this.btnReturn = btnReturn;
    this.btnSend = btnSend;
    this.btnStop = btnStop;
    this.drawerLayout = drawerLayout;
    this.etInput = etInput;
    this.fileChipsContainer = fileChipsContainer;
    this.inputContainer = inputContainer;
    this.loadingIndicator = loadingIndicator;
    this.mainContent = mainContent;
    this.rvMessages = rvMessages;
    this.sessionDrawer = sessionDrawer;
    this.sessionHeader = sessionHeader;
    this.toolbarActions = toolbarActions;
    this.tvComplete = tvComplete;
    this.tvSessionTitle = tvSessionTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuperAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuperAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the DrawerLayout root itself. Attaching, if
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.activity_super_agent, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperAgentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Each lookup writes its ID into id first, so a break leaves id naming the
    // first missing view in this order. For example, with btnLike absent, id stays R.id.btnLike,
    // and the four views before it were already found.
    missingId: {
      id = R.id.balanceBanner;
      // Included layouts are looked up as plain View, because the include's root type belongs to
      // the nested layout. The ID set on the include tag must match this one.
      View balanceBanner = ViewBindings.findChildViewById(rootView, id);
      if (balanceBanner == null) {
        break missingId;
      }
      // Binding the banner immediately means a view missing inside it throws from
      // LayoutBalanceBannerBinding.bind before any button is checked.
      LayoutBalanceBannerBinding binding_balanceBanner = LayoutBalanceBannerBinding.bind(balanceBanner);

      id = R.id.btnAttachFile;
      ImageView btnAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachFile == null) {
        break missingId;
      }

      id = R.id.btnComment;
      ImageView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btnDislike;
      ImageView btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnDynamicHost;
      ImageView btnDynamicHost = ViewBindings.findChildViewById(rootView, id);
      if (btnDynamicHost == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNewChat;
      ImageView btnNewChat = ViewBindings.findChildViewById(rootView, id);
      if (btnNewChat == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      ImageView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnStop;
      ImageView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      // No id is assigned here, because the root is cast rather than searched for. A root of
      // another type throws ClassCastException instead of the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fileChipsContainer;
      FlexboxLayout fileChipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileChipsContainer == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.mainContent;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.sessionDrawer;
      View sessionDrawer = ViewBindings.findChildViewById(rootView, id);
      if (sessionDrawer == null) {
        break missingId;
      }
      // Wrapped right after it is found, so a gap inside the drawer layout surfaces here, ahead of
      // sessionHeader and the later lookups.
      LayoutSessionDrawerBinding binding_sessionDrawer = LayoutSessionDrawerBinding.bind(sessionDrawer);

      id = R.id.sessionHeader;
      LinearLayout sessionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sessionHeader == null) {
        break missingId;
      }

      id = R.id.toolbarActions;
      ConstraintLayout toolbarActions = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActions == null) {
        break missingId;
      }

      // The R.id name must match the layout exactly. This one is tv_complete, while its neighbours
      // here are camelCase.
      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tvSessionTitle;
      TextView tvSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      // The cast root appears twice among the arguments: as rootView and, through drawerLayout,
      // again as the same object.
      return new ActivitySuperAgentBinding((DrawerLayout) rootView, binding_balanceBanner,
          btnAttachFile, btnComment, btnDislike, btnDynamicHost, btnLike, btnMenu, btnNewChat,
          btnReturn, btnSend, btnStop, drawerLayout, etInput, fileChipsContainer, inputContainer,
          loadingIndicator, mainContent, rvMessages, binding_sessionDrawer, sessionHeader,
          toolbarActions, tvComplete, tvSessionTitle);
    }
    // Reached only through a break. It converts the numeric ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
