/*
 * Hooks into the application's proxy lifecycle, and only the create callback does any work. It
 * parses the parameters from YDSDK into UMengSDK, sets UMeng logging from the debug flag, and
 * pre-initializes UMConfigure with the application, app key and channel.
 */
package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.commonsdk.UMConfigure;

public class UMengApplication implements IApplicationListener{

    @Override
    public void onProxyCreate() {
        String tag = decrypt_string.decrypt(new int[]{58941 ,100 ,121 ,110 ,121 ,118 }  );
        String message = decrypt_string.decrypt(new int[]{16235 ,62 ,38 ,14 ,5 ,12 ,42 ,27 ,27 ,7 ,2 ,8 ,10 ,31 ,2 ,4 ,5 ,75 ,70 ,70 ,85 ,75 ,4 ,5 ,59 ,25 ,4 ,19 ,18 ,40 ,25 ,14 ,10 ,31 ,14 }  );
        // If any step throws, the rest are skipped and the error is caught silently, with nothing
        // logged.
        try{
            Log.d(tag, message);
            // Parsing runs before the getters below, which read the debug flag, app key and
            // channel from UMengSDK.
            UMengSDK.getInstance().parseSDKParams(YDSDK.getInstance().getSDKParams());
            UMConfigure.setLogEnabled(UMengSDK.getInstance().isDEBUG_MODES());

            UMConfigure.preInit(YDSDK.getInstance().getApplication(), UMengSDK.getInstance().getAppKey(), UMengSDK.getInstance().getChannel());
        }catch (Exception e){

        }
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
