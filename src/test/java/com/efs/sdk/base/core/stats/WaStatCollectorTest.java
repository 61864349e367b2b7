package com.efs.sdk.base.core.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.CacheFileUtil;
import com.efs.sdk.base.core.util.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Usage stats: counts per page, event and param become one cached stat log each per flush. */
@RunWith(RobolectricTestRunner.class)
public class WaStatCollectorTest {

    @Test
    public void usageStats_flushCachesOneLogPerEntryWithItsCount() throws Exception {
        ControllerCenter.GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        env.mAppContext = RuntimeEnvironment.getApplication();
        File logDir = CacheFileUtil.getLogDir(env.mAppContext, false);
        FileUtil.delete(logDir);

        WaStatCollector collector = new WaStatCollector();
        collector.record("page", "click", "a ");
        collector.record("page", "click", "a");
        collector.record("page", "open", "b");
        // without a sender nothing leaves
        collector.flush();
        assertNull(logDir.listFiles());

        collector.sender = new ControllerCenter();
        env.mEnableWaStat = false;
        collector.flush();
        assertNull(logDir.listFiles());
        env.mEnableWaStat = true;
        collector.flush();
        File[] logs = logDir.listFiles();
        assertEquals(2, logs.length);
        int total = 0;
        String countKey = decrypt_string.decrypt(new int[]{60036, 231, 234, 240});
        for (File log : logs) {
            total += new JSONObject(new String(Files.readAllBytes(log.toPath()))).getInt(countKey);
        }
        assertEquals(3, total);
        // counts were drained: a second flush sends nothing new
        collector.flush();
        assertEquals(2, logDir.listFiles().length);
    }
}
