/*
 * Builds the third step of the new-trial wizard in code: participating centers, ethics reviews,
 * trial arms, screening requirements and the enrollment target with group ratio. The item lists
 * live on the host NewTrialActivity and are changed in place by popups, after which only the
 * affected section is redrawn. Attaching an approval document runs from the ethics popup's pick
 * request, through a source chooser and an activity-result launcher, into handleFilePicked, which
 * uploads the file and hands the returned string back to the same popup. The wizard calls validate
 * before collectInto, which copies the two typed values into host.form.
 */
package com.norlalor.activity.trial

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.norlalor.api.ApiCallback
import com.norlalor.api.upload.UploadService
import com.norlalor.model.trial.EthicsReview
import com.norlalor.model.trial.ParticipantSite
import com.norlalor.model.trial.ScreenRequire
import com.norlalor.model.trial.TrialGroup
import com.norlalor.utils.AppStrings
import com.norlalor.utils.FileUtils
import com.norlalor.utils.TrialConstants
import com.norlalor.views.RowFormPopup
import com.norlalor.views.ScreenRequirePopup
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import java.io.File

/**
 * Step 3: participating centers, ethics reviews, subject management.
 */
class TrialStep3CenterEthicsFragment : NewTrialActivity.BaseTrialStepFragment() {

    /**
     * Root body of the scroll view; the three section containers below it are kept so each section
     * can be redrawn alone.
     */
    private var container: LinearLayout? = null
    private var sitesContainer: LinearLayout? = null
    private var ethicsContainer: LinearLayout? = null
    private var subjectContainer: LinearLayout? = null
    private var groupsContainer: LinearLayout? = null
    private var requiresContainer: LinearLayout? = null

    /**
     * Read back by validate and collectInto, and replaced each time renderSubjects runs; null
     * until the view exists.
     */
    private var targetInput: EditText? = null
    private var coefficientBox: LinearLayout? = null
    private var coefficientInput: EditText? = null

    // ---- approval document upload (ethics review) ----
    private var currentEthicsPopup: RowFormPopup? = null
    /**
     * The FILE field that asked for a document; handleFilePicked drops any result that arrives
     * while this is null.
     */
    private var currentPickField: RowFormPopup.Field? = null
    /**
     * Kept between takePhoto and the TakePicture callback, because that callback only reports
     * success and not the location.
     */
    private var photoUri: Uri? = null

    /**
     * The launchers are property initializers, so they are registered while the fragment is
     * constructed, as the Activity Result API requires. Every source ends in handleFilePicked, and
     * a null uri from a cancelled pick is ignored.
     */
    private val filePicker = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> if (uri != null) handleFilePicked(uri) }

    private val galleryPicker = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri -> if (uri != null) handleFilePicked(uri) }

    private val takePhotoLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) photoUri?.let { handleFilePicked(it) }
    }

    /**
     * A granted permission re-enters takePhoto; a denial does nothing.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> if (granted) takePhoto() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // isFillViewport lets the body stretch to full height even when the form is short.
        val root = ScrollView(requireContext()).apply { isFillViewport = true }
        val body = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(6), dp(16), dp(16))
        }
        this.container = body
        root.addView(body)
        // These three containers are added in a fixed order, so sites always show above ethics and
        // the subject section.
        sitesContainer = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        ethicsContainer = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        subjectContainer = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        body.addView(sitesContainer)
        body.addView(ethicsContainer)
        body.addView(subjectContainer)
        // Both calls run after the containers exist; renderSubjects returns early without
        // subjectContainer.
        renderRows()
        renderSubjects()
        return root
    }

    // ---- participating centers + ethics reviews ----
    private fun renderRows() {
        renderSites()
        renderEthics()
    }

    private fun renderSites() {
        val host = host()
        // Each row reads role label · center name · PI name, with "-" for a missing name.
        val items = host.sites.map { site ->
            val role = TrialConstants.siteRoleLabel(site.role)
            "$role · ${site.centerName ?: "-"} · PI：${site.piName ?: "-"}"
        }
        // Deleting removes the item by position from the host list and redraws both the site and
        // ethics sections.
        FormFields.renderRowsSection(
            container = sitesContainer!!,
            title = AppStrings.get(R.string.i18n_participating_center),
            items = items,
            onAdd = { addSite(null) },
            onClick = { pos -> addSite(host.sites[pos]) },
            onDelete = { pos -> host.sites.removeAt(pos); renderRows() }
        )
    }

    private fun renderEthics() {
        val host = host()
        // Missing committee name or review date shows as "-"; the result code is shown through its
        // label.
        val items = host.ethics.map { ec ->
            val name = ec.ethicsCommittee ?: "-"
            val result = TrialConstants.ethicsResultLabel(ec.reviewResult)
            val date = ec.reviewDate ?: "-"
            "$name · $result · $date"
        }
        // Row positions match host.ethics indices, so click and delete index straight into that
        // list.
        FormFields.renderRowsSection(
            container = ethicsContainer!!,
            title = AppStrings.get(R.string.i18n_ethics_review),
            items = items,
            onAdd = { addEthics(null) },
            onClick = { pos -> addEthics(host.ethics[pos]) },
            onDelete = { pos -> host.ethics.removeAt(pos); renderRows() }
        )
    }

    // ---- subject management ----
    private fun renderSubjects() {
        val ctx = requireContext()
        // Does nothing if the view has not been created.
        val box = subjectContainer ?: return
        val host = host()
        val form = host.form
        // Clearing first keeps a redraw from stacking a second copy of the section.
        box.removeAllViews()
        FormFields.sectionTitle(ctx, box, AppStrings.get(R.string.i18n_subject_management))

        targetInput = FormFields.numberInput(
            ctx, box, AppStrings.get(R.string.i18n_total_target_enrollment_2),
            form.targetEnrollment
        )

        // The ratio input and the lock notice share their own box, so one visibility switch shows
        // or hides both.
        val coefficientBoxLocal = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        this.coefficientBox = coefficientBoxLocal
        box.addView(coefficientBoxLocal)
        coefficientInput = FormFields.input(
            ctx, coefficientBoxLocal, AppStrings.get(R.string.i18n_group_ratio),
            form.groupCoefficient,
            AppStrings.get(R.string.i18n_e_g_4_6)
        )
        // Shown only for that exact randomization value; validate checks the ratio under the same
        // string test.
        coefficientBoxLocal.visibility =
            if (form.randomization == "区组随机化") View.VISIBLE else View.GONE
        // Once randomized enrollment has started the ratio is locked and reset to the original
        // value. collectInto then writes that text back; for example, a null
        // originalGroupCoefficient leaves "" in the input, and "" is saved as groupCoefficient.
        if (host.randomStarted) {
            coefficientInput?.let { inp ->
                inp.isEnabled = false
                inp.setText(host.originalGroupCoefficient ?: "")
            }
            coefficientBoxLocal.addView(
                TextView(ctx).apply {
                    text = AppStrings.get(R.string.i18n_randomized_enrollment_has_started_trial_ar)
                    textSize = 12f
                    setTextColor(ctx.getColor(R.color.home_text_3))
                    setPadding(dp(4), dp(6), dp(4), 0)
                }
            )
        }

        // Arms and requirements sit inside subjectContainer, so a full renderSubjects rebuilds
        // them too, while their own render functions refill only their container.
        groupsContainer = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        box.addView(groupsContainer)
        renderGroups()

        requiresContainer = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        box.addView(requiresContainer)
        renderRequires()
    }

    // ---- trial arms (groups) ----
    private fun renderGroups() {
        val host = host()
        // The line format gets the arm name (or the unnamed label), the usage and the participant
        // count, each with a fallback.
        val items = host.groups.map { g ->
            AppStrings.get(R.string.i18n_trial_arm_line_fmt,
                g.group ?: AppStrings.get(R.string.i18n_unnamed), g.usage ?: "-", g.targetCount ?: "-"
            )
        }
        val blockMsg = AppStrings.get(R.string.i18n_randomized_enrollment_has_started_trial_ar)
        // While randomization has started, add, edit and delete all show the notice and leave
        // host.groups unchanged.
        FormFields.renderRowsSection(
            container = groupsContainer!!,
            title = AppStrings.get(R.string.i18n_trial_arm_assignment),
            items = items,
            onAdd = { if (host.randomStarted) toast(blockMsg) else addGroup(null) },
            onClick = { pos ->
                if (host.randomStarted) toast(blockMsg) else addGroup(host.groups[pos])
            },
            onDelete = { pos ->
                if (host.randomStarted) toast(blockMsg) else {
                    // Only the arms section is redrawn, as no other section reads host.groups.
                    host.groups.removeAt(pos); renderGroups()
                }
            }
        )
    }

    private fun addGroup(existing: TrialGroup?) {
        val host = host()
        val popup = RowFormPopup(requireContext())
            .setTitle(if (existing == null) AppStrings.get(R.string.trial_arm_add) else AppStrings.get(R.string.trial_arm_edit))
            .setFields(listOf(
                RowFormPopup.Field("group", AppStrings.get(R.string.i18n_group_name), initialValue = existing?.group),
                RowFormPopup.Field("usage", AppStrings.get(R.string.i18n_usage_2), initialValue = existing?.usage),
                RowFormPopup.Field("targetCount", AppStrings.get(R.string.i18n_participants_2), RowFormPopup.Type.NUMBER, initialValue = existing?.targetCount?.toString())
            ))
            .setOnSubmit { vals ->
                val group = vals["group"].orEmpty()
                val usage = vals["usage"].orEmpty()
                // An empty or non-numeric count becomes null.
                val target = vals["targetCount"]?.toIntOrNull()
                // A form left entirely empty saves nothing; for example, blank name, blank usage
                // and count "abc" give a null target and the popup result is dropped without a
                // redraw.
                if (group.isNotBlank() || usage.isNotBlank() || target != null) {
                    if (existing == null) {
                        // The typed name fills both name and group.
                        host.groups.add(TrialGroup(name = group, group = group, usage = usage, targetCount = target))
                    } else {
                        // The row is found again with indexOf; if it is no longer in the list the
                        // index is -1 and the edit is discarded.
                        val idx = host.groups.indexOf(existing)
                        // The replacement passes existing.showOrder through so the arm keeps its
                        // place.
                        if (idx >= 0) host.groups[idx] = TrialGroup(
                            existing.showOrder, group, group, usage, targetCount = target
                        )
                    }
                    renderGroups()
                }
            }
        XPopup.Builder(requireContext()).animationDuration(200).asCustom(popup).show()
    }

    // ---- screening requirements ----
    private fun renderRequires() {
        val host = host()
        val items = host.screenRequires.map { r ->
            val name = r.checkName ?: "-"
            // Only a required value of exactly 0 reads as optional; any other value, null
            // included, reads as required.
            val req = if (r.required == 0) AppStrings.get(R.string.i18n_optional) else AppStrings.get(R.string.i18n_required_2)
            "$name · $req"
        }
        FormFields.renderRowsSection(
            container = requiresContainer!!,
            title = AppStrings.get(R.string.i18n_required_screening_examination_configurati),
            items = items,
            onAdd = { editRequire(null) },
            onClick = { pos -> editRequire(host.screenRequires[pos]) },
            onDelete = { pos -> host.screenRequires.removeAt(pos); renderRequires() }
        )
    }

    /**
     * The popup is offered host.cdaCategories, and its result is appended for a new entry or
     * swapped in at the old entry's position.
     */
    private fun editRequire(existing: ScreenRequire?) {
        val popup = ScreenRequirePopup(requireContext())
            .setExisting(existing)
            .setCategories(host().cdaCategories)
            .setOnResult { result ->
                val host = host()
                if (existing == null) host.screenRequires.add(result)
                else {
                    val idx = host.screenRequires.indexOf(existing)
                    if (idx >= 0) host.screenRequires[idx] = result
                }
                renderRequires()
            }
        XPopup.Builder(requireContext()).animationDuration(200).asCustom(popup).show()
    }

    // ---- add/edit site (from org departments; dedupe by center id) ----
    private fun addSite(existing: ParticipantSite?) {
        val host = host()
        // Options come from the host's org departments, with a null id or name turned into "".
        val pairs = host.orgDepts.map { (it.id ?: "") to (it.name ?: "") }
        val popup = RowFormPopup(requireContext())
            .setTitle(if (existing == null) AppStrings.get(R.string.trial_center_add) else AppStrings.get(R.string.trial_center_edit))
            .setFields(listOf(
                RowFormPopup.Field(
                    "centerId", AppStrings.get(R.string.i18n_center_name), RowFormPopup.Type.SELECT, pairs,
                    initialValue = existing?.centerId
                ),
                RowFormPopup.Field(
                    "role", AppStrings.get(R.string.i18n_center_role), RowFormPopup.Type.SELECT,
                    TrialConstants.SITE_ROLE_OPTIONS.map { it.first to TrialConstants.optionLabel(it.second) },
                    initialValue = existing?.role
                ),
                RowFormPopup.Field("piName", AppStrings.get(R.string.i18n_pi_name), initialValue = existing?.piName),
                RowFormPopup.Field("address", AppStrings.get(R.string.i18n_center_address), initialValue = existing?.address)
            ))
            .setOnSubmit { vals ->
                val centerId = vals["centerId"] ?: return@setOnSubmit
                // A missing centerId returns without saving. A center already used by another row
                // is refused; the !== existing test skips the row being edited, so saving an edit
                // that keeps its own center still passes.
                val dupIdx = host.sites.indexOfFirst { it.centerId == centerId && it !== existing }
                if (dupIdx >= 0) {
                    Toast.makeText(requireContext(), AppStrings.get(R.string.trial_center_already_added), Toast.LENGTH_SHORT).show()
                    return@setOnSubmit
                }
                // The display name is looked up from the chosen department and falls back to the
                // id itself if no department matches.
                val centerName = host.orgDepts.firstOrNull { it.id == centerId }?.name ?: centerId
                if (existing == null) {
                    host.sites.add(ParticipantSite(
                        centerId = centerId, centerName = centerName,
                        role = vals["role"], address = vals["address"], piName = vals["piName"]
                    ))
                } else {
                    val idx = host.sites.indexOf(existing)
                    // copy keeps every field of the old site that the form does not set.
                    if (idx >= 0) host.sites[idx] = existing.copy(
                        centerId = centerId, centerName = centerName,
                        role = vals["role"], address = vals["address"], piName = vals["piName"]
                    )
                }
                // Redraws both row sections, matching the delete path.
                renderRows()
            }
        XPopup.Builder(requireContext()).animationDuration(200).asCustom(popup).show()
    }

    // ---- add/edit ethics ----
    private fun addEthics(existing: EthicsReview?) {
        val host = host()
        val popup = RowFormPopup(requireContext())
            .setTitle(if (existing == null) AppStrings.get(R.string.trial_ethics_review_add) else AppStrings.get(R.string.trial_ethics_review_edit))
            .setFields(listOf(
                RowFormPopup.Field("ethicsCommittee", AppStrings.get(R.string.i18n_ethics_committee_name), initialValue = existing?.ethicsCommittee),
                RowFormPopup.Field("ethicsDocumentNo", AppStrings.get(R.string.i18n_ethics_approval_no), initialValue = existing?.ethicsDocumentNo),
                RowFormPopup.Field(
                    "reviewResult", AppStrings.get(R.string.i18n_review_result), RowFormPopup.Type.SELECT,
                    TrialConstants.ETHICS_REVIEW_RESULT_OPTIONS.map { it.first to TrialConstants.optionLabel(it.second) },
                    initialValue = existing?.reviewResult
                ),
                RowFormPopup.Field("reviewDate", AppStrings.get(R.string.i18n_review_date), RowFormPopup.Type.DATE, initialValue = existing?.reviewDate),
                RowFormPopup.Field(
                    "documentPath", AppStrings.get(R.string.i18n_approval_document), RowFormPopup.Type.FILE,
                    initialValue = existing?.documentPath,
                    uploadCategory = "TEMP"
                )
            ))
            .also { popup ->
                currentEthicsPopup = popup
                // Cleared for each new popup so a field from an earlier popup cannot take this
                // upload.
                currentPickField = null
                popup.setOnFilePickRequested { pickField ->
                    currentPickField = pickField
                    TrialUploadSource.show(requireActivity(),
                        onCamera = {
                            if (TrialUploadSource.hasCameraPermission(requireActivity())) takePhoto()
                            else cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                        },
                        onAlbum = { galleryPicker.launch("image/*") },
                        onFile = { filePicker.launch(arrayOf("*/*")) }
                    )
                }
            }
            .setOnSubmit { vals ->
                val committee = vals["ethicsCommittee"] ?: return@setOnSubmit
                // A null committee name (line above) returns without saving; otherwise the entry
                // is appended or copied over the old one.
                if (existing == null) {
                    host.ethics.add(EthicsReview(
                        ethicsCommittee = committee, ethicsDocumentNo = vals["ethicsDocumentNo"],
                        reviewResult = vals["reviewResult"], reviewDate = vals["reviewDate"],
                        documentPath = vals["documentPath"]
                    ))
                } else {
                    val idx = host.ethics.indexOf(existing)
                    // As with sites, an entry no longer in the list leaves the edit unsaved.
                    if (idx >= 0) host.ethics[idx] = existing.copy(
                        ethicsCommittee = committee, ethicsDocumentNo = vals["ethicsDocumentNo"],
                        reviewResult = vals["reviewResult"], reviewDate = vals["reviewDate"],
                        documentPath = vals["documentPath"]
                    )
                }
                renderRows()
            }
        XPopup.Builder(requireContext()).animationDuration(200).asCustom(popup).show()
    }

    // ---- file / photo upload ----
    private fun takePhoto() {
        // The uri is stored before launching so the result callback can find where the photo was
        // written.
        val uri = TrialUploadSource.createPhotoUri(requireActivity(), AppStrings.get(R.string.i18n_ethics_approval))
        photoUri = uri
        takePhotoLauncher.launch(uri)
    }

    private fun handleFilePicked(uri: Uri) {
        // Results with no pending file field are ignored.
        val field = currentPickField ?: return
        val ctx = requireContext()

        // client-side guard: only pdf / word / image
        val mime: String? = ctx.contentResolver.getType(uri)
        // The extension comes from the MIME type if the resolver knows one, otherwise from the
        // text after the last '.' in the path. For example, type application/pdf gives "pdf" and
        // is accepted, while an unknown type with last segment "scan" gives "" and passes the
        // guard.
        val ext = mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: (uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase().orEmpty())
        // A blank extension is let through; only a known extension outside ALLOW_EXTS is refused.
        if (ext.isNotBlank() && ext !in ALLOW_EXTS) {
            Toast.makeText(ctx, AppStrings.get(R.string.upload_pdf_word_image_only), Toast.LENGTH_SHORT).show()
            return
        }

        // The picked content is copied to a local file because the upload takes a file path.
        val file: File? = FileUtils.copyUriToLocalFile(ctx, uri)
        if (file == null) {
            Toast.makeText(ctx, AppStrings.get(R.string.super_agent_file_read_failed), Toast.LENGTH_SHORT).show()
            return
        }
        // Without an upload module id nothing is sent.
        val module = host().uploadModuleId
        if (module.isBlank()) {
            Toast.makeText(ctx, AppStrings.get(R.string.specialty_db_missing_for_upload), Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(ctx, AppStrings.get(R.string.common_uploading), Toast.LENGTH_SHORT).show()
        // The category comes from the field, "TEMP" for the approval document.
        UploadService.uploadImage(module, file.absolutePath, field.uploadCategory, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // Results are moved to the UI thread; if the fragment has lost its activity, the
                // result is dropped.
                activity?.runOnUiThread {
                    if (!data.isNullOrBlank()) {
                        // The returned string is stored on the field under its key, with the local
                        // file name for display.
                        currentEthicsPopup?.setFileUploaded(field.key, file.name, data)
                    } else {
                        Toast.makeText(ctx, AppStrings.get(R.string.quick_upload_status_failed), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(error: String) {
                activity?.runOnUiThread {
                    Toast.makeText(ctx, AppStrings.get(R.string.common_upload_failed_fmt, error), Toast.LENGTH_SHORT).show()
                }
            }

            // A login timeout closes the whole host activity.
            override fun onLoginTimeout() {
                activity?.let { act -> act.runOnUiThread { act.finish() } }
            }
        })
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast and returns
     * false.
     */
    override fun validate(): Boolean {
        val host = host()
        host.sites.forEach {
            if (it.centerId.isNullOrBlank()) {
                toast(AppStrings.get(R.string.trial_center_name_required)); return false
            }
        }
        host.ethics.forEach {
            if (it.ethicsCommittee.isNullOrBlank()) {
                toast(AppStrings.get(R.string.trial_ethics_committee_required)); return false
            }
        }
        // Only an empty target is refused here.
        if (targetInput?.text?.toString()?.isBlank() == true) {
            toast(AppStrings.get(R.string.trial_total_target_required)); return false
        }
        if (host.form.randomization == "区组随机化") {
            val coef = coefficientInput?.text?.toString().orEmpty().trim()
            // The ratio must be whole numbers joined by commas: "4,6" passes, while "4:6" and "4,
            // 6" fail; an empty ratio is allowed.
            if (coef.isNotEmpty() && !coef.matches(Regex("^\\d+(,\\d+)*$"))) {
                toast(AppStrings.get(R.string.trial_group_coefficient_invalid)); return false
            }
        }
        // Each screening requirement needs a document category.
        host.screenRequires.forEach {
            if (it.cdaDocumentType.isNullOrBlank()) {
                toast(AppStrings.get(R.string.trial_screening_check_category_required)); return false
            }
        }
        return true
    }

    /**
     * A target that is empty or not a number keeps the previous value; the ratio text is saved
     * even when empty, and the old value is kept only if the input was never created.
     */
    override fun collectInto(host: NewTrialActivity) {
        val f = host.form
        host.form = f.copy(
            targetEnrollment = targetInput?.text?.toString()?.trim()?.toIntOrNull() ?: f.targetEnrollment,
            groupCoefficient = coefficientInput?.text?.toString()?.trim() ?: f.groupCoefficient
        )
    }

    private fun toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    /**
     * Assumes the fragment is hosted by NewTrialActivity; any other host makes this cast throw.
     */
    private fun host(): NewTrialActivity = requireActivity() as NewTrialActivity
    private fun dp(v: Int) = FormFields.dp(v)

    companion object {
        // Compared against the extension found in handleFilePicked; the path-based fallback is
        // lowercased before the check.
        private val ALLOW_EXTS = listOf("pdf", "doc", "docx", "png", "jpg", "jpeg")
    }
}
