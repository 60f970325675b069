/*
 * Gives typed access to the views of the activity_chat layout: twenty-eight required children plus
 * the root. Both inflate overloads inflate the layout detached, optionally add it to a parent, and
 * hand the root to bind. bind fetches each child by ID in a fixed order and wraps the navigation
 * bar in a LayoutNavigationBarBinding. It builds the instance through the private constructor only
 * when every lookup succeeds. The object holds nothing beyond these final references, so a newly
 * inflated layout needs a fresh bind.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field below is public and final, assigned exactly once in the constructor from a
   * lookup that bind has already checked for null.
   */
  @NonNull
  public final ImageButton btnAt;

  @NonNull
  public final ImageButton btnCancelQuote;

  /**
   * Typed as TextView, as are btnEmojiTab, btnMergeForward and btnSend, so Button-only methods
   * need a cast; if the layout holds a view not assignable to the declared type, bind fails with
   * ClassCastException at that lookup.
   */
  @NonNull
  public final TextView btnCancelSelection;

  @NonNull
  public final ImageButton btnEmoji;

  @NonNull
  public final ImageButton btnEmojiDelete;

  @NonNull
  public final TextView btnEmojiTab;

  /**
   * Typed as LinearLayout, like btnPhoto, btnShoot and btnVoiceMsg, so a click listener set here
   * covers the whole container.
   */
  @NonNull
  public final LinearLayout btnFile;

  @NonNull
  public final TextView btnMergeForward;

  @NonNull
  public final LinearLayout btnPhoto;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final LinearLayout btnShoot;

  @NonNull
  public final ImageButton btnVoice;

  /**
   * The only AppCompatButton field; the view under btn_voice_input must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatButton btnVoiceInput;

  @NonNull
  public final LinearLayout btnVoiceMsg;

  @NonNull
  public final RecyclerView emojiGrid;

  @NonNull
  public final LinearLayout emojiPageDots;

  @NonNull
  public final FrameLayout emojiPanel;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ConstraintLayout inputContainer;

  /**
   * Typed as plain View, so only general View methods are available without a cast.
   */
  @NonNull
  public final View inputDivider;

  @NonNull
  public final ConstraintLayout morePanel;

  /**
   * Holds the nested binding built from the navigation_bar view, not the view itself.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final LinearLayout quotePreview;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final LinearLayout selectionBar;

  @NonNull
  public final TextView tvQuoteContent;

  @NonNull
  public final TextView tvSelectedCount;

  /**
   * Private, so instances come only from bind; many parameters share a type, so the argument order
   * in bind's return must match this list exactly or views would be wired to the wrong fields
   * without any compile error.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnAt,
      @NonNull ImageButton btnCancelQuote, @NonNull TextView btnCancelSelection,
      @NonNull ImageButton btnEmoji, @NonNull ImageButton btnEmojiDelete,
      @NonNull TextView btnEmojiTab, @NonNull LinearLayout btnFile,
      @NonNull TextView btnMergeForward, @NonNull LinearLayout btnPhoto,
      @NonNull ImageButton btnPlus, @NonNull TextView btnSend, @NonNull LinearLayout btnShoot,
      @NonNull ImageButton btnVoice, @NonNull AppCompatButton btnVoiceInput,
      @NonNull LinearLayout btnVoiceMsg, @NonNull RecyclerView emojiGrid,
      @NonNull LinearLayout emojiPageDots, @NonNull FrameLayout emojiPanel,
      @NonNull EditText etInput, @NonNull ConstraintLayout inputContainer,
      @NonNull View inputDivider, @NonNull ConstraintLayout morePanel,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull LinearLayout quotePreview,
      @NonNull RecyclerView rvMessages, @NonNull LinearLayout selectionBar,
      @NonNull TextView tvQuoteContent, @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.btnAt = btnAt;
    this.btnCancelQuote = btnCancelQuote;
    this.btnCancelSelection = btnCancelSelection;
    this.btnEmoji = btnEmoji;
    this.btnEmojiDelete = btnEmojiDelete;
    this.btnEmojiTab = btnEmojiTab;
    this.btnFile = btnFile;
    this.btnMergeForward = btnMergeForward;
    this.btnPhoto = btnPhoto;
    this.btnPlus = btnPlus;
    this.btnSend = btnSend;
    this.btnShoot = btnShoot;
    this.btnVoice = btnVoice;
    this.btnVoiceInput = btnVoiceInput;
    this.btnVoiceMsg = btnVoiceMsg;
    this.emojiGrid = emojiGrid;
    this.emojiPageDots = emojiPageDots;
    this.emojiPanel = emojiPanel;
    this.etInput = etInput;
    this.inputContainer = inputContainer;
    this.inputDivider = inputDivider;
    this.morePanel = morePanel;
    this.navigationBar = navigationBar;
    this.quotePreview = quotePreview;
    this.rvMessages = rvMessages;
    this.selectionBar = selectionBar;
    this.tvQuoteContent = tvQuoteContent;
    this.tvSelectedCount = tvSelectedCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent, so parent only shapes layout params; attaching
    // is done by addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before every lookup, so after a break it names the failing view; if btn_send is
    // missing, the ten lookups before it have run, the seventeen after it are skipped, and the
    // message reports btn_send's full resource name.
    missingId: {
      id = R.id.btn_at;
      ImageButton btnAt = ViewBindings.findChildViewById(rootView, id);
      if (btnAt == null) {
        break missingId;
      }

      id = R.id.btn_cancel_quote;
      ImageButton btnCancelQuote = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelQuote == null) {
        break missingId;
      }

      id = R.id.btn_cancel_selection;
      TextView btnCancelSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSelection == null) {
        break missingId;
      }

      id = R.id.btn_emoji;
      ImageButton btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.btn_emoji_delete;
      ImageButton btnEmojiDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnEmojiDelete == null) {
        break missingId;
      }

      id = R.id.btn_emoji_tab;
      TextView btnEmojiTab = ViewBindings.findChildViewById(rootView, id);
      if (btnEmojiTab == null) {
        break missingId;
      }

      id = R.id.btn_file;
      LinearLayout btnFile = ViewBindings.findChildViewById(rootView, id);
      if (btnFile == null) {
        break missingId;
      }

      id = R.id.btn_merge_forward;
      TextView btnMergeForward = ViewBindings.findChildViewById(rootView, id);
      if (btnMergeForward == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      LinearLayout btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_shoot;
      LinearLayout btnShoot = ViewBindings.findChildViewById(rootView, id);
      if (btnShoot == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      ImageButton btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.btn_voice_input;
      AppCompatButton btnVoiceInput = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceInput == null) {
        break missingId;
      }

      id = R.id.btn_voice_msg;
      LinearLayout btnVoiceMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceMsg == null) {
        break missingId;
      }

      id = R.id.emoji_grid;
      RecyclerView emojiGrid = ViewBindings.findChildViewById(rootView, id);
      if (emojiGrid == null) {
        break missingId;
      }

      id = R.id.emoji_page_dots;
      LinearLayout emojiPageDots = ViewBindings.findChildViewById(rootView, id);
      if (emojiPageDots == null) {
        break missingId;
      }

      id = R.id.emoji_panel;
      FrameLayout emojiPanel = ViewBindings.findChildViewById(rootView, id);
      if (emojiPanel == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.input_container;
      ConstraintLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.input_divider;
      View inputDivider = ViewBindings.findChildViewById(rootView, id);
      if (inputDivider == null) {
        break missingId;
      }

      id = R.id.more_panel;
      ConstraintLayout morePanel = ViewBindings.findChildViewById(rootView, id);
      if (morePanel == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Fetched as a plain View because it is converted by LayoutNavigationBarBinding.bind two
      // lines down rather than stored directly.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.quote_preview;
      LinearLayout quotePreview = ViewBindings.findChildViewById(rootView, id);
      if (quotePreview == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.selection_bar;
      LinearLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.tv_quote_content;
      TextView tvQuoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteContent == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups have returned non-null; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityChatBinding((ConstraintLayout) rootView, btnAt, btnCancelQuote,
          btnCancelSelection, btnEmoji, btnEmojiDelete, btnEmojiTab, btnFile, btnMergeForward,
          btnPhoto, btnPlus, btnSend, btnShoot, btnVoice, btnVoiceInput, btnVoiceMsg, emojiGrid,
          emojiPageDots, emojiPanel, etInput, inputContainer, inputDivider, morePanel,
          binding_navigationBar, quotePreview, rvMessages, selectionBar, tvQuoteContent,
          tvSelectedCount);
    }
    // The local missingId shares its name with the block label, which Java allows because labels
    // and variables live in separate namespaces; getResourceName yields a package:type/entry
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
