/*
 * Shows the devices found on the network as a RecyclerView list, one row per DeviceFind with its
 * IP, MAC, a name line and an icon. Callers replace the whole list through setmDeviceFinds, which
 * redraws every row. onCreateViewHolder inflates item_my_wifi, and onBindViewHolder fills it,
 * picking the name format and icon from the device type and name.
 */
package com.quaravio.wifi.wifipasswordviewer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.ClickDeviceFind;
import com.quaravio.wifi.wifipasswordviewer.model.DeviceFind;

import java.util.ArrayList;

public class MyWifiAdapter extends RecyclerView.Adapter<MyWifiAdapter.DeviceViewHolder> {

    /**
     * The adapter owns this list and fills it only by copying in setmDeviceFinds, so later edits
     * to the caller's list do not reach the rows until the next call.
     */
    ArrayList<DeviceFind> mDeviceFinds;
    private Context mContext;

    ClickDeviceFind clickDeviceFind;

    public MyWifiAdapter(Context mContext, ClickDeviceFind clickDeviceFind) {
        this.mContext = mContext;
        this.clickDeviceFind = clickDeviceFind;
        mDeviceFinds = new ArrayList<>();
    }

    /**
     * Clears before copying, so the adapter shows exactly the new entries; a null argument throws
     * from addAll after the old rows are already gone.
     */
    public void setmDeviceFinds(ArrayList<DeviceFind> mDeviceFinds) {
        this.mDeviceFinds.clear();
        this.mDeviceFinds.addAll(mDeviceFinds);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyWifiAdapter.DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_wifi,null);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWifiAdapter.DeviceViewHolder holder, int position) {
        final DeviceFind deviceFind = mDeviceFinds.get(position);
        holder.mIp.setText(String.format(mContext.getResources().getString(R.string.ip_my_wifi),deviceFind.getIp()));
        holder.mMac.setText(String.format(mContext.getResources().getString(R.string.mac_my_wifi),deviceFind.getMac_main()));

        // Type 1 gets the user icon and the name_my_wifi format; any other type is labelled and
        // given an icon from its name.
        if (deviceFind.getTypeDevice() == 1) {
            holder.mWifiName.setText(String.format(mContext.getResources().getString(R.string.name_my_wifi),deviceFind.getNameDevice()));
            holder.imageDevice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_user));
        } else {
            // A null name would make the prefix checks below throw, so it gets the unknown label
            // and icon instead.
            if (deviceFind.getNameDevice() != null) {
                holder.mWifiName.setText(String.format(mContext.getResources().getString(R.string.name_device),deviceFind.getNameDevice()));
                // Prefix checks are case-sensitive and run before the word scan, so a name that
                // matches a prefix here and also contains the word Computer keeps the prefix's
                // icon.
                if (deviceFind.getNameDevice().startsWith("Apple")) {
                    holder.imageDevice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_iphone));
                } else if (deviceFind.getNameDevice().startsWith("Samsung")) {
                    holder.imageDevice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_samsung));
                } else if (deviceFind.getNameDevice().startsWith("Dell") || deviceFind.getNameDevice().startsWith("Intel")) {
                    holder.imageDevice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_computer));
                } else {
                    // Splits on single spaces and matches whole words ignoring case: "Home
                    // COMPUTER" gets the computer icon, while "Minicomputer" falls through to the
                    // unknown icon.
                    String[] word = deviceFind.getNameDevice().split(" ");
                    boolean computer = false;
                    for (String w : word) {
                        if (w.equalsIgnoreCase("Computer")) {
                            computer = true;
                            holder.imageDevice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_computer));
                        }
                    }
                    // Every path sets an icon because holders are reused; skipping one would leave
                    // a previous row's image in place.
                    if (!computer) {
                        holder.imageDevice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_device_unknown));
                    }
                }
            } else {
                holder.mWifiName.setText(mContext.getResources().getString(R.string.unknown));
                holder.imageDevice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_device_unknown));
            }

        }

    }

    @Override
    public int getItemCount() {
        return mDeviceFinds.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView mWifiName, mIp, mMac;
        ImageView imageDevice;

        /**
         * All four IDs must exist in item_my_wifi; a missing one leaves its field null and binding
         * would then fail.
         */
        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            mWifiName = itemView.findViewById(R.id.text_name_my_wifi);
            mMac = itemView.findViewById(R.id.text_mac_my_wifi);
            mIp = itemView.findViewById(R.id.text_ip_my_wifi);
            imageDevice = itemView.findViewById(R.id.image_my_wifi);
        }
    }
}
