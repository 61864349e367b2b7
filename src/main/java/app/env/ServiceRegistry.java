/*
 * A global table from integer service id to handler, filled by register and read by invokeHandler,
 * which forwards the call to the handler's handle method. callService and dispatch do not read
 * this table; they pass their arguments to StringDecoder.decode.
 */
package app.env;

import android.util.SparseArray;

import com.common.decrypt_string;

// 本地服务编号与处理器的注册表。
// - register：绑定编号 => 处理器，重复注册时抛出异常。
// - invokeHandler：按编号查找处理器并转交调用。
public final class ServiceRegistry {

    /**
     * The default base: handle drops flags and calls handleRequest, which returns null unless it
     * is overridden.
     */
    public static abstract class ServiceHandler {
        protected Object handleRequest(int flags, long t, String s, Object o) throws Throwable {
            return null;
        }

        public Object handle(int flags, int modeId, long cookie, String s, Object o) throws Throwable {
            // 默认不使用 flags，把 modeId 作为首个参数转给 handleRequest。
            return handleRequest(modeId, cookie, s, o);
        }
    }

    /**
     * SparseArray is not synchronized, and neither register nor invokeHandler takes a lock.
     */
    private static final SparseArray<ServiceHandler> handlers = new SparseArray<>();

    public static Object callService(int flags, String classvm) {
        // Passes modeId 0, cookie 0 and a null payload.
        return dispatch(flags, 0, 0, classvm, null);
    }


    public static Object invokeHandler(int flags, int modeId, long cookie, String s, Object o) {
        // 按 flags 查找已注册的处理器。
        ServiceHandler h = handlers.get(flags);
        // An unknown id throws a RuntimeException whose message is formatted with that id.
        if (h == null) throw new RuntimeException(String.format((String) StringDecoder.decode(16777217, 0, 0L,
                decrypt_string.decrypt(new int[]{}),
                new byte[]{}),
                Integer.valueOf(flags)));

        try {
            return h.handle(flags, modeId, cookie, s, o);
        } catch (Throwable e) {
            // Any Throwable from the handler, checked or not, is wrapped in a new
            // RuntimeException, so callers see only unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    public static Object dispatch(int flags, int modeId, long cookie, String s, Object o) {

        return StringDecoder.decode(flags, modeId, cookie, s, o);
    }

    public static void register(int pathId, ServiceHandler impl) {
        ServiceHandler exist = handlers.get(pathId);
        // Binding an id twice throws and leaves the first handler in place. The message is
        // formatted with the existing handler's toString.
        if (exist != null) throw new RuntimeException(String.format((String) StringDecoder.decode(16777217, 0, 0L,
                decrypt_string.decrypt(new int[]{}),
                new byte[]{}),
                exist.toString()));
        handlers.put(pathId, impl);
    }

}
