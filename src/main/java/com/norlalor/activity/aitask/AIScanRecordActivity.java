/*
 * Shows a scan record's sections in a list, where each section is a titled group of media. From
 * here the user can add pictures to a section through the multimedia picker, change a section's
 * category on a separate list screen, delete sections, and go on to the AI prompt step. The
 * section list is copied once from the shared SectionManager. Category changes and deletions are
 * written back to it with setAndClearSections. Adding media is a two-step exchange: onItemAdd
 * records the target position and grid and opens the picker, then the media-selected callback
 * appends the picked items to that position and resets it to -1.
 */
package com.norlalor.activity.aitask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalor.adapter.SectionAdapter;
import com.norlalor.base.BaseAlbumActivity;
import com.norlalor.model.CDACategory;
import com.norlalor.model.CDAClassify;
import com.norlalor.model.DiseaseRecord;
import com.norlalor.model.Section;
import com.norlalor.utils.GifSizeFilter;
import com.norlalor.utils.Glide4Engine;
import com.norlalor.utils.IntentExtras;
import com.norlalor.utils.LastItemBottomSpaceDecoration;
import com.norlalor.utils.SectionManager;
import com.garrivel.aiyiyun.R;
import com.garrivel.aiyiyun.databinding.ActivityAiScanBinding;
import com.priromex.common.entity.GridMedia;
import com.priromex.common.entity.LocalMedia;
import com.priromex.common.enums.MimeType;
import com.priromex.gridview.widget.GridView;
import com.priromex.multimedia.settings.AlbumSetting;
import com.priromex.multimedia.settings.CameraSetting;
import com.priromex.multimedia.settings.GlobalSetting;
import com.priromex.multimedia.settings.MultiMediaSetting;

import java.util.ArrayList;
import java.util.List;

public class AIScanRecordActivity extends BaseAlbumActivity {

    /**
     * Request code used when opening the category list; onActivityResult ignores results carrying
     * any other code.
     */
    private static final int REQUEST_CODE_SELECT_DOCUMENT = 1001;

    private final String TAG = "AIPhotoFilling";
    private ActivityAiScanBinding mBinding;
    private List<Section> sections = new ArrayList<>();
    private SectionAdapter sectionAdapter;
    private DiseaseRecord patientRecord;
    /**
     * -1 means no add is pending. onItemAdd sets it to the tapped section, and onMediaSelected
     * clears it after appending.
     */
    private int currentActiveSectionPosition = -1;
    /**
     * The three per-type caps are passed, together with the section's current counts, to
     * maxSelectablePerMediaType in openMain.
     */
    private static final int MAX_AUDIO_PER_SECTION = 5;
    private static final int MAX_IMAGE_PER_SECTION = 17;
    private static final int MAX_VIDEO_PER_SECTION = 3;
    private String currentSessionId;
    /**
     * Set by onItemClose and reset to -1 in onMediaRemoved; -1 means no removal is pending.
     */
    private int currentRemoveSectionPosition = -1;
    /**
     * Grid of the section whose add button was tapped last; getGridView returns it before trying
     * its fallback.
     */
    private GridView currentActiveGridView = null;
    private CDACategory cdaCategoryItem; //当前的cda
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled; a cancelled or empty return
        // leaves every section unchanged.
        if (requestCode == REQUEST_CODE_SELECT_DOCUMENT && resultCode == RESULT_OK && data != null) {
            // 接收文档数据
            CDAClassify selectedDocument = IntentExtras.getSerializableExtraSafe(data, "SELECTED_DOCUMENT", CDAClassify.class);
            int sectionPosition = data.getIntExtra("SECTION_POSITION", -1);
            // The position comes back from the other screen, so it is checked against the current
            // list size. A missing document or an out-of-range position drops the result silently.
            if (selectedDocument != null && sectionPosition >= 0 && sectionPosition < sections.size()) {
                Section section = sections.get(sectionPosition);
                // When a DOCUMENT section is reassigned, the new classification takes over the old
                // title and time, so only the category itself changes.
                if (section.type == Section.SectionType.DOCUMENT) {
                    // 保留原有文档的标题和时间
                    selectedDocument.setDocumentTitle(section.getDocumentItem().getDocumentTitle());
                    selectedDocument.setDocumentTime(section.getDocumentItem().getDocumentTime());
                }
                section.dataObject = selectedDocument;
                // Only an UNKNOW section is promoted to DOCUMENT; a section of any other type
                // keeps its type but still gets the new document and title.
                if (section.getSectionType() == Section.SectionType.UNKNOW) {
                    section.type = Section.SectionType.DOCUMENT;
                }
                section.setTitle(selectedDocument.getDocumentName());
                sectionAdapter.notifyItemChanged(sectionPosition);
                // The whole local list is written back, so the Start button's check, which reads
                // the shared manager, sees the new category.
                SectionManager.INSTANCE.setAndClearSections(sections);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAiScanBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // 解析传递过来的数据
        parseIntent();

        // The adapter built next wraps this same local list, so later edits to it show in the
        // RecyclerView once the adapter is notified.
        sections.addAll(SectionManager.INSTANCE.getSections());

        // 初始化RecyclerView
        setupRecyclerView();

        // 设置标题
        mBinding.navigationBar.tvTitle.setText(getString(com.garrivel.aiyiyun.R.string.aisscan_record_activity_title));

        // 隐藏拍照按钮
        mBinding.btnTakePhoto.setVisibility(View.INVISIBLE);

        // 设置提示文本
        mBinding.tvContent.setText(getString(com.garrivel.aiyiyun.R.string.tip_click_title_reselect));

        // 设置开始AI处理按钮
        mBinding.btnStartAi.setOnClickListener(v -> {
            // 1. 检查 SectionManager.getSections() 中是否存在媒体不为空、类型为 UNKNOW 的 section
            List<Section> sections = SectionManager.INSTANCE.getSections();
            // Reads the shared manager's list, not the local copy. A section with media whose type
            // is still UNKNOW blocks navigation with a toast, while an empty UNKNOW section does
            // not. For example, [DOCUMENT with 2 images, UNKNOW with 0] proceeds, but [UNKNOW with
            // 1 image] is stopped.
            for (Section section : sections) {
                if (!section.getMediaList().isEmpty() && section.getSectionType() == Section.SectionType.UNKNOW) {
                    Toast.makeText(this, getString(R.string.toast_found_unknown_type), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // 2. 跳转到 AIPromptActivity
            Intent intent = new Intent(AIScanRecordActivity.this, AIPromptActivity.class);
            intent.putExtra("PATIENT_RECORD", patientRecord);
            startActivity(intent);
        });

        setOnMediaSelectedListener(new OnMediaSelectedListener() {
            @Override
            public void onMediaSelected(List<LocalMedia> data, GridView gridView, int requestLauncher) {
                // Each picked item is wrapped as a GridMedia and appended to the section recorded
                // by onItemAdd. If no add is pending, the picked items are ignored.
                if (currentActiveSectionPosition != -1 && sectionAdapter != null) {
                    // 添加选中的图片
                    for (LocalMedia localMedia : data) {
                        GridMedia gridMedia = new GridMedia(localMedia);

                        //  添加到当前激活的section的媒体列表
                        sections.get(currentActiveSectionPosition).getMediaList().add(gridMedia);
                    }
                    // 重置currentActiveSectionPosition
                    currentActiveSectionPosition = -1;
                }
            }

            @Override
            public void onMediaRemoved(List<LocalMedia> data, GridView gridView, int requestLauncher) {
                if (currentRemoveSectionPosition != -1 && sectionAdapter != null) {
                    // data holds the pictures kept in the preview; onItemClose has already removed
                    // the closed ones from the section's media list, so the list is left as it is.
                    // 重置currentRemoveSectionPosition
                    currentRemoveSectionPosition = -1;
                }
            }
        });
    }

    /**
     * Reads the patient record and CDA category; both stay null when the activity has no intent.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            patientRecord = IntentExtras.getSerializableExtraSafe(intent, "PATIENT_RECORD", DiseaseRecord.class);
            cdaCategoryItem = IntentExtras.getSerializableExtraSafe(intent, "CDA", CDACategory.class);
        }
    }

    private void setupRecyclerView() {
        // The adapter is given the same sections list object, so removals made here and the
        // adapter's item count stay in step.
        sectionAdapter = new SectionAdapter(
                this,
                false,
                sections,
                new SectionAdapter.OnGridViewInteractionListener() {
                    @Override
                    public void onItemAdd(GridView gv, int currentImageCount, int currentVideoCount, int currentAudioCount, int sectionPosition) {
                        // 记录当前要添加图片的section位置
                        currentActiveSectionPosition = sectionPosition;
                        // Remembering the grid lets getGridView return it while the picker is
                        // open. The section's current image, video and audio counts go to
                        // openMain, which passes them to the picker's per-type limits.
                        setCurrentActiveGridView(gv);
                        openMain(currentImageCount, currentVideoCount, currentAudioCount);
                    }

                    @Override
                    public void onItemClick(GridView gv, GridMedia gridMedia, int position) {
                        // Opens a preview of every item in this grid, starting at the tapped
                        // position.
                        MultiMediaSetting.from(AIScanRecordActivity.this)
                                .choose(MimeType.ofImage())
                                .openPreviewData(AIScanRecordActivity.this, requestLauncherGrid, gv.getAllData(), position, true);
                    }

                    @Override
                    public void onItemClose(GridMedia gridMedia, int sectionPosition) {
                        // 记录当前删除图片的section位置
                        currentRemoveSectionPosition = sectionPosition;
                    }

                    @Override
                    public void onSectionDelete(int sectionPosition) {
                        // The item is removed before notifyItemRemoved, so the adapter already
                        // reports the smaller count when told. Later positions shift down by one;
                        // for example, deleting 1 from [0, 1, 2] turns the old 2 into 1.
                        sections.remove(sectionPosition);
                        SectionManager.INSTANCE.getSections();
                        // 重新设置sections
                        SectionManager.INSTANCE.setAndClearSections(sections);
                        // 通知SectionAdapter数据有变化
                        sectionAdapter.notifyItemRemoved(sectionPosition);
                    }

                    @Override
                    public void onSectionTitleClick(int sectionPosition) {
                        // 点击section标题，跳转到 AIScanCategoryListActivity 进行分类选择
                        Section section = sections.get(sectionPosition);
                        // Only UNKNOW and DOCUMENT sections may be re-categorised; any other type
                        // just shows a toast.
                        if (section.getSectionType() == Section.SectionType.UNKNOW ||
                                section.getSectionType() == Section.SectionType.DOCUMENT) {
                            Intent intent = new Intent(AIScanRecordActivity.this, AIScanCategoryListActivity.class);
                            intent.putExtra("PATIENT_RECORD", patientRecord);
                            intent.putExtra("TYPE", "AI_SCAN");
                            // 传递当前点击的 section 位置
                            intent.putExtra("SECTION_POSITION", sectionPosition);
                            startActivityForResult(intent, REQUEST_CODE_SELECT_DOCUMENT);
                        } else {
                            Toast.makeText(AIScanRecordActivity.this, getString(com.garrivel.aiyiyun.R.string.toast_category_not_editable), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        // Adds bottom spacing after the last item only, with 100 passed to the decoration.
        mBinding.recyclerView.addItemDecoration(new LastItemBottomSpaceDecoration(100));
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(sectionAdapter);
    }

    private void setCurrentActiveGridView(GridView gv) {
        currentActiveGridView = gv;
    }
    @Override
    protected GridView getGridView() {
        // Fallback for when no add has happened yet: the grid of the item at adapter position 0.
        // It is used only if that item is laid out as a SectionAdapter.ViewHolder; otherwise the
        // method returns null.
        if (currentActiveGridView != null) {
            return currentActiveGridView;
        }
        // 如果没有当前激活的GridView，尝试从RecyclerView中获取第一个GridView
        if (!sections.isEmpty() && mBinding.recyclerView.getChildCount() > 0) {
            // 这种方式获取ViewHolder可能有问题，因为RecyclerView可能没有完全布局
            // 更好的方式是遍历可见的ViewHolder
            RecyclerView.ViewHolder viewHolder = mBinding.recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof SectionAdapter.ViewHolder) {
                return ((SectionAdapter.ViewHolder) viewHolder).gridView;
            }
        }
        return null;
    }
    @Override
    protected void openMain(int currentImageCount, int currentVideoCount, int currentAudioCount) {
        // The camera accepts every media type, while the album below shows images only. It filters
        // GIFs through GifSizeFilter with 320, 320 and 5 * 1024 * 1024 = 5,242,880.
        CameraSetting cameraSetting = new CameraSetting();
        // 切换成全类型的MimeType
        cameraSetting.mimeTypeSet(MimeType.ofAll());
        AlbumSetting albumSetting = new AlbumSetting(false)
                // 仅图片
                .mimeTypeSet(MimeType.ofImage())
                // 是否支持多选（单选|多选）
                .countable(true)
                // 过滤过大的GIF
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                // 是否原图
                .originalEnable(true)
                // 原图最大限制
                .maxOriginalSize(10);
        // The per-type caps and current counts are passed in the same order in which they are
        // declared: image, video, audio. The result is returned through requestLauncherACR.
        GlobalSetting globalSetting = MultiMediaSetting.from(this)
                .choose(MimeType.ofAll());
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.albumSetting(albumSetting);
        // 按媒体类型限制每个section最多可选数量
        globalSetting.imageEngine(new Glide4Engine())
                .defaultPosition(1)
                .maxSelectablePerMediaType(
                        null,
                        MAX_IMAGE_PER_SECTION,
                        MAX_VIDEO_PER_SECTION,
                        MAX_AUDIO_PER_SECTION,
                        currentImageCount,
                        currentVideoCount,
                        currentAudioCount
                )
                .forResult(requestLauncherACR);
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }

}
