package qqkj.qqkj_library.app.storage;

/**
 * Storage helper (only its factory is used by the app).
 */
public class StorageUtil {
    private static StorageUtil ins;

    public static synchronized StorageUtil getIns() {
        if (ins == null) {
            ins = new StorageUtil();
        }
        return ins;
    }
}
