/*
 * Screen with two cards that open popups to create a team or to join one by invitation code, and
 * an intent extra can open either popup automatically. A successful create registers the centre
 * entered in the popup under the new team's id, then refetches the department list; a successful
 * join refetches it directly. The refetch stores the list, picks one department, writes it to
 * TeamManager and the prefs, clears three caches and asks the server to switch to it. In welcome
 * mode the screen ends with RESULT_OK after that refresh, and a create first opens the package
 * benefit page.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.user.UserService
import com.norlalor.app.pay.PackageBenefitActivity
import com.norlalor.base.BaseActivity
import com.norlalor.model.AddTeamResponse
import com.norlalor.model.PubDept
import com.norlalor.utils.AccountFundsCache
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.TrialClaimCache
import com.norlalor.views.CreateTeamPopup
import com.norlalor.views.JoinTeamPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTeamManageActionsBinding
import com.lxj.xpopup.XPopup
import timber.log.Timber

/**
 * Team management entry: create a new team / join an existing team via invitation code.
 * 创建团队 / 入队管理入口：新建团队 / 凭邀请码入队。
 */
class TeamManageActivity : BaseActivity() {

    private lateinit var binding: ActivityTeamManageActionsBinding
    /**
     * Read once from EXTRA_WELCOME_MODE in onCreate and checked only after a create or join has
     * succeeded and the list refresh has finished.
     */
    private var welcomeMode = false

    /**
     * EXTRA_AUTO_ACTION holds ACTION_CREATE or ACTION_JOIN; any other value matches no branch
     * below and opens nothing.
     */
    companion object {
        const val EXTRA_WELCOME_MODE = "extra_welcome_mode"
        const val EXTRA_AUTO_ACTION = "extra_auto_action"
        const val ACTION_CREATE = "create"
        const val ACTION_JOIN = "join"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeamManageActionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.create_join_team)
        binding.headerView.tvTitle.text = getString(R.string.team_settings)
        binding.headerView.tvContent.text = getString(R.string.create_new_team_join)

        // 设置创建团队卡片
        binding.cardCreate.apply {
            ivIcon.setImageResource(R.drawable.ic_pkg_team_add)
            tvTitle.text = getString(R.string.create_team)
            tvSubtitle.text = getString(R.string.create_new_team)
            root.setOnClickListener { showCreateTeamPopup() }
        }

        // 设置加入团队卡片
        binding.cardJoin.apply {
            ivIcon.setImageResource(R.drawable.ic_qrcode_small)
            tvTitle.text = getString(R.string.join_team)
            tvSubtitle.text = getString(R.string.enter_invitation_code)
            root.setOnClickListener { showJoinTeamPopup() }
        }

        // 处理深链入口（EXTRA_AUTO_ACTION），自动弹出对应弹框；并记录 welcome 模式。
        welcomeMode = intent.getBooleanExtra(EXTRA_WELCOME_MODE, false)
        intent.getStringExtra(EXTRA_AUTO_ACTION)?.let { action ->
            binding.root.post {
                when (action) {
                    ACTION_CREATE -> showCreateTeamPopup()
                    ACTION_JOIN -> showJoinTeamPopup()
                }
            }
        }
    }

    /** welcome 模式下以 RESULT_OK 结束本页。 */
    private fun finishIfWelcome() {
        // Reached from API callbacks, so setting the result and finishing go through
        // runOnUiThread.
        if (welcomeMode) runOnUiThread { setResult(RESULT_OK); finish() }
    }

    private fun showFailureToast(error: String) {
        runOnUiThread { Toast.makeText(applicationContext, error, Toast.LENGTH_SHORT).show() }
    }

    fun showCreateTeamPopup() {
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(CreateTeamPopup(this).apply {
                // Only teamName goes to createTeam; the centre name, abbreviation, code and
                // district are held until the team exists and has an id.
                setOnConfirmListener { teamName, centerName, centerAbbr, deptCode, district ->
                    // 调用创建团队接口：新建中心 + 地区
                    UserService.createTeam(
                        teamName,
                        object : ApiCallback<AddTeamResponse> {
                            override fun onSuccess(data: AddTeamResponse?) {
                                Timber.d("createTeam onSuccess: $centerName $centerAbbr $deptCode $district")
                                // No preferredId is passed, so the first department in the
                                // refreshed list becomes selected. A first team made from the
                                // welcome screen goes on to the package page's first-team flow.
                                val afterCreate = {
                                    updateDept {
                                        if (welcomeMode) runOnUiThread { startActivity(Intent(this@TeamManageActivity, PackageBenefitActivity::class.java).putExtra(PackageBenefitActivity.EXTRA_FROM_FIRST_TEAM, true)) }
                                        finishIfWelcome()
                                    }
                                }
                                // Without a response there is no team id for createRoot, so the
                                // flow goes straight to the refresh.
                                if (data == null) { afterCreate(); return }
                                // The centre entered in the popup (name, abbreviation, code and
                                // district) becomes the new team's unit before the list is synced.
                                UserService.createRoot(centerName, centerAbbr, deptCode, district, data.id, object : ApiCallback<String> {
                                    override fun onSuccess(data: String?) = afterCreate()
                                    // A failed createRoot shows the error but still refreshes and
                                    // continues the welcome flow, leaving the team in place
                                    // without its centre.
                                    override fun onFailure(error: String) { showFailureToast(error); afterCreate() }
                                })
                            }

                            // A failed createTeam only shows a toast: no refresh runs and a
                            // welcome screen stays open.
                            override fun onFailure(error: String) { showFailureToast(error) }
                        }
                    )
                }
            })
            .show()
    }

    fun showJoinTeamPopup() {
        XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(JoinTeamPopup(this).apply {
                setOnConfirmListener { inviteCode ->
                    // 调用入队接口
                    UserService.joinTeam(inviteCode, object : ApiCallback<Any> {
                        override fun onSuccess(data: Any?) {
                            // No preferredId is passed here either, so the first department in the
                            // refreshed list becomes selected.
                            updateDept { finishIfWelcome() }
                        }

                        override fun onFailure(error: String) { showFailureToast(error) }
                    })
                }
            })
            .show()
    }

    /**
     * 同步部门列表。调用方可传入刚建/刚入部门的 id 以指定选中（否则走首个部门）；
     * 若传入 id 未命中列表，降级到首项。
     */
    private fun updateDept(preferredId: String? = null, onDone: () -> Unit = {}) {
        // onDone runs after success and after failure alike, so the welcome finish happens even
        // when the list cannot be fetched; a null list skips saving and selection.
        UserService.fetchMyDeptList(object : ApiCallback<List<PubDept>> {
            override fun onSuccess(data: List<PubDept>?) {
                Timber.d("requestModule1 onSuccess")
                if (data != null) {
                    val teamManager = TeamManager.getInstance(this@TeamManageActivity)
                    teamManager.saveDistricts(data)
                    selectAndSyncDept(data, teamManager, preferredId)
                }
                onDone()
            }
            override fun onFailure(error: String) { onDone() }
        })
    }

    /** 选部门并完成本地态同步，再把所选部门同步到服务端。 */
    private fun selectAndSyncDept(
        dataList: List<PubDept>,
        teamManager: TeamManager,
        preferredId: String?
    ) {
        // For example, preferredId "42" selects the department whose id or teamId is "42". A null
        // or blank id, or one not in the list, falls back to the first entry, and an empty list
        // returns before anything changes.
        val selected = preferredId
            ?.takeIf { it.isNotBlank() }
            ?.let { pid -> dataList.find { it.id == pid || it.teamId == pid } }
            ?: dataList.firstOrNull()
        selected ?: return

        teamManager.saveSelectedDistrict(selected.id, selected.displayName)
        // 同步写入 PrefsManager
        ApplicationContext.prefsManager.updateUserDepartment(selected.id, selected.displayName)
        // 团队变更后清除资金、试用领取与权益缓存
        AccountFundsCache.invalidate()
        TrialClaimCache.invalidate()
        EntitlementCache.invalidate()
        // 把新部门同步到服务端会话
        UserService.switchDept(selected.id, object : ApiCallback<Any> {
            // The server reply carries nothing the screen uses.
            override fun onSuccess(data: Any?) {}

            override fun onFailure(error: String) { showFailureToast(error) }
        })
    }

}
