/*
 * Wraps a reflected method and its arguments so that SdkInitQueue can hold them and replay the
 * call later against an SDK client. invoke catches every failure and reports it to the proxy
 * client's onCrash, unless the method has one particular decoded name. A failing call therefore
 * never stops the queue from replaying the rest.
 */
package com.vivo.unionsdk.sdkinit;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/**
 * 用来将反射方法封装成对象，供队列调用
 */
public class ReflectiveCall {
    private Method method;
    /**
     * The array is stored as passed, so later changes to it show up in the replayed call.
     */
    private Object[] args;

    public ReflectiveCall(Method method, Object[] args){
        this.method = method;
        this.args = args;
    }

    /** A register* call (account callback, order handler, ...): every new client needs it again. */
    public boolean isRegistration() {
        // Case-sensitive prefix match on the method name only.
        return method.getName().startsWith("register");
    }

    public void invoke(Object object){
        final String tag = decrypt_string.decrypt(new int[]{7053,204,253,228,206,236,225,225});
        try {
            method.invoke(object, args);
            LOG.d(tag, decrypt_string.decrypt(new int[]{52061,6,30,49,52,56,51,41,0,52,51,43,50,54,56,125,46,57,54,125,60,45,52,125,103,125}) + method.getName());
        } catch (Throwable e) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{39661,182,174,129,132,136,131,153,176,132,131,155,130,134,136,205,158,137,134,205,140,157,132,205,136,149,142,136,157,153,132,130,131,215,205}) + method.getName());

            String methodName = method.getName();
            // Failures of the one method with this decoded name are only logged; every other
            // failure reaches onCrash.
            if(!decrypt_string.decrypt(new int[]{62022,41,40,5,52,39,53,46}).equals(methodName)){
                SdkManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
