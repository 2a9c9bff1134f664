package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving EchoOut observer
 */
public interface SSEchoOutObserver {

    /**
     * The Sound Source listener associated to any EchoOut state. Called when one of listener EchoOut state has changed value
     */
    interface State {

        /**
         * Called when the status of the EchoOut state has changed
         * @param echoOutState State of the EchoOut filter
         * @param sourceID The id of the source which changed
         */
        void onEchoOutActiveChanged(boolean echoOutState, SSDeckController sourceID);

    }

}
