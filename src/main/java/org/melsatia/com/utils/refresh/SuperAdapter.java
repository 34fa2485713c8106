/*
 * Serves one list to a RecyclerView and, through the ListAdapter methods, to a ListView or
 * GridView. An optional header takes position 0 and an optional footer takes the last position, so
 * a data index is the position minus headerCount(), and each edit of mData notifies at
 * headerCount() + index. Both paths build rows with onCreate and fill them through onBind. The
 * observer registered in the constructor relays RecyclerView change events to ListView observers.
 */
package org.melsatia.com.utils.refresh;

import android.animation.Animator;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import org.melsatia.com.utils.refresh.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter (also a ListAdapter for ListView and GridView) over a list of items, with one layout or several (IMulItemViewType), an
 * optional header and footer, item clicks, list editing and a load animation. Subclasses fill
 * each row in onBind.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder>
        implements CRUD<T>, IViewBindData<T, SuperViewHolder>, IAnimation, IHeaderFooter, ILayoutManager, ListAdapter {

    /**
     * Header and footer view types; getItemViewType checks for these before it asks
     * multiItemViewType.
     */
    private static final int TYPE_HEADER = -0x100;
    private static final int TYPE_FOOTER = -0x101;

    /**
     * Used as passed, not copied: edits made here show in the caller's list, and the caller's own
     * edits need a notify call. replaceAll, replaceFromStart and diff refill it in place.
     */
    protected List<T> mData;
    private final Context context;
    private final LayoutInflater inflater;
    private int layoutResId;
    private IMulItemViewType<T> multiItemViewType;
    private View headerView;
    private View footerView;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private boolean animationEnabled;
    /**
     * With onlyOnce, a row animates only at a layout position above lastAnimatedPosition, so
     * scrolling back up does not replay it; -1 lets position 0 animate first.
     */
    private boolean onlyOnce = true;
    private long duration = 300;
    private BaseAnimation loadAnimation = new BaseAnimation() {
    };
    private int lastAnimatedPosition = -1;
    private final DataSetObservable listObservers = new DataSetObservable();

    public SuperAdapter(Context context, List<T> items, @LayoutRes int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so mData is never null.
        this.mData = items == null ? new ArrayList<T>() : items;
        this.layoutResId = layoutResId;
        // ListView and GridView hear of every change the RecyclerView does.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listObservers.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // DataSetObserver has no range events, so each range change is reported as a
                // whole-list change.
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> multiItemViewType) {
        this(context, items, 0);
        // Layout id 0 goes unused here, since onCreate takes the layout from getLayoutId once
        // multiItemViewType is set. offerMultiItemViewType runs inside the constructor, before a
        // subclass's own fields are initialised.
        this.multiItemViewType = multiItemViewType == null ? offerMultiItemViewType() : multiItemViewType;
    }

    /** The row types of a multi-layout adapter that passes none to its constructor. */
    protected IMulItemViewType<T> offerMultiItemViewType() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * layoutPosition is the index into mData, not the adapter position; item is null when that
     * index falls outside mData.
     */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    // ---- rows

    private int headerCount() {
        return hasHeaderView() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 items and a footer give 5; the header is position 0, the items are
        // 1 to 3 and the footer is 4.
        return headerCount() + mData.size() + (hasFooterView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        int index = position - headerCount();
        // Without multiItemViewType, every data row is type 0.
        return multiItemViewType == null ? 0 : multiItemViewType.getItemViewType(index, itemAt(index));
    }

    private T itemAt(int index) {
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header and footer holders wrap the stored views; nothing is inflated for them.
            return new SuperViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new SuperViewHolder(footerView);
        }
        return onCreate(null, parent, viewType);
    }

    @Override
    public SuperViewHolder onCreate(@Nullable View convertView, ViewGroup parent, final int viewType) {
        // A non-null convertView is wrapped as is; otherwise the layout is getLayoutId(viewType)
        // when multiItemViewType is set, else layoutResId.
        View view = convertView != null ? convertView : inflater.inflate(
                multiItemViewType == null ? layoutResId : multiItemViewType.getLayoutId(viewType), parent, false);
        final SuperViewHolder holder = new SuperViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is recycled across rows;
                // NO_POSITION, as while a row is being removed, is ignored. The listener gets the
                // data index.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position - headerCount(), viewType);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemLongClickListener.onItemLongClick(v, position - headerCount(), viewType);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header and footer views need no binding.
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        int index = position - headerCount();
        onBind(holder, viewType, index, itemAt(index));
    }

    @Override
    public void onViewAttachedToWindow(SuperViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        addLoadAnimation(holder);
    }

    // ---- ListAdapter (the same rows in a ListView or GridView)

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return viewType == TYPE_HEADER ? headerView : footerView;
        }
        // A recycled convertView is reused only when its tag is a holder; the tag is set on every
        // row view below, so this lookup finds it.
        SuperViewHolder holder = convertView != null && convertView.getTag() instanceof SuperViewHolder
                ? (SuperViewHolder) convertView.getTag() : onCreate(null, parent, viewType);
        holder.itemView.setTag(holder);
        // These replace the listeners onCreate installed and capture this call's position, since
        // outside a RecyclerView the holder has no adapter position to read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position - headerCount(), viewType);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener == null) {
                    return false;
                }
                onItemLongClickListener.onItemLongClick(v, position - headerCount(), viewType);
                return true;
            }
        });
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // getItem takes an adapter position, so the header is subtracted; header, footer and
        // out-of-range positions give null.
        return itemAt(position - headerCount());
    }

    @Override
    public int getViewTypeCount() {
        return multiItemViewType == null ? 1 : multiItemViewType.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        // isEmpty looks only at the data, so an adapter holding just a header or footer counts as
        // empty.
        return mData.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservers.unregisterObserver(observer);
    }

    // ---- ILayoutManager

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is kept only while attached, for getLayoutManager; it is null before
        // attach and after detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView == null ? null : recyclerView.getLayoutManager();
    }

    @Override
    public boolean hasLayoutManager() {
        return getLayoutManager() != null;
    }

    // ---- IHeaderFooter

    @Override
    public void addHeaderView(View headerView) {
        // A replaced header changes position 0; a first header is an insert that shifts every row
        // down by one.
        boolean had = hasHeaderView();
        this.headerView = headerView;
        if (had) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    @Override
    public void addFooterView(View footerView) {
        boolean had = hasFooterView();
        // getItemCount is read after the footer is set, so it includes the footer, and count - 1
        // is the footer's position either way.
        this.footerView = footerView;
        if (had) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public boolean removeHeaderView() {
        if (!hasHeaderView()) {
            return false;
        }
        headerView = null;
        notifyItemRemoved(0);
        return true;
    }

    @Override
    public boolean removeFooterView() {
        if (!hasFooterView()) {
            return false;
        }
        // The position is taken before clearing the footer, since afterwards getItemCount is one
        // smaller and count - 1 would point at the last item.
        int position = getItemCount() - 1;
        footerView = null;
        notifyItemRemoved(position);
        return true;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public boolean isHeaderView(int position) {
        return hasHeaderView() && position == 0;
    }

    @Override
    public boolean isFooterView(int position) {
        return hasFooterView() && position == getItemCount() - 1;
    }

    @Override
    public boolean hasHeaderView() {
        return headerView != null;
    }

    @Override
    public boolean hasFooterView() {
        return footerView != null;
    }

    // ---- IAnimation

    @Override
    public void addLoadAnimation(RecyclerView.ViewHolder holder) {
        // Positions include the header. Example with onlyOnce: rows 0 to 5 animate as they first
        // attach, leaving lastAnimatedPosition at 5, and scrolling back to row 3 does not replay
        // it.
        int position = holder.getLayoutPosition();
        if (!animationEnabled || (onlyOnce && position <= lastAnimatedPosition)) {
            return;
        }
        for (Animator animator : loadAnimation.getAnimators(holder.itemView)) {
            animator.setDuration(duration).start();
        }
        lastAnimatedPosition = position;
    }

    @Override
    public void setOnlyOnce(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }

    @Override
    public void enableLoadAnimation() {
        animationEnabled = true;
    }

    @Override
    public void enableLoadAnimation(long duration, BaseAnimation animation) {
        this.duration = duration;
        if (animation != null) {
            this.loadAnimation = animation;
        }
        animationEnabled = true;
    }

    @Override
    public void cancelLoadAnimation() {
        animationEnabled = false;
        // Resetting to -1 means that after re-enabling, every row animates once more.
        lastAnimatedPosition = -1;
    }

    // ---- CRUD (positions are indexes into mData)

    @Override
    public boolean contains(T item) {
        return mData.contains(item);
    }

    @Override
    public boolean containsAll(List<T> items) {
        return mData.containsAll(items);
    }

    @Override
    public void add(T item) {
        mData.add(item);
        // The new item sits at mData.size() - 1, shifted by one when a header is present.
        notifyItemInserted(headerCount() + mData.size() - 1);
    }

    @Override
    public void set(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(headerCount() + index);
    }

    @Override
    @Deprecated
    public void insert(int index, T item) {
        mData.add(index, item);
        notifyItemInserted(headerCount() + index);
    }

    @Override
    public void set(T oldItem, T newItem) {
        // Only the first equal item is replaced; nothing happens if none is found.
        int index = mData.indexOf(oldItem);
        if (index >= 0) {
            set(index, newItem);
        }
    }

    @Override
    public void addAll(int index, List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mData.addAll(index, items);
        notifyItemRangeInserted(headerCount() + index, items.size());
    }

    @Override
    public void addAll(List<T> items) {
        addAll(mData.size(), items);
    }

    @Override
    public void remove(T item) {
        int index = mData.indexOf(item);
        if (index >= 0) {
            remove(index);
        }
    }

    @Override
    public void remove(int index) {
        mData.remove(index);
        notifyItemRemoved(headerCount() + index);
    }

    @Override
    public void removeAll(List<T> items) {
        // Bulk removes may touch scattered positions, so the whole list is refreshed instead of
        // sending per-row events.
        mData.removeAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void retainAll(List<T> items) {
        mData.retainAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<T> items) {
        // Passing mData itself only refreshes, because clearing first would empty the source too.
        if (items == mData) {
            notifyDataSetChanged();
            return;
        }
        // The copy is made before clear, so a list backed by mData, such as a subList of it, keeps
        // its items; null empties the adapter.
        List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    /** Replaces the items from position on with items. */
    @Override
    public void replaceFromStart(List<T> items, int position) {
        // Example: 10 items and position 4 keep items 0 to 3 and append the new ones after them; a
        // position at or past the size only appends. The copy is made first, as in replaceAll.
        List<T> copy = new ArrayList<>(items);
        while (mData.size() > position) {
            mData.remove(mData.size() - 1);
        }
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public void diff(DefaultDiffCallback<T> diffCallback) {
        // The diff is computed before mData is refilled, since the callback's old list may be
        // mData itself.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
        List<T> copy = new ArrayList<>(diffCallback.getNewList());
        mData.clear();
        mData.addAll(copy);
        // With a header, the diff's positions are data indexes, one off from adapter positions, so
        // a full refresh is sent instead of dispatching them.
        if (hasHeaderView()) {
            notifyDataSetChanged();
        } else {
            result.dispatchUpdatesTo(this);
        }
    }
}
