/*
 * Keeps one process-wide registry of PushMessage objects keyed by their title text, plus an alias
 * map from a client package name to the key of its main message. init must run before register,
 * because register reads the stored application context. register stores messages only when the
 * client package equals this app's own package. Every access to the two maps synchronizes on the
 * messages map.
 */
package com.vivo.sdkplugin.message;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class MessageRegistry {
    private static MessageRegistry instance;
    private String registrationId;

    private Context context;
    private HashMap<String, String> aliases = new HashMap<>();
    private HashMap<String, PushMessage> messages = new HashMap<>();

    private MessageRegistry(){}

    /**
     * Creates the singleton lazily. The lock on the method keeps two threads from each creating a
     * separate instance.
     */
    public synchronized static MessageRegistry getInstance(){
        if(MessageRegistry.instance == null){
            MessageRegistry.instance = new MessageRegistry();
        }

        return MessageRegistry.instance;
    }

    public PushMessage getMessage(String key){
        synchronized (this.messages){
            return this.messages.get(key);
        }
    }

    public void setRegistrationId(String regId){
        this.registrationId = regId;
    }

    public String getRegistrationId(){
        return this.registrationId;
    }

    /**
     * Only the first call takes effect, and later contexts are ignored. The application context is
     * kept rather than the one passed in, so the singleton outlives no shorter-lived context.
     */
    public void init(Context ctx){
        if(this.context != null)
            return;

        this.context = ctx.getApplicationContext();
    }

    /**
     * Builds and logs the client and own package names first, so a call made before init fails on
     * the null context. A message whose title text matches an existing key replaces that entry,
     * and the alias always points at msg, never at refMsg.
     */
    public void register(String clientPackage, PushMessage msg, PushMessage refMsg) {
        String info = decrypt_string.decrypt(new int[]{36832, 147, 132, 139, 192, 146, 133, 131, 133, 137, 150, 133, 192, 146, 133, 141, 143, 148, 133, 192, 140, 143, 135, 137, 142, 94444, 131, 140, 137, 176, 139, 135, 192, 221, 192}) + clientPackage + decrypt_string.decrypt(new int[]{27100, 240, 252, 191, 169, 174, 174, 185, 178, 168, 252, 225, 252}) + context.getPackageName();
        LOG.i(decrypt_string.decrypt(new int[]{1232, 133, 190, 185, 191, 190, 145, 179, 179, 191, 165, 190, 164, 157, 177, 190, 177, 183, 181, 162}), info);

        if(context.getPackageName().equals(clientPackage)){
            synchronized (this.messages){
                this.messages.put(msg.getTitleText(), msg);

                if(refMsg != null){
                    this.messages.put(refMsg.getTitleText(), refMsg);
                }

                this.aliases.put(clientPackage, msg.getTitleText());
            }
        }
    }

    /**
     * Removes only the alias. Stored messages stay reachable through getMessage, and type is not
     * read.
     */
    public void unregister(String clientPackage, int type) {
        synchronized (this.messages){
            this.aliases.remove(clientPackage);
        }
    }

    /**
     * Returns null for an empty alias, an unknown alias, or an alias whose message key is not
     * stored.
     */
    public PushMessage findMessageByAlias(String alias){
        synchronized (this.messages){
            if(!TextUtils.isEmpty(alias) && aliases.size() > 0){
                String key = aliases.get(alias);
                if(TextUtils.isEmpty(key)){
                    return null;
                }

                return this.messages.get(key);
            }
        }

        return null;
    }
}
