/*
 * Full-screen image viewer that pages through URIs passed in the launching intent. The activity
 * reads the list and the start index, then hands them to a pager adapter. The adapter builds a
 * black-backed PhotoView for each page and loads it with Glide. Tapping any image closes the
 * viewer with a fade.
 */
package org.melsatia.com.utils.widget;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.utils.ViewPagerFixed;

/**
 * <pre>
 *     desc  : 图片看大图
 * </pre>
 */

public class ImageViewActivity extends BaseActivity {

    private ArrayList<Uri> uris;
    private int position;

    private ViewPagerFixed viewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        initBundle();
        initView();
    }

    private void initBundle() {
        uris = getIntent().getParcelableArrayListExtra("uris");
        // Falls back to the first image when no index is supplied.
        position = getIntent().getIntExtra("position", 0);
    }

    private void initView() {
        viewpager = (ViewPagerFixed) findViewById(R.id.viewpager);
        viewpager.setAdapter(new MyAdapter());
        // The adapter must be set first, because the pager can only select a page that the adapter
        // already reports.
        viewpager.setCurrentItem(position);
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is created each time a page is instantiated; pages are not recycled.
            PhotoView photoView = new PhotoView(ImageViewActivity.this);
            photoView.setBackgroundColor(Color.BLACK);

            RequestOptions options = new RequestOptions();

            // Binding the load to the activity lets Glide tie the request to that activity's
            // lifecycle.
            Glide.with(ImageViewActivity.this)
                    .load(uris.get(position))
                    .apply(options)
                    .into(photoView);
            // The page has to be attached here, and the same view is returned so that
            // isViewFromObject can match it by identity.
            container.addView(photoView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // This is called right after finish so the exit uses the fade animations
                    // instead of the default transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
