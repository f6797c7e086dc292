/*
 * Spinner adapter for a list of server names that renders the closed view and the dropdown rows
 * the same way, inflating row_server and writing the name at each position into it.
 */
package com.quaravio.wifi.wifipasswordviewer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaravio.wifi.wifipasswordviewer.R;

import java.util.ArrayList;

public class SelectServerAdapter extends ArrayAdapter<String> {

    private ArrayList<String> objects;
    private Context context;

    public SelectServerAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so the white color set for
     * position 0 never carries over to other rows, which keep the layout's own text color.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.row_server, parent, false);
        TextView label = row.findViewById(R.id.text_name_server);
        label.setText(objects.get(position));
        if (position == 0) {
            label.setTextColor(context.getResources().getColor(R.color.white));
        }
        return row;
    }
}
