/*
 * Lists DICOM series entries with modality, date, exam number and conclusion, and reports taps on
 * each row's view button, not on the whole row, to an OnItemClickListener with the row's position
 * and entry. The list comes from setLists or update, and a null list shows no rows. The activity
 * is used only to read the localized label prefixes.
 */
package com.norlalor.adapter.patient;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalor.listener.OnItemClickListener;
import com.norlalor.model.PatientDicomInfo;
import com.garrivel.aiyiyun.R;

import java.util.List;

public class PatientDicomSeriesAdapter extends RecyclerView.Adapter<PatientDicomSeriesAdapter.ViewHolder> {
    private Activity mActivity;
    private List<PatientDicomInfo> lists;
    private OnItemClickListener listener;

    public PatientDicomSeriesAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setLists(List<PatientDicomInfo> lists){
        this.lists = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pacs_series,parent,false);
        ViewHolder holder = new ViewHolder( view );
       // Attached once per holder, with the position read when the button is tapped, so a recycled
       // row does not send a stale entry. Taps while the row has NO_POSITION are dropped.
       holder.viewBtn.setOnClickListener((v)->{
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
        holder.tvModality.setText( info.modality );
        holder.tvDate.setText( info.studyTime );
        // Each label is a resource prefix followed by the field, so an accession number "A12" with
        // prefix "No." reads "No.A12". Java string concatenation writes a null field as "null".
        holder.tvNum.setText( mActivity.getString(R.string.dicom_exam_number_prefix)+ info.accessionNumberRis );

        holder.tvDesc.setText(  mActivity.getString(R.string.dicom_exam_conclusion_prefix)+info.studyDescription );

    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list means RecyclerView never calls onBindViewHolder, which
        // indexes the list without a null check.
        if (lists == null) return 0;
        return lists.size();
    }

    public void update(List<PatientDicomInfo> lists) {
        // A different list empties the previous one in place before switching, so a caller keeping
        // it sees it empty. The same list is kept as it is, and all rows are redrawn through
        // notifyDataSetChanged.
        if( this.lists!=null && this.lists != lists) {
            this.lists.clear();
        }
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvModality, tvDate, tvNum, tvDesc;
        public Button viewBtn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvModality = itemView.findViewById(R.id.tv_modality);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            viewBtn = itemView.findViewById(R.id.view_btn);
        }
    }
}
