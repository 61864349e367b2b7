package com.valtevio.rhsdk;

import android.content.Context;
import android.util.SparseArray;
import android.util.Xml;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.AESUtils;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the SDK config assets and creates the channel plugins (1 user, 2 pay, 4 share, 6
 * download) named in the plugin config asset. A type with no plugin, or a plugin class that is
 * not in the app, gives null.
 */
public class PluginFactory {
    private static final String PLUGIN_CONFIG = "plugin_config.xml";

    private static PluginFactory instance;

    private final SparseArray<String> supportedPlugins = new SparseArray<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /** The plain developer config (the same asset YDSDK checks for). */
    public SDKParams getSDKParams(Context context) {
        String json = readAsset(context, decrypt_string.decrypt(new int[]{43349,44,49,10,49,48,35,48,57,58,37,48,39,10,54,58,59,51,60,50,38,123,37,39,58,37,48,39,33,60,48,38}));
        return parse(json);
    }

    /** The encrypted config: AES with the app key of the plain config. */
    public SDKParams getEncryptSDKParams(Context context) {
        String content = readAsset(context, decrypt_string.decrypt(new int[]{43540,109,112,75,103,113,96,96,125,122,115,103,58,96,108,96}));
        if (content == null) {
            return null;
        }
        return parse(AESUtils.decrypt(content.trim(), YDSDK.getInstance().getAppKey()));
    }

    /**
     * Plugin config: {@code <plugins><plugin type="1" name="class name"/></plugins>}.
     */
    public void loadPluginInfo(Context context) {
        supportedPlugins.clear();
        String xml = readAsset(context, PLUGIN_CONFIG);
        if (xml == null) {
            YDLogger.getInstance().i("no plugin config");
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new java.io.StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    supportedPlugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            parser.getAttributeValue(null, "name"));
                }
            }
        } catch (Exception e) {
            YDLogger.getInstance().e("plugin config: " + e);
        }
    }

    /**
     * Creates the plugin of this type with the current activity, or null.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            YDLogger.getInstance().i("no plugin of type " + type);
            return null;
        }
        try {
            return Class.forName(name).getDeclaredConstructor(android.app.Activity.class)
                    .newInstance(YDSDK.getInstance().getContext());
        } catch (Exception e) {
            YDLogger.getInstance().e("plugin " + name + ": " + e);
            return null;
        }
    }

    private static SDKParams parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new SDKParams(new JSONObject(json));
        } catch (Exception e) {
            YDLogger.getInstance().e("sdk config: " + e);
            return null;
        }
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
