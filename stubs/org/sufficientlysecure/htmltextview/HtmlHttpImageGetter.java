// Stand-in for html-textview 3.x (not served): loads each <img> of the HTML over HTTP (through
// OkGo's client) and shows it in the TextView once it has arrived, fitted to the view's width.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        HttpUrl url = source == null ? null : HttpUrl.parse(source);
        if (url == null) {
            return urlDrawable;
        }
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap;
                try {
                    bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                } finally {
                    response.close();
                }
                if (bitmap == null) {
                    return;
                }
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(container.getResources(), bitmap);
                        int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
                        int max = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                        if (max > 0 && width > max) {
                            height = height * max / width;
                            width = max;
                        }
                        drawable.setBounds(0, 0, width, height);
                        urlDrawable.drawable = drawable;
                        urlDrawable.setBounds(0, 0, width, height);
                        // setting the text again lays it out with the image's size
                        container.setText(container.getText());
                    }
                });
            }
        });
        return urlDrawable;
    }

    /** Holds the place of an image until it has loaded. */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
