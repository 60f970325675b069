/*
 * Second step of the informed-consent upload. It receives the patient record and the local image
 * path from step one, then lets the user pick the consent date and fill in the signer. The upload
 * tab runs two chained calls. UploadService first uploads the image under "consent" with the
 * record's module id. Only when that succeeds does ConsentService send the patient index, module
 * id, returned image path, chosen time and signer text. Every callback shows its toast through
 * runOnUiThread, and the screen closes only after the consent call succeeds.
 */
package com.norlalor.activity.patient;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norlalor.api.ApiCallback;
import com.norlalor.api.consent.ConsentService;
import com.norlalor.api.upload.UploadService;
import com.norlalor.base.BaseAlbumActivity;
import com.norlalor.model.DiseaseRecord;
import com.norlalor.model.PmConsent;
import com.norlalor.utils.IntentExtras;
import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;
import com.garrivel.aiyiyun.databinding.ActivityInformedUploadBinding;
import com.priromex.gridview.widget.GridView;
import com.priromex.multimedia.settings.GlobalSetting;

import java.util.Calendar;
import java.util.List;

public class InformedConsentUploadStepTwoActivity extends BaseAlbumActivity {
    private final String TAG = "INFORMED";
    private ActivityInformedUploadBinding mBinding;
    /**
     * localImagePath stays empty when the LOCAL_IMAGE_PATH extra is absent, and it is sent to the
     * upload service as-is.
     */
    private String localImagePath = "";
    private final Integer MAX_IMAGE_SELECTABLE = 1;
    private final Integer MAX_VIDEO_SELECTABLE = MAX_IMAGE_SELECTABLE;
    private final Integer MAX_AUDIO_SELECTABLE = MAX_VIDEO_SELECTABLE;
    private DiseaseRecord patientRecord;
    /**
     * informedTime is empty until a date is picked, and the upload tab refuses to start while it
     * is blank.
     */
    private String informedTime = "";

    GlobalSetting mGlobalSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityInformedUploadBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // 标题
        mBinding.navigationBar.tvTitle.setText(getString(R.string.activity_informed_consent_upload_title));
        // 步骤一内容
        mBinding.lyAdd.setVisibility(View.GONE);
        // Step one's picking controls are hidden. The grid still exists because getGridView
        // returns it to the base class.
        mBinding.gridView.setVisibility(View.GONE);
        mBinding.lySingle.setVisibility(View.GONE);
        // 获取当前填报
        Intent intent = getIntent();
        // The record is read the same way as in step one; a missing or unreadable extra leaves
        // patientRecord null.
        if (intent != null) {
            if (intent.hasExtra("PATIENT_RECORD")) {
                DiseaseRecord record = IntentExtras.getSerializableExtraSafe(intent, "PATIENT_RECORD", DiseaseRecord.class);
                if (record != null) {
                    patientRecord = record;
                }
            }
            if (intent.hasExtra("LOCAL_IMAGE_PATH")) {
                localImagePath = intent.getStringExtra("LOCAL_IMAGE_PATH");
            }
        }
        // 选择时间
        mBinding.lySelect.setOnClickListener(v -> {
            // 创建日历实例
            final Calendar calendar = Calendar.getInstance();

            // 获取年、月、日
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH); // 月份从0开始
            // The picker starts on the current date, read fresh on each click.
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // 创建日期选择对话框
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    InformedConsentUploadStepTwoActivity.this,
                    (view, year1, monthOfYear, dayOfMonth) -> {
                        // 用户选择日期后的回调
                        // 格式化日期，例如 yyyy-MM-dd
                        String formattedDate = String.format("%04d-%02d-%02d 00:00:00", year1, monthOfYear + 1, dayOfMonth);
                        // The date is formatted the same way as in step one: day 5 of month index
                        // 2 is written as "-03-05 00:00:00". The later isBlank check relies on
                        // this value.
                        informedTime = formattedDate;
                        mBinding.tvContent.setText(formattedDate);
                    },
                    year, month, day);

            // 显示对话框
            datePickerDialog.show();
        });
        // 步骤二 - 悬浮按钮
        setupFloatBar();
    }

    private void setupFloatBar() {
        List<FlexibleFloatingTabBar.TabItem> tabItemList = List.of(
                new FlexibleFloatingTabBar.TabItem(getString(R.string.tab_upload), R.drawable.ic_upload));
        mBinding.floatingTabBar.setTabs(tabItemList, 0);
        // The checks run in this order: a null patient index first, then a missing date. Each
        // failure shows a toast and returns before any network call.
        mBinding.floatingTabBar.setOnTabSelectedListener(new FlexibleFloatingTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // 拿到patientIndex和moduleId，开始上传图片，然后上传PmConsent
                String patientIndex = patientRecord.getPatientsIndex();
                // moduleId is not checked and is passed to both the image upload and the consent
                // call.
                String moduleId = patientRecord.getModuleId();
                if (patientIndex == null) {
                    Toast.makeText(InformedConsentUploadStepTwoActivity.this, "patientIndex is null", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (informedTime.isBlank()) {
                    Toast.makeText(InformedConsentUploadStepTwoActivity.this, getString(R.string.toast_please_select_informed_time), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The image upload must come first because its onSuccess provides the server image
                // path stored in the consent. The signer text is read from edSigner only when that
                // upload succeeds, not when the tab is tapped.
                UploadService.INSTANCE.uploadImage(moduleId, localImagePath, "consent", new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String imagePath) {
                        // 上传知情同意书信息
                        ConsentService.INSTANCE.uploadInformedConsent(patientIndex, moduleId, imagePath, informedTime,
                                mBinding.edSigner.getText().toString(),
                                new ApiCallback<PmConsent>() {
                                    @Override
                                    public void onSuccess(PmConsent pmConsent) {
                                        // The toast and finish() both run inside runOnUiThread, so
                                        // they happen on the main thread whichever thread delivers
                                        // the callback.
                                        runOnUiThread(() -> {
                                            Toast.makeText(
                                                    InformedConsentUploadStepTwoActivity.this,
                                                    getString(R.string.toast_upload_success),
                                                    Toast.LENGTH_SHORT).show();
                                            // The activity closes only on this success path; every
                                            // failure path leaves the screen open so the user can
                                            // tap upload again.
                                            finish();
                                        });
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        // The server's error message is inserted into the
                                        // toast_upload_failed_colon_path resource string.
                                        runOnUiThread(() ->
                                                Toast.makeText(
                                                        InformedConsentUploadStepTwoActivity.this,
                                                        getString(R.string.toast_upload_failed_colon_path, errorMessage),
                                                        Toast.LENGTH_LONG
                                                ).show()
                                        );
                                    }

                                    @Override
                                    public void onLoginTimeout() {
                                        // An expired login only shows a toast; the screen stays
                                        // open.
                                        runOnUiThread(() ->
                                                Toast.makeText(
                                                        InformedConsentUploadStepTwoActivity.this,
                                                        getString(R.string.toast_login_expired_please_relogin),
                                                        Toast.LENGTH_SHORT
                                                ).show()
                                        );
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed image upload ends the chain here, so no consent record is sent.
                        runOnUiThread(() -> {
                            Toast.makeText(
                                    InformedConsentUploadStepTwoActivity.this,
                                    getString(R.string.toast_image_upload_failed_colon, errorMessage),
                                    Toast.LENGTH_LONG
                            ).show();
                        });
                    }
                });
            }
        });

        mBinding.lySingle.setOnClickListener(v -> {

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected GridView getGridView() {
        // The base class's grid hook is satisfied with a grid that stays hidden in this step.
        return mBinding.gridView;
    }

    @Override
    protected void openMain(int currentImageSelectedCount, int currentVideoSelectedCount, int currentAudioSelectedCount) {

    }
}
