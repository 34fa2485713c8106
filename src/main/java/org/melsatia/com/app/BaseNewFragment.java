/*
 * Base fragment for lazy loading: it inflates its layout once, then runs the subclass's one-time
 * setup only after both onActivityCreated and the first visible hint have reached initPrepare.
 * Later visibility hints, and the reshow and hide methods, become onUserVisible and
 * onUserInvisible calls. Bundle arguments are passed to hasBundle, and destruction runs
 * DetoryViewAndThing. It also keeps the attached Context and the title-bar views that initTitle
 * looks up.
 */
package org.melsatia.com.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import org.melsatia.com.R;
import org.melsatia.com.utils.CommonUtil;
import org.melsatia.com.utils.toast.CcViewInject;

public abstract class BaseNewFragment extends Fragment {

    /**
     * title
     */
    protected RelativeLayout title_rel;
    /**
     * 显示标题
     */
    protected TextView title_text;
    /**
     * 后退与取消
     */
    protected ImageView title_back;
    /**
     * 后退与取消
     */
    protected TextView title_cancel;
    /**
     * 右边
     */
    protected TextView title_right;
    /**
     * 实例化FragmentView
     */
    protected View view = null;

    /**
     * 上下文
     */
    protected Context baseContext = null;

    /**
     * 布局id
     */
    protected int resId = R.layout.activity_load;
    /**
     * 屏幕宽高
     */
    protected int screenWidth, screenHeight;

    protected BaseNewFragment() {

    }

    /**
     * Layout inflated by onCreateView; the no-argument constructor keeps activity_load.
     */
    protected BaseNewFragment(@LayoutRes int resId) {
        this.resId = resId;
    }

    /**
     * 用户ID
     */
    private String userId = "0";
    public String getUserId() {
        // Rebuilt from CommonUtil.userInfo on every call, so the "0" default is replaced at the
        // first call; every object in that chain must be non-null at that point.
        userId=""+ CommonUtil.userInfo.msg.obj.id;
        return userId;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses, e.g. BaseListFragment builds its LinearLayoutManager from it.
        this.baseContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasBundle(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first inflated view is cached and returned on every later call instead of being
        // inflated again.
        if (view == null) {
            view = inflater.inflate(resId, container, false);
            AutoUtils.autoSize(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two calls initPrepare needs; the first setUserVisibleHint(true) supplies the
        // other, in either order.
        initPrepare();
    }

    /**
     * Fragment是否已准备好
     */
    protected boolean isPrepared;
    /**
     * These flags let setUserVisibleHint tell the first visible and first invisible hints apart
     * from later ones.
     */
    protected boolean isFirstVisible = true;
    protected boolean isFirstInvisible = true;
    /**
     * Ensures firstInitViews and onFirstUserVisible run at most once per instance.
     */
    private boolean isInitialized;

    /**
     * 初始化
     */
    private synchronized void initPrepare() {
        // The first call only marks readiness and the second initializes. Any later call
        // does nothing.
        if (isPrepared) {
            if (!isInitialized) {
                isInitialized = true;
                firstInitViews(view);
                onFirstUserVisible();
            }
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                // The first visible hint feeds initPrepare instead of onUserVisible; a fragment
                // that never gets a visible hint is never initialized.
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                // The first invisible hint is dropped, so only the second and later ones reach
                // onUserInvisible.
                isFirstInvisible = false;
            } else {
                onUserInvisible();
            }
        }
    }

    public void reshow() {
        // Both methods require isPrepared, so they do nothing until onActivityCreated or the first
        // visible hint has reached initPrepare.
        if (isPrepared && getUserVisibleHint()) {
            onUserVisible();
        }
    }


    public void hide() {
        if (isPrepared && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the platform's onDestroy.
        DetoryViewAndThing();
        super.onDestroy();
    }


    protected void initTitle() {
        // The layout must hold title_rel, left_text and title_back, since they are used without
        // null checks; both back controls finish the host activity.
        title_rel = view.findViewById(R.id.title_rel);
        title_rel.setVisibility(View.VISIBLE);
        title_text = view.findViewById(R.id.title_text);
        title_back = view.findViewById(R.id.title_back);
        title_cancel = view.findViewById(R.id.left_text);
        title_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title_right = view.findViewById(R.id.right_text);

    }

    /**
     * 顯示toast
     *
     * @param content
     */
    protected void showToast(String content) {
        CcViewInject.toast(content);
    }

    /**
     * 初始化Fragment
     */
    protected abstract void firstInitViews(View rootView);

    /**
     * 如果有bundle，代表fragment通过bundle被启动
     *
     * @param bundle
     */
    protected void hasBundle(Bundle bundle) {
    }

    /**
     * 初始化第一可视
     */
    protected abstract void onFirstUserVisible();

    /**
     * 当界面可见时的操作
     */
    protected abstract void onUserVisible();

    /**
     * 当界面不可见时的操作
     */
    protected abstract void onUserInvisible();

    /**
     * 删除时的操作
     */
    protected void DetoryViewAndThing() {
    }

}
