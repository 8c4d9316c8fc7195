package com.lorlavan.obvirix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import com.logger.log.AppLogger;

/**
 * Blinks the camera flash as a torch while the alert is on.
 */
public class FlashHandling {

    private static final String TAG = FlashHandling.class.getSimpleName();
    private static final long BLINK_INTERVAL = 500;
    private final Handler handler = new Handler();
    private final CameraManager cameraManager;
    private boolean isTorchOn;

    public FlashHandling() {
        Context context = (Context) ObviRixApplication.getSharedApplication();
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * True when the device has a camera flash and the user chose the flash alert.
     */
    public static boolean isFlashAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && Utility.getFlashChoice(context);
    }

    public void startBlinking() {
        handler.post(blink);
    }

    public void stopBlinking() {
        handler.removeCallbacks(blink);
        setTorch(false);
    }

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            setTorch(!isTorchOn);
            handler.postDelayed(this, BLINK_INTERVAL);
        }
    };

    private void setTorch(boolean on) {
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
            isTorchOn = on;
        } catch (Exception e) {
            AppLogger.e(TAG, "torch: " + e);
        }
    }
}
