package com.ralnevan.insight;

/**
 * One process run. Events without another owner are filed under the current session.
 */
public class Session {
    private final String id;

    Session(String id) {
        this.id = id;
    }

    public static Session getCurrent() {
        return ApmCore.getSession();
    }

    public String getId() {
        return id;
    }
}
