/*
 * Wraps an integer task code and an optional argument array as a Runnable so that work can be
 * queued on a Handler and later routed by code to the module that handles it. run() covers codes
 * whose handler returns nothing, while executeResult() covers a separate set of codes whose
 * handler returns a boolean. ThreadScheduler wraps every posted Runnable in a task with code 10.
 * ReportManager schedules its periodic remote-switch check as a task with code 500, which run()
 * routes back to ReportManager.runTask.
 */
package com.uc.crashsdk.file;

import com.common.decrypt_string;
import com.uc.crashsdk.AppInfo;
import com.uc.crashsdk.CrashInfoFile;
import com.uc.crashsdk.CrashMonitor;
import com.uc.crashsdk.CrashReport;

/**
 * 异步任务分发器，封装不同类型的异步任务并在指定线程上执行。
 * 通过 {@link #run()} 和 {@link #executeResult()} 按任务码分发到对应模块处理。
 */
public class DispatchTask implements Runnable {
    /**
     * Code used by ThreadScheduler.postDelayed; args[0] then holds the caller's Runnable, which
     * dispatchCallback casts and runs.
     */
    public static final int CODE_THREAD_DISPATCH = 10;
    public static final int CODE_TIMED_SWITCH = 500;
    private final int code;
    /**
     * Null when built with the one-argument constructor, so any code whose handler reads args must
     * be created with the two-argument constructor.
     */
    private final Object[] args;

    public DispatchTask(int code) {
        this.code = code;
        args = null;
    }

    public DispatchTask(int code, Object[] args) {
        this.code = code;
        this.args = args;
    }

    @Override
    public void run() {
        // Several codes map to one module, and the code is passed on unchanged so that the
        // receiving handler can tell those cases apart.
        switch (code) {
            case DispatchTask.CODE_THREAD_DISPATCH:
                ThreadScheduler.dispatchCallback(code, args);
                break;

            case DispatchTask.CODE_TIMED_SWITCH:
                ReportManager.runTask(code);
                break;

            case 201:
            case 202:
                AppInfo.handleTask(code);
                break;

            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                CrashMonitor.dispatchMessage(code);
                break;

            case 800:
                FileUtils2.onDelayedTask(code);
                break;

            case 700:
                CrashInfoFile.onScheduled(code);
                break;

            case 301:
            case 302:
            case 303:
                CrashSwitch.handleCommand(code, args);
                break;

            case 401:
            case 402:
            case 403:
                CrashReport.handleEvent(code, args);
                break;

            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
                CrashReport.handleEvent(code, args);
                break;

            // An unknown code is logged together with toString(), which carries the code. The
            // assert only fires when assertions are enabled; otherwise the task does nothing.
            default:
                String errorMsg = decrypt_string.decrypt(new int[]{44041, 92, 103, 98, 103, 102, 126, 103, 41, 104, 122,
                        112, 103, 106, 41, 123, 124, 103, 103, 104, 107, 101, 108, 51, 41}) + toString();
                CrashLog.logNativeError(decrypt_string.decrypt(new int[]{2222, 205, 220, 207, 221, 198, 221, 202, 197}), errorMsg);
                assert false;
                break;
        }
    }

    /**
     * Codes 351–354, 451–452 and 751–756 return the handler's boolean. A code meant for run(),
     * such as 500, falls into default here and yields false.
     */
    public final boolean executeResult() {
        switch (code) {
            case 451:
            case 452:
                return CrashReport.handleRequest(code, args);

            case 351:
            case 352:
            case 353:
            case 354:
                return CrashSwitch.handleResult(code, args);

            case 751:
            case 752:
            case 753:
            case 754:
            case 755:
            case 756:
                return CrashInfoFile.dispatch(code, args);

            default:
                String errorMsg = decrypt_string.decrypt(new int[]{7537, 36, 31, 26, 31, 30, 6, 31, 81, 2, 8, 31, 18, 81,
                        3, 4, 31, 31, 16, 19, 29, 20, 75, 81}) + toString();
                CrashLog.logNativeError(decrypt_string.decrypt(new int[]{15176, 43, 58, 41, 59, 32, 59, 44, 35}), errorMsg);
                assert false;
                return false;
        }
    }

    @Override
    public String toString() {
        // Appends the task code to Object's default class-and-hash text, so an error log names
        // both the instance and its code.
        return super.toString() + decrypt_string.decrypt(new int[]{18236, 124, 93, 95, 72, 85, 83, 82, 99}) + code;
    }
}
