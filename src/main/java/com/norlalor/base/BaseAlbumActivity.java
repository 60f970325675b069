/*
 * Routes the results of two activity launchers into the subclass's grid and an optional listener.
 * Both launchers feed onMediaResult, and the constant each one passes decides whether the returned
 * media are added to the grid or replace it as the set to keep. The same constant reaches the
 * listener as requestLauncher. Subclasses supply the grid and the code that opens the picker.
 */
package com.norlalor.base;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.priromex.common.entity.LocalMedia;
import com.priromex.gridview.widget.GridView;
import com.priromex.multimedia.settings.GlobalSetting;
import com.priromex.multimedia.settings.MultiMediaSetting;

import java.util.List;

/**
 * 拍照/相册页的基类：子类给出当前的 {@link #getGridView()} 和打开选择器的 {@link #openMain}；
 * 选择器结果（{@link #requestLauncherACR}）加入网格，预览结果（{@link #requestLauncherGrid}）只保留留下的图片。
 */
public abstract class BaseAlbumActivity extends AyyBaseActivity {
    /**
     * These values reach OnMediaSelectedListener as requestLauncher: 0 for picker results and 1
     * for preview results.
     */
    private static final int LAUNCHER_ACR = 0;
    private static final int LAUNCHER_GRID = 1;

    protected GlobalSetting mGlobalSetting;
    private OnMediaSelectedListener onMediaSelectedListener;

    /** 相册/拍照返回：新选的图片加入当前网格 */
    protected final ActivityResultLauncher<Intent> requestLauncherACR = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onMediaResult(result, LAUNCHER_ACR));

    /** 预览返回：网格只保留预览中留下的图片 */
    protected final ActivityResultLauncher<Intent> requestLauncherGrid = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onMediaResult(result, LAUNCHER_GRID));

    /** 选择器结果要放入的网格；没有时返回 null */
    protected abstract GridView getGridView();

    /** 打开选择器，参数为网格中已有的图片/视频/音频数 */
    protected abstract void openMain(int currentImageCount, int currentVideoCount, int currentAudioCount);

    public void setOnMediaSelectedListener(OnMediaSelectedListener listener) {
        onMediaSelectedListener = listener;
    }

    private void onMediaResult(ActivityResult result, int launcher) {
        // Cancelled or failed returns change nothing and notify no listener.
        if (result.getResultCode() != RESULT_OK) return;
        List<LocalMedia> media = MultiMediaSetting.obtainLocalMediaResult(result.getData());
        GridView gridView = getGridView();
        if (launcher == LAUNCHER_ACR) {
            // The listener is still called when there is no grid, and it receives null for it.
            if (gridView != null) gridView.addMedia(media);
            if (onMediaSelectedListener != null) onMediaSelectedListener.onMediaSelected(media, gridView, launcher);
        } else {
            if (gridView != null) gridView.retainMedia(media);
            if (onMediaSelectedListener != null) onMediaSelectedListener.onMediaRemoved(media, gridView, launcher);
        }
    }

    /** 选择器结果的回调：新选的图片，或预览后留下的图片 */
    public interface OnMediaSelectedListener {
        void onMediaSelected(List<LocalMedia> data, GridView gridView, int requestLauncher);

        void onMediaRemoved(List<LocalMedia> data, GridView gridView, int requestLauncher);
    }
}
