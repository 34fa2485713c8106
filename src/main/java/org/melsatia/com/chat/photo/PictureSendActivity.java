package org.melsatia.com.chat.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.melsatia.com.R;
import org.melsatia.com.app.BaseActivity;

public class PictureSendActivity extends BaseActivity {

    private static final String TAG = "PictureSendActivity";
    private static final int PICTRUE_REQUEST_CODE = 9;
    private ImageView photoView;
    String imgPath;
    private Button btn_confirm;
    private CheckBox checkBox;
    private ImageView iv;
    private Uri imageUri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_send);

        photoView = (ImageView) findViewById(R.id.iv_photo_view);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        imgPath = getIntent().getStringExtra("imgPath");

        if (Build.VERSION.SDK_INT >= 24) {  //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            Log.i(TAG, "7.0");
            // Below SDK 24 this line never runs, so imageUri stays null and the result intent then
            // carries a null "imgUri".
            imageUri = getIntent().getParcelableExtra("imageUri");
            if (imageUri != null) {
                Log.i(TAG, imageUri.toString());
                Glide.with(this)
                        .load(imageUri)
                        .into(photoView);
            }else {
                Glide.with(this)
                        .load("file://" + imgPath)
                        .into(photoView);
            }
        } else {
            Glide.with(this)
                    .load("file://" + imgPath)
                    .into(photoView);
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // isOrigin is read when the button is tapped, not when the screen opens; the
                // caller gets both imgUri and imgPath, and either may be null.
                intent.putExtra("isOrigin", checkBox.isChecked());
                intent.putExtra("imgUri", imageUri);
                intent.putExtra("imgPath", imgPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }
}
