package yaq;

/**
 * Stand-in for the code protector's native runtime (yaq.gdtadv) that ran the protected method bodies
 * of the second ad SDK; those bodies are not part of the project. It runs nothing: each variant gives
 * the default of its return type (nothing, false, 0, 0L, null), whatever index and arguments it gets.
 */
public final class gdtadv {

    private gdtadv() {
    }

    public static void getVresult(int id, int isStatic, Object... args) {
    }

    public static boolean getZresult(int id, int isStatic, Object... args) {
        return false;
    }

    public static int getIresult(int id, int isStatic, Object... args) {
        return 0;
    }

    public static long getJresult(int id, int isStatic, Object... args) {
        return 0L;
    }

    public static Object getobjresult(int id, int isStatic, Object... args) {
        return null;
    }
}
