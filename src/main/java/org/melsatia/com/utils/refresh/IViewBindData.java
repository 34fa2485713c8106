/*
 * onCreate builds a holder, possibly reusing convertView, which onBind then fills with one
 * position's data.
 */
package org.melsatia.com.utils.refresh;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

interface IViewBindData<T, VH> {
    VH onCreate(@Nullable View convertView, ViewGroup parent, int viewType);

    void onBind(VH viewHolder, int position, int viewType, T data);
}
