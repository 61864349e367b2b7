/*
 * Detects application-not-responding events and reports each one through the event pipeline. start
 * picks a watcher by platform level: below Lollipop a LogFileObserver on a fixed directory,
 * otherwise an AnrFileWatcher; both receive this instance, and upload takes a what code, a log
 * path and a pid. upload gathers stack JSON, needs a report time from AnrStackCollector and an
 * enabled switch from EventDispatcher, and when what is 200 it may swap the JSON for one parsed
 * from the log file. It then wraps the JSON in EventParams, applies the LOG strategy, reports it
 * and notifies listeners. lastTime is kept in SharedPreferences so log entries within 20 seconds
 * of the last handled one are skipped, even across restarts.
 */
package com.bytedance.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.filecache.EventDispatcher;
import com.bytedance.monitor.core.EventListener;
import com.bytedance.filecache.AnrReportSwitch;
import com.bytedance.monitor.core.StrategyType;
import com.bytedance.filecache.config.EventParams;
import com.bytedance.report.params.StrategyManager;
import com.bytedance.u.f.upload.EventReporter;
import com.bytedance.monitor.core.util.FileUtils2;
import com.bytedance.diagnostics.process.LogUtils;
import com.bytedance.sdk.component.codec.hex.IoUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LogUploader {

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Time in milliseconds of the last log entry accepted by parseLogFile; zero means none yet,
     * which turns the 20-second check off.
     */
    private volatile long lastTime;
    private volatile boolean started = false;
    private AnrFileWatcher observer;
    private LogFileObserver fileObserver;
    /**
     * Static and passed to AnrStackCollector.buildStackJson on every upload.
     */
    static volatile boolean enabled = true;

    public LogUploader(Context context){
        // Only an Application context is accepted; null or any other Context throws
        // IllegalArgumentException.
        if(context == null || !(context instanceof Application)){
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{59113, 138, 134, 135, 157, 140, 145, 157, 201, 132, 156, 154, 157, 201, 135, 134, 157, 201, 139, 140, 201, 135, 156, 133, 133, 201, 134, 155, 201, 135, 134, 157, 201, 136, 153, 153, 133, 128, 138, 136, 157, 128, 134, 135}));
        }
        this.context = context;
        prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[]{46376, 73, 70, 90, 119, 69, 71, 70, 65, 92, 71, 90, 119, 92, 73, 74, 68, 77}), Context.MODE_PRIVATE);
        // Restores the last accepted entry time from an earlier run; it defaults to 0 when nothing
        // was saved.
        lastTime = prefs.getLong(decrypt_string.decrypt(new int[]{10320, 36, 34, 49, 51, 53, 15, 49, 62, 34, 15, 56, 49, 32, 32, 53, 62, 15, 36, 57, 61, 53}), 0L);
    }

    public void start(){
        // The started flag makes repeated calls do nothing after the first one.
        if(started){
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // The watcher is created on a fixed path and begins watching at once; on Lollipop and
            // above only the AnrFileWatcher constructor runs here.
            fileObserver = new LogFileObserver(this, decrypt_string.decrypt(new int[]{8201, 38, 109, 104, 125, 104, 38, 104, 103, 123, 38}), 8);
            fileObserver.startWatching();
        } else {
            observer = new AnrFileWatcher(this);
        }
        started = true;
    }

    /**
     * Returns false when there is no report time or the switch is missing, disabled or throws. It
     * returns true in every other case, even when no payload was built or reporting threw.
     */
    boolean upload(final int what, String logfilePath, int pid){
        JSONObject json = null;
        try {
            // A failure here leaves json null; on code 200 a parsed log can still supply the
            // payload.
            json = AnrStackCollector.buildStackJson(enabled);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String time = AnrStackCollector.findAnrReport(context, pid);
        if(TextUtils.isEmpty(time)){
            return false;
        }
        boolean needUpload;
        try{
            AnrReportSwitch anrSwitch = EventDispatcher.getInstance().getAnrSwitch();
            if(anrSwitch == null) return false;
            needUpload = anrSwitch.isEnabled();
        }catch (Throwable e){
            return false;
        }
        if(!needUpload) return false;
        // The log is matched against this process's own pid and package name, not against the pid
        // argument.
        if(what == 200){
            JSONObject _json = null;
            _json = parseLogFile(logfilePath, Process.myPid(), context.getPackageName());
            if(_json != null && _json.length() > 0){
                // 日志解析结果非空时优先使用
                json = _json;
            }
        }
        if(json !=  null && json.length() > 0){
            try {
                // The payload gains the pid, the package name and a zero flag before being
                // wrapped; the current time is read three separate times below, so those fields
                // may differ by a few milliseconds.
                json.put(decrypt_string.decrypt(new int[]{11211, 187, 162, 175}), Process.myPid());
                json.put(decrypt_string.decrypt(new int[]{63081, 25, 8, 10, 2, 8, 14, 12}), context.getPackageName());
                json.put(decrypt_string.decrypt(new int[]{47302, 175, 181, 153, 180, 163, 171, 169, 178, 163, 153, 182, 180, 169, 165, 163, 181, 181}), 0);
                EventParams ep = new EventParams(new JSONObject());
                ep.put(decrypt_string.decrypt(new int[]{62645, 209, 212, 193, 212}), json.toString());
                ep.put(decrypt_string.decrypt(new int[]{18382, 167, 189, 145, 175, 160, 188}), 1);
                ep.put(decrypt_string.decrypt(new int[]{3326, 138, 151, 147, 155, 141, 138, 159, 147, 142}), System.currentTimeMillis());
                ep.put(decrypt_string.decrypt(new int[]{13697, 228, 247, 228, 239, 245, 222, 245, 248, 241, 228}), decrypt_string.decrypt(new int[]{65520, 145, 158, 130}));
                ep.put(decrypt_string.decrypt(new int[]{63295, 94, 81, 77, 96, 75, 86, 82, 90}), System.currentTimeMillis());
                ep.put(decrypt_string.decrypt(new int[]{6990, 45, 60, 47, 61, 38, 17, 58, 39, 35, 43}), System.currentTimeMillis());
                ep.put(decrypt_string.decrypt(new int[]{33041, 112, 127, 99, 78, 120, 127, 119, 126}), time);

                // The strategy result, not ep itself, is what gets reported.
                EventParams finalEp = StrategyManager.getInstance().applyStrategy(StrategyType.LOG, ep);
                FileUtils2.writeLog(context, StrategyType.LOG.getName(), null);
                EventReporter.getInstance().report(finalEp.toJson());
                // Listeners are told only after report has been called, and each receives the
                // report time found earlier.
                notifyListeners(time);
                return true;
            } catch (Throwable e) {
                LogUtils.logWarning(e);
            }
        }
        // Reached when json is empty or an exception was logged; callers still see true.
        return true;
    }

    private static void notifyListeners(String time) {
        // Each registered listener gets the LOG type, the time and a null third argument.
        for(EventListener listener : EventDispatcher.getInstance().getListeners()){
            listener.onEvent(StrategyType.LOG, time, null);
        }
    }

    /**
     * 解析日志文件，进程号与进程名匹配时返回解析出的 JSON，否则返回 null
     */
    public JSONObject parseLogFile(String logfilePath, int pid, String proc){
        // Matched lines are split on this separator; the code expects field 2 to be the pid and
        // fields 4 and 5 the date and time.
        String sep = decrypt_string.decrypt(new int[]{7723, 119, 88});
        if(TextUtils.isEmpty(logfilePath)){
            return null;
        }
        File logfile = new File(logfilePath);
        if(!logfile.exists() || !logfile.canRead()){
            return null;
        }
        Pattern mAnrStart = null;
        Pattern mAnrEnd = null;
        Pattern mAnrReason = null;
        Pattern mAnrProcess = null;
        Object[] obj = null;
        JSONObject ajson = null;
        boolean finded = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(logfile));

            // The patterns are compiled on every call, and matchLine tests them with matches(), so
            // each pattern must cover a whole line.
            mAnrStart = Pattern.compile(decrypt_string.decrypt(new int[]{56119, 26, 76, 2, 74, 107, 68, 71, 94, 83, 107, 68, 107, 83, 28, 107, 68, 86, 67, 107, 68, 107, 83, 28, 26, 107, 83, 28, 26, 107, 83, 28, 107, 68, 107, 83, 76, 5, 74, 13, 107, 83, 76, 5, 74, 13, 107, 83, 76, 5, 74, 107, 68, 26, 76, 2, 74}));
            mAnrReason = Pattern.compile(decrypt_string.decrypt(new int[]{49906, 223, 137, 199, 143, 174, 129, 151, 156, 150, 174, 129, 174, 150, 217, 174, 129, 223, 137, 199, 143}));
            mAnrProcess = Pattern.compile(decrypt_string.decrypt(new int[]{38845, 254, 208, 217, 225, 206, 209, 212, 211, 216, 135, 225, 206, 149, 225, 238, 150, 148}));
            mAnrEnd = Pattern.compile(decrypt_string.decrypt(new int[]{40917, 247, 251, 254, 247, 137, 166, 253, 177, 180, 176, 184, 186, 187, 137, 166, 252, 174, 229, 249, 228, 168, 165, 167, 188, 186, 232, 137, 177, 254, 137, 166, 161, 188, 177, 232, 137, 177, 254, 137, 166, 251, 255}));
            SimpleDateFormat df = new SimpleDateFormat(decrypt_string.decrypt(new int[]{44816, 105, 105, 105, 105, 61, 93, 93, 61, 116, 116, 48, 88, 88, 42, 125, 125, 42, 99, 99}), Locale.US);

            // matchLine consumes the reader, so the order is fixed: start line, then a process
            // line after it, then blocks. A line skipped by one search can't be found by a later
            // one.
            obj = matchLine(reader, mAnrStart);
            if(obj == null) return null;
            // A line with too few fields or an unparsable date throws, which the catch below turns
            // into null.
            long poid = Long.parseLong(obj[1].toString().split(sep)[2]);
            String dtime = obj[1].toString().split(sep)[4];
            dtime += decrypt_string.decrypt(new int[]{40733, 61});
            dtime += obj[1].toString().split(sep)[5];
            long logTime = df.parse(dtime).getTime();

            obj = matchLine(reader, mAnrProcess);
            if(obj == null) return null;
            String procName = obj[1].toString().split(sep)[2];
            // The process name is compared without regard to case, and both pid and name must
            // match.
            if(poid != pid || !procName.equalsIgnoreCase(proc)){
                return null;
            }
            // 时间超过20s就当作是新的
            if(lastTime != 0 && Math.abs(lastTime - logTime) < 20000){
                // Example: lastTime 1000000 and logTime 1015000 differ by 15000, so null is
                // returned; logTime 1025000 differs by 25000 and parsing goes on.
                return null;
            }
            // The time is saved before any block is found, so an entry that later yields no block
            // still counts for the 20-second check.
            lastTime = logTime;
            if(prefs != null){
                prefs.edit().putLong(decrypt_string.decrypt(new int[]{58828, 184, 190, 173, 175, 169, 147, 173, 162, 190, 147, 164, 173, 188, 188, 169, 162, 147, 184, 165, 161, 169}), lastTime).apply();
            }
            ajson = new JSONObject();
            ajson.put(decrypt_string.decrypt(new int[]{30546, 51, 60, 32, 6, 59, 63, 55}), logTime);
            // Scans lines that match either the reason or the end pattern; a reason line stops the
            // scan. End lines are taken as block headers, and the first acceptable block wins.
            while((obj = matchLine(reader, mAnrReason, mAnrEnd)) != null){
                if(obj[0] != mAnrEnd){
                    break;
                }
                String c = decrypt_string.decrypt(new int[]{34556});
                Matcher matcher = Pattern.compile(decrypt_string.decrypt(new int[]{20444, 254, 242, 247, 254})).matcher(obj[1].toString());
                if(matcher.find()){
                    // The first and last characters of the match are removed, e.g. a
                    // three-character match leaves its middle character.
                    c = matcher.group().substring(1, matcher.group().length() - 1);
                }
                int pd1 = -1;
                matcher = Pattern.compile(decrypt_string.decrypt(new int[]{43781, 113, 108, 97, 56, 89, 97, 46})).matcher(obj[1].toString());
                if(matcher.find()){
                    String p = matcher.group();
                    String inx = decrypt_string.decrypt(new int[]{27386, 199});
                    // The number after the marker character is parsed; pd1 only has to differ from
                    // -1 and is never compared with pid.
                    pd1 = Integer.parseInt(p.substring(p.indexOf(inx) + 1));
                }
                // The block is read before the checks below, so a rejected block is consumed and
                // the scan resumes after it.
                String data = readBlock(reader);
                if(pd1 == -1 || TextUtils.isEmpty(c) || TextUtils.isEmpty(data)){
                    continue;
                }
                String ct = decrypt_string.decrypt(new int[]{34420, 25, 21, 29, 26});
                // Only blocks whose extracted label equals this fixed text, ignoring case, are
                // kept.
                if(!c.equalsIgnoreCase(ct)){
                    continue;
                }
                ajson.put(decrypt_string.decrypt(new int[]{63366, 235, 231, 239, 232, 213, 242, 231, 229, 237, 192, 244, 233, 235, 210, 244, 231, 229, 227}), data);
                finded = true;
                break;
            }
            if(!finded){
                return null;
            }
            // This flag is only added on success; every failure path returns null.
            ajson.put(decrypt_string.decrypt(new int[]{4808, 188, 160, 186, 173, 169, 172, 151, 166, 189, 165, 170, 173, 186}), 1);
        } catch (Exception e) {
            // Any exception, such as an I/O error, bad number, short split or date parse error,
            // gives null; finally always closes the reader.
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return ajson;
    }


    /**
     * Returns {pattern, line} for the first line that fully matches any pattern, tried in argument
     * order. It returns null at end of input, for a null reader or for no patterns, and on any
     * Throwable, so a read error looks like end of file.
     */
    private Object[] matchLine(BufferedReader reader, Pattern... pt) throws IOException {
        String line = null;
        try {
            if(reader != null && pt != null && pt.length > 0){
                while((line = reader.readLine()) != null){
                    for(Pattern p : pt){
                        if(p.matcher(line).matches()){
                            return new Object[]{p, line};
                        }
                    }
                }
            }
        } catch (Throwable e){
        }
        return null;
    }

    /**
     * Joins lines up to the first blank or whitespace-only line, which is consumed, adding the
     * separator after every line, the last one included. Example: "a", "b", "" gives a, separator,
     * b, separator. A blank first line gives an empty string; null comes only from a null reader.
     */
    private String readBlock(BufferedReader reader) throws IOException {
        String line;
        if(reader != null){
            StringBuilder ret = new StringBuilder();
            // 读到空行或文件末尾即结束
            while((line = reader.readLine()) != null){
                if(line.trim().length() <= 0){
                    break;
                }
                ret.append(line).append(decrypt_string.decrypt(new int[]{23951, 133}));
            }
            return ret.toString();
        }

        return null;
    }

}
