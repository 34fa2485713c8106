package qqkj.qqkj_library.view.fragment;

/**
 * Fragment helper (only its factory is used by the app).
 */
public class FragmentUtil {
    private static FragmentUtil ins;

    public static synchronized FragmentUtil getIns() {
        if (ins == null) {
            ins = new FragmentUtil();
        }
        return ins;
    }
}
