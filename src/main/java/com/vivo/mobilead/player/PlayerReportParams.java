/*
 * Mutable holder of the identifiers and app details that complete passes field by field to the
 * playback report call; every string field except extraData starts as the same decrypted default.
 */
package com.vivo.mobilead.player;

import com.common.decrypt_string;

/**
 * 视频播放事件上报参数
 */
public class PlayerReportParams {
    public String adId =  decrypt_string.decrypt(new int[]{29367}); // 广告ID
    public String materialId =  decrypt_string.decrypt(new int[]{29367}); // 素材ID
    public String requestId =  decrypt_string.decrypt(new int[]{29367}); // 流水ID
    public String positionId =  decrypt_string.decrypt(new int[]{29367}); // 广告位ID
    public int playerType = 1; // 视频播放事件上报
    public String packageName =  decrypt_string.decrypt(new int[]{29367});
    public String appName =  decrypt_string.decrypt(new int[]{29367});
    public String landingUrl =  decrypt_string.decrypt(new int[]{29367}); // landing_url
    /**
     * Left null by default, unlike the string fields above.
     */
    public String extraData;
    public boolean reported;
}
