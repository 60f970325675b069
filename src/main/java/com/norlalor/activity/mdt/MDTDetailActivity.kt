/*
 * Shows one MDT application received through the "MDT_FORM" intent extra and lets the user read,
 * add and edit consultation opinions on it. onCreate binds the intent data at once, then starts
 * four independent requests (detail, consultations, images, patient record). The detail and
 * patient record replies both rerun bindBasicInfo, which reads the shared mdtForm and
 * patientRecord fields. The opinion popup's result goes to add or update, and each successful save
 * reloads the consultation list. Every request needs a non-blank module id and, except the patient
 * record, the application uuid; without them the page keeps only the intent data.
 */
package com.norlalor.activity.mdt

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.ApplicationContext
import com.norlalor.activity.cda.PdfImageViewActivity
import com.norlalor.activity.patient.PatientDetailActivity
import com.norlalor.adapter.mdt.MDTConsultationAdapter
import com.norlalor.adapter.mdt.MDTImageAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.mdt.MDTService
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MDTApplicationForm
import com.norlalor.model.MDTConsultation
import com.norlalor.model.MDTImage
import com.norlalor.utils.format.DateTimeUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMdtDetailBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin
import java.io.Serializable

/**
 * MDT 详细信息界面
 */
class MDTDetailActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityMdtDetailBinding

    private lateinit var mdtForm: MDTApplicationForm
    /**
     * Null when the form's moduleId is null or blank, and then every request method returns early.
     */
    private var mdtModuleId: String? = null

    /**
     * Null until requestPatientRecord answers; it then holds the server record or a fallback built
     * from the form, and openPatientDetail refuses to navigate while it is null.
     */
    private var patientRecord: DiseaseRecord? = null

    /**
     * Holds the adapters of the image groups currently shown; bindImages clears it before
     * rebuilding the groups.
     */
    private val imageAdapters = mutableListOf<MDTImageAdapter>()

    private lateinit var consultationAdapter: MDTConsultationAdapter
    /**
     * Mirrors the last loaded consultation list; it is cleared and refilled on every successful
     * load, while the adapter receives its own copy.
     */
    private var consultations: MutableList<MDTConsultation> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMdtDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the extra is missing or is not an MDTApplicationForm, onCreate returns after
        // setContentView, leaving the bare layout with no title, listeners or requests.
        @Suppress("DEPRECATION")
        mdtForm = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("MDT_FORM", Serializable::class.java)
        } else {
            intent.getSerializableExtra("MDT_FORM")
        } as? MDTApplicationForm) ?: return
        mdtModuleId = mdtForm.moduleId?.takeIf { it.isNotBlank() }

        binding.navigationBar.tvTitle.text = getString(R.string.mdt_detail)
        binding.btnViewPatient.setOnClickListener { openPatientDetail() }
        binding.btnAddOpinion.setOnClickListener { showOpinionDialog(null) }

        // The adapter must exist before requestConsultations, because that callback uses the
        // lateinit consultationAdapter.
        setupConsultationList()
        bindBasicInfo()
        requestDetail()
        requestConsultations()
        requestImages()
        requestPatientRecord()
    }

    private fun bindBasicInfo() {
        binding.tvPatientName.text = mdtForm.patientsName ?: ""
        binding.tvCenter.text = resolveCenterName()

        // Start and end are joined with " ~ " only when both are present; if only one is set it is
        // shown alone, with no separator.
        val timeText = buildString {
            append(formatDate(mdtForm.startDate))
            if (!mdtForm.startDate.isNullOrBlank() && !mdtForm.endDate.isNullOrBlank()) {
                append(" ~ ")
            }
            append(formatDate(mdtForm.endDate))
        }
        binding.tvTime.text = timeText

        bindBackgroundSections()
    }

    /**
     * Priority: the form's deptName, then the record's centerName, then the record's deptName,
     * then "-". bindBasicInfo runs again when the record arrives, so the text can change from "-"
     * to a record value.
     */
    private fun resolveCenterName(): String {
        return mdtForm.deptName.takeIf { !it.isNullOrBlank() }
            ?: patientRecord?.centerName?.takeIf { it.isNotBlank() }
            ?: patientRecord?.deptName?.takeIf { it.isNotBlank() }
            ?: "-"
    }

    /**
     * When parseFlexible cannot parse the value, the first 10 characters of the raw string are
     * shown; a shorter string is shown whole.
     */
    private fun formatDate(dateTime: String?): String {
        if (dateTime.isNullOrBlank()) return ""
        val millis = DateTimeUtils.parseFlexible(dateTime)
        return millis?.let { DateTimeUtils.formatDate(it) } ?: dateTime.take(10)
    }

    /**
     * Views are removed first because bindBasicInfo can run up to three times (onCreate, detail
     * reply, patient record reply), and sections would otherwise pile up.
     */
    private fun bindBackgroundSections() {
        binding.llBackground.removeAllViews()

        val markdown = mdtForm.reason?.takeIf { it.isNotBlank() }
        if (markdown == null) {
            binding.llBackground.visibility = View.GONE
            binding.tvNoBackground.visibility = View.VISIBLE
            return
        }

        // Section bodies are rendered as markdown with table support, while titles are set as
        // plain text.
        val markwon = Markwon.builder(this)
            .usePlugin(TablePlugin.create(this))
            .build()

        // This list can be empty even for non-blank text, for example when the reason is only
        // "###", since a heading with no title and no content adds no section.
        val sections = parseMarkdownSections(markdown)
        if (sections.isEmpty()) {
            binding.llBackground.visibility = View.GONE
            binding.tvNoBackground.visibility = View.VISIBLE
            return
        }

        binding.llBackground.visibility = View.VISIBLE
        binding.tvNoBackground.visibility = View.GONE

        sections.forEach { (title, content) ->
            val itemView = LayoutInflater.from(this)
                .inflate(R.layout.item_mdt_background_section, binding.llBackground, false)
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_section_title)
            val tvContent = itemView.findViewById<TextView>(R.id.tv_section_content)

            if (title.isNotBlank()) {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
            }

            if (content.isNotBlank()) {
                markwon.setMarkdown(tvContent, content)
                tvContent.visibility = View.VISIBLE
            } else {
                tvContent.visibility = View.GONE
            }

            binding.llBackground.addView(itemView)
        }
    }

    /**
     * Splits the text at heading lines into (title, body) pairs. Example: "intro\n# History\nline
     * a\n## Plan" gives ("", "intro"), ("History", "line a"), ("Plan", ""). The first heading
     * flushes the untitled intro, "## Plan" flushes History, and the final check keeps Plan even
     * though its body is empty.
     */
    private fun parseMarkdownSections(markdown: String): List<Pair<String, String>> {
        val lines = markdown.lines()
        val result = mutableListOf<Pair<String, String>>()
        var currentTitle = ""
        val currentContent = StringBuilder()

        lines.forEach { line ->
            val trimmed = line.trim()
            if (trimmed.startsWith("#")) {
                // A section is kept only if its title or body has text, so text that begins with a
                // heading produces no empty leading pair.
                if (currentTitle.isNotBlank() || currentContent.isNotBlank()) {
                    result.add(currentTitle to currentContent.toString().trim())
                }
                currentTitle = trimmed.trimStart('#').trim()
                currentContent.clear()
            } else {
                // The untrimmed line is appended so markdown indentation survives; only the whole
                // body is trimmed when it is flushed.
                currentContent.append(line).append('\n')
            }
        }

        if (currentTitle.isNotBlank() || currentContent.isNotBlank()) {
            result.add(currentTitle to currentContent.toString().trim())
        }
        return result
    }

    private fun setupConsultationList() {
        // The signed-in user's code goes to the adapter; it is null when no user is stored.
        val currentUserId = ApplicationContext.getPrefsManager().getUser()?.userCode
        consultationAdapter = MDTConsultationAdapter(currentUserId)

        binding.rvConsultation.layoutManager = LinearLayoutManager(this)
        binding.rvConsultation.adapter = consultationAdapter

        // Editing opens the same popup as adding, but with the tapped consultation, so the confirm
        // step routes to updateOpinion.
        consultationAdapter.setOnEditClick { consultation ->
            showOpinionDialog(consultation)
        }
    }

    private fun requestDetail() {
        val appUuid = mdtForm.uuid ?: return
        val moduleId = mdtModuleId ?: return

        // A null reply keeps the current form. Binding is posted with runOnUiThread so the views
        // are touched on the main thread.
        MDTService.fetchMdtDetail(moduleId, appUuid, object : ApiCallback<MDTApplicationForm> {
            override fun onSuccess(data: MDTApplicationForm?) {
                data ?: return
                // Only mdtForm is replaced; mdtModuleId keeps the value taken from the intent
                // form.
                mdtForm = data
                runOnUiThread { bindBasicInfo() }
            }

            override fun onFailure(error: String) {
                // 失败不阻断页面
            }
        })
    }

    private fun requestConsultations() {
        val appUuid = mdtForm.uuid ?: return
        val moduleId = mdtModuleId ?: return

        // A null reply counts as an empty list and shows tvNoOpinion. A failure only shows the
        // error and leaves the current list in place.
        MDTService.fetchConsultationList(moduleId, appUuid, object : ApiCallback<List<MDTConsultation>> {
            override fun onSuccess(data: List<MDTConsultation>?) {
                val list = data ?: emptyList()
                consultations.clear()
                consultations.addAll(list)

                runOnUiThread {
                    // toMutableList gives the adapter a separate list, so later changes to
                    // consultations do not change the adapter data.
                    consultationAdapter.setNewInstance(list.toMutableList())
                    binding.tvNoOpinion.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@MDTDetailActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun requestImages() {
        val appUuid = mdtForm.uuid ?: return
        val moduleId = mdtModuleId ?: return

        // On failure nothing is bound, so the image area keeps whatever state the layout or an
        // earlier load left.
        MDTService.fetchImages(moduleId, appUuid, callback = object : ApiCallback<List<MDTImage>> {
            override fun onSuccess(data: List<MDTImage>?) {
                val list = data ?: emptyList()
                runOnUiThread { bindImages(list) }
            }

            override fun onFailure(error: String) {
                // 图片区域失败不阻断
            }
        })
    }

    /**
     * Rebuilds the whole image area. Images with a null or blank URL are ignored, so a list made
     * only of such entries shows tvNoImage.
     */
    private fun bindImages(images: List<MDTImage>) {
        binding.llImages.removeAllViews()
        imageAdapters.clear()

        if (images.none { !it.imageUrl.isNullOrBlank() }) {
            binding.tvNoImage.visibility = View.VISIBLE
            return
        }
        binding.tvNoImage.visibility = View.GONE
        // mdtModuleId is non-null here in practice, because requestImages returns early without
        // it; orEmpty only satisfies the String parameter.
        val moduleId = mdtModuleId.orEmpty()

        val valid = images.filter { !it.imageUrl.isNullOrBlank() }
        // Images with no examineName go into the default group. toSortedMap orders the groups by
        // natural string order of their names, and each group gets its own 3-column grid.
        val grouped = valid.groupBy { img ->
            img.examineName ?: getString(R.string.mdt_default_image_group)
        }.toSortedMap()

        grouped.forEach { (groupName, list) ->
            val groupView = LayoutInflater.from(this)
                .inflate(R.layout.item_mdt_image_group, binding.llImages, false)
            groupView.findViewById<TextView>(R.id.tv_group_name).text = groupName

            val rv = groupView.findViewById<RecyclerView>(R.id.rv_images)
            rv.layoutManager = GridLayoutManager(this@MDTDetailActivity, 3)
            val adapter = MDTImageAdapter(moduleId)
            adapter.setNewInstance(list.toMutableList())
            adapter.setOnImageClick { img, _ -> previewImage(moduleId, img.imageUrl) }
            rv.adapter = adapter
            imageAdapters.add(adapter)

            binding.llImages.addView(groupView)
        }
    }

    /**
     * Opens the viewer with the image URL and module id; a blank URL does nothing.
     */
    private fun previewImage(moduleId: String, url: String?) {
        if (url.isNullOrBlank()) return
        startActivity(
            Intent(this, PdfImageViewActivity::class.java).apply {
                putExtra("IMAGE_URL", url)
                putExtra("MDT_MODULE_ID", moduleId)
            }
        )
    }

    /**
     * Needs the patient index as well as the module id; the application uuid is not used here.
     */
    private fun requestPatientRecord() {
        val moduleId = mdtModuleId ?: return
        val patientIndex = mdtForm.patientIndex ?: return

        PatientCenterService.fetchPatientRecord(moduleId, patientIndex, object : ApiCallback<DiseaseRecord> {
            override fun onSuccess(data: DiseaseRecord?) {
                // A successful reply with null data leaves patientRecord null, so the patient
                // button then shows the not-loaded toast.
                patientRecord = data
                runOnUiThread { bindBasicInfo() }
            }

            // On failure a minimal record is built from the form so the patient button still
            // works; centerName is filled from deptName.
            override fun onFailure(error: String) {
                patientRecord = DiseaseRecord(
                    cdaType = "",
                    moduleId = moduleId,
                    moduleTitle = mdtForm.moduleTitle ?: ""
                ).apply {
                    patientsIndex = patientIndex
                    patientsName = mdtForm.patientsName
                    deptName = mdtForm.deptName
                    deptId = mdtForm.deptId
                    centerName = mdtForm.deptName
                }
                runOnUiThread { bindBasicInfo() }
            }
        })
    }

    /**
     * A blank moduleTitle on the shared record is filled from the form before it is passed on, and
     * the change stays on patientRecord.
     */
    private fun openPatientDetail() {
        val record = patientRecord
        if (record == null) {
            Toast.makeText(this, R.string.mdt_patient_not_loaded, Toast.LENGTH_SHORT).show()
            return
        }
        if (record.moduleTitle.isNullOrBlank()) {
            record.moduleTitle = mdtForm.moduleTitle ?: ""
        }
        startActivity(
            Intent(this, PatientDetailActivity::class.java).apply {
                putExtra("PATIENT_RECORD", record)
            }
        )
    }

    /**
     * A null consultation means adding and a non-null one means editing; the popup title and the
     * confirm route both follow this choice.
     */
    private fun showOpinionDialog(consultation: MDTConsultation?) {
        XPopup.Builder(this)
            .autoOpenSoftInput(true)
            .animationDuration(200)
            .asCustom(
                MDTOpinionPopup(this, consultation) { opinion ->
                    if (consultation == null) submitOpinion(opinion) else updateOpinion(consultation, opinion)
                }
            )
            .show()
    }

    private fun toastMissingModule() {
        Toast.makeText(this, R.string.mdt_missing_module, Toast.LENGTH_SHORT).show()
    }

    /**
     * A missing application uuid returns silently, while a missing module id shows a toast. The
     * loading view stays up until either callback hides it, and success reloads the list from the
     * server.
     */
    private fun submitOpinion(opinion: String) {
        val appUuid = mdtForm.uuid ?: return
        val moduleId = mdtModuleId ?: run {
            toastMissingModule()
            return
        }

        showLoading()
        MDTService.addConsultation(moduleId, appUuid, opinion, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@MDTDetailActivity, R.string.mdt_opinion_saved, Toast.LENGTH_SHORT).show()
                    requestConsultations()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@MDTDetailActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * The update is keyed by the consultation's own uuid, not the application uuid; a consultation
     * without a uuid is silently skipped.
     */
    private fun updateOpinion(consultation: MDTConsultation, opinion: String) {
        val consultationUuid = consultation.uuid ?: return
        val moduleId = mdtModuleId ?: run {
            toastMissingModule()
            return
        }

        showLoading()
        MDTService.updateConsultation(moduleId, consultationUuid, opinion, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@MDTDetailActivity, R.string.mdt_opinion_saved, Toast.LENGTH_SHORT).show()
                    requestConsultations()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@MDTDetailActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Centered input popup used for both add and edit; onConfirm receives only non-empty trimmed
     * text and runs after the popup is dismissed.
     */
    private class MDTOpinionPopup(
        context: Context,
        private val consultation: MDTConsultation?,
        private val onConfirm: (String) -> Unit
    ) : CenterPopupView(context) {

        override fun getImplLayoutId(): Int = R.layout.dialog_mdt_opinion

        override fun onCreate() {
            super.onCreate()
            // Lets the popup shift up when the soft keyboard opened by autoOpenSoftInput would
            // cover it.
            popupInfo.isMoveUpToKeyboard = true

            findViewById<TextView>(R.id.tvTitle)?.text =
                context.getString(if (consultation == null) R.string.mdt_add_opinion else R.string.mdt_edit_opinion)

            findViewById<EditText>(R.id.etOpinion)?.setText(consultation?.opinion.orEmpty())

            findViewById<ImageButton>(R.id.btnClose)?.setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.btnCancel)?.setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.btnConfirm)?.setOnClickListener {
                // The text is trimmed before the empty check, so input made only of whitespace is
                // rejected with a toast and the popup stays open.
                val opinion = findViewById<EditText>(R.id.etOpinion)?.text?.toString()?.trim().orEmpty()
                if (opinion.isEmpty()) {
                    Toast.makeText(context, R.string.mdt_opinion_empty, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                dismiss()
                onConfirm.invoke(opinion)
            }
        }
    }
}
