/*
 * A horizontal layout that acts as a checkable option, made of an image and a text view. Their
 * drawable and colour follow isChecked. The constructor reads images, colours, extension value,
 * text and initial state from the MyRadioButton styleable, by index, then builds the two child
 * views. A click toggles the state through chage. Whenever the button becomes checked inside a
 * MyRadioButtonGroup, it calls the group's onSelect, which lets the group uncheck its other
 * buttons.
 */
package org.melsatia.com.backlog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.melsatia.com.R;

/**
 * Description : 自定义RadioButton
 */

public class MyRadioButton extends LinearLayout {
    /**
     * 水平方向
     */
    private int gravity = Gravity.LEFT;
    /**
     * 选中图片
     */
    private int selectedImg = R.drawable.check_selected;
    /**
     * 未选择图片
     */
    private int unSelectedImg = R.drawable.check_unselect;
    /**
     * 显示图片imageView
     */
    private ImageView imageView;
    /**
     * 选中字体颜色
     */
    private int seletedTextColor = Color.parseColor("#000000");
    /**
     * 未选中字体颜色
     */
    private int unSeletedTextColor = Color.parseColor("#000000");
    /**
     * 显示文字控件
     */
    private TextView textView;
    /**
     * 扩展值
     */
    private int value = 0;
    /**
     * 显示文本
     */
    private String text = "";
    /**
     * 是否被选中
     */
    public boolean isChecked = false;

    private Context context;

    private int[] state;

    public int getValue() {
        return value;
    }

    private MyRadioButton tempRadioButton;

    /**
     * Styleable entries are read by position. Index 0 is the selected image, 1 the unselected
     * image, 2 gravity, 3 initial check, 5 text, 6 value, 7 selected colour and 8 unselected
     * colour. Each field keeps its default when its entry is absent.
     */
    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        //处理选中图片
        if (a.hasValue(0)) {
            selectedImg = a.getResourceId(0, selectedImg);
        }
        //处理未选中图片
        if (a.hasValue(1)) {
            unSelectedImg = a.getResourceId(1, unSelectedImg);
        }
        //处理选中字体颜色
        if (a.hasValue(7))
            seletedTextColor = a.getColor(7, Color.parseColor("#000000"));
        //处理未选中字体颜色
        if (a.hasValue(8))
            unSeletedTextColor = a.getColor(8, Color.parseColor("#000000"));
        //处理水平展示方式
        if (a.hasValue(2)) {
            gravity = a.getInteger(2, Gravity.LEFT);
        }
        //处理扩展值
        if (a.hasValue(6)) {
            value = a.getInteger(6, value);
        }
        //获取文本
        if (a.hasValue(5)) {
            text = a.getString(5);
        }
        //是否被选中
        if (a.hasValue(3)) {
            isChecked = a.getBoolean(3, false);
        }

        state = new int[]{unSelectedImg, selectedImg};
        //释放集合
        a.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
        // This runs during construction, before the view has a parent, so getParent() is null here
        // and no group is told about an initially checked button.
        initLayout(isChecked);
        // 设置回调点击
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click always flips the state, so tapping a checked button unchecks it.
                // Unchecking never notifies the group.
                chage(!isChecked);
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    public MyRadioButton(Context context) {
        this(context, null);
    }



    private void initLayout(boolean isSelected) {
        // All children are removed first, so calling this again does not add the image and text
        // twice. The views themselves are created only once, and the text is set only at creation.
        this.removeAllViews();
        // 图片控件
        if (imageView == null)
            imageView = new ImageView(context);
        // 文字
        if (textView == null) {
            textView = new TextView(context);
            textView.setText(text);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(imageView, layoutParams);
        layoutParams.leftMargin = 15;
        this.addView(textView, layoutParams);
        if (isSelected) {
            imageView.setImageResource(selectedImg);
            textView.setTextColor(seletedTextColor);
            ViewGroup viewGroup = (ViewGroup) this.getParent();
            if (viewGroup instanceof MyRadioButtonGroup) {
                ((MyRadioButtonGroup) viewGroup).onSelect(this);
            }
        } else {
            imageView.setImageResource(unSelectedImg);
            textView.setTextColor(unSeletedTextColor);
        }
    }

    /**
     * 变化状态
     */
    public void chage(boolean isSeletedcd) {
        // Only the change to checked reaches the group. The group answers by calling chage(false)
        // on the other buttons, and that path does not notify back, so the calls do not recurse.
        this.isChecked = isSeletedcd;
        if (isSeletedcd) {
            imageView.setImageResource(selectedImg);
            textView.setTextColor(seletedTextColor);
            ViewGroup viewGroup = (ViewGroup) this.getParent();
            if (viewGroup instanceof MyRadioButtonGroup) {
                ((MyRadioButtonGroup) viewGroup).onSelect(this);
            }
        } else {
            imageView.setImageResource(unSelectedImg);
            textView.setTextColor(unSeletedTextColor);
        }
    }

    public void setText(String text) {
        // textView is created by initLayout in the constructor, so it exists by the time this can
        // be called.
        textView.setText(text);
    }

    /**
     * 获取文本，id 为 0 时返回空串
     */
    public String getText() {
        // A view with no id set reports View.NO_ID (-1), not 0, so such a button still returns its
        // text.
        return getId() == 0 ? "" : textView.getText().toString();
    }

    private int index = 0;
    private int id = 0;
}
