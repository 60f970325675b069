/*
 * Lets the user pick media in a grid, then runs an AI extraction on the images. A tab tap calls
 * startExtraction, which uploads each image, then mergePdfFiles turns the uploaded URLs into one
 * server-side PDF, and startPdfImport submits that PDF under a new SSE task. The SSE observers set
 * up in onCreate show progress titles in a loading popup and close it on a completion message. AI
 * consent is checked both before extraction and before opening the picker; if it is missing, the
 * same action is passed on as the continuation. The patient, document type, treatment, follow-up
 * and category data come from intent extras.
 */
package com.norlalor.activity.aitask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norlalor.api.ApiCallback;
import com.norlalor.api.SseManager;
import com.norlalor.api.cda.CdaService;
import com.norlalor.api.upload.UploadService;
import com.norlalor.base.BaseAlbumActivity;
import com.norlalor.model.CDACategory;
import com.norlalor.model.CDAClassify;
import com.norlalor.model.DiseaseRecord;
import com.norlalor.model.FollowVo;
import com.norlalor.model.Solution;
import com.norlalor.model.SseMessage;
import com.norlalor.utils.AIConsentManager;
import com.norlalor.utils.GifSizeFilter;
import com.norlalor.utils.Glide4Engine;
import com.norlalor.utils.IntentExtras;
import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;
import com.garrivel.aiyiyun.databinding.ActivityPatientAiPhotoFillingBinding;
import com.priromex.common.entity.GridMedia;
import com.priromex.common.enums.MimeType;
import com.priromex.gridview.apapter.GridAdapter;
import com.priromex.gridview.listener.GridViewListener;
import com.priromex.gridview.widget.GridView;
import com.priromex.multimedia.settings.AlbumSetting;
import com.priromex.multimedia.settings.CameraSetting;
import com.priromex.multimedia.settings.GlobalSetting;
import com.priromex.multimedia.settings.MultiMediaSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * AI 拍照填充页面：上传图片后合并为 PDF 并发起 AI 提取任务
 */
public class PatientAIPhotoFillingActivity extends BaseAlbumActivity {
    private final String TAG = "AIPhotoFilling";

    /**
     * Per-type caps, given to both the grid and the picker so that the two agree.
     */
    private final Integer MAX_IMAGE_SELECTABLE = 17;
    private final Integer MAX_VIDEO_SELECTABLE = 3;
    private final Integer MAX_AUDIO_SELECTABLE = 5;
    private ActivityPatientAiPhotoFillingBinding mBinding;
    GlobalSetting mGlobalSetting;
    /** Upload timers of the grid's items, by item. */
    private final java.util.Map<GridMedia, MyTask> timers = new java.util.HashMap<>();

    /**
     * Serves only as the value type of the timers map.
     */
    private abstract static class MyTask extends java.util.TimerTask {
    }

    /**
     * Read without a null check by startExtraction, mergePdfFiles and startPdfImport, so the
     * PATIENT_RECORD extra must be supplied.
     */
    private DiseaseRecord patientRecord; // 患者档案信息
    /**
     * startPdfImport needs this item and its document code to be non-null; requireNonNull throws
     * otherwise.
     */
    private CDAClassify documentTypeItem; // 文档类型
    /**
     * May stay null, and is passed as-is to asyncImportPdf, as is followRecord.
     */
    private Solution treatmentInfo = null;
    private FollowVo followRecord = null;

    private CDACategory cdaCategoryItem; // 分类

    private SseManager sseManager;

    /**
     * Holds the id returned by createTask and is replaced on each import.
     */
    private String currentSessionId;

    /**
     * URLs of uploaded images for the current extraction round, in selection order. They are added
     * once every upload has reported success.
     */
    private List<String> imageList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityPatientAiPhotoFillingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // 设置导航栏标题
        mBinding.navigationBar.tvTitle.setText(getString(R.string.ai_task));

        // 获取传递过来的患者档案、文档类型、治疗方案、随访记录及分类信息
        Intent intent = getIntent();
        // The extras are read only when PATIENT_RECORD is present; each field is overwritten only
        // by a non-null value, so missing extras keep the defaults.
        if (intent != null && intent.hasExtra("PATIENT_RECORD")) {
            DiseaseRecord patientRecord = IntentExtras.getSerializableExtraSafe(intent, "PATIENT_RECORD", DiseaseRecord.class);
            if (patientRecord != null) {
                this.patientRecord = patientRecord;
            }
            CDAClassify documentTypeItem = IntentExtras.getSerializableExtraSafe(intent, "DOCUMENT", CDAClassify.class);
            if (documentTypeItem != null) this.documentTypeItem = documentTypeItem;
            Solution treatmentInfo = IntentExtras.getSerializableExtraSafe(intent, "TREATMENT_INFO", Solution.class);
            if (treatmentInfo != null) this.treatmentInfo = treatmentInfo;
            FollowVo followRecord = IntentExtras.getSerializableExtraSafe(intent, "FOLLOW_RECORD", FollowVo.class);
            if (followRecord != null) this.followRecord = followRecord;
            CDACategory cdaCategoryItem = IntentExtras.getSerializableExtraSafe(intent, "CDA", CDACategory.class);
            if (cdaCategoryItem != null) this.cdaCategoryItem = cdaCategoryItem;
        }

        // Passes the same record to ProjectSelectActivity; no result is read back here.
        mBinding.lySelect.setOnClickListener(v -> {
            // 创建Intent用于跳转到ProjectSelectActivity
            Intent selectIntent = new Intent(this, ProjectSelectActivity.class);
            selectIntent.putExtra("PATIENT_RECORD", patientRecord);
            startActivity(selectIntent);
        });

        setupFloatBar();
        setupPhotoView();
        setupSseObserve();
    }

    /**
     * 初始化 FloatingTabBar
     */
    private void setupFloatBar() {
        List<FlexibleFloatingTabBar.TabItem> allTabs = List.of(
                new FlexibleFloatingTabBar.TabItem(getString(R.string.start_ai_structured_extraction), R.drawable.ic_float_extract)
        );

        // There is only one tab, so every selection starts the extraction.
        mBinding.floatingTabBar.setTabs(allTabs, 0);
        mBinding.floatingTabBar.setOnTabSelectedListener(new FlexibleFloatingTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                startExtraction();
            }
        });
    }

    /**
     * 开始提取数据（上传所选图片）
     */
    private void startExtraction() {
        // The grid data can hold images, videos and audio; only images are used below.
        List<GridMedia> mediaList = mBinding.gridView.getAllData();
        if (mediaList.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_please_select_image_first), Toast.LENGTH_SHORT).show();
            return;
        }

        // 过滤出图片（排除视频和音频）
        List<String> imagePaths = new ArrayList<>();
        // Keeps the images in grid order, and the uploadedUrls slots follow this order.
        for (GridMedia media : mediaList) {
            if (media.isImage()) {
                imagePaths.add(media.getAbsolutePath());
            }
        }

        if (imagePaths.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_no_valid_image_selected), Toast.LENGTH_SHORT).show();
            return;
        }

        // Consent is checked after the input checks, so their toasts come first. After consent,
        // the passed startExtraction runs the whole check again.
        if (!AIConsentManager.isGranted(this)) {
            AIConsentManager.requireConsent(this, this::startExtraction);
            return;
        }

        // Clears the URLs of the previous round so a new round does not merge old images.
        imageList.clear();
        // 上传图片列表
        AtomicInteger uploadSuccessCount = new AtomicInteger(0);
        AtomicInteger totalCount = new AtomicInteger(imagePaths.size());
        AtomicBoolean hasFailed = new AtomicBoolean(false);
        // One slot per image index, so URL order matches selection order even when responses
        // arrive out of order. For example, with 3 images, if the second upload finishes first it
        // fills slot 1, and the list is built only when the third success arrives.
        String[] uploadedUrls = new String[imagePaths.size()];
        // 直接使用原始图片进行上传
        for (int i = 0; i < imagePaths.size(); i++) {
            final int index = i;
            String imagePath = imagePaths.get(i);
            UploadService.INSTANCE.uploadImage(patientRecord.getModuleId(),
                    imagePath, "ai/origin", new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // After the first failure, later successes are ignored, so the merge
                            // never starts in that round.
                            if (hasFailed.get()) return; // 已经失败，不再处理
                            uploadedUrls[index] = s;
                            int successCount = uploadSuccessCount.incrementAndGet();
                            Timber.d("Uploaded, progress: %s/%s", successCount, totalCount.get());
                            // incrementAndGet returns a distinct value to each caller, so exactly
                            // one success sees the total and starts the merge. With 3 images, only
                            // the third success does so.
                            if (successCount == totalCount.get()) {
                                runOnUiThread(() -> {
                                    imageList.addAll(Arrays.asList(uploadedUrls));
                                    mergePdfFiles();
                                });

                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            // compareAndSet lets only the first failure show a toast; later
                            // failures do nothing.
                            if (hasFailed.compareAndSet(false, true)) {
                                runOnUiThread(() -> {
                                    Timber.e("Upload failed: %s", s);
                                    Toast.makeText(PatientAIPhotoFillingActivity.this,
                                            getString(R.string.toast_upload_failed_colon_path, s),
                                            Toast.LENGTH_LONG).show();
                                });
                            }
                        }
                    });
        }

    }

    private void setupSseObserve() {
        sseManager = SseManager.Companion.getInstance();
        // The observer is bound to this activity's lifecycle. Any message with a title shows the
        // loading popup with that title.
        sseManager.getMessageUpdate().observe(this, it -> {
            String id = it.getFirst();
            SseMessage message = it.getSecond();

            Timber.d("Received SSE on activity message type: %s", message.getType());
            if (message.getTitle() != null) {
                showLoading(message.getTitle());
            }
            // Either TASK_COMPLETED or END finishes the run: all SSE tasks stop, loading is hidden
            // and a completion message is shown.
            if ("TASK_COMPLETED".equals(message.getType()) || "END".equals(message.getType())) {
                Timber.d("TASK_COMPLETED:任务完成 ");
                sseManager.stopAll();

                hideLoadingPop();
                showMessage(getString(R.string.sse_task_completed));
            }
        });
        // 监听 SSE 连接状态变化
        sseManager.getTaskStatusChange().observe(this, it -> {
            // An SSE connection error is only logged here; the UI is left as it is.
            if ("error".equals(it.getSecond())) {
                Timber.d("SSE 连接失败");
            }
        });
    }

    /**
     * 导入 PDF
     */
    private void startPdfImport(String filePath) {
        // 先创建sse任务
        currentSessionId = sseManager.createTask("leaveHospital", new HashMap<>());

        // The session id from createTask is sent with the import. The patient index and document
        // code must be non-null, or requireNonNull throws before the request.
        CdaService.INSTANCE.asyncImportPdf(
                patientRecord.getModuleId(),
                Objects.requireNonNull(patientRecord.getPatientsIndex()),
                currentSessionId,
                Objects.requireNonNull(documentTypeItem.getDocumentCode()),
                "Android",
                filePath,
                treatmentInfo,
                followRecord,
                new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        // Success is only logged; completion is reported through the SSE message
                        // observer.
                        Timber.d("asyncImportPdf success");
                    }

                    @Override
                    public void onFailure(String s) {
                        Timber.d("asyncImportPdf fail: %s", s);
                        // On failure, SSE tasks are stopped and loading is hidden on the UI thread
                        // before the error is shown.
                        runOnUiThread(() -> {
                            sseManager.stopAll();
                            hideLoadingPop();
                            showMessage(s);
                        });
                    }
                }
        );
    }

    /**
     * Sends the collected imageList URLs for merging, and an import starts only when a non-empty
     * PDF path comes back.
     */
    private void mergePdfFiles() {
        // 将已上传图片合并生成 PDF
        UploadService.INSTANCE.mergePdfFiles(patientRecord.getModuleId(),
                imageList, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String filePath) {
                        // An empty path skips the import, and only the log line runs.
                        if (!filePath.isEmpty()) {
                            startPdfImport(filePath);
                        }

                        Timber.d("mergePdfFiles success");
                    }

                    @Override
                    public void onFailure(String s) {
                        Timber.d("mergePdfFiles fail: %s", s);
                        // The failure is shown on the UI thread; the loading popup is not touched
                        // here.
                        runOnUiThread(() -> showMessage(s));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mGlobalSetting is set only once openMain has run, hence the null check.
        if (mGlobalSetting != null) {
            mGlobalSetting.onDestroy();
        }
        if (sseManager != null) {
            // sseManager is a shared instance, so this screen's observers are removed explicitly.
            sseManager.getMessageUpdate().removeObservers(this);
            sseManager.getTaskStatusChange().removeObservers(this);
        }
    }

    /**
     * 初始化图片选择器
     */
    private void setupPhotoView() {
        // 设置最大图片、视频、音频的数量
        mBinding.gridView.setMaxMediaCount(
                null,
                MAX_IMAGE_SELECTABLE,
                MAX_VIDEO_SELECTABLE,
                MAX_AUDIO_SELECTABLE
        );
        // 设置监听者
        mBinding.gridView.setGridViewListener(new GridViewListener() {
            @Override
            public void onItemAdd(View view, GridMedia Media, int aImageMax, int aVideoMax, int aAudioMax) {
                // Without consent the picker is not opened now; the continuation opens it with the
                // same remaining limits.
                if (!AIConsentManager.isGranted(PatientAIPhotoFillingActivity.this)) {
                    AIConsentManager.requireConsent(PatientAIPhotoFillingActivity.this,
                            () -> openMain(aImageMax, aVideoMax, aAudioMax));
                    return;
                }
                openMain(aImageMax, aVideoMax, aAudioMax);
            }

            // Previews the full grid list starting at the clicked item's position, using the
            // mGlobalSetting from an earlier openMain.
            @Override
            public void onItemClick(View view, GridMedia Media) {
                // 打开预览界面
                mGlobalSetting.openPreviewData(PatientAIPhotoFillingActivity.this, requestLauncherGrid, mBinding.gridView.getAllData(), mBinding.gridView.getAllData().indexOf(Media), mBinding.gridView.isOperation());
            }

            @Override
            public void onItemStartUploading(GridMedia media, GridAdapter.PhotoViewHolder holder) {
                Timber.d("media path ready");
            }

            @Override
            public void onItemClose(GridMedia Media) {
                // 清理掉对应的定时器
                MyTask task = timers.get(Media);
                // The timer for the closed item, if one exists, is cancelled and then dropped from
                // the map.
                if (task != null) {
                    task.cancel();
                    // 从 HashMap 中移除已取消的任务
                    timers.remove(Media);
                }
            }

            // Returning false blocks downloads for every item.
            @Override
            public boolean onItemStartDownload(View view, GridMedia Media, int position) {
                // 返回true为允许下载，false禁止下载
                return false;
            }
        });
    }

    /**
     * 返回图片选择使用的 GridView
     */
    @Override
    protected GridView getGridView() {
        // Gives the album base class the grid that selection results go into.
        return mBinding.gridView;
    }

    /**
     * 打开相册/相机选择
     */
    @Override
    protected void openMain(int imageMax, int videoMax, int audioMax) {
        // 初始化相机配置
        CameraSetting cameraSetting = new CameraSetting();
        // The camera may capture any type while the album offers only images. The limits below
        // combine the fixed caps with the remaining counts passed in by the grid.
        cameraSetting
                .mimeTypeSet(MimeType.ofAll()); // 拍摄类型。拍摄图片、拍摄视频或拍摄全类型

        // 初始化相册规则
        AlbumSetting albumSetting = new AlbumSetting(false)
                // 相册中只选择图片
                .mimeTypeSet(MimeType.ofImage())
                // true:选中后显示数字;false:选中后显示对号
                .countable(true)
                // gif 大小过滤器
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                // 显示原图复选框
                .originalEnable(true)
                // 原始大小，最大10M
                .maxOriginalSize(10);

        // 初始化相册配置
        mGlobalSetting = MultiMediaSetting.from(this)
                // 选择类型
                .choose(MimeType.ofAll());// 全集
        // 相机
        mGlobalSetting.cameraSetting(cameraSetting);

        // 相册
        mGlobalSetting.albumSetting(albumSetting);

        // 相册or相机
        mGlobalSetting
                .imageEngine(new Glide4Engine())
                // 单独设置图片、视频、音频的最大数量
                .maxSelectablePerMediaType(
                        null,
                        MAX_IMAGE_SELECTABLE,
                        MAX_VIDEO_SELECTABLE,
                        MAX_AUDIO_SELECTABLE,
                        imageMax,
                        videoMax,
                        audioMax
                )
                .forResult(requestLauncherACR);
    }
}
