/*
 * Shows DashboardPrefs entries as list rows, each with a label and a check image that is visible
 * only when the entry is checked. Rows are recycled through a ViewHolder stored in the row's tag,
 * and every field is refreshed on each getView call.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevel.R;
import com.selvevel.models.DashboardPrefs;

import java.util.ArrayList;

public class EditDashboardAdapter extends ArrayAdapter<DashboardPrefs> {
    private Context context;
    private ArrayList<DashboardPrefs> prefsList = new ArrayList<>();

    public EditDashboardAdapter(Context context, ArrayList<DashboardPrefs> prefs) {
        // The same list reference is passed to ArrayAdapter and stored in prefsList. getCount and
        // getItem read prefsList, so both views of the data stay the same.
        super(context, R.layout.item_dashboard_prefs, prefs);
        this.prefsList = prefs;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DashboardPrefs prefs = prefsList.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. Its child views are cached
        // in the tag so later calls avoid findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_dashboard_prefs, parent, false);
            viewHolder.itemText = convertView.findViewById(R.id.edit_dashboard_item_text);
            viewHolder.checkImage = convertView.findViewById(R.id.edit_dashboard_checkbox_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemText.setText(prefs.getText());
        // Visibility is set in both branches. This keeps a recycled row from keeping the check
        // state of the item it showed before.
        viewHolder.checkImage.setVisibility(prefs.isCheck()? View.VISIBLE: View.GONE);
        return convertView;
    }

    @Override
    public int getCount() {
        return prefsList.size();
    }

    @Override
    public DashboardPrefs getItem(int position) {
        return prefsList.get(position);
    }

    private static class ViewHolder {
        TextView itemText;
        ImageView checkImage;
    }

    /**
     * Returns the backing list itself, so changes to its entries also change what the adapter
     * shows.
     */
    public ArrayList<DashboardPrefs> getItems(){
        return prefsList;
    }

}
