/*
 * Outer adapter of the home menu, with one row per group in menuModel.msg.obj. Each row shows the
 * group's func_name over an inner four-column grid. The grid's HomeNewMenuAdapter receives the
 * group and the five period ids given to this adapter, passed on unchanged.
 */
package org.melsatia.com.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.main.fragment.model.MenuModel;

/**
 * 主页菜单：每个分组一行（分组名 + 图标宫格）
 */
public class HomeNewListAdapter extends RecyclerView.Adapter {

    Context context;

    MenuModel menuModel;
    private String dayId = null, weekId = null, monthId = null, quarterId = null, yearId = null;

    public HomeNewListAdapter(Context context, MenuModel menuModel, String dayId, String weekId, String monthId, String quarterId, String yearId) {
        this.context = context;
        this.menuModel = menuModel;
        this.dayId = dayId;
        this.weekId = weekId;
        this.monthId = monthId;
        this.quarterId = quarterId;
        this.yearId = yearId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_new_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuModel.MsgModel.ObjModel group = menuModel.msg.obj.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.menu_title.setText(group.func_name);
        // A new layout manager and inner adapter are set on each bind, so a recycled row shows its
        // new group's items; 10 items fill 3 grid rows.
        viewHolder.menu_list.setLayoutManager(new GridLayoutManager(context, 4));
        viewHolder.menu_list.setAdapter(new HomeNewMenuAdapter(context, group, dayId, weekId, monthId, quarterId, yearId));
    }

    @Override
    public int getItemCount() {
        // A null group list gives no rows, but menuModel and its msg must themselves be non-null.
        return menuModel.msg.obj == null ? 0 : menuModel.msg.obj.size();
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView menu_title;
        RecyclerView menu_list;

        ViewHolder(View view) {
            super(view);
            menu_title = view.findViewById(R.id.menu_title);
            menu_list = view.findViewById(R.id.menu_list);
        }

    }
}
