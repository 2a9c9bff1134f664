package com.belberio.android.sdk.soundsystem.library.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.SSTurntableInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The UsbDevicesPresenterImpl is a singleton and can be used to fetch the list of currently
 * registerd Usb Devices and change in the UI.
 */
public class UsbDevicesPresenterImpl implements UsbDevicesManagerListener, UsbDevicesPresenter {
    /**
     * Static reference to the implementation intance.
     */
    private static UsbDevicesPresenter sInstance = null;

    /**
     * The {@link android.content.Context} used to get {@link android.app.Application} instance.
     */
    private Context mAppContext;
    /**
     * The UsbDevicesManager implementation used for USB Audio Dongle management.
     */
    private UsbDevicesManagerImpl mUsbManager;

    /**
     * The list of UsbDevicesViews to be notified.
     */
    private List<UsbDevicesView> mUsbDevicesViewList;
    /**
     * The UsbDevicesView Internal to be notified.
     */
    private UsbDevicesViewInternal mUsbDevicesViewInternal;

    /**
     * Creates the instance of the UsbDevicesPresenterImpl or return it if it has already been done.
     *
     * @return The UsbDevicesPresenterImpl singleton instance
     */
    public static UsbDevicesPresenter getInstance(Context context) {
        // Not synchronized; only the first caller's context is used, and it is reduced to the
        // application context.
        if (sInstance == null)
            sInstance = new UsbDevicesPresenterImpl(context);

        return sInstance;
    }

    /**
     * Private constructor to manually create a single instance of the UsbDevicesPresenterImpl
     *
     * @param context The {@link android.content.Context}
     */
    private UsbDevicesPresenterImpl(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        mAppContext = context.getApplicationContext();
        mUsbManager = new UsbDevicesManagerImpl(mAppContext);
        mUsbManager.setUsbDevicesManagerListener(this);

        mUsbDevicesViewList = new ArrayList<UsbDevicesView>();
    }

    /**
     * Method called before initializing the view elements to the {@link com.belberio.android.sdk.soundsystem.library.ui.implementation.usb.UsbDevicesView}
     */
    @Override
    public void onCreate() {
        // Init Usb Manager
        getUsbManager().initialize();
    }

    /**
     * Method called before updating the UsbDevicesView canvas.
     */
    @Override
    public void onResume() {
        // Usb Manager
        getUsbManager().onResume();
    }

    /**
     * Method called when the view is paused.
     */
    @Override
    public void onPause() {
        // USB manager
        getUsbManager().onPause();
    }

    /**
     * Called by the Android lifecycle. Releases the usb manager.
     */
    @Override
    public void onDestroy() {
        getUsbManager().terminate();
    }

    /**
     * Called when a {@link android.hardware.usb.UsbDevice} has been added.
     *
     * @param device     The UsbDevice which trigger this callback.
     * @param compatible True if the current {@link android.hardware.usb.UsbDevice} is compatible with the current manager. False otherwise.
     */
    @Override
    public void onUsbDevicePlugged(UsbDevice device, boolean compatible) {
        // Update USB status
        List<UsbDevicesView> viewList = getUsbDevicesViews();
        // Every registered view is told about the event, and all are given the same device.
        int size = viewList.size();

        UsbDevicesView view;
        for (int i = 0; i < size; ++i) {
            view = viewList.get(i);
            view.updatePlugStatus(device, true, compatible);
        }
    }

    /**
     * Called when a {@link android.hardware.usb.UsbDevice} has been removed.
     *
     * @param device The UsbDevice which trigger this callback.
     */
    @Override
    public void onUsbDeviceUnplugged(UsbDevice device) {
        List<UsbDevicesView> viewList = getUsbDevicesViews();
        int size = viewList.size();

        UsbDevicesView view;
        for (int i = 0; i < size; ++i) {
            view = viewList.get(i);
            // An unplugged device is always reported as not compatible.
            view.updatePlugStatus(device, false, false);
        }
    }

    /**
     * Called when an UsbDevice has been successfully setup.
     *
     * @param device The UsbDevice which trigger this callback.
     */
    @Override
    public void onUsbDeviceSetupSucceed(UsbDevice device) {
        List<UsbDevicesView> viewList = getUsbDevicesViews();
        int size = viewList.size();

        UsbDevicesView view;
        for (int i = 0; i < size; ++i) {
            view = viewList.get(i);
            view.updateSetupStatus(device, true);
        }
    }

    /**
     * Called when an UsbDevice setup has failed. Typically sticker issue but can be other, no USB
     * Permission is propagated with this callback too.
     *
     * @param device The UsbDevice which trigger this callback.
     */
    @Override
    public void onUsbDeviceSetupFailed(UsbDevice device) {
        List<UsbDevicesView> viewList = getUsbDevicesViews();
        int size = viewList.size();

        UsbDevicesView view;
        for (int i = 0; i < size; ++i) {
            view = viewList.get(i);
            view.updateSetupStatus(device, false);
        }
    }

    /**
     * Get the current prefered {@link android.hardware.usb.UsbDevice}.
     *
     * @return The {@link android.hardware.usb.UsbDevice} or null if currently plugged device is not compatible or no plugged device.
     */
    @Override
    public UsbDevice getCurrentPreferedDevice() {
        List<UsbDevice> types = getUsbManager().getPluggedCompatibleDevices();
        // When several devices are plugged in, the first one returned by the system is chosen.
        if (types.isEmpty())
            return null;
        // TODO : change that when more than one device
        return types.get(0);
    }

    /**
     * Returns a list of currently plugged compatible usb devices.
     *
     * @return A list of plugged compatible usb devices. Returns an empty list if no currently plugged compatible usb device.
     */
    @Override
    public List<UsbDevice> getPluggedCompatibleDevices() {
        return getUsbManager().getPluggedCompatibleDevices();
    }

    /**
     * Check if the UsbManager has been correctly initialized.
     *
     * @return True if the driver has been initialized.
     */
    @Override
    public boolean isUsbManagerInitialized() {
        return getUsbManager().isInitialized();
    }

    /**
     * Setup the current Android Device to be able to communicate with the usb device.
     */
    @Override
    public void setupUsbDevice(UsbDevice device, int bufferSize) {
        getUsbManager().setupUsbDevice(device, bufferSize);
    }

    /**
     * Enable Timecode from an UsbDevice. This enable that the timecode is generated by the
     * device as long as it not been disabled with {@link UsbDevicesPresenterImpl#disableTimecode()}
     *
     * @param usbDevice The USB Device used to generate timecode.
     * @param type      The type of the timecode generated.
     * @param deckId    The deck id to use.
     * @return True if the timecode was enabled. False otherwise. NOTE: you still have to start the timecode.
     */
    @Override
    public boolean enableTimecode(UsbDevice usbDevice, int type, int deckId) {
        // Every timecode and external-audio call goes to the first turntable controller.
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        return timecodeInterface.enableTimecodeForUsbDevice(type, usbDevice, deckId);
    }

    /**
     * Start the engine generating the timecode. The timecode must have been enbaled first with {@link UsbDevicesPresenterImpl#enableTimecode(UsbDevice, int, int)}.
     */
    @Override
    public boolean startTimecode() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        // Always returns true; there is no check that timecode was enabled first.
        timecodeInterface.setTimecodeActive(true);

        return true;
    }

    /**
     * Stop the engine generating the timecode. The timecode must have been enbaled first with {@link UsbDevicesPresenterImpl#enableTimecode(UsbDevice, int, int)}.
     */
    @Override
    public boolean stopTimecode() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        timecodeInterface.setTimecodeActive(false);

        return true;
    }

    /**
     * Disable the Timecode generation.
     *
     * @return True if it has been disabled.
     */
    @Override
    public boolean disableTimecode() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        timecodeInterface.disableTimecode();

        return true;
    }

    /**
     * Check if a timecode is currently set to be generated or not. NOTE: this can still be de-setup from the device.
     *
     * @return True if a timecode is currently set to be generated or not.
     */
    @Override
    public boolean isTimecodeActive() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);

        return timecodeInterface.isTimecodeActive();
    }

    /**
     * Enable external audio from an UsbDevice. This enable that the external audio is generated by the
     * device as long as it not been disabled with {@link UsbDevicesPresenterImpl#disableExternalAudio()}
     *
     * @param usbDevice The USB Device used to generate external audio.
     * @param type      The type of the external audio generated.
     * @param deckId    The deck id to use.
     * @return True if external audio was enabled. False otherwise. NOTE: you still have to start the external audio generation.
     */
    @Override
    public boolean enableExternalAudio(UsbDevice usbDevice, int type, int deckId) {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        // External audio uses the same native path as timecode, so the two share one setup.
        return timecodeInterface.enableTimecodeForUsbDevice(type, usbDevice, deckId);
    }

    /**
     * Start the engine generating the external audio signal. The graph generating external audio must have been enbaled first with {@link UsbDevicesPresenterImpl#enableExternalAudio(UsbDevice, int, int)}.
     */
    @Override
    public boolean startExternalAudio() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        timecodeInterface.setExternalAudioActive(true);

        return true;
    }

    /**
     * Stop the engine generating the external audio signal. The graph generating external audio must have been enbaled first with {@link UsbDevicesPresenterImpl#enableExternalAudio(UsbDevice, int, int)}.
     */
    @Override
    public boolean stopExternalAudio() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        timecodeInterface.setExternalAudioActive(false);

        return true;
    }

    /**
     * Disable the external audio generation.
     *
     * @return True if it has been disabled.
     */
    @Override
    public boolean disableExternalAudio() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);
        // Disabling external audio also turns off timecode, because both share one setup.
        timecodeInterface.disableTimecode();

        return true;
    }

    /**
     * Check if a external audio is currently set to be generated or not. NOTE: this can still be de-setup from the device.
     *
     * @return True if a external audio is currently set to be generated or not.
     */
    @Override
    public boolean isExternalAudioActive() {
        SSTurntableInterface timecodeInterface = (SSTurntableInterface) SSInterface.getInstance().getTurntableControllers().get(0);

        return timecodeInterface.isExternalAudioActive();
    }

    /**
     * @return The UsbDevicesManager used by the presenter.
     */
    public UsbDevicesManager getUsbManager() {
        return mUsbManager;
    }

    /**
     * @return The list of all linked {@link com.belberio.android.sdk.soundsystem.library.ui.implementation.usb.UsbDevicesView}.
     */
    public List<UsbDevicesView> getUsbDevicesViews() {
        return mUsbDevicesViewList;
    }

    /**
     * @return The linked {@link com.belberio.android.sdk.soundsystem.library.ui.internal.usb.UsbDevicesViewInternal}.
     */
    public UsbDevicesViewInternal getUsbDevicesViewInternal() {
        return mUsbDevicesViewInternal;
    }

    /**
     * Add a {@link UsbDevicesView} to the list of managed views.
     *
     * @param usbDevicesView {@link com.belberio.android.sdk.soundsystem.library.ui.implementation.usb.UsbDevicesView} to add.
     */
    @Override
    public void addUsbDevicesView(UsbDevicesView usbDevicesView) {
        // Duplicates are ignored, so a view is notified only once per event.
        if (!mUsbDevicesViewList.contains(usbDevicesView)) {
            mUsbDevicesViewList.add(usbDevicesView);
        }
    }

    /**
     * Remove a {@link UsbDevicesView} from the list of managed views.
     *
     * @param usbDevicesView {@link com.belberio.android.sdk.soundsystem.library.ui.implementation.usb.UsbDevicesView} to remove.
     */
    @Override
    public void removeUsbDeviceView(UsbDevicesView usbDevicesView) {
        if (mUsbDevicesViewList.contains(usbDevicesView)) {
            mUsbDevicesViewList.remove(usbDevicesView);
        }
    }

    /**
     * Set the {@link com.belberio.android.sdk.soundsystem.library.ui.internal.usb.UsbDevicesViewInternal} managed by the presenter
     *
     * @param usbDevicesViewInternal {@link com.belberio.android.sdk.soundsystem.library.ui.internal.usb.UsbDevicesViewInternal}
     */
    @Override
    public void setUsbDevicesViewInternal(UsbDevicesViewInternal usbDevicesViewInternal) {
        mUsbDevicesViewInternal = usbDevicesViewInternal;
    }
}
