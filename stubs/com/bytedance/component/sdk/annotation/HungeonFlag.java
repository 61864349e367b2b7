// Stand-in for the SDK's build-tool marker annotation com.bytedance.component.sdk.annotation.HungeonFlag
// (marks methods for the obfuscator; no behaviour at run time).
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface HungeonFlag {
}
