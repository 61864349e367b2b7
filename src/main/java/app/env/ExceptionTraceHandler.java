/*
 * Answers a service request with the stack trace of the last exception held by ExceptionRecorder,
 * formatted by Arrays.toString, or a fixed string when none is recorded; the request arguments are
 * ignored.
 */
package app.env;

import com.common.decrypt_string;

import java.util.Arrays;

final class ExceptionTraceHandler extends ServiceRegistry.ServiceHandler {
    @Override
    protected Object handleRequest(int i, long j, String str, Object obj) throws Throwable {
        Throwable lastException = ExceptionRecorder.getInstance().getLastException();
        if (lastException != null) {
            return Arrays.toString(lastException.getStackTrace());
        }
        return decrypt_string.decrypt(new int[]{51221});
    }
}
