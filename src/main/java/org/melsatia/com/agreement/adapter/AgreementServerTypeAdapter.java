/*
 * Lists the service type classes in model.msg.obj inside a drawer for single choice. A row click
 * stores its position in selected and redraws the list, so only that row shows the check image and
 * blue text. The same click closes the right drawer, copies the class name into chooseArea and
 * stores the class code in class_code. Callers read class_code after a pick; it stays null until
 * the first click.
 */
package org.melsatia.com.agreement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.melsatia.com.R;
import org.melsatia.com.agreement.model.AgreementServerTypeModel;

public class AgreementServerTypeAdapter extends BaseAdapter {
    public AgreementServerTypeModel model;
    /**
     * -1 matches no position, so every row draws unselected until a click.
     */
    public int selected = -1;
    public String class_code;
    private Context context;
    private DrawerLayout drawerLayout;
    private TextView chooseArea;

    public AgreementServerTypeAdapter(Context context,
                                      AgreementServerTypeModel model,
                                      DrawerLayout drawerLayout,
                                      TextView chooseArea) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.chooseArea = chooseArea;
        this.model = model;
    }

    @Override
    public int getCount() {
        // The count needs model, model.msg and model.msg.obj to be non-null.
        return model.msg.obj.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always gives null and getItemId always gives 0, so item data must be read from
        // model.msg.obj directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final AgreementServerTypeModel.MsgModel.ObjModel objBean = model.msg.obj.get(position);
        //listview优化代码
        final MyViewHolder myViewHolder;
        // A freshly inflated row stores its holder as the view tag, and a reused row gets it back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_customer, viewGroup, false);
            myViewHolder = new MyViewHolder();
            myViewHolder.iv_chosenarr = (ImageView) view.findViewById(R.id.iv_chosenarr);
            myViewHolder.tv_choose_customer = (TextView) view.findViewById(R.id.tv_choose_customer);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Both branches set visibility and color, so a reused view drops the look of the row it
        // showed before.
        if (position == selected) {
            myViewHolder.iv_chosenarr.setVisibility(View.VISIBLE);
            myViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
        } else {
            myViewHolder.iv_chosenarr.setVisibility(View.INVISIBLE);
            myViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#000000"));//普通项字体颜色
        }
        myViewHolder.tv_choose_customer.setText(objBean.class_name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点中该项时更新标记，然后重新显示，这样就达到了列表中单选的效果
                selected = position;
                notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                chooseArea.setText(objBean.class_name);
                // getView also gives the selected row this blue, so it survives view reuse until
                // the view is bound to an unselected position.
                myViewHolder.tv_choose_customer.setTextColor(Color.parseColor("#15a2d1"));
                // Appending an empty string turns class_code into a String, whatever its type in
                // the model.
                class_code = objBean.class_code + "";//记录所选项的code
            }
        });
        return view;
    }

    /**
     * Holds the two child views, which are looked up once per inflated row.
     */
    private static class MyViewHolder {
        TextView tv_choose_customer;
        ImageView iv_chosenarr;
    }
}
