package com.ralnevan.insight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.util.Printer;

import com.common.decrypt_string;
import com.ralnevan.insight.anr.AnrReporter;
import com.ralnevan.insight.anr.BlockMonitor;
import com.ralnevan.insight.crash.JavaCrashHandler;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EventEntity;
import com.ralnevan.insight.identity.LaunchCrashWriter;
import com.ralnevan.insight.report.DartReporter;
import com.ralnevan.insight.runtime.CallbackRegistry;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.upload.CrashUploader;
import com.ralnevan.insight.upload.EventQueue;
import com.ralnevan.insight.util.StoragePaths;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The crash SDK's jobs from their entries: a Java crash, caught errors, ANR detection,
 * main-thread stalls, uploads of saved reports and event batches. Reports go to a local server.
 * The SDK keeps its state in singletons, so the tests run in name order (job1 creates the crash
 * handler); the "instrumentedPackages" ones get a fresh sandbox and a clock the test moves.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = Application.class)
public class InsightJobsTest {
    /** Requests the server got: whether gzip-compressed, and the unzipped body. */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> encodings = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private volatile int status = 200;
    private String url;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            boolean gzip = body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
            encodings.add(gzip ? "gzip" : "plain");
            bodies.add(new String(gzip ? readAll(new GZIPInputStream(new ByteArrayInputStream(body))) : body, StandardCharsets.UTF_8));
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        app = RuntimeEnvironment.getApplication();
        ApmCore.init(app, null);
        ApmCore.getConfig().setUploadUrl(url);
        ApmCore.getConfig().setId("4102");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Runs what is queued on the SDK's two background threads, twice over for chained posts. */
    private static void drainExecutors() {
        for (int i = 0; i < 2; i++) {
            shadowOf(TaskExecutor.getInstance().getHandler().getLooper()).idle();
            shadowOf(TaskExecutor.getScheduler().getHandler().getLooper()).idle();
        }
    }

    private static List<File> anrFilesIn(File dir) {
        List<File> list = new ArrayList<>();
        for (File file : childrenOf(dir)) {
            if (file.getName().contains(CrashType.ANR.getName())) {
                list.add(file);
            }
        }
        return list;
    }

    private static List<File> childrenOf(File dir) {
        File[] files = dir.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Collections.addAll(list, files);
        }
        return list;
    }

    @Test
    public void job1JavaCrashInLaunchWindowWritesStepFilesNotifiesAndChains() {
        final List<Throwable> chained = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained.add(e));
        final List<CrashType> told = new ArrayList<>();
        ICrashCallback callback = (type, stack, thread) -> told.add(type);
        CallbackRegistry.getInstance().getLaunchCrashCallbacks().add(callback);
        try {
            JavaCrashHandler handler = JavaCrashHandler.getInstance();
            handler.setCrashListener(new LaunchCrashWriter(app));
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException crash = new IllegalStateException("boom");

            handler.uncaughtException(Thread.currentThread(), crash);

            // The crash folder holds the crash file, the launch writer one file per step.
            List<File> crashDirs = childrenOf(StoragePaths.getCrashDir(app));
            assertEquals(1, crashDirs.size());
            String name = crashDirs.get(0).getName();
            assertTrue(name.contains(CrashType.LAUNCH.getName()));
            assertFalse(childrenOf(crashDirs.get(0)).isEmpty());
            int steps = 0;
            for (File file : childrenOf(new File(StoragePaths.getFilesSubFile(app), name))) {
                steps += file.getName().startsWith(name) ? 1 : 0;
            }
            assertEquals(6, steps);
            assertEquals(Collections.singletonList(CrashType.LAUNCH), told);
            assertEquals(Collections.singletonList((Throwable) crash), chained);
            assertTrue(Npth.hasCrash());
        } finally {
            CallbackRegistry.getInstance().getLaunchCrashCallbacks().remove(callback);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    @Config(instrumentedPackages = "com.ralnevan.insight")
    public void job1bCrashAfterTheLaunchWindowIsWrittenByCrashReporter() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> chained = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained.add(e));
        try {
            JavaCrashHandler handler = JavaCrashHandler.getInstance();
            handler.setCrashListener(new LaunchCrashWriter(app));
            handler.setSecondaryListener(new com.ralnevan.insight.crash.CrashReporter(app));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
            RuntimeException crash = new IllegalStateException("later");

            handler.uncaughtException(Thread.currentThread(), crash);

            List<File> crashDirs = childrenOf(StoragePaths.getCrashDir(app));
            assertEquals(1, crashDirs.size());
            String name = crashDirs.get(0).getName();
            assertTrue(name.contains(CrashType.JAVA.getName()));
            assertFalse(name.contains(CrashType.LAUNCH.getName()));
            int steps = 0;
            for (File file : childrenOf(new File(StoragePaths.getFilesSubFile(app), name))) {
                steps += file.getName().startsWith(name) ? 1 : 0;
            }
            assertEquals(6, steps);
            assertEquals(Collections.singletonList((Throwable) crash), chained);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void job2CaughtErrorIsSavedUploadedAndDeletedOnlyAfterSuccess() throws Exception {
        final List<Boolean> results = new ArrayList<>();
        File saved = new File(StoragePaths.getFilesSubFile(app), StoragePaths.withPrefix(ApmCore.getSessionFileName()));

        status = 500;
        DartReporter.reportDart("dart stack one", null, null, null, results::add);
        drainExecutors();
        assertEquals(Collections.singletonList(false), results);
        assertTrue(saved.exists());

        status = 200;
        DartReporter.reportDart("dart stack two", null, null, null, results::add);
        drainExecutors();
        assertTrue(results.get(1));
        assertFalse(saved.exists());
        assertEquals("gzip", encodings.get(1));
        assertTrue(bodies.get(1).contains("dart stack two"));

        JavaCrashHandler.postException(new IllegalArgumentException("caught"));
        drainExecutors();
        assertEquals(3, bodies.size());
        assertTrue(bodies.get(2).contains("IllegalArgumentException: caught"));
    }

    @Test
    public void job3AnrDetectedByTheWatchdogIsSavedAsAProvisionalReport() throws Exception {
        ApmCore.getConfig().setUploadUrl("");
        AnrReporter reporter = new AnrReporter(app);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));

        // The system names no ANR of this process (its service name is a hidden string), so the
        // watchdog's detection is kept as a provisional report with the main thread's stack.
        reporter.onAnrDetected();
        reporter.triggerCheck();

        // It waits among the pending crash files, where the next start's upload finds it.
        List<File> provisional = anrFilesIn(StoragePaths.getFilesSubFile(app));
        assertEquals(1, provisional.size());
        File dir = provisional.get(0);
        String text = new String(java.nio.file.Files.readAllBytes(new File(dir, dir.getName()).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("job3AnrDetectedByTheWatchdogIsSavedAsAProvisionalReport"));

        // Without a new detection or system report nothing more is written.
        reporter.triggerCheck();
        assertEquals(1, anrFilesIn(StoragePaths.getFilesSubFile(app)).size());
    }

    @Test
    @Config(instrumentedPackages = "com.ralnevan.insight.anr")
    public void job4SlowMainThreadMessagesAreRecordedAfterInitInDebugMode() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            ApmCore.getConfig().setDebugMode(true);
            Npth.init(app, null);
            BlockMonitor monitor = new BlockMonitor(100);
            monitor.startMonitoring();
            // Robolectric runs main-looper messages without Looper.loop, so the test prints the
            // lines loop() prints around each message to the printer the SDK installed.
            Printer printer = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
            for (int i = 0; i < 2; i++) {
                printer.println(">>>>> Dispatching to Handler (test) {1} null: " + i);
                ShadowSystemClock.advanceBy(Duration.ofMillis(400));
                printer.println("<<<<< Finished to Handler (test) {1} null");
            }

            JSONArray entries = monitor.toJsonArray();
            String wallKey = decrypt_string.decrypt(new int[]{4921, 93, 76, 75, 88, 77, 80, 86, 87});
            int slow = 0;
            for (int i = 0; i < entries.length(); i++) {
                slow += entries.getJSONObject(i).getLong(wallKey) == 400 ? 1 : 0;
            }
            assertEquals(2, slow);
        } finally {
            Looper.getMainLooper().setMessageLogging(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void job5SavedReportIsUploadedLaterAndDeletedOnlyAfterSuccess() throws Exception {
        // A report an earlier run could not send: its folder in the crash folder form, holding a
        // file of the same name with the URL and the body, in the keys CrashUploader reads.
        File saved = new File(StoragePaths.getFilesSubFile(app), StoragePaths.withPrefix(ApmCore.getSessionFileName()));
        JSONObject body = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{55388, 52, 57, 61, 56, 57, 46}), new JSONObject().put("aid", "1"))
                .put("data", "left from an earlier run");
        JSONObject file = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{25039, 186, 189, 163}), url)
                .put(decrypt_string.decrypt(new int[]{58100, 150, 155, 144, 141}), body);
        saved.mkdirs();
        java.nio.file.Files.write(new File(saved, saved.getName()).toPath(), file.toString().getBytes(StandardCharsets.UTF_8));

        status = 500;
        CrashUploader.getInstance().uploadCrashes(true);
        assertTrue(saved.exists());

        status = 200;
        CrashUploader.getInstance().uploadCrashes(true);
        assertFalse(saved.exists());
        assertEquals(2, bodies.size());
        assertEquals("gzip", encodings.get(1));
        assertTrue(bodies.get(1).contains("left from an earlier run"));
    }

    @Test
    public void job6EventsAreSentInBatchesOfThirty() throws Exception {
        RuntimeChecker.applyConfig(new JSONArray("[{}]"), false);
        StackTraceElement frame = new StackTraceElement("a.B", "c", "B.java", 1);
        for (int i = 0; i < 31; i++) {
            EventQueue.enqueue(EventEntity.create(frame, "stack " + i, "event", "main", true, "core_exception_monitor", "main"));
        }
        drainExecutors();
        EventQueue.getInstance().flush();

        assertEquals(2, bodies.size());
        String dataKey = decrypt_string.decrypt(new int[]{19866, 254, 251, 238, 251});
        assertEquals(30, jsonOf(bodies.get(0)).getJSONArray(dataKey).length());
        assertEquals(1, jsonOf(bodies.get(1)).getJSONArray(dataKey).length());
        // every report carries the app id the host set
        assertEquals("4102", jsonOf(bodies.get(0)).getJSONObject("header").getString("aid"));
    }

    @Test
    @Config(instrumentedPackages = "com.ralnevan.insight")
    public void job6bEventsWithoutTheModuleConfigAreNotSent() throws Exception {
        // No config is saved, and the config request needs the network state, read through a
        // hidden service name that is not found: the event is dropped.
        StackTraceElement frame = new StackTraceElement("a.B", "c", "B.java", 1);
        EventQueue.enqueue(EventEntity.create(frame, "stack", "event", "main", true, "core_exception_monitor", "main"));
        drainExecutors();
        EventQueue.getInstance().flush();

        assertFalse(RuntimeChecker.isReady());
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void job7ReportParamsCarryTheAppId() throws Exception {
        // A Java crash's report: the host params it carries name the host's app.
        CrashEntity report = CollectorManager.getInstance().collect(CrashType.JAVA, new CrashEntity());

        assertEquals("4102", report.getJson().getString("aid"));
    }

    /** The JSON form field of a multipart body. */
    private static JSONObject jsonOf(String body) throws Exception {
        return new JSONObject(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1));
    }
}
