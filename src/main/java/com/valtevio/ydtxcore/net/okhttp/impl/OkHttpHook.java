/*
 * Uses reflection to replace the first static Executor-typed field of a class looked up by name
 * with a shared single-thread executor. hookConnectionPool tries one class name and falls back to
 * a second only when the first can't be loaded; both names come from decrypt_string.
 * getProxyExecutor lazily creates the one executor installed by every hook.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class OkHttpHook{

    private static final String TAG = "OkHttpHook";

    private static volatile ExecutorService connection_pool_proxy;

    public static void hook(){
        hookConnectionPool();
    };

    private static synchronized  void hookAndroidFrameworkOkhttp(){
    }

    public static void hookConnectionPool(){
        // Locking on the class object keeps concurrent hooks from interleaving. It is the same
        // monitor getProxyExecutor takes, which is reentrant for this thread.
        synchronized (OkHttpHook.class){
            Class connPoolClass = null;
            try{
                connPoolClass = Class.forName(decrypt_string.decrypt(new int[]{8151,184,188,191,163,163,167,228,249,190,185,163,178,165,185,182,187,249,180,184,185,185,178,180,163,190,184,185,249,133,178,182,187,148,184,185,185,178,180,163,190,184,185,135,184,184,187}));
                setProxyConnectionPool(connPoolClass);
            }catch (Exception e){}

            try{
                if(connPoolClass == null){
                    String clazzStr = decrypt_string.decrypt(new int[]{4180,59,63,60,32,32,36,103,122,23,59,58,58,49,55,32,61,59,58,4,59,59,56});
                    setProxyConnectionPool(Class.forName(clazzStr));
                }
            }catch (Exception e){}
        }
    }

    private static void setProxyConnectionPool(Class<?> clazz){
        if(clazz == null) return;
        try{
            for(Field field : clazz.getDeclaredFields()){
                if(Executor.class.isAssignableFrom(field.getType())){
                    field.setAccessible(true);
                    // A null target works only for a static field. An instance field throws, which
                    // is caught below and ends the whole loop.
                    field.set(null,getProxyExecutor());
                    Log.i(decrypt_string.decrypt(new int[]{62652,243,215,244,200,200,204,244,211,211,215}),
                            decrypt_string.decrypt(new int[]{50988,92,94,67,84,85,12,67,71,68,88,88,92,115,79,88,115,92,67,67,64}));
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private static ExecutorService getProxyExecutor(){
        synchronized (OkHttpHook.class){
            if(connection_pool_proxy == null){
                // One core and one maximum thread with an unbounded queue run tasks one at a time
                // in submission order. The true flag asks Util.threadFactory for daemon threads.
                connection_pool_proxy = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(), Util.threadFactory(decrypt_string.decrypt(new int[]{1112,21,27,7,23,51,16,44,44,40,7,27,55,54,54,61,59,44,49,55,54,8,
                                55,55,52}), true));
            }
            return connection_pool_proxy;
        }
    }
}
