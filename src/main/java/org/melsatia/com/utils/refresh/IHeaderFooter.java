package org.melsatia.com.utils.refresh;

import android.view.View;

/**
 * Package-private, so only types in this package implement it. The remove and get methods take no
 * argument, so each side holds at most one header and one footer view.
 */
interface IHeaderFooter {

    /**
     * Add header view
     *
     * @param headerView header
     */
    void addHeaderView(View headerView);

    /**
     * Add footer view
     *
     * @param footerView footer
     */
    void addFooterView(View footerView);

    /**
     * remove header view
     *
     * @return true if success
     */
    boolean removeHeaderView();

    /**
     * remove footer view
     *
     * @return true if success
     */
    boolean removeFooterView();

    /**
     * Get header view
     *
     * @return header view
     */
    View getHeaderView();

    /**
     * Get footer view
     *
     * @return footer view
     */
    View getFooterView();

    /**
     * Determine whether position is the header View
     *
     * @param position position
     * @return true if is header view
     */
    boolean isHeaderView(int position);

    /**
     * Determine whether position is the footer View
     *
     * @param position position
     * @return true if is footer view
     */
    boolean isFooterView(int position);

    /**
     * Determine whether has add -header view
     *
     * @return true if has header view
     */
    boolean hasHeaderView();

    /**
     * Determine whether has add -footer view
     *
     * @return true if has footer view
     */
    boolean hasFooterView();
}
