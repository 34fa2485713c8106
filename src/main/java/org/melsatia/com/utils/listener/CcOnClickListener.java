/*
 * Debounces view clicks. onClick forwards to the subclass's onclick only when more than
 * getClickTimeOut milliseconds have passed since the last accepted click. Otherwise it calls
 * onclickOut, which shows a toast only if showClickOut returned true.
 */
package org.melsatia.com.utils.listener;

import android.view.View;

import org.melsatia.com.utils.toast.CcViewInject;

/*=====================================================================
*类的用途：click事件
=======================================================================*/
public abstract class CcOnClickListener implements View.OnClickListener {
    protected long clickTime = 0;
    protected int clickTimeOut = getClickTimeOut();
    protected boolean isShowClickOut = showClickOut();

    public void onclickOut(View v) {
        if (isShowClickOut) {
            CcViewInject.toast("操作过于频繁...");
        }
    }

    @Override
    public void onClick(View v) {
        // clickTime starts at 0, so the first click passes. A second click exactly clickTimeOut ms
        // later is rejected, because the test is strict.
        if ((System.currentTimeMillis() - clickTime) > clickTimeOut) {
            clickTime = System.currentTimeMillis();
            onclick(v);
        } else {
            onclickOut(v);
        }
    }

    public abstract void onclick(View v);


    public int getClickTimeOut() {
        return 1000;
    }

    /**
     * 是否显示点击超时提示语
     */
    public boolean showClickOut() {
        return false;
    }
}
