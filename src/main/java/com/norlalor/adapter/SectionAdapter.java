/*
 * Shows a list of sections, each with a title, an optional subtitle, a delete icon and a media
 * grid, and passes the user's actions to one OnGridViewInteractionListener. onBindViewHolder uses
 * the isOperation flag to decide what to show, loads the section's media limits and media list
 * into its GridView, and sets fresh click and grid callbacks each time a row is bound. The
 * sections list is shared with the caller through getSections. When a grid item is closed, the
 * matching media is removed from that same list before the listener is told.
 */
package com.norlalor.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalor.model.Section;
import com.garrivel.aiyiyun.R;
import com.priromex.common.entity.GridMedia;
import com.priromex.gridview.apapter.GridAdapter;
import com.priromex.gridview.listener.GridViewListener;
import com.priromex.gridview.widget.GridView;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {
    private Context context;
    private List<Section> sections;
    /**
     * Optional: every callback checks it for null, so with no listener the row's clicks and grid
     * events change nothing beyond the media removal in onItemClose.
     */
    private OnGridViewInteractionListener listener;
    /**
     * When true, every row shows only an editable grid, with title, subtitle and delete icon
     * hidden. When false, each section's own isGridEditable flag decides.
     */
    private boolean isOperation;

    public SectionAdapter(Context context, boolean isOperation, List<Section> sections, OnGridViewInteractionListener listener) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
        this.isOperation = isOperation;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定 ViewHolder 时，使用 holder.getBindingAdapterPosition() 动态获取最新的索引
     * 并将其传递给 Activity 的回调方法。
     */
    private int resolvePosition(ViewHolder holder, int fallbackPosition) {
        // Callbacks run some time after binding, when rows may have moved. The holder's current
        // binding position is preferred, and the position captured at bind time is used only when
        // the holder reports NO_POSITION, for example while it is being removed.
        int holderAdapterPosition = holder.getBindingAdapterPosition();
        return holderAdapterPosition == RecyclerView.NO_POSITION
                ? fallbackPosition
                : holderAdapterPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Section section = sections.get(position);
        holder.tvTitle.setText(section.getTitle());
        holder.section = section;
        GridView gridView = holder.gridView;

        if (!isOperation) {

            gridView.setOperation( section.isGridEditable() );

            holder.tvTitle.setVisibility(VISIBLE);
            holder.ivDeleteSection.setVisibility(VISIBLE);

            // The subtitle source is chosen in this order: a non-empty status text, then the
            // document item's title and time, otherwise the subtitle is hidden.
            if ( !((section.getStatusText() == null) || section.getStatusText().isEmpty()) ) {// 自定义状态
                holder.tvSubTitle.setVisibility(VISIBLE);
                holder.tvSubTitle.setText(section.getStatusText());
            } else if( section.getDocumentItem() != null) {

                String docTitle = section.getDocumentItem().getDocumentTitle();
                String docTime = section.getDocumentItem().getDocumentTime();
                if( docTitle == null && docTime == null) {
                    holder.tvSubTitle.setVisibility(GONE);
                } else {
                    // A missing half becomes an empty string, so a title "CT" with no time is
                    // shown as "CT " and the subtitle is hidden only when both are missing.
                    docTitle = docTitle == null ? "" : docTitle;
                    docTime = docTime == null ? "" : docTime;
                    holder.tvSubTitle.setVisibility(VISIBLE);
                    holder.tvSubTitle.setText( docTitle + " " + docTime );
                }

            } else {
                holder.tvSubTitle.setVisibility(GONE);
            }
        } else {
            holder.ivDeleteSection.setVisibility(GONE);

            gridView.setOperation(true);
            holder.tvSubTitle.setVisibility(GONE);

            //隐藏模板分区标题
            holder.tvTitle.setVisibility(GONE);

        }


        // Listeners are replaced on every bind because each lambda captures this bind's section
        // and position. A recycled holder would otherwise report the section it showed before.
        holder.ivDeleteSection.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSectionDelete(resolvePosition(holder, position));
            }
        });

        holder.tvTitle.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSectionTitleClick(resolvePosition(holder, position));
            }
        });

        // The image, video and audio limits come from the section itself, so different sections
        // can allow different counts; the first argument is always passed as null here.
        gridView.setMaxMediaCount(null,
                section.getMaxImageCount(),
                section.getMaxVideoCount(),
                section.getMaxAudioCount() );
        gridView.setData(section.getMediaList());
        gridView.setGridViewListener(new GridViewListener() {
            @Override
            public void onItemClose(GridMedia gridMedia) {
                //从源数据中移除相同路径的媒体
                String closedPath = gridMedia.getAbsolutePath();
                // Walks backwards so that removing an element does not shift the indices still to
                // be visited, and every entry with the closed item's absolute path is removed, not
                // only the first.
                for (int i = section.getMediaList().size()-1; i >=0; i--) {
                    String file = section.getMediaList().get(i).getAbsolutePath();
                    if (closedPath.equals(file)) {
                        section.getMediaList().remove(i);
                    }
                }

                if (listener != null) {
                    listener.onItemClose(gridMedia, resolvePosition(holder, position));
                }
            }

            @Override
            public boolean onItemStartDownload(View view, GridMedia itemData, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, GridMedia itemData) {
                if (listener != null) {
                    // The index passed on is the media item's place in this grid's current data,
                    // found with indexOf, not the section's index.
                    int index = gridView.getAllData().indexOf(itemData);
                    listener.onItemClick(gridView, itemData, index);
                }
            }

            @Override
            public void onItemAdd(View view, GridMedia itemData, int currentImageSize, int MaxImage, int mediaType) {
                if (listener != null) {
                    listener.onItemAdd(gridView, currentImageSize, MaxImage, mediaType, resolvePosition(holder, position));
                }
            }

            @Override
            public void onItemStartUploading(GridMedia itemData, GridAdapter.PhotoViewHolder holder) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public List<Section> getSections() {
        return sections;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        public GridView gridView; // Make public so Activity can access
        ImageView ivDeleteSection;
        /**
         * Set on each bind to the section this holder currently shows.
         */
        Section section;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvSectionTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSectionSubTitle);
            gridView = itemView.findViewById(R.id.gridView);
            ivDeleteSection = itemView.findViewById(R.id.ivDeleteSection); // Get delete icon ID
        }
    }

    /**
     * Section-level callbacks receive the section index from resolvePosition, while onItemClick
     * receives the grid and the media item's index inside that grid.
     */
    public interface OnGridViewInteractionListener {
        void onItemAdd( GridView gridView, int currentImageSize, int maxImage, int mediaType, int sectionIndex);
        void onItemClick( GridView gridView, GridMedia gridMedia, int media_item_index);
        void onItemClose( GridMedia gridMedia, int sectionIndex );

        // 分区删除回调
        void onSectionDelete(int sectionIndex);

        void onSectionTitleClick(int sectionIndex);
    }
}
