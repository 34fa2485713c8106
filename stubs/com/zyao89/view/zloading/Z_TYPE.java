// Stand-in for ZLoading (not served): the loading animation kinds the app picks.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    STAR_LOADING
}
