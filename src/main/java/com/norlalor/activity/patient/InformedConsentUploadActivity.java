/*
 * First step of uploading an informed-consent form. The patient record arrives as the
 * PATIENT_RECORD extra, and the user attaches one image through the grid's add button or the
 * floating take-photo tab. Both routes call openMain, which builds a new GlobalSetting, stores it
 * in mMGlobalSetting-free form as mGlobalSetting, and launches the picker; onItemClick previews
 * through that stored setting, and onDestroy releases it. Tapping lySingle passes the record and
 * the first item's absolute path to InformedConsentUploadStepTwoActivity, then closes this screen.
 */
package com.norlalor.activity.patient;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norlalor.base.BaseAlbumActivity;
import com.norlalor.model.DiseaseRecord;
import com.norlalor.utils.GifSizeFilter;
import com.norlalor.utils.Glide4Engine;
import com.norlalor.utils.IntentExtras;
import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;
import com.garrivel.aiyiyun.databinding.ActivityInformedUploadBinding;
import com.priromex.common.entity.GridMedia;
import com.priromex.common.enums.MimeType;
import com.priromex.gridview.apapter.GridAdapter;
import com.priromex.gridview.listener.GridViewListener;
import com.priromex.gridview.widget.GridView;
import com.priromex.multimedia.settings.AlbumSetting;
import com.priromex.multimedia.settings.CameraSetting;
import com.priromex.multimedia.settings.GlobalSetting;
import com.priromex.multimedia.settings.MultiMediaSetting;

import java.util.Calendar;
import java.util.List;

public class InformedConsentUploadActivity extends BaseAlbumActivity {
    private final String TAG = "INFORMED";
    private ActivityInformedUploadBinding mBinding;
    /**
     * The image, video and audio caps are all 1 and are passed both to the grid in setupPhotoView
     * and to the picker in openMain, so the two apply the same limit.
     */
    private final Integer MAX_IMAGE_SELECTABLE = 1;
    private final Integer MAX_VIDEO_SELECTABLE = MAX_IMAGE_SELECTABLE;
    private final Integer MAX_AUDIO_SELECTABLE = MAX_VIDEO_SELECTABLE;
    private DiseaseRecord patientRecord;
    private String informedTime = "";

    GlobalSetting mGlobalSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityInformedUploadBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // 标题
        mBinding.navigationBar.tvTitle.setText(getString(R.string.activity_informed_consent_upload_title));
        // 步骤二内容
        mBinding.lySelect.setVisibility(View.GONE);
        // Step two reuses this layout, so each step hides the other step's controls. Here the date
        // row and input area are hidden, while step two hides lyAdd, gridView and lySingle.
        mBinding.lyInput.setVisibility(View.GONE);
        // 获取当前填报
        Intent intent = getIntent();
        // patientRecord is set only when the extra exists and reads back as a non-null
        // DiseaseRecord; otherwise it keeps its default of null.
        if (intent != null && intent.hasExtra("PATIENT_RECORD")) {
            DiseaseRecord record = IntentExtras.getSerializableExtraSafe(intent, "PATIENT_RECORD", DiseaseRecord.class);
            if (record != null) {
                patientRecord = record;
            }
        }
        // 选择时间
        mBinding.lySelect.setOnClickListener(v -> {
            // 创建日历实例
            final Calendar calendar = Calendar.getInstance();

            // 获取年、月、日
            int year = calendar.get(Calendar.YEAR);
            // The dialog opens on today's date, read from a fresh Calendar on every click.
            int month = calendar.get(Calendar.MONTH); // 月份从0开始
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // 创建日期选择对话框
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    InformedConsentUploadActivity.this,
                    (view, year1, monthOfYear, dayOfMonth) -> {
                        // 用户选择日期后的回调
                        // 格式化日期，例如 yyyy-MM-dd
                        String formattedDate = String.format("%04d-%02d-%02d 00:00:00", year1, monthOfYear + 1, dayOfMonth);
                        // The value is stored as text with a fixed 00:00:00 time. Because
                        // monthOfYear is zero-based, the +1 turns index 2 with day 5 into
                        // "-03-05".
                        informedTime = formattedDate;
                        mBinding.tvContent.setText(formattedDate);
                    },
                    year, month, day);

            // 显示对话框
            datePickerDialog.show();
        });
        // 步骤一 - 悬浮按钮
        setupFloatBar();
        // 步骤一 - 图片上传控件
        setupPhotoView();
    }

    /**
     * The floating bar has a single take-photo tab, so position is always 0 and is ignored.
     * lySingle acts as the "next" button.
     */
    private void setupFloatBar() {
        List<FlexibleFloatingTabBar.TabItem> tabItemList = List.of(
                new FlexibleFloatingTabBar.TabItem(getString(R.string.tab_take_photo), R.drawable.ic_take_photo)
        );
        mBinding.floatingTabBar.setTabs(tabItemList, 0);
        mBinding.floatingTabBar.setOnTabSelectedListener(new FlexibleFloatingTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The picker opens from the tab only while nothing is attached, so all three
                // current counts are 0. Once an image is in the grid, tapping the tab does
                // nothing.
                if (mBinding.gridView.getAllData().isEmpty()) {
                    // 开启主页面
                    openMain(0, 0, 0);
                }
            }
        });
        // 下一步，拉起上传页面
        mBinding.lySingle.setOnClickListener(v -> {
            List<GridMedia> gridMedias = mBinding.gridView.getAllData();
            if (gridMedias.isEmpty()) {
                Toast.makeText(this, getString(R.string.toast_please_select_informed_image), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first grid item is sent on; with a cap of one per type it is the only
            // image.
            GridMedia gridMedia = gridMedias.get(0);
            String localPath = gridMedia.getAbsolutePath();
            // The patient index is only checked here and is not sent on separately. Step two reads
            // it again from the same record.
            String patientIndex = patientRecord.getPatientsIndex();
            if (patientIndex == null) {
                Toast.makeText(this, "patientIndex is null", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, InformedConsentUploadStepTwoActivity.class);
            intent.putExtra("PATIENT_RECORD", patientRecord);
            intent.putExtra("LOCAL_IMAGE_PATH", localPath);
            startActivity(intent);
            // This step closes once step two starts, so backing out of step two does not return to
            // this picker.
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mGlobalSetting stays null until openMain has run at least once.
        if (mGlobalSetting != null) {
            mGlobalSetting.onDestroy();
        }
    }

    private void setupPhotoView() {
        // 只能上传一张图
        mBinding.gridView.setMaxMediaCount(null, MAX_IMAGE_SELECTABLE, MAX_VIDEO_SELECTABLE, MAX_AUDIO_SELECTABLE);
        mBinding.gridView.setGridViewListener(new GridViewListener() {
            @Override
            public void onItemStartUploading(GridMedia gridMedia, GridAdapter.PhotoViewHolder photoViewHolder) {

            }

            @Override
            public void onItemClick(View v, GridMedia gridMedia) {
                // Preview opens on the full grid list at the tapped item's index, using the
                // GlobalSetting from the most recent openMain call.
                mGlobalSetting.openPreviewData(InformedConsentUploadActivity.this, requestLauncherGrid, mBinding.gridView.getAllData(), mBinding.gridView.getAllData().indexOf(gridMedia), mBinding.gridView.isOperation());
            }

            @Override
            public void onItemAdd(View v, GridMedia gridMedia, int imageSelectedCount, int videoSelectedCount, int audioSelectedCount) {
                // The grid supplies its current per-type counts, so the picker receives both the
                // caps and what is already selected.
                openMain(imageSelectedCount, videoSelectedCount, audioSelectedCount);
            }

            @Override
            public boolean onItemStartDownload(View v, GridMedia gridMedia, int status) {
                return false;
            }

            @Override
            public void onItemClose(GridMedia gridMedia) {

            }
        });

    }

    @Override
    protected GridView getGridView() {
        return mBinding.gridView;
    }

    @Override
    protected void openMain(int currentImageSelectedCount, int currentVideoSelectedCount, int currentAudioSelectedCount) {
        // The camera accepts every MIME type, but the album is limited to images.
        CameraSetting c = new CameraSetting();
        c.mimeTypeSet(MimeType.ofAll());
        AlbumSetting a = new AlbumSetting(false).mimeTypeSet(MimeType.ofImage())
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .originalEnable(true).maxOriginalSize(10);
        // Each call replaces mGlobalSetting with a new instance built from this activity.
        mGlobalSetting = MultiMediaSetting.from(InformedConsentUploadActivity.this)
                .choose(MimeType.ofAll());
        mGlobalSetting.cameraSetting(c);
        mGlobalSetting.albumSetting(a);
        mGlobalSetting
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(null,
                        MAX_IMAGE_SELECTABLE,
                        MAX_VIDEO_SELECTABLE,
                        MAX_AUDIO_SELECTABLE,
                        currentImageSelectedCount,
                        currentVideoSelectedCount,
                        currentAudioSelectedCount)
                .forResult(requestLauncherACR);
    }
}
