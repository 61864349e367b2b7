/*
 * Static helpers that turn raw accelerometer and magnetometer readings into orientation angles in
 * degrees, and turn stored JSON records into angle histograms and hourly counts for
 * SensorMonitor's report. Nothing is kept between calls.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.hardware.SensorManager;

import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorMath {
    public static float[] computeAverageOrientation(List<Float> accelX, List<Float> accelY, List<Float> accelZ,
                                                    List<Float> magnetX, List<Float> magnetY, List<Float> magnetZ) {
        float[] accumulate = {0, 0, 0};
        // Pairs readings by index and ignores extra entries in the longer list; the Y and Z lists
        // are assumed to be at least as long as their X list.
        int len = Math.min(accelX.size(), magnetX.size());

        for (int i = 0; i < len; ++i) {
            float[] gravityVector = {accelX.get(i), accelY.get(i), accelZ.get(i)};
            float[] geomagneticVector = {magnetX.get(i), magnetY.get(i), magnetZ.get(i)};

            float[] rotationMatrix = new float[9];
            float[] orientationAngles = new float[3];

            SensorManager.getRotationMatrix(rotationMatrix, null, gravityVector, geomagneticVector);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            for (int j = 0; j < 3; j++) {
                float degrees = (float) Math.toDegrees(orientationAngles[j]);
                // Maps radians to degrees in [0, 360): for example, -90 becomes 270, so the
                // histograms built later see no negative angles.
                degrees = (degrees + 360) % 360;
                accumulate[j] += degrees;
            }
        }

        for (int j = 0; j < 3; ++j) {
            // Divides each sum by the pair count to give the mean azimuth, pitch and roll.
            accumulate[j] /= (float) len;
        }

        return accumulate;
    }

    public static int[][] buildHistograms(List<JSONObject> ds, long binAngle0, long binAngle12) throws JSONException {
        double[] azimuths = new double[ds.size()];
        double[] pitch = new double[ds.size()];
        double[] roll = new double[ds.size()];

        for (int i = 0; i < ds.size(); i++) {
            JSONObject e = ds.get(i);
            JSONArray angles = e.optJSONArray(decrypt_string.decrypt(new int[]{
                    61188,
                    114,
                    101,
                    104
            }));
            // Records without a three-element array keep 0.0 for all three angles and so count
            // toward bin 0.
            if (angles != null && angles.length() == 3) {
                azimuths[i] = angles.getDouble(0);
                pitch[i] = angles.getDouble(1);
                roll[i] = angles.getDouble(2);
            }
        }

        // Azimuth uses its own bin width, while pitch and roll share the second width.
        return new int[][]{
                buildHistogram(azimuths, binAngle0),
                buildHistogram(pitch, binAngle12),
                buildHistogram(roll, binAngle12)
        };
    }

    public static int[] buildHistogram(double values[], long binSize) {
        if (binSize > 0 && binSize <= 360) {
            // The bin count truncates: width 45 gives 8 bins, and width 7 gives 51 bins covering
            // values below 357, so larger angles are skipped. Only the upper index is checked, so
            // values must not reach -binSize.
            int[] array = new int[(int) (360L / binSize)];
            for (double v : values) {
                int idx = (int) (v / binSize);
                if (idx < array.length) {
                    array[idx]++;
                }
            }
            return array;
        } else {
            // Widths outside 1..360 yield an empty histogram.
            return new int[]{};
        }
    }

    public static int[] buildHourlyCounts(LinkedList<JSONObject> records, int historyH) {
        int[] arrayH = new int[historyH];
        if (records.size() < 1) return arrayH;
        // Counts records per hour back from the last record's hour: with a base hour of 500,
        // records at hours 500, 500 and 498 give [2, 0, 1, ...].
        int baseHour = (int) (records.getLast().optLong(decrypt_string.decrypt(new int[]{
                60515,
                23
        }), 0) / 1000 / 60 / 60);
        for (JSONObject record : records) {
            long timestamp = record.optLong(decrypt_string.decrypt(new int[]{
                    60515,
                    23
            }), 0);
            int hourDiff = baseHour - (int) (timestamp / 1000 / 60 / 60);
            if (hourDiff >= 0 && hourDiff < historyH) {
                arrayH[hourDiff]++;
            }
        }
        return arrayH;
    }
}
