/*
 * Runs a list screen that reads its settings from overridable getters, builds a list inside a
 * LoadFrameLayout with pull-to-refresh, and fills it one HTTP GET at a time. onCreate calls
 * initDefaultDatas, setRootView, initView, getData and registerReceivers in that order.
 * getThreadType sets the paging state, stores an action code in the handler's arg1 and sends the
 * request. httpHandler parses the reply into list and passes a result code to updateList,
 * refreshList or loadMoreList, which call the has-data, no-data or error hooks. The page counters,
 * list, adapter and the two refresh layouts are fields shared by all of these steps.
 */
package org.melsatia.com.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * T is the item type of the adapter; subclasses supply the URL, the adapter, the parse class and
 * the parse params.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    protected boolean isTest = false;
    /**
     * Cursor for BY_LAST_ID paging; an update or refresh resets it to "0".
     */
    protected String lastId = "0";
    /**
     * Page requested next in BY_PAGE mode; load more increments it before the request goes out.
     */
    protected int page = 1;
    /**
     * Last page that loaded; finalMessage copies page into it on success and restores page from it
     * on failure.
     */
    protected int oldPage = 1;
    protected int pageSize = 30;
    protected boolean isShowImageNone = true;
    protected boolean isShowErrorMsg = true;

    /**
     * These three flags turn on the empty-result toast for update, refresh and load more
     * respectively; only the update toast is off by default.
     */
    protected boolean isShowNoDataMsg1 = false;
    protected boolean isShowNoDataMsg2 = true;
    protected boolean isShowNoDataMsg3 = true;

    protected boolean isShowTitle = false;
    /**
     * These field defaults are overwritten in initDefaultParams by getPageType and getListType,
     * which return BY_PAGE and ListView here, so subclasses change them by overriding the getters.
     */
    protected PageType pageType = PageType.NO_PAGE;
    protected ListType listType = ListType.RecylerView;

    protected String url = "";
    /**
     * Checked after each result to choose between onNoAllDataEvent and onHasAllDataEvent; the
     * shown code never adds to it.
     */
    protected ArrayList<T> mData = new ArrayList();
    /**
     * Holds only the items parsed from the latest response; it is cleared before each request and
     * then passed to the adapter.
     */
    protected ArrayList<T> list = new ArrayList();

    protected LoadFrameLayout loadFrameLayout;
    protected RefreshLayout refreshLayout;
    protected RefreshLayout refreshLayoutEmpty;
    protected View viewList;
    protected ImageView emptyImageView;
    protected TextView emptyTextView;
    protected View contentView;
    protected View emptyView;
    protected SuperAdapter<T> adapter;

    /**
     * When this stays 0, initListView falls back to the layout of listType.
     */
    protected int contentViewLayoutId = 0;

    public enum PageType {
        NO_PAGE, BY_PAGE, BY_LAST_ID;
    }

    public enum ListType {
        /**
         * Each constant carries the refresh layout resource that initListView inflates into the
         * LoadFrameLayout.
         */
        ListView(R.layout.layout_refresh), RecylerView(R.layout.layout_refresh_recyclerview), GridView(R.layout.layout_refresh_gridview);

        public int contentId;

        ListType(int contentId) {
            this.contentId = contentId;
        }
    }

    public PageType getPageType() {
        return PageType.BY_PAGE;
    }

    public ListType getListType() {
        return ListType.ListView;
    }

    protected boolean localHttp = false;

    public void test() {
    }

    public boolean isLocalHttp() {
        return localHttp;
    }

    protected boolean isAutoLoad = true;

    public boolean isAutoLoad() {
        return isAutoLoad;
    }

    public boolean getTest() {
        return false;
    }

    /**
     * An empty result makes getThreadType skip the request and show the empty or content view.
     */
    public abstract String getUrl();

    public abstract boolean getShowTitle();

    public boolean getShowErrorMsg() {
        return true;
    }

    public boolean getShowImageNone() {
        return true;
    }

    public boolean getShowNoDataMsg1() {
        return false;
    }

    public boolean getShowNoDataMsg2() {
        return true;
    }

    public boolean getShowNoDataMsg3() {
        return true;
    }

    public int getPage() {
        return 1;
    }

    public int getPageSize() {
        return 30;
    }

    protected LinearLayout default_bottom;
    protected LinearLayout default_bottom2;
    protected RelativeLayout default_top;
    protected ViewStub viewStubBottom;
    protected ViewStub viewStubTop;

    /**
     * Called once in initView; if it returns null, getThreadType never sends a request.
     */
    protected abstract SuperAdapter getListAdapter();

    /**
     * Passed with getObjClz to getObjectList when a response is parsed.
     */
    protected abstract String[] getListParams();

    protected abstract Class getObjClz();

    /**
     * A nonzero id replaces the listType layout as the content of the LoadFrameLayout.
     */
    public int getContentViewLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so BaseActivity sees the value during its own setup.
        type = 1;
        super.onCreate(bundle);
        // Runs before any view exists, so intent extras can be read into fields that the getters
        // in initDefaultParams return.
        initDefaultDatas(getIntent());
        setRootView();
        initView();
        getData();
        registerReceivers();
    }

    /**
     * 在最先就初始化
     */
    public void initDefaultDatas(Intent intent) {
    }

    public void setRootView() {
        setContentView(R.layout.view_list);
    }

    /**
     * Copies every overridable getter into its field; it must run before any view setup, since
     * initListView reads listType, contentViewLayoutId and isShowImageNone.
     */
    protected void initDefaultParams() {
        isTest = getTest();
        page = getPage();
        pageSize = getPageSize();
        isShowImageNone = getShowImageNone();
        isShowTitle = getShowTitle();
        pageType = getPageType();
        listType = getListType();
        isShowErrorMsg = getShowErrorMsg();
        isShowNoDataMsg1 = getShowNoDataMsg1();
        isShowNoDataMsg2 = getShowNoDataMsg2();
        isShowNoDataMsg3 = getShowNoDataMsg3();
        contentViewLayoutId = getContentViewLayoutId();
    }

    protected void initHead() {
        initTitle();
    }


    /**
     * Applied only when the list view turns out to be a RecyclerView; a RecyclerView shows nothing
     * without a layout manager.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(baseContext);
    }

    protected void initListView() {
        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);

        // Example: with contentViewLayoutId 0 and listType RecylerView,
        // layout_refresh_recyclerview is inflated.
        if (contentViewLayoutId == 0) {
            contentViewLayoutId = listType.contentId;
        }
        if (contentViewLayoutId != 0) {
            loadFrameLayout.setContentView(contentViewLayoutId);
        }
        contentView = loadFrameLayout.contentView;

        // Both refresh actions start disabled; setListViewStart or setListViewBoth turns them on
        // later.
        refreshLayout = (RefreshLayout) loadFrameLayout.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            // Lets load more fire even when the items don't fill the screen.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            viewList = (View) contentView.findViewById(R.id.listView);
            if (isShowImageNone) {
                initEmpty();
            }
            initRefreshHeadAndFooter();
        } else {
            initEmpty();
            loadFrameLayout.showEmptyView();
        }
    }

    /**
     * The empty view must contain the ids text, image and refreshLayoutEmpty; refreshLayoutEmpty
     * is used below without a null check.
     */
    protected void initEmpty() {
        emptyView = loadFrameLayout.emptyView;
        emptyTextView = (TextView) loadFrameLayout.emptyView.findViewById(R.id.text);
        emptyImageView = (ImageView) loadFrameLayout.emptyView.findViewById(R.id.image);
        refreshLayoutEmpty = (RefreshLayout) loadFrameLayout.emptyView.findViewById(R.id.refreshLayoutEmpty);

        refreshLayoutEmpty.setEnableRefresh(false);
        refreshLayoutEmpty.setEnableLoadMore(false);
    }

    protected void initRefreshHeadAndFooter() {
    }

    /**
     * Builds the screen in a fixed order: params, optional title, top, bottom, cover, list,
     * refresh listener, adapter.
     */
    public void initView() {
        initDefaultParams();
        if (isShowTitle) {
            initHead();
        }
        initTop();
        initBottom();
        initCoverBottom();
        initListView();

        // With auto-load on, pull-to-refresh calls getThreadType(1), or getLocalThreadType(0,
        // true) in local mode.
        if (isAutoLoad()) {
            setListViewStart(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    if (!isLocalHttp()) {
                        getThreadType(1);
                    } else {
                        getLocalThreadType(0, true);
                    }
                }
            });
        }

        // initOtherView runs after the adapter is created and before it is bound, so it can
        // configure the adapter or other views first.
        adapter = getListAdapter();
        initOtherView();

        // The adapter is bound according to the actual class of the view found by id listView; any
        // other view type gets no adapter.
        if (adapter != null && viewList != null) {
            if (viewList instanceof ListView) {
                ((ListView) viewList).setAdapter(adapter);
            } else if (viewList instanceof RecyclerView) {
                ((RecyclerView) viewList).setLayoutManager(getLayoutManager());
                ((RecyclerView) viewList).setAdapter(adapter);
            } else if (viewList instanceof GridView) {
                ((GridView) viewList).setAdapter(adapter);
            }
        }
    }

    protected abstract void initOtherView();

    /**
     * Enables only pull-to-refresh, on the list and on the empty view alike, so the user can retry
     * from an empty screen.
     */
    protected void setListViewStart(OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setOnRefreshListener(onRefreshListener);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(onRefreshListener);
            }
        }
    }

    /**
     * The list gets refresh and load more; the empty view gets only refresh, through a wrapper
     * that forwards onRefresh to the same listener.
     */
    protected void setListViewBoth(OnRefreshLoadMoreListener onRefreshListener) {
        if (onRefreshListener != null) {
            if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setOnRefreshLoadMoreListener(onRefreshListener);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        onRefreshListener.onRefresh(refreshlayout);
                    }
                });
            }
        }
    }

    // arg1: 0 = update, 1 = refresh, 2 = load more
    @SuppressLint("HandlerLeak")//lint警告：可能会造成内存泄露的Handler类
    protected HttpHandler httpHandler = new HttpHandler() {
        // A failed request passes result code 2 to the handler that matches the action in arg1.
        @Override
        public void hasError() {
            switch (getArg1()) {
                case 0:
                    updateList(2);
                    break;
                case 1:
                    refreshList(2);
                    break;
                case 2:
                    loadMoreList(2);
                    break;
            }
        }

        @Override
        public void dealMessage(Message msg) {
            // Parses the response object's string form using the class and params from the
            // subclass and replaces list with the result.
            list = getObjectList(getResult().obj.toString(), getObjClz(), getListParams());
            // An empty parse counts as no data (1) rather than an error.
            int error = list.size() > 0 ? 0 : 1;
            switch (getArg1()) {
                case 1:
                    refreshList(error);
                    break;
                case 2:
                    loadMoreList(error);
                    break;
                // Action 0, and any value other than 1 or 2, takes the update path.
                default:
                    updateList(error);
                    break;
            }
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            // Keeps BY_PAGE state consistent: e.g. page 3 loaded, load more raises page to 4; if
            // that fails, page goes back to 3 so the next load more asks for 4 again.
            if (getSuccess()) {
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page;
                }
            } else {
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
            }
            // Stops the refresh or load-more animation 300 ms later, whichever action ran.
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

    public void registerReceivers() {
    }

    public void getLocalThreadType(int action, boolean first) {
    }

    /**
     * In remote mode with auto-load and refresh enabled, autoRefresh plays the pull animation and
     * fires the listener; otherwise the update request is sent directly.
     */
    public void getData() {
        if (!isLocalHttp()) {
            if (isAutoLoad() && refreshLayout != null && (refreshLayout.isEnableRefresh())) {
                refreshLayout.autoRefresh();
            } else {
                getThreadType(0);
            }
        } else {
            getLocalThreadType(0, true);
        }
    }

    /**
     * True until the first call to getThreadType.
     */
    boolean isFirst = true;

    /**
     * action is 0 for update, 1 for refresh, 2 for load more; in test mode test() runs and the
     * refresh animations stop instead.
     */
    public void getThreadType(int action) {
        if (!isTest) {
            // The first refresh fired by autoRefresh in getData is treated as an update, so the
            // first result goes through updateList.
            if (isFirst && isAutoLoad && action == 1) {
                action = 0;
            }
            isFirst = false;

            url = getUrl();
            // With no URL or no adapter nothing is fetched; the animations stop and the empty view
            // (or content view) is shown.
            if (!StringUtils.checkNotEmpty(url) || adapter == null) {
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
                } else {
                    loadFrameLayout.showContentView();
                }
                return;
            }
            // Update and refresh reset paging to the start: BY_PAGE sets both page and oldPage to
            // getPage(), BY_LAST_ID sets lastId to "0".
            switch (action) {
                case 0: {
                    if (pageType == PageType.BY_PAGE) {
                        oldPage = page = getPage();
                    } else if (pageType == PageType.BY_LAST_ID) {
                        lastId = "0";
                    }
                    break;
                }
                case 1: {
                    if (pageType == PageType.BY_PAGE) {
                        oldPage = page = getPage();
                    } else if (pageType == PageType.BY_LAST_ID) {
                        lastId = "0";
                    }
                    break;
                }
                // Example: page 2 becomes 3 before the request; finalMessage keeps or restores it
                // depending on success.
                case 2:
                    if (pageType == PageType.BY_PAGE) {
                        page++;
                    } else if (pageType == PageType.BY_LAST_ID) {
                    }
                    break;
            }

            // Cleared so that a failed request leaves no items from the previous page in list.
            list.clear();
            httpHandler.setIsShowError(isShowErrorMsg);
            // The action travels with the handler so the reply reaches the matching update,
            // refresh or load-more path.
            httpHandler.setArg1(action);
            new HttpUtils().setUrl(getUrl()).get(httpHandler);
        } else {
            test();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(300);
                refreshLayout.finishLoadmore(300);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.finishRefresh(300);
                refreshLayoutEmpty.finishLoadmore(300);
            }
        }
    }

    // error: 0 = has data, 1 = no data, 2 = request failed
    protected void updateList(int error) {
        // error 0 has data, 1 parsed nothing, 2 request failed; each maps to a hook with action 0.
        switch (error) {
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
        // Runs after the per-result hook, based on mData rather than on this response.
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    protected void refreshList(int error) {
        switch (error) {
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
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    protected void loadMoreList(int error) {
        switch (error) {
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
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    protected void onHasAllDataEvent() {
    }

    protected void onNoAllDataEvent() {
    }

    /**
     * Shows the list first, then lets the action decide whether items replace the adapter's
     * contents or are appended.
     */
    protected void onHasDataEvent(int action) {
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
     * Update and refresh replace the adapter's items with the new page.
     */
    protected void onHasDataEventForUpdate() {
        adapter.replaceAll(list);
    }

    protected void onHasDataEventForRefresh() {
        adapter.replaceAll(list);
    }

    /**
     * Load more appends the new page to what the adapter already holds.
     */
    protected void onHasDataEventForLoadMore() {
        adapter.addAll(list);
    }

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

    private String noDataForUpdate = "暂无内容";

    public String getNoDataForUpdate() {
        return noDataForUpdate;
    }

    /**
     * An empty update clears the adapter, optionally toasts, and shows the empty view when mData
     * is empty and isShowImageNone is on.
     */
    protected void onNoDataEventForUpdate() {
        adapter.clear();
        if (isShowNoDataMsg1) {
            showToast(getNoDataForUpdate());
        }
        // With isShowImageNone off, the cleared list stays visible instead of the empty view.
        if (mData.size() == 0) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    private String noDataForRefresh = "已经是最新...";

    public String getNoDataForRefresh() {
        return noDataForRefresh;
    }

    /**
     * Same as the update case, but with its own flag and toast text.
     */
    protected void onNoDataEventForRefresh() {
        adapter.clear();
        if (isShowNoDataMsg2) {
            showToast(getNoDataForRefresh());
        }
        if (mData.size() == 0) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    private String noDataForLoadMore = "已经到最后...";

    public String getNoDataForLoadMore() {
        return noDataForLoadMore;
    }

    /**
     * Only toasts; the items already loaded stay in the adapter.
     */
    protected void onNoDataEventForLoadMore() {
        if (isShowNoDataMsg3) {
            showToast(getNoDataForLoadMore());
        }
    }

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
     * A failed update keeps the adapter's items and only switches to the empty view when mData is
     * empty.
     */
    protected void onNoDataErrorForUpdate() {
        if (mData.size() == 0) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    /**
     * Failed refresh and load more leave the screen as it is; finalMessage still stops their
     * animations.
     */
    protected void onNoDataErrorForRefresh() {
    }

    protected void onNoDataErrorForLoadMore() {
    }

    /**
     * Looks up the bottom container and stub from the root layout; the fields stay null if the
     * layout lacks these ids.
     */
    protected void initBottom() {
        default_bottom = (LinearLayout) findViewById(R.id.default_bottom);
        viewStubBottom = (ViewStub) findViewById(R.id.ViewStub);
    }

    protected void initTop() {
        default_top = (RelativeLayout) findViewById(R.id.default_top);
        viewStubTop = (ViewStub) findViewById(R.id.viewStubTop);
    }

    /**
     * Hook that runs between initBottom and initListView; it does nothing here.
     */
    protected void initCoverBottom() {
    }
}
