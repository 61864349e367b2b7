/*
 * Extends the generic message with an enabled flag and a free-text message, and maps both to and
 * from a string map along with the inherited fields. fromMap reads these two keys itself and then
 * delegates to BaseMessage.parseFromMap. toMap writes them and then calls writeToMap, so both
 * directions cover the same set of fields. A block of accessors exposes the inherited fields under
 * account-oriented names, several of them sharing one field. toString lists every field only when
 * debug logging is on.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.client.internal.ContextProvider;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PushMessage extends BaseMessage {
    /**
     * Defaults to false, so a map without the enabled key, or with an empty value for it, yields a
     * disabled message.
     */
    protected boolean enabled = false;
    private String message;

    /**
     * Logs an error and returns null for a null or empty map. Otherwise it returns a new message,
     * even when none of the known keys are present.
     */
    public static PushMessage fromMap(Map<String, String> p) {
        if(p == null || p.size() <= 0){
            LOG.e(decrypt_string.decrypt(new int[]{7713, 116, 82, 68, 83, 104, 79, 71, 78}), decrypt_string.decrypt(new int[]{6960, 94, 85, 71, 101, 67, 85, 66, 121, 94, 86, 95, 118, 66, 95, 93, 122, 67, 95, 94, 16, 85, 66, 66, 95, 66, 28, 16, 93, 81, 64, 16, 89, 67, 16, 94, 69, 92, 92, 17}));
            return null;
        }

        PushMessage m = new PushMessage();

        String value = p.get(decrypt_string.decrypt(new int[]{26829, 187, 164, 190, 164, 185, 162, 191}));
        if(!TextUtils.isEmpty(value)){
            // Only the exact string "1" enables the message. Values such as "true", "01" or " 1"
            // all give false.
            m.setEnabled(String.valueOf(1).equals(value));
        }

        value = p.get(decrypt_string.decrypt(new int[]{31682, 174, 173, 165, 171, 172, 150, 171, 175, 167}));
        if(!TextUtils.isEmpty(value)){
            m.setMessage(value);
        }

        BaseMessage.parseFromMap(p, m);

        return m;
    }

    /**
     * Prefers refKey over title. getVersion uses the result as a package name.
     */
    public String getDisplayTitle() {
        if(!TextUtils.isEmpty(this.refKey))
            return this.refKey;

        return this.title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        // Unlike the other fields, enabled is always written, as "1" or "0", even when it is
        // false.
        String e = String.valueOf(enabled ? 1 : 0);
        map.put(decrypt_string.decrypt(new int[]{3951, 25, 6, 28, 6, 27, 0, 29}), e);
        if(!TextUtils.isEmpty(this.message)){
            map.put(decrypt_string.decrypt(new int[]{55027, 159, 156, 148, 154, 157, 167, 154, 158, 150}), this.message);
        }

        writeToMap(map);

        return map;
    }

    public boolean hasRefKey() {
        return !TextUtils.isEmpty(this.refKey);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Outside debug logging this falls back to Object.toString, so no field values reach the
        // output.
        if(LOG.DEBUG){
            final StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{24973, 216, 254, 232, 255, 196, 227, 235, 226, 246, 224, 219, 228, 254, 228, 249, 226, 255, 176}));
            sb.append(enabled);
            sb.append(decrypt_string.decrypt(new int[]{29917, 241, 253, 176, 145, 178, 186, 180, 179, 137, 180, 176, 184, 224, 250}));
            sb.append(message);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{23709, 177, 189, 240, 210, 237, 248, 243, 212, 249, 160, 186}));
            sb.append(title);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{31395, 143, 131, 206, 243, 194, 209, 198, 205, 215, 236, 211, 198, 205, 234, 199, 158, 132}));
            sb.append(refKey);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{62021, 105, 101, 40, 16, 48, 44, 33, 120, 98}));
            sb.append(uri);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{23536, 220, 208, 157, 165, 131, 149, 130, 185, 180, 205, 215}));
            sb.append(url);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{17864, 228, 232, 165, 137, 189, 188, 160, 156, 167, 163, 173, 166, 245, 239}));
            sb.append(content);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{40165, 201, 197, 136, 182, 174, 216, 194}));
            sb.append(headline);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{58659, 15, 3, 78, 118, 80, 70, 81, 109, 66, 78, 70, 30, 4}));
            sb.append(extra);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{52905, 133, 137, 196, 249, 222, 205, 148, 142}));
            sb.append(type);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{57255, 139, 135, 202, 233, 206, 196, 204, 233, 198, 202, 194, 154, 128}));
            sb.append(channel);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{30549, 121, 117, 56, 5, 61, 58, 59, 48, 27, 32, 56, 104, 114}));
            sb.append(subtitle);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{59343, 227, 239, 162, 138, 162, 174, 166, 163, 242, 232}));
            sb.append(category);
            sb.append('\'');
            sb.append(decrypt_string.decrypt(new int[]{29259, 103, 107, 38, 26, 62, 46, 56, 63, 34, 36, 37, 56, 118}));
            // tags is appended through the list's own toString and, unlike the string fields, gets
            // no closing quote after it.
            sb.append(tags);
            sb.append(decrypt_string.decrypt(new int[]{47318, 250, 246, 187, 153, 166, 179, 184, 130, 185, 189, 179, 184, 235, 241}));
            sb.append(iconUrl);
            sb.append('\'');
            sb.append('}');
            return sb.toString();
        }

        return super.toString();
    }
    /*
     * The service's messages carry account and order data in the generic message fields, as
     * RemoteServiceClient.loginResult fills them: the user name in the extra, the alias (the auth
     * token the game gets) in the title, the open id in the content; the app id travels in the
     * channel and the app secret in the headline.
     */
    public String getMessageId() {
        return this.refKey;
    }

    public String getOpenId() {
        return this.content;
    }

    /**
     * Returns the same field as getOpenId; both read content.
     */
    public String getUserId() {
        return this.content;
    }

    public String getAccountName() {
        return this.extra;
    }

    /**
     * Returns the same field as getAccountName.
     */
    public String getUsername() {
        return this.extra;
    }

    public String getToken() {
        return this.title;
    }

    public String getAppId() {
        return this.channel;
    }

    public String getAppSecret() {
        return this.headline;
    }

    /**
     * Returns the same field as getAppSecret.
     */
    public String getSecondaryField() {
        return this.headline;
    }

    /**
     * Returns the value set by fromMap or setMessage, not the inherited content field.
     */
    public String getDescription() {
        return this.message;
    }

    /**
     * The installed version code of the package this message names (its display title, as
     * AuthVerifier reads the plugin package from it), "-1" when that package is not installed.
     */
    public String getVersion() {
        // The context comes from ContextProvider, not from the registry's stored context. The
        // package name is refKey when it is set, and otherwise title.
        return String.valueOf(Helpers.getAppVersionCode(ContextProvider.getContext(), getDisplayTitle()));
    }

    public String getUri() {
        return this.uri;
    }
}
