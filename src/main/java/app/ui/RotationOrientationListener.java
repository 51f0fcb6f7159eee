/*
 * Turns raw sensor angles from OrientationEventListener into Configuration portrait or landscape
 * values, and notifies the callback only when the reading moves into a different 90-degree sector.
 * toRotation maps ActivityInfo screen orientation constants onto the same Configuration values.
 * Events arrive only after the inherited enable() is called.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class RotationOrientationListener extends OrientationEventListener {

    private int rotation = 0;
    private int lastAngle = -1;
    private int lastSector = -1;
    private RotationCallback callback;

    public interface RotationCallback {
        void onRotationChanged(int rotation);
    }

    public RotationOrientationListener(Context context, RotationCallback callback) {
        super(context, SensorManager.SENSOR_DELAY_UI);
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Stored before the range check, so it also records -1, which the base class reports when
        // the device lies flat.
        lastAngle = orientation;

        if (orientation < 0 || orientation >= 360) {
            return;
        }

        // only take action if the 90 degree sector has changed
        int sector = ((orientation + 45) / 90) % 4;
        // Sectors are centred on 0, 90, 180 and 270 degrees: 44 gives 89/90 = 0, 45 gives 1, 200
        // gives 245/90 = 2, and 330 gives 375/90 = 4, which %4 wraps to 0. lastSector starts at
        // -1, so the first valid reading always notifies.
        if (sector != lastSector) {
            lastSector = sector;
            switch (sector) {
                case 3: // 270 deg
                    rotation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                case 2: // 180 deg
                    rotation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case 1: // 90 deg
                    rotation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                case 0: // 0 deg
                    rotation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                default:
                    rotation = Configuration.ORIENTATION_UNDEFINED;
            }

            if (callback != null) {
                this.callback.onRotationChanged(rotation);
            }
        }
    }

    /**
     * Landscape variants map to ORIENTATION_LANDSCAPE and portrait variants to
     * ORIENTATION_PORTRAIT; any other value, such as unspecified or full sensor, maps to
     * ORIENTATION_UNDEFINED.
     */
    public static int toRotation(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return Configuration.ORIENTATION_LANDSCAPE;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return Configuration.ORIENTATION_PORTRAIT;
            default:
                return Configuration.ORIENTATION_UNDEFINED;
        }
    }
}
