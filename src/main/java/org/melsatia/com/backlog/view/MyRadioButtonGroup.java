/*
 * A linear layout that keeps a single selection among its MyRadioButton children while rb_single
 * is true. When a child reports that it was checked, onSelect passes that child's position and
 * value to the listener and unchecks every other child. Single mode is read from index 4 of the
 * MyRadioButton styleable and defaults to true. When it is false, onSelect does nothing.
 */
package org.melsatia.com.backlog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.melsatia.com.R;

/**
 * Description : 自定义RadioButtonGroup
 */

public class MyRadioButtonGroup extends LinearLayout {

    /**
     * 单选模式
     */
    private boolean rb_single = true;
    /**
     * 上下文环境
     */
    private Context context;
    private OnMyRadioButtonSingleSelect onMyRadioButtonSingleSelect;

    /**
     * 有xml 需要调用的是 含AttributeSet的构造
     *
     * @param context
     * @param attrs   属性
     */
    public MyRadioButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, org.melsatia.com.R.styleable.MyRadioButton);
        if (a.hasValue(4)) {
            // Reads index 4 of the same styleable the buttons use. If the entry is absent, single
            // mode stays on.
            rb_single = a.getBoolean(4, true);
        }
        //释放集合
        a.recycle();

    }

    public MyRadioButtonGroup(Context context) {
        this(context, null);
    }

    /**
     * 选中之后操作 所有子孩子置为false
     *
     * @param view
     */
    public void onSelect(View view) {
        if (rb_single) {
            // Every child other than the selected one is cast to MyRadioButton and unchecked, so
            // all children of the group must be of that type.
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt == view && childAt instanceof MyRadioButton) {
                    // With no listener, the selection is not reported, but the other buttons are
                    // still unchecked.
                    if (onMyRadioButtonSingleSelect != null)
                        onMyRadioButtonSingleSelect.onSelect(childAt, i, ((MyRadioButton) childAt).getValue());
                } else {
                    ((MyRadioButton) childAt).chage(false);
                }
            }
        }
    }

    public OnMyRadioButtonSingleSelect getOnMyRadioButtonSingleSelect() {
        return onMyRadioButtonSingleSelect;
    }

    public void setOnMyRadioButtonSingleSelect(OnMyRadioButtonSingleSelect onMyRadioButtonSingleSelect) {
        this.onMyRadioButtonSingleSelect = onMyRadioButtonSingleSelect;
    }

    /**
     * index is the selected child's position among all of the group's children, and value is that
     * button's extension value.
     */
    public interface OnMyRadioButtonSingleSelect {
        void onSelect(View view, int index, int value);
    }

}
