/*
 * Runs a multi-document scan screen in which camera batches become document groups, and each group
 * moves from DRAFT to UPLOADING to MERGING and then to READY or FAILED. In that pipeline the pages
 * are uploaded one by one, merged into one pdf, and the pdf key is sent to a prepare call. The
 * sections list, captureTargetGroup, uploadedPageKeys, documentIdsByPdfKey, prepareLogs and the
 * session id are shared across all steps. Every background callback is reposted to mainHandler and
 * dropped if isGroupAlive fails. On submission, either manual or automatic, READY groups are
 * gathered into maps keyed by pdfKey, createAITask is called, and the maps are forwarded to
 * AIPromptActivity.
 */
package com.norlalor.activity.aitask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalor.adapter.SectionAdapter;
import com.norlalor.api.ApiCallback;
import com.norlalor.api.SseConnectionManager;
import com.norlalor.api.SseLogText;
import com.norlalor.api.cda.CdaPrepareCache;
import com.norlalor.api.cda.CdaService;
import com.norlalor.api.upload.DocumentGroupUploader;
import com.norlalor.base.BaseAlbumActivity;
import com.norlalor.model.CDAForm;
import com.norlalor.model.DiseaseRecord;
import com.norlalor.model.PrepareDocumentsResult;
import com.norlalor.model.Section;
import com.norlalor.utils.AppStrings;
import com.norlalor.utils.BalanceGuard;
import com.norlalor.utils.Glide4Engine;
import com.norlalor.utils.IntentExtras;
import com.norlalor.utils.LastItemBottomSpaceDecoration;
import com.garrivel.aiyiyun.R;
import com.garrivel.aiyiyun.databinding.ActivityAiScanBinding;
import com.priromex.common.entity.GridMedia;
import com.priromex.common.enums.MimeType;
import com.priromex.gridview.widget.GridView;
import com.priromex.multimedia.camera.listener.OnBatchFinishListener;
import com.priromex.multimedia.settings.CameraSetting;
import com.priromex.multimedia.settings.GlobalSetting;
import com.priromex.multimedia.settings.MultiMediaSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import timber.log.Timber;

/**
 * AI拍照扫描（任务型多文档批量扫描）
 *
 * 模型：
 * 1) 一个扫描任务(scanSession) = N 个文档(scanGroup)
 * 2) 连续扫描时用户点「本份完成」→ 单次 onFinishDocument 发出这一份的全部照片
 * 3) 每张照片 = 一个 GridMedia
 *
 * 每个文档分组的流水线：
 *   本地 → 逐页上传（拿 fileKey）→ 合并成一个 pdf →
 *   （拿到 pdfKey 立即）调 prepareDocuments 预热
 * 提交时用 ready 组的 pdfKey 创建 AI 任务。
 *
 * 预热结果写入 CdaPrepareCache，同时登记到本页 documentIdsByPdfKey。
 */
public class AIScanActivity extends BaseAlbumActivity implements OnBatchFinishListener {

    /**
     * Per-group caps are given both to each Section and to the picker's maxSelectablePerMediaType,
     * so the picker's remaining count matches the group's capacity; the picker is set to images
     * only, so in practice only the image cap is reached.
     */
    private static final int MAX_IMAGE_PER_SECTION = 17;
    private static final int MAX_VIDEO_PER_SECTION = 3;
    private static final int MAX_AUDIO_PER_SECTION = 5;

    /**
     * Bundle keys shared by onSaveInstanceState and restorePrepareState; the two methods must use
     * the same constants or a recreated page starts a fresh session.
     */
    private static final String STATE_SESSION_ID = "STATE_SESSION_ID";
    // 预热 SSE 日志，页面重建时恢复
    private static final String STATE_PREPARE_LOGS = "STATE_PREPARE_LOGS";

    private final String TAG = "AYYDEBUG";

    private ActivityAiScanBinding mBinding;
    /**
     * Bound to the main looper, so upload, prepare, score and batch callbacks all touch sections
     * and views on the UI thread; onDestroy clears whatever is still queued here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // section 列表（每个 section = 一个扫描文档）
    private final List<Section> sections = new ArrayList<>();
    private SectionAdapter sectionAdapter;
    private DiseaseRecord patientRecord;

    // 当前扫描会话 ID，首次使用时生成，页面重建时从 Bundle 恢复
    private String currentSessionId;
    // pdfKey(fileKey) -> documentId 映射：本次 createTask 用。重试时先 remove 旧 key。
    private final Map<String, String> documentIdsByPdfKey = new HashMap<>();
    // 预热阶段 SSE 累计的日志行
    private final List<String> prepareLogs = new ArrayList<>();
    /**
     * Source of the next draft title, incremented before formatting so the first group is titled
     * with 1; renumberSections resets it to sections.size(), e.g. after deleting group 2 of 3 the
     * next new draft is titled 3.
     */
    private int documentSeq = 0;
    // section -> (page 顺序 -> fileKey)：每上传完一页存一次；提交时作为 pageKeys
    // 以 IdentityHashMap 按实例区分 section（重试时会先 put 清空再重填）
    private final Map<Section, TreeMap<Integer, String>> uploadedPageKeys = new IdentityHashMap<>();

    /**
     * Set when the user taps add in an editable grid or when triggerAddPhoto runs;
     * ensureDraftSection uses it only while it is still in sections and still DRAFT, and it is
     * cleared on seal or delete.
     */
    private Section captureTargetGroup;  // 临时记录拍摄归属的 section
    /**
     * Returned by getGridView for the base album activity; stays on the last grid the user
     * touched.
     */
    private GridView currentActiveGridView = null; // 用户当前操作的gridView

    // 当前相机设置，销毁时解除批量完成监听
    private CameraSetting activeCameraSetting;

    /**
     * Forwarded to createAITask and to the next screen; maybeAutoSubmit forces them back to
     * "manual" and 1 before submitting.
     */
    private String runMode = "manual";
    private int forcedOcr = 1;
    /**
     * Set only after the picker returns RESULT_OK; it asks maybeAutoSubmit to submit as soon as
     * every group has finished its pipeline.
     */
    private boolean autoSubmitPending = false;
    /**
     * Set once a createAITask call starts; while true both the submit button and maybeAutoSubmit
     * do nothing, and only onFailure resets it.
     */
    private boolean autoSubmitTriggered = false;
    private final ActivityResultLauncher<Intent> draftPickerLauncher;

    /**
     * registerForActivityResult has to run before the activity reaches STARTED, which is why the
     * launcher is created in the constructor rather than on demand.
     */
    public AIScanActivity() {
        // 相机/相册返回结果
        draftPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled picker or a missing data Intent falls through to the else
                    // branch, which only refreshes the buttons and never arms auto submit.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        List<com.priromex.common.entity.LocalMedia> list =
                                MultiMediaSetting.obtainLocalMediaResult(result.getData());
                        // Groups sealed earlier through onFinishDocument may still be in flight;
                        // arming pending lets maybeAutoSubmit fire once all of them are READY, or
                        // clears the flag when none is READY.
                        if (list.isEmpty()) {
                            // 未返回媒体时直接尝试自动提交
                            autoSubmitPending = true;
                            maybeAutoSubmit();
                            updateActionState();
                        } else {
                            // Photos returned by the picker go into the draft and are sealed right
                            // away, so the last batch also runs the pipeline before auto submit
                            // can succeed.
                            appendToDraft(list);
                            sealCurrentDraft();
                            autoSubmitPending = true;
                            maybeAutoSubmit();
                        }
                    } else {
                        updateActionState();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAiScanBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // parseIntent must come first because later steps read patientRecord; restorePrepareState
        // must run before ensureSessionId so that a recreated page keeps its old session id
        // instead of generating a new one.
        parseIntent();
        restorePrepareState(savedInstanceState);
        ensureSessionId();

        // 创建 SSE 连接，复用同一 sessionId；后续 prepare/createTask 都走本页会话
        connectPrepareSse();

        initSections();
        setupActions();

        mBinding.navigationBar.tvTitle.setText(getString(R.string.aisscan_activity_title));
        mBinding.tvTitle.setText(getString(R.string.aisscan_activity_header_title));
        mBinding.tvContent.setText(getString(R.string.aisscan_activity_header_content));

        // 首次进入自动调起相机
        if (savedInstanceState == null) {
            // The camera opens automatically only on a fresh start, never after recreation; the
            // 350 ms delayed task checks again that the page has not started finishing in the
            // meantime.
            mainHandler.postDelayed(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    triggerAddPhoto();
                }
            }, 350);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // patientRecord stays null if the extra is absent; prepareGroupDocument checks for
            // that and skips its call.
            patientRecord = IntentExtras.getSerializableExtraSafe(intent, "PATIENT_RECORD", DiseaseRecord.class);
        }
    }

    /**
     * 页面重建：从 Bundle 恢复会话状态。
     * - sessionId：CDA 会话 ID
     * - prepareLogs：预热 SSE 日志
     * documentIdsByPdfKey 不恢复，保持空 map。
     */
    private void restorePrepareState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        // getString yields null when the key is missing, and ensureSessionId then creates a new
        // id.
        currentSessionId = savedState.getString(STATE_SESSION_ID);
        ArrayList<String> savedLogs = savedState.getStringArrayList(STATE_PREPARE_LOGS);
        if (savedLogs != null) {
            // Appended to a list that is still empty in a new instance, so the restored lines are
            // exactly the saved ones, in their original order.
            prepareLogs.addAll(savedLogs);
        }
        Timber.d("[CdaPrepare] restore state session=" + currentSessionId + ", prepareLogs=" + prepareLogs.size());
    }

    /** 惰性生成 sessionId */
    private String ensureSessionId() {
        // Null or empty produces a random UUID once; every later call returns that same value, so
        // prepare, createTask and the SSE filter all share one id.
        if (currentSessionId == null || currentSessionId.isEmpty()) {
            currentSessionId = UUID.randomUUID().toString();
            Timber.d("[CdaPrepare] new sessionId=" + currentSessionId);
        }
        return currentSessionId;
    }

    /** 创建本次会话 SSE 连接，并订阅消息累计日志 */
    private void connectPrepareSse() {
        Timber.d("[CdaPrepare] connect prepare SSE, session=" + currentSessionId);
        // Opened under the same session id that prepareDocuments and createAITask receive, tagged
        // "prepare".
        SseConnectionManager.INSTANCE.createConnection(currentSessionId, "prepare");
        // 仅记录本会话的日志
        SseConnectionManager.INSTANCE.getMessageUpdate().observe(this, message -> {
            if (message == null || !currentSessionId.equals(message.getFirst())) {
                return;
            }
            // Lines that extract to null or empty are dropped, so prepareLogs holds only readable
            // log text in arrival order.
            String line = SseLogText.INSTANCE.extract(message.getSecond());
            if (line != null && !line.isEmpty()) {
                prepareLogs.add(line);
                Timber.d("[CdaPrepare] prepare SSE log (" + prepareLogs.size() + "): " + line);
            }
        });
    }

    /**
     * prepareDocuments 预热：拿到 pdfKey 立即调用，
     * 返回的 documentId 写入 CdaPrepareCache，组仍存在时再登记到本页映射。
     */
    private void prepareGroupDocument(Section group, String pdfKey) {
        // Without a patient record or a pdf key no request is sent and nothing is cached, so this
        // group reaches createTask without a documentId.
        if (patientRecord == null || pdfKey == null || pdfKey.isEmpty()) {
            Timber.d("[CdaPrepare] skip prepare, patientRecord=" + (patientRecord != null) + ", pdfKey=" + pdfKey);
            return;
        }
        // One form per call, because each group is merged into exactly one pdf; only the first
        // returned documentId is used.
        CDAForm form = new CDAForm();
        form.setFile(pdfKey);
        List<CDAForm> forms = new ArrayList<>();
        forms.add(form);
        Timber.d("[CdaPrepare] prepare start module=" + patientRecord.getModuleId()
                + ", session=" + ensureSessionId() + ", pdfKey=" + pdfKey
                + ", group=" + group.getTitle());
        CdaService.INSTANCE.prepareDocuments(
                patientRecord.getModuleId(), ensureSessionId(),
                patientRecord.getPatientsIndex(),
                forms, new ApiCallback<PrepareDocumentsResult>() {
                    @Override
                    public void onSuccess(PrepareDocumentsResult result) {
                        List<String> ids = result != null ? result.getDocumentIds() : null;
                        Timber.d("[CdaPrepare] prepare response session=" + (result != null ? result.getSessionId() : null)
                                + ", documentIds=" + ids + ", pdfKey=" + pdfKey);
                        // An empty id list or a null first id leaves both the cache and the page
                        // map untouched.
                        if (ids == null || ids.isEmpty() || ids.get(0) == null) {
                            return;
                        }
                        String documentId = ids.get(0);
                        // 1. 始终写入缓存
                        CdaPrepareCache.INSTANCE.store(pdfKey, documentId);
                        Timber.d("[CdaPrepare] cache documentId=" + documentId + ", pdfKey=" + pdfKey);
                        // documentIdsByPdfKey is a plain HashMap that is read and changed on the
                        // main thread elsewhere, so the update is posted there.
                        mainHandler.post(() -> {
                            // 2. 若本组已删除或页面已关闭，缓存仍保留但不登记进本页映射
                            if (!isGroupAlive(group)) {
                                Timber.d("[CdaPrepare] group gone, keep cache only, pdfKey=" + pdfKey);
                                return;
                            }
                            // 3. 登记到本次会话映射，供 createTask 使用
                            documentIdsByPdfKey.put(pdfKey, documentId);
                            Timber.d("[CdaPrepare] map documentId, total=" + documentIdsByPdfKey.size());
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed prepare is only logged; the group stays READY and can still be
                        // submitted, just without a mapped documentId.
                        Timber.w("[CdaPrepare] prepareDocument failed: " + pdfKey + ", " + message);
                    }
                });
    }

    // 创建初始草稿组并初始化列表
    private void initSections() {
        // The screen always starts with one empty draft group so the first capture has somewhere
        // to go.
        sections.add(createDraftSection());
        setupRecyclerView();
    }

    private Section createDraftSection() {
        documentSeq++;
        Section s = new Section(
                getString(R.string.scan_group_title_format, documentSeq),
                MAX_IMAGE_PER_SECTION, MAX_VIDEO_PER_SECTION, MAX_AUDIO_PER_SECTION,
                Section.SectionType.ALL, null);
        // New drafts accept edits in their grid and show a page count of 0 until photos arrive.
        s.setGridEditable(true);
        s.setStatusText(getString(R.string.scan_group_draft_status, 0));
        return s;
    }

    private void setupRecyclerView() {
        // Adapter positions index sections directly, because the adapter is built on this same
        // list object.
        sectionAdapter = new SectionAdapter(this, false, sections, new SectionAdapter.OnGridViewInteractionListener() {
            @Override
            public void onItemAdd(GridView gridView, int currentImageCount, int currentVideoCount,
                                  int currentAudioCount, int adapterPosition) {
                // Only editable (DRAFT) sections react to add; the tapped section becomes the
                // capture target so that the returned photos land in it.
                if (adapterPosition >= 0 && adapterPosition < sections.size()) {
                    Section section = sections.get(adapterPosition);
                    if (section.isGridEditable()) {
                        captureTargetGroup = section;
                        currentActiveGridView = gridView;
                        openMain(currentImageCount, currentVideoCount, currentAudioCount);
                    }
                }
            }

            @Override
            public void onItemClick(GridView gridView, GridMedia itemData, int position) {
                currentActiveGridView = gridView;
                // The owning section is found by local path; preview editing is allowed only while
                // that section is still editable.
                Section section = findSectionByMedia(itemData);
                boolean allowEdit = section != null && section.isGridEditable();
                MultiMediaSetting.from(AIScanActivity.this).choose(MimeType.ofImage())
                        .openPreviewData(AIScanActivity.this, requestLauncherGrid,
                                gridView.getAllData(), position, allowEdit);
            }

            @Override
            public void onItemClose(GridMedia itemData, int position) {
                if (position >= 0 && position < sections.size()) {
                    Section section = sections.get(position);
                    // Only DRAFT sections recompute their page-count text; sealed groups keep
                    // their upload or ready status.
                    if (section.getGroupState() == Section.GroupState.DRAFT) {
                        section.setStatusText(getString(R.string.scan_group_draft_status, section.getMediaList().size()));
                    }
                    // 延迟刷新，确保数据更新完成
                    mainHandler.postDelayed(() -> {
                        sectionAdapter.notifyDataSetChanged();
                        updateActionState();
                    }, 50);
                }
            }

            @Override
            public void onSectionDelete(int position) {
                if (position < 0 || position >= sections.size()) {
                    return;
                }
                Section target = sections.get(position);
                // Groups that are UPLOADING or MERGING cannot be deleted; DRAFT, READY and FAILED
                // groups can.
                if (target.getGroupState() == Section.GroupState.UPLOADING
                        || target.getGroupState() == Section.GroupState.MERGING) {
                    Toast.makeText(AIScanActivity.this, R.string.scan_group_delete_busy, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (target == captureTargetGroup) {
                    captureTargetGroup = null;
                }
                // Dropping the group's pdf key from the page map keeps its documentId out of the
                // next createTask; CdaPrepareCache is left as it is.
                documentIdsByPdfKey.remove(target.getPdfKey());
                sections.remove(position);
                sectionAdapter.notifyItemRemoved(position);
                renumberSections();
                updateActionState();
                // Deleting the last blocking group, such as a FAILED or uploading one, can let a
                // pending auto submit go ahead.
                maybeAutoSubmit();
            }

            @Override
            public void onSectionTitleClick(int position) {
                if (position >= 0 && position < sections.size()) {
                    // Tapping a title is the retry gesture; retryGroup ignores every group that is
                    // not FAILED.
                    retryGroup(sections.get(position));
                }
            }
        });
        // 列表底部预留空间，避免最后一个 section 被底部操作栏遮挡
        mBinding.recyclerView.addItemDecoration(new LastItemBottomSpaceDecoration(180));
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    protected GridView getGridView() {
        // Falls back to the grid of the first row, and returns null when no row has been laid out
        // yet.
        if (currentActiveGridView != null) {
            return currentActiveGridView;
        }
        // 未指定时取第一个 section 的 gridView
        if (sections.isEmpty() || mBinding.recyclerView.getChildCount() == 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = mBinding.recyclerView.findViewHolderForAdapterPosition(0);
        if (holder instanceof SectionAdapter.ViewHolder) {
            return ((SectionAdapter.ViewHolder) holder).gridView;
        }
        return null;
    }

    /**
     * 进入连续扫描：先检查余额，
     * 用户点「本份完成」后回调 onFinishDocument
     */
    @Override
    protected void openMain(int currentImage, int currentVideo, int currentAudio) {
        // The camera is opened only inside the BalanceGuard callback, so opening is deferred until
        // the balance check calls back.
        BalanceGuard.INSTANCE.checkAndRecharge(this, () ->
                doOpenMain(currentImage, currentVideo, currentAudio));
    }

    /** 余额足够后再打开相机/相册 */
    private void doOpenMain(int currentImage, int currentVideo, int currentAudio) {
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        cameraSetting.showCaptureTip(false);

        GlobalSetting globalSetting = MultiMediaSetting.from(this)
                .choose(MimeType.ofImage());

        // Batch mode shows two buttons and registers this activity as listener, so each tap on the
        // finish-document button delivers one onFinishDocument batch.
        cameraSetting.enableBatchActions(true)
                .batchFinishText(getString(R.string.scan_batch_finish_document))
                .batchEndText(getString(R.string.scan_batch_end))
                .setOnBatchFinishListener(this);

        // Kept so that onDestroy can detach this activity as batch listener.
        this.activeCameraSetting = cameraSetting;
        globalSetting.cameraSetting(cameraSetting);

        // Current counts are passed so the picker enforces the remaining room; e.g. a draft with 5
        // pages can take at most 12 more of its 17 images.
        globalSetting.imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(
                        null,
                        MAX_IMAGE_PER_SECTION,
                        MAX_VIDEO_PER_SECTION,
                        MAX_AUDIO_PER_SECTION,
                        currentImage,
                        currentVideo,
                        currentAudio
                )
                .forResult(draftPickerLauncher);
    }

    private void setupActions() {
        mBinding.btnTakePhoto.setOnClickListener(v -> triggerAddPhoto());
        mBinding.btnFinishDocument.setOnClickListener(v -> sealCurrentDraft());
        mBinding.btnStartAi.setOnClickListener(v -> {
            // Blocks a second submission while createAITask is pending; after success the flag
            // stays true, so repeated taps only show the processing toast.
            if (autoSubmitTriggered) {
                Toast.makeText(AIScanActivity.this, R.string.scan_group_processing, Toast.LENGTH_SHORT).show();
                return;
            }
            // The full readiness check runs on tap, because the button's dimmed look alone does
            // not block clicks.
            if (!checkReadyForNext()) {
                return;
            }
            startAITask();
        });
        updateActionState();
    }

    private void updateActionState() {
        Section draft = findDraftSection();
        boolean hasDraftImages = draft != null && !draft.getMediaList().isEmpty();
        // 完成摄影仅在当前组有页时显示
        mBinding.btnFinishDocument.setVisibility(hasDraftImages ? View.VISIBLE : View.GONE);

        boolean hasReady = false;
        boolean hasRunning = false;
        for (Section section : sections) {
            // Empty sections are ignored when deciding ready or running, so an empty draft never
            // blocks the button state.
            if (section.getMediaList().isEmpty()) {
                continue;
            }
            if (section.getGroupState() == Section.GroupState.READY && section.getPdfKey() != null) {
                hasReady = true;
            } else if (section.getGroupState() == Section.GroupState.UPLOADING
                    || section.getGroupState() == Section.GroupState.MERGING) {
                hasRunning = true;
            }
        }

        // 主按钮动态：无任何图片时为“拍摄扫描”，有图片时为“继续拍摄”。
        boolean hasAnyImages = false;
        for (Section section : sections) {
            if (!section.getMediaList().isEmpty()) {
                hasAnyImages = true;
                break;
            }
        }
        mBinding.btnTakePhoto.setText(hasAnyImages ? R.string.scan_continue_photo : R.string.tab_take_photo);
        // 提交按钮：无图片 → 开始解读；有图片 → 提交
        mBinding.btnStartAi.setText(hasAnyImages ? R.string.scan_submit : R.string.scan_start_parse);
        // The button looks enabled only with at least one READY group, none busy and an empty
        // draft; e.g. two READY groups plus one UPLOADING give alpha 0.5.
        boolean submitEnabled = hasReady && !hasRunning && !hasDraftImages;
        mBinding.btnStartAi.setAlpha(submitEnabled ? 1.0f : 0.5f);
    }

    /** 检查提交前各组是否就绪；就绪返回 true，否则提示并返回 false */
    private boolean checkReadyForNext() {
        Section draft = findDraftSection();
        // An unsealed draft with pages blocks submission before any other check, so its photos are
        // never left out silently.
        if (draft != null && !draft.getMediaList().isEmpty()) {
            Toast.makeText(this, R.string.scan_need_finish_draft, Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean hasReady = false;
        for (Section section : sections) {
            if (section.getMediaList().isEmpty()) {
                continue;
            }
            if (section.getGroupState() == Section.GroupState.UPLOADING
                    || section.getGroupState() == Section.GroupState.MERGING) {
                Toast.makeText(this, R.string.scan_group_processing, Toast.LENGTH_SHORT).show();
                return false;
            }
            // A FAILED group blocks submission until it is retried successfully or deleted.
            if (section.getGroupState() == Section.GroupState.FAILED) {
                Toast.makeText(this, R.string.scan_group_failed, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (section.getGroupState() == Section.GroupState.READY) {
                hasReady = true;
            }
        }
        // Reached only when nothing is busy or failed; at least one READY group is still required.
        if (!hasReady) {
            Toast.makeText(this, R.string.scan_no_documents, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** 拍摄扫描/继续拍摄：基于草稿组当前页数打开相机（没有草稿组则新建）。 */
    private void triggerAddPhoto() {
        // Guards calls that arrive before setupRecyclerView has created the adapter.
        if (sectionAdapter == null) {
            Toast.makeText(this, R.string.toast_please_wait_page_load, Toast.LENGTH_SHORT).show();
            return;
        }
        Section draft = findDraftSection();
        // A new draft is appended only when none exists, so at most one DRAFT group is present at
        // any time.
        if (draft == null) {
            draft = createDraftSection();
            sections.add(draft);
            sectionAdapter.notifyItemInserted(sections.size() - 1);
            mBinding.recyclerView.scrollToPosition(sections.size() - 1);
        }
        captureTargetGroup = draft;
        int currentCount = draft.getMediaList().size();
        // The draft's page count is passed as the current image count, with video and audio at 0.
        openMain(currentCount, 0, 0);
    }

    @Override
    public void onFinishDocument(ArrayList<com.priromex.common.entity.LocalMedia> result) {
        // Null or empty batches are ignored, so an empty finish tap never creates or seals a
        // group.
        if (result == null || result.isEmpty()) {
            return;
        }
        Timber.d("batch received count=" + result.size());
        // 在主线程把一份照片追加到当前草稿组（自动创建）
        mainHandler.post(() -> handleBatchPhotos(result));
    }

    /**
     * 把一份拍摄结果（可能含多页）追加到当前草稿组，
     * 有新增时调用 sealGroup 封存并启动上传。
     */
    private void handleBatchPhotos(List<com.priromex.common.entity.LocalMedia> batch) {
        // 取当前草稿组（优先 captureTargetGroup，其次现有草稿，否则新建）
        Section group = ensureDraftSection();
        if (group == null) {
            return;
        }
        // Each finished batch is sealed at once, so the next batch gets a new draft; e.g.
        // finishing 3 photos and then 4 photos gives two groups that upload independently.
        int appended = appendToDraftInto(group, batch);
        if (appended > 0) {
            sealGroup(group);
        } else {
            // When every photo was a duplicate or a non-image, nothing is sealed and only the
            // buttons are refreshed.
            updateActionState();
        }
    }

    /** 找到当前可接收新照片的草稿组，没有则新建 */
    private Section ensureDraftSection() {
        // Preference order is the capture target if it is still a live draft, then any existing
        // draft, then a newly created one.
        if (captureTargetGroup != null
                && sections.contains(captureTargetGroup)
                && captureTargetGroup.getGroupState() == Section.GroupState.DRAFT) {
            return captureTargetGroup;
        }
        Section draft = findDraftSection();
        if (draft != null) {
            return draft;
        }
        Section created = createDraftSection();
        sections.add(created);
        if (sectionAdapter != null) {
            sectionAdapter.notifyItemInserted(sections.size() - 1);
            mBinding.recyclerView.scrollToPosition(sections.size() - 1);
        }
        return created;
    }

    /**
     * 把选好的/拍好的图片追加到当前草稿组（若没有草稿组则自动创建）。
     */
    private void appendToDraft(List<com.priromex.common.entity.LocalMedia> list) {
        Section group = ensureDraftSection();
        if (group == null) {
            return;
        }
        // Only appends; sealing is left to the caller, as sealCurrentDraft does after the picker
        // returns.
        appendToDraftInto(group, list);
        updateActionState();
    }

    /** 将媒体追加到指定草稿组，返回新增数量；不触发合并，仅更新 UI/统计 */
    private int appendToDraftInto(Section group, List<com.priromex.common.entity.LocalMedia> list) {
        int added = 0;
        for (com.priromex.common.entity.LocalMedia item : list) {
            // Non-images and items without a local path are skipped, because the pipeline uploads
            // by local path.
            if (!item.isImage()) {
                continue;
            }
            GridMedia media = new GridMedia(item);
            String path = media.getAbsolutePath();
            if (path == null || path.isEmpty()) {
                continue;
            }
            // 避免重复加入（同一张图）
            boolean duplicate = false;
            // Duplicates are checked by absolute path within this group only; e.g. returning the
            // same 3 photos again adds 0.
            for (GridMedia exist : group.getMediaList()) {
                if (path.equals(exist.getAbsolutePath())) {
                    duplicate = true;
                    break;
                }
            }
            if (duplicate) {
                continue;
            }
            group.getMediaList().add(media);
            added++;
        }
        // The status text is refreshed even when nothing was added, so it always shows the group's
        // current page count.
        group.setStatusText(getString(R.string.scan_group_draft_status, group.getMediaList().size()));
        int idx = sections.indexOf(group);
        if (idx >= 0 && sectionAdapter != null) {
            sectionAdapter.notifyItemChanged(idx);
            mBinding.recyclerView.scrollToPosition(idx);
        }
        return added;
    }

    /** 点击「完成摄影」：将当前草稿组 seal 成正式文档 */
    private void sealCurrentDraft() {
        Section draft = findDraftSection();
        if (draft == null) {
            return;
        }
        List<String> paths = collectImagePaths(draft);
        // An empty draft only shows a toast and stays DRAFT.
        if (paths.isEmpty()) {
            Toast.makeText(AIScanActivity.this, R.string.scan_seal_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        sealGroup(draft);
    }

    /**
     * seal 单个草稿组为正式文档并立即启动上传流水线（上传 → 合并 → 预热）。
     */
    private boolean sealGroup(Section group) {
        // Only a DRAFT group still in the list can be sealed; any other group is left untouched.
        if (group == null || !sections.contains(group)
                || group.getGroupState() != Section.GroupState.DRAFT) {
            return false;
        }
        List<String> paths = collectImagePaths(group);
        if (paths.isEmpty()) {
            return false;
        }
        // Sealing locks the grid and shows progress as 0 of N pages before any upload starts.
        group.setGridEditable(false);
        group.setGroupState(Section.GroupState.UPLOADING);
        group.setStatusText(getString(R.string.scan_group_uploading, 0, paths.size()));
        // captureTargetGroup 若是刚 seal 的组，重置以便下次新建新组
        if (group == captureTargetGroup) {
            captureTargetGroup = null;
        }
        notifyGroupChanged(group);
        uploadGroup(group, paths);
        return true;
    }

    /**
     * 组内流水线：逐页上传 → 合并成 pdf → 拿到 pdfKey 后走 {@link #prepareGroupDocument} 预热。
     */
    private void uploadGroup(Section group, List<String> paths) {
        // 重试/首次上传都清空上次的页 fileKey 映射
        uploadedPageKeys.put(group, new TreeMap<>());
        // 重试时移除本页映射中旧 pdfKey 对应的 documentId
        String oldPdf = group.getPdfKey();
        // On a retry the old pdf key still sits on the group, so its mapped documentId is removed
        // before a new pdf can replace it.
        if (oldPdf != null) {
            if (documentIdsByPdfKey.remove(oldPdf) != null) {
                Timber.d("[CdaPrepare] retry clears old map, pdfKey=" + oldPdf + ", total=" + documentIdsByPdfKey.size());
            }
        }
        DocumentGroupUploader.INSTANCE.uploadGroup(
                patientRecord.getModuleId(),
                paths,
                "ai/origin",
                new DocumentGroupUploader.Callback() {
                    @Override
                    public void onPageUploaded(int pageIndex, String path, String fileKey) {
                        mainHandler.post(() -> {
                            // Callbacks for a deleted group or a closed page are dropped, so they
                            // never write into sections that are no longer shown.
                            if (!isGroupAlive(group)) {
                                return;
                            }
                            // 按页顺序记录 fileKey
                            TreeMap<Integer, String> keys = uploadedPageKeys.get(group);
                            if (keys != null) {
                                keys.put(pageIndex, fileKey);
                            }
                            group.setStatusText(getString(R.string.scan_group_uploading,
                                    pageIndex + 1, paths.size()));
                            notifyGroupChanged(group);
                            // 上传完一页立即拉图片质量评分
                            fetchImageQualityScore(group, path, fileKey);
                        });
                    }

                    @Override
                    public void onMerging() {
                        mainHandler.post(() -> {
                            if (!isGroupAlive(group)) {
                                return;
                            }
                            // MERGING still counts as busy for deletion, submission and auto
                            // submit.
                            group.setGroupState(Section.GroupState.MERGING);
                            group.setStatusText(getString(R.string.scan_group_merging));
                            notifyGroupChanged(group);
                        });
                    }

                    @Override
                    public void onSuccess(String pdfKey) {
                        mainHandler.post(() -> {
                            if (!isGroupAlive(group)) {
                                return;
                            }
                            // The pdf key is set before READY and before the prepare call, because
                            // updateActionState and startAITask accept READY groups only when
                            // their pdf key is non-null.
                            group.setPdfKey(pdfKey);
                            group.setGroupState(Section.GroupState.READY);
                            group.setErrorMessage(null);
                            group.setStatusText(getString(R.string.scan_group_ready, paths.size()));
                            // 拿到 pdfKey 立即发起预热
                            prepareGroupDocument(group, pdfKey);
                            notifyGroupChanged(group);
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        mainHandler.post(() -> {
                            if (!isGroupAlive(group)) {
                                return;
                            }
                            // The FAILED state reaches maybeAutoSubmit through notifyGroupChanged,
                            // which clears any pending auto submit.
                            group.setGroupState(Section.GroupState.FAILED);
                            group.setErrorMessage(message);
                            group.setStatusText(getString(R.string.scan_group_failed));
                            notifyGroupChanged(group);
                        });
                    }
                });
    }

    /** 重试失败组：复用本地路径，重新跑流水线 */
    private void retryGroup(Section group) {
        // Only FAILED groups are retried, reusing the same local paths; the pdf key is replaced
        // only when a new merge succeeds.
        if (group.getGroupState() != Section.GroupState.FAILED) {
            return;
        }
        List<String> paths = collectImagePaths(group);
        if (paths.isEmpty()) {
            return;
        }
        group.setGroupState(Section.GroupState.UPLOADING);
        group.setErrorMessage(null);
        group.setStatusText(getString(R.string.scan_group_uploading, 0, paths.size()));
        notifyGroupChanged(group);
        uploadGroup(group, paths);
    }

    /**
     * 上传完一页即拉质量评分。
     * 评分 < 80 → 「图片质量评分 + 问题列表」；≥ 80 → 只显示评分。
     * 结果写入对应媒体的 score 并刷新该图。
     * sourceKey = 该页上传拿到的 fileKey。
     */
    private void fetchImageQualityScore(Section group, String localPath, String sourceKey) {
        // Called once per uploaded page with that page's file key as source.
        CdaService.INSTANCE.fetchImageQualityScore(patientRecord.getModuleId(), sourceKey, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Parsing runs on the callback thread; an empty result means no usable score, and
                // nothing is shown.
                final String content = buildQualityText(data);
                if (content.isEmpty()) {
                    return;
                }
                mainHandler.post(() -> {
                    if (!isGroupAlive(group)) {
                        return;
                    }
                    // 按本地路径精确匹配
                    GridMedia match = null;
                    // Matched by local path because each GridMedia carries the path it was
                    // uploaded from; a page removed in the meantime simply finds no match.
                    for (GridMedia media : group.getMediaList()) {
                        if (localPath.equals(media.getAbsolutePath())) {
                            match = media;
                            break;
                        }
                    }
                    Timber.d("quality score matched=" + (match != null));
                    if (match == null) {
                        return;
                    }
                    match.setScore(content);
                    notifyGroupChanged(group);
                    // 仅刷新该图 item
                    refreshGroupGridItem(group, match);
                });
            }

            @Override
            public void onFailure(String message) {
                Timber.d(" fetchImageQualityScore fail :" + message);
            }
        });
    }

    /** 仅刷新指定组 gridView 中的某张图 */
    private void refreshGroupGridItem(Section group, GridMedia media) {
        int adapterPosition = sections.indexOf(group);
        // Returns quietly when the group is gone or its row has no bound view holder, for example
        // when it is scrolled off screen.
        if (adapterPosition < 0) {
            return;
        }
        RecyclerView.ViewHolder holder = mBinding.recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (!(holder instanceof SectionAdapter.ViewHolder)) {
            return;
        }
        GridView gridView = ((SectionAdapter.ViewHolder) holder).gridView;
        int index = gridView.getAllData().indexOf(media);
        if (index >= 0) {
            gridView.refreshPosition(index);
        }
    }

    /** 解析质量评分响应为展示文本；≥ 80 仅显示评分 */
    private String buildQualityText(Object data) {
        // Accepts a Number, a numeric String, or a Map read from readinessScore, then score, then
        // ocrScore; e.g. a Map with score 72.0 and issues ["blur"] gives the label followed by 72,
        // a newline and blur.
        if (data == null) {
            return "";
        }
        Double score = null;
        List<String> problems = null;
        if (data instanceof Number) {
            score = ((Number) data).doubleValue();
        } else if (data instanceof String) {
            score = toDouble(data);
        } else if (data instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) data;
            score = toDouble(map.get("readinessScore"));
            if (score == null) {
                score = toDouble(map.get("score"));
            }
            if (score == null) {
                score = toDouble(map.get("ocrScore"));
            }
            // problems is used when present and issues otherwise; blank entries are dropped.
            Object raw = map.get("problems") != null ? map.get("problems") : map.get("issues");
            if (raw instanceof List) {
                problems = new ArrayList<>();
                for (Object o : (List<?>) raw) {
                    if (o != null && !String.valueOf(o).trim().isEmpty()) {
                        problems.add(String.valueOf(o));
                    }
                }
            }
        }
        if (score == null) {
            return "";
        }
        // Whole values lose the ".0", so 90.0 shows as 90 while 85.5 stays 85.5.
        String scoreText = score == Math.floor(score) ? String.valueOf(score.intValue()) : String.valueOf(score);
        // At 80 or above only the number is shown, with no label and no problem list.
        if (score >= 80) {
            return scoreText;
        }
        // Below 80 with no listed problems, "-" takes the place of the list.
        String aiText = (problems == null || problems.isEmpty()) ? "-" : String.join("\n", problems);
        return AppStrings.INSTANCE.get(R.string.i18n_image_quality_score) + scoreText + "\n" + aiText;
    }

    /**
     * Numbers convert directly; anything else is parsed from its trimmed text, and an unparseable
     * value gives null, so the next key in buildQualityText is tried.
     */
    private Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 「开始解读」：汇总各 ready 组的 pdfKey、首图路径、页数、页路径和页 fileKey，
     * 然后创建 AI 任务。
     */
    private void startAITask() {
        // All maps are keyed by each group's pdf key, which is also the entry in the image list.
        List<String> finalImagePathList = new ArrayList<>();
        Map<String, String> pathMapping = new HashMap<>();
        HashMap<String, Integer> pageCounts = new HashMap<>();
        HashMap<String, ArrayList<String>> pagePaths = new HashMap<>();
        HashMap<String, ArrayList<String>> pageKeys = new HashMap<>();

        for (Section section : sections) {
            // 仅 ready 组（合并完成）参与
            if (section.getGroupState() != Section.GroupState.READY || section.getPdfKey() == null) {
                continue;
            }
            if (section.getMediaList().isEmpty()) {
                continue;
            }
            // 该组的 pdfKey 作为文件 key
            String fileKey = section.getPdfKey();
            finalImagePathList.add(fileKey);
            // The first page's local path stands for the whole document in PATH_MAPPING.
            pathMapping.put(fileKey, section.getMediaList().get(0).getAbsolutePath());
            pageCounts.put(fileKey, section.getMediaList().size());
            // For example, a 3-page group with pdf key K gives PAGE_COUNTS K=3, three local paths
            // and, once uploaded, PAGE_KEYS K=[k0,k1,k2] in page order.
            pagePaths.put(fileKey, new ArrayList<>(collectImagePaths(section)));
            // 每页上传得到的 fileKey（按页顺序）
            TreeMap<Integer, String> keys = uploadedPageKeys.get(section);
            // Page keys are added only when at least one page key was recorded for this section.
            if (keys != null && !keys.isEmpty()) {
                pageKeys.put(fileKey, new ArrayList<>(keys.values()));
            }
        }

        // With no usable group a toast is shown and no task is created.
        if (finalImagePathList.isEmpty()) {
            Toast.makeText(AIScanActivity.this, R.string.scan_no_documents, Toast.LENGTH_SHORT).show();
            return;
        }

        startImageClassify(finalImagePathList, pathMapping, pageCounts, pagePaths, pageKeys);
    }

    // 创建 AI 任务，成功后进入图片分类解读页
    private void startImageClassify(List<String> finalImagePathList,
                                    Map<String, String> pathMapping,
                                    HashMap<String, Integer> pageCounts,
                                    HashMap<String, ArrayList<String>> pagePaths,
                                    HashMap<String, ArrayList<String>> pageKeys) {
        Timber.d("[CdaPrepare] createAITask session=" + ensureSessionId()
                + ", documentIds=" + documentIdsByPdfKey.size()
                + ", prepareLogs=" + prepareLogs.size() + ", runMode=" + runMode);
        // Set before the network call so a second tap or auto trigger cannot start another task
        // meanwhile.
        autoSubmitTriggered = true;
        CdaService.INSTANCE.createAITask(patientRecord.getModuleId(), ensureSessionId(),
                patientRecord.getPatientsIndex(), patientRecord.getPatientsName(),
                "Android", "", null, null, runMode, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String taskId) {
                        Timber.d(" createAITask success");
                        Timber.d("[CdaPrepare] enter classify, taskId=" + taskId
                                + ", session=" + currentSessionId
                                + ", documentIds=" + documentIdsByPdfKey.size()
                                + ", initialLogs=" + prepareLogs.size());
                        Intent intent = new Intent(AIScanActivity.this, AIPromptActivity.class);
                        intent.putExtra("SESSION_ID", currentSessionId);
                        // DOCUMENT_IDS is a copy taken at success time; prepare results that
                        // arrive later are not included.
                        intent.putExtra("DOCUMENT_IDS", new HashMap<>(documentIdsByPdfKey));
                        intent.putExtra("INITIAL_LOG_LINES", new ArrayList<>(prepareLogs));
                        intent.putExtra("TASK_ID", taskId);
                        intent.putExtra("PATIENT_RECORD", patientRecord);
                        // pathMapping is created as a HashMap in startAITask, which is why the
                        // Serializable cast holds.
                        intent.putExtra("PATH_MAPPING", (Serializable) pathMapping);
                        intent.putExtra("IMAGE_PATHS", new ArrayList<>(finalImagePathList));
                        intent.putExtra("PAGE_COUNTS", pageCounts);
                        intent.putExtra("PAGE_PATHS", pagePaths);
                        intent.putExtra("PAGE_KEYS", pageKeys);
                        intent.putExtra("ONE_FILE_PER_GROUP", true);
                        intent.putExtra("RUN_MODE", runMode);
                        intent.putExtra("FORCED_OCR", forcedOcr);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message) {
                        Timber.d(" createAITask fail :" + message);
                        // Both flags are reset on failure, so the user can submit manually; auto
                        // submit stays off until the picker arms it again.
                        autoSubmitTriggered = false;
                        autoSubmitPending = false;
                    }
                });
    }

    // 在草稿组集合中找 state==DRAFT 的那一组
    private Section findDraftSection() {
        // Returns the first DRAFT in list order; the creation paths ensure there is at most one.
        for (Section s : sections) {
            if (s.getGroupState() == Section.GroupState.DRAFT) {
                return s;
            }
        }
        return null;
    }

    // 反查某张 GridMedia 属于哪个 Section（按本地路径对比）
    private Section findSectionByMedia(GridMedia media) {
        // Searches every section by path, and the first section holding a match wins.
        String targetUrl = media.getAbsolutePath();
        for (Section s : sections) {
            for (GridMedia gm : s.getMediaList()) {
                if (targetUrl.equals(gm.getAbsolutePath())) {
                    return s;
                }
            }
        }
        return null;
    }

    /** 收集一个 section 下所有图片的本地路径（按列表顺序） */
    private List<String> collectImagePaths(Section section) {
        // List order is page order, which the upload and the PAGE_PATHS extra both rely on.
        List<String> paths = new ArrayList<>();
        for (GridMedia gm : section.getMediaList()) {
            if (gm.isImage()) {
            paths.add(gm.getAbsolutePath());
            }
        }
        return paths;
    }

    /** @return 页面未关闭且该组仍在列表中 */
    private boolean isGroupAlive(Section group) {
        // All posted callbacks use this check, so results for deleted groups or a closing page are
        // ignored.
        return !isFinishing() && !isDestroyed() && sections.contains(group);
    }

    /** 按当前 sections 定位该组 adapter 行并刷新 */
    private void notifyGroupChanged(Section group) {
        int idx = sections.indexOf(group);
        if (idx >= 0 && sectionAdapter != null) {
            sectionAdapter.notifyItemChanged(idx);
        }
        // Every pipeline state change goes through here, so each one refreshes the buttons and may
        // trigger auto submit.
        updateActionState();
        maybeAutoSubmit();
    }

    /** autoSubmitPending 时触发自动提交：一旦有组失败则停止自动提交 */
    private void maybeAutoSubmit() {
        // Runs only while armed and not yet submitted; e.g. states READY and UPLOADING wait, READY
        // and READY submit, and READY with FAILED disarms.
        if (!autoSubmitPending || autoSubmitTriggered) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean hasReady = false;
        for (Section section : sections) {
            Section.GroupState state = section.getGroupState();
            if (state == Section.GroupState.FAILED) {
                autoSubmitPending = false;
                return;
            }
            // Any DRAFT, even an empty one, or any busy group keeps auto submit waiting rather
            // than disarming it.
            if (state == Section.GroupState.DRAFT
                    || state == Section.GroupState.UPLOADING
                    || state == Section.GroupState.MERGING) {
                return;
            }
            if (state == Section.GroupState.READY && section.getPdfKey() != null
                    && !section.getMediaList().isEmpty()) {
                hasReady = true;
            }
        }
        // With nothing READY there is nothing to submit, so the request is dropped instead of
        // waiting forever.
        if (!hasReady) {
            autoSubmitPending = false;
            return;
        }
        autoSubmitTriggered = true;
        // Auto submission always uses manual run mode with forced OCR set to 1.
        runMode = "manual";
        forcedOcr = 1;
        Timber.d("[CdaPrepare] auto submit trigger, documentIds=" + documentIdsByPdfKey.size()
                + ", prepareLogs=" + prepareLogs.size());
        startAITask();
    }

    // 删除组后重新编号、刷新列表
    private void renumberSections() {
        // Titles are rewritten 1 to n in list order so that numbering has no gaps after a delete.
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            s.setTitle(getString(R.string.scan_group_title_format, i + 1));
        }
        documentSeq = sections.size();
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回本页时重查余额
        BalanceGuard.INSTANCE.checkAndRecharge(this, () -> {
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存本次 CDA 会话（sessionId + 预热 SSE 日志）；
        // documentIdsByPdfKey 不单独序列化。
        outState.putString(STATE_SESSION_ID, currentSessionId);
        // documentIdsByPdfKey and the sections are not saved, so a recreated page keeps only its
        // session id and log lines.
        outState.putStringArrayList(STATE_PREPARE_LOGS, new ArrayList<>(prepareLogs));
        Timber.d("[CdaPrepare] save state session=" + currentSessionId + ", prepareLogs=" + prepareLogs.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除主线程上尚未执行的任务
        mainHandler.removeCallbacksAndMessages(null);
        if (activeCameraSetting != null) {
            // Detaches this activity from the camera settings so that later batch events are not
            // delivered to it.
            activeCameraSetting.setOnBatchFinishListener(null);
            activeCameraSetting = null;
        }
        // 解绑本页持有的 SSE 观察者
        SseConnectionManager.INSTANCE.getMessageUpdate().removeObservers(this);
        SseConnectionManager.INSTANCE.getConnectionStatus().removeObservers(this);
    }
}
