/*
 * Shows the dataset approval screen. onCreate inflates the view binding, sets the title from
 * AppContext and the subtitle from the team manager's selected district, puts
 * DatasetApproveFragment into the container, and makes the back icon close the screen. The binding
 * must be assigned first, because each later setup step reads its views.
 */
package com.norlalor.app.clinicalDb.dataAuth.approve

import android.os.Bundle

import com.norlalor.AppContext
import com.norlalor.api.TeamManager
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.databinding.ActivityDatasetApproveBinding

class DatasetApproveActivity : AyyBaseActivity() {

    /**
     * Reading this before onCreate assigns it throws, since it is lateinit.
     */
    private lateinit var binding: ActivityDatasetApproveBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1. 初始化ViewBinding
        binding = ActivityDatasetApproveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 2. 初始化顶部标题栏数据
        initTopBar()

        // 3. 动态加载Fragment（仅首次加载）
        initFragment(savedInstanceState)

        // 4. 初始化顶部返回
        initBackClick()
    }


    private fun initTopBar() {
        // 加载标题（来自AppContext）
        binding.tvTitle.text = AppContext.currentName
        val mTeamManager = TeamManager.getInstance(this)
        val currentDistrict = mTeamManager.selectedDistrict
        // 加载副标题：有研究组就显示研究组，没有就显示空
        binding.tvSubTitle.text = currentDistrict?.districtName
    }

    /**
     * 加载Fragment（仅在首次创建时添加，重建时由系统恢复）
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        // Replacing again on recreation would swap the restored fragment for a fresh one and lose
        // its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.flFragmentContainer.id, // Fragment容器ID
                    DatasetApproveFragment(), // 待加载的Fragment
                )
                .commit()
        }
    }


    private fun initBackClick() {
        binding.ivBack.setOnClickListener {
            // 1. 结束当前Activity
            finish()

            // 添加返回过渡动画
            overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
        }
    }

}
