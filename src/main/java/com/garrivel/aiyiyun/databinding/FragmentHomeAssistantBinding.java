/*
 * Turns one layout resource into a bundle of typed references, so callers reach each child view
 * without repeated lookups. Both inflate overloads end in bind. bind finds every required child
 * under the root by ID, wraps each included sub-layout in its own binding class, and then either
 * builds the object or throws, naming the first ID it could not find. Every field is final and set
 * once in the private constructor, so an instance never changes after bind returns. getRoot hands
 * back the top FrameLayout for attaching or returning from a view factory.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garrivel.aiyiyun.R;

/**
 * Instances come only from inflate or bind, because the constructor is private. A non-null binding
 * therefore means every field below was found.
 */
public final class FragmentHomeAssistantBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind casts the supplied root to FrameLayout, so a
   * layout whose top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * bar1 to bar5, dotApproval, dotMenuTrial and dotNotice are typed only as View. Any widget in
   * the layout with those IDs satisfies the lookup, but callers get only the View API on them.
   */
  @NonNull
  public final View bar1;

  @NonNull
  public final View bar2;

  @NonNull
  public final View bar3;

  @NonNull
  public final View bar4;

  @NonNull
  public final View bar5;

  /**
   * Each widget-typed field carries the exact class used in bind. If the layout uses a different
   * class for that ID, binding fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final TextView btnHoldTalk;

  @NonNull
  public final FrameLayout btnPlus;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final FrameLayout btnVoiceMode;

  @NonNull
  public final LinearLayout chatArea;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final HorizontalScrollView chipsBar;

  @NonNull
  public final LinearLayout chipsContainer;

  @NonNull
  public final View dotApproval;

  @NonNull
  public final View dotMenuTrial;

  @NonNull
  public final View dotNotice;

  /**
   * The one EditText in the binding. Its text is reached through this reference, since the binding
   * itself stores no input state.
   */
  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout figFloat;

  @NonNull
  public final FrameLayout figLottie;

  @NonNull
  public final LinearLayout greet;

  @NonNull
  public final FrameLayout hero;

  @NonNull
  public final LinearLayout homeContent;

  /**
   * Holds a nested binding, not a raw View. bind locates the included child first and then passes
   * it to ViewHomeHostBinding.bind, so the sub-layout's children are reached as hostPage's own
   * fields.
   */
  @NonNull
  public final ViewHomeHostBinding hostPage;

  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final ScrollView introScroll;

  @NonNull
  public final ImageView ivCapsuleMic;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final ImageView ivVoiceMode;

  /**
   * Typed as the Lottie library's LottieAnimationView. The layout must declare that class for this
   * ID, or the typed lookup in bind fails on the cast.
   */
  @NonNull
  public final LottieAnimationView lottieDoctor;

  @NonNull
  public final FrameLayout mainStage;

  @NonNull
  public final ViewHomeOutBinding outPage;

  @NonNull
  public final ViewPackageLockBarBinding packageLockBar;

  @NonNull
  public final ProgressBar progressVoice;

  /**
   * prompt1 to prompt5 share the ItemHomePromptBinding class, yet each wraps a distinct child
   * found under its own ID. Changing one does not touch the others.
   */
  @NonNull
  public final ItemHomePromptBinding prompt1;

  @NonNull
  public final ItemHomePromptBinding prompt2;

  @NonNull
  public final ItemHomePromptBinding prompt3;

  @NonNull
  public final ItemHomePromptBinding prompt4;

  @NonNull
  public final ItemHomePromptBinding prompt5;

  @NonNull
  public final LinearLayout prompts;

  /**
   * quick1 to quick4 follow the same pattern with ItemHomeQuickBinding, one separate nested
   * binding per ID.
   */
  @NonNull
  public final ItemHomeQuickBinding quick1;

  @NonNull
  public final ItemHomeQuickBinding quick2;

  @NonNull
  public final ItemHomeQuickBinding quick3;

  @NonNull
  public final ItemHomeQuickBinding quick4;

  @NonNull
  public final LinearLayout quickBar;

  @NonNull
  public final FrameLayout tabApproval;

  /**
   * A nested binding for an included tab layout. It is separate from the tabHome, tabNotice,
   * tabTask and tabApproval FrameLayouts and their tvTab TextViews, which are looked up directly
   * under this root.
   */
  @NonNull
  public final LayoutHomeAgentTabbarBinding tabBar;

  @NonNull
  public final FrameLayout tabBody;

  @NonNull
  public final FrameLayout tabHome;

  @NonNull
  public final FrameLayout tabNotice;

  @NonNull
  public final FrameLayout tabTask;

  @NonNull
  public final ViewHomeTodoFloatBinding todoFloat;

  @NonNull
  public final ViewHomeTodoBinding todoPage;

  @NonNull
  public final TextView tvAiDisclaimer;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvTabApproval;

  @NonNull
  public final TextView tvTabHome;

  @NonNull
  public final TextView tvTabNotice;

  @NonNull
  public final TextView tvTabTask;

  @NonNull
  public final TextView tvVoiceHint;

  @NonNull
  public final TextView tvVoiceTimer;

  @NonNull
  public final LinearLayout voiceBars;

  @NonNull
  public final LinearLayout voiceCapsule;

  @NonNull
  public final LinearLayout voiceOverlay;

  /**
   * Performs no null checks of its own; bind rejects every missing view before calling it. Many
   * parameters share a type (about a dozen TextViews, several FrameLayouts and LinearLayouts), so
   * swapping two same-typed arguments in the call from bind would still compile but wire the wrong
   * view to a field.
   */
  private FragmentHomeAssistantBinding(@NonNull FrameLayout rootView, @NonNull View bar1,
      @NonNull View bar2, @NonNull View bar3, @NonNull View bar4, @NonNull View bar5,
      @NonNull TextView btnHoldTalk, @NonNull FrameLayout btnPlus, @NonNull TextView btnSend,
      @NonNull FrameLayout btnVoiceMode, @NonNull LinearLayout chatArea,
      @NonNull FrameLayout chatContainer, @NonNull HorizontalScrollView chipsBar,
      @NonNull LinearLayout chipsContainer, @NonNull View dotApproval, @NonNull View dotMenuTrial,
      @NonNull View dotNotice, @NonNull EditText etInput, @NonNull FrameLayout figFloat,
      @NonNull FrameLayout figLottie, @NonNull LinearLayout greet, @NonNull FrameLayout hero,
      @NonNull LinearLayout homeContent, @NonNull ViewHomeHostBinding hostPage,
      @NonNull LinearLayout inputBar, @NonNull ScrollView introScroll,
      @NonNull ImageView ivCapsuleMic, @NonNull ImageView ivMenu, @NonNull ImageView ivPlus,
      @NonNull ImageView ivVoiceMode, @NonNull LottieAnimationView lottieDoctor,
      @NonNull FrameLayout mainStage, @NonNull ViewHomeOutBinding outPage,
      @NonNull ViewPackageLockBarBinding packageLockBar, @NonNull ProgressBar progressVoice,
      @NonNull ItemHomePromptBinding prompt1, @NonNull ItemHomePromptBinding prompt2,
      @NonNull ItemHomePromptBinding prompt3, @NonNull ItemHomePromptBinding prompt4,
      @NonNull ItemHomePromptBinding prompt5, @NonNull LinearLayout prompts,
      @NonNull ItemHomeQuickBinding quick1, @NonNull ItemHomeQuickBinding quick2,
      @NonNull ItemHomeQuickBinding quick3, @NonNull ItemHomeQuickBinding quick4,
      @NonNull LinearLayout quickBar, @NonNull FrameLayout tabApproval,
      @NonNull LayoutHomeAgentTabbarBinding tabBar, @NonNull FrameLayout tabBody,
      @NonNull FrameLayout tabHome, @NonNull FrameLayout tabNotice, @NonNull FrameLayout tabTask,
      @NonNull ViewHomeTodoFloatBinding todoFloat, @NonNull ViewHomeTodoBinding todoPage,
      @NonNull TextView tvAiDisclaimer, @NonNull TextView tvGreeting,
      @NonNull TextView tvTabApproval, @NonNull TextView tvTabHome, @NonNull TextView tvTabNotice,
      @NonNull TextView tvTabTask, @NonNull TextView tvVoiceHint, @NonNull TextView tvVoiceTimer,
      @NonNull LinearLayout voiceBars, @NonNull LinearLayout voiceCapsule,
      @NonNull LinearLayout voiceOverlay) {
    // Plain assignments in field order. The constructor keeps the references it was given and
    // copies nothing.
    this.rootView = rootView;
    this.bar1 = bar1;
    this.bar2 = bar2;
    this.bar3 = bar3;
    this.bar4 = bar4;
    this.bar5 = bar5;
    this.btnHoldTalk = btnHoldTalk;
    this.btnPlus = btnPlus;
    this.btnSend = btnSend;
    this.btnVoiceMode = btnVoiceMode;
    this.chatArea = chatArea;
    this.chatContainer = chatContainer;
    this.chipsBar = chipsBar;
    this.chipsContainer = chipsContainer;
    this.dotApproval = dotApproval;
    this.dotMenuTrial = dotMenuTrial;
    this.dotNotice = dotNotice;
    this.etInput = etInput;
    this.figFloat = figFloat;
    this.figLottie = figLottie;
    this.greet = greet;
    this.hero = hero;
    this.homeContent = homeContent;
    this.hostPage = hostPage;
    this.inputBar = inputBar;
    this.introScroll = introScroll;
    this.ivCapsuleMic = ivCapsuleMic;
    this.ivMenu = ivMenu;
    this.ivPlus = ivPlus;
    this.ivVoiceMode = ivVoiceMode;
    this.lottieDoctor = lottieDoctor;
    this.mainStage = mainStage;
    this.outPage = outPage;
    this.packageLockBar = packageLockBar;
    this.progressVoice = progressVoice;
    this.prompt1 = prompt1;
    this.prompt2 = prompt2;
    this.prompt3 = prompt3;
    this.prompt4 = prompt4;
    this.prompt5 = prompt5;
    this.prompts = prompts;
    this.quick1 = quick1;
    this.quick2 = quick2;
    this.quick3 = quick3;
    this.quick4 = quick4;
    this.quickBar = quickBar;
    this.tabApproval = tabApproval;
    this.tabBar = tabBar;
    this.tabBody = tabBody;
    this.tabHome = tabHome;
    this.tabNotice = tabNotice;
    this.tabTask = tabTask;
    this.todoFloat = todoFloat;
    this.todoPage = todoPage;
    this.tvAiDisclaimer = tvAiDisclaimer;
    this.tvGreeting = tvGreeting;
    this.tvTabApproval = tvTabApproval;
    this.tvTabHome = tvTabHome;
    this.tvTabNotice = tvTabNotice;
    this.tvTabTask = tvTabTask;
    this.tvVoiceHint = tvVoiceHint;
    this.tvVoiceTimer = tvVoiceTimer;
    this.voiceBars = voiceBars;
    this.voiceCapsule = voiceCapsule;
    this.voiceOverlay = voiceOverlay;
  }

  /**
   * Returns the same rootView reference on every call. It is the view that inflate attaches, or
   * the one the caller passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no parent, LayoutInflater cannot build layout params for
   * the root element, so the caller must set them when adding the root to a container.
   */
  @NonNull
  public static FragmentHomeAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used during inflation so the root's layout attributes resolve against it.
   * Attaching is done separately below. When attachToParent is true, parent must be non-null,
   * because parent.addView is then called on it directly.
   */
  @NonNull
  public static FragmentHomeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. LayoutInflater returns the parent instead of the
    // new root when it attaches, and bind needs the layout's own root to search from and to cast
    // to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_home_assistant, parent, false);
    // Runs only when the caller asked to attach. Adding before bind is harmless, because the
    // lookups below search from root, not from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view makes this call throw. In that case the root may already have been
    // added to parent, and it stays there.
    return bind(root);
  }

  /**
   * Binds a view tree that already exists, for example one inflated elsewhere with this layout.
   * rootView must be the FrameLayout at the top of that layout, and each ID is searched for
   * beneath it.
   */
  @NonNull
  public static FragmentHomeAssistantBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing ends the lookup with an error.
    int id;
    // The labeled block turns every failed lookup into a jump past the return to the throw at the
    // end. The id local then still holds the last ID tried, which is the one that was missing.
    missingId: {
      // Each ID is stored into id before its lookup so the error path can name it. For example, if
      // bar1 through bar5 are found but btnHoldTalk is not, id equals R.id.btnHoldTalk when the
      // break happens.
      id = R.id.bar1;
      // findChildViewById is generic, so the result is cast to the declared local type at
      // assignment. A view of the wrong class raises ClassCastException here instead of producing
      // null.
      View bar1 = ViewBindings.findChildViewById(rootView, id);
      if (bar1 == null) {
        break missingId;
      }

      id = R.id.bar2;
      View bar2 = ViewBindings.findChildViewById(rootView, id);
      if (bar2 == null) {
        break missingId;
      }

      id = R.id.bar3;
      View bar3 = ViewBindings.findChildViewById(rootView, id);
      if (bar3 == null) {
        break missingId;
      }

      id = R.id.bar4;
      View bar4 = ViewBindings.findChildViewById(rootView, id);
      if (bar4 == null) {
        break missingId;
      }

      id = R.id.bar5;
      View bar5 = ViewBindings.findChildViewById(rootView, id);
      if (bar5 == null) {
        break missingId;
      }

      // From here on the locals have concrete widget types. Their order follows the field order,
      // not the nesting in the layout, so a parent container such as chatArea may be checked
      // before or after its children.
      id = R.id.btnHoldTalk;
      TextView btnHoldTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnHoldTalk == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      FrameLayout btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnVoiceMode;
      FrameLayout btnVoiceMode = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceMode == null) {
        break missingId;
      }

      id = R.id.chatArea;
      LinearLayout chatArea = ViewBindings.findChildViewById(rootView, id);
      if (chatArea == null) {
        break missingId;
      }

      id = R.id.chatContainer;
      FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chipsBar;
      HorizontalScrollView chipsBar = ViewBindings.findChildViewById(rootView, id);
      if (chipsBar == null) {
        break missingId;
      }

      id = R.id.chipsContainer;
      LinearLayout chipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipsContainer == null) {
        break missingId;
      }

      id = R.id.dotApproval;
      View dotApproval = ViewBindings.findChildViewById(rootView, id);
      if (dotApproval == null) {
        break missingId;
      }

      id = R.id.dotMenuTrial;
      View dotMenuTrial = ViewBindings.findChildViewById(rootView, id);
      if (dotMenuTrial == null) {
        break missingId;
      }

      id = R.id.dotNotice;
      View dotNotice = ViewBindings.findChildViewById(rootView, id);
      if (dotNotice == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.figFloat;
      FrameLayout figFloat = ViewBindings.findChildViewById(rootView, id);
      if (figFloat == null) {
        break missingId;
      }

      id = R.id.figLottie;
      FrameLayout figLottie = ViewBindings.findChildViewById(rootView, id);
      if (figLottie == null) {
        break missingId;
      }

      id = R.id.greet;
      LinearLayout greet = ViewBindings.findChildViewById(rootView, id);
      if (greet == null) {
        break missingId;
      }

      id = R.id.hero;
      FrameLayout hero = ViewBindings.findChildViewById(rootView, id);
      if (hero == null) {
        break missingId;
      }

      id = R.id.homeContent;
      LinearLayout homeContent = ViewBindings.findChildViewById(rootView, id);
      if (homeContent == null) {
        break missingId;
      }

      id = R.id.hostPage;
      // The included child is first found as a bare View. Its null check runs before the nested
      // bind below, so a missing include is still reported under this layout's hostPage ID.
      View hostPage = ViewBindings.findChildViewById(rootView, id);
      if (hostPage == null) {
        break missingId;
      }
      // Runs immediately after the include is found. If the nested bind throws, this method stops
      // at that point and the remaining IDs below are never checked.
      ViewHomeHostBinding binding_hostPage = ViewHomeHostBinding.bind(hostPage);

      id = R.id.inputBar;
      LinearLayout inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.introScroll;
      ScrollView introScroll = ViewBindings.findChildViewById(rootView, id);
      if (introScroll == null) {
        break missingId;
      }

      id = R.id.ivCapsuleMic;
      ImageView ivCapsuleMic = ViewBindings.findChildViewById(rootView, id);
      if (ivCapsuleMic == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivPlus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.ivVoiceMode;
      ImageView ivVoiceMode = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceMode == null) {
        break missingId;
      }

      id = R.id.lottieDoctor;
      LottieAnimationView lottieDoctor = ViewBindings.findChildViewById(rootView, id);
      if (lottieDoctor == null) {
        break missingId;
      }

      id = R.id.mainStage;
      FrameLayout mainStage = ViewBindings.findChildViewById(rootView, id);
      if (mainStage == null) {
        break missingId;
      }

      id = R.id.outPage;
      View outPage = ViewBindings.findChildViewById(rootView, id);
      if (outPage == null) {
        break missingId;
      }
      // Same two-step pattern as hostPage: look up the include, then wrap it. The raw View is not
      // kept; only the nested binding reaches the constructor.
      ViewHomeOutBinding binding_outPage = ViewHomeOutBinding.bind(outPage);

      id = R.id.packageLockBar;
      View packageLockBar = ViewBindings.findChildViewById(rootView, id);
      if (packageLockBar == null) {
        break missingId;
      }
      // A third nested binding, created in lookup order between outPage and progressVoice.
      ViewPackageLockBarBinding binding_packageLockBar = ViewPackageLockBarBinding.bind(packageLockBar);

      id = R.id.progressVoice;
      ProgressBar progressVoice = ViewBindings.findChildViewById(rootView, id);
      if (progressVoice == null) {
        break missingId;
      }

      id = R.id.prompt1;
      View prompt1 = ViewBindings.findChildViewById(rootView, id);
      if (prompt1 == null) {
        break missingId;
      }
      // First of five prompt bindings built one after another with the same class. Each
      // binding_promptN local holds its own instance for its own child.
      ItemHomePromptBinding binding_prompt1 = ItemHomePromptBinding.bind(prompt1);

      id = R.id.prompt2;
      View prompt2 = ViewBindings.findChildViewById(rootView, id);
      if (prompt2 == null) {
        break missingId;
      }
      ItemHomePromptBinding binding_prompt2 = ItemHomePromptBinding.bind(prompt2);

      id = R.id.prompt3;
      View prompt3 = ViewBindings.findChildViewById(rootView, id);
      if (prompt3 == null) {
        break missingId;
      }
      ItemHomePromptBinding binding_prompt3 = ItemHomePromptBinding.bind(prompt3);

      id = R.id.prompt4;
      View prompt4 = ViewBindings.findChildViewById(rootView, id);
      if (prompt4 == null) {
        break missingId;
      }
      ItemHomePromptBinding binding_prompt4 = ItemHomePromptBinding.bind(prompt4);

      id = R.id.prompt5;
      View prompt5 = ViewBindings.findChildViewById(rootView, id);
      if (prompt5 == null) {
        break missingId;
      }
      // After prompt5 is wrapped, all five prompt bindings exist. The prompts LinearLayout is
      // looked up next as a plain view, independent of the five items.
      ItemHomePromptBinding binding_prompt5 = ItemHomePromptBinding.bind(prompt5);

      id = R.id.prompts;
      LinearLayout prompts = ViewBindings.findChildViewById(rootView, id);
      if (prompts == null) {
        break missingId;
      }

      id = R.id.quick1;
      View quick1 = ViewBindings.findChildViewById(rootView, id);
      if (quick1 == null) {
        break missingId;
      }
      // quick1 to quick4 repeat the find-then-wrap pattern with ItemHomeQuickBinding, in numeric
      // order.
      ItemHomeQuickBinding binding_quick1 = ItemHomeQuickBinding.bind(quick1);

      id = R.id.quick2;
      View quick2 = ViewBindings.findChildViewById(rootView, id);
      if (quick2 == null) {
        break missingId;
      }
      ItemHomeQuickBinding binding_quick2 = ItemHomeQuickBinding.bind(quick2);

      id = R.id.quick3;
      View quick3 = ViewBindings.findChildViewById(rootView, id);
      if (quick3 == null) {
        break missingId;
      }
      ItemHomeQuickBinding binding_quick3 = ItemHomeQuickBinding.bind(quick3);

      id = R.id.quick4;
      View quick4 = ViewBindings.findChildViewById(rootView, id);
      if (quick4 == null) {
        break missingId;
      }
      ItemHomeQuickBinding binding_quick4 = ItemHomeQuickBinding.bind(quick4);

      id = R.id.quickBar;
      LinearLayout quickBar = ViewBindings.findChildViewById(rootView, id);
      if (quickBar == null) {
        break missingId;
      }

      id = R.id.tabApproval;
      FrameLayout tabApproval = ViewBindings.findChildViewById(rootView, id);
      if (tabApproval == null) {
        break missingId;
      }

      id = R.id.tabBar;
      View tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }
      // Wraps the tab bar include. The tab FrameLayouts and tvTab TextViews found afterwards are
      // separate children of this root, not fields of binding_tabBar.
      LayoutHomeAgentTabbarBinding binding_tabBar = LayoutHomeAgentTabbarBinding.bind(tabBar);

      id = R.id.tabBody;
      FrameLayout tabBody = ViewBindings.findChildViewById(rootView, id);
      if (tabBody == null) {
        break missingId;
      }

      id = R.id.tabHome;
      FrameLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabNotice;
      FrameLayout tabNotice = ViewBindings.findChildViewById(rootView, id);
      if (tabNotice == null) {
        break missingId;
      }

      id = R.id.tabTask;
      FrameLayout tabTask = ViewBindings.findChildViewById(rootView, id);
      if (tabTask == null) {
        break missingId;
      }

      id = R.id.todoFloat;
      View todoFloat = ViewBindings.findChildViewById(rootView, id);
      if (todoFloat == null) {
        break missingId;
      }
      ViewHomeTodoFloatBinding binding_todoFloat = ViewHomeTodoFloatBinding.bind(todoFloat);

      id = R.id.todoPage;
      View todoPage = ViewBindings.findChildViewById(rootView, id);
      if (todoPage == null) {
        break missingId;
      }
      ViewHomeTodoBinding binding_todoPage = ViewHomeTodoBinding.bind(todoPage);

      id = R.id.tvAiDisclaimer;
      TextView tvAiDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvAiDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tvTabApproval;
      TextView tvTabApproval = ViewBindings.findChildViewById(rootView, id);
      if (tvTabApproval == null) {
        break missingId;
      }

      id = R.id.tvTabHome;
      TextView tvTabHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHome == null) {
        break missingId;
      }

      id = R.id.tvTabNotice;
      TextView tvTabNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvTabNotice == null) {
        break missingId;
      }

      id = R.id.tvTabTask;
      TextView tvTabTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTask == null) {
        break missingId;
      }

      id = R.id.tvVoiceHint;
      TextView tvVoiceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceHint == null) {
        break missingId;
      }

      id = R.id.tvVoiceTimer;
      TextView tvVoiceTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTimer == null) {
        break missingId;
      }

      id = R.id.voiceBars;
      LinearLayout voiceBars = ViewBindings.findChildViewById(rootView, id);
      if (voiceBars == null) {
        break missingId;
      }

      id = R.id.voiceCapsule;
      LinearLayout voiceCapsule = ViewBindings.findChildViewById(rootView, id);
      if (voiceCapsule == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, every required ID has been found and only the cast of
      // rootView in the return remains as a possible failure.
      id = R.id.voiceOverlay;
      LinearLayout voiceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (voiceOverlay == null) {
        break missingId;
      }

      // Reached only when no break fired. Nested binding_ locals stand in for the raw include
      // views, and rootView is cast to FrameLayout here, which throws ClassCastException for any
      // other root type.
      return new FragmentHomeAssistantBinding((FrameLayout) rootView, bar1, bar2, bar3, bar4, bar5,
          btnHoldTalk, btnPlus, btnSend, btnVoiceMode, chatArea, chatContainer, chipsBar,
          chipsContainer, dotApproval, dotMenuTrial, dotNotice, etInput, figFloat, figLottie, greet,
          hero, homeContent, binding_hostPage, inputBar, introScroll, ivCapsuleMic, ivMenu, ivPlus,
          ivVoiceMode, lottieDoctor, mainStage, binding_outPage, binding_packageLockBar,
          progressVoice, binding_prompt1, binding_prompt2, binding_prompt3, binding_prompt4,
          binding_prompt5, prompts, binding_quick1, binding_quick2, binding_quick3, binding_quick4,
          quickBar, tabApproval, binding_tabBar, tabBody, tabHome, tabNotice, tabTask,
          binding_todoFloat, binding_todoPage, tvAiDisclaimer, tvGreeting, tvTabApproval, tvTabHome,
          tvTabNotice, tvTabTask, tvVoiceHint, tvVoiceTimer, voiceBars, voiceCapsule, voiceOverlay);
    }
    // Reached only through a break, so id is the ID that failed. getResourceName turns the int
    // into a package:type/entry name such as ...:id/btnHoldTalk, which is more readable in a crash
    // report than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException carrying the resource name. Callers that want
    // to recover from a layout missing a required view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
