/*
 * Holds the string fields of a message and converts them to and from a string map. Each field is
 * read or written under its own key, and empty values are skipped in both directions. parseFromMap
 * fills a given instance through its setters, and writeToMap does the reverse, so a field survives
 * a round trip only when both use the same key for it. Tags travel as one string: joinTags appends
 * each non-empty tag followed by a separator, and splitTags cuts on a separator and drops empty
 * pieces. resolveContent and resolveExtra look up the message registered under refKey in the
 * shared MessageRegistry and prefer its values over this instance's own.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fields are protected so that subclasses such as PushMessage read them directly. Each field
 * starts null and stays null until a setter or parseFromMap assigns it.
 */
public class BaseMessage {
    protected String title;
    protected String refKey;
    protected String uri;
    protected String url;
    protected String content;
    protected String headline;
    protected String extra;
    protected String type;
    protected String channel;
    protected String subtitle;
    protected String category;
    protected String iconUrl;
    /**
     * setTags stores the caller's list reference as is, so later changes to that list show up in
     * writeToMap.
     */
    protected ArrayList<String> tags;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the content field rather than title. resolveContent reads a referenced message's
     * content through this method, while getTitleText is the accessor that returns title.
     */
    public String getTitle(){
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleText() {
        return this.title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRefKey(String refKey) {
        this.refKey = refKey;
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    /**
     * An empty or null headline is ignored, so a value set earlier survives. The other setters
     * assign their argument unconditionally, null included.
     */
    public void setHeadline(String headline) {
        if(TextUtils.isEmpty(headline))
            return;

        this.headline = headline;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Adds only the non-empty fields, so a key missing from the map means that field was null or
     * empty. Entries already in the map under the same keys are overwritten. The map must be
     * non-null and mutable.
     */
    protected void writeToMap(Map<String, String> map) {
        if(!TextUtils.isEmpty(title)){
            map.put(decrypt_string.decrypt(new int[]{48010, 229, 250, 239, 228, 195, 238}), title);
        }

        if(!TextUtils.isEmpty(refKey)){
            map.put(decrypt_string.decrypt(new int[]{27955, 67, 82, 65, 86, 93, 71, 124, 67, 86, 93, 122, 87}), refKey);
        }

        if(!TextUtils.isEmpty(uri)){
            map.put(decrypt_string.decrypt(new int[]{55630, 59, 59, 39, 42}), uri);
        }

        if(!TextUtils.isEmpty(url)){
            map.put(decrypt_string.decrypt(new int[]{40907, 190, 184, 174, 185, 130, 175}), url);
        }


        if(!TextUtils.isEmpty(content)){
            map.put(decrypt_string.decrypt(new int[]{27021, 236, 248, 249, 229, 217, 226, 230, 232, 227}), content);
        }

        if(!TextUtils.isEmpty(headline)){
            map.put(decrypt_string.decrypt(new int[]{60882, 161, 185}), headline);
        }

        if(!TextUtils.isEmpty(extra)){
            map.put(decrypt_string.decrypt(new int[]{8781, 56, 62, 40, 63, 3, 44, 32, 40}), extra);
        }

        if(!TextUtils.isEmpty(type)){
            map.put(decrypt_string.decrypt(new int[]{61364, 196, 195, 208}), type);
        }

        if(!TextUtils.isEmpty(channel)){
            map.put(decrypt_string.decrypt(new int[]{16719, 33, 38, 44, 36, 1, 46, 34, 42}), channel);
        }

        if(!TextUtils.isEmpty(subtitle)){
            map.put(decrypt_string.decrypt(new int[]{27808, 240, 200, 207, 206, 197, 238, 213, 205}), subtitle);
        }

        if(!TextUtils.isEmpty(category)){
            map.put(decrypt_string.decrypt(new int[]{21128, 237, 229, 233, 225, 228}), category);
        }

        // joinTags returns null for a null or empty list and an empty string when every tag is
        // empty, so neither case writes a tags entry. For the tags a, empty, b the value is a, the
        // separator, b, and a trailing separator.
        String tags = joinTags(this.tags);
        if(!TextUtils.isEmpty(tags)){
            map.put(decrypt_string.decrypt(new int[]{28099, 178, 182, 166, 176, 183, 170, 172, 173, 176}), tags);
        }

        if(!TextUtils.isEmpty(iconUrl)){
            map.put(decrypt_string.decrypt(new int[]{37072, 191, 160, 181, 190, 164, 191, 187, 181, 190}), iconUrl);
        }
    }

    /**
     * Follows refKey one level. If the registry holds a message under that key and that message's
     * getTitle (its content) is non-empty, that value wins. Otherwise, including when refKey names
     * no registered message, this message's own content is returned.
     */
    public String resolveContent(){
        if(!TextUtils.isEmpty(refKey)){
            BaseMessage pm = MessageRegistry.getInstance().getMessage(refKey);
            if(pm != null){
                String title = pm.getTitle();
                if(!TextUtils.isEmpty(title))
                    return title;
            }
        }

        return this.content;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns this message's own subtitle when it is set, and otherwise the extra resolved through
     * the refKey chain.
     */
    public String resolveSubtitle(){
        if(!TextUtils.isEmpty(this.subtitle)){
            return this.subtitle;
        }

        return resolveExtra();
    }

    public String getRefKey(){
        return refKey;
    }

    /**
     * Recurses through each referenced message's refKey until it reaches a message with no refKey
     * or a key that is not registered, then returns that message's extra. Unlike resolveContent, a
     * found reference's result is returned even when it is empty, with no fallback to this
     * message's extra.
     */
    public String resolveExtra(){
        if(!TextUtils.isEmpty(refKey)){
            BaseMessage pm = MessageRegistry.getInstance().getMessage(refKey);
            if(pm != null){
                return pm.resolveExtra();
            }
        }

        return this.extra;
    }

    /**
     * A null or empty map leaves the message untouched. A value that is missing or empty in the
     * map never clears a field that is already set, because each setter is called only for a
     * non-empty value. message must be non-null when the map has entries.
     */
    public static void parseFromMap(Map<String, String> p, BaseMessage message){
        if(p != null && p.size() > 0){
            String value = p.get(decrypt_string.decrypt(new int[]{21005, 98, 125, 104, 99, 68, 105}));
            if(!TextUtils.isEmpty(value)){
                message.setTitle(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{45203, 227, 242, 225, 246, 253, 231, 220, 227, 246, 253, 218, 247}));
            if(!TextUtils.isEmpty(value)){
                message.setRefKey(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{42258, 103, 103, 123, 118}));
            if(!TextUtils.isEmpty(value)){
                message.setUri(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{35542, 163, 165, 179, 164, 159, 178}));
            if(!TextUtils.isEmpty(value)){
                message.setUrl(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{49474, 35, 55, 54, 42, 22, 45, 41, 39, 44}));
            if(!TextUtils.isEmpty(value)){
                message.setContent(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{39295, 12, 20}));
            if(!TextUtils.isEmpty(value)){
                message.setHeadline(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{50945, 116, 114, 100, 115, 79, 96, 108, 100}));
            if(!TextUtils.isEmpty(value)){
                message.setExtra(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{57122, 82, 85, 70}));
            if(!TextUtils.isEmpty(value)){
                message.setType(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{62764, 66, 69, 79, 71, 98, 77, 65, 73}));
            if(!TextUtils.isEmpty(value)){
                message.setChannel(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{53693, 237, 213, 210, 211, 216, 243, 200, 208}));
            if(!TextUtils.isEmpty(value)){
                message.setSubtitle(value);
            }

            value = p.get(decrypt_string.decrypt(new int[]{60885, 176, 184, 180, 188, 185}));
            if(!TextUtils.isEmpty(value)){
                message.setCategory(value);
            }

            // Tags are replaced only when splitting leaves at least one non-empty piece, so a
            // value made only of separators keeps the existing tags.
            value = p.get(decrypt_string.decrypt(new int[]{40843, 250, 254, 238, 248, 255, 226, 228, 229, 248}));
            if(!TextUtils.isEmpty(value)){
                ArrayList<String> tags = splitTags(value);
                if(tags != null && tags.size() > 0)
                    message.setTags(tags);
            }

            value = p.get(decrypt_string.decrypt(new int[]{39381, 186, 165, 176, 187, 161, 186, 190, 176, 187}));
            if(!TextUtils.isEmpty(value)){
                message.setIconUrl(value);
            }
        }
    }

    /**
     * Null or empty tags are skipped, and the separator follows every kept tag, the last one
     * included.
     */
    private static String joinTags(ArrayList<String> tags){
        if(tags != null && tags.size() > 0){
            StringBuilder sb = new StringBuilder();
            for(String t: tags){
                if(TextUtils.isEmpty(t))
                    continue;

                sb.append(t);
                sb.append(decrypt_string.decrypt(new int[]{17556, 177, 175}));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Returns null for empty input and otherwise a list, which may be empty. String.split treats
     * the separator as a regular expression and drops trailing empty strings. Empty pieces left
     * between adjacent separators are filtered out below.
     */
    private static ArrayList<String> splitTags(String tagString){
        if(TextUtils.isEmpty(tagString))
            return null;
        ArrayList<String> tags = new ArrayList<>();
        String[] a = tagString.split(decrypt_string.decrypt(new int[]{59530, 175, 177}));
        if(a != null && a.length > 0){
            for(String t : a){
                if(!TextUtils.isEmpty(t))
                    tags.add(t);
            }
        }

        return tags;
    }
}
