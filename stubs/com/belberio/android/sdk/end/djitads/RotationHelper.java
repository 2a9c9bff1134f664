// Stand-in for the ad SDK of InterstitialAdActivity (not part of this tree; ads are stood in):
// the rotation helper. When the device has an accelerometer, start() reads one sample and tells
// the listener whether the device is upside down (reverse).
package com.belberio.android.sdk.end.djitads;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class RotationHelper {

    public interface Listener {
        void onOrientationChanged(boolean reverse);
    }

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final Listener listener;

    public RotationHelper(Context context, int unusedA, int unusedB, Listener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.listener = listener;
    }

    public boolean isSensorActive() {
        return sensor != null;
    }

    public void start() {
        if (sensor == null) {
            return;
        }
        sensorManager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                sensorManager.unregisterListener(this);
                listener.onOrientationChanged(event.values[1] < 0);
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
