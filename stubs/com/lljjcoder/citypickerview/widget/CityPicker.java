// Stand-in for CityPickerView 2.0 (not served): a dialog with province, city and district wheels
// over a small built-in list of areas (administrative codes). "确定" hands the listener the picked
// province, city, district and the code of the district (of the city when districts are hidden);
// "取消" calls onCancel. The wheels show three rows, whatever visibleItemsCount and itemPadding say.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the whole dialog in the constructor and fills the wheels by parsing AREAS again on each
 * change: a new province refills the city wheel through updateCities, and that or a new city
 * refills the district wheel through updateDistricts. The builder's province, city and district
 * preselect their wheels only when the name is in the list; otherwise the first entry is shown.
 * Each wheel's cyclic flag travels in its view tag until setValues applies it. On confirm, the
 * picked city entry is split at "=" into its name and code, and so is the picked district entry.
 */
public class CityPicker {

    /** province|city=code:district=code,...;city=code:... */
    private static final String[] AREAS = {
            "北京市|北京市=110100:东城区=110101,西城区=110102,朝阳区=110105,海淀区=110108",
            "上海市|上海市=310100:黄浦区=310101,徐汇区=310104,浦东新区=310115",
            "江苏省|南京市=320100:玄武区=320102,白下区=320103,秦淮区=320104,建邺区=320105,鼓楼区=320106;"
                    + "苏州市=320500:吴中区=320506,相城区=320507,姑苏区=320508",
            "浙江省|杭州市=330100:上城区=330102,西湖区=330106,滨江区=330108",
            "广东省|广州市=440100:越秀区=440104,海珠区=440105,天河区=440106;"
                    + "深圳市=440300:罗湖区=440303,福田区=440304,南山区=440305",
    };

    public interface OnCityItemClickListener {

        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker provincePicker, cityPicker, districtPicker;
    private OnCityItemClickListener listener;

    private CityPicker(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.getWindow().setDimAmount(Color.alpha(builder.backgroundPop) / 255f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(builder.titleBackgroundColor));
        TextView cancel = barText(context, "取消", builder.cancelTextColor);
        TextView title = barText(context, builder.title, builder.titleTextColor);
        TextView confirm = barText(context, "确定", builder.confirTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = wheel(context, wheels, builder.provinceCyclic);
        cityPicker = wheel(context, wheels, builder.cityCyclic);
        districtPicker = wheel(context, wheels, builder.districtCyclic);
        districtPicker.setVisibility(builder.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        root.addView(wheels);
        dialog.setContentView(root);

        String[] provinces = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            provinces[i] = AREAS[i].split("\\|")[0];
        }
        setValues(provincePicker, provinces, builder.province);
        updateCities(builder.city, builder.district);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDistricts(null);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    String[] city = cities()[cityPicker.getValue()].split(":")[0].split("=");
                    if (builder.onlyShowProvinceAndCity) {
                        listener.onSelected(picked(provincePicker), city[0], "", city[1]);
                    } else {
                        String[] district = districts()[districtPicker.getValue()].split("=");
                        listener.onSelected(picked(provincePicker), city[0], district[0], district[1]);
                    }
                }
            }
        });
    }

    private TextView barText(Context context, String text, String color) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setTag(cyclic);
        picker.setTextColor(builder.textColor);
        picker.setTextSize(builder.textSize * context.getResources().getDisplayMetrics().scaledDensity);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the names on a wheel, at the given one if it is there. */
    private static void setValues(NumberPicker picker, String[] values, String selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel((Boolean) picker.getTag());
        int index = selected == null ? -1 : Arrays.asList(values).indexOf(selected);
        picker.setValue(Math.max(index, 0));
    }

    private static String picked(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    /** "city=code:districts" entries of the picked province. */
    private String[] cities() {
        return AREAS[provincePicker.getValue()].split("\\|")[1].split(";");
    }

    private String[] districts() {
        return cities()[cityPicker.getValue()].split(":")[1].split(",");
    }

    private void updateCities(String selectedCity, String selectedDistrict) {
        List<String> names = new ArrayList<>();
        for (String city : cities()) {
            names.add(city.split("=")[0]);
        }
        setValues(cityPicker, names.toArray(new String[0]), selectedCity);
        updateDistricts(selectedDistrict);
    }

    private void updateDistricts(String selectedDistrict) {
        List<String> names = new ArrayList<>();
        for (String district : districts()) {
            names.add(district.split("=")[0]);
        }
        setValues(districtPicker, names.toArray(new String[0]), selectedDistrict);
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String title = "";
        private int backgroundPop = 0xa0000000;
        private String titleBackgroundColor = "#ffffff";
        private String titleTextColor = "#000000";
        private String confirTextColor = "#000000";
        private String cancelTextColor = "#000000";
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        /** Wheel text size in sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** The colour dimming the screen behind; only its alpha counts. */
        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
