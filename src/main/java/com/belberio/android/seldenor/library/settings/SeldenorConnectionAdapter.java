/*
 * Shows BLE devices in a RecyclerView, each with an optional assignment label and a signal icon
 * refreshed by polling. Callers change the list through addOrUpdateDevice, removeDevice and
 * replaceDevice, which find rows by device address and notify the adapter of the exact position.
 * Each row holder owns a runnable that is posted on one shared Handler every 3 seconds. The attach
 * and detach callbacks start and stop it, and a click cancels all pending polls before reporting
 * the device to the ConnectionListener.
 */
package com.belberio.android.seldenor.library.settings;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ble.device.callback.BleDevice;
import sdk.mixfader.android.library.core.R;
import app.seldenor.Seldenor;
import app.seldenor.model.SeldeNorAssignment;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SeldenorConnectionAdapter extends RecyclerView.Adapter<SeldenorConnectionAdapter.ConnectionViewHolder> {
    /**
     * Shared by all rows, so removing callbacks with a null token clears every row's poll at once.
     */
    private final Handler handler = new Handler();
    private final ConnectionListener listener;
    /**
     * Kept in row order; an index here is the adapter position passed to the notify calls.
     */
    private final List<DeviceEntry> devices = new ArrayList();

    public interface ConnectionListener {
        void onSeldenorClicked(BleDevice bleDevice);
    }

    public class ConnectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView seldenorJob;
        TextView seldenorName;
        View rootView;
        ImageView bluetoothLevel = null;
        private DeviceEntry entry = null;
        // Polls the device level every 3 seconds and updates the icon when it changes
        private Runnable signalRunnable = new Runnable() {
            int lastLevel = -1;
            int tick = 0;

            @Override
            public void run() {
                this.tick++;
                final int level = ConnectionViewHolder.this.entry.seldenor.getBatteryLevel();
                // Levels 0 to 4 map to the five icons. Any other value gives -1 and leaves the
                // icon unchanged.
                final int iRes = level == 0 ? R.drawable.settings_seldenor_wifi_ic1 : level == 1 ? R.drawable.settings_seldenor_wifi_ic2 : level == 2 ? R.drawable.settings_seldenor_wifi_ic3 : level == 3 ? R.drawable.settings_seldenor_wifi_ic4 : level == 4 ? R.drawable.settings_seldenor_wifi_ic5 : -1;
                // Skipping an unchanged level avoids setting the same image again every 3 seconds;
                // for example, readings 2, 2, 3 set the image twice.
                if (iRes != -1 && this.lastLevel != level) {
                    this.lastLevel = level;
                    ConnectionViewHolder.this.bluetoothLevel.post(new Runnable() {
                        @Override
                        public void run() {
                            ConnectionViewHolder.this.bluetoothLevel.setImageResource(iRes);
                        }
                    });
                }
                // Reschedules itself every time, so polling stops only when a callback removes the
                // runnable from the handler.
                SeldenorConnectionAdapter.this.handler.postDelayed(this, 3000L);
            }
        };

        public ConnectionViewHolder(View v) {
            super(v);
            this.rootView = v;
            this.bluetoothLevel = (ImageView) this.rootView.findViewById(R.id.item_mf_connct_bluetooth_level);
            this.seldenorName = (TextView) this.rootView.findViewById(R.id.item_mf_connct_seldenor_name);
            this.seldenorJob = (TextView) this.rootView.findViewById(R.id.item_mf_connct_seldenor_job);
            this.rootView.setOnClickListener(this);
            // Starts polling at creation. onViewAttachedToWindow removes and reposts the runnable,
            // so each holder has at most one pending poll.
            SeldenorConnectionAdapter.this.handler.postDelayed(this.signalRunnable, 3000L);
        }

        @Override
        public void onClick(View v) {
            // The null token removes every pending poll of every row, not only this one, before
            // the device is handed to the listener.
            SeldenorConnectionAdapter.this.handler.removeCallbacksAndMessages(null);
            SeldenorConnectionAdapter.this.listener.onSeldenorClicked(this.entry.seldenor);
        }

        public void bind(DeviceEntry entry) {
            // Must run before the first poll, which reads entry to get the level.
            this.entry = entry;
        }
    }

    private class DeviceEntry {
        private final SeldeNorAssignment assignment;
        private final BleDevice seldenor;

        public DeviceEntry(BleDevice seldenor, SeldeNorAssignment assignment) {
            this.seldenor = seldenor;
            this.assignment = assignment;
        }
    }

    public SeldenorConnectionAdapter(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seldenor_connection, parent, false);
        return new ConnectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        DeviceEntry entry = this.devices.get(position);
        holder.bind(entry);
        holder.seldenorName.setText(entry.seldenor.getName());
        // Rows without an assignment hide the job label. The early return keeps the GONE line from
        // undoing VISIBLE.
        if (entry.assignment != null) {
            holder.seldenorJob.setText(entry.assignment.getName());
            holder.seldenorJob.setVisibility(View.VISIBLE);
            return;
        }
        holder.seldenorJob.setVisibility(View.GONE);
    }

    @Override
    public void onViewAttachedToWindow(ConnectionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Removing first keeps a second copy from being queued when the holder is attached again.
        this.handler.removeCallbacks(holder.signalRunnable);
        this.handler.postDelayed(holder.signalRunnable, 3000L);
    }

    @Override
    public void onViewDetachedFromWindow(ConnectionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops polling for rows that have left the window.
        this.handler.removeCallbacks(holder.signalRunnable);
    }

    public void removeDevice(BleDevice device, SeldeNorAssignment assignment) {
        if (device != null) {
            int index = indexOfDevice(device);
            if (index != -1) {
                DeviceEntry deviceEntry = this.devices.get(index);
                // The row is removed only when the assignment matches too, meaning both are null
                // or isSameAs holds. A device whose assignment differs stays listed.
                if ((assignment == null && deviceEntry.assignment == null) || (assignment != null && assignment.isSameAs(deviceEntry.assignment))) {
                    this.devices.remove(index);
                    notifyItemRemoved(index);
                }
            }
        }
    }

    public void addOrUpdateDevice(BleDevice device, SeldeNorAssignment assignment) {
        if (device != null) {
            int index = indexOfDevice(device);
            if (index != -1) {
                DeviceEntry entry = this.devices.get(index);
                // An existing row is replaced only for a non-null assignment that differs from the
                // current one. A null assignment never clears one, and an equal one changes
                // nothing. Unknown devices are appended at the end.
                if (assignment != null && !assignment.isSameAs(entry.assignment)) {
                    this.devices.remove(index);
                    DeviceEntry updatedEntry = new DeviceEntry(device, assignment);
                    this.devices.add(index, updatedEntry);
                    notifyItemChanged(index);
                    return;
                }
                return;
            }
            DeviceEntry newEntry = new DeviceEntry(device, assignment);
            this.devices.add(newEntry);
            notifyItemInserted(this.devices.size() - 1);
        }
    }

    /**
     * Keeps the device's position but resets its assignment to null. A device that is not in the
     * list is ignored.
     */
    public void replaceDevice(Seldenor seldenor) {
        BleDevice device = seldenor.getDevice();
        if (device != null) {
            int index = indexOfDevice(device);
            if (index >= 0) {
                DeviceEntry entry = new DeviceEntry(seldenor.getDevice(), null);
                this.devices.set(index, entry);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Linear search by address; returns the first matching position, or -1 when there is none.
     */
    private int indexOfDevice(BleDevice device) {
        Preconditions.checkNotNull(device);
        for (int i = 0; i < this.devices.size(); i++) {
            if (this.devices.get(i).seldenor.getAddress().equals(device.getAddress())) {
                return i;
            }
        }
        return -1;
    }
}
