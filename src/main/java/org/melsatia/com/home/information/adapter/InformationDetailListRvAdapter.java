/*
 * Binds a page of comment entries from GrowHelpDetailCommentBean into a RecyclerView, one row per
 * element of msg.obj.page.list. Each row shows the entry's HTML content in a web view, the author
 * name, a fixed type label and a relative time derived from create_date. Each view holder sets up
 * its web view once, when it is created, so recycled rows keep those settings and binding only
 * loads new content. getItemCount and onBindViewHolder both read the same list from the bean
 * passed to the constructor.
 */
package org.melsatia.com.home.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.just.library.AgentWebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.melsatia.com.R;
import org.melsatia.com.home.grow.bean.GrowHelpDetailCommentBean;
import org.melsatia.com.utils.RelativeDateFormat;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class InformationDetailListRvAdapter extends RecyclerView.Adapter{
    Context context;
    GrowHelpDetailCommentBean growHelpDetailCommentBean;
    public InformationDetailListRvAdapter(Context context,GrowHelpDetailCommentBean growHelpDetailCommentBean){
        this.context=context;
        this.growHelpDetailCommentBean=growHelpDetailCommentBean;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_rv_information_list,parent,false);
        return new InformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final InformationViewHolder holder= (InformationViewHolder) viewHolder;
        // Position i indexes the same list whose size getItemCount reports, so it stays within 0
        // to size minus one.
        GrowHelpDetailCommentBean.MsgBean.ObjBean.PageBean.ListBean listBean = growHelpDetailCommentBean.msg.obj.page.list.get(i);

         // The HTML is loaded from the string as text/html in utf-8 with an about:blank base, so
         // relative links in the content resolve against about:blank.
         holder.tv_content.loadDataWithBaseURL("about:blank", listBean.content, "text/html", "utf-8", null);
        Log.e("texttext",listBean.content);
        holder.tv_name.setText(listBean.name);
        holder.tv_type.setText("情报");
        // The raw date is set first so the row still shows it if parsing below fails.
        holder.tv_time.setText(listBean.create_date);
        try {
            // create_date must match yyyy-MM-dd HH:mm:ss. A null date becomes "null" through
            // concatenation, parsing then throws, and the raw text set above stays in place.
            String time = RelativeDateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(listBean.create_date+""));
            holder.tv_time.setText(""+time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; msg, obj and page are dereferenced without checks.
        return growHelpDetailCommentBean.msg.obj.page.list==null?0:growHelpDetailCommentBean.msg.obj.page.list.size();
    }

    private static class InformationViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_type,tv_name,tv_time;
        AgentWebView tv_content;
        HtmlTextView tv_content1;
        InformationViewHolder(View view){
            super(view);
            this.view=view;
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_time);
            tv_content = (AgentWebView) view.findViewById(org.melsatia.com.huazhansale.R.id.tv_content);
            // The settings are applied once per holder, not on every bind.
            initWebSetting(tv_content);
        }


        public void initWebSetting(WebView webView) {
            WebSettings webSettings = webView.getSettings();
            // 不启用js
            webSettings.setUserAgentString("android");
            webSettings.setJavaScriptEnabled(false);
            // 设置向外扩展,与setDisplayZoomControls(false);搭配使用,可以隐藏右下角的放缩图标
            webSettings.setSupportZoom(true);
            // 激活WebView内置的缩放功能设为true
            webSettings.setBuiltInZoomControls(true);
            // 自适应屏幕
            webSettings.setUseWideViewPort(true);
            // 设置是否出现缩放工具
            webSettings.setDisplayZoomControls(false);
            //不允许访问文件
            webSettings.setAllowFileAccess(false);
            //不允许文件中的JavaScript访问其他文件内容
            webSettings.setAllowFileAccessFromFileURLs(false);
            // Scripts loaded from file URLs also get no access to content from other origins.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // DOM storage stays on even though JavaScript is off.
            webSettings.setDomStorageEnabled(true);
            // 设置 自适应屏幕，两者合用
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//将图片调整到适合webView的大小
            webSettings.setLoadWithOverviewMode(true);

            // Text is drawn at 380 percent of its default size.
            webSettings.setTextZoom(380);
            // LOAD_NO_CACHE ignores the cache and loads resources from the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

    }
}
