package com.work.neweducation.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.work.neweducation.view.myinterface.SelectAddressInterface;

import org.json.JSONArray;

import java.io.IOException;

/**
 * Picks a school by province from the asset daxuedata and answers the school name.
 */
public class SelectAddressDialog2 {
    private final Activity activity;
    private final SelectAddressInterface callback;
    private AlertDialog dialog;

    public SelectAddressDialog2(Activity activity, SelectAddressInterface callback, int type, String[] data) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = schoolDialog();
        }
        dialog.show();
    }

    private AlertDialog schoolDialog() {
        final JSONArray provinces;
        try {
            provinces = SelectAddressDialog.readJson(activity.getAssets().open("daxuedata"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LinearLayout row = new LinearLayout(activity);
        final NumberPicker p1 = SelectAddressDialog.addPicker(row);
        final NumberPicker p2 = SelectAddressDialog.addPicker(row);
        SelectAddressDialog.fill(p1, SelectAddressDialog.names(provinces));
        SelectAddressDialog.fill(p2, SelectAddressDialog.names(provinces.optJSONObject(0).optJSONArray("school")));
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                SelectAddressDialog.fill(p2, SelectAddressDialog.names(provinces.optJSONObject(newVal).optJSONArray("school")));
            }
        });
        return new AlertDialog.Builder(activity).setTitle("选择学校").setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.setAreaString(SelectAddressDialog.value(p2));
                    }
                }).setNegativeButton("取消", null).create();
    }
}
