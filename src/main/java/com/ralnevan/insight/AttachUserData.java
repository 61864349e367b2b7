package com.ralnevan.insight;

import java.util.Map;

/**
 * Host provider of extra fields, asked while a report of the given type is built.
 */
public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType type);
}
