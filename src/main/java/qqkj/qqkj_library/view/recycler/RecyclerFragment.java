/*
 * Builds its view in code: a FrameLayout holds a SmartRefreshLayout that wraps the RecyclerView,
 * with the empty-list text centred above it. The refresh and load listeners call the subclass,
 * then end the animation after the subclass's delay, whether or not data has arrived. _get_data
 * runs from onViewCreated, so it runs again whenever the view is rebuilt, for example when the
 * fragment comes back from the back stack.
 */
package qqkj.qqkj_library.view.recycler;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A list screen: a RecyclerView (vertical list by default) inside a SmartRefreshLayout, and a
 * "no data" view that subclasses show when the list is empty. Pull-to-refresh calls _get_refresh,
 * load-more calls _get_load; each ends after the subclass's time in ms. _get_data runs once the
 * views exist.
 */
public abstract class RecyclerFragment extends Fragment {
    /**
     * Public so subclasses can set the adapter, change the layout manager and adjust refresh
     * options after onCreateView.
     */
    public SmartRefreshLayout _smart_layout;
    public RecyclerView _recycler_view;
    /**
     * Starts as GONE; subclasses show or hide it.
     */
    public View _data_error;

    protected abstract void _get_data();

    protected abstract void _get_refresh();

    protected abstract void _get_load();

    protected abstract int _get_load_time();

    protected abstract int _get_refresh_time();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        _recycler_view = new RecyclerView(inflater.getContext());
        // The default layout manager gives a vertical list, and a subclass can replace it.
        _recycler_view.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The two-argument constructor is called with null attributes because no XML is involved.
        _smart_layout = new SmartRefreshLayout(inflater.getContext(), null);
        _smart_layout.addView(_recycler_view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(_smart_layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无数据");
        empty.setVisibility(View.GONE);
        _data_error = empty;
        // Added after the refresh layout, so it is drawn on top of the list and centred in the
        // frame.
        root.addView(empty, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        _smart_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                _get_refresh();
                // The delay is counted from when _get_refresh returns, and the header closes that
                // many milliseconds later.
                refreshLayout.finishRefresh(_get_refresh_time());
            }
        });
        _smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                _get_load();
                // Load-more works the same way: the footer closes _get_load_time milliseconds
                // after _get_load returns.
                refreshLayout.finishLoadmore(_get_load_time());
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the views exist, so the subclass can use _recycler_view and _data_error
        // here.
        _get_data();
    }
}
