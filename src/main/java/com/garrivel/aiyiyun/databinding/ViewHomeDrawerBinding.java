/*
 * Wraps the drawer layout's view tree in one object with a final field for each required child
 * view, so callers reach those views without doing their own lookups. Both inflate overloads build
 * the tree from R.layout.view_home_drawer and pass it to bind. bind finds each child by ID in a
 * fixed order and wraps the included lock bar and nine row layouts in their own bindings. If any
 * ID cannot be found, it throws a NullPointerException naming the first one. An instance exists
 * only after every lookup has succeeded, so no field is null afterwards, and getRoot returns the
 * top FrameLayout for the caller to place.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.app.home.views.HomeHistoryPanel;
import com.garrivel.aiyiyun.R;

public final class ViewHomeDrawerBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and exposed only through getRoot, which returns it as a
   * FrameLayout; bind casts the view it is given to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout balanceCard;

  @NonNull
  public final FrameLayout boxPackageIcon;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final LinearLayout cardGift;

  @NonNull
  public final LinearLayout cardPackage;

  /**
   * Typed as a plain View rather than a widget subclass, so without a cast only View methods such
   * as visibility are available on it.
   */
  @NonNull
  public final View dotPackageTrial;

  @NonNull
  public final HomeHistoryPanel historyPage;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivGiftArrow;

  @NonNull
  public final ImageView ivPackageArrow;

  @NonNull
  public final ImageView ivPackageIcon;

  @NonNull
  public final ImageView ivUserArrow;

  @NonNull
  public final ScrollView menuPage;

  /**
   * Holds the nested binding for the included lock bar layout, not a raw view, so the lock bar's
   * own children are reached through that object's fields rather than by ID here.
   */
  @NonNull
  public final ViewPackageLockBarBinding packageLockBar;

  /**
   * This is the first of nine fields sharing ItemHomeDrawerRowBinding. bind finds each row as a
   * plain View under its own ID and wraps it with ItemHomeDrawerRowBinding.bind, so each row's
   * children are reached through its own binding.
   */
  @NonNull
  public final ItemHomeDrawerRowBinding rowClinicSchedule;

  @NonNull
  public final ItemHomeDrawerRowBinding rowCreateTeam;

  @NonNull
  public final ItemHomeDrawerRowBinding rowHistory;

  @NonNull
  public final ItemHomeDrawerRowBinding rowManageTeam;

  @NonNull
  public final ItemHomeDrawerRowBinding rowMine;

  @NonNull
  public final ItemHomeDrawerRowBinding rowNewChat;

  @NonNull
  public final ItemHomeDrawerRowBinding rowPasskey;

  @NonNull
  public final ItemHomeDrawerRowBinding rowQrCode;

  @NonNull
  public final ItemHomeDrawerRowBinding rowWechat;

  /**
   * Only the widget is referenced here. No adapter or layout manager is set on it, so the caller
   * must supply both before it can show items.
   */
  @NonNull
  public final RecyclerView rvDepts;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceUnit;

  @NonNull
  public final TextView tvConversationSection;

  @NonNull
  public final TextView tvDept;

  @NonNull
  public final TextView tvDeptSection;

  @NonNull
  public final TextView tvGiftAmount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPackageTitle;

  @NonNull
  public final TextView tvPackageValue;

  @NonNull
  public final LinearLayout userHeader;

  /**
   * Private, so the only way to get an instance is through bind, directly or via inflate, which
   * has already checked every argument for null. The argument order must match the call at the end
   * of bind exactly: many parameters share a type, so a swap would still compile and silently bind
   * the wrong view to a field.
   */
  private ViewHomeDrawerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout balanceCard,
      @NonNull FrameLayout boxPackageIcon, @NonNull TextView btnLogout,
      @NonNull TextView btnRecharge, @NonNull LinearLayout cardGift,
      @NonNull LinearLayout cardPackage, @NonNull View dotPackageTrial,
      @NonNull HomeHistoryPanel historyPage, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivGiftArrow, @NonNull ImageView ivPackageArrow,
      @NonNull ImageView ivPackageIcon, @NonNull ImageView ivUserArrow,
      @NonNull ScrollView menuPage, @NonNull ViewPackageLockBarBinding packageLockBar,
      @NonNull ItemHomeDrawerRowBinding rowClinicSchedule,
      @NonNull ItemHomeDrawerRowBinding rowCreateTeam, @NonNull ItemHomeDrawerRowBinding rowHistory,
      @NonNull ItemHomeDrawerRowBinding rowManageTeam, @NonNull ItemHomeDrawerRowBinding rowMine,
      @NonNull ItemHomeDrawerRowBinding rowNewChat, @NonNull ItemHomeDrawerRowBinding rowPasskey,
      @NonNull ItemHomeDrawerRowBinding rowQrCode, @NonNull ItemHomeDrawerRowBinding rowWechat,
      @NonNull RecyclerView rvDepts, @NonNull TextView tvBalance, @NonNull TextView tvBalanceUnit,
      @NonNull TextView tvConversationSection, @NonNull TextView tvDept,
      @NonNull TextView tvDeptSection, @NonNull TextView tvGiftAmount, @NonNull TextView tvName,
      @NonNull TextView tvPackageTitle, @NonNull TextView tvPackageValue,
      @NonNull LinearLayout userHeader) {
    this.rootView = rootView;
    this.balanceCard = balanceCard;
    this.boxPackageIcon = boxPackageIcon;
    this.btnLogout = btnLogout;
    this.btnRecharge = btnRecharge;
    this.cardGift = cardGift;
    this.cardPackage = cardPackage;
    this.dotPackageTrial = dotPackageTrial;
    this.historyPage = historyPage;
    this.ivAvatar = ivAvatar;
    this.ivGiftArrow = ivGiftArrow;
    this.ivPackageArrow = ivPackageArrow;
    this.ivPackageIcon = ivPackageIcon;
    this.ivUserArrow = ivUserArrow;
    this.menuPage = menuPage;
    this.packageLockBar = packageLockBar;
    this.rowClinicSchedule = rowClinicSchedule;
    this.rowCreateTeam = rowCreateTeam;
    this.rowHistory = rowHistory;
    this.rowManageTeam = rowManageTeam;
    this.rowMine = rowMine;
    this.rowNewChat = rowNewChat;
    this.rowPasskey = rowPasskey;
    this.rowQrCode = rowQrCode;
    this.rowWechat = rowWechat;
    this.rvDepts = rvDepts;
    this.tvBalance = tvBalance;
    this.tvBalanceUnit = tvBalanceUnit;
    this.tvConversationSection = tvConversationSection;
    this.tvDept = tvDept;
    this.tvDeptSection = tvDeptSection;
    this.tvGiftAmount = tvGiftAmount;
    this.tvName = tvName;
    this.tvPackageTitle = tvPackageTitle;
    this.tvPackageValue = tvPackageValue;
    this.userHeader = userHeader;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower FrameLayout return type, so callers can use
   * layout methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container to build layout params from and the
   * root's layout attributes from the XML are not applied. The caller adds getRoot() to a
   * container itself.
   */
  @NonNull
  public static ViewHomeDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always asking the inflater not to attach lets it build the root's
    // layout params from parent. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_home_drawer, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    // The root is added before bind runs, so if bind then throws, the view is already inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeDrawerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last assigned value survives a break and names the
    // lookup that failed.
    int id;
    // Each step sets id, searches rootView's descendants, and breaks out of this block on null;
    // reaching the end of the block means every view was found. Because the checks run in this
    // order, only the first missing view is reported. For example, if balanceCard and tvName were
    // both absent, the break happens at balanceCard and the message names only that ID.
    missingId: {
      id = R.id.balanceCard;
      // The generic result is assigned to the declared type, so a view of a different class under
      // this ID throws ClassCastException here rather than producing the missing-view error. The
      // same holds for every typed lookup below.
      LinearLayout balanceCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceCard == null) {
        break missingId;
      }

      id = R.id.boxPackageIcon;
      FrameLayout boxPackageIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxPackageIcon == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnRecharge;
      TextView btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.cardGift;
      LinearLayout cardGift = ViewBindings.findChildViewById(rootView, id);
      if (cardGift == null) {
        break missingId;
      }

      id = R.id.cardPackage;
      LinearLayout cardPackage = ViewBindings.findChildViewById(rootView, id);
      if (cardPackage == null) {
        break missingId;
      }

      id = R.id.dotPackageTrial;
      View dotPackageTrial = ViewBindings.findChildViewById(rootView, id);
      if (dotPackageTrial == null) {
        break missingId;
      }

      id = R.id.historyPage;
      HomeHistoryPanel historyPage = ViewBindings.findChildViewById(rootView, id);
      if (historyPage == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivGiftArrow;
      ImageView ivGiftArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftArrow == null) {
        break missingId;
      }

      id = R.id.ivPackageArrow;
      ImageView ivPackageArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPackageArrow == null) {
        break missingId;
      }

      id = R.id.ivPackageIcon;
      ImageView ivPackageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPackageIcon == null) {
        break missingId;
      }

      id = R.id.ivUserArrow;
      ImageView ivUserArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUserArrow == null) {
        break missingId;
      }

      id = R.id.menuPage;
      ScrollView menuPage = ViewBindings.findChildViewById(rootView, id);
      if (menuPage == null) {
        break missingId;
      }

      id = R.id.packageLockBar;
      // Found as a plain View because it is the root of an included layout. It is handed to
      // ViewPackageLockBarBinding.bind before any later ID here is looked up, so anything that
      // call throws surfaces before a missing later view would be reported.
      View packageLockBar = ViewBindings.findChildViewById(rootView, id);
      if (packageLockBar == null) {
        break missingId;
      }
      ViewPackageLockBarBinding binding_packageLockBar = ViewPackageLockBarBinding.bind(packageLockBar);

      id = R.id.rowClinicSchedule;
      // The same three steps repeat for each of the nine rows: look up the include root, break if
      // it is absent, then wrap it in its own ItemHomeDrawerRowBinding.
      View rowClinicSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rowClinicSchedule == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowClinicSchedule = ItemHomeDrawerRowBinding.bind(rowClinicSchedule);

      id = R.id.rowCreateTeam;
      View rowCreateTeam = ViewBindings.findChildViewById(rootView, id);
      if (rowCreateTeam == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowCreateTeam = ItemHomeDrawerRowBinding.bind(rowCreateTeam);

      id = R.id.rowHistory;
      View rowHistory = ViewBindings.findChildViewById(rootView, id);
      if (rowHistory == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowHistory = ItemHomeDrawerRowBinding.bind(rowHistory);

      id = R.id.rowManageTeam;
      View rowManageTeam = ViewBindings.findChildViewById(rootView, id);
      if (rowManageTeam == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowManageTeam = ItemHomeDrawerRowBinding.bind(rowManageTeam);

      id = R.id.rowMine;
      View rowMine = ViewBindings.findChildViewById(rootView, id);
      if (rowMine == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowMine = ItemHomeDrawerRowBinding.bind(rowMine);

      id = R.id.rowNewChat;
      View rowNewChat = ViewBindings.findChildViewById(rootView, id);
      if (rowNewChat == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowNewChat = ItemHomeDrawerRowBinding.bind(rowNewChat);

      id = R.id.rowPasskey;
      View rowPasskey = ViewBindings.findChildViewById(rootView, id);
      if (rowPasskey == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowPasskey = ItemHomeDrawerRowBinding.bind(rowPasskey);

      id = R.id.rowQrCode;
      View rowQrCode = ViewBindings.findChildViewById(rootView, id);
      if (rowQrCode == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowQrCode = ItemHomeDrawerRowBinding.bind(rowQrCode);

      id = R.id.rowWechat;
      View rowWechat = ViewBindings.findChildViewById(rootView, id);
      if (rowWechat == null) {
        break missingId;
      }
      ItemHomeDrawerRowBinding binding_rowWechat = ItemHomeDrawerRowBinding.bind(rowWechat);

      id = R.id.rvDepts;
      RecyclerView rvDepts = ViewBindings.findChildViewById(rootView, id);
      if (rvDepts == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceUnit;
      TextView tvBalanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceUnit == null) {
        break missingId;
      }

      id = R.id.tvConversationSection;
      TextView tvConversationSection = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationSection == null) {
        break missingId;
      }

      id = R.id.tvDept;
      TextView tvDept = ViewBindings.findChildViewById(rootView, id);
      if (tvDept == null) {
        break missingId;
      }

      id = R.id.tvDeptSection;
      TextView tvDeptSection = ViewBindings.findChildViewById(rootView, id);
      if (tvDeptSection == null) {
        break missingId;
      }

      id = R.id.tvGiftAmount;
      TextView tvGiftAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftAmount == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPackageTitle;
      TextView tvPackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTitle == null) {
        break missingId;
      }

      id = R.id.tvPackageValue;
      TextView tvPackageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageValue == null) {
        break missingId;
      }

      id = R.id.userHeader;
      LinearLayout userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      // The root is cast only after all lookups have succeeded. If the view passed to bind is not
      // a FrameLayout, this throws ClassCastException even though every child was present.
      return new ViewHomeDrawerBinding((FrameLayout) rootView, balanceCard, boxPackageIcon,
          btnLogout, btnRecharge, cardGift, cardPackage, dotPackageTrial, historyPage, ivAvatar,
          ivGiftArrow, ivPackageArrow, ivPackageIcon, ivUserArrow, menuPage, binding_packageLockBar,
          binding_rowClinicSchedule, binding_rowCreateTeam, binding_rowHistory,
          binding_rowManageTeam, binding_rowMine, binding_rowNewChat, binding_rowPasskey,
          binding_rowQrCode, binding_rowWechat, rvDepts, tvBalance, tvBalanceUnit,
          tvConversationSection, tvDept, tvDeptSection, tvGiftAmount, tvName, tvPackageTitle,
          tvPackageValue, userHeader);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form so the message is readable; if the ID is unknown to these resources,
    // it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so code that wants to survive a mismatched layout must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
