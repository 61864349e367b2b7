/*
 * Carries the data of one reporting event. The static report method hands negative-code events to
 * EventReporter2 as a report task. Callers fill an instance through setters and then call report.
 * The event's fields are read only when the task's build method runs. That method writes mode,
 * code, message, name, slot id and any error codes into the event's extra object, reusing that
 * object when one is set.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportEvent {
    public String name;
    private long sentTime;
    private long duration;
    private long startTime;
    private long elapsed;
    private JSONObject extra;
    /**
     * Defaults to 1, and report writes it into every extra it builds.
     */
    public int mode = 1;
    public AdSlotConfig material;
    public ArrayList<Integer> errorCodes;
    public int code;
    private int state;
    public String message;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public AdSlotConfig getMaterial() {
        return material;
    }

    public void setMaterial(AdSlotConfig material) {
        this.material = material;
    }

    public ArrayList<Integer> getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(ArrayList<Integer> errorCodes) {
        this.errorCodes = errorCodes;
    }


    public static void report(ReportEvent event) {
        // A material is required because build reads its slot id.
        if (null == event || null == event.getMaterial()) {
            return;
        }
        int code = event.getCode();
        // Only negative codes are reported, and -8 is excluded as well: 0 and 5 stop here, -3 goes
        // on, and -8 stops.
        if(code >= 0) return;
        if(-8 == code) return;
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                // When the event already has an extra object it is filled in place, so the
                // caller's JSONObject gains these keys.
                JSONObject extra = event.getExtra();
                if (extra == null) {
                    extra = new JSONObject();
                }
                int mode = event.getMode();
                extra.put(decrypt_string.decrypt(new int[]{22816, 70, 82, 79, 77}), mode);
                int code = event.getCode();
                extra.put(decrypt_string.decrypt(new int[]{19005, 88, 79, 79, 98, 94, 82, 89, 88}), code);
                String message = event.getMessage();
                extra.put(decrypt_string.decrypt(new int[]{48752, 21, 2, 2, 47, 29, 3, 23}), message);
                String name = event.getName();
                extra.put(decrypt_string.decrypt(new int[]{33986, 177, 167, 176, 180, 167, 176, 157, 176, 167, 177, 157, 177, 182, 176}), name);
                extra.put("slot_id", event.getMaterial().getSlotId());

                // Error codes are added as a JSON array string, so a list of 3 and 7 becomes
                // "[3,7]". They are skipped when the list is null or empty.
                if (event.getErrorCodes() != null && event.getErrorCodes().size() > 0) {
                    String errorCodesStr = new JSONArray(event.getErrorCodes()).toString();
                    extra.put(decrypt_string.decrypt(new int[]{29994, 71, 75, 94, 79, 117, 95, 68, 75, 92, 75, 67, 70, 75, 72, 70, 79, 117, 73, 69, 78, 79, 117, 70, 67, 89, 94}), errorCodesStr);
                }
                LogUtils.log(decrypt_string.decrypt(new int[]{6077, 252, 217, 241, 210, 218, 244, 211, 219, 210, 240, 210, 217, 216, 209}),
                        new Object[]{decrypt_string.decrypt(new int[]{5186, 48, 38, 29, 33, 46, 43, 39, 44, 54, 29, 33, 55, 49, 54, 45, 47, 29, 39, 48, 48, 45, 48, 98, 127, 98}), extra});
                // The extra's JSON text is passed through the builder's setPkgName, with a fixed
                // type string.
                return ReportBuilder.create().setType(decrypt_string.decrypt(new int[]{52602, 8, 30, 37, 25, 22, 19, 31, 20, 14, 37, 25, 15, 9, 14, 21, 23, 37, 31, 8, 8, 21, 8}))
                        .setPkgName(extra.toString());
            }
        }, decrypt_string.decrypt(new int[]{14598, 116, 98, 89, 101, 106, 111, 99, 104, 114, 89, 101, 115, 117, 114, 105, 107, 89, 99, 116, 116, 105, 116}));
    }


    /**
     * sentTime, duration, elapsed and startTime are stored values only; report does not include
     * them.
     */
    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
