package com.ralnevan.insight;

import java.util.List;
import java.util.Map;

/**
 * Values the host gives for every report.
 */
public interface ICommonParams {
    Map<String, Object> getCommonParams();

    Map<String, Integer> getPluginInfo();

    List<String> getPatchInfo();
}
