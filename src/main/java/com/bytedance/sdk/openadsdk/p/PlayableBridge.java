/*
 * Maps action names to small JSON handlers and streams motion-sensor readings back to a host that
 * is held only by weak reference. A caller passes an action name and a JSON argument object to
 * handle(), which looks the name up in the table the constructor fills once and returns that
 * handler's JSONObject. Most handlers first fetch the host or its controller and reply with a
 * status field of -1 when it is gone; otherwise they call into it and set the status to 1. Four
 * SensorEventListener fields turn sensor callbacks into host.sendEvent calls with three-value
 * payloads; start handlers register them through PlayableSensors at a requested rate and stop
 * handlers unregister the same instances. The orientation listener keeps its intermediate vectors
 * in static arrays of PlayableSensors, so that state is shared by every bridge.
 */
package com.bytedance.sdk.openadsdk.p;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按名称分发的 JSON 处理器集合，并把传感器数据回传给宿主。
 */
public class PlayableBridge {

  /**
   * Taken from host.getContext() in the constructor and held strongly, unlike the host. Every
   * register, unregister and vibrate call uses it, so those calls still have a context after the
   * host itself is collected.
   */
  private Context context;
  /**
   * Action name to handler, filled once by registerHandlers() from the constructor.
   * getHandlerNames() hands out the live key view of this map, and HashMap gives no iteration
   * order, so the name list that one handler returns has no fixed order.
   */
  private Map<String, Handler> handlers = new HashMap<>();
  /**
   * Weak, so every use goes through getHost() and must handle null.
   */
  private WeakReference<PlayableHost> hostRef;

  /**
   * Forwards each accelerometer reading unchanged, in the units the platform reports, as one event
   * to the host. It is created once per bridge; the start and stop handlers and
   * unregisterSensors() pass this same instance, so unregistering matches the registration.
   */
  private SensorEventListener accelerometerListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      // The type check makes the listener ignore events from any other sensor it might receive.
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        // The host is looked up on every event because it is weakly held. If it has been
        // collected, the reading is dropped, but the listener stays registered until a stop
        // handler or unregisterSensors() removes it.
        PlayableHost host = getHost();
        if (host == null) {
          return;
        }
        // Indexes 0 to 2 are the device's x, y and z axes for this sensor type.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // JSONObject.put with a float widens it to double and throws JSONException for NaN or
        // infinity. The catch drops that one event instead of letting the exception escape the
        // sensor callback. For example, values {0.1, 9.8, NaN} produce no event at all.
        try {
          JSONObject data = new JSONObject();
          data.put(decrypt_string.decrypt(new int[]{28812, 244}), x);
          data.put(decrypt_string.decrypt(new int[]{26176, 57}), y);
          data.put(decrypt_string.decrypt(new int[]{25187, 25}), z);

          // One event is sent per sensor callback, so the send rate follows the interval given at
          // registration.
          host.sendEvent(decrypt_string.decrypt(new int[]{15350, 151, 149, 149, 147, 154, 147, 132, 153, 155, 147, 130, 147, 132, 169, 149, 151, 154, 154, 148, 151, 149, 157}), data);
        } catch (Throwable e) {
          // ignore
        }
      }
    }

    // Accuracy changes are ignored; only readings are forwarded.
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  /**
   * Same flow as the accelerometer listener but for gyroscope events, with each axis converted
   * before sending.
   */
  private SensorEventListener gyroscopeListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
        PlayableHost host = getHost();
        if (host == null) {
          return;
        }
        // The platform reports angular speed in radians per second. Math.toDegrees turns it into
        // degrees per second before the cast back to float, so 1.0 rad/s becomes about 57.2958 and
        // -0.5 rad/s about -28.6479.
        float x = (float) Math.toDegrees(event.values[0]);
        float y = (float) Math.toDegrees(event.values[1]);
        float z = (float) Math.toDegrees(event.values[2]);

        try {
          JSONObject data = new JSONObject();
          data.put(decrypt_string.decrypt(new int[]{61503, 71}), x);
          data.put(decrypt_string.decrypt(new int[]{41767, 94}), y);
          data.put(decrypt_string.decrypt(new int[]{61831, 253}), z);
          host.sendEvent(decrypt_string.decrypt(new int[]{31876, 227, 253, 246, 235, 219, 231, 229, 232, 232, 230, 229, 231, 239}), data);
        } catch (Throwable e) {
          // ignore
        }
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  /**
   * Same flow as the accelerometer listener, for the linear acceleration sensor; values are sent
   * without conversion.
   */
  private SensorEventListener linearAccelerationListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
        PlayableHost host = getHost();
        if (host == null) {
          return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        try {
          JSONObject data = new JSONObject();
          data.put(decrypt_string.decrypt(new int[]{38898, 138}), x);
          data.put(decrypt_string.decrypt(new int[]{38681, 96}), y);
          data.put(decrypt_string.decrypt(new int[]{11004, 134}), z);
          host.sendEvent(decrypt_string.decrypt(new int[]{55854, 79, 77, 77, 75, 66, 75, 92, 65, 67, 75, 90, 75, 92, 113, 73, 92, 79, 90, 71, 88, 71, 90, 87, 66, 75, 93, 93, 113, 77, 79, 66, 66, 76, 79, 77, 69}), data);
        } catch (Throwable e) {
          // ignore
        }
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  /**
   * Derives device orientation from two sensors instead of forwarding one. Accelerometer and
   * magnetic field events each refresh their own stored vector, then both vectors are combined
   * into a rotation matrix and angles. All four arrays are statics in PlayableSensors, so every
   * bridge that registers this kind of listener writes the same storage.
   */
  private SensorEventListener orientationListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      // The number of values copied is the destination array's length, not the event's, so each
      // stored vector keeps a fixed size whatever the event carries.
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        System.arraycopy(event.values, 0, PlayableSensors.accelerometerValues, 0, PlayableSensors.accelerometerValues.length);
      } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
        System.arraycopy(event.values, 0, PlayableSensors.magneticValues, 0, PlayableSensors.magneticValues.length);
      }
      // This runs after every event, including one of any other type, using whichever vectors are
      // stored at that moment. Until both sensors have reported once, one of the inputs still
      // holds its earlier contents. The boolean that getRotationMatrix returns is not read here.
      SensorManager.getRotationMatrix(PlayableSensors.rotationMatrix, null, PlayableSensors.accelerometerValues, PlayableSensors.magneticValues);
      // getOrientation writes radians into PlayableSensors.orientation. Index 0 is azimuth in [-π, π], 1 is pitch in
      // [-π/2, π/2] and 2 is roll in [-π, π].
      SensorManager.getOrientation(PlayableSensors.rotationMatrix, PlayableSensors.orientation);

      // The shared arrays are updated before this check, so readings keep flowing into them even
      // when no host is left to receive the result.
      PlayableHost host = getHost();
      if (host == null) {
        return;
      }

      // The angles stay in radians, unlike the gyroscope listener, which converts to degrees. A
      // device lying flat gives pitch and roll near 0, and a roll of π/2 is sent as about 1.5708.
      float x = PlayableSensors.orientation[0];
      float y = PlayableSensors.orientation[1];
      float z = PlayableSensors.orientation[2];

      try {
        JSONObject data = new JSONObject();
        data.put(decrypt_string.decrypt(new int[]{49092, 165, 168, 180, 172, 165}), x);
        data.put(decrypt_string.decrypt(new int[]{24960, 226, 229, 244, 225}), y);
        data.put(decrypt_string.decrypt(new int[]{25153, 38, 32, 44, 44, 32}), z);
        host.sendEvent(decrypt_string.decrypt(new int[]{1814, 100, 121, 98, 119, 98, 127, 121, 120, 73, 96, 115, 117, 98, 121, 100, 73, 117, 119, 122, 122, 116, 119, 117, 125}), data);
      } catch (Throwable e) {
        // ignore
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  /**
   * Keeps the context strongly and the host only weakly, then builds the handler table. A null
   * host fails at host.getContext() before anything is stored. The handlers reach the host only
   * through getHost() when they are called, so they capture nothing that keeps it alive.
   */
  public PlayableBridge(PlayableHost host) {
    this.context = host.getContext();
    this.hostRef = new WeakReference<>(host);
    registerHandlers();
  }

  /**
   * Returns the map's live key view, not a copy. It shows the table as it is when read, and
   * removing a name through it also removes that handler from dispatch.
   */
  public Set<String> getHandlerNames() {
    return handlers.keySet();
  }

  /**
   * Puts each handler into the table under its decoded name; a name repeated later in this method
   * would replace the earlier entry, because HashMap.put overwrites. Nearly every handler reports
   * its outcome in one status field whose key is decoded on each call: 1 for success and -1 when
   * the host, the controller or a required input is missing. Handlers that catch their own
   * exceptions add a second field holding e.toString(); the others let exceptions reach handle(),
   * which then returns null.
   */
  private void registerHandlers() {
    // Uses the object returned by host.t() as the reply and adds the status to it, so the host's
    // own keys reach the caller. A null return becomes a fresh object with status -1, the same
    // reply as when the host is gone.
    handlers.put(decrypt_string.decrypt(new int[]{33663, 30, 27, 54, 17, 25, 16}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        String name = decrypt_string.decrypt(new int[]{47511, 244, 248, 243, 242});
        if (host == null) {
          JSONObject res = new JSONObject();
          res.put(name, -1);
          return res;
        }
        JSONObject res = host.t();
        if (res != null) {
          res.put(name, 1);
        } else {
          res = new JSONObject();
          res.put(name, -1);
        }
        return res;
      }
    });

    // Builds a description reply that works with or without a host. The status is set to 1 first,
    // and the fixed fields and the list of every registered action name are added each time.
    // Host-supplied fields are added only while the host is still reachable.
    handlers.put(decrypt_string.decrypt(new int[]{5241, 24, 9, 9, 48, 23, 31, 22}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        JSONObject res = new JSONObject();
        res.put(decrypt_string.decrypt(new int[]{3631, 76, 64, 75, 74}), 1);
        // This key is written twice: first with a fixed value here, then, when a host exists, with
        // host.it() further down, which replaces it because JSONObject.put overwrites. Without a
        // host, the caller sees the fixed value.
        String key = decrypt_string.decrypt(new int[]{22032, 113, 96, 96, 94, 113, 125, 117});
        res.put(key, decrypt_string.decrypt(new int[]{47040, 176, 172, 161, 185, 161, 162, 172, 165, 159, 179, 164, 171}));
        res.put(decrypt_string.decrypt(new int[]{52268, 92, 64, 77, 85, 77, 78, 64, 73, 127, 72, 71, 105, 72, 69, 88, 69, 67, 66}), decrypt_string.decrypt(new int[]{17704, 30, 6, 29, 6, 25}));
        JSONArray handlerNames = new JSONArray();
        // The list includes this action itself and every other entry in the table, in HashMap
        // iteration order.
        for (String name : PlayableBridge.this.getHandlerNames()) {
          handlerNames.put(name);
        }
        res.put(decrypt_string.decrypt(new int[]{20426, 185, 191, 186, 186, 165, 184, 190, 134, 163, 185, 190}), handlerNames);

        PlayableHost host = getHost();
        // Each getter result is put as returned. On Android, JSONObject.put with a null value
        // removes the key instead of storing null, so a null video URL leaves no such field rather
        // than a null one.
        if (host != null) {
          String videoUrl = host.getVideoUrl();
          res.put(decrypt_string.decrypt(new int[]{4567, 179, 178, 161, 190, 180, 178, 158, 179}), videoUrl);
          String clickArea = host.getClickArea();
          res.put(decrypt_string.decrypt(new int[]{64376, 22, 29, 12, 44, 1, 8, 29}), clickArea);
          String clickPosition = host.getClickPosition();
          res.put(decrypt_string.decrypt(new int[]{26811, 210, 213, 213, 222, 201, 250, 203, 203, 245, 218, 214, 222}), clickPosition);
          res.put(key, host.it());
        res.put(decrypt_string.decrypt(new int[]{38615, 182, 167, 167, 129, 178, 165, 164, 190, 184, 185}), host.ci());
          // These entries are copied last, so any entry whose key matches an earlier field
          // replaces that field's value in the reply, including the status.
          Map<String, String> htmlExtra = host.u();
          for (String htmlKey : htmlExtra.keySet()) {
            res.put(htmlKey, htmlExtra.get(htmlKey));
          }
        }

        return res;
      }
    });

    // Replies only with fixed values and status 1. It never consults the host or the arguments, so
    // it answers the same before and after the host is collected.
    handlers.put(decrypt_string.decrypt(new int[]{60357, 181, 169, 164, 188, 164, 167, 169, 160, 150, 129, 142, 140, 171, 163, 170}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        JSONObject res = new JSONObject();
        res.put(decrypt_string.decrypt(new int[]{47583, 188, 176, 187, 186}), 1);
        res.put(decrypt_string.decrypt(new int[]{4443, 58, 43, 43, 21, 58, 54, 62}), decrypt_string.decrypt(new int[]{33021, 141, 145, 156, 132, 156, 159, 145, 152, 162, 142, 153, 150}));
        res.put(decrypt_string.decrypt(new int[]{25255, 215, 203, 198, 222, 198, 197, 203, 194, 244, 195, 204, 226, 195, 206, 211, 206, 200, 201}), decrypt_string.decrypt(new int[]{30788, 114, 106, 113, 106, 117}));
        res.put(decrypt_string.decrypt(new int[]{37616, 159, 131}), decrypt_string.decrypt(new int[]{8644, 165, 170, 160, 182, 171, 173, 160}));
        return res;
      }
    });

    // Passes the caller's args straight to the controller's f method and reports 1 once that call
    // returns. Anything the call throws goes up to handle(), which returns null.
    handlers.put(decrypt_string.decrypt(new int[]{14970, 9, 15, 24, 9, 25, 8, 19, 24, 31, 37, 27, 10, 10, 37, 27, 30}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        // getController() is null both when the host is gone and when host.getController() returns null. Either case
        // gives -1.
        PlayableController handler = getController();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{36692, 55, 59, 48, 49});
        if (handler == null) {
          res.put(name, -1);
          return res;
        }
        handler.f(args);
        res.put(name, 1);
        return res;
      }
    });

    // Same shape as the previous handler, but forwards args to the controller's z method.
    handlers.put(decrypt_string.decrypt(new int[]{64974, 170, 161, 185, 160, 162, 161, 175, 170, 145, 175, 190, 190, 145, 175, 170}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableController handler = getController();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{24616, 75, 71, 76, 77});
        if (handler == null) {
          res.put(name, -1);
          return res;
        }
        handler.z(args);
        res.put(name, 1);
        return res;
      }
    });

    // Replies with the status plus one boolean field taken from host.lb(). With no host, only the
    // status -1 is present, so a caller gets no boolean at all in that case rather than false.
    handlers.put(decrypt_string.decrypt(new int[]{58643, 122, 96, 69, 122, 118, 100, 114, 113, 127, 118}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        String name = decrypt_string.decrypt(new int[]{36202, 9, 5, 14, 15});
        if (host == null) {
          JSONObject res = new JSONObject();
          res.put(name, -1);
          return res;
        }

        JSONObject res = new JSONObject();
        res.put(name, 1);
        boolean isValid = host.lb();

        res.put(decrypt_string.decrypt(new int[]{6522, 12, 19, 31, 13, 41, 14, 27, 14, 15, 9}), isValid);
        return res;
      }
    });

    // Same layout as the previous handler, with the boolean taken from host.x() under a different
    // key.
    handlers.put(decrypt_string.decrypt(new int[]{57725, 26, 24, 9, 43, 18, 17, 8, 16, 24}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        String name = decrypt_string.decrypt(new int[]{7583, 252, 240, 251, 250});
        if (host == null) {
          JSONObject res = new JSONObject();
          res.put(name, -1);
          return res;
        }

        JSONObject res = new JSONObject();
        res.put(name, 1);
        boolean isValid = host.x();

        res.put(decrypt_string.decrypt(new int[]{1722, 223, 212, 222, 217, 219, 200, 222, 229, 215, 207, 206, 223}), isValid);
        return res;
      }
    });

    // Uses the object returned by host.b() as the reply and adds status 1 to it, so the host's own
    // fields are passed through.
    handlers.put(decrypt_string.decrypt(new int[]{4831, 184, 186, 171, 140, 188, 173, 186, 186, 177, 140, 182, 165, 186}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        String name = decrypt_string.decrypt(new int[]{57948, 63, 51, 56, 57});
        if (host == null) {
          JSONObject res = new JSONObject();
          res.put(name, -1);
          return res;
        }

        JSONObject res = host.b();
        res.put(name, 1);
        return res;
      }
    });

    // Starts accelerometer delivery to accelerometerListener. Every failure inside, whether from
    // reading args or from PlayableSensors, is caught here, logged and reported as status -1 plus
    // an error string, so this handler never makes handle() return null.
    handlers.put(decrypt_string.decrypt(new int[]{4168, 59, 60, 41, 58, 60, 23, 41, 43, 43, 45, 36, 45, 58, 39, 37, 45, 60, 45, 58, 23, 39, 42, 59, 45, 58, 62, 45, 58}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{61266, 49, 61, 54, 55});
        try {
          // The rate comes from args when present and defaults to SensorManager.SENSOR_DELAY_UI.
          // optInt also falls back to that default when the key is missing or its value cannot be
          // read as a number, and it truncates a double, so 1.9 becomes 1.
          int interval = (args != null ? args.optInt(decrypt_string.decrypt(new int[]{15242, 227, 228, 254, 239, 248, 252, 235, 230, 213, 235, 228, 238, 248, 229, 227, 238}), SensorManager.SENSOR_DELAY_UI) : SensorManager.SENSOR_DELAY_UI);
          PlayableSensors.registerAccelerometer(PlayableBridge.this.context, PlayableBridge.this.accelerometerListener, interval);

          // This line is reached only if registration returned without throwing; whatever
          // registerAccelerometer does on a device without the sensor decides whether the reply
          // says 1.
          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{51973, 85, 105, 100, 124, 100, 103, 105, 96, 79, 118, 71, 119, 108, 97, 98, 96}), decrypt_string.decrypt(new int[]{35946, 3, 4, 28, 5, 1, 15, 74, 25, 30, 11, 24, 30, 53, 11, 9, 9, 15, 6, 15, 24, 5, 7, 15, 30, 15, 24, 53, 5, 8, 25, 15, 24, 28, 15, 24, 74, 15, 24, 24, 5, 24}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{21192, 171, 167, 172, 173, 133, 187, 175}), e.toString());
        }
        return res;
      }
    });

    // Stops accelerometer delivery. Like the start handler, it catches and reports its own
    // failures instead of letting handle() return null.
    handlers.put(decrypt_string.decrypt(new int[]{33884, 63, 48, 51, 47, 57, 3, 61, 63, 63, 57, 48, 57, 46, 51, 49, 57, 40, 57, 46, 3, 51, 62, 47, 57, 46, 42, 57, 46}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        String name = decrypt_string.decrypt(new int[]{49537, 226, 238, 229, 228});
        JSONObject res = new JSONObject();
        try {
          // Passes the same listener instance that the start handler gave to PlayableSensors.registerAccelerometer with an
          // interval. Each listener field is created once per instance, and replacing one would
          // break this pairing.
          PlayableSensors.unregister(PlayableBridge.this.context, PlayableBridge.this.accelerometerListener);
          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{57821, 141, 177, 188, 164, 188, 191, 177, 184, 151, 174, 159, 175, 180, 185, 186, 184}), decrypt_string.decrypt(new int[]{6993, 56, 63, 39, 62, 58, 52, 113, 50, 61, 62, 34, 52, 14, 48, 50, 50, 52, 61, 52, 35, 62, 60, 52, 37, 52, 35, 14, 62, 51, 34, 52, 35, 39, 52, 35, 113, 52, 35, 35, 62, 35}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{25505, 194, 206, 197, 196, 236, 210, 198}), e.toString());
        }
        return res;
      }
    });

    // Gyroscope counterpart of the accelerometer start handler, with the same interval lookup, the
    // same default and the same local error reporting.
    handlers.put(decrypt_string.decrypt(new int[]{45399, 36, 35, 54, 37, 35, 8, 48, 46, 37, 56, 8, 56, 53, 36, 50, 37, 33, 50, 37}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{21786, 121, 117, 126, 127});
        try {
          int interval = (args != null ? args.optInt(decrypt_string.decrypt(new int[]{53845, 60, 59, 33, 48, 39, 35, 52, 57, 10, 52, 59, 49, 39, 58, 60, 49}), SensorManager.SENSOR_DELAY_UI) : SensorManager.SENSOR_DELAY_UI);
          PlayableSensors.registerGyroscope(PlayableBridge.this.context, PlayableBridge.this.gyroscopeListener, interval);

          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{1781, 165, 153, 148, 140, 148, 151, 153, 144, 191, 134, 183, 135, 156, 145, 146, 144}), decrypt_string.decrypt(new int[]{10418, 219, 220, 196, 221, 217, 215, 146, 193, 198, 211, 192, 198, 237, 213, 203, 192, 221, 237, 221, 208, 193, 215, 192, 196, 215, 192, 146, 215, 192, 192, 221, 192}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{2683, 24, 20, 31, 30, 54, 8, 28}), e.toString());
        }
        return res;
      }
    });

    // Removes gyroscopeListener, the instance the gyroscope start handler registered, and reports
    // failures locally.
    handlers.put(decrypt_string.decrypt(new int[]{46482, 241, 254, 253, 225, 247, 205, 245, 235, 224, 253, 205, 253, 240, 225, 247, 224, 228, 247, 224}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        String name = decrypt_string.decrypt(new int[]{25915, 88, 84, 95, 94});
        JSONObject res = new JSONObject();
        try {
          PlayableSensors.unregister(PlayableBridge.this.context, PlayableBridge.this.gyroscopeListener);
          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{59271, 215, 235, 230, 254, 230, 229, 235, 226, 205, 244, 197, 245, 238, 227, 224, 226}), decrypt_string.decrypt(new int[]{17329, 216, 223, 199, 222, 218, 212, 145, 210, 221, 222, 194, 212, 238, 214, 200, 195, 222, 238, 222, 211, 194, 212, 195, 199, 212, 195, 145, 212, 195, 195, 222, 195}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{19921, 178, 190, 181, 180, 156, 162, 182}), e.toString());
        }
        return res;
      }
    });

    // Linear acceleration counterpart of the start handlers above, registering
    // linearAccelerationListener with the requested or default interval.
    handlers.put(decrypt_string.decrypt(new int[]{49859, 176, 183, 162, 177, 183, 156, 162, 160, 160, 166, 175, 166, 177, 172, 174, 166, 183, 166, 177, 156, 164, 177, 162, 183, 170, 181, 170, 183, 186, 175, 166, 176, 176, 156, 172, 161, 176, 166, 177, 181, 166, 177}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{2564, 103, 107, 96, 97});
        try {
          int interval = (args != null ? args.optInt(decrypt_string.decrypt(new int[]{25295, 166, 161, 187, 170, 189, 185, 174, 163, 144, 174, 161, 171, 189, 160, 166, 171}), SensorManager.SENSOR_DELAY_UI) : SensorManager.SENSOR_DELAY_UI);
          PlayableSensors.registerLinearAcceleration(PlayableBridge.this.context, PlayableBridge.this.linearAccelerationListener, interval);

          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{24229, 245, 201, 196, 220, 196, 199, 201, 192, 239, 214, 231, 215, 204, 193, 194, 192}), decrypt_string.decrypt(new int[]{43813, 76, 75, 83, 74, 78, 64, 5, 86, 81, 68, 87, 81, 122, 68, 70, 70, 64, 73, 64, 87, 74, 72, 64, 81, 64, 87, 122, 66, 87, 68, 81, 76, 83, 76, 81, 92, 73, 64, 86, 86, 122, 74, 71, 86, 64, 87, 83, 64, 87, 5, 64, 87, 87, 74, 87}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{51170, 129, 141, 134, 135, 175, 145, 133}), e.toString());
        }
        return res;
      }
    });

    // Removes linearAccelerationListener, pairing with the previous handler.
    handlers.put(decrypt_string.decrypt(new int[]{45462, 245, 250, 249, 229, 243, 201, 247, 245, 245, 243, 250, 243, 228, 249, 251, 243, 226, 243, 228, 201, 241, 228, 247, 226, 255, 224, 255, 226, 239, 250, 243, 229, 229, 201, 249, 244, 229, 243, 228, 224, 243, 228}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        String name = decrypt_string.decrypt(new int[]{33346, 33, 45, 38, 39});
        JSONObject res = new JSONObject();
        try {
          PlayableSensors.unregister(PlayableBridge.this.context, PlayableBridge.this.linearAccelerationListener);
          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{25579, 187, 135, 138, 146, 138, 137, 135, 142, 161, 152, 169, 153, 130, 143, 140, 142}), decrypt_string.decrypt(new int[]{28144, 153, 158, 134, 159, 155, 149, 208, 147, 156, 159, 131, 149, 175, 145, 147, 147, 149, 156, 149, 130, 159, 157, 149, 132, 149, 130, 175, 151, 130, 145, 132, 153, 134, 153, 132, 137, 156, 149, 131, 131, 175, 159, 146, 131, 149, 130, 134, 149, 130, 208, 149, 130, 130, 159, 130}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{54935, 244, 248, 243, 242, 218, 228, 240}), e.toString());
        }
        return res;
      }
    });

    // Registers orientationListener through PlayableSensors.registerOrientation. The listener
    // itself branches on accelerometer and magnetic field events, so its angles depend on events
    // of both types reaching it.
    handlers.put(decrypt_string.decrypt(new int[]{35278, 189, 186, 175, 188, 186, 145, 188, 161, 186, 175, 186, 167, 161, 160, 145, 184, 171, 173, 186, 161, 188, 145, 161, 172, 189, 171, 188, 184, 171, 188}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{30107, 248, 244, 255, 254});
        try {
          int interval = (args != null ? args.optInt(decrypt_string.decrypt(new int[]{14294, 191, 184, 162, 179, 164, 160, 183, 186, 137, 183, 184, 178, 164, 185, 191, 178}), SensorManager.SENSOR_DELAY_UI) : SensorManager.SENSOR_DELAY_UI);
          PlayableSensors.registerOrientation(PlayableBridge.this.context, PlayableBridge.this.orientationListener, interval);

          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{45166, 62, 2, 15, 23, 15, 12, 2, 11, 36, 29, 44, 28, 7, 10, 9, 11}), decrypt_string.decrypt(new int[]{14740, 253, 250, 226, 251, 255, 241, 180, 231, 224, 245, 230, 224, 203, 230, 251, 224, 245, 224, 253, 251, 250, 203, 226, 241, 247, 224, 251, 230, 203, 251, 246, 231, 241, 230, 226, 241, 230, 180, 241, 230, 230, 251, 230}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{39754, 41, 37, 46, 47, 7, 57, 45}), e.toString());
        }
        return res;
      }
    });

    // Removes orientationListener. Nothing in this handler clears the static vectors in
    // PlayableSensors, so a later start reuses whatever they hold until new events arrive.
    handlers.put(decrypt_string.decrypt(new int[]{14382, 77, 66, 65, 93, 75, 113, 92, 65, 90, 79, 90, 71, 65, 64, 113, 88, 75, 77, 90, 65, 92, 113, 65, 76, 93, 75, 92, 88, 75, 92}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        String name = decrypt_string.decrypt(new int[]{55464, 203, 199, 204, 205});
        JSONObject res = new JSONObject();
        try {
          PlayableSensors.unregister(PlayableBridge.this.context, PlayableBridge.this.orientationListener);
          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{40803, 51, 15, 2, 26, 2, 1, 15, 6, 41, 16, 33, 17, 10, 7, 4, 6}), decrypt_string.decrypt(new int[]{30053, 12, 11, 19, 10, 14, 0, 69, 6, 9, 10, 22, 0, 58, 23, 10, 17, 4, 17, 12, 10, 11, 58, 19, 0, 6, 17, 10, 23, 58, 10, 7, 22, 0, 23, 19, 0, 23, 69, 0, 23, 23, 10, 23}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{50134, 181, 185, 178, 179, 155, 165, 177}), e.toString());
        }
        return res;
      }
    });

    // Requests a vibration through PlayableSensors with the stored context. It needs no host,
    // ignores args and reports its own failures.
    handlers.put(decrypt_string.decrypt(new int[]{3291, 191, 190, 173, 178, 184, 190, 132, 168, 179, 186, 176, 190}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        String name = decrypt_string.decrypt(new int[]{28955, 120, 116, 127, 126});
        JSONObject res = new JSONObject();
        try {
          // This handler and the next differ only in the long passed to PlayableSensors.vibrate: 300 here and 150
          // there.
          PlayableSensors.vibrate(PlayableBridge.this.context, 300L);
          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{1816, 72, 116, 121, 97, 121, 122, 116, 125, 82, 107, 90, 106, 113, 124, 127, 125}), decrypt_string.decrypt(new int[]{61009, 56, 63, 39, 62, 58, 52, 113, 53, 52, 39, 56, 50, 52, 14, 34, 57, 48, 58, 52, 113, 52, 35, 35, 62, 35}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{60075, 200, 196, 207, 206, 230, 216, 204}), e.toString());
        }
        return res;
      }
    });

    // Shorter variant of the previous handler, with the same error reporting; it also ignores
    // args.
    handlers.put(decrypt_string.decrypt(new int[]{47786, 206, 207, 220, 195, 201, 207, 245, 217, 194, 203, 193, 207, 245, 217, 194, 197, 216, 222}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        String name = decrypt_string.decrypt(new int[]{51163, 184, 180, 191, 190});
        JSONObject res = new JSONObject();
        try {
          PlayableSensors.vibrate(PlayableBridge.this.context, 150L);
          res.put(name, 1);
        } catch (Throwable e) {
          PlayableLog.e(decrypt_string.decrypt(new int[]{14657, 17, 45, 32, 56, 32, 35, 45, 36, 11, 50, 3, 51, 40, 37, 38, 36}), decrypt_string.decrypt(new int[]{41107, 250, 253, 229, 252, 248, 246, 179, 247, 246, 229, 250, 240, 246, 204, 224, 251, 242, 248, 246, 179, 246, 225, 225, 252, 225}), e);
          res.put(name, -1);
          res.put(decrypt_string.decrypt(new int[]{36430, 45, 33, 42, 43, 3, 61, 41}), e.toString());
        }
        return res;
      }
    });

    // Replies with the object returned by host.f() plus status 1. With no host, a new object
    // holding only status -1 is returned.
    handlers.put(decrypt_string.decrypt(new int[]{25321, 153, 133, 136, 144, 136, 139, 133, 140, 182, 154, 157, 144, 133, 140}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{1521, 146, 158, 149, 148});
        if (host != null) {
          res = host.f();
          res.put(name, 1);
          return res;
        } else {
          res.put(name, -1);
          return res;
        }
      }
    });

    // Calls host.um() only for its effect and replies with the status alone.
    handlers.put(decrypt_string.decrypt(new int[]{21685, 198, 208, 219, 209, 231, 208, 194, 212, 199, 209}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{20249, 122, 118, 125, 124});
        if (host != null) {
          host.um();
          res.put(name, 1);
          return res;
        } else {
          res.put(name, -1);
          return res;
        }
      }
    });

    // Replies with an empty object every time, whatever the host state or arguments, so a caller
    // looking for the status key finds none here.
    handlers.put(decrypt_string.decrypt(new int[]{57435, 44, 62, 57, 45, 50, 62, 44, 4, 47, 50, 54, 62, 4, 47, 41, 58, 56, 48}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        return new JSONObject();
      }
    });

    // Needs both a host and non-null args; if either is missing, the reply is -1 and host.f is not
    // called. The two values read from args become null when their keys are absent: optString is
    // given null as its fallback, and optJSONObject returns null for a missing or non-object
    // value.
    handlers.put(decrypt_string.decrypt(new int[]{46959, 31, 3, 14, 22, 14, 13, 3, 10, 48, 10, 25, 10, 1, 27}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{61567, 28, 16, 27, 26});
        if (host != null && args != null) {
          host.f(args.optString(decrypt_string.decrypt(new int[]{31334, 3, 16, 3, 8, 18}), null), args.optJSONObject(decrypt_string.decrypt(new int[]{33938, 226, 243, 224, 243, 255, 225})));
          res.put(name, 1);
          return res;
        } else {
          res.put(name, -1);
          return res;
        }
      }
    });

    // Hands args, possibly null, to host.i unchanged; only a missing host gives -1.
    handlers.put(decrypt_string.decrypt(new int[]{59953, 67, 84, 65, 94, 67, 69, 112, 85}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{46849, 98, 110, 101, 100});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.i(args);
        res.put(name, 1);
        return res;
      }
    });

    // Same pattern, forwarding args to host.m.
    handlers.put(decrypt_string.decrypt(new int[]{34421, 22, 25, 26, 6, 16}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{22943, 252, 240, 251, 250});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.m(args);
        res.put(name, 1);
        return res;
      }
    });

    // Same pattern, forwarding args to host.c.
    handlers.put(decrypt_string.decrypt(new int[]{2592, 79, 80, 69, 78, 97, 68, 108, 65, 78, 68, 112, 65, 71, 69, 108, 73, 78, 75, 83}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{47202, 1, 13, 6, 7});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.c(args);
        res.put(name, 1);
        return res;
      }
    });

    // The reply is the object from host.oz() with status 1 added.
    handlers.put(decrypt_string.decrypt(new int[]{50324, 243, 241, 224, 203, 226, 253, 241, 227, 228, 251, 230, 224}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{23102, 93, 81, 90, 91});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        res = host.oz();
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.a() without passing args and replies with the status alone.
    handlers.put(decrypt_string.decrypt(new int[]{61430, 156, 133, 133, 146, 157, 169, 154, 153, 151, 146, 169, 144, 159, 152, 159, 133, 158}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{6107, 184, 180, 191, 190});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.a();
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.p, the overload that takes arguments.
    handlers.put(decrypt_string.decrypt(new int[]{489, 153, 133, 136, 144, 136, 139, 133, 140, 182, 132, 136, 157, 140, 155, 128, 136, 133, 182, 155, 140, 135, 141, 140, 155, 182, 155, 140, 154, 156, 133, 157}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{50921, 138, 134, 141, 140});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.p(args);
        res.put(name, 1);
        return res;
      }
    });

    // The reply is the object from host.dr() plus status 1.
    handlers.put(decrypt_string.decrypt(new int[]{16320, 164, 165, 180, 165, 163, 180, 159, 163, 168, 161, 174, 167, 165, 159, 176, 172, 161, 185, 161, 162, 172, 165, 159, 163, 172, 169, 163, 171}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{2517, 182, 186, 177, 176});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        res = host.dr();
        res.put(name, 1);
        return res;
      }
    });

    // The reply is the object from host.xz() plus status 1.
    handlers.put(decrypt_string.decrypt(new int[]{35346, 113, 122, 119, 113, 121, 77, 113, 115, 127, 119, 96, 115, 77, 98, 119, 96, 127, 123, 97, 97, 123, 125, 124}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{2120, 43, 39, 44, 45});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        res = host.xz();
        res.put(name, 1);
        return res;
      }
    });

    // Here the status depends on the host's reply, not only on the host being present.
    handlers.put(decrypt_string.decrypt(new int[]{58194, 49, 58, 55, 49, 57, 13, 55, 42, 38, 55, 32, 60, 51, 62, 13, 33, 38, 61, 32, 51, 53, 55}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{1585, 82, 94, 85, 84});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        res = host.ns();
        // isNull is true both when the key is absent and when it holds JSONObject.NULL, so either
        // case yields -1 while the rest of the host's object is still returned. Any other value,
        // even false or 0, yields 1.
        if (res.isNull(decrypt_string.decrypt(new int[]{61417, 155, 140, 154, 156, 133, 157}))) {
          res.put(name, -1);
        } else {
          res.put(name, 1);
        }
        return res;
      }
    });

    // Forwards args to host.u, the one-argument overload; the no-argument u() supplies the extra
    // map in the description handler.
    handlers.put(decrypt_string.decrypt(new int[]{13179, 11, 23, 26, 2, 26, 25, 23, 30, 36, 20, 11, 30, 21, 36, 24, 26, 22, 30, 9, 26}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{60848, 211, 223, 212, 213});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.u(args);
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.f. Unlike its neighbours it has a single return after the if/else, but
    // its replies are the same: -1 without a host and 1 after the call.
    handlers.put(decrypt_string.decrypt(new int[]{55513, 169, 181, 184, 160, 184, 187, 181, 188, 134, 169, 176, 186, 178, 134, 169, 177, 182, 173, 182}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{48674, 65, 77, 70, 71});
        if (host == null) {
          res.put(name, -1);
        } else {
        host.f(args);
        res.put(name, 1);
        }
        return res;
      }
    });

    // Forwards args to host.z and replies with the status alone.
    handlers.put(decrypt_string.decrypt(new int[]{51612, 236, 240, 253, 229, 253, 254, 240, 249, 195, 248, 243, 235, 242, 240, 243, 253, 248, 195, 241, 249, 248, 245, 253, 195, 245, 242, 195, 236, 244, 243, 232, 243, 239}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{2535, 132, 136, 131, 130});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.z(args);
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.it(args), which is distinct from the no-argument it() read by the
    // description handler.
    handlers.put(decrypt_string.decrypt(new int[]{3404, 60, 32, 45, 53, 45, 46, 32, 41, 19, 60, 62, 41, 58, 41, 34, 56, 24, 35, 57, 47, 36, 9, 58, 41, 34, 56}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{29578, 233, 229, 238, 239});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.it(args);
        res.put(name, 1);
        return res;
      }
    });

    // The reply is the object from the no-argument host.p() plus status 1; this is not the p(args)
    // overload that an earlier handler uses.
    handlers.put(decrypt_string.decrypt(new int[]{49199, 95, 67, 78, 86, 78, 77, 67, 74, 112, 92, 74, 91, 91, 70, 65, 72, 92, 112, 70, 65, 73, 64}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{21760, 99, 111, 100, 101});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        res = host.p();
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.uy() and replies with the status alone.
    handlers.put(decrypt_string.decrypt(new int[]{63363, 243, 239, 226, 250, 226, 225, 239, 230, 220, 239, 236, 226, 231, 220, 238, 226, 234, 237, 220, 240, 224, 230, 237, 230}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{57487, 236, 224, 235, 234});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.uy();
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.ln.
    handlers.put(decrypt_string.decrypt(new int[]{28316, 236, 240, 253, 229, 253, 254, 240, 249, 195, 249, 242, 232, 249, 238, 195, 239, 249, 255, 232, 245, 243, 242}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{18753, 34, 46, 37, 36});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.ln(args);
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.st() without args.
    handlers.put(decrypt_string.decrypt(new int[]{37588, 164, 184, 181, 173, 181, 182, 184, 177, 139, 177, 186, 176}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{26312, 171, 167, 172, 173});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.st();
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.ag() without args.
    handlers.put(decrypt_string.decrypt(new int[]{42165, 197, 217, 212, 204, 212, 215, 217, 208, 234, 211, 220, 219, 220, 198, 221, 234, 197, 217, 212, 204, 234, 197, 217, 212, 204, 212, 215, 217, 208}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{48679, 68, 72, 67, 66});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.ag();
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.nf() without args.
    handlers.put(decrypt_string.decrypt(new int[]{58335, 175, 179, 190, 166, 190, 189, 179, 186, 128, 171, 173, 190, 177, 172, 185, 173, 176, 178, 128, 178, 176, 187, 170, 179, 186, 128, 172, 183, 176, 168}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{4904, 75, 71, 76, 77});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.nf();
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.mk() without args.
    handlers.put(decrypt_string.decrypt(new int[]{60612, 180, 168, 165, 189, 165, 166, 168, 161, 155, 176, 182, 165, 170, 183, 162, 182, 171, 169, 155, 169, 171, 160, 177, 168, 161, 155, 167, 172, 165, 170, 163, 161, 155, 167, 171, 168, 171, 182}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{53750, 149, 153, 146, 147});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.mk();
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.x(args), the one-argument overload; the no-argument x() supplies a
    // boolean in an earlier handler.
    handlers.put(decrypt_string.decrypt(new int[]{11784, 120, 100, 105, 113, 105, 106, 100, 109, 87, 123, 109, 124, 87, 123, 107, 122, 103, 100, 100, 87, 122, 109, 107, 124}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{30485, 118, 122, 113, 112});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.x(args);
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.lb(args), the overload that takes arguments, not the boolean lb() read
    // earlier.
    handlers.put(decrypt_string.decrypt(new int[]{532, 100, 120, 117, 109, 117, 118, 120, 113, 75, 119, 120, 125, 119, 127, 75, 117, 102, 113, 117}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{40790, 53, 57, 50, 51});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.lb(args);
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.ey() without args.
    handlers.put(decrypt_string.decrypt(new int[]{5144, 104, 116, 121, 97, 121, 122, 116, 125, 71, 106, 125, 121, 116, 71, 104, 116, 121, 97, 71, 107, 108, 121, 106, 108}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{20448, 131, 143, 132, 133});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.ey();
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.q() without args.
    handlers.put(decrypt_string.decrypt(new int[]{21711, 191, 163, 174, 182, 174, 173, 163, 170, 144, 162, 174, 187, 170, 189, 166, 174, 163, 144, 169, 166, 189, 188, 187, 144, 169, 189, 174, 162, 170, 144, 188, 167, 160, 184}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{24755, 208, 220, 215, 214});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.q();
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.sc() without args.
    handlers.put(decrypt_string.decrypt(new int[]{44073, 89, 69, 72, 80, 72, 75, 69, 76, 118, 90, 93, 92, 74, 66, 118, 74, 65, 76, 74, 66, 118, 89, 70, 71, 78}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{3557, 134, 138, 129, 128});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.sc();
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.dr(args); the no-argument dr() builds a reply in an earlier handler.
    handlers.put(decrypt_string.decrypt(new int[]{2944, 240, 236, 225, 249, 225, 226, 236, 229, 223, 237, 225, 244, 229, 242, 233, 225, 236, 223, 225, 228, 238, 239, 242, 237, 225, 236, 223, 237, 225, 243, 235}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{17083, 216, 212, 223, 222});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.dr(args);
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.ub() without args.
    handlers.put(decrypt_string.decrypt(new int[]{16485, 21, 9, 4, 28, 4, 7, 9, 0, 58, 9, 10, 11, 2, 58, 21, 23, 0, 22, 22, 58, 21, 4, 11, 0, 9}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{45525, 182, 186, 177, 176});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.ub();
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.oe.
    handlers.put(decrypt_string.decrypt(new int[]{23992, 200, 212, 217, 193, 217, 218, 212, 221, 231, 217, 212, 200, 208, 217, 231, 200, 212, 217, 193, 221, 202, 231, 200, 212, 217, 193}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{26838, 181, 185, 178, 179});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.oe(args);
        res.put(name, 1);
        return res;
      }
    });

    // Calls host.kd() without args.
    handlers.put(decrypt_string.decrypt(new int[]{50227, 67, 95, 82, 74, 82, 81, 95, 86, 108, 71, 65, 82, 93, 64, 85, 65, 92, 94, 108, 94, 92, 87, 70, 95, 86, 108, 91, 90, 84, 91, 95, 90, 84, 91, 71}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{49690, 121, 117, 126, 127});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.kd();
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to host.d.
    handlers.put(decrypt_string.decrypt(new int[]{34435, 243, 239, 226, 250, 226, 225, 239, 230, 220, 240, 230, 237, 231, 220, 224, 239, 234, 224, 232, 220, 230, 245, 230, 237, 247}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{12990, 221, 209, 218, 219});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        host.d(args);
        res.put(name, 1);
        return res;
      }
    });

    // The reply is the object that host.xz(args) returns for these args, plus status 1.
    handlers.put(decrypt_string.decrypt(new int[]{4009, 217, 197, 200, 208, 200, 203, 197, 204, 246, 216, 220, 204, 219, 208, 246, 196, 204, 205, 192, 200, 246, 217, 204, 219, 196, 192, 218, 218, 192, 198, 199, 246, 205, 204, 202, 197, 200, 219, 204}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{33569, 66, 78, 69, 68});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        res = host.xz(args);
        res.put(name, 1);
        return res;
      }
    });

    // The reply is the object that host.ns(args) returns, plus status 1. Unlike the no-argument
    // ns() handler, the status here does not depend on the reply's contents.
    handlers.put(decrypt_string.decrypt(new int[]{31926, 198, 218, 215, 207, 215, 212, 218, 211, 233, 199, 195, 211, 196, 207, 233, 219, 211, 210, 223, 215, 233, 198, 211, 196, 219, 223, 197, 197, 223, 217, 216, 233, 211, 216, 215, 212, 218, 211}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableHost host = getHost();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{16579, 160, 172, 167, 166});
        if (host == null) {
          res.put(name, -1);
          return res;
        }
        res = host.ns(args);
        res.put(name, 1);
        return res;
      }
    });

    // Turns back to the controller: forwards args to its p method and replies -1 when
    // getController() yields null for either reason.
    handlers.put(decrypt_string.decrypt(new int[]{29301, 5, 25, 20, 12, 20, 23, 25, 16, 42, 20, 5, 5,
        25, 12, 42, 24, 16, 17, 28, 20, 42, 5, 16, 7, 24, 28, 6, 6, 28, 26, 27}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableController handler = getController();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{24262, 165, 169, 162, 163});
        if (handler == null) {
          res.put(name, -1);
          return res;
        }
        handler.p(args);
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to the controller's i method.
    handlers.put(decrypt_string.decrypt(new int[]{62055, 23, 11, 6, 30, 6, 5, 11, 2, 56, 20, 19, 6, 21, 19, 56, 12, 16, 20}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableController handler = getController();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{23162, 25, 21, 30, 31});
        if (handler == null) {
          res.put(name, -1);
          return res;
        }
        handler.i(args);
        res.put(name, 1);
        return res;
      }
    });

    // Calls the controller's xz method without args.
    handlers.put(decrypt_string.decrypt(new int[]{20525, 93, 65, 76, 84, 76, 79, 65, 72, 114, 78, 65, 66, 94, 72, 114, 70, 90, 94}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableController handler = getController();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{9628, 255, 243, 248, 249});
        if (handler == null) {
          res.put(name, -1);
          return res;
        }

        handler.xz();
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to the controller's m method.
    handlers.put(decrypt_string.decrypt(new int[]{1544, 120, 100, 105, 113, 105, 106, 100, 109, 87, 126, 97, 108, 109, 103, 87, 120, 122, 109, 100, 103, 105, 108, 87, 124, 105, 123, 99, 87, 105, 108, 108}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableController handler = getController();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{57876, 119, 123, 112, 113});
        if (handler == null) {
          res.put(name, -1);
          return res;
        }

        handler.m(args);
        res.put(name, 1);
        return res;
      }
    });

    // Forwards args to the controller's c method; this is the last handler registered.
    handlers.put(decrypt_string.decrypt(new int[]{50148, 148, 136, 133, 157, 133, 134, 136, 129, 187, 146, 141, 128, 129, 139, 187, 148, 150, 129, 136, 139, 133, 128, 187, 144, 133, 151, 143, 187, 135, 133, 138, 135, 129, 136}), new Handler() {
      @Override
      public JSONObject handle(JSONObject args) throws Throwable {
        PlayableController handler = getController();
        JSONObject res = new JSONObject();
        String name = decrypt_string.decrypt(new int[]{9681, 178, 190, 181, 180});
        if (handler == null) {
          res.put(name, -1);
          return res;
        }

        handler.c(args);
        res.put(name, 1);
        return res;
      }
    });
  }

  /**
   * Returns null when hostRef has not been set or when the garbage collector has cleared the host.
   * Callers check the result each time, because the answer can change between two calls.
   */
  private PlayableHost getHost() {
    if (hostRef == null) {
      return null;
    }
    return hostRef.get();
  }

  /**
   * Null whenever the host is gone; otherwise whatever host.getController() returns, which may itself be null.
   */
  private PlayableController getController() {
    PlayableHost host = getHost();
    if (host == null) {
      return null;
    }
    return host.getController();
  }

  /**
   * Dispatches one action. An unknown name gets an object whose status is -1, the same shape as a
   * missing host. Any Throwable from the lookup or from a handler is logged and turns into a null
   * return, so callers face both null and status -1. For example, a handler whose host call throws
   * yields null, while a sensor start handler that fails yields status -1 with an error string.
   */
  public JSONObject handle(String action, JSONObject args) {
    try {
      Handler handler = handlers.get(action);
      if (handler != null) {
        return handler.handle(args);
      }
      JSONObject res = new JSONObject();
      res.put(decrypt_string.decrypt(new int[]{41657, 218, 214, 221, 220}), -1);
      return res;
    } catch (Throwable e) {
      PlayableLog.e(decrypt_string.decrypt(new int[]{7677, 173, 145, 156, 132, 156, 159, 145, 152, 183, 142, 191, 143, 148, 153, 154, 152}), decrypt_string.decrypt(new int[]{29719, 126, 121, 97, 120, 124, 114, 55, 114, 101, 101, 120, 101}), e);
      return null;
    }
  }

  /**
   * Passes all four listeners to PlayableSensors.unregister with the stored context, the same call the stop handlers
   * make one at a time. It touches neither the host nor the handler table.
   */
  public void unregisterSensors() {
    PlayableSensors.unregister(context, accelerometerListener);
    PlayableSensors.unregister(context, gyroscopeListener);
    PlayableSensors.unregister(context, linearAccelerationListener);
    PlayableSensors.unregister(context, orientationListener);
  }

  /**
   * Contract for table entries: each receives the caller's args, possibly null, and returns the
   * reply. Declaring Throwable lets handlers skip local handling and rely on handle() to catch.
   */
  interface Handler {
    JSONObject handle(JSONObject args) throws Throwable;
  }
}
