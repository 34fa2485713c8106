package qqkj.qqkj_library.view.recyle;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list, one layout for every row. A List handed in is used as it
 * is, so changes the caller makes to it show after a notify.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    protected List<T> mList;
    private final int mLayoutId;

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId) {
        if (collection instanceof List) {
            mList = (List<T>) collection;
        } else {
            mList = collection == null ? new ArrayList<T>() : new ArrayList<>(collection);
        }
        mLayoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void notifyListDataSetChanged() {
        notifyDataSetChanged();
    }

    /** Replaces the rows. */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        if (collection != mList) {
            mList.clear();
            if (collection != null) {
                mList.addAll(collection);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    /** Appends rows (a next page). */
    public BaseRecyclerAdapter<T> addItemValue(Collection<T> collection) {
        mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }
}
