/*
 * Shows a plan's images in a RecyclerView, loading each file_path with Glide and center-cropping
 * it. At construction it also builds a parallel list of Uris from the same paths. Tapping an image
 * opens ImageViewActivity with that whole list and the tapped position. The launch animates as a
 * scale-up from the image's centre.
 */
package org.melsatia.com.home.plan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.melsatia.com.R;
import org.melsatia.com.home.plan.bean.PlanDetailBean;
import org.melsatia.com.utils.widget.ImageViewActivity;

public class PlanDetailImageAdapter extends RecyclerView.Adapter {
    Context context;
    List<PlanDetailBean.MsgBean.ObjBean.ImgListBean> imgList;
    /**
     * Uri of each image in imgList order, built once in the constructor. The viewer uses position
     * as an index into it, so it must keep the same order and length as imgList.
     */
    private ArrayList<Uri> uris = new ArrayList<>();

    public PlanDetailImageAdapter(Context context, List<PlanDetailBean.MsgBean.ObjBean.ImgListBean> imgList) {
        this.context = context;
        this.imgList = imgList;
        // Clears the list before filling it, so the loop leaves exactly one Uri per image.
        uris.clear();
        // imgList must be non-null, since both this loop and getItemCount call size on it.
        for (int i = 0; i < imgList.size(); i++) {
            uris.add(Uri.parse(imgList.get(i).file_path));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_plan_detail_image,
                parent, false);
        return new ActorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PlanDetailBean.MsgBean.ObjBean.ImgListBean imgListBean = imgList.get(position);
        // Declared final so the click listener can read the view's size when it is tapped.
        final ActorViewHolder actorViewHolder = (ActorViewHolder) holder;
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        Glide.with(context).load(imgListBean.file_path).apply(requestOptions).into(actorViewHolder.iv);
        actorViewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scale-up starts from a 0x0 rectangle at the view's centre. For example, a
                // 200x160 view grows from point 100,80.
                ActivityOptionsCompat activityOptionsCompat =
                        ActivityOptionsCompat.makeScaleUpAnimation(actorViewHolder.iv, actorViewHolder.iv.getWidth() / 2,
                                actorViewHolder.iv.getHeight() / 2, 0, 0);
                Intent intent = new Intent(context, ImageViewActivity.class);
                // The full Uri list is sent on every tap, so the viewer can page through all
                // images and start at the tapped one.
                intent.putParcelableArrayListExtra("uris", uris);
                intent.putExtra("position", position);
                ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters there is no null check here; imgList must be set.
        return imgList.size();
    }

    private static class ActorViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv;
        ImageView iv_delete;

        ActorViewHolder(View view) {
            super(view);
            this.view = view;
            iv = ((ImageView) view.findViewById(R.id.iv));
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
