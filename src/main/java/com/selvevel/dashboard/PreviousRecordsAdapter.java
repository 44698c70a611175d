/*
 * Shows a list of data records as rows of one value plus a timestamp. The graph type given at
 * construction decides which metric each row shows and how it is formatted. Rows are inflated from
 * item_previous_recording, and each holder binds its text views in its constructor. Binding a
 * position reads the record from the held list and optionally wires a click that reports that
 * record to OnRecordClickListener.
 */
package com.selvevel.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.StringUtils;
import com.selvevel.views.ChartCardView;

import java.util.List;
import java.util.Locale;

public class PreviousRecordsAdapter extends RecyclerView.Adapter<PreviousRecordsAdapter.RecordingViewHolder> {

    /**
     * The caller's list is held by reference; a null list is treated as empty.
     */
    private List<DataRecord> dataRecords;
    private ChartCardView.GraphType graphType;
    private OnRecordClickListener listener;

    public PreviousRecordsAdapter(List<DataRecord> records, ChartCardView.GraphType type)
    {
        dataRecords = records;
        graphType = type;
    }

    /**
     * Only swaps the list reference; nothing here triggers a redraw.
     */
    public void setData(List<DataRecord> records)
    {
        dataRecords = records;
    }

    /**
     * Read at bind time, so only rows bound after this call get a click handler.
     */
    public void setOnRecordClickListener(OnRecordClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_previous_recording, parent, false);
        return new RecordingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecordingViewHolder holder, int position) {
        // The record is captured per position, so a click reports the record shown in that row at
        // bind time.
        DataRecord dataRecord = dataRecords.get(position);
        holder.loadData(dataRecord, graphType);

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecordClick(dataRecord);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (dataRecords == null) {
            return 0;
        }
        return dataRecords.size();
    }

    public static class RecordingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.valueTextView)
        TextView valueTextView;

        @BindView(R.id.timeStampTextView)
        TextView timeStampTextView;

        public RecordingViewHolder(View v) {
            super(v);
            // Fills the two @BindView fields through the generated binding class.
            ButterKnife.bind(this, v);
        }

        public void loadData(DataRecord dataRecord, ChartCardView.GraphType graphType) {

            String value = getValueForGraphType(dataRecord, graphType);
            valueTextView.setText(value);

            // The timestamp text depends on whether the record is Weight Watchers data. The final
            // true is passed through to the formatter.
            String timeText = StringUtils.getReadingDateDisplay(timeStampTextView.getContext(), dataRecord.getTimestamp(), dataRecord.isWeightWatchersData(), true);
            timeStampTextView.setText(timeText);
        }

        /**
         * WEIGHT uses the current user's unit, so a current user must exist. FAT, WATER, MUSCLE
         * and BONE print the raw float, e.g. 22.5f gives "22.5". BMI is rounded to one decimal in
         * the default locale, e.g. 24.36 gives "24.4", or "24,4" where a comma is the decimal
         * mark. Any other or null type gives an empty string.
         */
        public String getValueForGraphType(DataRecord dataRecord, ChartCardView.GraphType graphType) {

            if (graphType == ChartCardView.GraphType.WEIGHT) {
                return StringUtils.getWeightDisplay(valueTextView.getContext(),
                        dataRecord.getBodyWeight(), UserManager.INSTANCE.getCurrentUser().getUnit());
            }
            else if (graphType == ChartCardView.GraphType.FAT) {
                return Float.toString(dataRecord.getFatPercentage());
            }
            else if (graphType == ChartCardView.GraphType.WATER) {
                return Float.toString(dataRecord.getWaterPercentage());
            }
            else if (graphType == ChartCardView.GraphType.MUSCLE) {
                return Float.toString(dataRecord.getMuscleWeight());
            }
            else if (graphType == ChartCardView.GraphType.BONE) {
                return Float.toString(dataRecord.getBoneWeight());
            }
            else if (graphType == ChartCardView.GraphType.BMI) {
                return String.format(Locale.getDefault(), "%.1f", dataRecord.getBMI());
            }
            return "";
        }
    }

    /**
     * Set through setOnRecordClickListener; receives the record of the row that was tapped.
     */
    public interface OnRecordClickListener {
        void onRecordClick(DataRecord dataRecord);
    }
}
