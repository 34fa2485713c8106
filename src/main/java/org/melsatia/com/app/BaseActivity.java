/*
 * Abstract base activity that, in onCreate, passes itself to _add_activity and styles the status
 * bar according to type, and that clears Glide's memory cache on each pause. Touches are screened
 * before dispatch so that, when key_type is 0, tapping outside a focused EditText hides the
 * keyboard. Receivers added through addReceivers are keyed by action name and unregistered by both
 * finish and onDestroy.
 */
package org.melsatia.com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.melsatia.kotlin.base.BaseContextKt;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.melsatia.com.R;
import org.melsatia.com.utils.tedpermission.PermissionListener;
import org.melsatia.com.utils.tedpermission.TedPermission;
import org.melsatia.com.utils.toast.CcViewInject;

public abstract class BaseActivity extends AutoLayoutActivity {
    protected TextView title_text;
    protected ImageView title_back,title_right_img;
    protected TextView title_cancel,title_right;
    protected RelativeLayout title_rel;
    /**
     * Read only once, in onCreate through initStatusBar, so a subclass must set it before calling
     * super.onCreate; values other than 0 and 1 leave the status bar untouched.
     */
    protected int type = 0;// 0，白色背景。1，蓝色背景
    protected Context baseContext;
    protected int key_type = 0;// 0，收回键盘。1，不收回键盘


    /**
     * Maps an action name to its receiver; the name is also the only action in that receiver's
     * filter, so each name holds one receiver.
     */
    public Map<String, BroadcastReceiver> broadcastReceiverMap = new HashMap<>();

    public Handler handler;
    {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // normally the main thread.
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.baseContext = this;
        BaseContextKt.getHzkj_stack(this)._add_activity(this);
        initStatusBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so in-memory images are dropped each time the activity leaves the
        // foreground.
        Glide.get(this).clearMemory();
    }

    @Override
    public void finish() {
        // Receivers are unregistered through finish() and again in onDestroy.
        clearReceiver();
        super.finish();
    }

    protected void initStatusBar() {
        if (type == 0) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        } else if (type == 1) {
            ImmersionBar.with(this).statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .statusBarColor("#15a2d1")
                    .init();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (key_type == 0) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    hideSoftInput(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only for a focused EditText touched outside its window bounds, using strict
     * comparisons. Example: a field at (100, 200) sized 300x80 spans x 100..400 and y 200..280, so
     * a touch at (50, 250) gives true, one at (150, 250) gives false, and one at exactly x = 100
     * counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                    showSoftInput(BaseActivity.this);
                }
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 收回软键盘
     *
     * @param token
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     *
     * @param context
     */
    public void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused view without flipping its current state.
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 初始化默认标题栏
     */
    protected void initTitle() {
        // Call after setContentView with a layout that holds these ids; if title_rel, left_text or
        // title_back is missing, the next call on it throws a NullPointerException.
        title_rel = (RelativeLayout) findViewById(R.id.title_rel);
        title_rel.setVisibility(View.VISIBLE);

        title_text = (TextView) findViewById(R.id.title_text);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_cancel = (TextView) findViewById(R.id.left_text);
        title_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_right_img = (ImageView) findViewById(R.id.title_right);
        title_right = (TextView) findViewById(R.id.right_text);
    }

    /**
     * add receiver
     *
     * @param receiverName
     * @param receiver
     */
    public void addReceivers(String receiverName, BroadcastReceiver receiver) {
        // A second call with a name already in the map is ignored, so the new receiver is neither
        // registered nor stored.
        if (!broadcastReceiverMap.containsKey(receiverName)) {
            registerReceiver(receiver, new IntentFilter(receiverName));
            broadcastReceiverMap.put(receiverName, receiver);
        }
    }

    /**
     * clear receiver
     */
    public void clearReceiver() {
        Set<String> keySets = broadcastReceiverMap.keySet();
        for (String receiverName : keySets) {
            BroadcastReceiver receiver = broadcastReceiverMap.get(receiverName);
            if (receiver != null) {
                try {
                    // Failures, such as a receiver that is already unregistered, are swallowed so
                    // the remaining entries are still processed.
                    unregisterReceiver(receiver);
                } catch (Exception e) {
                }

            }
        }
        // Emptying the map makes the later call from onDestroy a no-op and lets the same names be
        // added again.
        broadcastReceiverMap.clear();
    }

    /**
     * 弹出提示框
     */
    protected void showToast(String str) {
        CcViewInject.toast(str);
    }

    public void showSafeToast(final String str){
        // Posting through handler runs the toast on the handler's thread, so this method can be
        // called from background threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(str);
            }
        });
    }

    /**
     * 检查权限
     *
     * @param listener
     * @param denyMsg
     */
    protected void checkPermission(PermissionListener listener, String denyMsg, String... permissions) {
        new TedPermission(baseContext)
                .setPermissionListener(listener)
                .setDeniedMessage(denyMsg)
                .setPermissions(permissions)
                .check();
    }

    @Override
    protected void onDestroy() {
        // Covers activities destroyed without finish; ImmersionBar is released after the
        // superclass teardown.
        clearReceiver();
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

}
