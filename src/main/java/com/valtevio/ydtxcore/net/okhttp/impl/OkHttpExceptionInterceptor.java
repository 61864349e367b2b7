/*
 * Retries an OkHttp call one more time after a one-second pause when it fails with an IOException
 * whose exact class is in the whitelist. Each pass through intercept writes a counter header into
 * the Request by swapping its Headers field through reflection. A fresh call sets the starting
 * value, while the clone of a failed call, flagged by the thread-local retrying, increments the
 * stored value. On a whitelisted failure the counter is read back and compared against
 * error_attempt_size. If it passes, the clone runs synchronously on the same thread and so
 * re-enters intercept.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求抛出白名单内的IO异常时，延迟后克隆请求再执行一次
 */
public class OkHttpExceptionInterceptor implements Interceptor{

    protected static final String key_attempt = "AppAttemptSize";

    private ObjLock lock = new ObjLock();

    /**
     * A copy-on-write list lets addWhiteException run while other threads iterate it in
     * isWhiteException.
     */
    private List<Class<? extends IOException>> whiteList = new CopyOnWriteArrayList<>();

    /**
     * Set while this thread runs the clone of a failed call, so only that clone keeps the count.
     */
    private final ThreadLocal<Boolean> retrying = new ThreadLocal<>();

    /**
     * OkHttpAppException is whitelisted by default, so code further down the chain can throw it to
     * ask for the retry.
     */
    public OkHttpExceptionInterceptor(){
        whiteList.add(OkHttpAppException.class);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Any call but this interceptor's own clone starts the count afresh, so a Request used
        // again for a later call gets its retry too.
        boolean fresh = retrying.get() == null;
        // The flag is cleared right after it is read, so any other call made on this thread during
        // proceed counts as fresh; only the immediate clone consumes it.
        retrying.remove();
        try{
            Request request = chain.request();
            // The mark is written before proceed so that the catch block finds it when the call
            // fails.
            AvoidErrorCycle.addErrorMark(request, fresh);
            return chain.proceed(request);
        }catch (IOException e){
            // Non-whitelisted exceptions, and a counter that is missing or no longer below the
            // limit, rethrow the original exception unchanged.
            if(!isWhiteException(e) || !AvoidErrorCycle.checkErrorMarkWithLog(chain.request())){
                throw e;
            }
            // The flag is set before the clone runs so its intercept pass increments the counter
            // instead of restarting it; the finally block clears it even if the clone throws.
            retrying.set(Boolean.TRUE);
            try{
                return cloneCallExecute(chain);
            }finally{
                retrying.remove();
            }
        }
    }

    public void addWhiteException(Class<? extends IOException> clazz){
        whiteList.add(clazz);
    }

    /**
     * The pause uses ObjLock.sleep, which catches the interrupt, so an interrupted thread stops
     * waiting early and still runs the retry.
     */
    private Response cloneCallExecute(Chain chain)throws IOException{
        //延迟1秒后再次发起请求
        lock.sleep(1000L);
        LogUtils.i(decrypt_string.decrypt(new int[]{57752,249,236,236,253,245,232,236,184,253,234,234,247,234,184,234,253,233,237,253,235,236,184}));
        Call call = chain.call();
        // A Call can be executed only once, so a clone on the same client is needed; execute
        // blocks this thread and runs the whole interceptor chain again.
        Call cloneCall = call.clone();
        return cloneCall.execute();
    }

    /**
     * Matching uses exact class equality, so a subclass is not matched. For example, a whitelist
     * holding IOException does not match SocketTimeoutException.
     */
    protected boolean isWhiteException(IOException e){
        boolean load = false;
        for(Class<? extends IOException> white : whiteList){
            if(e.getClass().equals(white)){
                load = true;
                break;
            }
        }
        LogUtils.i(decrypt_string.decrypt(new int[]{29151,168,183,182,171,186,255,186,167,188,186,175,171,182,176,177,255,182,172,229,255}),load);
        return load;
    }

    public static boolean canErrorAttempt(Request request){
        return AvoidErrorCycle.checkErrorMark(request);
    }


    public static class AvoidErrorCycle{

        /**
         * checkErrorMark passes only while the parsed counter is below 1. A value of 0 allows a
         * retry, and a value of 1 refuses one.
         */
        private static final int error_attempt_size = 1;


        private static void addErrorMark(Request request, boolean fresh){
            Headers oldHeaders = request.headers();
            String key = decrypt_string.decrypt(new int[]{24806,167,150,150,167,146,146,131,139,150,146,181,143,156,131});
            // A fresh call ignores any header left on a reused Request, so the count restarts.
            String headerVal = fresh ? null : oldHeaders.get(key);
            // A new call or a missing or empty header starts the counter; an existing value is
            // incremented.
            if(TextUtils.isEmpty(headerVal)){
                headerVal = decrypt_string.decrypt(new int[]{12855,7});
            }else{
                try{
                    // A non-numeric value makes valueOf throw, and the old text is written back
                    // unchanged. parseInt then fails in checkErrorMark, so the call is not
                    // retried.
                    headerVal = (Integer.valueOf(headerVal)+1)+decrypt_string.decrypt(new int[]{47827});
                }catch ( Exception e ){
                    e.printStackTrace();
                }
            }
            Headers.Builder headersBuilder = oldHeaders.newBuilder();
            // set replaces every existing value for the key, so the header always holds a single
            // value.
            headersBuilder.set(key,headerVal);
            Headers newHeaders = headersBuilder.build();
            replaceOldRequestHeaders(request,newHeaders);
        }

        /**
         * The first declared field of type Headers on the Request's runtime class is overwritten
         * in place, so every holder of this Request object sees the new header. If no such field
         * exists, the method returns and the header is never added.
         */
        private static void replaceOldRequestHeaders(Request request,Headers newHeaders){
            try{
                Field headerField = null;
                for (Field field : request.getClass().getDeclaredFields()){
                    if(field.getType().equals(Headers.class)){
                        headerField = field;
                        break;
                    }
                }
                if(headerField == null ) return;
                headerField.setAccessible(true);
                headerField.set(request,newHeaders);
            }catch ( Exception e ){
                e.printStackTrace();
            }
        }

        private static boolean checkErrorMarkWithLog(Request request){
            boolean success = checkErrorMark(request);
            LogUtils.i(decrypt_string.decrypt(new int[]{25448,11,0,13,11,3,72,13,26,26,7,26,72,5,9,26,3,68,6,13,13,12,72,9,28,28,13,5,24,28,82,72}),success);
            return success;
        }

        private static boolean checkErrorMark(Request request){
            boolean success = false;
            String key = decrypt_string.decrypt(new int[]{64177,240,193,193,240,197,197,212,220,193,197,226,216,203,212});
            // A missing header gives parseInt a null, which throws and is caught, so the result is
            // false.
            String headerVal = request.headers().get(key);
            try{
                int val = Integer.parseInt(headerVal);
                if(val < error_attempt_size) success = true;
            }catch ( Exception e ){
                e.printStackTrace();
            }
            return success;
        }
    }


    public static class OkHttpAppException extends IOException{

        public OkHttpAppException() {
        }

        public OkHttpAppException(String message) {
            super(message);
        }

        public OkHttpAppException(String message, Throwable cause) {
            super(message, cause);
        }

        public OkHttpAppException(Throwable cause) {
            super(cause);
        }
    }


    private static class ObjLock {

        private final Lock lock = new ReentrantLock();

        /**
         * The lock is held for the whole wait, on a Condition created for this call alone. Nothing
         * else can signal that Condition, so the method returns after the timeout or an interrupt.
         */
        public void waitTime(long time){
            LogUtils.i(decrypt_string.decrypt(new int[]{11386,9,14,27,8,14,90,22,21,25,17,84,9,14,27,8,14,90}),time);
            lock.lock();
            try{
                lock.newCondition().await(time, TimeUnit.MILLISECONDS);
                LogUtils.i(decrypt_string.decrypt(new int[]{48714,57,62,43,56,62,106,38,37,41,33,100,47,36,46,106}),time);
            }catch (InterruptedException e){
                e.printStackTrace();
            }finally{
                lock.unlock();
            }
        }

        public void sleep(long time){
            LogUtils.i(decrypt_string.decrypt(new int[]{21641,250,253,232,251,253,169,229,230,234,226,167,250,253,232,251,253,169}),time);
            try {
                Thread.sleep(time);
                LogUtils.i(decrypt_string.decrypt(new int[]{60022,5,2,23,4,2,86,26,25,21,29,88,19,24,18,86}),time);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
