/*
 * Builds the trial detail screen at runtime inside llContent. onCreate reads trialId and wires the
 * recruit button. loadTrial then fetches the whole trial list and picks the matching entry. Once
 * the entry is found, it inserts a basic-info section at the top and calls reloadEthics and
 * reloadMembers. Those sections are created lazily on first use and appended below. Each reload
 * keeps its section's title row and replaces the rest, so the package's callbacks can call it
 * again after a change. The template download takes two requests, a path lookup and then a token
 * download, and ends in saveDownload.
 */
package com.norlalor.activity.trial

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTrialDetailBinding
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.api.trial.TrialService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.trial.EthicsReview
import com.norlalor.model.trial.TrialInfo
import com.norlalor.model.trial.TrialMemberPageData
import com.norlalor.utils.FileUtils

/**
 * 试验详情：基本信息、伦理审查记录（可删除）、入组成员、知情同意书模板下载，底部“招募患者”。
 * Extras: trialId (required). The callbacks in this package report back through toast,
 * hideLoadingPop, reloadEthics, reloadMembers and saveDownload.
 */
class TrialDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityTrialDetailBinding
    private var trialId: String = ""
    /**
     * Null until loadTrial finds the matching entry; before then the recruit button passes a null
     * moduleId and the download does nothing.
     */
    private var trial: TrialInfo? = null
    /**
     * Lazy, so each section view is added to llContent only when a reload first touches it, which
     * happens after the info section exists; the default index appends it to the end.
     */
    private val ethicsSection by lazy { section(getString(R.string.trial_detail_ethics)) }
    private val memberSection by lazy { section(getString(R.string.trial_detail_members)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrialDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        trialId = intent.getStringExtra("trialId").orEmpty()
        binding.navigationBar.tvTitle.text = getString(R.string.trial_detail_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.btnRecruit.setOnClickListener {
            // TrialRecruitActivity: AI 预筛与入组（extras trialId, moduleId）
            startActivity(Intent(this, TrialRecruitActivity::class.java)
                .putExtra("trialId", trialId)
                .putExtra("moduleId", trial?.moduleId))
        }
        loadTrial()
    }

    private fun loadTrial() {
        TrialService.fetchTrialList(object : ApiCallback<List<TrialInfo>> {
            override fun onSuccess(data: List<TrialInfo>?) {
                runOnUiThread {
                    trial = data?.firstOrNull { it.id == trialId }
                    // If nothing matches, the method ends here with a toast, so no sections are
                    // built and no reloads run.
                    val t = trial ?: return@runOnUiThread toast(getString(R.string.trial_detail_not_found))
                    binding.navigationBar.tvTitle.text = t.trialTitle ?: getString(R.string.trial_detail_title)
                    // Index 0 places basic info above the ethics and member sections.
                    val info = section(getString(R.string.trial_detail_basic), 0)
                    // listOfNotNull followed by filter drops null and blank fields, so only
                    // present values get a row.
                    listOfNotNull(t.professionalTitle, t.schemeNumber, t.trialPhase, t.trialType,
                        t.primaryObjective, t.secondaryObjective).filter { it.isNotBlank() }
                        .forEach { info.addView(line(it)) }
                    info.addView(line(getString(R.string.trial_detail_download_template)).apply {
                        setTextColor(getColor(R.color.blue_500))
                        setOnClickListener { downloadTemplate() }
                    })
                    reloadEthics()
                    reloadMembers()
                }
            }

            override fun onFailure(error: String) = runOnUiThread { toast(error) }
            // A login timeout closes the screen.
            override fun onLoginTimeout() = finish()
        })
    }

    fun reloadEthics() {
        TrialService.fetchEthicsList(trialId, object : ApiCallback<List<EthicsReview>> {
            override fun onSuccess(data: List<EthicsReview>?) = runOnUiThread {
                // Removes every child after index 0 and keeps the title row; childCount is at
                // least 1 because section always adds the title.
                ethicsSection.removeViews(1, ethicsSection.childCount - 1)
                data.orEmpty().forEach { e ->
                    ethicsSection.addView(line(listOfNotNull(e.ethicsCommittee, e.ethicsDocumentNo, e.reviewResult, e.reviewDate)
                        .joinToString("  ")).apply {
                        // A long press starts deleting that record behind a loading popup, and
                        // DeleteEthicsCallback receives this activity to report back.
                        setOnLongClickListener {
                            showLoading()
                            // A null id is sent as an empty string.
                            TrialService.deleteEthics(e.id.orEmpty(), DeleteEthicsCallback(this@TrialDetailActivity))
                            true
                        }
                    })
                }
                // A null or empty list shows a single no-data row.
                if (data.isNullOrEmpty()) ethicsSection.addView(line(getString(R.string.no_data)))
            }

            override fun onFailure(error: String) = runOnUiThread { toast(error) }
        })
    }

    fun reloadMembers() {
        // Only the first page of up to 50 members is requested.
        TrialService.fetchMemberList(trialId, 1, 50, callback = object : ApiCallback<TrialMemberPageData> {
            override fun onSuccess(data: TrialMemberPageData?) = runOnUiThread {
                memberSection.removeViews(1, memberSection.childCount - 1)
                data?.records.orEmpty().forEach { m ->
                    memberSection.addView(line(listOfNotNull(m.patientName ?: m.patientsName, m.queueStatusName).joinToString("  ")))
                }
                if (data?.records.isNullOrEmpty()) memberSection.addView(line(getString(R.string.no_data)))
            }

            override fun onFailure(error: String) = runOnUiThread { toast(error) }
        })
    }

    private fun downloadTemplate() {
        // Nothing happens until the trial and its moduleId have loaded.
        val moduleId = trial?.moduleId ?: return
        showLoading()
        TrialService.fetchConsentTemplatePath(moduleId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // The reply may be a map holding a path key or a bare value. The path comes from
                // the map when present, otherwise from the value's string form; for example, a map
                // with path=a/b.pdf gives a/b.pdf.
                val path = (data as? Map<*, *>)?.get("path")?.toString() ?: data?.toString().orEmpty()
                // A blank path hides the popup and shows a no-data toast.
                if (path.isBlank()) return runOnUiThread { hideLoadingPop(); toast(getString(R.string.no_data)) }
                // The module ID goes into the URL path and the file path into the query;
                // DownloadTemplateCallback also receives the path to name the saved file.
                OkHttpManager.getInstance().downloadWithToken(
                    "webconsole/downloadcenter/download/$moduleId?filePath=$path", DownloadTemplateCallback(this@TrialDetailActivity, path))
            }

            override fun onFailure(error: String) = runOnUiThread { hideLoadingPop(); toast(error) }
        })
    }

    /** 保存下载的文件到下载目录并提示位置。 */
    fun saveDownload(title: String, path: String, bytes: ByteArray) {
        // The file name is the last path segment, or the title when that segment is blank; for
        // example, a/b/consent.pdf gives consent.pdf.
        val file = FileUtils.saveToDownloads(this, path.substringAfterLast('/').ifBlank { title }, bytes)
        // When saving fails, the toast shows only the title.
        toast(if (file != null) getString(R.string.trial_detail_saved_to, file.absolutePath) else title)
    }

    fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * A negative index appends the section; any other index inserts it at that position. The title
     * row is always child 0, which the reloads rely on.
     */
    private fun section(title: String, index: Int = -1): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Padding values here are raw pixels, not dp.
            setPadding(0, 24, 0, 0)
            addView(line(title).apply { textSize = 16f; setTextColor(getColor(R.color.black)) })
            if (index < 0) binding.llContent.addView(this) else binding.llContent.addView(this, index)
        }

    private fun line(text: String) = TextView(this).apply {
        this.text = text
        setPadding(32, 12, 32, 12)
        visibility = View.VISIBLE
    }
}
