/*
 * Shows the image named by the intent's "imgPath" extra, loaded through Glide, and closes the
 * screen when that image is tapped.
 */
package org.melsatia.com.chat.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView photoView;
    String imgPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        photoView = (ImageView) findViewById(R.id.iv_photo_view);
        // The extra is read once in onCreate and handed to Glide unchanged; no scheme prefix is
        // added here, unlike the send screen.
        imgPath = getIntent().getStringExtra("imgPath");
        Glide.with(this)
                .load(imgPath)
                .into(photoView);

        photoView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Only photoView registers this listener, so a tap on the image is the one way this screen
        // closes itself.
        if(v == photoView){
            finish();
        }
    }
}
