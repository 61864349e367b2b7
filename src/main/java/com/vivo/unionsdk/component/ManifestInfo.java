package com.vivo.unionsdk.component;

import java.util.ArrayList;

/**
 * What ManifestParser read from the plugin's manifest: the components the host must declare and
 * the disabled ("new") ones it must not declare yet, the expected meta-data, and the resource
 * names that must not exist in the host.
 */
public class ManifestInfo {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> newActivityEntries = new ArrayList<>();
    private final ArrayList<ActivityEntry> newActivities = new ArrayList<>();
    private final ArrayList<ComponentEntry> services = new ArrayList<>();
    private final ArrayList<ComponentEntry> newServices = new ArrayList<>();
    private final ArrayList<MetaDataInfo> metaData = new ArrayList<>();
    private final ArrayList<String> strings = new ArrayList<>();
    private final ArrayList<String> layouts = new ArrayList<>();
    private final ArrayList<String> drawables = new ArrayList<>();

    public void addActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    public void addDisabledActivity(ActivityEntry entry) {
        newActivityEntries.add(entry);
    }

    public void addDisabledReceiver(ActivityEntry entry) {
        newActivities.add(entry);
    }

    public void addDisabledService(ComponentEntry entry) {
        newServices.add(entry);
    }

    public void addProvider(ComponentEntry entry) {
        services.add(entry);
    }

    public void addMetaData(MetaDataInfo info) {
        metaData.add(info);
    }

    public void addDisabledApplication(String name) {
        strings.add(name);
    }

    public void addDisabledEntry(String name) {
        layouts.add(name);
    }

    public void addDisabledTheme(String name) {
        drawables.add(name);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getNewActivityEntries() {
        return newActivityEntries;
    }

    public ArrayList<ActivityEntry> getNewActivities() {
        return newActivities;
    }

    public ArrayList<ComponentEntry> getServices() {
        return services;
    }

    public ArrayList<ComponentEntry> getNewServices() {
        return newServices;
    }

    public ArrayList<MetaDataInfo> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getStrings() {
        return strings;
    }

    public ArrayList<String> getLayouts() {
        return layouts;
    }

    public ArrayList<String> getDrawables() {
        return drawables;
    }
}
