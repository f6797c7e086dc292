/*
 * Shows Wi-Fi scan results as a list; each row has the SSID, a signal text from
 * WifiUtil.returnlevel, the frequency in MHz, a lock icon and a signal-strength icon.
 * setmWifiScans replaces the list. A tapped row goes to the IClickItemWifi callback, which takes
 * the password or no-password connect path depending on the lock value.
 */
package com.quaravio.wifi.wifipasswordviewer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.IClickItemWifi;
import com.quaravio.wifi.wifipasswordviewer.model.WifiScan;
import com.quaravio.wifi.wifipasswordviewer.utils.WifiUtil;

import java.util.ArrayList;

public class WifiScanAdapter extends RecyclerView.Adapter<WifiScanAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<WifiScan> mWifiScans;
    private IClickItemWifi iClickItemWifi;

    public WifiScanAdapter(Context context) {
        this.mContext = context;
        mWifiScans = new ArrayList<>();
    }

    public void setiClickItemWifi(IClickItemWifi iClickItemWifi) {
        this.iClickItemWifi = iClickItemWifi;
    }

    /**
     * Clears, then copies, so the adapter holds its own list and every row is redrawn.
     */
    public void setmWifiScans(ArrayList<WifiScan> mWifiScans) {
        this.mWifiScans.clear();
        this.mWifiScans.addAll(mWifiScans);
        notifyDataSetChanged();
    }

    @Override
    public WifiScanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wifi_scan,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WifiScanAdapter.ViewHolder holder, int position) {

        final WifiScan wifiScan = mWifiScans.get(position);

        holder.txtName.setText(wifiScan.getSsid());

        int level = wifiScan.getLevel();
        holder.txtLevel.setText(WifiUtil.returnlevel(level));
        holder.txtFrequency.setText(wifiScan.getFrequency() + " MHz");

        // Lock 0 hides the icon; INVISIBLE rather than GONE keeps its space, so the row layout
        // does not shift.
        if(wifiScan.getLock() == 0) {
            holder.imgLock.setVisibility(View.INVISIBLE);
        } else {
            holder.imgLock.setVisibility(View.VISIBLE);
        }

        // Maps the level to four icons over half-open ranges, so every int lands in exactly one:
        // -45 gives wifi, -50 and -55 give wifi1, -60 and -65 give wifi2, and -70 or lower gives
        // wifi3.
        if(level > -50){
            holder.imgLevel.setImageResource(R.drawable.wifi);
        } else {
            if((-50 >= level) && (level > -60)){
                holder.imgLevel.setImageResource(R.drawable.wifi1);
            }else{
                if((-60 >= level) && (level > -70)){
                    holder.imgLevel.setImageResource(R.drawable.wifi2);
                }else{
                    if(level <= (-70)){
                        holder.imgLevel.setImageResource(R.drawable.wifi3);
                    }
                }
            }
        }


        // Only lock value 1 takes the password path; every other value, including 0, calls
        // connectWifiNoPass. setiClickItemWifi must have been called before a tap, since the field
        // is used without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(wifiScan.getLock() == 1) {
                    iClickItemWifi.connectWifi(wifiScan);
                }else{
                    iClickItemWifi.connectWifiNoPass(wifiScan);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mWifiScans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtName, txtLevel, txtFrequency;
        ImageView imgSetup, imgLevel, imgLock;


        /**
         * Looks up each view once per holder so binding only sets values; every ID must exist in
         * row_wifi_scan.
         */
        public ViewHolder(View itemView) {
            super(itemView);


            imgLevel = itemView.findViewById(R.id.img_wifi_scan_level);
            imgSetup = itemView.findViewById(R.id.img_wifi_scan_setup);
            txtName = itemView.findViewById(R.id.txt_wifi_scan_name);
            txtLevel = itemView.findViewById(R.id.txt_wifi_scan_level);
            txtFrequency = itemView.findViewById(R.id.txt_wifi_scan_frequency);
            imgLock = itemView.findViewById(R.id.img_wifi_scan_lock);

        }
    }
}
