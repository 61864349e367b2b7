package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.component.ActivityEntry;
import com.vivo.unionsdk.component.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * What ComponentScanner found declared in the app's own APK, by name: the primary entries (the
 * activities, then the plain names) and the secondary ones (the receivers, then the services),
 * plus the application meta-data.
 */
public class ComponentMap {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> newActivities = new HashMap<>();
    private final Map<String, ComponentEntry> services = new HashMap<>();
    private final Map<String, ComponentEntry> newServices = new HashMap<>();
    private Bundle bundle;

    public void addPrimaryComponent(ComponentEntry entry) {
        if (entry instanceof ActivityEntry) {
            activities.put(entry.getName(), (ActivityEntry) entry);
        } else {
            newServices.put(entry.getName(), entry);
        }
    }

    public void addSecondaryComponent(ComponentEntry entry) {
        if (entry instanceof ActivityEntry) {
            newActivities.put(entry.getName(), (ActivityEntry) entry);
        } else {
            services.put(entry.getName(), entry);
        }
    }

    public void addBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getNewActivities() {
        return newActivities;
    }

    public Map<String, ComponentEntry> getServices() {
        return services;
    }

    public Map<String, ComponentEntry> getNewServices() {
        return newServices;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
