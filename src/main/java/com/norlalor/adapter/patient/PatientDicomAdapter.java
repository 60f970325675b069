/*
 * Lists patient DICOM entries as rows with a thumbnail, modality and study time, and reports a tap
 * anywhere on a row to an OnItemClickListener with the row's position and entry. The list is
 * supplied through setLists or update and may be null, in which case getItemCount returns zero and
 * no rows are shown.
 */
package com.norlalor.adapter.patient;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalor.listener.OnItemClickListener;
import com.norlalor.model.PatientDicomInfo;
import com.garrivel.aiyiyun.R;

import java.util.List;

public class PatientDicomAdapter extends RecyclerView.Adapter<PatientDicomAdapter.ViewHolder> {
    private Activity mActivity;
    private List<PatientDicomInfo> lists;
    private OnItemClickListener listener;

    public PatientDicomAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setLists(List<PatientDicomInfo> lists){
        this.lists = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_dicom,parent,false);
        ViewHolder holder = new ViewHolder( view );
       // The click handler is attached once per created holder and looks up the position at tap
       // time, so it stays correct after the holder is rebound to another row. A tap on a row with
       // NO_POSITION, as while it is being removed, is ignored.
       view.setOnClickListener( (v)->{
           if (listener == null) return;
           int position = holder.getAbsoluteAdapterPosition();
           if (position == RecyclerView.NO_POSITION) return;
           PatientDicomInfo info =  lists.get(position);
           listener.onItemClick(v,position,info);
       } );
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       PatientDicomInfo info = lists.get(position);
       // Both branches set the image, so a recycled row never keeps the previous entry's bitmap.
       // An entry without a thumbnail shows the default icon.
       if( info.thumbImage == null ) {
           holder.thumb.setImageResource(R.drawable.icon_pacs);
       } else {
           holder.thumb.setImageBitmap(info.thumbImage);
       }

       holder.tvModality.setText( info.modality );
       holder.tvTime.setText( info.studyTime);


    }

    @Override
    public int getItemCount() {
        if (lists == null) return 0;
        return lists.size();
    }

    public void update(List<PatientDicomInfo> lists) {
        // Passing a different list empties the old one in place before replacing it, so any holder
        // of the old list sees it empty. Passing the same list keeps its contents, and in both
        // cases all rows are redrawn.
        if( this.lists != null && this.lists != lists) {
            this.lists.clear();
        }
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvModality;
        public TextView tvTime;
        public ImageView thumb;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvModality = itemView.findViewById(R.id.tv_modality);
            tvTime =itemView.findViewById(R.id.tv_seriesTime);
            thumb =itemView.findViewById(R.id.img_dicom);
        }
    }
}
