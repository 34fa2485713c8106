/*
 * Launches camera, gallery and file-picker activities for a host Activity, which gets the results
 * in onActivityResult and tells them apart by the public request codes. Camera captures are
 * written to a timestamp-named file in the public Pictures or Movies folder. Its path is kept in
 * the static photoPath for the host to read back. The two static ValueCallback fields are shared
 * by all instances and set outside this class; cancelling the dialog completes whichever one is
 * set with null.
 */
package org.melsatia.com.kotlin.util.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import java.io.File;

public class WebPickPhotoUtil {
    private static final String TAG = "PickPhotoUtil";
    public static final int REQUEST_CODE_TAKE_PHOTO = 272;
    public static final int REQUEST_FILE_PICKER = 273;
    public static final int REQUEST_CODE_PICK_PHOTO = 274;
    public static final int REQUEST_CODE_PREVIEW_PHOTO = 275;
    /** Video counterparts of 272 and 274, for promptDialog(2). */
    public static final int REQUEST_CODE_TAKE_VIDEO = 100;
    public static final int REQUEST_CODE_PICK_VIDEO = 101;
    /**
     * Static, so a second capture overwrites the first path before the host reads it.
     */
    public static String photoPath;
    public static String photoPath2;
    public static ValueCallback mFilePathCallback4;
    public static ValueCallback mFilePathCallback;
    private Activity activity;

    public WebPickPhotoUtil(Activity activity) {
        this.activity = activity;
    }

    public void promptDialog() {
        promptDialog(1);
    }

    /**
     * kind 1 picks an image, 2 a video (recorded by the camera or taken from the album).
     */
    public void promptDialog(final int kind) {
        // Each of the three buttons dismisses the dialog after acting.
        new WebPickDialog(activity, new WebPickDialog.CameraOpenListener() {
            @Override
            public void onClick(WebPickDialog d) {
                // Any kind other than 2, including 1, falls through to the image actions.
                if (kind == 2) {
                    goToTakeVideo();
                } else {
                    goToTakePhoto();
                }
                d.dismiss();
            }
        }, new WebPickDialog.AblumOpenListener() {
            @Override
            public void onClick(WebPickDialog d) {
                if (kind == 2) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_PICK_VIDEO);
                } else {
                    goForPicFile();
                }
                d.dismiss();
            }
        }, new WebPickDialog.CancelOpenListener() {
            @Override
            public void onClick(WebPickDialog d) {
                cancelFilePathCallback();
                d.dismiss();
            }
        }).show();
    }

    /**
     * Only one callback is completed per call, and mFilePathCallback4 is checked first. Passing
     * null tells the waiting WebView chooser that nothing was picked, and clearing the field
     * prevents a second delivery.
     */
    private void cancelFilePathCallback() {
        if (mFilePathCallback4 != null) {
            mFilePathCallback4.onReceiveValue(null);
            mFilePathCallback4 = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    public void goToTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(activity, "com.hwazhansale.fileprovider", file);
            activity.grantUriPermission(activity.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);//设置Uri
        } else {
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//设置Uri
        }
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Records a video into a new file; its path goes to photoPath like a photo's.
     */
    private void goToTakeVideo() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        // Lets the camera app write the video into the content URI returned by getUri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
    }

    /**
     * Uses the same version split as goToTakePhoto; on API 23, for example, this returns a plain
     * file URI.
     */
    public static Uri getUri(Context context, File file){
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.hwazhansale.fileprovider", file);

            return contentUri;//设置Uri
        } else {
            Uri uri = Uri.fromFile(file);
            return uri;//设置Uri
        }
    }

    private void goForPicFile() {
        Intent intent1 = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent1, REQUEST_CODE_PICK_PHOTO);
    }

    public void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//设置类型
        activity.startActivityForResult(
                Intent.createChooser(intent, "选择文件"),
                REQUEST_FILE_PICKER);
    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Hz/image/";
        File file = new File(path);
        // mkdirs returns false when the folder already exists or cannot be created, and the same
        // path is returned in both cases.
        if (file.mkdirs()) {// 创建文件夹
            return path;
        }
        return path;
    }

}
