package qqkj.qqkj_library.app.scheme;

/**
 * Scheme (deep link) helper (only its factory is used by the app).
 */
public class SchemeUtil {
    private static SchemeUtil ins;

    public static synchronized SchemeUtil getIns() {
        if (ins == null) {
            ins = new SchemeUtil();
        }
        return ins;
    }
}
