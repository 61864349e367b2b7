/*
 * Reads a string stored under a numeric key in the APK's zip trailer entries, parses it as JSON
 * and joins two of its fields with a separator. The APK path comes from the app's own
 * ApplicationInfo, and ZipTrailerParser.readEntries supplies the key-to-string map. A fallback
 * string is returned when nothing is found.
 */
package app.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ApkMetaReader extends ServiceRegistry.ServiceHandler {
    @Override
    public Object handleRequest(int flags, long token, String s, Object o) throws Throwable {

        Context ctx = AppContext.getInstance().getContext();
        ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
        // sourceDir is preferred; publicSourceDir is used only when sourceDir is null.
        String apk = ai.sourceDir != null ? ai.sourceDir : ai.publicSourceDir;
        Map<Integer, String> map = ZipTrailerParser.readEntries(apk);
        String empty = decrypt_string.decrypt(new int[]{});
        String metaRaw = empty;
        // A null map or a missing key leaves metaRaw empty, so the JSON step below is skipped.
        if (map != null && map.containsKey(1903654775)) {
            metaRaw = map.get(1903654775);
        }
        String result = empty;
        if (metaRaw != null && metaRaw.length() > 0) {
            // Malformed text makes this constructor throw JSONException, which is not caught here
            // and propagates out of handleRequest.
            JSONObject obj = new JSONObject(metaRaw);
            String part1;
            try {
                part1 = obj.getString((String) StringDecoder.decode(16777217, 0, 0L,
                        decrypt_string.decrypt(new int[]{}),
                        new byte[]{}));
            } catch (JSONException ignored) {
                // A missing field becomes empty instead of failing, so one absent field does not
                // discard the other.
                part1 = empty;
            }
            String separator = (String) StringDecoder.decode(16777217, 0, 0L,
                    decrypt_string.decrypt(new int[]{}), new byte[]{123});
            String part2;
            try {
                part2 = obj.getString((String) StringDecoder.decode(16777217, 0, 0L,
                        decrypt_string.decrypt(new int[]{}),
                        new byte[]{}));
            } catch (JSONException ignored) {
                part2 = empty;
            }
            result = part1 + separator + part2;
        }

        // An empty result is replaced by a decoded fallback string.
        return result.length() == 0 ? (String) StringDecoder.decode(16777217, 0, 0L,
                decrypt_string.decrypt(new int[]{}), new byte[]{}) : result;

    }
}
