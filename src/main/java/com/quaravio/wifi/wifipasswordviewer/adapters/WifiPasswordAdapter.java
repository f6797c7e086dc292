/*
 * Lists saved Wi-Fi networks, each row showing the SSID and a "Password: " line, and forwards a
 * tapped row's WifiPass to the WifiPasswordClick listener. setData replaces the whole list and
 * redraws it, and the listener is attached separately through setWifiPasswordClick.
 */
package com.quaravio.wifi.wifipasswordviewer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.WifiPasswordClick;
import com.quaravio.wifi.wifipasswordviewer.model.WifiPass;

import java.util.ArrayList;
import java.util.List;

public class WifiPasswordAdapter extends RecyclerView.Adapter<WifiPasswordAdapter.WifiPasswordViewHolder> {

    List<WifiPass> wifiItemList;
    WifiPasswordClick wifiPasswordClick;
    private Context mContext;

    public WifiPasswordAdapter(Context context) {
        this.mContext = context;
        wifiItemList = new ArrayList<WifiPass>();
    }

    public void setWifiPasswordClick(WifiPasswordClick wifiPasswordClick) {
        this.wifiPasswordClick = wifiPasswordClick;
    }

    /**
     * Copies items into the adapter's own list after clearing it, so the caller can reuse or
     * change its list afterwards without affecting the rows.
     */
    public void setData(List<WifiPass> items) {
        this.wifiItemList.clear();
        this.wifiItemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public WifiPasswordAdapter.WifiPasswordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_pw_item, parent, false);
        return new WifiPasswordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WifiPasswordAdapter.WifiPasswordViewHolder holder, int position) {

        final WifiPass wifiPass = wifiItemList.get(position);
        // A null password shows as "Password: null", because string concatenation turns null into
        // that text.
        holder.mWifiPassword.setText("Password: " + wifiPass.getPassword());
        holder.mWifiName.setText(wifiPass.getSsid());

        // The listener field is read at click time, not bind time, so setWifiPasswordClick must
        // have been called before any row is tapped. The lambda captures this row's item, so
        // rebinding a recycled holder replaces it.
        holder.itemView.setOnClickListener(v -> wifiPasswordClick.entryClick(wifiPass));
    }

    @Override
    public int getItemCount() {
        return wifiItemList.size();
    }

    class WifiPasswordViewHolder extends RecyclerView.ViewHolder {

        TextView mWifiName, mWifiPassword;

        public WifiPasswordViewHolder(View itemView) {
            super(itemView);

            mWifiName = itemView.findViewById(R.id.txt_wifi_name);
            mWifiPassword = itemView.findViewById(R.id.txt_wifi_password);
        }
    }

}
