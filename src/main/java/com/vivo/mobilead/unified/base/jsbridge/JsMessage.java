package com.vivo.mobilead.unified.base.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the SDK to the ad page's script (JsBridgeWebView.sendToJs): its kind (an answer
 * to a call of the page, an event the page registered for, or a request of the SDK), the callback
 * id it goes to, and its data with the side the data is meant for.
 */
public class JsMessage {
    public enum MessageType {
        RESPONSE, EVENT, REQUEST
    }

    /** JS: the data is for the page's script; ERROR: the call could not be answered. */
    public enum MessageTarget {
        JS, ERROR
    }

    public enum VideoEventType {
        PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
    }

    public enum VisibilityState {
        VISIBLE, HIDDEN
    }

    private MessageType type = MessageType.RESPONSE;
    private String callbackId;
    private MessageData data;

    public JsMessage setType(MessageType type) {
        this.type = type;
        return this;
    }

    public JsMessage setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public JsMessage setData(MessageData data) {
        this.data = data;
        return this;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public MessageType getType() {
        return type;
    }

    public MessageData getData() {
        return data;
    }

    /** {"type": ..., "callbackId": ..., "target": ..., "data": {...}}; absent parts are left out. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name().toLowerCase());
            json.putOpt("callbackId", callbackId);
            if (data != null) {
                json.put("target", data.target.name().toLowerCase());
                json.putOpt("data", data.body);
            }
        } catch (JSONException ignored) {
            // keys and values are plain, put can't fail here
        }
        return json.toString();
    }

    public static class MessageData {
        final MessageTarget target;
        final JSONObject body;

        public MessageData(MessageTarget target, JSONObject body) {
            this.target = target;
            this.body = body;
        }

        public MessageTarget getTarget() {
            return target;
        }

        public JSONObject getBody() {
            return body;
        }
    }

    /** A player event with the position (ms) it happened at. */
    public static class VideoEventData {
        private final VideoEventType event;
        private final long position;

        public VideoEventData(VideoEventType event, long position) {
            this.event = event;
            this.position = position;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", event.name().toLowerCase());
                json.put("position", position);
            } catch (JSONException ignored) {
                // plain keys and values
            }
            return json;
        }
    }

    public static class VisibilityData {
        private final VisibilityState state;

        public VisibilityData(VisibilityState state) {
            this.state = state;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.name().toLowerCase());
            } catch (JSONException ignored) {
                // plain keys and values
            }
            return json;
        }
    }
}
