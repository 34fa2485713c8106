// Stand-in for lzy ImagePicker's ImageGridActivity (no registry serves the library): a small
// picker that lists the device's images (MediaStore, else the Pictures and DCIM folders), lets the
// user tick up to ImagePicker's select limit and returns them as ImagePicker.EXTRA_RESULT_ITEMS
// with result code ImagePicker.RESULT_CODE_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ImageGridActivity extends Activity {
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private TextView countView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images.addAll(findImages());
        // Only the select limit and the image loader are taken from ImagePicker here, unlike the
        // library's grid, which also shows a camera cell when showCamera is on and crops a single
        // pick when crop is on.
        final int limit = ImagePicker.getInstance().getSelectLimit();
        final int size = getResources().getDisplayMetrics().widthPixels / 3;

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
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        bar.addView(countView);
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return images.size(); }

            @Override
            public Object getItem(int position) { return images.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = images.get(position);
                if (ImagePicker.getInstance().getImageLoader() != null) {
                    ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, path, iv, size, size);
                } else {
                    iv.setImageBitmap(thumbnail(path, size));
                }
                // A ticked image is framed in blue.
                iv.setPadding(8, 8, 8, 8);
                iv.setBackgroundColor(indexOf(path) >= 0 ? Color.BLUE : Color.TRANSPARENT);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                int at = indexOf(path);
                if (at >= 0) {
                    selected.remove(at);
                } else if (selected.size() >= limit) {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ImageItem item = new ImageItem();
                    item.path = path;
                    selected.add(item);
                }
                showCount(limit);
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showCount(limit);
        setContentView(root);
    }

    private void showCount(int limit) {
        countView.setText(images.isEmpty() ? "没有图片" : selected.size() + "/" + limit);
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(path)) return i;
        }
        return -1;
    }

    /** Image files known to MediaStore, newest first; else the files in Pictures and DCIM. */
    private Set<String> findImages() {
        Set<String> found = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null && new File(c.getString(0)).isFile()) found.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            // No media provider or no permission: the folders below are listed instead.
        }
        if (found.isEmpty()) {
            for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
                File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    String name = f.getName().toLowerCase();
                    if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                            || name.endsWith(".gif") || name.endsWith(".webp"))) {
                        found.add(f.getAbsolutePath());
                    }
                }
            }
        }
        return found;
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
