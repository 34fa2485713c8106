// Stand-in for SmartRefreshLayout 1.0.5 (not served): a footer view shown while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
