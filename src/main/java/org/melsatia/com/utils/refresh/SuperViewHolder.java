/*
 * Caches a row's child views by id in a SparseArray, so findViewById walks the row's view tree
 * once per id. It also offers chained setters that look views up through that cache and return the
 * holder.
 */
package org.melsatia.com.utils.refresh;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A row's views, looked up once by id.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // An id that is not found is searched again on each call, because the stored null reads
        // back as not cached.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public SuperViewHolder setText(@IdRes int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        return this;
    }

    public SuperViewHolder setImageResource(@IdRes int id, @DrawableRes int resId) {
        ImageView view = findViewById(id);
        view.setImageResource(resId);
        return this;
    }

    /** Loads the image at url, showing placeholder until it comes and when it fails. */
    public SuperViewHolder setImageByUrl(@IdRes int id, String url, @DrawableRes int placeholder) {
        ImageView view = findViewById(id);
        // Glide ties the load to the view's context and, on a recycled row, replaces any earlier
        // request made into the same ImageView.
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
        return this;
    }

    public SuperViewHolder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }
}
