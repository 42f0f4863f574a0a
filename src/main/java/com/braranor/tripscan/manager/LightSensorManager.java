package com.braranor.tripscan.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Light sensor of the scan screen: tells the page whether it is dark enough to offer the torch.
 * The page registers lightSensorListener and sets lightLuxListener.
 */
public class LightSensorManager {
    private static final LightSensorManager INSTANCE = new LightSensorManager();
    /** Below this many lux it counts as dark. */
    private static final float DARK_LUX = 10f;

    public boolean isStarted;
    public SensorManager sensorManager;
    public LightSensorListener lightSensorListener;
    public LightLuxListener lightLuxListener;

    public static LightSensorManager getInstance() {
        return INSTANCE;
    }

    public class LightSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (lightLuxListener != null) {
                lightLuxListener.onLightLevelChanged(event.values[0] < DARK_LUX);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public interface LightLuxListener {
        void onLightLevelChanged(boolean isDark);
    }
}
