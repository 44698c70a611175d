/*
 * Shows one measurement type over one time interval, as a chart and a list of past readings.
 * newInstance stores the type and interval in the argument bundle, and onViewCreated reads them
 * back into fields. Those fields must be set before refreshCharts and loadRecordings run.
 * refreshCharts passes the chart a goal weight in the user's unit. loadRecordings fetches records
 * for the interval, keeps those with a positive value for the type, sorts them and hands them to
 * PreviousRecordsAdapter.
 */
package com.selvevel.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.ChartCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphDetailFragment extends BaseFragment {

    @BindView(R.id.chartView)
    ChartCardView chartView;

    @BindView(R.id.recordingsRecyclerView)
    RecyclerView recordingsRecyclerView;

    /**
     * Bundle keys that newInstance writes and onViewCreated reads, so both sides must use the same
     * constants.
     */
    private static final String GRAPH_TYPE = "GRAPH_TYPE";
    private static final String GRAPH_INTERVAL= "GRAPH_INTERVAL";

    private ChartCardView.GraphType graphType;
    private ChartCardView.GraphInterval graphInterval;

    private PreviousRecordsAdapter recordingsAdapter;
    private List<DataRecord> dataRecords;

    public GraphDetailFragment() {
    }

    /**
     * Factory that puts both enums into the arguments as Serializable, so onViewCreated can read
     * them back from getArguments().
     */
    public static GraphDetailFragment newInstance(ChartCardView.GraphType graphType, ChartCardView.GraphInterval graphInterval) {
        GraphDetailFragment f = new GraphDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(GRAPH_TYPE, graphType);
        args.putSerializable(GRAPH_INTERVAL, graphInterval);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "GraphDetailFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment was built through newInstance: with no arguments the bundle is null
        // and the next line throws.
        Bundle bundle = getArguments();

        graphType = (ChartCardView.GraphType) bundle.getSerializable(GRAPH_TYPE);
        graphInterval = (ChartCardView.GraphInterval) bundle.getSerializable(GRAPH_INTERVAL);

        // Order matters: both fields are read just above, and the two calls below depend on them.
        refreshCharts();

        loadRecordings();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_graph_detail;
    }

    private void refreshCharts() {

        // Stays 0 when the user has no goal, and the chart still receives that 0.
        float goalWeight = 0f;
        GoalWeight currentGoalWeight = UserManager.INSTANCE.getGoalWeight();

        if (currentGoalWeight != null) {
            goalWeight = currentGoalWeight.targetWeight;

            // Manage our weight unit conversions
            String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
            // The goal is converted from kilograms for IMPERIAL and STONE. Any other unit string
            // leaves the kilogram value unchanged.
            if (unit.equals("IMPERIAL")) {
                goalWeight = UnitsUtils.kgToLbs(currentGoalWeight.targetWeight);
            }
            else if (unit.equals("STONE")) {
                goalWeight = UnitsUtils.kgToStone(currentGoalWeight.targetWeight);
            }
        }

        chartView.loadData(graphType, graphInterval, goalWeight);
    }

    private void loadRecordings() {

        // filterRecordsByGraphType reads the field rather than a parameter. So the interval list
        // must be stored first; the next line then replaces it with the filtered copy.
        dataRecords = getRecordsForInterval();
        dataRecords = filterRecordsByGraphType();

        if (dataRecords != null && dataRecords.size() > 0) {
            // Sorts by the reverse of DataRecord's natural ordering, in place on the filtered
            // list.
            Collections.sort(dataRecords, Collections.reverseOrder());
        }

        recordingsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordingsRecyclerView.setHasFixedSize(true);

        recordingsAdapter = new PreviousRecordsAdapter(dataRecords, graphType);
        recordingsRecyclerView.setAdapter(recordingsAdapter);
    }

    /**
     * WEEK, MONTH and YEAR map to their own queries. Any other interval falls through to the
     * all-time query.
     */
    private List<DataRecord> getRecordsForInterval() {
        if (graphInterval == ChartCardView.GraphInterval.WEEK) {
            return DataManager.INSTANCE.getLastWeekSavedDataRecords(getContext(), false);
        }
        else if (graphInterval == ChartCardView.GraphInterval.MONTH) {
            return DataManager.INSTANCE.getLastMonthSavedDataRecords(getContext(), false);
        }
        else if (graphInterval == ChartCardView.GraphInterval.YEAR) {
            return DataManager.INSTANCE.getLastYearSavedDataRecords(getContext(), false);
        }
        else {
            return DataManager.INSTANCE.getAllTimeSavedDataRecords(getContext(), false);
        }
    }

    /**
     * Builds a new list of the records whose metric for the current type is above zero. For
     * example, a record with body weight 0 and fat 22.5 appears under FAT but not under WEIGHT. A
     * type outside these six cases yields an empty list.
     */
    private List<DataRecord> filterRecordsByGraphType() {

        List<DataRecord> records = new ArrayList<>();

        switch(graphType) {
            case WEIGHT:
                for (DataRecord record : dataRecords) {
                    if (record.getBodyWeight() > 0f) {
                        records.add(record);
                    }
                }
                break;
            case BMI:
                for (DataRecord record : dataRecords) {
                    if (record.getBMI() > 0f) {
                        records.add(record);
                    }
                }
                break;
            case FAT:
                for (DataRecord record : dataRecords) {
                    if (record.getFatPercentage() > 0f) {
                        records.add(record);
                    }
                }
                break;
            case WATER:
                for (DataRecord record : dataRecords) {
                    if (record.getWaterPercentage() > 0f) {
                        records.add(record);
                    }
                }
                break;
            case MUSCLE:
                for (DataRecord record : dataRecords) {
                    if (record.getMuscleWeight() > 0f) {
                        records.add(record);
                    }
                }
                break;
            // As the last case, BONE needs no break.
            case BONE:
                for (DataRecord record : dataRecords) {
                    if (record.getBoneWeight() > 0f) {
                        records.add(record);
                    }
                }
        }

        return records;
    }
}
