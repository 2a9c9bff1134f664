package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;

/**
 * Interface with all callback regarding synchronisation.
 */
public interface SSContinuousSynchronisationObserver {

	/**
	 * Called when the synchronization status has changed for a player (don't
	 * need to get context of the player).
	 * 
	 * @param isSynchronized
	 *            Status of the synchronization.
	 * @param masterID
	 *            Id of the master player.
	 * @param slaveID
	 *            Controller of the turntable which changed.
	 */
	void onContinuousSynchronisationStatusChanged(boolean isSynchronized,
                                                                       int masterID, SSTurntableController slaveID);

	/**
	 * This callback is called if the synchronization process has bean failed.
	 * 
	 * @param slaveID
	 *            The id of the failing source
	 * @param controller
	 *            Controller of the turntable which changed.
	 */
	void onContinuousSynchronisationFailedForSlaveId(int slaveID,
													 SSTurntableController controller);
}
