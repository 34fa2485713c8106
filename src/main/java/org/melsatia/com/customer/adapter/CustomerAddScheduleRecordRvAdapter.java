/*
 * Shows up to nine picked image Uris and, while fewer than nine are held, one extra add cell after
 * them. getItemCount adds that cell, and onBindViewHolder recognises it by position equal to the
 * list size. Tapping it configures the shared ImagePicker singleton and starts ImageGridActivity
 * for a result on the host Activity with request code 100, so the picked images come back through
 * that Activity. setData swaps the list without notifying, so the caller must refresh the adapter
 * after calling it.
 */
package org.melsatia.com.customer.adapter;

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
import org.melsatia.com.utils.GlideImageLoader;

public class CustomerAddScheduleRecordRvAdapter extends RecyclerView.Adapter {
    /**
     * The initial empty list is replaced by the constructor argument; the adapter shares that list
     * with the caller.
     */
    private List<Uri> imgs = new ArrayList<>();
    private Activity context;
    /**
     * Request code the host Activity receives with the picker's result.
     */
    private static final int IMAGE_PICKER = 100;

    public CustomerAddScheduleRecordRvAdapter(Activity context, List<Uri> imgs) {
        this.imgs = imgs;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_add_schedule_record, parent, false);
        return new ImgViewHolder(inflate);
    }


    /**
     * Only replaces the reference; no notify is issued here.
     */
    public void setData(List<Uri> imgs) {
        this.imgs = imgs;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
        // Image cell when the cap of nine is reached (no add cell exists) or the position lies
        // inside the list. With 3 images the count is 4: positions 0 to 2 are images and position
        // 3 is the add cell.
        if (imgs.size() == 9 || imgs.size() != position) {
            // The empty listener replaces the picker listener that a holder recycled from the add
            // cell would still carry.
            imgViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            imgViewHolder.iv_delete.setVisibility(View.VISIBLE);
            imgViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // After a removal drops the count below nine, the rebind brings the trailing
                    // add cell back.
                    imgs.remove(position);
                    notifyDataSetChanged();
                }
            });
            RequestOptions options = new RequestOptions();
            Glide.with(context)
                    .load(imgs.get(position))
                    .apply(options)
                    .into(imgViewHolder.iv);

        } else if (imgs.size() != 9 && imgs.size() == position) {
            imgViewHolder.iv_delete.setVisibility(View.GONE);
            imgViewHolder.iv.setImageResource(R.drawable.select_customer_contact_add_btn);
            imgViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                    imagePicker.setShowCamera(true);  //显示拍照按钮
                    imagePicker.setCrop(false);        //允许裁剪（单选才有效）
                    imagePicker.setSaveRectangle(false); //是否按矩形区域保存
                    // Lets the picker fill only the remaining slots, e.g. 4 images held gives a
                    // limit of 5.
                    final int limit = 9 - imgs.size();
                    imagePicker.setSelectLimit(limit);    //选中数量限制
                    imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                    imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                    imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                    imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
                    imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

                    Intent intent = new Intent(context, ImageGridActivity.class);
                    // Started from the Activity, not a plain Context, so the result is delivered
                    // to that Activity with IMAGE_PICKER.
                    context.startActivityForResult(intent, IMAGE_PICKER);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // At nine images there is no add cell; otherwise one extra item is reported for it.
        if (imgs.size() == 9) {
            return imgs.size();
        } else {
            return imgs.size() + 1;
        }
    }

    private static class ImgViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        ImageView iv_delete;


        ImgViewHolder(View view) {
            super(view);
            this.view = view;
            iv = (ImageView) view.findViewById(R.id.iv);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
