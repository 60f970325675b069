/*
 * Holds one group of grid media: a title, per-kind image, video and audio limits, the media list
 * and a payload whose meaning follows SectionType. The group's upload status, PDF key and error
 * message are only stored here and set by callers, while a path-to-media map links each uploaded
 * path back to its grid item.
 */
package com.norlalor.model;

import com.priromex.common.entity.GridMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Section {
    public enum SectionType{
        UNKNOW,
        ALL,
        CATEGORY,
        DOCUMENT
    }

    /**
     * 宫格类所属组的状态
     */
    public enum GroupState {
        DRAFT,
        UPLOADING,
        MERGING,
        READY,
        FAILED
    }

    public SectionType type;
    private String title;
    /**
     * Starts as an empty list; getMediaList returns this live list and setMediaList replaces the
     * reference.
     */
    private List<GridMedia> mediaList = new ArrayList<>();
    private int maxImageCount;
    private int maxVideoCount;
    private int maxAudioCount;

    /**
     * 宫格是否可编辑
     */
    private boolean gridEditable = false;

    private String statusText;
    /**
     * 宫格类所属组的状态
     */
    private GroupState groupState = GroupState.DRAFT;

    /**
     * 暂存组内PDF Key
     */
    private String pdfKey;

    /**
     * 暂存组内错误信息
     */
    private String errorMessage;

    /**
     * 分组关联的数据对象（类别或文档）
     */
    public Object dataObject;


    /**
     * 构建分组——需要传递类别信息
     */
    public Section(String title, int maxImageCount, int maxVideoCount, int maxAudioCount, SectionType type, Object data) {
        // Values are stored as given with no limit checked, and data must match type for the typed
        // getters below to cast.
        this.title = title;
        this.maxImageCount = maxImageCount;
        this.maxVideoCount = maxVideoCount;
        this.maxAudioCount = maxAudioCount;
        this.type = type;
        this.dataObject = data;
    }

    public Section.SectionType getSectionType() {
        return this.type;
    }

    /**
     * Returns null for any other type; a CATEGORY section whose dataObject is not a CDACategory
     * throws ClassCastException.
     */
    public  CDACategory getCategoryItem(){
        if(this.type == SectionType.CATEGORY){
            return (CDACategory) dataObject;
        }else{
            return  null;
        }
    }

    /**
     * Same rule as getCategoryItem, for DOCUMENT sections and CDAClassify.
     */
    public CDAClassify getDocumentItem(){
        if(this.type==SectionType.DOCUMENT){
            return (CDAClassify) dataObject;
        }else{
            return  null;
        }
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public int getMaxImageCount() { return maxImageCount; }
    public int getMaxVideoCount() { return maxVideoCount; }
    public int getMaxAudioCount() { return maxAudioCount; }

    public List<GridMedia> getMediaList() { return mediaList; }
    public void setMediaList(List<GridMedia> mediaList) {
        this.mediaList = mediaList;
    }

    /** 上传路径 -> GridMedia 映射 */
    public final Map<String, GridMedia> uploadedPathToMediaMap = new HashMap<>();

    /**
     * A null key or item is ignored; a repeated key replaces the earlier item.
     */
    public void registerUploadedPath(String key, GridMedia item) {
        if (key != null && item != null) {
            uploadedPathToMediaMap.put(key, item);
        }
    }

    /**
     * Returns null when the path was never registered or the mappings were cleared.
     */
    public GridMedia getMediaByUploadedPath(String key) {
        return uploadedPathToMediaMap.get(key);
    }

    /**
     * Empties the path mappings only; mediaList is unchanged.
     */
    public void clearUploadedMappings() {
        uploadedPathToMediaMap.clear();
    }

    /**
     * 宫格是否可编辑
     */
    public boolean  isGridEditable(){
        return gridEditable;
    }
    public void setGridEditable(boolean canDelete){
        this.gridEditable = canDelete;
    }

    //组状态文案
    public String getStatusText() { return statusText; }
    public void setStatusText(String statusText) { this.statusText = statusText; }

    //组状态
    public GroupState getGroupState() { return groupState; }
    public void setGroupState(GroupState groupState) { this.groupState = groupState; }

    //组内 PDF Key
    public String getPdfKey() { return pdfKey; }
    public void setPdfKey(String pdfKey) { this.pdfKey = pdfKey; }

    //失败原因
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
