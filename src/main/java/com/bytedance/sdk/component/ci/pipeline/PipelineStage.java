package com.bytedance.sdk.component.ci.pipeline;

/**
 * Base of the stages that one stage may hand on to.
 */
public abstract class PipelineStage implements ImageTask {
}
