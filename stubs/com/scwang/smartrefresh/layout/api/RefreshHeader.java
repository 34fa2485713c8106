// Stand-in for SmartRefreshLayout 1.0.5 (not served): a header view shown while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}
