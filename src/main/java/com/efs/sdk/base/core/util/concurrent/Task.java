package com.efs.sdk.base.core.util.concurrent;

/** A unit of work whose result TaskRunner hands to its listeners. */
public interface Task {
    Object execute();
}
