/*
 * Shows one body measurement as a line chart in a card, with a title, the average value and an
 * optional goal-weight line. loadData fetches records in a background task and hands them to
 * updateGraph, which converts values to the user's unit, places each on a day slot and builds one
 * x-axis label per day. loadDataWithChartDataSet then builds the data sets, fits the y-axis to the
 * data and goal, and installs the label formatters. init must run first because it binds and
 * configures lineChart.
 */
package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.GraphAmigo;
import com.selvevel.tasks.ChartCardViewDataAsyncTask;
import com.selvevel.utils.DateUtils;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.StringUtils;
import com.selvevel.utils.UnitsUtils;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChartCardView extends CardView {

    /**
     * Window lengths offered to loadData; ALL has no fixed length and is resolved from the records
     * in updateGraph.
     */
    public enum GraphInterval {
        WEEK, MONTH, YEAR, ALL
    }

    public enum GraphType {
        WEIGHT, BMI, FAT, WATER, MUSCLE, BONE
    }

    /**
     * Decides unit handling: only MASS values are converted from kilograms, and only PERCENTAGE
     * values get a % suffix on the axis.
     */
    public enum UnitType {
        MASS, INDEX, PERCENTAGE
    }

    private static final String TAG = "ChartCardView";

    /**
     * Smallest span the y-axis may show, in kilograms; for imperial users it is converted to
     * pounds before the spread step in loadDataWithChartDataSet.
     */
    private static final float MIN_Y_AXIS_RANGE_KG = 2.4f;
    private static final float MIN_Y_AXIS_RANGE_FOR_DECIMAL_POINT = 4f;

    /**
     * Multiplied together these give 86,400,000 milliseconds per day, which still fits in an int.
     */
    private static final int SECONDS = 60;
    private static final int MINUTES = 60;
    private static final int MILLISECONDS = 1000;
    private static final int HOURS = 24;

    @BindView(R.id.labelTextView)
    TextView labelTextView;

    @BindView(R.id.lineChart)
    LineChart lineChart;

    @BindView(R.id.averageTextView)
    TextView averageTextView;

    @BindView(R.id.chartLinearLayout)
    LinearLayout chartLinearLayout;

    private LineDataSet dataSet;
    /**
     * Set by updateGraph: true when no value fell inside the window, false after points were
     * plotted.
     */
    private boolean noData;

    public ChartCardView(Context context) {
        super(context);
        init(null);
    }

    public ChartCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChartCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Inflates the card layout into this view and binds the fields before configuring lineChart,
     * so the chart is ready for every later call; attrs is not read.
     */
    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.view_chart_card_view, this);

        ButterKnife.bind(this);

        lineChart.getDescription().setText("");
        // Touch, drag and scale are all off, so the chart is display only.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);

        lineChart.setMinOffset(14f);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setNoDataText(getContext().getString(R.string.no_data));
        // Colours the no-data message orange through the chart's info paint.
        lineChart.getPaint(Chart.PAINT_INFO).setColor(ContextCompat.getColor(getContext(), R.color.orange));

        lineChart.setExtraBottomOffset(4f);

        lineChart.getXAxis().setEnabled(true);
        lineChart.getXAxis().setDrawGridLines(true);
        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getXAxis().setGridColor(ContextCompat.getColor(getContext(), R.color.gray));
        lineChart.getXAxis().setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setAvoidFirstLastClipping(false);

        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().resetAxisMinimum();
        lineChart.getAxisLeft().setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

        // The right axis draws only its line, with no labels or grid, which frames the right edge
        // of the plot.
        lineChart.getAxisRight().setEnabled(true);
        lineChart.getAxisRight().setDrawAxisLine(true);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawLabels(false);
    }

    /**
     * @return Whether the current graph has no data to show
     */
    public boolean noDataShown() {
        return noData;
    }

    /**
     * Returns the number of days associated with the interval chosen.
     *
     * @return The day count for the interval
     */
    private int dayCount(GraphInterval interval) {
        // ALL returns 0; updateGraph replaces it with a computed span when records exist, and with
        // no records it returns before any slot is built.
        if (interval == GraphInterval.WEEK) {
            return 7;
        } else if (interval == GraphInterval.MONTH) {
            return 30;
        } else if (interval == GraphInterval.YEAR) {
            return 365;
        } else {
            return 0;
        }
    }

    /**
     * Returns the title for the graph associated with the data chosen.
     *
     * @return The title for the graph based on type chosen
     */
    private String graphName(GraphType type) {
        if (type == GraphType.WEIGHT) return getContext().getString(R.string.body_weight);
        else if (type == GraphType.BMI) return getContext().getString(R.string.body_mass_index);
        else if (type == GraphType.FAT) return getContext().getString(R.string.body_fat);
        else if (type == GraphType.WATER) return getContext().getString(R.string.body_water);
        else if (type == GraphType.MUSCLE) return getContext().getString(R.string.muscle_mass);
        else if (type == GraphType.BONE) return getContext().getString(R.string.bone_mass);
        else return "";
    }

    /**
     * Returns the unit type for the graph data.
     *
     * @return The unit type
     */
    public UnitType unitTypeForGraphType(GraphType type) {
        // Only WEIGHT is mass and only BMI is an index; every other type, MUSCLE and BONE
        // included, is PERCENTAGE, so their values are never converted and their axis labels end
        // in %.
        if (type == GraphType.WEIGHT) return UnitType.MASS;
        else if (type == GraphType.BMI) return UnitType.INDEX;
        else return UnitType.PERCENTAGE;
    }
    /**
     * Returns a colour resource id, not a colour value, which callers resolve with
     * ContextCompat.getColor; WEIGHT falls through to the primary colour.
     */
    public int getColorForGraphType(GraphType type) {
        if (type == GraphType.BMI) { return (R.color.bmi_color);}
        else if (type == GraphType.FAT) { return (R.color.fat_color);}
        else if (type == GraphType.WATER) { return (R.color.water_color);}
        else if (type == GraphType.MUSCLE) { return (R.color.muscle_color);}
        else if (type == GraphType.BONE) { return (R.color.bone_color);}
        else{ return (R.color.color_primary); }
    }

    /**
     * Returns the list of DataRecords associated with the interval chosen.
     *
     * @return The list of DataRecords
     */
    private List<DataRecord> getRecordsForInterval(GraphInterval interval) {
        if (interval == GraphInterval.WEEK) {
            return DataManager.INSTANCE.getLastWeekSavedDataRecords(getContext());
        } else if (interval == GraphInterval.MONTH) {
            return DataManager.INSTANCE.getLastMonthSavedDataRecords(getContext());
        } else if (interval == GraphInterval.YEAR) {
            return DataManager.INSTANCE.getLastYearSavedDataRecords(getContext());
        } else {
            return DataManager.INSTANCE.getAllTimeSavedDataRecords(getContext());
        }
    }

    /**
     * The task loads records for the interval and its result callback draws them; goalValue is
     * only used for WEIGHT graphs, where 0 or less removes the goal line.
     */
    public void loadData(final GraphType graphType, final GraphInterval graphInterval, final float goalValue) {
        new ChartCardViewDataAsyncTask(graphInterval, getContext(), new ChartCardViewDataAsyncTask.ChartCardViewDataListener() {
            @Override
            public void result(List<DataRecord> dataRecords) {
                updateGraph(graphType, graphInterval, goalValue, dataRecords);
            }
        }).execute();
    }

    private void updateGraph(final GraphType graphType, final GraphInterval interval, final float goalValue, final List<DataRecord> records) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The unit string is compared against IMPERIAL and STONE; any other value leaves masses in
        // kilograms.
        String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
        // The current year is read before cal is moved, so year-long charts can add a two-digit
        // year to months from other years.
        int year = cal.get(Calendar.YEAR);

        labelTextView.setText(graphName(graphType));

        long todayIndex = DataRecord.dayIndex(new Date());
        int dayCount = dayCount(interval);

        Date startDate;
        // For ALL, the window depends on how old the first record is: up to 7 whole days shows a
        // week, 8 to 30 a month, 31 to 365 a year, and anything older spans from the first to the
        // last record.
        if (interval == GraphInterval.ALL && records.size() > 0) {
            DataRecord firstRecord = records.get(0);
            DataRecord lastRecord = records.get(records.size() - 1);
            LogUtils.d(TAG, "first record: " + firstRecord.getTimestamp());
            LogUtils.d(TAG, "last record: " + lastRecord.getTimestamp());
            // Integer division drops partial days, e.g. a first record 10.5 days old gives 10 and
            // so selects the 30-day window.
            int daysFromFirstToToday = (int) ((cal.getTime().getTime() - firstRecord.getTimestamp().getTime()) / (MILLISECONDS * SECONDS * MINUTES * HOURS));
            if (daysFromFirstToToday >= 0 && daysFromFirstToToday <= 7) {
                // display the week
                dayCount = dayCount(GraphInterval.WEEK);
                cal.add(Calendar.DAY_OF_YEAR, -(dayCount - 1));
                startDate = cal.getTime();
            } else if (daysFromFirstToToday > 7 && daysFromFirstToToday <= 30) {
                // display the month.
                dayCount = dayCount(GraphInterval.MONTH);
                cal.add(Calendar.DAY_OF_YEAR, -(dayCount - 1));
                startDate = cal.getTime();
            } else if (daysFromFirstToToday > 30 && daysFromFirstToToday <= 365) {
                //display 1 year.
                dayCount = dayCount(GraphInterval.YEAR);
                cal.add(Calendar.DAY_OF_YEAR, -(dayCount - 1));
                startDate = cal.getTime();
            } else {
                //display all of the data.
                startDate = firstRecord.getTimestamp();
                // Anchoring todayIndex to the last record's day makes that record land in the
                // final slot instead of today.
                todayIndex = lastRecord.dayIndex();
                dayCount = (int) DateUtils.getDifferenceInDays(lastRecord.getTimestamp(), firstRecord.getTimestamp()) + 1;
            }
        } else {
            // Moving back dayCount - 1 days makes the window end today, e.g. a week starts six
            // days ago and covers seven slots.
            cal.add(Calendar.DAY_OF_YEAR, -(dayCount - 1));
            startDate = cal.getTime();
        }

        float total = 0f;
        int dataCount = 0;
        ArrayList<GraphAmigo> amigos = new ArrayList<>();
        GoalWeight goalWeight = null;
        for (DataRecord record : records) {
            float value = record.valueForGraphType(graphType);
            // Only mass values are converted from kilograms, to pounds or to stones, before they
            // are plotted or averaged.
            if (unitTypeForGraphType(graphType) == UnitType.MASS && unit.equals("IMPERIAL")) {
                value = UnitsUtils.kgToLbs(value);
            }  else if (unitTypeForGraphType(graphType) == UnitType.MASS && unit.equals("STONE")) {
                value = UnitsUtils.kgToStone(value);
            }
            if (graphType == GraphType.WEIGHT) {
                // Reassigned for every record, so each point carries only its own record's reached
                // goal, or null.
                goalWeight = record.getReachedGoalWeight();
            }
            // Zero values are treated as missing: they are neither averaged nor plotted.
            if (value != 0) {
                total += value;
                dataCount++;
                // Slot index counts from the window start: in a 7-day window, a record 2 days
                // before todayIndex gets 7 - 2 - 1 = 4, and one from today gets 6. Older records
                // get a negative index and are not plotted, though they still count toward the
                // average.
                long difference = todayIndex - record.dayIndex();
                long index = dayCount - difference - 1;
                if (index >= 0) {
                    amigos.add(new GraphAmigo(value, (int) index, goalWeight));
                }
            }
        }
        LogUtils.d("GraphAmigo", "Graph Amigos for " + graphType);
        for (GraphAmigo amigo : amigos) {
            amigo.log();
        }

        // With no plotted points the chart is cleared and the card is hidden, except for WEIGHT
        // and BMI, which stay visible showing the no-data text.
        if (amigos.size() == 0) {
            loadDataWithChartDataSet(null, null, null, graphType, -1f);
            averageTextView.setText("");
            noData = true;
            if (graphType != GraphType.WEIGHT && graphType != GraphType.BMI) {
                setVisibility(GONE);
            }
            return;
        }
        noData = false;

        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Entry> goalWeightValues = new ArrayList<>();
        ArrayList<String> chartXAxisLabels = new ArrayList<>();
        Date tempDate = startDate;

        SimpleDateFormat defaultSDF = new SimpleDateFormat("MMM d", Locale.getDefault());
        SimpleDateFormat dateFormatter;
        // Windows of seven days or fewer are labelled by weekday, longer ones by month and day.
        if (dayCount <= dayCount(GraphInterval.WEEK)) {
            dateFormatter = new SimpleDateFormat("EEE", Locale.getDefault());
        } else {
            dateFormatter = defaultSDF;
        }

        for (int i = 0; i < dayCount; i++) {
            // Windows of a year or more switch to month names per slot, and add a two-digit year
            // when the slot's date is not in the current year.
            if (dayCount >= dayCount(GraphInterval.YEAR)) {
                cal.setTime(tempDate);
                if (cal.get(Calendar.YEAR) == year) {
                    dateFormatter = new SimpleDateFormat("MMM", Locale.getDefault());
                } else {
                    dateFormatter = new SimpleDateFormat("MMM yy", Locale.getDefault());
                }
            }
            // Only the head of amigos is compared, so they must arrive in ascending dayIndex
            // order; several records on the same day each become an entry at slot i.
            while (amigos.size() > 0 && amigos.get(0).dayIndex == i) {
                GraphAmigo amigo = amigos.get(0);
                if (amigo.goalWeight != null && graphType == GraphType.WEIGHT) {
                    // Goal points use the measured value as their y, so they sit on the data line.
                    goalWeightValues.add(new Entry(i, amigo.value));
                }
                yValues.add(new Entry(i, amigo.value));
                amigos.remove(amigo);
            }
            // The last slot gets the today string, except in an ALL chart whose last slot is not
            // today, where it gets its date.
            if (i == dayCount - 1) {
                if (interval == GraphInterval.ALL && !DateUtils.areDatesSameDay(tempDate, new Date())) {
                    chartXAxisLabels.add(dateFormatter.format(tempDate));
                } else {
                    chartXAxisLabels.add(getContext().getString(R.string.today));
                }
            } else {
                chartXAxisLabels.add(dateFormatter.format(tempDate));
            }

            // cal steps tempDate forward one calendar day, which follows daylight-saving changes
            // instead of adding a fixed number of milliseconds.
            cal.setTime(tempDate);
            cal.add(Calendar.DATE, 1);
            tempDate = cal.getTime();
        }
        if (dataCount != 0) {
            float averageValue = total / dataCount;
            // Stone averages are split into whole stones and a pounds remainder for the
            // stone-specific text; e.g. 12.5 stone gives 12 whole stones.
            if (unit.equals("STONE") && unitTypeForGraphType(graphType) == UnitType.MASS){
                int wholeStones = (int) averageValue;
                float pounds = NumberUtils.extractPoundsRemainderAndConvertToStones(averageValue);
                averageTextView.setText((getResources().getString(R.string.formatted_average_stone_value, wholeStones, pounds)));

            }else {
                averageTextView.setText(getContext().getString(R.string.average_value_format, averageValue));
            }
        }

        loadDataWithChartDataSet(yValues, goalWeightValues, chartXAxisLabels, graphType, goalValue);
    }

    /**
     * Draws prepared entries or, when yValues or chartXAxisLabels is null, clears the chart.
     * goalValues must be non-null whenever yValues is; updateGraph passes either all three lists
     * or none.
     */
    private void loadDataWithChartDataSet(final ArrayList<Entry> yValues,
                                          ArrayList<Entry> goalValues,
                                          final ArrayList<String> chartXAxisLabels,
                                          final GraphType graphType,
                                          final float goalValue) {

        String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
        if (yValues != null && chartXAxisLabels != null) {
            // Axis limits are reset first so bounds from an earlier graph do not carry over.
            lineChart.getAxisLeft().resetAxisMinimum();
            lineChart.getAxisLeft().resetAxisMaximum();
            lineChart.getXAxis().setDrawAxisLine(true);



            // Entries are sorted by x, as the chart library expects for line data.
            Collections.sort(yValues, new EntryXComparator());

            dataSet = new LineDataSet(yValues, "");
            LineData lineData = new LineData();
            dataSet.setDrawValues(false);
            int colorId = getColorForGraphType(graphType);
            int color = ContextCompat.getColor(getContext(), colorId);
            dataSet.setColor(color);
            dataSet.setFillColor(color);
            dataSet.setDrawFilled(true);
            dataSet.setLineWidth(1.5f);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setDrawVerticalHighlightIndicator(false);
            dataSet.setDrawHorizontalHighlightIndicator(false);

            // If there is only one data point, show the circle.
            if (yValues.size() == 1) {
                dataSet.setDrawCircles(true);
                dataSet.setCircleRadius(2f);
                dataSet.setCircleHoleRadius(0f);
                dataSet.setCircleColor(color);
            } else {
                dataSet.setDrawCircles(false);
            }

            lineData.addDataSet(dataSet);

            // Goal-weight points form a second data set, drawn as circles with a differently
            // coloured centre over the main line.
            if (goalValues.size() > 0) {
                Collections.sort(goalValues, new EntryXComparator());

                LineDataSet goalWeightDataSet = new LineDataSet(goalValues, "");
                goalWeightDataSet.setDrawCircles(true);
                goalWeightDataSet.setCircleRadius(4f);
                goalWeightDataSet.setCircleHoleRadius(3f);
                goalWeightDataSet.setCircleColor(color);
                goalWeightDataSet.setCircleColorHole(ContextCompat.getColor(getContext(), R.color.bmi_color));
                goalWeightDataSet.setValueTextSize(0f);
                lineData.addDataSet(goalWeightDataSet);
            }

            float yValueMin = dataSet.getYMin();
            float yValueMax = dataSet.getYMax();
            float range = Math.abs(yValueMax - yValueMin);
            int decimalPlaces;

            if (range < MIN_Y_AXIS_RANGE_FOR_DECIMAL_POINT) {
                 decimalPlaces = -1;
            } else if (range == MIN_Y_AXIS_RANGE_FOR_DECIMAL_POINT) {
                decimalPlaces = 0;
            } else {
                decimalPlaces = 1;
            }

            //Calculate min and max y-axis values to fit goal and current weight on chart
            if (graphType == GraphType.WEIGHT && goalValue > 0){
                // When the goal lies beyond the data, the nearer bound is pushed past it by 23% of
                // the gap. For example, a data max of 80 and a goal of 90 give an axis max of
                // 92.3. range is then recomputed for the spread and label count below.
                if (goalValue > dataSet.getYMax()) {
                    float diffBetweenGoalAndYMax = goalValue - dataSet.getYMax();
                    yValueMax = goalValue + (0.23f * diffBetweenGoalAndYMax);
                    lineChart.getAxisLeft().setAxisMaximum(yValueMax);
                    range = Math.abs(yValueMax - yValueMin);
                    if (range < MIN_Y_AXIS_RANGE_FOR_DECIMAL_POINT) {
                        decimalPlaces = -1;
                    } else if (range == MIN_Y_AXIS_RANGE_FOR_DECIMAL_POINT) {
                        decimalPlaces = 0;
                    } else {
                        decimalPlaces = 1;
                    }
                } else if (goalValue < dataSet.getYMin()){
                    float diffBetweenGoalAndYMin = dataSet.getYMin() - goalValue;
                    yValueMin = goalValue - (0.23f * diffBetweenGoalAndYMin);
                    lineChart.getAxisLeft().setAxisMinimum(yValueMin);
                    range = Math.abs(yValueMax - yValueMin);
                    if (range < MIN_Y_AXIS_RANGE_FOR_DECIMAL_POINT) {
                        decimalPlaces = -1;
                    } else if (range == MIN_Y_AXIS_RANGE_FOR_DECIMAL_POINT) {
                        decimalPlaces = 0;
                    } else {
                        decimalPlaces = 1;
                    }
                }

                // A dashed horizontal line at goalValue carries the goal label, formatted in
                // stones for STONE users; earlier limit lines are removed so only one goal line
                // shows.
                LimitLine ll = new LimitLine(goalValue);
                String label;
                if (unit.equals("STONE")) {
                    String formattedGoalValue = StringUtils.getFormattedValueInStones(goalValue);
                    label = getContext().getString(R.string.goal_line_label_string, formattedGoalValue);
                } else {
                    label = getContext().getString(R.string.goal_line_label, goalValue);
                }
                ll.setLabel(label);
                ll.setTextSize(12f);
                ll.setLineColor(ContextCompat.getColor(getContext(), R.color.bright_turquoise_2));
                ll.setTextColor(color);
                ll.setLineWidth(1.5f);
                ll.enableDashedLine(40f, 20f, 3f);
                lineChart.getAxisLeft().removeAllLimitLines();
                lineChart.getAxisLeft().addLimitLine(ll);
            } else if (graphType == GraphType.WEIGHT && goalValue <= 0){
                lineChart.getAxisLeft().removeAllLimitLines();
            }


            lineChart.setData(lineData);

            // For imperial users, the 2.4 kg minimum span is converted to pounds.
            float minYAxisRangeForUnit = UserManager.INSTANCE.getCurrentUser().isImperial() ? UnitsUtils.kgToLbs(MIN_Y_AXIS_RANGE_KG) : MIN_Y_AXIS_RANGE_KG;

            if (range < minYAxisRangeForUnit) {
                //If range of y-values is less than the minimum range, spread y-values to the minimum range
                float spread = (minYAxisRangeForUnit - range) / 2f;
                // E.g. a span of 1.0 against a minimum of 2.4 gives a spread of 0.7, so the axis
                // runs from 0.7 below the lowest value to 0.7 above the highest.
                lineChart.getAxisLeft().setAxisMinimum(yValueMin - spread);
                lineChart.getAxisLeft().setAxisMaximum(yValueMax + spread);
            } else {
                // Wider data gets a fixed 10 units of headroom above the maximum; the minimum
                // stays as the goal step left it.
                lineChart.getAxisLeft().setAxisMaximum(yValueMax + 10f);
            }

            // A minimum at or below zero is raised to zero.
            if (lineChart.getAxisLeft().getAxisMinimum() <= 0) {
                lineChart.getAxisLeft().setAxisMinimum(0);
            }
            lineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The unit is read on every call, so labels follow the current user's unit
                    // when drawn; stone formatting applies only to WEIGHT.
                    String displayValue = "";
                    String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
                    if (unit.equals("STONE") && graphType == GraphType.WEIGHT){
                        displayValue = StringUtils.getFormattedValueInStones(value);
                    }else{
                        displayValue = String.format(Locale.getDefault(), "%.1f", value);

                    }
                    if (unitTypeForGraphType(graphType) == UnitType.PERCENTAGE) {
                        return displayValue + "%";
                    } else {
                        return displayValue;
                    }
                }
            });

            int labelCount;
            // Label count grows with the span: a span of 5 or less gets 4 labels, up to 50 gets 5,
            // and anything wider gets 6. Passing true forces evenly spaced labels from min to max.
            if (range <= 5){
                labelCount = 4;
            } else if (range <= 50) {
                labelCount = 5;
            } else {
                labelCount = 6;
            }
            lineChart.getAxisLeft().setLabelCount(labelCount, true);
            lineChart.getXAxis().setAxisMinimum(0);
            // The x-axis spans one unit per day slot, from 0 to the last label index.
            lineChart.getXAxis().setAxisMaximum(Math.max(0, chartXAxisLabels.size() - 1));
            lineChart.getXAxis().setGranularity(1f);
            lineChart.getXAxis().setLabelCount(7, true);
            lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The float position is truncated to an index into chartXAxisLabels; any
                    // position outside the list yields an empty label.
                    try {
                        return chartXAxisLabels.get((int) value);
                    } catch (Exception e) {
                        return "";
                    }
                }
            });
        } else {
            lineChart.clear();
        }
        // The refresh runs after both paths, so the chart recomputes and redraws with either the
        // new data or the cleared state.
        lineChart.notifyDataSetChanged();
        lineChart.requestLayout();
    }
}
