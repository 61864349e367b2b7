package com.vivo.mobilead.template.version;

/**
 * The version of the ad page templates in use, reported with the template pages' events; 0 while
 * no template file is loaded.
 */
public class TemplateVersion {
    public static Integer current = 0;

    private TemplateVersion() {
    }
}
