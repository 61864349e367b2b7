/*
 * Serves string values from a ContentHelper through a dedicated handler thread. It counts null and
 * non-null results per type, and a scheduled task uploads and clears those counts every ten
 * minutes. Callers get the singleton from getInstance, optionally gated by isAuthorized. A getter
 * returns its cached token or calls sendAndWait, which posts a message through postRequest and
 * blocks on lock until the worker reaches that message or two seconds pass. The worker writes the
 * static token fields. ValueObservers registered on content URIs repost requests when the data
 * changes, so cached tokens refresh in the background.
 */
package com.vivo.mobilead.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StatsManager {
    /**
     * Guards postedCount and doneCount together with the wait/notify handshake between callers and
     * the worker thread.
     */
    private static Object lock = new Object();
    private static Context appContext;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Cached results written by the worker thread. firstToken and fourthToken take whatever the
     * query returns, including null, while secondToken and thirdToken keep their previous value
     * when a query returns null.
     */
    private static String firstToken;
    private static String secondToken;
    private static String thirdToken;
    private static String fourthToken;

    /**
     * Per-type tallies guarded by countLock. Types 0, 1 and 2 count getter calls, and types 8, 9
     * and 10 count worker query results for types 0, 1 and 2.
     */
    private static int firstNullCount, firstNonNullCount;
    private static int secondNullCount, secondNonNullCount;
    private static int thirdNullCount, thirdNonNullCount;
    private static int eighthNullCount, eighthNonNullCount;
    private static int ninthNullCount, ninthNonNullCount;
    private static int tenthNullCount, tenthNonNullCount;
    private static final Object countLock = new Object();
    /**
     * Ticket counters guarded by lock, not countLock. postedCount grows once per posted message
     * and doneCount once per processed one, so doneCount never passes postedCount.
     */
    private static long postedCount, doneCount;

    private static volatile StatsManager instance;
    /**
     * Assigned in the constructor, after the worker starts but before any message can be posted,
     * because postRequest needs the finished instance.
     */
    private static volatile ContentHelper dataProvider;
    private static ValueObserver appObserver;
    private static ValueObserver globalObserver;
    private static ValueObserver packageObserver;

    private StatsManager() {
        initWorker();
        dataProvider = new ContentHelper(appContext);
        getVersionCode(appContext);
    }

    /**
     * Only a true result is kept for good; while it is false, each isAuthorized call repeats both
     * reflective lookups.
     */
    private static boolean authorized;

    /**
     * Authorized when either key lookup returns the expected decoded string; the secondary key is
     * tried only when the primary one does not match. A failed lookup yields fallback, which is
     * compared the same way.
     */
    private static void checkAuthorization() {
        String primaryKey = decrypt_string.decrypt(new int[]{0xd90d, 0x7d, 0x68, 0x7f, 0x7e, 0x64, 0x7e, 0x79, 0x23, 0x7e, 0x74, 0x7e, 0x23, 0x64, 0x69, 0x68, 0x63, 0x79, 0x64, 0x6b, 0x64, 0x68, 0x7f, 0x64, 0x69, 0x23, 0x7e, 0x78, 0x7d, 0x7d, 0x62, 0x7f, 0x79, 0x68, 0x69});
        String fallback = decrypt_string.decrypt(new int[]{0x9c71, 0x41});

        String result1 = reflectCall(primaryKey, fallback);

        if (decrypt_string.decrypt(new int[]{0xc31b, 0x2a}).equals(result1)) {
            authorized = true;
        } else {
            String secondaryKey = decrypt_string.decrypt(new int[]{0x8c88, 0xf8, 0xed, 0xfa, 0xfb, 0xe1, 0xfb, 0xfc, 0xa6, 0xfb, 0xf1, 0xfb, 0xa6, 0xe1, 0xec, 0xed, 0xe6, 0xfc, 0xe1, 0xee, 0xe1, 0xed, 0xfa, 0xe1, 0xec});
            String result2 = reflectCall(secondaryKey, fallback);
            if (decrypt_string.decrypt(new int[]{0xc31b, 0x2a}).equals(result2)) {
                authorized = true;
            } else {
                authorized = false;
            }
        }
    }

    // Looks up a value through a reflectively loaded static method; returns the fallback on any failure.
    private static String reflectCall(String key, String fallback) {
        // Loads a class by decoded name and calls its public two-String method with the key and a
        // decoded default. Passing the Class as receiver works only for a static method; otherwise
        // invoke throws and the catch path returns fallback.
        String className = decrypt_string.decrypt(new int[]{0x504, 0x65, 0x6A, 0x60, 0x76, 0x6B, 0x6D, 0x60, 0x2A, 0x6B, 0x77, 0x2A, 0x57, 0x7D, 0x77, 0x70, 0x61, 0x69, 0x54, 0x76, 0x6B, 0x74, 0x61, 0x76, 0x70, 0x6D, 0x61, 0x77});
        try {
            Class<?> targetClass = Class.forName(className);
            Method method = targetClass.getMethod(decrypt_string.decrypt(new int[]{0x95C0, 0xA7, 0xA5, 0xB4}), String.class, String.class);
            return (String) method.invoke(targetClass, key, decrypt_string.decrypt(new int[]{0x4382, 0xB2}));
        } catch (Throwable e) {
            try {
                LogHelper.error(decrypt_string.decrypt(new int[]{0x8F0C, 0x5A, 0x41, 0x5F, 0x53, 0x5F, 0x48, 0x47, 0x53, 0x4F, 0x60, 0x65, 0x69, 0x62, 0x78}),
                        new StringBuilder().append(decrypt_string.decrypt(new int[]{0xE0BA, 0xDD, 0xDF, 0xCE, 0xEA, 0xC8, 0xD5, 0xCA, 0xDF, 0xC8, 0xCE, 0xC3, 0x80, 0x9A, 0xD3, 0xD4, 0xCC, 0xD5, 0xD1, 0xDF, 0x9A, 0xD3, 0xC9, 0x9A, 0xDF, 0xC8, 0xC8, 0xD5, 0xC8}))
                                .append(e.getMessage()).toString());
            } catch (Throwable ignored) {
                // logging failures are ignored
            }
        }
        // Reached only after an exception, since the try block returns directly.
        return fallback;
    }

    private static void initWorker() {
        // The thread must be started before getLooper, which waits for the thread's looper and
        // returns null for a thread that was never started.
        workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{0x4C03, 0x50, 0x72, 0x6F, 0x54, 0x6C, 0x71, 0x68, 0x57, 0x6B, 0x71, 0x66, 0x62, 0x67}));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 0xb is the only code postRequest sends; any other code only logs and leaves
                // doneCount unchanged.
                if (msg.what == 0xb) {
                    int type = msg.getData().getInt(decrypt_string.decrypt(new int[]{0x4DDC, 0xA8, 0xA5, 0xAC, 0xB9}));
                    String param = msg.getData().getString(decrypt_string.decrypt(new int[]{0xB62A, 0x4B, 0x5A, 0x5A, 0x43, 0x4E}));
                    try {
                        // A thrown query is caught below, so doneCount is still incremented and a
                        // waiting caller is not held for the full timeout.
                        String value = dataProvider.queryValue(type, param);
                        // Type 3 and type 5 results are only checked for null and logged; type 6,
                        // which postRequest may send, matches no branch here.
                        if (type == 0) {
                            firstToken = value;
                            recordCount(8, firstToken);
                        } else if (type == 1) {
                            if (value != null) {
                                secondToken = value;
                            } else {
                                LogHelper.error(decrypt_string.decrypt(new int[]{0x1D06, 0x50, 0x4B, 0x55, 0x59, 0x55, 0x42, 0x4D, 0x59, 0x45, 0x6A, 0x6F, 0x63, 0x68, 0x72}), decrypt_string.decrypt(new int[]{0x60D8, 0xBF, 0xBD, 0xAC, 0xF8, 0xAE, 0xB9, 0xB1, 0xBC, 0xF8, 0xBE, 0xB9, 0xB1, 0xB4, 0xBD, 0xBC}));
                            }
                            // The count uses the retained token, so a failed query still counts as
                            // non-null when an earlier value exists.
                            recordCount(9, secondToken);
                        } else if (type == 2) {
                            if (value != null) {
                                thirdToken = value;
                            } else {
                                LogHelper.error(decrypt_string.decrypt(new int[]{0x92E3, 0xB5, 0xAE, 0xB0, 0xBC, 0xB0, 0xA7, 0xA8, 0xBC, 0xA0, 0x8F, 0x8A, 0x86, 0x8D, 0x97}), decrypt_string.decrypt(new int[]{0x85E6, 0x81, 0x83, 0x92, 0xC6, 0x87, 0x87, 0x8F, 0x82, 0xC6, 0x80, 0x87, 0x8F, 0x8A, 0x83, 0x82}));
                            }
                            recordCount(10, thirdToken);
                        } else if (type == 3) {
                            if (value == null) {
                                LogHelper.error(decrypt_string.decrypt(new int[]{0x25E0, 0xB6, 0xAD, 0xB3, 0xBF, 0xB3, 0xA4, 0xAB, 0xBF, 0xA3, 0x8C, 0x89, 0x85, 0x8E, 0x94}), decrypt_string.decrypt(new int[]{0x1F60, 0x7, 0x5, 0x14, 0x40, 0x15, 0x4, 0x9, 0x4, 0x40, 0x6, 0x1, 0x9, 0xC, 0x5, 0x4}));
                            }
                        } else if (type == 4) {
                            fourthToken = value;
                        } else if (type == 5) {
                            if (value == null) {
                                LogHelper.error(decrypt_string.decrypt(new int[]{0x63F2, 0xA4, 0xBF, 0xA1, 0xAD, 0xA1, 0xB6, 0xB9, 0xAD, 0xB1, 0x9E, 0x9B, 0x97, 0x9C, 0x86}), decrypt_string.decrypt(new int[]{0x233, 0x54, 0x56, 0x47, 0x13, 0x54, 0x46, 0x5A, 0x57, 0x13, 0x55, 0x52, 0x5A, 0x5F, 0x56, 0x57}));
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.error(decrypt_string.decrypt(new int[]{0x22C0, 0x96, 0x8D, 0x93, 0x9F, 0x93, 0x84, 0x8B, 0x9F, 0x83, 0xAC, 0xA9, 0xA5, 0xAE, 0xB4}), decrypt_string.decrypt(new int[]{0x4267, 0x15, 0x2, 0x6, 0x3, 0x22, 0x1F, 0x4, 0x2, 0x17, 0x13, 0xE, 0x8, 0x9, 0x5D}) + e.toString());
                    }
                    // wake up a caller blocked in sendAndWait
                    synchronized (lock) {
                        // Runs for every 0xb message whatever its type or outcome. notifyAll wakes
                        // every waiter, and each one compares doneCount with its own ticket.
                        doneCount++;
                        lock.notifyAll();
                    }
                } else {
                    LogHelper.error(decrypt_string.decrypt(new int[]{0xA3B1, 0xE7, 0xFC, 0xE2, 0xEE, 0xE2, 0xF5, 0xFA, 0xEE, 0xF2, 0xDD, 0xD8, 0xD4, 0xDF, 0xC5}), decrypt_string.decrypt(new int[]{0xC93D, 0x50, 0x58, 0x4E, 0x4E, 0x5C, 0x5A, 0x58, 0x1D, 0x49, 0x44, 0x4D, 0x58, 0x1D, 0x4B, 0x5C, 0x51, 0x54, 0x59}));
                }
            }
        };
    }

    /**
     * Not synchronized, so concurrent first calls may each run checkAuthorization.
     */
    static boolean isAuthorized() {
        if (!authorized) {
            checkAuthorization();
        }
        return authorized;
    }

    static StatsManager getInstanceIfAuthorized(Context context) {
        if (!isAuthorized()) {
            return null;
        }
        return getInstance(context);
    }

    /**
     * appContext is fixed by the first call with a non-null context, and later contexts are
     * ignored. With no stored context and a null argument, this returns null without creating the
     * instance. The volatile field makes the double-checked creation publish a fully built object.
     */
    static StatsManager getInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            } else {
                Context ctx = context.getApplicationContext();
                appContext = ctx != null ? ctx : context;
            }

        }

        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                    instance.startPeriodicUpload();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the named package is not installed.
     */
    private static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;

        String packageName = decrypt_string.decrypt(new int[]{0x6857, 0x34, 0x38, 0x3A, 0x79, 0x21, 0x3E, 0x21, 0x38, 0x79, 0x21, 0x3A, 0x24});
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Joins four counts with two decoded separators, the first and third being the same, e.g.
     * (3,1,2,0) gives 3, A, 1, B, 2, A, 0 with A and B the separators.
     */
    private String buildCountString(int val1, int val2, int val3, int val4) {
        return new StringBuffer()
                .append(val1)
                .append(decrypt_string.decrypt(new int[]{0x1BBE, 0x92}))
                .append(val2)
                .append(decrypt_string.decrypt(new int[]{0x6F1B, 0x20}))
                .append(val3)
                .append(decrypt_string.decrypt(new int[]{0x1BBE, 0x92}))
                .append(val4)
                .toString();
    }

    // Every ten minutes, uploads the collected counters and resets them.
    private void startPeriodicUpload() {
        // Each call creates its own single-thread scheduler; getInstance calls this once. The
        // first run comes 600 s after creation, and each later run 600 s after the previous one
        // finished.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (countLock) {
                // Pairs each getter type with its worker type (0 with 8, 1 with 9, 2 with 10). For
                // example, getter counts 4 non-null and 1 null plus worker counts 2 and 0 give
                // sum1 = 7.
                int sum1 = firstNonNullCount + firstNullCount + eighthNonNullCount + eighthNullCount;
                int sum2 = secondNonNullCount + secondNullCount + ninthNonNullCount + ninthNullCount;
                int sum3 = thirdNonNullCount + thirdNullCount + tenthNonNullCount + tenthNullCount;
                // When all twelve counters are zero, nothing is inserted and no reset is needed.
                if (sum1 + sum2 + sum3 > 0) {
                    ContentValues[] valuesArray = new ContentValues[]{new ContentValues()};
                    valuesArray[0].put(decrypt_string.decrypt(new int[]{0x4AB5, 0xDA, 0xD4, 0xDC, 0xD1}), buildCountString(firstNonNullCount, firstNullCount, eighthNonNullCount, eighthNullCount));

                    valuesArray[0].put(decrypt_string.decrypt(new int[]{0x9752, 0x24, 0x33, 0x3B, 0x36}), buildCountString(secondNonNullCount, secondNullCount, ninthNonNullCount, ninthNullCount));

                    valuesArray[0].put(decrypt_string.decrypt(new int[]{0xA343, 0x22, 0x22, 0x2A, 0x27}), buildCountString(thirdNonNullCount, thirdNullCount, tenthNonNullCount, tenthNullCount));

                    // Runs while holding countLock, so recordCount calls block until the insert
                    // and reset finish and no count falls between them.
                    dataProvider.insertValues(7, decrypt_string.decrypt(new int[]{0x4673, 0x5, 0x1A, 0x5, 0x1C}), valuesArray);

                    firstNonNullCount = firstNullCount = secondNonNullCount = secondNullCount = thirdNonNullCount = thirdNullCount = 0;
                    eighthNonNullCount = eighthNullCount = ninthNonNullCount = ninthNullCount = tenthNonNullCount = tenthNullCount = 0;
                }
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }


    /**
     * A cache hit returns at once. A miss blocks for up to two seconds and may still return null
     * if the worker is late or the query yields nothing.
     */
    String getFirstToken() {
        if (firstToken != null) {
            recordCount(0, firstToken);
            return firstToken;
        }
        sendAndWait(0, null);
        // The observer is registered only after the first miss; from then on, changes refresh
        // firstToken in the background.
        if (globalObserver == null) {
            registerObservers(appContext, 0, null);
        }
        recordCount(0, firstToken);
        return firstToken;
    }

    String getSecondToken() {
        if (secondToken != null) {
            recordCount(1, secondToken);
            return secondToken;
        }
        // The same decoded parameter goes into the request and becomes the suffix of the observed
        // URI.
        String requestParam = decrypt_string.decrypt(new int[]{0x91A0, 0xD6, 0xC9, 0xD6, 0xCF});
        sendAndWait(1, requestParam);
        if (appObserver == null) {
            registerObservers(appContext, 1, requestParam);
        }
        recordCount(1, secondToken);
        return secondToken;
    }

    /**
     * Always queries and waits, with no cache check and no counting; the result is whatever the
     * worker stored, or the old value after a timeout.
     */
    String getFourthToken() {
        sendAndWait(4, null);
        return fourthToken;
    }

    /**
     * Types other than 0, 1, 2, 8, 9 and 10 are ignored.
     */
    private static void recordCount(int type, String value) {
        synchronized (countLock) {
        if (type == 0) {
            if (value == null) firstNullCount++;
            else firstNonNullCount++;
        } else if (type == 1) {
            if (value == null) secondNullCount++;
            else secondNonNullCount++;
        } else if (type == 2) {
            if (value == null) thirdNullCount++;
            else thirdNonNullCount++;
        } else if (type == 8) {
            if (value == null) eighthNullCount++;
            else eighthNonNullCount++;
        } else if (type == 9) {
            if (value == null) ninthNullCount++;
            else ninthNonNullCount++;
        } else if (type == 10) {
            if (value == null) tenthNullCount++;
            else tenthNonNullCount++;
        }
        }
    }

    /**
     * Only types 1, 2 and 6 carry a parameter; for other types the worker reads null. Incrementing
     * postedCount and sending under lock keeps ticket numbers in queue order, so observers posting
     * without waiting still keep tickets consistent.
     */
    void postRequest(int type, String value) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 0xb;
        Bundle data = new Bundle();
        data.putInt(decrypt_string.decrypt(new int[]{0x4C1A, 0x6E, 0x63, 0x6A, 0x7F}), type);
        if (type == 1 || type == 2 || type == 6)
            data.putString(decrypt_string.decrypt(new int[]{0xE578, 0x19, 0x8, 0x8, 0x11, 0x1C}), value);
        msg.setData(data);
        synchronized (lock) {
            postedCount++;
            workerHandler.sendMessage(msg);
        }
    }

    /**
     * Each observer is created at most once under the class lock. Type 0 also watches descendant
     * URIs, while types 1 and 2 watch exact URIs built from the parameter or the package name.
     */
    private static void registerObservers(Context context, int type, String value) {
        synchronized (StatsManager.class) {
            if (type == 0) {
                if (globalObserver == null) {
                    // Captures the current instance; if it is still null, the observer only logs
                    // on change.
                    globalObserver = new ValueObserver(instance, 0, null);
                    ContentResolver resolver = context.getContentResolver();

                    String uri = decrypt_string.decrypt(new int[]{0x2CC3, 0xA0, 0xAC, 0xAD, 0xB7, 0xA6, 0xAD, 0xB7, 0xF9, 0xEC, 0xEC, 0xA0, 0xAC, 0xAE, 0xED, 0xB5, 0xAA, 0xB5, 0xAC, 0xED, 0xB5, 0xAE, 0xB0, 0xED, 0x8A, 0xA7, 0x93, 0xB1, 0xAC, 0xB5, 0xAA, 0xA7, 0xA6, 0xB1, 0xEC, 0x8A, 0xA7, 0xA6, 0xAD, 0xB7, 0xAA, 0xA5, 0xAA, 0xA6, 0xB1, 0x8A, 0xA7, 0xEC, 0x8C, 0x82, 0x8A, 0x87});
                    resolver.registerContentObserver(Uri.parse(uri), true, globalObserver);
                }
            } else if (type == 1) {
                if (appObserver == null) {
                    appObserver = new ValueObserver(instance, 1, value);
                    ContentResolver resolver = context.getContentResolver();
                    String baseUri = decrypt_string.decrypt(new int[]{0x2D42, 0x21, 0x2D, 0x2C, 0x36, 0x27, 0x2C, 0x36, 0x78, 0x6D, 0x6D, 0x21, 0x2D, 0x2F, 0x6C, 0x34, 0x2B, 0x34, 0x2D, 0x6C, 0x34, 0x2F, 0x31, 0x6C, 0xB, 0x26, 0x12, 0x30, 0x2D, 0x34, 0x2B, 0x26, 0x27, 0x30, 0x6D, 0xB, 0x26, 0x27, 0x2C, 0x36, 0x2B, 0x24, 0x2B, 0x27, 0x30, 0xB, 0x26, 0x6D, 0x14, 0x3, 0xB, 0x6, 0x1D});
                    resolver.registerContentObserver(Uri.parse(baseUri + value), false, appObserver);
                }
            } else if (type == 2) {
                if (packageObserver == null) {
                    packageObserver = new ValueObserver(instance, 2, value);
                    ContentResolver resolver = context.getContentResolver();
                    String baseUri = decrypt_string.decrypt(new int[]{0x95FB, 0x98, 0x94, 0x95, 0x8F, 0x9E, 0x95, 0x8F, 0xC1, 0xD4, 0xD4, 0x98, 0x94, 0x96, 0xD5, 0x8D, 0x92, 0x8D, 0x94, 0xD5, 0x8D, 0x96, 0x88, 0xD5, 0xB2, 0x9F, 0xAB, 0x89, 0x94, 0x8D, 0x92, 0x9F, 0x9E, 0x89, 0xD4, 0xB2, 0x9F, 0x9E, 0x95, 0x8F, 0x92, 0x9D, 0x92, 0x9E, 0x89, 0xB2, 0x9F, 0xD4});
                    resolver.registerContentObserver(Uri.parse(baseUri + context.getPackageName()), false, packageObserver);
                }
            }
        }
    }

    // Posts a request to the worker thread and waits up to two seconds for its answer.
    private void sendAndWait(int type, String value) {
        // postRequest re-enters lock, which Java monitors allow. After the post, the ticket is
        // this request's number; for example, postedCount 5 means waiting until doneCount reaches
        // 5. Because the handler runs messages in order, that means this request has been handled.
        synchronized (lock) {
            postRequest(type, value);
            long ticket = postedCount;
            long start = SystemClock.uptimeMillis();
            try {
                long remaining = 2000;
                while (doneCount < ticket && remaining > 0) {
                    // wait releases lock so the worker can increment doneCount. The loop re-checks
                    // after spurious or unrelated wakeups, and the remaining time shrinks: a
                    // wakeup at 700 ms leaves 1300 ms.
                    lock.wait(remaining);
                    remaining = 2000 - (SystemClock.uptimeMillis() - start);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that wait cleared, so callers can still see it.
                Thread.currentThread().interrupt();
                LogHelper.error(decrypt_string.decrypt(new int[]{0xB2D3, 0x85, 0x9E, 0x80, 0x8C, 0x80, 0x97, 0x98, 0x8C, 0x90, 0xBF, 0xBA, 0xB6, 0xBD, 0xA7}), decrypt_string.decrypt(new int[]{0x5598, 0xE9, 0xED, 0xFD, 0xEA, 0xE1, 0xD1, 0xFC, 0xA2, 0xB8, 0xF4, 0xF7, 0xFB, 0xF3, 0xB8, 0xFD, 0xEA, 0xEA, 0xF7, 0xEA}));
            }
            // The timeout is only logged; the caller then reads whatever token is cached.
            if (SystemClock.uptimeMillis() - start >= 2000) {
                LogHelper.warn(decrypt_string.decrypt(new int[]{0x68EF, 0xB9, 0xA2, 0xBC, 0xB0, 0xBC, 0xAB, 0xA4, 0xB0, 0xAC, 0x83, 0x86, 0x8A, 0x81, 0x9B}), decrypt_string.decrypt(new int[]{0x3C24, 0x55, 0x51, 0x41, 0x56, 0x5D, 0x4, 0x50, 0x4D, 0x49, 0x41, 0x4B, 0x51, 0x50}));
            }
        }
    }

}
