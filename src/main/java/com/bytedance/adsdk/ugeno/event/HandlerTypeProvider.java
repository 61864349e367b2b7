package com.bytedance.adsdk.ugeno.event;

import java.util.List;

public interface HandlerTypeProvider {
    List<HandlerType> createActionTypes();
}
