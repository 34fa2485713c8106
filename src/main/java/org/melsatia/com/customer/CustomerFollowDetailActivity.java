/*
 * Shows one follow-up record taken from intent extras. The title is the user's kinder_name
 * followed by an icon image, the HTML content goes into a WebView, and name and time fill two text
 * views. Links open inside the same WebView, and after each page finishes a script caps image
 * widths to the view.
 */
package org.melsatia.com.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;
import org.melsatia.com.utils.CenterIm;
import org.melsatia.com.utils.CommonUtil;

public class CustomerFollowDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_name, tv_time, tv_title;
    private WebView tv_content;

    /**
     * Filled from extras of the same names; each is null when its extra is missing.
     */
    private String content, name, time;

    private String scheme_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_record_follow_detail);
        initBundle();
        initView();
    }

    private void initBundle() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        name = intent.getStringExtra("name");
        time = intent.getStringExtra("time");
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(org.melsatia.com.huazhansale.R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_title);
        SpannableString spannableString = new SpannableString(CommonUtil.userInfo.msg.obj.kinder_name + "  ");
        Bitmap spaceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.customer_detail_follow_icon);
        int width = spaceBitmap.getWidth();
        int height = spaceBitmap.getHeight();
        Matrix matrix = new Matrix();
        //将图片设置成需要的大小
        float newWidth = getResources().getDimension(R.dimen.px68);
        float newHeight = getResources().getDimension(R.dimen.px36);
        //计算width的缩放比例
        float scaleWidth = newWidth / width;
        //计算height的缩放比例
        float scaleHeight = newHeight / height;
        // The scale factors map the bitmap onto the two dimension resources; e.g. a 136×72 bitmap
        // with targets of 68 and 36 pixels gives 0.5 on both axes.
        matrix.postScale(scaleWidth, scaleHeight);//设置图片的缩放
        Bitmap resizeBitmap = Bitmap.createBitmap(spaceBitmap, 0, 0, width, height, matrix, true);
        // The span covers only the second trailing space: for a name of length 3 the text has
        // length 5 and the icon sits at index 4, leaving one plain space as a gap.
        spannableString.setSpan(new CenterIm(this, resizeBitmap), CommonUtil.userInfo.msg.obj.kinder_name.length() + 1,
                CommonUtil.userInfo.msg.obj.kinder_name.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_title.setText(spannableString);

        tv_content = (WebView) findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
        // SINGLE_COLUMN and the script in imgReset keep the HTML within the screen width.
        // JavaScript is enabled because imgReset runs its script through a javascript: URL.
        WebSettings webSettings = tv_content.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 加载html
        tv_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        tv_content.setWebViewClient(new MyWebViewClient());

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(name);

        tv_time = (TextView) findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
        tv_time.setText(time);
    }

    /**
     * Injects a script that sets every img to a max width of 100% and auto height, which keeps
     * each image's aspect ratio while fitting the view; it has effect only with JavaScript
     * enabled.
     */
    private void imgReset() {
        tv_content.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];"
                + "    img.style.maxWidth = '100%';img.style.height='auto';" + "}" + "})()");
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 强制在当前WebView中加载url
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case org.melsatia.com.huazhansale.R.id.ll_back:
                finish();
                break;
        }
    }
}
