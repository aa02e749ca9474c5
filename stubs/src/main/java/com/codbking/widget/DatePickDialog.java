// Stands in for codbking PickTime's date dialog: Android's DatePicker (a 24-hour TimePicker for
// TYPE_HM) under a line showing the choice in the message format; OK reports the chosen Date.
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends AlertDialog {
    private final Calendar chosen = Calendar.getInstance();
    private DateType type = DateType.TYPE_YMD;
    private int yearLimit;
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private TextView message;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setStartDate(Date startDate) {
        chosen.setTime(startDate);
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        if (type == DateType.TYPE_HM) {
            TimePicker picker = new TimePicker(getContext());
            picker.setIs24HourView(true);
            picker.setCurrentHour(chosen.get(Calendar.HOUR_OF_DAY));
            picker.setCurrentMinute(chosen.get(Calendar.MINUTE));
            picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    chosen.set(Calendar.MINUTE, minute);
                    changed();
                }
            });
            layout.addView(picker);
        } else {
            DatePicker picker = new DatePicker(getContext());
            int year = chosen.get(Calendar.YEAR);
            picker.init(year, chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
                    chosen.set(y, monthOfYear, dayOfMonth);
                    changed();
                }
            });
            if (yearLimit > 0) {
                Calendar limit = Calendar.getInstance();
                limit.clear();
                limit.set(year - yearLimit, Calendar.JANUARY, 1);
                picker.setMinDate(limit.getTimeInMillis());
                limit.set(year + yearLimit, Calendar.DECEMBER, 31);
                picker.setMaxDate(limit.getTimeInMillis());
            }
            layout.addView(picker);
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onSureLisener != null) {
                    onSureLisener.onSure(chosen.getTime());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        message.setText(new SimpleDateFormat(messageFormat).format(chosen.getTime()));
        super.onCreate(savedInstanceState);
    }

    private void changed() {
        message.setText(new SimpleDateFormat(messageFormat).format(chosen.getTime()));
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(chosen.getTime());
        }
    }
}
