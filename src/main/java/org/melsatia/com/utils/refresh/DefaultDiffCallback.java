/*
 * Tells DiffUtil how two item lists compare, for SuperAdapter.diff, which computes the result and
 * then copies getNewList into its data.
 */
package org.melsatia.com.utils.refresh;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Compares the adapter's list with a new one by equals; the adapter takes the new list over.
 */
public class DefaultDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;

    public DefaultDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public List<T> getNewList() {
        return newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        return oldItem == null ? newList.get(newItemPosition) == null : oldItem.equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents use the same equals test, so DiffUtil reports no item as changed, only
        // insertions, removals and moves; an item that stays equal keeps its bound row.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
