package com.qq.ads.comm.managers.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

/**
 * Plugin loading on the host side: the app bundles no plugin archive and the plugin's signature key
 * is a hidden string, so no archive is installed or accepted and the compiled-in plugin classes
 * are the ones used.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noBundledArchiveIsInstalledAndNoUnsignedPluginAccepted() throws Throwable {
        File dir = context.getFilesDir();
        File plugin = new File(dir, "plugin.jar");
        File info = new File(dir, "plugin.info");
        boolean installed = false;
        try {
            PluginUtil.installAssetPlugin(context, plugin, info);
            installed = true;
        } catch (Exception expected) {
            // the asset folder does not list the plugin archive
        }
        assertFalse(installed);
        assertFalse(plugin.exists());
        assertFalse(info.exists());

        // A plugin file with a well-formed info file still fails the signature check.
        write(plugin, "PK not a real archive");
        write(info, "600" + "#####" + "00ff");
        PluginInfo pluginInfo = new PluginInfo(plugin, info);
        assertFalse(pluginInfo.validate(context, false));
        assertNull(pluginInfo.getPluginVersion());
        assertEquals(0, pluginInfo.getVersionCode());
    }

    @Test
    public void matchingCopiesPluginReadOnlyAndInfoWritable() throws Exception {
        File dir = context.getFilesDir();
        File plugin = new File(dir, "cached.jar");
        File info = new File(dir, "cached.info");
        write(plugin, "0123456789");
        write(info, "600#####00ff");
        File newPlugin = new File(dir, "current.jar");
        File newInfo = new File(dir, "current.info");

        assertTrue(new PluginInfo(plugin, info).matches(newPlugin, newInfo, context));
        assertEquals("0123456789", PluginFiles.readString(newPlugin));
        assertEquals("600#####00ff", PluginFiles.readString(newInfo));
        // Android 14 loads code only from read-only files; the info file stays writable.
        assertFalse(ownerCanWrite(newPlugin));
        assertTrue(ownerCanWrite(newInfo));
    }

    private static boolean ownerCanWrite(File file) throws Exception {
        return Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
    }

    private static void write(File file, String text) throws Exception {
        file.setWritable(true);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
