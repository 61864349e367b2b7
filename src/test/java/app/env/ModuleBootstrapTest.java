package app.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ModuleBootstrapTest {

    @Test
    public void copyAssetDirWritesAPlainAssetFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dest = new File(app.getFilesDir(), "plugin_config.xml");
        assertTrue(ModuleBootstrap.copyAssetDir(app, "plugin_config.xml", dest.getPath()));
        try (InputStream in = app.getAssets().open("plugin_config.xml")) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        }
    }
}
