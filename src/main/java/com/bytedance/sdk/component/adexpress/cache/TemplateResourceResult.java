package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.web.intercept.InterceptResult;

/**
 * A page resource looked up in the template cache: where it was found (1 the template's own
 * resources, 2 the shared resources, 3 the unpacked archive; 4 and 6 not listed) and the response
 * serving the local file, null when there is none.
 */
public class TemplateResourceResult extends InterceptResult {
}
