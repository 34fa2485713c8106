/*
 * Shows up to nine chosen images for a plan being written, plus an add tile at the end while fewer
 * than nine are chosen. Each image tile loads its uri with Glide and opens ImageViewActivity on
 * tap with the parallel uris list and its position. Its delete icon removes the image and rebuilds
 * uris. The add tile sets up the ImagePicker and starts ImageGridActivity for a result on the
 * hosting Activity with request code 100, asking for at most the slots left. A new list can be
 * given through setData, which rebuilds uris.
 */
package org.melsatia.com.home.plan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.bean.WriteImageBean;
import org.melsatia.com.utils.GlideImageLoader;
import org.melsatia.com.utils.widget.ImageViewActivity;

public class WritePlanPicRvAdapter extends RecyclerView.Adapter {
    /**
     * An Activity rather than a plain Context is needed, because the add tile calls
     * startActivityForResult on it.
     */
    private Activity context;
    private List<WriteImageBean> imgs = new ArrayList<>();
    /**
     * Request code the hosting Activity sees in onActivityResult when the picker returns.
     */
    private static final int IMAGE_PICKER = 100;
    /**
     * Mirror of the uri of each entry in imgs, passed to the viewer. It is rebuilt in the
     * constructor, in setData and after a delete.
     */
    private ArrayList<Uri> uris = new ArrayList<>();

    public WritePlanPicRvAdapter(Activity context, List<WriteImageBean> imgs) {
        this.imgs = imgs;
        this.context = context;
        uris.clear();
        for (int i = 0; i < imgs.size(); i++) {
            uris.add(imgs.get(i).uri);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_add_schedule_record,
                parent, false);
        return new ImgViewHolder(view);
    }

    /**
     * Returns the live list, not a copy, so the caller sees deletes made here and its changes
     * affect the rows.
     */
    public List<WriteImageBean> getData() {
        return imgs;
    }

    /**
     * Rebuilds uris to match, but does not notify; the caller must refresh the RecyclerView.
     */
    public void setData(List<WriteImageBean> imgs) {
        this.imgs = imgs;
        uris.clear();
        for (int i = 0; i < imgs.size(); i++) {
            uris.add(imgs.get(i).uri);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
        // Position equals imgs.size() only on the add tile, which exists only while fewer than
        // nine are chosen. With 3 images, positions 0 to 2 are images and 3 is add. With 9 images,
        // positions 0 to 8 are all images.
        if (imgs.size() == 9 || imgs.size() != position) {
            imgViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putParcelableArrayListExtra("uris", uris);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            // Set visible again because a recycled holder may last have been the add tile, which
            // hides it.
            imgViewHolder.iv_delete.setVisibility(View.VISIBLE);
            imgViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds uris from imgs instead of removing one entry, so the two lists stay
                    // aligned in order and length.
                    imgs.remove(position);
                    uris.clear();
                    for (int i = 0; i < imgs.size(); i++) {
                        uris.add(imgs.get(i).uri);
                    }
                    // Rebinding every row gives each listener its new position and turns the tile
                    // after the last image into the add tile.
                    notifyDataSetChanged();
                }
            });
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(context).load(imgs.get(position).uri).apply(requestOptions).into(imgViewHolder.iv);
        } else {
            imgViewHolder.iv_delete.setVisibility(View.GONE);
            // Replaces whatever image a recycled holder last showed with the add icon.
            imgViewHolder.iv.setImageResource(R.drawable.select_customer_contact_add_btn);
            imgViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开选择,本次允许选择的数量
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                    imagePicker.setShowCamera(true);  //显示拍照按钮
                    imagePicker.setCrop(false);        //允许裁剪（单选才有效） 设为不选择就只是一张图片
                    imagePicker.setSaveRectangle(false); //是否按矩形区域保存
                    // The limit is the free slots left out of nine; for example, 3 chosen images
                    // allow 6 more.
                    imagePicker.setSelectLimit(9 - imgs.size());    //选中数量限制
                    imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                    imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                    imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                    imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
                    imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    // Called on the Activity, so the picked images arrive in that Activity's
                    // onActivityResult under IMAGE_PICKER.
                    context.startActivityForResult(intent, IMAGE_PICKER);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Nine images give nine rows and no add tile; otherwise there is one extra row for it, so
        // an empty list still shows a single add tile.
        return imgs.size() == 9 ? 9 : imgs.size() + 1;
    }

    private static class ImgViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        ImageView iv_delete;

        ImgViewHolder(View view) {
            super(view);
            this.view = view;
            iv = ((ImageView) view.findViewById(R.id.iv));
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
