/*
 * RecyclerView adapter that shows one row per Scale with its name and reports row taps to an
 * OnScaleClickListener. setScales replaces the whole list and refreshes every row; until it is
 * called, the adapter reports zero items. Each bind looks up the scale by position and attaches a
 * new click listener that captures that scale.
 */
package com.selvevel.scale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.Scale;

import java.util.List;

public class ScalesAdapter extends RecyclerView.Adapter<ScalesAdapter.ScaleViewHolder> {

    private List<Scale> scales;
    private OnScaleClickListener listener;

    public ScalesAdapter(OnScaleClickListener listener) {
        this.listener = listener;
    }

    public void setScales(List<Scale> scales) {
        // The field holds the caller's list itself. Later changes to that list show only after
        // another refresh call.
        this.scales = scales;
        notifyDataSetChanged();
    }

    @Override
    public ScaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still using
        // the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scale, parent, false);
        return new ScaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScaleViewHolder holder, int position) {

        Scale scale = scales.get(position);
        holder.loadData(scale);

        // With a null listener, no click handler is set on the row.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onScaleClick(scale);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // scales is null before the first setScales, so the list starts out empty.
        if (scales == null) return 0;
        return scales.size();
    }

    public static class ScaleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.scaleNameTextView)
        TextView scaleNameTextView;
        @BindView(R.id.editScaleTextView)
        TextView editScaleTextView;

        public ScaleViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void loadData(Scale scale) {
            String name = scale.getName();
            // Only the name is set; editScaleTextView keeps whatever its layout defines.
            scaleNameTextView.setText(name);
        }
    }

    public interface OnScaleClickListener {
        void onScaleClick(Scale scale);
    }
}
