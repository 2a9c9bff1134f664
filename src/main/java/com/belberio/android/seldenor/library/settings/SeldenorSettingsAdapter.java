/*
 * Binds each Seldenor in a list to a settings row showing its name, assignment, direction switch
 * and cut point bar, with one connect row after them. Row actions go through SettingsListener.
 * Clicks report disconnect, association, calibration or connect; the direction row toggles the
 * switch and reports the new state; the seek bar reports the cut point as a fraction. The
 * constructor keeps the given list itself, and addSeldenor and removeSeldenor change that list and
 * notify the adapter of the affected position.
 */
package com.belberio.android.seldenor.library.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sdk.mixfader.android.library.core.R;
import sdk.mixfader.android.library.core.SettingStrings;
import app.seldenor.Seldenor;
import app.seldenor.model.SeldeNorAssignment;

import java.util.List;

/**
 * One row per seldenor, followed by one trailing row that starts a connection; type 0 is a
 * seldenor, type 1 is that row.
 */
public class SeldenorSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Positions in this list equal adapter positions; the position equal to size() is the connect
     * row.
     */
    private List<Seldenor> mixfaders;
    private SettingsListener listener = null;
    /**
     * Taken from the context once in the constructor and used for the deck labels.
     */
    private Resources resources = null;

    public interface SettingsListener {
        void onAssociationClicked(Seldenor seldenor);

        void onCalibrateClicked(Seldenor seldenor);

        void onConnectClicked();

        void onCutPointChanged(Seldenor seldenor, float cutPoint);

        void onDirectionChanged(Seldenor seldenor, boolean inverse);

        void onDisconnectClicked(Seldenor seldenor);
    }

    public class ConnectViewHolder extends RecyclerView.ViewHolder {
        public ConnectViewHolder(View itemView) {
            super(itemView);
        }

        private void setConnectClickListener() {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is not null-checked here, unlike the seldenor rows.
                    SeldenorSettingsAdapter.this.listener.onConnectClicked();
                }
            });
        }
    }

    public class SeldenorViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout associationContainer;
        public TextView calibrateButton;
        private SeekBar cutPointBar;
        private ViewGroup directionContainer;
        public TextView disconnectButton;
        public Switch inverseSwitch;
        public TextView nameLabel;
        public TextView typeLabel;

        public SeldenorViewHolder(View itemView) {
            super(itemView);
            this.nameLabel = (TextView) itemView.findViewById(R.id.tv_seldenor_name);
            this.typeLabel = (TextView) itemView.findViewById(R.id.tv_seldenor_type);
            this.disconnectButton = (TextView) itemView.findViewById(R.id.tv_disconnect);
            this.calibrateButton = (TextView) itemView.findViewById(R.id.tv_calibration);
            this.associationContainer = (LinearLayout) itemView.findViewById(R.id.container_association);
            this.cutPointBar = (SeekBar) itemView.findViewById(R.id.seekbar_cut_point);
            this.directionContainer = (ViewGroup) itemView.findViewById(R.id.container_seldenor_direction);
            this.inverseSwitch = (Switch) itemView.findViewById(R.id.switch_inverse_direction);
        }

        /**
         * Listeners are rebuilt on every bind so a recycled row acts on the seldenor it now shows.
         */
        private void bind(final Seldenor seldenor, final SettingsListener listener) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // One listener serves four views and tells them apart by view id.
                        int id = v.getId();
                        if (id == R.id.tv_disconnect) {
                            listener.onDisconnectClicked(seldenor);
                        } else if (id == R.id.container_association) {
                            listener.onAssociationClicked(seldenor);
                        } else if (id == R.id.tv_calibration) {
                            listener.onCalibrateClicked(seldenor);
                        } else if (id == R.id.container_seldenor_direction) {
                            // Toggles from the switch's current state; for example, a switch that
                            // is off turns on, and true is reported.
                            boolean inverse = !SeldenorViewHolder.this.inverseSwitch.isChecked();
                            SeldenorViewHolder.this.inverseSwitch.setChecked(inverse);
                            listener.onDirectionChanged(seldenor, inverse);
                        }
                    }
                }
            };
            SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SettingsListener settingsListener = listener;
                    if (settingsListener != null) {
                        // Converts progress to a 0..1 fraction, e.g. 50 becomes 0.5; the bind's
                        // setProgress runs before this listener is attached, so it is not reported.
                        settingsListener.onCutPointChanged(seldenor, progress / 100.0f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            // Attached after onBindViewHolder calls setProgress, so binding a row does not fire
            // onCutPointChanged.
            this.cutPointBar.setOnSeekBarChangeListener(seekBarListener);
            this.disconnectButton.setOnClickListener(clickListener);
            this.calibrateButton.setOnClickListener(clickListener);
            this.associationContainer.setOnClickListener(clickListener);
            this.directionContainer.setOnClickListener(clickListener);
        }
    }

    public SeldenorSettingsAdapter(Context context, List<Seldenor> mixfaders, SettingsListener listener) {
        this.context = context;
        this.mixfaders = mixfaders;
        this.listener = listener;
        this.resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches getItemViewType: 0 is a seldenor row and any other type is the connect row.
        if (viewType == 0) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_seldenor_settings, parent, false);
            return new SeldenorViewHolder(view);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_connect_seldenor, parent, false);
        return new ConnectViewHolder(view);
    }

    // The last row is the "connect a seldenor" entry
    @Override
    public int getItemViewType(int position) {
        // For example, with 2 seldenors, positions 0 and 1 are type 0 and position 2 is type 1.
        return position < this.mixfaders.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The extra row is the connect row, so an empty list still shows it.
        return this.mixfaders.size() + 1;
    }

    /**
     * Gives the deck suffix for the type label. It is empty for the crossfader; otherwise it is "
     * - " plus the deck A string for deck 0, or the deck B string for any other deck.
     */
    private String describeAssignment(SeldeNorAssignment assignment) {
        int jobId = assignment.getJob();
        if (jobId == SeldeNorAssignment.TYPE_CROSSFADER) {
            return "";
        }
        int deckId = assignment.getDeckId();
        if (deckId == 0) {
            return " - " + this.resources.getString(SettingStrings.deck_a);
        }
        return " - " + this.resources.getString(SettingStrings.deck_b);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeldenorViewHolder) {
            Seldenor seldenor = this.mixfaders.get(position);
            SeldenorViewHolder seldenorViewHolder = (SeldenorViewHolder) holder;
            // Clears the listener left from the previous bind first, so setProgress below does not
            // report a cut point for the seldenor this row showed before. The progress is
            // getDeviceType scaled to 0..100; for example, 32 gives (32 / 63) * 100 = 50.79, cast
            // to 50.
            seldenorViewHolder.cutPointBar.setOnSeekBarChangeListener(null);
            seldenorViewHolder.nameLabel.setText(seldenor.getDeviceName());
            SeldeNorAssignment assignment = seldenor.getJob();
            // The assignment must not be null here, since getName is called on it directly.
            seldenorViewHolder.typeLabel.setText(assignment.getName() + describeAssignment(assignment));
            seldenorViewHolder.inverseSwitch.setChecked(seldenor.isDeviceAvailable());
            // Cut point is on a 0..63 scale, the seek bar on 0..100
            seldenorViewHolder.cutPointBar.setProgress((int) ((seldenor.getDeviceType() / 63.0f) * 100.0f));
            // Passes the adapter's listener in; the row's click and seek handlers check it for
            // null before every call.
            seldenorViewHolder.bind(seldenor, this.listener);
            return;
        } else if (holder instanceof ConnectViewHolder) {
            ((ConnectViewHolder) holder).setConnectClickListener();
        }
    }

    /**
     * The seldenor is appended, so indexOf finds the new last seldenor row unless an equal element
     * appears earlier.
     */
    public void addSeldenor(Seldenor seldenor) {
        this.mixfaders.add(seldenor);
        notifyItemInserted(this.mixfaders.indexOf(seldenor));
    }

    public void removeSeldenor(Seldenor seldenor) {
        // The position is read before removal, while the seldenor is still in the list; it is -1
        // if the list does not contain it.
        int index = this.mixfaders.lastIndexOf(seldenor);
        this.mixfaders.remove(seldenor);
        notifyItemRemoved(index);
    }
}
