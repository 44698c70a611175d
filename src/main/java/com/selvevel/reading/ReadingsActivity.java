/*
 * Shows the saved data records as a list, in reverse of their natural order, with an empty-state
 * text when there are none. onCreate sets up the toolbar and a PreviousRecordsAdapter, then calls
 * loadReadings, which fetches the records from DataManager, sorts them and hands them to the
 * adapter. Clicking a record opens ReadingDetailActivity for a result, and only the deleted-result
 * code makes the list load again.
 */
package com.selvevel.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.PreviousRecordsAdapter;
import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;
import com.selvevel.views.ChartCardView;

import java.util.Collections;
import java.util.List;

public class ReadingsActivity extends BaseActivity implements PreviousRecordsAdapter.OnRecordClickListener
{
    /**
     * Matched in onActivityResult so that only results from the detail screen opened here are
     * handled.
     */
    private static final int READING_DETAIL_REQUEST_CODE = 222;
    // Result that ReadingDetailActivity sets after its reading was deleted
    static final int READING_DELETED_RESULT = 223;

    /**
     * Assigned by ReadingsActivity_ViewBinding from the content view and set back to null when it
     * unbinds.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.readingsRecyclerView)
    RecyclerView readingsRecyclerView;

    @BindView(R.id.emptyStateTextView)
    TextView emptyStateTextView;

    private PreviousRecordsAdapter readingsAdapter;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, ReadingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The toolbar is used right after setContentView, so the bound fields must already be set
        // by that point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readings);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(getString(R.string.label_readings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        readingsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data, and loadReadings supplies the list before the first layout pass
        // uses it.
        readingsAdapter = new PreviousRecordsAdapter(null, ChartCardView.GraphType.WEIGHT);
        readingsAdapter.setOnRecordClickListener(this);
        readingsRecyclerView.setAdapter(readingsAdapter);

        loadReadings();
    }

    private void loadReadings()
    {
        List<DataRecord> dataRecords = DataManager.INSTANCE.getSavedDataRecords(this);
        // reverseOrder flips DataRecord's own compareTo, and the list returned by DataManager is
        // sorted in place.
        Collections.sort(dataRecords, Collections.reverseOrder());

        readingsAdapter.setData(dataRecords);
        // setData swaps the whole list, so every row is redrawn rather than only the changed ones.
        readingsAdapter.notifyDataSetChanged();
        emptyStateTextView.setVisibility(dataRecords.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecordClick(DataRecord dataRecord)
    {
        ReadingDetailActivity.start(this, READING_DETAIL_REQUEST_CODE, dataRecord);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Leaving the detail screen with any other result keeps the current list as it is.
        if (requestCode == READING_DETAIL_REQUEST_CODE && resultCode == READING_DELETED_RESULT)
        {
            loadReadings();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getStatusBarColor()
    {
        return R.color.blue_status_bar;
    }
}
