/*
 * Shows a patient's PACS imaging studies and lets the user page through the frames of a downloaded
 * DICOM series. Two spinners choose modality and time range, and their selection listeners call
 * initData, which queries the study list and fills the first list. Tapping a study queries its
 * series, requests one thumbnail per series, and polls through refreshRunnable until every pending
 * request has answered before filling the horizontal strip. Tapping a series downloads each
 * instance into the patient's folder and passes the written paths to loadDicomFromFile. showFrame
 * then draws one frame at a time, driven by the seek bar and by horizontal drags on the image,
 * while step records which of the two screens is visible.
 */
package com.norlalor.activity.patient;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norlalor.adapter.patient.PatientDicomAdapter;
import com.norlalor.adapter.patient.PatientDicomSeriesAdapter;
import com.norlalor.api.ApiCallback;
import com.norlalor.api.download.DownloadService;
import com.norlalor.api.pacs.PacsService;
import com.norlalor.base.BaseActivity;
import com.norlalor.model.DiseaseRecord;
import com.norlalor.model.PatientDicomInfo;
import com.norlalor.utils.AlwaysDarkScreen;
import com.norlalor.utils.DateUtils;
import com.norlalor.utils.IntentExtras;
import com.norlalor.utils.LoadDialogUtils;
import com.norlalor.utils.appFileUtils;
import com.norlalor.views.DicomViewer;
import com.garrivel.aiyiyun.R;
import com.garrivel.aiyiyun.databinding.ActivityPatientDicomBinding;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PatientDicomActivity extends BaseActivity implements AlwaysDarkScreen {
    private static final String TAG = "PatientDicomActivity";
    /**
     * Drag length, in touch pixels, that makes up one frame step: onScroll divides the horizontal
     * drag by it and truncates, so a 120 px drag falls in bucket 2.
     */
    protected final static float FLIP_DISTANCE = 50;
    private ActivityPatientDicomBinding binding;
    private Context context;
    private PatientDicomAdapter patientDicomAdapter;
    private DicomViewer dicomViewer;
    private List<DicomViewer> dicomViewers;
    private GestureDetector mDetector;
    /**
     * Frame on screen, from 0 to totalFrames - 1; the seek bar listener and onScroll both write
     * it.
     */
    private int currentIndex;
    /**
     * Frame count of the current view: the frames of the one open file, or the number of files
     * that opened when several were downloaded; showDefault sets it back to 0.
     */
    private int totalFrames;
    /**
     * Last drag bucket seen by onScroll; a frame only changes when the bucket differs from this
     * value.
     */
    private float scrollDistance;
    private List<PatientDicomInfo> currDicomList;
    private PatientDicomSeriesAdapter patientDicomSeriesAdapter;
    private DiseaseRecord patientRecord;
    /**
     * 0 while the study list and filters are visible, 1 while a study's series strip and image are
     * visible; the toolbar back button reads it.
     */
    private int step;
    private String patientDir;
    private PatientDicomInfo currPatientDicomInfo;
    private Handler handler;
    private String startTime;
    private String endTime;
    private String modality;
    private List<String> timeList;
    private List<String> typeList;
    /**
     * Guards both spinner listeners: initTimeList leaves it false, so the first selection callback
     * only sets it back to true and returns, and a later callback runs initData.
     */
    private boolean isRequestForDicomData;
    private String patientIndex;
    private Bitmap currentBitmap;
    private Dialog mDialog;


    public PatientDicomActivity() {
        step = 0;
        context = null;
        dicomViewer = null;
        dicomViewers = new ArrayList<>();
        currentIndex = 0;
        totalFrames = 0;
        scrollDistance = 0;
        // Created while the activity is constructed, so the runnables posted to it by the
        // thumbnail poll run on that thread's looper.
        handler = new Handler();
        startTime = null;
        endTime = null;
        modality = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPatientDicomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    /**
     * Reads the patient record from the intent, so patientIndex and the module id used by every
     * query come from it; getOpDir must run before any download writes under patientDir.
     */
    private void initView() {
        context = this;
        isRequestForDicomData = true;
        patientRecord = IntentExtras.getSerializableExtraSafe(getIntent(), "PATIENT_RECORD", DiseaseRecord.class);
        patientIndex = patientRecord.getPatientsIndex();
        binding.toolBar.setTitle(R.string.field_pacs_image);

        patientDicomAdapter = new PatientDicomAdapter(this);
        binding.rvReport.setAdapter(patientDicomAdapter);
        binding.rvReport.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Series tap: each SOP instance is resolved to a URL, downloaded and written to disk, and
        // only after every instance has answered are the collected paths loaded.
        patientDicomAdapter.setOnItemClickListener((view, position, item) -> {
            PatientDicomInfo patientDicomInfo = (PatientDicomInfo) item;
            currPatientDicomInfo = patientDicomInfo;
            // An empty or missing instance list shows the placeholder image instead of starting
            // requests whose counter could never reach its target.
            if (patientDicomInfo.sopInstanceUids == null || patientDicomInfo.sopInstanceUids.size() == 0) {
                Toast.makeText(this, getString(R.string.dicom_not_exist), Toast.LENGTH_LONG).show();
                showDefault();
                return;
            }

            // The first tap creates the loading dialog, and later taps reuse it by showing it
            // again; each branch that finishes the batch closes it.
            if (mDialog == null) {
                mDialog = LoadDialogUtils.createLoadingDialog(this, getString(R.string.loading));
            } else {
                mDialog.show();
            }
            List<String> paths = new ArrayList<>();

            // Each instance counts exactly once, whether its URL lookup, download or file write
            // fails or succeeds. With 3 instances and one failed lookup, the third answer triggers
            // the load with the 2 paths that were written.
            final int[] answeredCount = {0};
            for (String sopInstanceUid : patientDicomInfo.sopInstanceUids) {

                PacsService.INSTANCE.queryPacsSeriesUrl(patientRecord.getModuleId(), currPatientDicomInfo.studyInstanceUid, patientDicomInfo.seriesInstanceUid, sopInstanceUid, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        DownloadService.INSTANCE.downloadFile(patientRecord.getModuleId(), url, new ApiCallback<byte[]>() {
                            @Override
                            public void onSuccess(byte[] data) {

                                try {
                                    // Files go under patientDir, then the study UID twice, then
                                    // the SOP instance UID as the file name.
                                    String path = patientDir + File.separator + patientDicomInfo.studyInstanceUid + File.separator + patientDicomInfo.studyInstanceUid;
                                    File baseDir = new File(patientDir);
                                    File targetDir = new File(path);
                                    File targetFile = new File(path + File.separator + sopInstanceUid);
                                    // Canonical paths are compared so that a UID containing ".."
                                    // or a separator cannot place the file outside patientDir.
                                    if (!isWithinDirectory(baseDir, targetDir) || !isWithinDirectory(baseDir, targetFile)) {
                                        throw new IOException("DICOM file path outside patient directory");
                                    }
                                    if (!targetDir.exists()) {
                                        targetDir.mkdirs();
                                    }
                                    path = path + File.separator + sopInstanceUid;
                                    Files.write(Paths.get(path), data);
                                    // Paths are added in the order downloads finish, which becomes
                                    // the frame order when several files are loaded.
                                    paths.add(path);
                                } catch (Exception e) {
                                    Timber.e(e, "Failed to write DICOM file");
                                }

                                // Reached after a write failure too, so an unwritable file still
                                // counts toward completion.
                                answeredCount[0]++;
                                if (answeredCount[0] == patientDicomInfo.sopInstanceUids.size()) {
                                    LoadDialogUtils.closeDialog(mDialog);
                                    // View updates are posted to the UI thread because the
                                    // download callback's thread is not set by this code.
                                    runOnUiThread(() -> loadDicomFromFile(paths));
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                answeredCount[0]++;
                                if (answeredCount[0] == patientDicomInfo.sopInstanceUids.size()) {
                                    LoadDialogUtils.closeDialog(mDialog);
                                    runOnUiThread(() -> loadDicomFromFile(paths));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String err) {
                        // A failed URL lookup still counts toward the total so the dialog closes
                        // and any paths that were written are shown.
                        runOnUiThread(() -> Toast.makeText(context, getString(R.string.dicom_fetch_url_failed) + err, Toast.LENGTH_SHORT).show());

                        answeredCount[0]++;
                        if (answeredCount[0] == patientDicomInfo.sopInstanceUids.size()) {
                            LoadDialogUtils.closeDialog(mDialog);
                            runOnUiThread(() -> loadDicomFromFile(paths));
                        }
                    }
                });
            }

        });

        patientDicomSeriesAdapter = new PatientDicomSeriesAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.rvSeries.setLayoutManager(linearLayoutManager);
        binding.rvSeries.setItemAnimator(new DefaultItemAnimator());
        binding.rvSeries.setAdapter(patientDicomSeriesAdapter);

        // Study tap: switches to the detail screen, then queries the study's series and waits for
        // their thumbnails before filling the strip.
        patientDicomSeriesAdapter.setOnItemClickListener((view, position, item) -> {
            PatientDicomInfo patientDicomInfo = (PatientDicomInfo) item;
            step = 1;
            binding.rvSeries.setVisibility(View.GONE);
            binding.rvSelect.setVisibility(View.GONE);
            binding.rvReportDicom.setVisibility(View.VISIBLE);
            binding.rvReport.setVisibility(View.VISIBLE);

            if (mDialog == null) {
                mDialog = LoadDialogUtils.createLoadingDialog(this, getString(R.string.loading));
            } else {
                mDialog.show();
            }

            PacsService.INSTANCE.queryPacsSeries(patientRecord.getModuleId(), patientIndex, patientDicomInfo.studyInstanceUid, new ApiCallback<List<PatientDicomInfo>>() {
                @Override
                public void onSuccess(List<PatientDicomInfo> patientDicomInfoList) {
                    // A fresh list is assigned on every result, replacing the one refreshRunnable
                    // read during any earlier poll.
                    if (currDicomList == null) currDicomList = new ArrayList<>();
                    else {
                        currDicomList.clear();
                        currDicomList = new ArrayList<>();
                    }

                    synchronized (this) {
                        for (PatientDicomInfo patientDicomInfoItem : patientDicomInfoList) {
                            PatientDicomInfo newPatientDicomInfo = PatientDicomInfo.copy(patientDicomInfo, patientDicomInfoItem);
                            currDicomList.add(newPatientDicomInfo);
                            // Only series with instances request a thumbnail; each one clears
                            // isReady so the poll waits for its answer.
                            if (patientDicomInfoItem.sopInstanceUids != null && patientDicomInfoItem.sopInstanceUids.size() > 0) {
                                newPatientDicomInfo.isReady = false;
                                PacsService.INSTANCE.queryThumbnail(patientRecord.getModuleId(), newPatientDicomInfo.studyInstanceUid, newPatientDicomInfo.seriesInstanceUid, patientDicomInfoItem.sopInstanceUids.get(0), new ApiCallback<byte[]>() {
                                    @Override
                                    public void onSuccess(byte[] data) {
                                        try {
                                            newPatientDicomInfo.thumbImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                                        } catch (Exception e) {
                                            Timber.w(e, "Failed to decode thumbnail");
                                        }
                                        // Marked ready even when decoding throws, so one bad
                                        // thumbnail cannot hold the poll open.
                                        newPatientDicomInfo.isReady = true;
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        //封面生成失败，忽略
                                        newPatientDicomInfo.isReady = true;
                                    }
                                });
                            }
                        }
                        // Polling starts after all requests are issued; the dialog stays open
                        // until refreshRunnable finds every item ready.
                        handler.postDelayed(refreshRunnable, 100);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failed series query closes the dialog but leaves step at 1, with the
                    // detail screen showing.
                    LoadDialogUtils.closeDialog(mDialog);
                    Toast.makeText(context, getString(R.string.dicom_fetch_detail_failed) + error, Toast.LENGTH_SHORT).show();
                }
            });
        });

        getOpDir();

        initTimeList();

        initTypeList();

        // On the detail screen, back returns to the study list and filters without reloading them;
        // on the list, it finishes the activity.
        binding.toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 0) finish();
                else {
                    step = 0;
                    binding.rvSeries.setVisibility(View.VISIBLE);
                    binding.rvSelect.setVisibility(View.VISIBLE);
                    binding.rvReportDicom.setVisibility(View.GONE);
                    binding.rvReport.setVisibility(View.GONE);
                }
            }
        });

        // Touches on the image go to mDetector, whose onScroll steps through frames.
        binding.photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return PatientDicomActivity.this.mDetector.onTouchEvent(event);
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs when showFrame calls setProgress, which makes showFrame draw the same
                // frame a second time.
                currentIndex = progress;
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setGesture();
    }

    /**
     * Shows the loading dialog and requests the study list for the current filters; both callbacks
     * close the dialog.
     */
    private void initData() {

        if (mDialog == null) {
            mDialog = LoadDialogUtils.createLoadingDialog(this, getString(R.string.loading));
        } else {
            mDialog.show();
        }

        // Unset filters are sent as empty strings, which is how the "all" spinner entries reach
        // the query.
        PacsService.INSTANCE.queryPacsList(patientRecord.getModuleId(), patientIndex, modality == null ? "" : modality, startTime == null ? "" : startTime, endTime == null ? "" : endTime, new ApiCallback<List<PatientDicomInfo>>() {
            @Override
            public void onSuccess(List<PatientDicomInfo> patientDicomInfoList) {
                LoadDialogUtils.closeDialog(mDialog);
                showData(patientDicomInfoList);
            }

            @Override
            public void onFailure(String error) {
                LoadDialogUtils.closeDialog(mDialog);
                runOnUiThread(() -> Toast.makeText(PatientDicomActivity.this, getString(R.string.dicom_fetch_list_failed) + error, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void showData(List<PatientDicomInfo> patientDicomInfos) {
        runOnUiThread(() -> patientDicomSeriesAdapter.update(patientDicomInfos));
    }

    /**
     * A trailing separator is added before the prefix test so that base /app/p1 does not match
     * /app/p10/x; both sides are resolved with getCanonicalPath, which can throw IOException.
     */
    private static boolean isWithinDirectory(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Builds the per-patient folder from the app directory and patientIndex and creates it when
     * absent, so downloads have a parent directory.
     */
    private void getOpDir() {
        patientDir = appFileUtils.getAppDir(this) + File.separator + patientIndex;
        if (!new File(patientDir).exists()) {
            new File(patientDir).mkdirs();
        }
    }

    private void setGesture() {
        // 创建OnGestureListener来实现具体的手势操作
        GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };

        // 创建gestureDetector来绑定OnGestureListener
        GestureDetector gestureDetector = new GestureDetector(onGestureListener);

        mDetector = new GestureDetector(
                context,
                new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // Bucket of the total drag since the gesture started: moving 160 px left
                        // gives (160)/50 = 3.
                        int flipDistance = (int) ((e1.getX() - e2.getX()) / FLIP_DISTANCE);
                        // A stored bucket of 0 takes the current one, so the first scroll event
                        // sets the reference without moving a frame.
                        if (scrollDistance == 0) {
                            scrollDistance = flipDistance;
                        }

                        // Positive distanceX means the finger moved left since the last event,
                        // which steps back one frame each time the bucket changes.
                        if (distanceX > 0) {
                            if (currentIndex == 0) {
                                return true;
                            }
                            // Comparing buckets limits the change to one frame per FLIP_DISTANCE
                            // of drag, however many scroll events arrive.
                            if (scrollDistance != flipDistance) {
                                if (currentIndex > 0) {
                                    scrollDistance = flipDistance;
                                    currentIndex -= 1;
                                }
                            }
                            showFrame(currentIndex);
                        }
                        // Negative distanceX means the finger moved right, which steps forward
                        // while currentIndex is below totalFrames - 1.
                        if (distanceX < 0) {
                            if (currentIndex == totalFrames) {
                                return true;
                            }
                            if (scrollDistance != flipDistance) {
                                if (currentIndex < totalFrames - 1) {
                                    scrollDistance = flipDistance;
                                    currentIndex += 1;
                                }
                            }
                            showFrame(currentIndex);
                        }
                        // Returns false after any frame change and true only from the early-return
                        // branches above.
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }
                }

        );
    }

    /**
     * Resets the frame count, then either reads frames from one multi-frame file or treats each of
     * several files as a single frame.
     */
    private void loadDicomFromFile(List<String> paths) {
        totalFrames = 0;
        // Setting the maximum to 1 before loading keeps it valid while totalFrames is 0.
        binding.seekBar.setMax(1);
        if (paths.size() == 0) {
            showDefault();
            return;
        }
        // With one path the open viewer is kept in dicomViewer, and showFrame reads frames from it
        // by index.
        if (paths.size() == 1) {
            try {
                dicomViewers.clear();
                dicomViewer = new DicomViewer();
                dicomViewer.open(paths.get(0));
                totalFrames = dicomViewer.getNumberOfFrames();
                binding.seekBar.setMax(totalFrames - 1);
                if (totalFrames > 0) showFrame(0);
            } catch (Exception e) {
                showDefault();
            }
        } else {
            // Clearing dicomViewer makes showFrame read from the list instead; files that fail to
            // open are logged and dropped, so totalFrames counts only the files that opened.
            dicomViewer = null;
            dicomViewers.clear();
            for (String path : paths) {
                try {
                    DicomViewer dicomViewer = new DicomViewer();
                    dicomViewer.open(path);
                    dicomViewers.add(dicomViewer);
                } catch (Exception e) {
                    Timber.d("loadDicomFromFile: " + e.getMessage());
                }
            }
            totalFrames = dicomViewers.size();
            binding.seekBar.setMax(totalFrames - 1);
            if (totalFrames > 0) showFrame(0);
        }
    }

    /**
     * Indices at or past totalFrames show the placeholder; otherwise it takes the bitmap from the
     * single viewer or from frame 0 of the indexed file.
     */
    private void showFrame(int frame) {
        if (frame >= totalFrames) {
            showDefault();
            return;
        }
        Bitmap bitmap = null;
        if (dicomViewer != null) {
            bitmap = dicomViewer.getFrame(frame);
        } else if (dicomViewers.size() > 0 && dicomViewers.size() > frame) {
            bitmap = dicomViewers.get(frame).getFrame(0);
        }
        // A null bitmap leaves the previous image, seek position and label unchanged.
        if (bitmap == null) {
            return;
        }
        currentBitmap = bitmap;
        binding.seekBar.setProgress(frame);
        // The label shows a 1-based index, so frame 0 of 12 reads as 1 and 12.
        binding.txtFrames.setText(String.format(getString(R.string.dicom_image_blend_format), frame + 1, totalFrames));
        binding.photo.setImageBitmap(bitmap);
        binding.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Setting totalFrames to 0 makes every later showFrame call fall back here until
     * loadDicomFromFile runs again.
     */
    private void showDefault() {
        totalFrames = 0;
        binding.seekBar.setProgress(0);
        binding.txtFrames.setText(String.format(getString(R.string.dicom_image_blend_format), 0, totalFrames));
        binding.photo.setImageResource(R.drawable.icon_pacs);
        binding.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Position 0 is the "all images" entry; the others are modality codes that DicomTypeListener
     * sends unchanged.
     */
    private void initTypeList() {
        if (typeList == null) {
            typeList = new ArrayList<>();
            typeList.add(getString(R.string.dicom_all_images));
            typeList.add("MRI");
            typeList.add("CT");
            typeList.add("CR");
            typeList.add("DR");
            typeList.add("XA");
        }

        initSpinner(typeList, binding.spinnerType, 0);
    }

    /**
     * Position 0 means any time; positions 1 to 3 are passed to DateUtils.beforeAfterMonth to get
     * the start time.
     */
    private void initTimeList() {
        if (timeList == null) {
            timeList = new ArrayList<>();
            timeList.add(getString(R.string.dicom_all_time));
            timeList.add(getString(R.string.dicom_last_month));
            timeList.add(getString(R.string.dicom_last_3_months));
            timeList.add(getString(R.string.dicom_last_half_year));
        }

        initSpinner(timeList, binding.spinnerTime, 1);
        // Cleared here, after both spinners are set up, so the guard in the listeners takes effect
        // on their first callbacks.
        isRequestForDicomData = false;
    }

    /**
     * witchList 0 attaches the modality listener and any other value attaches the time listener;
     * both start on entry 0.
     */
    private void initSpinner(List<String> dataList, Spinner spinner, int witchList) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.item_dicom_type_selected, dataList);
        arrayAdapter.setDropDownViewResource(R.layout.item_dicom_normal);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(0);
        if (witchList == 0) {
            spinner.setOnItemSelectedListener(new DicomTypeListener());
        } else {
            spinner.setOnItemSelectedListener(new DicomTimeListener());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending thumbnail polls so refreshRunnable does not run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    class DicomTypeListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Entry 0 clears the modality filter; any other entry uses its label as the modality
            // code.
            if (position == 0) modality = null;
            else modality = typeList.get(position);
            if (!isRequestForDicomData) {
                isRequestForDicomData = true;
                return;
            }
            initData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class DicomTimeListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                startTime = null;
            } else {
                // The spinner position is the argument, so "last month" at position 1 passes 1.
                startTime = DateUtils.beforeAfterMonth(position);
            }
            if (!isRequestForDicomData) {
                isRequestForDicomData = true;
                return;
            }
            initData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Re-posts itself every 100 ms while any series has isReady false; once none does, it fills
     * the strip and closes the dialog.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {
                for (final PatientDicomInfo item : currDicomList) {
                    if (item.isReady == false) {
                        handler.postDelayed(this, 100);
                        return;
                    }
                }
                //update here,通知activity已完成封面获取
                patientDicomAdapter.update(currDicomList);
                LoadDialogUtils.closeDialog(mDialog);
                // Drops any copy of this runnable that is still queued, so polling stops after
                // this update.
                handler.removeCallbacks(this);
            }
        }
    };

}
