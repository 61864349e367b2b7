/*
 * Bridges the MdidSdkHelper SDK to a caller-supplied AppIdsUpdater. getDeviceIds starts the SDK
 * through InitSdk with this object registered as the IIdentifierListener. For five specific return
 * codes it immediately passes a fixed fallback value to the updater; any other code leaves
 * delivery to OnSupport. OnSupport packs the support flag and the supplier's OAID into a JSON
 * object and passes its text to the updater, or passes a fallback if the supplier is null. The
 * updater, set once in the constructor, is the only state the methods share.
 */
package com.valtevio.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class MiitHelper implements IIdentifierListener {

    public static final String TAG = "OaidSDK";

    /**
     * Must be non-null: getDeviceIds and the null-supplier branch of OnSupport call it without a
     * check.
     */
    private MiitHelper.AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {

        String tag = decrypt_string.decrypt(new int[]{29136, 159, 177, 185, 180, 131, 148, 155});
        Log.d(tag, decrypt_string.decrypt(new int[]{1068, 97, 69, 69, 88, 100, 73, 64, 92, 73, 94, 12, 1, 1, 18, 12, 75, 73, 88, 104, 73, 90, 69, 79, 73, 101, 72, 95}));
        System.currentTimeMillis();
        int errCode = CallFromReflect(cxt);
        System.currentTimeMillis();


        String oaid = decrypt_string.decrypt(new int[]{53122});

           // Only these five codes trigger a callback here, and each one delivers the same value.
           if(errCode==1008612){
                   _listener.OnIdsAvalid(oaid);
           }else if(errCode==1008613){
                   _listener.OnIdsAvalid(oaid);
           }else if(errCode==1008611){
                   _listener.OnIdsAvalid(oaid);
           }else if(errCode==1008614) {
                   _listener.OnIdsAvalid(oaid);
           } else if(errCode==1008615) {
                   _listener.OnIdsAvalid(oaid);
           }

        Log.d(tag, decrypt_string.decrypt(new int[]{
                55120, 34, 53, 36, 37, 34, 62, 112, 38, 49, 60, 37, 53, 106, 112}) + String.valueOf(errCode));
    }

    private int DirectCall(Context cxt) {
        return 0;
    }

    /**
     * Registers this object as the listener, so the SDK reports results through OnSupport. The
     * SDK's result code is returned for the dispatch in getDeviceIds.
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {

        // isSupport and _supplier are concatenated through String.valueOf, so a null supplier logs
        // as "null".
        String tip = decrypt_string.decrypt(new int[]{27051, 228, 197, 248, 222, 219, 219, 196, 217, 223, 135, 194, 216, 248, 222, 219, 219, 196, 217, 223, 145}) + isSupport
                + decrypt_string.decrypt(new int[]{18442, 38, 85, 121, 127, 122, 122, 102, 99, 111, 120, 48}) + _supplier;
        String tag = decrypt_string.decrypt(new int[]{46337, 78, 96, 104, 101, 82, 69, 74});
        Log.d(tag, tip);
        String fallbackIds = decrypt_string.decrypt(new int[]{20824});
        if (_supplier == null) {
            Log.w(tag, decrypt_string.decrypt(new int[]{9711, 128, 129, 188, 154, 159, 159, 128, 157, 155, 213, 207, 156,
                    154, 159, 159, 131, 134, 138, 157, 207, 134, 156, 207, 129, 154, 131, 131}));
            _listener.OnIdsAvalid(fallbackIds);
            return;
        }
        // Android's JSONObject.put with a null value removes the key, so a null OAID leaves that
        // field out of the JSON text.
        String OAID = _supplier.getOAID();
        JSONObject object = new JSONObject();
        try {
            object.put(
                    decrypt_string.decrypt(new int[]{9745, 98, 100, 97, 97, 126, 99, 101}), isSupport);
            object.put(
                    decrypt_string.decrypt(new int[]{37398, 89, 87, 95, 82}), OAID);
        } catch (JSONException e) {
            // After a JSONException the updater receives this fallback and then, below, the JSON
            // text as well.
            _listener.OnIdsAvalid(fallbackIds);
            e.printStackTrace();
        }
        String result = object.toString();
        Log.d(tag,
                decrypt_string.decrypt(new int[]{34188, 193, 229, 229, 248, 196, 233, 224, 252, 233, 254, 211, 229, 232, 255, 248, 233, 244, 248, 182}) +
                        result);
        if (null != _listener) {
            _listener.OnIdsAvalid(result);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);

    }

}
