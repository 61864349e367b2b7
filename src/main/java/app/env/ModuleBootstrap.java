/*
 * Binds each handler of this package to its numeric service id in ServiceRegistry and provides the
 * recursive asset copy that AssetExtractor uses. registerHandlers must run once, because
 * ServiceRegistry.register throws for an id that is already bound, so a second call fails at the
 * first id. It also chooses the process-wide Reporter, installs it with Reporter.setInstance and
 * registers it for the reporting ids.
 */
package app.env;

import android.content.Context;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 各功能模块处理器的注册入口。
 */
public final class ModuleBootstrap {

    public static void registerHandlers() {
        ServiceRegistry.register(65537, new AppIdProvider());
        ServiceRegistry.register(65538, new PackageNameProvider());
        ServiceRegistry.register(65539, new DataDirProvider());
        ServiceRegistry.register(65540, new AssetExtractor());
        ServiceRegistry.register(65541, new AssetTempCopier());


        ServiceRegistry.register(65542, new ApkMetaReader());
        ServiceRegistry.register(65543, new ClassProbe());
        // One StatsReporter instance is shared by the ids 196609 to 196611.
        StatsReporter statsReporter = new StatsReporter();
        ServiceRegistry.register(196609, statsReporter);
        ServiceRegistry.register(196610, statsReporter);
        ServiceRegistry.register(196611, statsReporter);

        // A real reporter is used only when ZipTrailerParser.classesPresent returns true;
        // otherwise NoopReporter drops all events.
        Reporter reporter = ZipTrailerParser.classesPresent() ? new RealReporter() : new NoopReporter();
        Reporter.setInstance(reporter);

        // Reporter.handle tells these two ids apart: 131073 asks shouldReport and 131074 passes a
        // batch to onBatch.
        ServiceRegistry.register(131073, reporter);
        ServiceRegistry.register(131074, reporter);

        String message = (String) StringDecoder.decode(16777217, 0, 0L,
                decrypt_string.decrypt(new int[]{}),
                new byte[]{}) + reporter.getClass().toString();
    }


    /**
     * Copies an asset, or an asset directory tree, from assetPath to destPath. An asset with no
     * listed children is treated as a file. Otherwise destPath is created as a directory and each
     * child is copied recursively, with a decoded separator between path parts. It returns false
     * only when this level throws, so a directory whose third child fails still returns true.
     */
    static boolean copyAssetDir(Context context, String assetPath, String destPath) {
        try {
            String[] list = context.getAssets().list(assetPath);
            // list gives an empty array for a plain file, and that is how files are told apart
            // from directories here.
            if (list.length <= 0) {
                // 没有子项时按文件拷贝
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = context.getAssets().open(assetPath);
                    out = new FileOutputStream(destPath);
                    StreamUtils.copy(in, out);
                } finally {
                    StreamUtils.close(in);
                    StreamUtils.close(out);
                }
                StringDecoder.decode(16777217, 0, 0L,
                        decrypt_string.decrypt(new int[]{}), new byte[]{});
                return true;
            }
            File dest = new File(destPath);
            // mkdirs also creates missing parents, and its result is not checked, so a failure
            // shows up later when a child file cannot be opened for writing.
            dest.mkdirs();
            for (String sub : list) {
                // 子项的结果不影响返回值
                copyAssetDir(context,
                        assetPath + (String) StringDecoder.decode(16777217, 0, 0L,
                                decrypt_string.decrypt(new int[]{}), new byte[]{}) + sub,
                        destPath + (String) StringDecoder.decode(16777217, 0, 0L,
                                decrypt_string.decrypt(new int[]{}), new byte[]{}) + sub);
            }
        } catch (Exception e) {
            StringDecoder.decode(16777217, 0, 0L,
                    decrypt_string.decrypt(new int[]{}), new byte[]{});
            return false;
        }
        return true;
    }
}
