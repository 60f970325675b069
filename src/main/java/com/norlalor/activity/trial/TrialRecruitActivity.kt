/*
 * Takes one patient through trial recruitment using a single button pressed twice. The first press
 * runs AI screening over the uploaded files, and the second submits enrolment using the screening
 * result. Files come from the camera, gallery or document picker; each is copied locally, uploaded
 * and merged to PDF before TrialRecruitFileCallback adds it through addFilePath. The button's role
 * depends on screening, which is null until screening succeeds, while hasSubmitted and submitting
 * guard against a repeat submit. renderResult redraws the result list and the button from these
 * fields, and loadQrCode shows the consent QR code once a patient index is known.
 */
package com.norlalor.activity.trial

import android.Manifest
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTrialRecruitBinding
import com.google.gson.JsonObject
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.trial.TrialService
import com.norlalor.api.upload.UploadService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.trial.ScreenRequire
import com.norlalor.model.trial.TrialInfo
import com.norlalor.utils.FileUtils
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 招募患者：上传检查资料 → AI 预筛 → 提交入组申请 → 展示知情同意二维码。
 * Extras: trialId, moduleId, fromPatient, patientIndex, patientName（无患者时手动填写姓名/证件号）。
 */
class TrialRecruitActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityTrialRecruitBinding
    private var trialId = ""
    private var moduleId = ""
    /**
     * Set only when the fromPatient flag is true and a non-blank index was passed; when null, the
     * name and ID fields are shown instead.
     */
    private var patientIndex: String? = null
    var trial: TrialInfo? = null
    var screenRequires: List<ScreenRequire> = emptyList()
    /**
     * Claimed with compareAndSet in submit, so a second tap cannot start another request; nothing
     * in this class sets it back.
     */
    val submitting = AtomicBoolean(false)
    var hasSubmitted = false
    private var screening: JsonObject? = null
    /**
     * Each entry is (uploaded path, display name); the paths go to screening, and both parts
     * become enrolment attachments.
     */
    private val files = mutableListOf<Pair<String, String>>()
    private var etName: EditText? = null
    private var etCert: EditText? = null
    private lateinit var filesBox: LinearLayout
    private lateinit var progress: TextView
    private lateinit var resultBox: LinearLayout
    private lateinit var ivQr: ImageView
    /**
     * Kept between launching the camera and receiving its result, because TakePicture reports only
     * whether it succeeded.
     */
    private var photoUri: Uri? = null

    /**
     * Each picker passes a non-null URI to upload; a cancelled pick yields null and does nothing.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { it?.let(::upload) }
    private val galleryPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { it?.let(::upload) }
    private val takePhotoLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { ok -> if (ok) photoUri?.let(::upload) }
    /**
     * If the permission is denied, nothing happens.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { if (it) takePhoto() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrialRecruitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        trialId = intent.getStringExtra("trialId").orEmpty()
        moduleId = intent.getStringExtra("moduleId").orEmpty()
        // takeIf combines both checks; for example, fromPatient false with index P1 gives null.
        patientIndex = intent.getStringExtra("patientIndex")?.takeIf { intent.getBooleanExtra("fromPatient", false) && it.isNotBlank() }
        binding.navigationBar.tvTitle.text = getString(R.string.trial_recruit_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        // Without a trial ID the screen closes at once, before any views or requests are set up.
        if (trialId.isBlank()) { toast(getString(R.string.trial_detail_not_found)); finish(); return }

        val content = binding.llContent
        if (patientIndex != null) {
            content.addView(line(getString(R.string.trial_recruit_patient, intent.getStringExtra("patientName") ?: patientIndex)))
        } else {
            etName = EditText(this).apply { hint = getString(R.string.trial_recruit_name_hint) }.also { content.addView(it) }
            etCert = EditText(this).apply { hint = getString(R.string.trial_recruit_cert_hint) }.also { content.addView(it) }
        }
        content.addView(line(getString(R.string.trial_recruit_add_file)).apply {
            setTextColor(getColor(R.color.blue_500))
            setOnClickListener {
                TrialUploadSource.show(this@TrialRecruitActivity,
                    onCamera = { if (TrialUploadSource.hasCameraPermission(this@TrialRecruitActivity)) takePhoto() else cameraPermissionLauncher.launch(Manifest.permission.CAMERA) },
                    onAlbum = { galleryPicker.launch("image/*") },
                    onFile = { filePicker.launch(arrayOf("*/*")) })
            }
        })
        filesBox = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }.also { content.addView(it) }
        progress = line("").also { content.addView(it) }
        resultBox = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }.also { content.addView(it) }
        // A fixed 600 × 600 pixel box that stays hidden until a QR code loads.
        ivQr = ImageView(this).apply { visibility = View.GONE }.also { content.addView(it, LinearLayout.LayoutParams(600, 600)) }
        // The same button screens first and submits once a screening result exists.
        binding.btnPrimary.setOnClickListener { if (screening == null) screen() else submit() }
        renderResult()

        TrialService.fetchTrialList(object : ApiCallback<List<TrialInfo>> {
            override fun onSuccess(data: List<TrialInfo>?) = runOnUiThread {
                trial = data?.firstOrNull { it.id == trialId }
                trial?.trialTitle?.let { binding.navigationBar.tvTitle.text = it }
                // Fills moduleId only when the intent supplied none; uploads started before this
                // reply use the empty value.
                if (moduleId.isBlank()) moduleId = trial?.moduleId.orEmpty()
            }
            override fun onFailure(error: String) = runOnUiThread { toast(error) }
            override fun onLoginTimeout() = finish()
        })
        TrialService.fetchScreenRequireList(trialId, object : ApiCallback<List<ScreenRequire>> {
            override fun onSuccess(data: List<ScreenRequire>?) = runOnUiThread { screenRequires = data.orEmpty(); renderResult() }
            // Failures are ignored, and the requirement list stays empty.
            override fun onFailure(error: String) {}
        })
    }

    private fun takePhoto() {
        photoUri = TrialUploadSource.createPhotoUri(this, "recruit")
        takePhotoLauncher.launch(photoUri!!)
    }

    /** 上传后合并为 PDF，结果由 TrialRecruitFileCallback 加入资料列表。 */
    private fun upload(uri: Uri) {
        // If the copy fails, the method toasts and returns, so nothing is uploaded.
        val file: File = FileUtils.copyUriToLocalFile(this, uri) ?: return toast(getString(R.string.super_agent_file_read_failed))
        toast(getString(R.string.common_uploading))
        UploadService.uploadImage(moduleId, file.absolutePath, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // A blank returned path counts as a failed upload. Otherwise that single path is
                // merged into a PDF, and the callback receives both the path and the local file.
                if (data.isNullOrBlank()) return runOnUiThread { toast(getString(R.string.quick_upload_status_failed)) }
                UploadService.mergePdfFiles(moduleId, listOf(data), TrialRecruitFileCallback(this@TrialRecruitActivity, data, file))
            }
            override fun onFailure(error: String) = runOnUiThread { toast(getString(R.string.common_upload_failed_fmt, error)) }
            override fun onLoginTimeout() = finish()
        })
    }

    fun addFilePath(path: String, name: String) {
        files += path to name
        // Only appends; this screen offers no way to remove a file.
        filesBox.addView(line("📄 $name"))
    }

    /**
     * A typed name wins after trimming, even when empty; the extra is used only when there is no
     * name field, which is the case when a patient index was given.
     */
    private fun patientName(): String? = etName?.text?.toString()?.trim() ?: intent.getStringExtra("patientName")

    private fun screen() {
        // A name is required only without a patient index; at least one file is required in every
        // case.
        if (patientIndex == null && patientName().isNullOrBlank()) return toast(getString(R.string.trial_recruit_need_name))
        if (files.isEmpty()) return toast(getString(R.string.trial_recruit_need_file))
        showLoading(getString(R.string.trial_recruit_screening))
        addProgress(getString(R.string.trial_recruit_screening))
        // Two fresh random UUIDs are generated for each screening call.
        TrialService.aiScreening(trialId, UUID.randomUUID().toString(), UUID.randomUUID().toString(), moduleId, patientIndex,
            patientName(), etCert?.text?.toString()?.trim(), files.map { it.first }, object : ApiCallback<JsonObject> {
                override fun onSuccess(data: JsonObject?) = runOnUiThread {
                    hideLoadingPop()
                    // A null reply is stored as an empty object, so the button still switches to
                    // submit and the conclusion shows as "-".
                    screening = data ?: JsonObject()
                    addProgress(getString(R.string.trial_recruit_screened))
                    renderResult()
                }
                override fun onFailure(error: String) = runOnUiThread { hideLoadingPop(); toast(error) }
                override fun onLoginTimeout() = finish()
            })
    }

    private fun submit() {
        val s = screening ?: return
        // Stops both a repeat after submitting and a second tap while a request is pending.
        if (hasSubmitted || !submitting.compareAndSet(false, true)) return
        // Prefers the known patient index; otherwise reads one from the screening result, falling
        // back to an empty string.
        val pIndex = patientIndex ?: stringOrNull(s, "patientIndex").orEmpty()
        showLoading(getString(R.string.loading_2))
        // The department comes from the stored user and may be null; the evaluation token comes
        // from the screening result, or is empty.
        TrialService.confirmEnroll(trialId, pIndex, ApplicationContext.prefsManager.getUser()?.deptId,
            stringOrNull(s, "evaluationToken").orEmpty(), patientName(), moduleId,
            attachForms = files.map { JSONObject().put("attachName", it.second).put("attachPath", it.first) },
            callback = TrialRecruitEnrollCallback(this, pIndex))
    }

    fun addProgress(text: String) {
        // Appends on a new line, so adding "A" and then "B" shows two lines.
        progress.text = if (progress.text.isNullOrBlank()) text else "${progress.text}\n$text"
    }

    /** 预筛结论、依据、需收集资料；提交后按钮置为已提交。 */
    fun renderResult() {
        // Rebuilt from scratch on each call, so calling it after screening and again after
        // requirements load never duplicates rows.
        resultBox.removeAllViews()
        screening?.let { s ->
            resultBox.addView(line(getString(R.string.i18n_screening_result, stringOrNull(s, "conclusion") ?: "-")))
            // reasons is read as an array of string values, one row each.
            s.getAsJsonArray("reasons")?.forEach { resultBox.addView(line("· " + it.asString)) }
        }
        if (screenRequires.isNotEmpty()) resultBox.addView(line(getString(R.string.trial_recruit_requires)))
        screenRequires.forEach { r ->
            resultBox.addView(line("· ${r.checkName ?: r.checkTitle ?: "-"}（${getString(if (r.required == 0) R.string.i18n_optional else R.string.i18n_required_2)}）"))
        }
        // A submitted state takes priority, then "screen" while no result exists, otherwise
        // "submit".
        binding.btnPrimary.text = getString(when {
            hasSubmitted -> R.string.trial_recruit_submitted
            screening == null -> R.string.trial_recruit_screen
            else -> R.string.trial_recruit_submit
        })
        binding.btnPrimary.isEnabled = !hasSubmitted
    }

    fun loadQrCode(patientIndex: String) {
        // A blank index means there is no patient to request a QR code for.
        if (patientIndex.isBlank()) return
        TrialService.fetchConsentQrcode(trialId, patientIndex, object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) = runOnUiThread {
                // Null or undecodable bytes produce a failure toast instead of an image.
                val bmp = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } ?: return@runOnUiThread toast(getString(R.string.qr_code_load_failed))
                ivQr.setImageBitmap(bmp)
                ivQr.visibility = View.VISIBLE
                addProgress(getString(R.string.trial_recruit_qr_hint))
            }
            override fun onFailure(error: String) = runOnUiThread { toast(getString(R.string.qr_code_load_failed)) }
        })
    }

    fun stringOrNull(o: JsonObject, key: String): String? =
        o.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }

    fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * Padding is in raw pixels.
     */
    private fun line(text: String) = TextView(this).apply { this.text = text; setPadding(8, 12, 8, 12) }
}
