package com.bytedance.sdk.openadsdk.api.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;

/**
 * Exposes a {@link DownloadShortInfo} through the {@link Bridge} interface.
 */
public class DownloadInfoBridge implements Bridge {

    /** The wrapped download short info instance. */
    private DownloadShortInfo info;

    /**
     * Constructs a DownloadInfoBridge with the specified download info.
     *
     * @param info the download short info to wrap
     */
    public DownloadInfoBridge(DownloadShortInfo info) {
        this.info = info;
    }
    @Override
    public ValueSet values(){
        // Each key from 223702 to 223708 is bound to one getter; without info the values are -1
        // for id, status and byte counts, 0 for failStatus and false for onlyWifi.
        return com.bykv.u.u.u.u.f.u()
                .u(223702, getId())
                .u(223703, getStatus())
                .u(223704, getTotalBytes())
                .u(223705, getCurrentBytes())
                .u(223706, getFileName())
                .u(223707, getFailStatus())
                .u(223708, isOnlyWifi())
                .f();
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        switch (i){
            case 223701:
                return (T) Integer.valueOf(hashCode());
            // Compares against the object stored under key 223709 and returns the result boxed as
            // Boolean; unknown ids return null.
            case 223700:
                return (T) Boolean.valueOf(equals(valueSet.objectValue(223709, Object.class)));
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality is delegated to the wrapped info and compared with o as given, so a bridge
        // without info equals nothing, not even itself.
        if (this.info != null) return this.info.equals(o);
        return false;
    }

    @Override
    public int hashCode() {
        // Returns 0 without info and otherwise the hash of info, matching the delegation in
        // equals.
        if (this.info != null) return this.info.hashCode();
        return 0;
    }

    /**
     * Gets the unique identifier of the download.
     *
     * @return the download ID, or -1 if no info is available
     */
    public long getId() {
        return this.info != null ? this.info.id : -1;
    }

    /**
     * Gets the current status of the download.
     *
     * @return the download status, or -1 if no info is available
     */
    public int getStatus() {
        return this.info != null ? this.info.status : -1;
    }

    /**
     * Gets the total number of bytes to download.
     *
     * @return the total bytes, or -1 if no info is available
     */
    public long getTotalBytes() {
        return this.info != null ? this.info.totalBytes : -1;
    }

    /**
     * Gets the number of bytes downloaded so far.
     *
     * @return the current bytes, or -1 if no info is available
     */
    public long getCurrentBytes() {
        return this.info != null ? this.info.currentBytes : -1;
    }

    /**
     * Gets the file name of the downloaded file.
     *
     * @return the file name, or a default value if no info is available
     */
    public String getFileName() {
        return this.info != null ? this.info.fileName : decrypt_string.decrypt(new int[]{61267});
    }

    /**
     * Gets the failure status if the download failed.
     *
     * @return the failure status, or 0 if no info is available
     */
    public int getFailStatus() {
        return this.info != null ? this.info.failStatus : 0;
    }

    /**
     * Checks whether the download is restricted to Wi-Fi only.
     *
     * @return true if only downloading over Wi-Fi is allowed, false otherwise or if no info is available
     */
    public boolean isOnlyWifi() {
        return this.info != null ? this.info.onlyWifi : false;
    }

}
