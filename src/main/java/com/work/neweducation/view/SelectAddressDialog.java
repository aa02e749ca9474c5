package com.work.neweducation.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.work.neweducation.R;
import com.work.neweducation.view.myinterface.SelectAddressInterface;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * type 1 picks one of data; any other type picks province, city and district from res/raw/region
 * and answers them joined with no separator, e.g. "广东省广州市天河区".
 */
public class SelectAddressDialog {
    private final Activity activity;
    private final SelectAddressInterface callback;
    private final int type;
    private final String[] data;
    private AlertDialog dialog;

    public SelectAddressDialog(Activity activity, SelectAddressInterface callback, int type, String[] data) {
        this.activity = activity;
        this.callback = callback;
        this.type = type;
        this.data = data;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = type == 1 ? listDialog() : regionDialog();
        }
        dialog.show();
    }

    private AlertDialog listDialog() {
        return new AlertDialog.Builder(activity).setItems(data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.setAreaString(data[which]);
            }
        }).create();
    }

    private AlertDialog regionDialog() {
        final JSONArray provinces = readJson(activity.getResources().openRawResource(R.raw.region));
        LinearLayout row = new LinearLayout(activity);
        final NumberPicker p1 = addPicker(row);
        final NumberPicker p2 = addPicker(row);
        final NumberPicker p3 = addPicker(row);
        fill(p1, names(provinces));
        fillCities(provinces, p1, p2, p3);
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(provinces, p1, p2, p3);
            }
        });
        p2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillAreas(provinces, p1, p2, p3);
            }
        });
        return new AlertDialog.Builder(activity).setTitle("选择地区").setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.setAreaString(value(p1) + value(p2) + value(p3));
                    }
                }).setNegativeButton("取消", null).create();
    }

    private static void fillCities(JSONArray provinces, NumberPicker p1, NumberPicker p2, NumberPicker p3) {
        fill(p2, names(provinces.optJSONObject(p1.getValue()).optJSONArray("city")));
        fillAreas(provinces, p1, p2, p3);
    }

    private static void fillAreas(JSONArray provinces, NumberPicker p1, NumberPicker p2, NumberPicker p3) {
        JSONArray areas = provinces.optJSONObject(p1.getValue()).optJSONArray("city")
                .optJSONObject(p2.getValue()).optJSONArray("area");
        String[] values = new String[areas.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = areas.optString(i);
        }
        fill(p3, values);
    }

    static NumberPicker addPicker(LinearLayout row) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    static String[] names(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.optJSONObject(i).optString("name");
        }
        return names;
    }

    static void fill(NumberPicker picker, String[] values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    static String value(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    static JSONArray readJson(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
