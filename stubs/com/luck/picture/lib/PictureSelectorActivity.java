// Stand-in for PictureSelector 2.2.x's picking screen (no registry serves the library): the
// gallery lists the device's images or videos (MediaStore, else the Pictures, DCIM and Movies
// folders) in a grid, the user ticks them and confirms; the camera mode takes one photo or video
// with the device's camera app. The picked files go back as a list of LocalMedia that
// PictureSelector.obtainMultipleResult reads.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PictureSelectorActivity extends Activity {
    static final String MIME_TYPE = "mime_type", CAMERA = "camera", MODE = "selection_mode", MAX = "max",
            MIN = "min", SPAN = "span", VIDEO_MAX = "video_max", VIDEO_MIN = "video_min", RECORD = "record",
            QUALITY = "quality", GIF = "gif";
    private static final int TAKE = 1;

    private boolean video;
    private final ArrayList<String> files = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private TextView countView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        video = in.getIntExtra(MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        if (in.getBooleanExtra(CAMERA, false)) {
            if (savedInstanceState == null) takeWithCamera(in);
            return;
        }
        final int max = in.getIntExtra(MAX, 9);
        final int min = in.getIntExtra(MIN, 0);
        final boolean single = in.getIntExtra(MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        final int span = Math.max(1, in.getIntExtra(SPAN, 4));
        final int size = getResources().getDisplayMetrics().widthPixels / span;
        // Media are listed on the main thread during onCreate here, unlike the library, which
        // loads its media list in the background.
        files.addAll(findMedia(in));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        countView = new TextView(this);
        countView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.size() < min) {
                    Toast.makeText(PictureSelectorActivity.this, "最少选择" + min + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                finishWith(selected);
            }
        });
        bar.addView(countView);
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return files.size(); }

            @Override
            public Object getItem(int position) { return files.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PictureSelectorActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (video) {
                    // Every video cell shows the same play icon in this stub, unlike the library,
                    // which shows a frame of each video in the grid.
                    iv.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    iv.setImageBitmap(thumbnail(files.get(position), size));
                }
                // A ticked file is framed in blue.
                iv.setPadding(8, 8, 8, 8);
                iv.setBackgroundColor(indexOf(files.get(position)) >= 0 ? Color.BLUE : Color.LTGRAY);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = files.get(position);
                int at = indexOf(path);
                if (single) {
                    ArrayList<LocalMedia> one = new ArrayList<>();
                    one.add(media(path));
                    finishWith(one);
                    return;
                }
                if (at >= 0) {
                    selected.remove(at);
                } else if (selected.size() >= max) {
                    Toast.makeText(PictureSelectorActivity.this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(media(path));
                }
                showCount(max);
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showCount(max);
        setContentView(root);
    }

    private void showCount(int max) {
        countView.setText(files.isEmpty() ? (video ? "没有视频" : "没有图片") : selected.size() + "/" + max);
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(path)) return i;
        }
        return -1;
    }

    private LocalMedia media(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return new LocalMedia(path, type != null ? type : video ? "video/mp4" : "image/jpeg");
    }

    private void finishWith(ArrayList<LocalMedia> list) {
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, list));
        finish();
    }

    private void takeWithCamera(Intent in) {
        Intent take = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (video) {
            take.putExtra(MediaStore.EXTRA_DURATION_LIMIT, in.getIntExtra(RECORD, 0));
            take.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, in.getIntExtra(QUALITY, 1));
        }
        try {
            startActivityForResult(take, TAKE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** The camera app returns a photo as a small bitmap and a video as a content Uri: both are saved to a file. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE) return;
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        File dir = getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getCacheDir();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            if (video) {
                try (InputStream is = getContentResolver().openInputStream(data.getData())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            } else {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } catch (Exception e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ArrayList<LocalMedia> one = new ArrayList<>();
        one.add(media(out.getAbsolutePath()));
        finishWith(one);
    }

    /** Files known to MediaStore, newest first (videos within the length limits); else the files in the media folders. */
    private Set<String> findMedia(Intent in) {
        boolean gif = in.getBooleanExtra(GIF, true);
        Set<String> found = new LinkedHashSet<>();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = null;
        if (video) {
            where = MediaStore.Video.Media.DURATION + " >= " + in.getIntExtra(VIDEO_MIN, 0) * 1000L;
            if (in.getIntExtra(VIDEO_MAX, 0) > 0) where += " AND " + MediaStore.Video.Media.DURATION + " <= " + in.getIntExtra(VIDEO_MAX, 0) * 1000L;
        }
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, where, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && new File(p).isFile() && accepts(p, gif)) found.add(p);
            }
        } catch (RuntimeException e) {
            // No media provider or no permission: the folders below are listed instead.
        }
        if (found.isEmpty()) {
            String[] dirs = video ? new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM}
                    : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM};
            for (String dir : dirs) {
                File[] list = Environment.getExternalStoragePublicDirectory(dir).listFiles();
                if (list == null) continue;
                for (File f : list) {
                    if (f.isFile() && accepts(f.getName(), gif)) found.add(f.getAbsolutePath());
                }
            }
        }
        return found;
    }

    private boolean accepts(String name, boolean gif) {
        String type = URLConnection.guessContentTypeFromName(name.toLowerCase());
        if (type == null) type = name.toLowerCase().endsWith(".mp4") ? "video/mp4" : "";
        if (!gif && type.equals("image/gif")) return false;
        return type.startsWith(video ? "video/" : "image/");
    }

    /** The image decoded at about the cell's size, or null when it cannot be read. */
    static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = Math.max(1, Math.min(o.outWidth, o.outHeight) / Math.max(1, size));
        return BitmapFactory.decodeFile(path, o);
    }
}
