/*
 * Wraps the Android Camera2 API for a host: static helpers look up a camera by index in a cached
 * CameraManager and id list and read its characteristics, while an instance drives one camera
 * through open, preview, focus and close. The constructor starts a background HandlerThread, and
 * every camera callback and capture request is dispatched on its handler. open picks an output
 * size and frame rate and opens the device, and it has to run before startPreview, which builds an
 * output surface and either creates the capture session or resumes its repeating request.
 * captureSession is guarded by stateLock, and the static cameraLock semaphore serialises opening
 * and closing across instances. close must come last, because it quits the background thread.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import com.common.decrypt_string;
import com.unity3d.player.camera.CameraHost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CameraController {
    CameraHost host = null;
    /**
     * activeArrayRect is in sensor pixel coordinates and is read in open only when the camera
     * reports AF regions. previewRect is the output size that open selected.
     */
    private Rect activeArrayRect, previewRect;
    private int maxAfRegions;
    /**
     * The half size and the two crop offsets below are in sensor pixels; open computes them, and
     * triggerAutoFocus uses them to place the metering rectangle.
     */
    private int meteringRegionHalfSize;
    private int regionXOffset, regionYOffset;
    /**
     * Normalised focus point, where 0..1 is inside the preview; the initial -1 lies outside that
     * range, so triggerAutoFocus takes its continuous-focus branch until setFocusPoint stores a
     * real point.
     */
    private float focusX = -1.0f, focusY = -1.0f;
    /**
     * Set while a one-shot autofocus is running and cleared in handleFocusMessage; while it is
     * true, setFocusPoint refuses new points.
     */
    private boolean focusing = false;

    /**
     * Both caches are static, so they are shared by every instance and filled on first use by
     * getCameraManager and getCameraIdList.
     */
    private static CameraManager cameraManager;
    private static String[] cameraIdList;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private ImageReader imageReader = null;
    CaptureRequest.Builder previewRequestBuilder;
    CameraCaptureSession captureSession = null;
    /**
     * Guards captureSession and the requests sent through it, so that closing a session and
     * sending focus requests cannot interleave.
     */
    Object stateLock = new Object();
    Surface previewSurface = null;
    private SurfaceTexture surfaceTexture;
    private int textureId;

    /**
     * Starts CLOSED; stopPreview sets STOPPED, startPreview sets PREVIEWING and closeSession sets
     * it back to CLOSED.
     */
    private CameraState cameraState = CameraState.CLOSED;
    /**
     * Holds one permit, so only one open or close sequence holds the camera at a time, across all
     * instances.
     */
    static Semaphore cameraLock = new Semaphore(1);
    /**
     * Closed and cleared in close, and reset to null when startPreview creates a new ImageReader.
     */
    Image pendingImage;
    CameraDevice cameraDevice;
    /**
     * A fixed range whose lower and upper bounds are both the frame rate chosen in open.
     */
    Range fpsRange;
    /**
     * Not final, because close sets it to null.
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CaptureResultHandler(this);

    private final CameraDevice.StateCallback deviceStateCallback = new DeviceStateHandler(this);

    private final ImageReader.OnImageAvailableListener imageListener = new ImageAvailableHandler(this);

    private final SurfaceTexture.OnFrameAvailableListener frameListener = new FrameAvailableHandler(this);

    /**
     * Starting the thread here ensures backgroundHandler exists before open passes it to
     * openCamera.
     */
    protected CameraController(CameraHost host) {
        this.host = host;
        startBackgroundThread();
    }

    public static int getCameraCount(Context ctx) {
        return getCameraIdList(ctx).length;
    }

    /**
     * Returns a 35mm-equivalent focal length built from the first listed focal length and the
     * sensor's physical width, or 0 when the list is empty or access fails.
     */
    public static int getFocalLength(Context ctx, int index) {
        try {
            CameraCharacteristics cc = getCameraManager(ctx).getCameraCharacteristics(getCameraIdList(ctx)[index]);
            float[] focalLen = cc.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            SizeF sz = cc.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            if (focalLen.length > 0) {
                // Scales by the 36 mm width of full-frame film; for example, a 4.0 mm lens on a
                // 6.0 mm wide sensor gives 36 * 4 / 6 = 24.
                return (int)(36.f * focalLen[0] / sz.getWidth());
            }
        } catch (CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{14977, 194, 224, 236, 228, 243, 224, 179, 187,
                    161, 194, 224, 236, 228, 243, 224, 192, 226, 226, 228, 242, 242, 196, 249, 226, 228, 241, 245, 232,
                    238, 239, 161}) + e);
        }
        return 0;
    }

    /**
     * Clears the session under stateLock first, so focus code that checks captureSession under the
     * lock stops using it before the device is closed.
     */
    void closeDevice(CameraDevice device) {
        synchronized (stateLock) {
            captureSession = null;
        }
        device.close();
        cameraDevice = null;
    }

    // Handles a request tag: resumes the repeating request or restarts autofocus.
    void handleFocusMessage(Object msg) {
        // Compares the request tag with == against two decrypted strings. The first case ends a
        // one-shot focus and resumes the repeating preview; the second starts autofocus again if a
        // session still exists.
        if (msg == decrypt_string.decrypt(new int[]{12276, 178, 155, 151, 129, 135})) {
            // Clearing the flag lets setFocusPoint accept a new point.
            focusing = false;

            synchronized (stateLock) {
                if (captureSession == null) return;
                try {
                    // The builder still holds the START trigger set by triggerAutoFocus, so it is
                    // reset to IDLE before being reused for the repeating request; otherwise every
                    // repeated frame would restart the focus scan.
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                    previewRequestBuilder.setTag(decrypt_string.decrypt(new int[]{64289, 115, 68, 70, 84, 77, 64, 83}));
                    captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                            backgroundHandler);
                } catch (CameraAccessException e) {
                    UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{55909, 38, 4, 8, 0, 23, 4, 87, 95, 69,
                            38, 4, 8, 0, 23, 4, 36, 6, 6, 0, 22, 22, 32, 29, 6, 0, 21, 17, 12, 10, 11, 69}) + e);
                }
            }
        } else if (msg == decrypt_string.decrypt(new int[]{42170, 249, 219, 212, 217, 223, 214, 154, 220, 213, 217,
                207, 201})) {
            // triggerAutoFocus is called here only while stateLock is held and a session exists.
            synchronized (stateLock) {
                if (captureSession != null) triggerAutoFocus();
            }
        }
    }

    /**
     * Returns null rather than an empty array when there is no configuration map or no YUV_420_888
     * sizes, so callers test only for null.
     */
    private static Size[] getOutputSizes(CameraCharacteristics cc) {
        StreamConfigurationMap scm = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (scm == null) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{8251, 120, 90, 86, 94, 73, 90, 9, 1, 27, 88, 84,
                    85, 93, 82, 92, 78, 73, 90, 79, 82, 84, 85, 27, 86, 90, 75, 27, 82, 72, 27, 85, 84, 79, 27, 90, 77,
                    90, 82, 87, 90, 89, 87, 94, 21}));
            return null;
        }
        Size[] s = scm.getOutputSizes(ImageFormat.YUV_420_888);
        if (s == null || s.length == 0) {
            return null;
        }
        return s;
    }

    /**
     * Returns the YUV output sizes flattened as width, height pairs; for example, 1920x1080 and
     * 640x480 give {1920, 1080, 640, 480}. Returns null on access failure or when no sizes are
     * listed.
     */
    public static int[] getOutputSizeArray(Context ctx, int index) {
        CameraCharacteristics cc;
        try {
            cc = getCameraManager(ctx).getCameraCharacteristics(getCameraIdList(ctx)[index]);
        } catch(CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{1318, 101, 71, 75, 67, 84, 71, 20, 28, 6, 101,
                    71, 75, 67, 84, 71, 103, 69, 69, 67, 85, 85, 99, 94, 69, 67, 86, 82, 79, 73, 72, 6}) + e);
            return null;
        }

        Size[] sizes = getOutputSizes(cc);
        if (sizes == null) return null;
        int[] arr = new int[sizes.length * 2];
        for (int i=0; i<sizes.length; i++) {
            arr[i*2] = sizes[i].getWidth();
            arr[i*2+1] = sizes[i].getHeight();
        }
        return arr;
    }
    
    /**
     * The list is read once and cached in a static field; it is never re-read after that.
     */
    private static String[] getCameraIdList (Context ctx) {
        if (cameraIdList == null) {
            try {
                cameraIdList = getCameraManager(ctx).getCameraIdList();
            } catch (CameraAccessException e) {
                UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{17766, 37, 7, 11, 3, 20, 7, 84, 92, 70, 37,
                        7, 11, 3, 20, 7, 39, 5, 5, 3, 21, 21, 35, 30, 5, 3, 22, 18, 15, 9, 8, 70}) + e);
                // On failure an empty array is cached, so getCameraCount returns 0 from then on
                // and the list is not fetched again.
                cameraIdList = new String[0];
            }
        }
        return cameraIdList;
    }

    public static int getSensorOrientation(Context ctx, int index) {
        try {
            CameraCharacteristics cc = getCameraManager(ctx).getCameraCharacteristics(getCameraIdList(ctx)[index]);
            return cc.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } catch(CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{50229, 118, 84, 88, 80, 71, 84, 7, 15, 21, 118,
                    84, 88, 80, 71, 84, 116, 86, 86, 80, 70, 70, 112, 77, 86, 80, 69, 65, 92, 90, 91, 21}) + e);
            return 0;
        }
    }

    /**
     * True only when LENS_FACING equals LENS_FACING_BACK; an access failure also yields false.
     */
    public static boolean isBackFacing(Context ctx, int index) {
        try {
            CameraCharacteristics cc = getCameraManager(ctx).getCameraCharacteristics(getCameraIdList(ctx)[index]);
            return cc.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK;
        } catch(CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{38012, 63, 29, 17, 25, 14, 29, 78, 70, 92, 63,
                    29, 17, 25, 14, 29, 61, 31, 31, 25, 15, 15, 57, 4, 31, 25, 12, 8, 21, 19, 18, 92}) + e);
        }
        return false;
    }

    /**
     * Uses the context only on the first call; later calls return the cached manager whatever
     * context they pass.
     */
    private static CameraManager getCameraManager(Context ctx) {
        if (cameraManager == null) {
            cameraManager = (CameraManager)ctx.getSystemService(decrypt_string.decrypt(new int[]{63936, 163, 161, 173,
                    165, 178, 161}));
        }
        return cameraManager;
    }


    /**
     * Every camera callback, listener and capture request in this class is posted to the handler
     * created here.
     */
    private void startBackgroundThread() {
        backgroundThread = new HandlerThread(decrypt_string.decrypt(new int[]{64545, 98, 64, 76, 68, 83, 64, 99, 64,
                66, 74, 70, 83, 78, 84, 79, 69}));
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Treats the camera as having autofocus when it supports at least one AF metering region.
     */
    public static boolean hasAutoFocus(Context ctx, int index) {
        try {
            CameraCharacteristics cc = getCameraManager(ctx).getCameraCharacteristics(getCameraIdList(ctx)[index]);
            return cc.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
        } catch (CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{32461, 142, 172, 160, 168, 191, 172, 255, 247,
                    237, 142, 172, 160, 168, 191, 172, 140, 174, 174, 168, 190, 190, 136, 181, 174, 168, 189, 185, 164,
                    162, 163, 237}) + e);
        }
        return false;
    }

    /**
     * Called from setFocusPoint while stateLock is held. It stops the repeating preview, then
     * sends one capture that cancels any scan and turns AF off, tagged so the capture callback can
     * identify it.
     */
    private void cancelFocus() {
        try {
            if (captureSession == null) return;
            // Tell the camera to cancel any auto-focus routine it may be running.
            captureSession.stopRepeating();
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            previewRequestBuilder.setTag(decrypt_string.decrypt(new int[]{56716, 207, 237, 226, 239, 233, 224, 172,
                    234, 227, 239, 249, 255}));
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{30528, 3, 33, 45, 37, 50, 33, 114, 122, 96, 3, 33,
                    45, 37, 50, 33, 1, 35, 35, 37, 51, 51, 5, 56, 35, 37, 48, 52, 41, 47, 46, 96}) + e);
        }
    }

    /**
     * Keeps continuous-picture focus when no point is set or the device has no AF regions.
     * Otherwise it sends one AUTO-mode capture with a START trigger over a square region around
     * the point.
     */
    final void triggerAutoFocus() {
        try {
            // A point is used only when both coordinates lie within 0..1 inclusive, so the initial
            // -1 always falls through to continuous focus.
            if (maxAfRegions == 0 || focusX < 0 || focusX > 1.0f || focusY < 0 || focusY > 1.0f) {
                // Continuous focus
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                previewRequestBuilder.setTag(decrypt_string.decrypt(new int[]{43788, 94, 105, 107, 121, 96, 109, 126}));
                if (captureSession != null) {
                    captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                        backgroundHandler);
                }
            } else {
                // Set focus region and then start one-shot autofocus
                focusing = true;

                // Maps the normalised point into the uncropped part of the sensor, and flips y so
                // that focusY is measured from the bottom. For example, with a 4000x3000 array, a
                // y offset of 375 and a point of (0.5, 0.25), ax = 4000 * 0.5 = 2000 and ay = 2250
                // * 0.75 + 375 = 2062.
                int ax = (int)((activeArrayRect.width()-regionXOffset*2) * focusX + regionXOffset);
                int ay = (int)((activeArrayRect.height()-regionYOffset*2) * (1.0-focusY) + regionYOffset);
                // Clamping keeps the whole square inside the active array; with a half size of 150
                // on 4000x3000, ax stays in 151..3849 and ay in 151..2849.
                ax = Math.max(meteringRegionHalfSize + 1, Math.min(ax,
                        activeArrayRect.width() - meteringRegionHalfSize - 1));
                ay = Math.max(meteringRegionHalfSize + 1, Math.min(ay,
                        activeArrayRect.height() - meteringRegionHalfSize - 1));
                // The square is twice the half size on each side, so in the example above it is
                // (1850, 1912, 300, 300).
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
                    new MeteringRectangle[] { new MeteringRectangle(
                            ax - meteringRegionHalfSize, ay - meteringRegionHalfSize,
                            2*meteringRegionHalfSize, 2*meteringRegionHalfSize,
                            MeteringRectangle.METERING_WEIGHT_MAX - 1) });
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                previewRequestBuilder.setTag(decrypt_string.decrypt(new int[]{57917, 123, 82, 94, 72, 78}));
                // A single capture rather than a repeating request; the repeating preview is
                // restarted in handleFocusMessage, with the trigger set back to IDLE.
                captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{9332, 55, 21, 25, 17, 6, 21, 70, 78, 84, 55, 21,
                    25, 17, 6, 21, 53, 23, 23, 17, 7, 7, 49, 12, 23, 17, 4, 0, 29, 27, 26, 84}) + e);
        }
    }

    /**
     * Releases the session, device, surfaces and image objects, then stops the background thread,
     * so an instance cannot be reused after this call.
     */
    public void close() {
        if (cameraDevice != null) {
            closeSession();
            try {
                // Wait for any pending operations to finish.
                if (cameraLock.tryAcquire(4, TimeUnit.SECONDS)) {
                    // Closing here runs with the permit held, so no open call can start on the
                    // camera at the same time.
                    cameraDevice.close();
                    // The device is closed asynchronously, make sure the Semaphore isn't released before that.
                    try {
                        // This second acquire can succeed only once the permit taken above has
                        // been released elsewhere, so it waits up to 4 seconds; if it times out,
                        // only a warning is logged and the steps continue.
                        if (!cameraLock.tryAcquire(4, TimeUnit.SECONDS)) {
                            UnityLog.Log(Log.WARN, decrypt_string.decrypt(new int[]{42865, 50, 16, 28, 20, 3, 16, 67,
                                    75, 81, 37, 24, 28, 20, 30, 4, 5, 81, 6, 16, 24, 5, 24, 31, 22, 81, 5, 30, 81, 18,
                                    29, 30, 2, 20, 81, 18, 16, 28, 20, 3, 16, 95}));
                        }
                    } catch (InterruptedException e) {
                        UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{46388, 119, 85, 89, 81, 70, 85, 6,
                                14, 20, 125, 90, 64, 81, 70, 70, 65, 68, 64, 81, 80, 20, 67, 92, 93, 88, 81, 20, 67,
                                85, 93, 64, 93, 90, 83, 20, 64, 91, 20, 87, 88, 91, 71, 81, 20, 87, 85, 89, 81, 70, 85,
                                20}) + e);
                    }
                    cameraDevice = null;
                    // Returns the one permit so that a later open can proceed.
                    cameraLock.release();
                } else {
                    UnityLog.Log(Log.WARN, decrypt_string.decrypt(new int[]{37783, 212, 246, 250, 242, 229, 246, 165,
                            173, 183, 195, 254, 250, 242, 248, 226, 227, 183, 224, 246, 254, 227, 254, 249, 240, 183,
                            227, 248, 183, 251, 248, 244, 252, 183, 244, 246, 250, 242, 229, 246, 183, 241, 248, 229,
                            183, 244, 251, 248, 228, 254, 249, 240, 185}));
                }
            } catch (InterruptedException e) {
                UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{32336, 19, 49, 61, 53, 34, 49, 98, 106, 112,
                        25, 62, 36, 53, 34, 34, 37, 32, 36, 53, 52, 112, 39, 56, 57, 60, 53, 112, 36, 34, 41, 57, 62,
                        55, 112, 36, 63, 112, 60, 63, 51, 59, 112, 51, 49, 61, 53, 34, 49, 112, 54, 63, 34, 112, 51,
                        60, 63, 35, 57, 62, 55, 112}) + e);
            }
            // These references are cleared only when a device was open; the thread shutdown below
            // runs in every case.
            captureCallback = null;
            previewSurface = null;
            surfaceTexture = null;
            if (pendingImage != null) {
                pendingImage.close();
                pendingImage = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        }
        backgroundThread.quit();
        try {
            // Waits at most 4000 ms for the looper to finish; on interrupt the handler references
            // are left set.
            backgroundThread.join(4000);
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            backgroundThread.interrupt();
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{4684, 15, 45, 33, 41, 62, 45, 126, 118, 108, 5,
                    34, 56, 41, 62, 62, 57, 60, 56, 41, 40, 108, 59, 36, 37, 32, 41, 108, 59, 45, 37, 56, 37, 34, 43,
                    108, 42, 35, 62, 108, 56, 36, 41, 108, 46, 45, 47, 39, 43, 62, 35, 57, 34, 40, 108, 56, 36, 62, 41,
                    45, 40, 108, 56, 35, 108, 42, 37, 34, 37, 63, 36, 108}) + e);
        }
    }

    /**
     * Returns true when the point is stored and a cancel is sent, if there is a live session that
     * is not stopped. Returns false when the camera has no AF regions or a one-shot focus is still
     * running.
     */
    public boolean setFocusPoint(float x, float y) {
        if (maxAfRegions > 0) {
            if (!focusing) {
                focusX = x;
                focusY = y;
                synchronized (stateLock) {
                    // A stopped preview or a missing session only stores the point, so it takes
                    // effect on the next triggerAutoFocus.
                    if (captureSession != null && cameraState != CameraState.STOPPED) {
                        cancelFocus();
                    }
                }
                return true;
            } else {
                UnityLog.Log(Log.WARN, decrypt_string.decrypt(new int[]{62771, 112, 82, 94, 86, 65, 82, 1, 9, 19, 96,
                        86, 71, 71, 90, 93, 84, 19, 94, 82, 93, 70, 82, 95, 19, 85, 92, 80, 70, 64, 19, 67, 92, 90,
                        93, 71, 19, 82, 95, 65, 86, 82, 87, 74, 19, 64, 71, 82, 65, 71, 86, 87, 29}));
            }
        }
        return false;
    }

    /**
     * Returns true only if the device was opened within the semaphore waits. It selects an output
     * size and a frame rate, opens the camera asynchronously, and precomputes the geometry used to
     * map focus points to sensor coordinates.
     */
    public boolean open(Context ctx, int index, int w, int h, int fps, int textureId, Surface surface) {
        String accessErrorMessage = decrypt_string.decrypt(new int[]{11854, 13, 47, 35, 43, 60, 47, 124, 116, 110,
                13, 47, 35, 43, 60, 47, 15, 45, 45, 43, 61, 61, 11, 54, 45, 43, 62, 58, 39, 33, 32, 110});
        CameraCharacteristics cc;
        try {
            // Uses the static cameraManager directly, so it relies on that field having already
            // been set by one of the static query helpers.
            cc = cameraManager.getCameraCharacteristics(getCameraIdList(ctx)[index]);
        } catch (CameraAccessException e) {
            UnityLog.Log(Log.ERROR, accessErrorMessage + e);
            return false;
        }

        // Legacy hardware level only gets a warning
        if (cc.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            UnityLog.Log(Log.WARN, decrypt_string.decrypt(new int[]{17895, 164, 134, 138, 130, 149, 134, 213, 221, 199,
                    136, 137, 139, 158, 199, 171, 162, 160, 166, 164, 190, 199, 143, 134, 149, 131, 144, 134, 149, 130,
                    199, 139, 130, 145, 130, 139, 199, 142, 148, 199, 148, 146, 151, 151, 136, 149, 147, 130, 131,
                    201}));
        }

        // Pick the output size closest to the requested one
        Size sizes[] = getOutputSizes(cc);
        if (sizes == null) return false;
        // Scores each size by the sum of absolute log ratios. For a 1280x720 request, 1920x1080
        // scores 0.405 + 0.405 = 0.81 and 640x480 scores 0.693 + 0.405 = 1.10, so 1920x1080 wins;
        // on a tie, the size listed first is kept.
        double bestSizeDiff = Double.MAX_VALUE;
        int bestSizeWidth = 0, bestSizeHeight = 0;
        for (int i=0; i<sizes.length; i++) {
            int szw = sizes[i].getWidth();
            int szh = sizes[i].getHeight();
            double diff = Math.abs(Math.log((double)w/szw)) + Math.abs(Math.log((double)h/szh));
            if (diff < bestSizeDiff) {
                bestSizeWidth = szw;
                bestSizeHeight = szh;
                bestSizeDiff = diff;
            }
        }
        previewRect = new Rect(0, 0, bestSizeWidth, bestSizeHeight);

        // Closest fps range
        Range ranges[] = cc.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // An empty or missing list fails the open here, before any lock is taken.
        if (ranges == null || ranges.length == 0) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{48327, 132, 166, 170, 162, 181, 166, 245, 253,
                    231, 179, 166, 181, 160, 162, 179, 231, 129, 151, 148, 231, 181, 166, 169, 160, 162, 180, 231,
                    166, 181, 162, 231, 169, 168, 179, 231, 166, 177, 174, 166, 171, 166, 165, 171, 162, 233}));
            return false;
        }
        int bestRange = -1;
        double bestRangeDiff = Double.MAX_VALUE;
        boolean withinRange = false;
        for (int i=0; i<ranges.length; i++) {
            int range0 = (Integer)ranges[i].getLower();
            int range1 = (Integer)ranges[i].getUpper();
            // Because fps is an integer, the 0.1 margins make both range bounds inclusive; the
            // first range that contains fps stops the search and keeps the requested value.
            if (fps + 0.1f > range0 && fps - 0.1f < range1) {
                // Values within range, keep the requested fps
                withinRange = true;
                break;
            } else {
                // Distance to the nearer bound; for fps 120 with ranges [15,30] and [30,60], the
                // distances are 90 and 60, so the second range is chosen.
                double d = Math.min(Math.abs(fps - range0), Math.abs(fps - range1));
                if (d < bestRangeDiff) {
                    bestRangeDiff = d;
                    bestRange = i;
                }
            }
        }
        if (!withinRange) {
            // Snaps to the upper bound when fps lies above the range, and to the lower bound
            // otherwise; in the example above, fps becomes 60.
            fps = (Integer)(fps > (Integer)ranges[bestRange].getUpper() ? ranges[bestRange].getUpper() : ranges[bestRange].getLower());
        }
        fpsRange = new Range(fps, fps);

        // Open the camera device
        try {
            // Takes the single permit before opening; it is given back below on access failure or
            // once the open wait succeeds.
            if (!cameraLock.tryAcquire(4, TimeUnit.SECONDS)) {
                UnityLog.Log(Log.WARN, decrypt_string.decrypt(new int[]{64761, 186, 152, 148, 156, 139, 152, 203, 195,
                        217, 173, 144, 148, 156, 150, 140, 141, 217, 142, 152, 144, 141, 144, 151, 158, 217, 141, 150,
                        217, 149, 150, 154, 146, 217, 154, 152, 148, 156, 139, 152, 217, 159, 150, 139, 217, 150, 137,
                        156, 151, 144, 151, 158, 215}));
                return false;
            }
        } catch (InterruptedException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{44915, 48, 18, 30, 22, 1, 18, 65, 73, 83, 58, 29,
                    7, 22, 1, 1, 6, 3, 7, 22, 23, 83, 4, 27, 26, 31, 22, 83, 7, 1, 10, 26, 29, 20, 83, 7, 28, 83, 31,
                    28, 16, 24, 83, 16, 18, 30, 22, 1, 18, 83, 21, 28, 1, 83, 28, 3, 22, 29, 26, 29, 20, 83}) + e);
            return false;
        }
        try {
            cameraManager.openCamera(getCameraIdList(ctx)[index], deviceStateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            UnityLog.Log(Log.ERROR, accessErrorMessage + e);
            cameraLock.release();
            return false;
        }
        try {
            // The device is opened asynchronously, make sure we wait for that to complete before
            // continuing.
            if (cameraLock.tryAcquire(4, TimeUnit.SECONDS)) {
                // Getting the permit here means it was released elsewhere after the asynchronous
                // open, so it is returned straight away and the lock is left free.
                cameraLock.release();
            } else {
                UnityLog.Log(Log.WARN, decrypt_string.decrypt(new int[]{24940, 47, 13, 1, 9, 30, 13, 94, 86, 76, 56, 5,
                        1, 9, 3, 25, 24, 76, 27, 13, 5, 24, 5, 2, 11, 76, 24, 3, 76, 3, 28, 9, 2, 76, 15, 13, 1, 9, 30,
                        13, 66}));
                return false;
            }
        } catch (InterruptedException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{32534, 85, 119, 123, 115, 100, 119, 36, 44, 54,
                    95, 120, 98, 115, 100, 100, 99, 102, 98, 115, 114, 54, 97, 126, 127, 122, 115, 54, 97, 119, 127,
                    98, 127, 120, 113, 54, 98, 121, 54, 121, 102, 115, 120, 54, 117, 119, 123, 115, 100, 119, 54}) + e);
            return false;
        }
        this.textureId = textureId;
        previewSurface = surface;

        // The focus geometry below is computed only for cameras that have AF regions; otherwise
        // the fields keep their earlier values.
        maxAfRegions = cc.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        if (maxAfRegions > 0) {
            activeArrayRect = cc.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            float ar = (float)activeArrayRect.width() / (float)activeArrayRect.height();
            float previewAr = (float)previewRect.width() / (float)previewRect.height();
            // Crops the sensor to the preview's aspect ratio. For example, a 4000x3000 array
            // (1.33) with a 1920x1080 preview (1.78) gives regionYOffset = (3000 - 2250) / 2 = 375
            // and an x offset of 0.
            if (previewAr > ar) {
                // Scaled to full width, crop top and bottom
                regionXOffset = 0;
                regionYOffset = (int)((activeArrayRect.height() - activeArrayRect.width() / previewAr) / 2.0f);
            } else {
                // Scaled to full height, crop left and right
                regionYOffset = 0;
                regionXOffset = (int)((activeArrayRect.width() - activeArrayRect.height() * previewAr) / 2.0f);
            }
            // The half size is a twentieth of the shorter sensor side; for 4000x3000 it is 150,
            // giving a 300-pixel square.
            meteringRegionHalfSize = Math.min(activeArrayRect.width(), activeArrayRect.height()) / 20;
        }

        // cameraDevice is not assigned anywhere in this method, so success depends on it having
        // been set by the time the wait above ends.
        return cameraDevice != null;
    }

    public Rect getPreviewRect() {
        return previewRect;
    }

    public void stopPreview() {
        synchronized (stateLock) {
            if (captureSession != null) {
                try {
                    captureSession.stopRepeating();
                    // The state changes to STOPPED only when stopRepeating succeeds, and
                    // startPreview checks for that state to decide whether to resume.
                    cameraState = CameraState.STOPPED;
                } catch (CameraAccessException e) {
                    UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{21878, 53, 23, 27, 19, 4, 23, 68, 76, 86,
                            53, 23, 27, 19, 4, 23, 55, 21, 21, 19, 5, 5, 51, 14, 21, 19, 6, 2, 31, 25, 24, 86}) + e);
                }
            }
        }
    }

    public void startPreview() {
        // A non-zero texture id selects the SurfaceTexture path; 0 selects an ImageReader. In
        // either case an existing previewSurface is reused.
        if (textureId != 0) {
            // Create and bind the output surface if we're using the SurfaceTexture solution.
            if (previewSurface == null) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setDefaultBufferSize(previewRect.width(), previewRect.height());
                surfaceTexture.setOnFrameAvailableListener(frameListener, backgroundHandler);
                previewSurface = new Surface(surfaceTexture);
            }
        } else {
            // Use an ImageReader as the output surface.
            if (previewSurface == null && imageReader == null) {
                // Two buffers in YUV_420_888 at the chosen preview size; the listener runs on the
                // background handler.
                imageReader = ImageReader.newInstance(previewRect.width(), previewRect.height(), ImageFormat.YUV_420_888, 2);
                imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
                pendingImage = null;
                previewSurface = imageReader.getSurface();
            }
        }

        try {
            // With a session already present, the repeating request is resent only after
            // stopPreview; a session that is already previewing is left as it is.
            if (captureSession != null) {
                // Resume the repeating request after the preview was stopped.
                if (cameraState == CameraState.STOPPED) {
                    captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                        backgroundHandler);
                }
            } else {
                List<Surface> outputs = Arrays.asList(previewSurface);
                // The session is created with the single preview surface as its only output, and
                // its result is reported to SessionStateCallback on the background handler.
                cameraDevice.createCaptureSession(outputs, new SessionStateCallback(this), backgroundHandler);
            }
            // This is set as soon as the request is issued, before the asynchronous session setup
            // has finished.
            cameraState = CameraState.PREVIEWING;
        } catch (CameraAccessException e) {
            UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{14392, 123, 89, 85, 93, 74, 89, 10, 2, 24, 123,
                    89, 85, 93, 74, 89, 121, 91, 91, 93, 75, 75, 125, 64, 91, 93, 72, 76, 81, 87, 86, 24}) + e);
        }
    }

    /**
     * Aborts pending captures before closing; the abort step is skipped when there is no session.
     */
    public void closeSession() {
        synchronized (stateLock) {
            if (captureSession != null) {
                try {
                    captureSession.abortCaptures();
                } catch (CameraAccessException e) {
                    UnityLog.Log(Log.ERROR, decrypt_string.decrypt(new int[]{40515, 0, 34, 46, 38, 49, 34, 113, 121,
                            99, 0, 34, 46, 38, 49, 34, 2, 32, 32, 38, 48, 48, 6, 59, 32, 38, 51, 55, 42, 44, 45, 99})
                            + e);
                }
                captureSession.close();
                captureSession = null;
                // Resetting to CLOSED means a later startPreview creates a new session instead of
                // trying to resume.
                cameraState = CameraState.CLOSED;
            }
        }
    }
}
