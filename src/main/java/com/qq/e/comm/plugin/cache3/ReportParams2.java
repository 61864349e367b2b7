/*
 * Report parameters built on BaseParams, supplying their own type key and chainable setters that
 * write an int, a long and an optional descriptor id under fixed field names through putValue.
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.device.AdDescriptor;

public class ReportParams2 extends BaseParams {
    @Override
    protected String getTypeKey() {
        return decrypt_string.decrypt(new int[]{6185, 89, 64});
    }

    public ReportParams2(int id) {
        super(id);
    }

    public ReportParams2(String msg) {
        super(msg);
    }

    public void setDescriptor(AdDescriptor descriptor) {
        // A null descriptor leaves the params unchanged instead of writing a field.
        if (null != descriptor) {
            putValue(decrypt_string.decrypt(new int[]{24763, 216, 207}), descriptor.getId());
        }
    }

    public ReportParams2 setInt(int id) {
        putValue(decrypt_string.decrypt(new int[]{42941, 207, 206}), id);
        return this;
    }

    public ReportParams2 setLong(long addTime) {
        putValue(decrypt_string.decrypt(new int[]{11604, 48, 33}), addTime);
        return this;
    }
}
