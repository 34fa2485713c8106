/*
 * Abstract fragment that loads a list over HTTP and shows it in a ListView, RecyclerView or
 * GridView inside a LoadFrameLayout with pull-to-refresh. initView copies the overridable getters
 * into fields, inflates the list layout, wires the refresh listener and attaches the subclass
 * adapter. getData then starts the first load through getThreadType. getThreadType adjusts page or
 * lastId for the action (0 update, 1 refresh, 2 load more), stores the action in httpHandler and
 * issues a GET. The handler parses the body into list and routes the outcome through updateList,
 * refreshList or loadMoreList, whose hooks change the adapter and choose between the content and
 * empty views from mData.
 */
package org.melsatia.com.app;

import android.annotation.SuppressLint;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.org.util.http.HttpHandler;
import com.melsatia.org.util.http.HttpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.melsatia.com.R;
import org.melsatia.com.utils.http.StringUtils;
import org.melsatia.com.utils.refresh.LoadFrameLayout;
import org.melsatia.com.utils.refresh.SuperAdapter;

/**
 * 简述：通用的列表父类,请将list中的显示结果赋值给mdata
 */
public abstract class BaseListFragment<T> extends BaseNewFragment {

    /**
     * Layout handed to BaseNewFragment, which inflates it once in onCreateView; it must contain
     * R.id.loadFrameLayout, because initListView uses that view without a null check.
     */
    public BaseListFragment(int resId) {
        super(resId);
    }

    /**
     * Subclasses that pass no layout get view_list.
     */
    public BaseListFragment() {
        this(R.layout.view_list);
    }

    /**
     * Maps each list kind to the refresh layout that initListView puts into the LoadFrameLayout
     * when getContentViewLayoutId returns 0.
     */
    public enum ListType {
        ListView(R.layout.layout_refresh), RecylerView(R.layout.layout_refresh_recyclerview),
        GridView(R.layout.layout_refresh_gridview);

        public int contentId;

        ListType(int contentId) {
            this.contentId = contentId;
        }
    }

    /**
     * NO_PAGE leaves page and lastId alone. BY_PAGE resets page on update or refresh, increments
     * it on load more and rolls it back on failure. In this class BY_LAST_ID only resets lastId to
     * "0" on update or refresh.
     */
    public enum PageType {
        NO_PAGE, BY_PAGE, BY_LAST_ID
    }

    /**
     * 是否是用于测试
     */
    protected boolean isTest = false;

    /**
     * 最后一条数据时的id
     */
    protected String lastId = "0";

    /**
     * 请求的页数
     */
    protected int page = 1;

    /**
     * 上次加载的页数
     */
    protected int oldPage = 1;

    /**
     * 请求的数量
     */
    protected int pageSize = 30;

    /**
     * 当没有数据时是否显示统一的提示图片
     */
    protected boolean isShowImageNone = true;

    /**
     * 失败时发送的错误
     */
    protected boolean isShowErrorMsg = true;

    /**
     * 没有数据时进行数据更新时是否提示
     */
    protected boolean isShowNoDataMsg1 = false;

    /**
     * 没有数据时进行刷新时是否提示
     */
    protected boolean isShowNoDataMsg2 = true;

    /**
     * 没有数据时进行加载更多时是否提示
     */
    protected boolean isShowNoDataMsg3 = true;

    /**
     * 是否显示头部
     */
    protected boolean isShowTitle = false;


    /**
     * list类型
     */
    protected ListType listType = ListType.RecylerView;

    /**
     * 分页类型
     */
    protected PageType pageType = PageType.NO_PAGE;

    /**
     * 请求的URL
     */
    protected String url = "";

    /**
     * 结果数据
     */
    protected ArrayList<T> mData = new ArrayList<T>();

    /**
     * 缓存从json解析之后的数据
     */
    protected ArrayList<T> list = new ArrayList<T>();

    /**
     * 布局ID
     */
    protected int contentViewLayoutId = 0;
    /**
     * 是否是本地http
     */
    protected boolean localHttp = false;

    /**
     * 是否自动加载
     */
    protected boolean isAutoLoad = true;


    /**
     * 更新数据时的提示内容
     */
    private String noDataForUpdate = "暂无内容";

    /**
     * 刷新数据时的提示内容
     */
    private String noDataForRefresh = "已经是最新...";


    /**
     * 加载更多数据时的提示内容
     */
    private String noDataForLoadMore = "已经到最后...";

    /**
     * Content view of the LoadFrameLayout after setContentView; viewList is looked up inside it,
     * so it must hold R.id.listView for an adapter to be attached.
     */
    protected View contentView;

    /**
     * 列表
     */
    protected View viewList;

    /**
     * 下拉刷新
     */
    protected RefreshLayout refreshLayout;

    /**
     * 空视图的下拉刷新
     */
    protected RefreshLayout refreshLayoutEmpty;

    /**
     * 适配器
     */
    protected SuperAdapter<T> adapter;

    /**
     * 无界面管理
     */
    protected LoadFrameLayout loadFrameLayout;

    /**
     * 无数据时的显示界面
     */
    protected View emptyView;

    /**
     * 无数据时的显示图片
     */
    protected ImageView emptyImageView;

    /**
     * 无数据时的显示文字
     */
    protected TextView emptyTextView;

    //顶部
    protected RelativeLayout default_top;

    /**
     * Looked up in initTop from R.id.viewStubTop and never inflated by this class; it is null when
     * the layout lacks that id.
     */
    protected ViewStub viewStubTop;

    //底部
    protected LinearLayout default_bottom, default_bottom2;

    /**
     * Found under R.id.ViewStub in initBottom; default_bottom2 is declared alongside but never
     * assigned in this class.
     */
    protected ViewStub viewStubBottom;

    /**
     * 用于区分首次打开
     */
    boolean isFirst = true;

    /**
     * Called once by BaseNewFragment.initPrepare, just before onFirstUserVisible, so the views,
     * listener and adapter exist before the first load starts.
     */
    @Override
    protected void firstInitViews(View view) {
        initView();
    }

    /**
     * Runs after firstInitViews, so getData finds refreshLayout and adapter already set.
     */
    @Override
    protected void onFirstUserVisible() {
        getData();
    }

    /**
     * 初始化默认参数
     */
    protected void initDefaultParams() {
        //是否测试
        isTest = getTest();
        //初始化参数page
        page = getPage();
        //初始化其pageSize
        pageSize = getPageSize();
        //是否显示空图片
        isShowImageNone = getShowImageNone();
        //初始化是否显示头部
        isShowTitle = getShowTitle();
        //分页方式
        pageType = getPageType();
        //列表类型
        listType = getListType();
        //是否显示错误信息
        isShowErrorMsg = getShowErrorMsg();
        //更新时没有数据时是否显示
        isShowNoDataMsg1 = getShowNoDataMsg1();
        //刷新时没有数据时是否显示
        isShowNoDataMsg2 = getShowNoDataMsg2();
        //加载更多
        isShowNoDataMsg3 = getShowNoDataMsg3();
        //初始化contentViewLayoutId
        contentViewLayoutId = getContentViewLayoutId();
    }

    /**
     * Called from initView only when getShowTitle returned true; initTitle then requires the title
     * views to be in the layout.
     */
    protected void initHead() {
        //设置标题
        initTitle();
    }

    /**
     * 获取LayoutManager
     *
     * @return
     */
    public RecyclerView.LayoutManager getLayoutManager(){
        // Used only when viewList is a RecyclerView, and only once while initView attaches the
        // adapter; subclasses can override it to supply a different manager.
        return new LinearLayoutManager(baseContext);
    }

    /**
     * Must run after initDefaultParams, because it reads contentViewLayoutId, listType and
     * isShowImageNone.
     */
    protected void initListView() {
        //加载无数据界面
        loadFrameLayout = view.findViewById(R.id.loadFrameLayout);
        //获取ListView的布局
        if (contentViewLayoutId == 0) {
            // A layout from getContentViewLayoutId takes precedence; otherwise the ListType
            // default is used, e.g. RecylerView selects layout_refresh_recyclerview.
            contentViewLayoutId = listType.contentId;
        }
        //设置ListView的布局
        if (contentViewLayoutId != 0) {
            loadFrameLayout.setContentView(contentViewLayoutId);
        }
        //获取发放内容界面
        contentView = loadFrameLayout.contentView;
        //获取刷新View
        refreshLayout = loadFrameLayout.findViewById(R.id.refreshLayout);
        // A content layout without R.id.refreshLayout gets no list: the else branch shows the
        // empty view, viewList stays null, and initView attaches no adapter.
        if (refreshLayout != null) {
            //初始化设置
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            // Both gestures start disabled and are turned on later by setListViewStart or
            // setListViewBoth; load more is allowed even when the items do not fill the screen.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            //查找列表View
            viewList = contentView.findViewById(R.id.listView);
            //初始化当没有内容时的界面
            if (isShowImageNone) {
                // With isShowImageNone false the empty view is not initialized, so
                // refreshLayoutEmpty stays null and the later code skips it through its null
                // checks.
                initEmpty();
            }
            //初始化下拉刷新上拉加载
            initRefreshHeadAndFooter();
        } else {
            initEmpty();
            loadFrameLayout.showEmptyView();
        }
    }

    /**
     * 初始化emptyView
     */
    protected void initEmpty() {
        //获取内容视图
        emptyView = loadFrameLayout.emptyView;
        //获取提示内容
        emptyTextView = loadFrameLayout.emptyView.findViewById(R.id.text);
        //获取提示图片
        emptyImageView = loadFrameLayout.emptyView.findViewById(R.id.image);
        //获取刷新试图
        refreshLayoutEmpty = loadFrameLayout.emptyView.findViewById(R.id.refreshLayoutEmpty);
        //初始化设置
        refreshLayoutEmpty.setEnableRefresh(false);
        // As with refreshLayout, both gestures start off; setListViewStart later enables
        // pull-to-refresh here too, so an empty list can still be reloaded by pulling.
        refreshLayoutEmpty.setEnableLoadMore(false);
        refreshLayoutEmpty.setEnableLoadMoreWhenContentNotFull(true);
    }

    /**
     * 初始化
     */
    public void initView() {
        //初始化默认参数
        initDefaultParams();
        //初始化头部
        if (isShowTitle) {
            initHead();
        }
        //初始化置顶显示界面
        initTop();
        //初始化置底显示界面
        initBottom();
        //初始化顶层悬浮界面
        initCoverBottom();
        //初始化ListView
        initListView();
        //设置监听
        if (isAutoLoad()) {
            // With auto load, pull-to-refresh on both the list and the empty view reloads from the
            // server as action 1, or calls getLocalThreadType when isLocalHttp is true. Without
            // auto load no listener is set here, and getData calls getThreadType(0) directly.
            setListViewStart(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    if (!isLocalHttp()) {
                        // The very first action-1 call is turned into an update (action 0) inside
                        // getThreadType.
                        getThreadType(1);
                    } else {
                        getLocalThreadType(0, true);
                    }
                }
            });
        }
        //为适配器赋值
        adapter = getListAdapter();
        //初始化其他View
        initOtherView();
        //将适配器加到列表中
        if ((adapter != null) && (viewList != null)) {
            // The adapter is attached after initOtherView, and only to the three supported view
            // kinds; any other viewList type keeps no adapter. A null adapter also makes
            // getThreadType finish without sending a request.
            if (viewList instanceof android.widget.ListView) {
                ((android.widget.ListView) viewList).setAdapter(adapter);
            } else if (viewList instanceof RecyclerView) {
                ((RecyclerView) viewList).setLayoutManager(getLayoutManager());
                ((RecyclerView) viewList).setAdapter(adapter);
            } else if (viewList instanceof GridView) {
                ((GridView) viewList).setAdapter(adapter);
            }
        }
    }

    /**
     * 初始化Head和Foot，简称于下拉刷新框架结合
     */
    protected void initRefreshHeadAndFooter() {
    }

    /**
     * 为Adapter赋值,一定要重写！
     *
     * @return
     */
    protected abstract SuperAdapter getListAdapter();

    /**
     * 初始化除ListView部分的其他View
     */
    protected abstract void initOtherView();

    /**
     * 初始化置顶显示界面
     */
    protected void initTop() {
        default_top = view.findViewById(R.id.default_top);
        viewStubTop = view.findViewById(R.id.viewStubTop);
    }

    /**
     * 初始化置底显示界面
     */
    protected void initBottom() {
        // Either lookup can return null when the layout lacks the id; this class does not
        // dereference these fields.
        default_bottom = view.findViewById(R.id.default_bottom);
        viewStubBottom = view.findViewById(R.id.ViewStub);
    }

    /**
     * 初始化顶层悬浮界面
     */
    protected void initCoverBottom() {
    }

    /**
     * 设置刷新
     *
     * @param onRefreshListener
     */
    protected void setListViewStart(OnRefreshListener onRefreshListener) {
        // A null listener leaves both layouts as initListView set them. Each layout is configured
        // only if it was found, and load more stays off on both.
        if (onRefreshListener != null) {
            if (refreshLayout != null) {
                //允许下拉刷新
                refreshLayout.setEnableRefresh(true);
                //设置不允许上拉加载更多
                refreshLayout.setEnableLoadMore(false);
                //监听刷新事件
                refreshLayout.setOnRefreshListener(onRefreshListener);
            }
            //空视图同样设置下拉刷新
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(onRefreshListener);
            }
        }
    }

    /**
     * 设置下拉刷新和上拉加载
     *
     * @param onRefreshListener
     */
    protected void setListViewBoth(OnRefreshLoadMoreListener onRefreshListener) {
        // Only the list layout gets load more. The empty view forwards just pull-to-refresh to the
        // same listener's onRefresh, so it never offers load more.
        if (onRefreshListener != null) {
            if (refreshLayout != null) {
                //允许下拉刷新
                refreshLayout.setEnableRefresh(true);
                //允许上拉加载更多
                refreshLayout.setEnableLoadMore(true);
                //监听刷新事件
                refreshLayout.setOnRefreshLoadMoreListener(onRefreshListener);
            }
            //空视图只设置下拉刷新
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        onRefreshListener.onRefresh(refreshLayout);
                    }
                });
            }
        }
    }


    /**
     * 获取实体类Class
     *
     * @return
     */
    protected abstract Class getObjClz();

    /**
     * 获取解析列表数据时使用的参数
     *
     * @return
     */
    protected abstract String[] getListParams();

    /**
     * 设置是否是测试
     *
     * @return
     */
    public boolean getTest() {
        return false;
    }

    /**
     * listType
     *
     * @return
     */
    public ListType getListType() {
        // The listType field also defaults to RecylerView, but initDefaultParams overwrites it
        // with this value.
        return ListType.RecylerView;
    }

    /**
     * 设置分页方式，默认为按页分页
     *
     * @return
     */
    public PageType getPageType() {
        // Replaces the field default NO_PAGE once initDefaultParams runs, so paging by page number
        // is the effective default.
        return PageType.BY_PAGE;
    }

    /**
     * 初始化page
     *
     * @return
     */
    public int getPage() {
        // Also called by getThreadType on every update and refresh, so the returned value is the
        // page a reset goes back to.
        return 1;
    }

    /**
     * 初始化每页请求数量PageSize
     *
     * @return
     */
    public int getPageSize() {
        // Only copied into pageSize; the request is just getUrl(), so the URL has to carry the
        // size if the server needs it.
        return 30;
    }

    /**
     * 当加载不到数据时是否显示统一的提示图片，默认为true
     *
     * @return
     */
    public boolean getShowImageNone() {
        return true;
    }

    /**
     * 失败时是否显示错误信息，默认为true
     *
     * @return
     */
    public boolean getShowErrorMsg() {
        return true;
    }

    /**
     * 更新时没有数据是否提示，默认为false
     *
     * @return
     */
    public boolean getShowNoDataMsg1() {
        return false;
    }

    /**
     * 刷新时没有数据是否提示，默认为true
     *
     * @return
     */
    public boolean getShowNoDataMsg2() {
        return true;
    }

    /**
     * 加载更多时没有数据是否提示，默认为true
     *
     * @return
     */
    public boolean getShowNoDataMsg3() {
        return true;
    }

    /**
     * 是否显示头部
     *
     * @return
     */
    public abstract boolean getShowTitle();

    /**
     * 初始化contentViewLayoutId
     *
     * @return
     */
    public int getContentViewLayoutId() {
        // 0 means the layout of listType is used; any other value is set as the LoadFrameLayout
        // content instead.
        return 0;
    }

    /**
     * 获取要请求的URL
     *
     * @return
     */
    public abstract String getUrl();

    /**
     * 测试
     */
    public void test() {

    }

    /**
     * 是否是本地http返回
     *
     * @return
     */
    public boolean isLocalHttp() {
        // Returns the localHttp field, false by default. When true, getData and the refresh
        // listener call getLocalThreadType instead of sending an HTTP request.
        return localHttp;
    }

    /**
     * 是否自动加载
     *
     * @return
     */
    public boolean isAutoLoad() {
        // Decides in initView whether the refresh listener is wired, and in getData whether the
        // first load goes through autoRefresh.
        return isAutoLoad;
    }

    /**
     * 从本地加载信息
     */
    public void getLocalThreadType(int action, boolean flag) {
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void registerReceivers() {
    }

    /**
     * Both visibility hooks are no-ops, so showing or hiding the fragment after the first time
     * does not reload the list.
     */
    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }


    /**
     * 加载数据
     */
    public void getData() {
        // With auto load and pull-to-refresh enabled, autoRefresh plays the refresh animation and
        // fires the listener from initView, which calls getThreadType(1). Otherwise
        // getThreadType(0) loads without the gesture.
        if (!isLocalHttp()) {
            if (isAutoLoad() && (refreshLayout != null) && refreshLayout.isEnableRefresh()) {
                refreshLayout.autoRefresh();
            } else {
                getThreadType(0);
            }
        } else {
            getLocalThreadType(0, true);
        }
    }

    /**
     * 从服务器加载信息
     *
     * @param action 0:更新 1:刷新 2:加载更多
     */
    public void getThreadType(int action) {
        // Test mode sends no request: test() runs instead, and the refresh and load-more
        // animations on both layouts close after 300 ms.
        if (isTest) {
            test();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(300);
                refreshLayout.finishLoadmore(300);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.finishRefresh(300);
                refreshLayoutEmpty.finishLoadmore(300);
            }
        } else {
            // Example: on first display getData's autoRefresh leads to getThreadType(1); because
            // isFirst and isAutoLoad are both true, the action becomes 0. An empty first result
            // therefore uses the update toast flag, off by default, rather than the refresh one.
            // isFirst is cleared on the first non-test call, whatever the action.
            if (isFirst && isAutoLoad && (action == 1)) {
                action = 0;
            }
            isFirst = false;
            url = getUrl();
            // With no URL or no adapter, the animations close and either the empty view with its
            // text hidden or the content view is shown; no request is sent.
            if (!StringUtils.checkNotEmpty(url) || (adapter == null)) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(300);
                    refreshLayout.finishLoadmore(300);
                }
                if (refreshLayoutEmpty != null) {
                    refreshLayoutEmpty.finishRefresh(300);
                    refreshLayoutEmpty.finishLoadmore(300);
                }
                if (isShowImageNone) {
                    loadFrameLayout.showEmptyView();
                    if (emptyTextView != null) {
                        emptyTextView.setVisibility(View.GONE);
                    }
                } else {
                    loadFrameLayout.showContentView();
                }
                return;
            }
            // Example with BY_PAGE and getPage() returning 1: update or refresh sets page and
            // oldPage to 1. A load more after page 3 succeeded sets page to 4, and finalMessage
            // puts it back to 3 if that request fails.
            switch (action) {
                case 0:
                case 1:
                    if (pageType == PageType.BY_PAGE) {
                        page = getPage();
                        oldPage = page;
                    } else if (pageType == PageType.BY_LAST_ID) {
                        lastId = "0";
                    }
                    break;
                case 2:
                    if (pageType == PageType.BY_PAGE) {
                        page++;
                    }
                    break;
            }
            // list is emptied before the request; dealMessage replaces it with the parsed
            // response.
            list.clear();
            httpHandler.setIsShowError(isShowErrorMsg);
            // The action travels in the handler's arg1, so the callbacks know whether the result
            // is an update, a refresh or a load more.
            httpHandler.setArg1(action);
            // getUrl is called again after page or lastId was changed above, so a URL built from
            // those fields uses the new values.
            new HttpUtils().setUrl(getUrl()).get(httpHandler);
        }
    }

    /**
     * One handler instance is kept for the fragment's lifetime. hasError reports status 2 and
     * dealMessage status 0 or 1 to the list method for the stored action, while finalMessage
     * settles page and closes the animations.
     */
    @SuppressLint("HandlerLeak")
    HttpHandler httpHandler = new HttpHandler() {
        @Override
        public void hasError() {
            // An action outside 0 to 2 gets no error handling here.
            switch (getArg1()) {
                case 0:
                    updateList(2);
                    break;
                case 1:
                    refreshList(2);
                    break;
                case 2:
                    loadMoreList(2);
            }
        }

        @Override
        public void dealMessage(Message message) {
            // Parses the response body into list using getObjClz and getListParams; an empty
            // result counts as no data (state 1), anything else as data (state 0).
            list = getObjectList(getResult().obj.toString(), getObjClz(), getListParams());
            int state = (list.size() > 0) ? 0 : 1;
            // Any action other than 1 or 2 is handled as an update.
            switch (getArg1()) {
                case 1:
                    refreshList(state);
                    break;
                case 2:
                    loadMoreList(state);
                    break;
                default:
                    updateList(state);
                    break;
            }
        }

        @Override
        public void finalMessage(Message message) {
            super.finalMessage(message);
            // Only BY_PAGE tracks pages: success commits page into oldPage and failure rolls page
            // back, so a failed load more asks for the same page next time.
            if (!getSuccess()) {
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
            } else {
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page;
                }
            }
            // Update closes only the refresh animation. Refresh has no break, so it also closes
            // the list's load-more animation, and load more closes only that one.
            switch (getArg1()) {
                case 0:
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(300);
                    }
                    if (refreshLayoutEmpty != null) {
                        refreshLayoutEmpty.finishRefresh(300);
                    }
                    break;
                case 1:
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(300);
                    }
                    if (refreshLayoutEmpty != null) {
                        refreshLayoutEmpty.finishRefresh(300);
                    }
                case 2:
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadmore(300);
                    }
                    break;
            }
        }
    };

    /**
     * 更新数据
     *
     * @param status 0:有数据 1:无数据 2:出错
     */
    protected void updateList(int status) {
        // Status 0, 1 and 2 go to the has-data, no-data and error hooks with action 0; after that,
        // onNoAllDataEvent or onHasAllDataEvent runs depending on mData.
        switch (status) {
            case 0:
                onHasDataEvent(0);
                break;
            case 1:
                onNoDataEvent(0);
                break;
            case 2:
                onNoDataError(0);
                break;
        }
        // mData is read after the hook, so a subclass that updates mData inside the hook decides
        // which of the two runs. Only its size is read in this class, and the class Javadoc asks
        // subclasses to fill it with the shown items.
        if ((mData.size()) == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * 刷新数据
     *
     * @param status 0:有数据 1:无数据 2:出错
     */
    protected void refreshList(int status) {
        // Same dispatch as updateList, with action 1.
        switch (status) {
            case 0:
                onHasDataEvent(1);
                break;
            case 1:
                onNoDataEvent(1);
                break;
            case 2:
                onNoDataError(1);
                break;
        }
        if ((mData.size()) == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * 加载更多数据
     *
     * @param status 0:有数据 1:无数据 2:出错
     */
    protected void loadMoreList(int status) {
        // Same dispatch as updateList, with action 2.
        switch (status) {
            case 0:
                onHasDataEvent(2);
                break;
            case 1:
                onNoDataEvent(2);
                break;
            case 2:
                onNoDataError(2);
                break;
        }
        if ((mData.size()) == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * 当前有数据的操作
     *
     * @param action
     */
    protected void onHasDataEvent(int action) {
        // A non-empty result switches to the content view before the adapter changes, even if the
        // empty view was showing.
        loadFrameLayout.showContentView();
        switch (action) {
            case 0:
                onHasDataEventForUpdate();
                break;
            case 1:
                onHasDataEventForRefresh();
                break;
            case 2:
                onHasDataEventForLoadMore();
                break;
        }
    }

    /**
     * 当有数据时，更新数据时的处理
     */
    protected void onHasDataEventForUpdate() {
        // Update and refresh replace the adapter contents with this response, while load more
        // appends to them.
        adapter.replaceAll(list);
    }

    /**
     * 当有数据时，刷新数据时的处理
     */
    protected void onHasDataEventForRefresh() {
        adapter.replaceAll(list);
    }

    /**
     * 当有数据时，加载更多数据时的处理
     */
    protected void onHasDataEventForLoadMore() {
        adapter.addAll(list);
    }

    /**
     * mData不为空时的处理
     */
    protected void onHasAllDataEvent() {

    }

    /**
     * 当没有数据时的操作
     *
     * @param action
     */
    protected void onNoDataEvent(int action) {
        switch (action) {
            case 0:
                onNoDataEventForUpdate();
                break;
            case 1:
                onNoDataEventForRefresh();
                break;
            case 2:
                onNoDataEventForLoadMore();
                break;
        }
    }

    /**
     * 当加载不到数据噶，更新数据时的操作的提示内容
     *
     * @return
     */
    public String getNoDataForUpdate() {
        return noDataForUpdate;
    }


    /**
     * 当没有数据时，更新数据时的操作
     */
    protected void onNoDataEventForUpdate() {
        // Clears the adapter but not mData; the empty view is chosen from mData, so it appears
        // only if the subclass has emptied mData too.
        adapter.clear();

        // Controlled by getShowNoDataMsg1, which is false by default, so an empty update shows no
        // toast.
        if (isShowNoDataMsg1) {
            showToast(getNoDataForUpdate());
        }
        //mdata为空时
        if ((mData.size() == 0)) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    /**
     * mData为空时的处理
     */
    protected void onNoAllDataEvent() {

    }

    /**
     * 当加载不到数据噶，刷新数据时的操作的提示内容
     *
     * @return
     */
    public String getNoDataForRefresh() {
        return noDataForRefresh;
    }

    /**
     * 当没有数据时，刷新数据时的操作
     */
    protected void onNoDataEventForRefresh() {
        // Same as the update case, except the toast flag comes from getShowNoDataMsg2 and is on by
        // default.
        adapter.clear();
        if (isShowNoDataMsg2) {
            showToast(getNoDataForRefresh());
        }
        //mdata为空时
        if ((mData.size() == 0)) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    /**
     * 当加载不到数据噶，加载更多时的操作的提示内容
     *
     * @return
     */
    public String getNoDataForLoadMore() {
        return noDataForLoadMore;
    }

    /**
     * 当没有数据时，加载更多时的操作
     */
    protected void onNoDataEventForLoadMore() {
        // An empty load more keeps the current items and view and can only show a toast.
        if (isShowNoDataMsg3) {
            showToast(getNoDataForLoadMore());
        }
    }

    /**
     * 当有错误时的操作
     *
     * @param action
     */
    protected void onNoDataError(int action) {
        switch (action) {
            case 0:
                onNoDataErrorForUpdate();
                break;
            case 1:
                onNoDataErrorForRefresh();
                break;
            case 2:
                onNoDataErrorForLoadMore();
                break;
        }
    }

    /**
     * 当加载有错误时，更新数据时的操作
     */
    protected void onNoDataErrorForUpdate() {
        //mdata为空时
        if ((mData.size() == 0)) {
            // An update error leaves the adapter as it is and changes the view only when mData is
            // empty.
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    /**
     * 当加载有错误时，刷新数据时的操作
     */
    protected void onNoDataErrorForRefresh() {

    }


    /**
     * 当加载有错误时，加载更多时的操作
     */
    protected void onNoDataErrorForLoadMore() {

    }

}
