/*
 * Lets a teacher fill in and publish a course in steps: the set1 view holds the course details and
 * set2 holds the chapter list, and a publish request sends everything to the server. When the
 * activity starts with a curriculum_id extra, getmsg loads that course and getteacher_dagang then
 * loads its chapters, so the form opens already filled. Chapter rows on screen are mirrored in
 * jianjie, a list of JSON objects that the row delete buttons, save and fabukecheng all read, so a
 * row and its list entry must be added and removed together. The date pickers chain their checks
 * through baori and xuekai, so a later picker only validates against an earlier one once that one
 * has been picked. The title's back button is rebound when moving between steps, and on step one
 * it caches the input through save before finishing.
 */
package com.work.neweducation.teacher;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.student.SuccessPage;
import com.work.neweducation.student.YouHuiQuan;
import com.work.neweducation.view.SelectAddressDialog;
import com.work.neweducation.view.myinterface.SelectAddressInterface;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Course form in steps. set1 holds the course details, set2 holds the chapter list, and set3 holds
 * price, notes and voucher. Back from the first step caches the input in ACache under
 * "setclass2dcache".
 */
@ContentView(R.layout.setclass2)
public class SetClass2d extends AppCompatActivity implements SelectAddressInterface {

    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.set1)
    ScrollView set1;
    @ViewInject(R.id.set11c)
    TextView set11c;
    @ViewInject(R.id.set11)
    EditText set11;
    @ViewInject(R.id.set12)
    EditText set12;
    @ViewInject(R.id.set13)
    EditText set13;
    @ViewInject(R.id.set14)
    TextView set14;
    @ViewInject(R.id.set15)
    TextView set15;
    @ViewInject(R.id.set16)
    TextView set16;
    @ViewInject(R.id.set17)
    TextView set17;
    @ViewInject(R.id.set18)
    TextView set18;
    @ViewInject(R.id.set19)
    EditText set19;
    @ViewInject(R.id.set101)
    Button set101;
    @ViewInject(R.id.set2)
    ScrollView set2;
    @ViewInject(R.id.set22)
    TextView set22;
    @ViewInject(R.id.set23)
    EditText set23;
    @ViewInject(R.id.set24)
    TextView set24;
    @ViewInject(R.id.set25)
    TextView set25;
    @ViewInject(R.id.set26)
    TextView set26;
    @ViewInject(R.id.set27)
    TextView set27;
    @ViewInject(R.id.set28)
    Button set28;
    @ViewInject(R.id.set21)
    LinearLayout set21;
    @ViewInject(R.id.set31)
    EditText set31;
    @ViewInject(R.id.set32)
    EditText set32;
    @ViewInject(R.id.set331)
    TextView set331;
    @ViewInject(R.id.set33)
    EditText set33;
    @ViewInject(R.id.set34)
    TextView set34;
    @ViewInject(R.id.set341)
    ImageView set341;
    @ViewInject(R.id.set35)
    TextView set35;
    @ViewInject(R.id.set351)
    ImageView set351;
    @ViewInject(R.id.set36)
    TextView set36;
    @ViewInject(R.id.set3)
    ScrollView set3;
    @ViewInject(R.id.setq)
    TextView setq;
    @ViewInject(R.id.set37)
    Button set37;
    @ViewInject(R.id.set0)
    TextView set0;
    /**
     * Voucher choice flag, "yes" or "no". set34 sets it to "yes" only after a voucher has come
     * back in youhuistr, and set35 sets it back to "no".
     */
    private String yesorno = "no";

    private String classname = "";
    private String classjiesshao = "";
    private String renshu = "";
    /**
     * Sign-up date as yyyy-MM-dd with two-digit month and day, set by the set14 picker. The set16
     * and set24 pickers compare against it, and setq passes it to the voucher screen. It stays
     * empty until a date is picked.
     */
    private String baori = "";
    private String baoshi = "";
    /**
     * Start date as yyyy-MM-dd, set by the set16 picker and used as the lower bound by the set17
     * end-date picker.
     */
    private String xuekai = "";
    private String xuejie = "";
    /**
     * Region text from the address dialog or the full address loaded by getmsg. The set101 check
     * needs it to be non-empty, and save caches it.
     */
    private String xuedi = "";
    private String xxdz = "";
    /**
     * Voucher JSON returned by the YouHuiQuan screen. It stays empty until onActivityResult fills
     * it, and set34 refuses to select a voucher while it is empty.
     */
    String youhuistr = "";
    private String type = "";
    private SelectAddressDialog dialog;
    /**
     * Request code for the voucher screen. onActivityResult only accepts a result that carries
     * this code together with result code 1111.
     */
    private int SETYOUHUI = 9991;
    private ACache aCache;
    private String teachingtype_id = "";
    /**
     * Ordered chapter list, one JSON object per chapter row shown in set21. Each object holds at
     * least chaptername. Rows built in getteacher_dagang also keep the other server fields. save
     * and fabukecheng serialise the list as a JSON array.
     */
    ArrayList<JSONObject> jianjie = new ArrayList<>();
    private Intent intent;
    private AppData appData;

    /**
     * Wires up the screen, then loads an existing course when curriculum_id is present. Views must
     * be injected before initview attaches listeners to them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Fills every @ViewInject field from the R.layout.setclass2 layout named in @ContentView.
        // Any later use of those fields depends on this call.
        x.view().inject(this);
        this.appData = (AppData) getApplication();
        this.aCache = ACache.get(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        initview();

        // Without the extra the form starts empty for a new course. With it the server data
        // overwrites the fields, and the chapters are loaded after the details arrive.
        if (intent.getStringExtra("curriculum_id") != null) {
            getmsg(intent.getStringExtra("curriculum_id"));
        }
    }



    /**
     * Posts curriculum_id to the course detail endpoint and copies the "pd" object into the form:
     * type id and name, name, chapter count, price, notes, suitable audience and synopsis. Only
     * the details are set here; baori and xuekai stay empty, so the date pickers check against 0
     * until dates are picked again.
     */
    private void getmsg(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.curriculumdetail_anon);
        params.addParameter("curriculum_id", curriculum_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    teachingtype_id = pd.optString("teachingtype_id");
                    set0.setText(pd.optString("teachingtype_name"));
                    set11.setText(pd.optString("coursename"));
                    set331.setText(pd.optString("chapter"));
                    set33.setText(pd.optString("courseprice"));
                    set32.setText(pd.optString("purchasenotes"));
                    set31.setText(pd.optString("suitable"));
                    set12.setText(pd.optString("coursesynopsis"));
                    // xuedi keeps the whole address, while the split below shows region and detail
                    // in separate fields.
                    xuedi = pd.optString("instructionaddress");
                    // The address is split at the first "区", or failing that the first "县", with
                    // that character kept on the region part. For example "AB区CD路" gives set18
                    // "AB区" and set19 "CD路". An address with neither character leaves set18 and
                    // set19 unchanged.
                    if (pd.optString("instructionaddress").indexOf("区") != -1) {
                        String[] stringsv = pd.optString("instructionaddress").split("区", 2);
                        set18.setText(stringsv[0] + "区");
                        set19.setText(stringsv[1]);
                    } else if (pd.optString("instructionaddress").indexOf("县") != -1) {
                        String[] stringsv = pd.optString("instructionaddress").split("县", 2);
                        set18.setText(stringsv[0] + "县");
                        set19.setText(stringsv[1]);
                    }

                    // Chapters are requested only after the details parse, so a failed or
                    // malformed detail response also skips the chapter load.
                    getteacher_dagang(curriculum_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // An error is reported to the user and the request is not sent again.
                Toast.makeText(SetClass2d.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Posts curriculum_id and the teacher token to the editShow endpoint. It is called from
     * fabukecheng after a successful add.
     */
    private void shan(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.editShow);
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(curriculum_id+"kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    pd.optString("state").equals("ok");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Loads the chapter list for a course from "varList" and builds one zhangjie_item row per
     * entry in set21. Each server object is also appended to jianjie, so the server fields go back
     * out when publishing.
     */
    private void getteacher_dagang(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.refeshuserdetail_anon);
        params.addParameter("curriculum_id", curriculum_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // Hides the set22 placeholder once the list has parsed, even if the list turns
                    // out to be empty.
                    set22.setVisibility(View.GONE);
                    for (int i = 0; i < varlist.length(); i++) {
                        final JSONObject jsonObject = (JSONObject) varlist.get(i);
                        final View view = LayoutInflater.from(SetClass2d.this).inflate(R.layout.zhangjie_item, null);
                        final TextView d1 = view.findViewById(R.id.d1);
                        final TextView d2 = view.findViewById(R.id.d2);
                        final TextView d3 = view.findViewById(R.id.d3);
                        TextView delectc = view.findViewById(R.id.delectc);
                        // Rows are numbered from 1 in server order. The number is set once and is
                        // not recomputed when a row is later deleted.
                        d1.setText((i + 1) + "");
                        d2.setText(jsonObject.optString("chaptername"));
                        d3.setVisibility(View.GONE);
                        jianjie.add(jsonObject);
                        set21.addView(view);
                        delectc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delete finds the first jianjie entry whose chaptername equals
                                // this row's text and removes it, then removes the row view. With
                                // two chapters of the same name, the first matching entry is
                                // removed, which may belong to a different row.
                                for (int i = 0; i < jianjie.size(); i++) {
                                    try {
                                        if (d2.getText().toString().trim().equals(jianjie.get(i).getString("chaptername"))) {
                                            jianjie.remove(jianjie.get(i));
                                            break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                set21.removeView(view);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // An error is reported to the user and the request is not sent again.
                Toast.makeText(SetClass2d.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Caches the step-one input and the chapter list under "setclass2dcache" as one string. The
     * fields are joined with ";" in this order: name, synopsis, xuedi, detail address, suitable,
     * notes, price, type name, type id, chapter JSON array, each followed by ";". The last
     * argument is 60*60*24*365 = 31,536,000.
     */
    public void save() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < jianjie.size(); i++) {
            array.put(jianjie.get(i));
        }
        aCache.put("setclass2dcache", set11.getText().toString().trim() + ";" + set12.getText().toString().trim() + ";" + xuedi + ";" + set19.getText().toString().trim() + ";" + set31.getText().toString() + ";" + set32.getText().toString() + ";" + set33.getText().toString() + ";" + set0.getText().toString().trim() + ";" + teachingtype_id + ";" + array.toString() + ";", 60 * 60 * 24 * 365);
    }

    /**
     * Attaches all listeners for both steps. It also captures today's date as y, m, d, where m is
     * 1-based and day values come from the yyyy-MM-dd format, for example 2024-03-09 gives y 2024,
     * m 3, d 9.
     */
    private void initview() {
        set11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every text change the counter shows the current length out of 16 and the
                // length filter is installed again. The UTF-8 byte count is only printed.
                String string = s.toString();
                try {
                    byte[] b = string.getBytes("utf-8");
                    System.out.println("kkkk" + b.length);
                    set11c.setText(s.length() + "/16");
                    InputFilter[] filters = {filter};
                    set11.setFilters(filters);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        final String[] strs = formatter.format(curDate).split("-");
        // m comes from the formatted date and so runs 1 to 12. Each DatePickerDialog below is
        // opened with m - 1 because the picker's month is zero-based.
        final int y = Integer.valueOf(strs[0]);
        final int m = Integer.valueOf(strs[1]);
        final int d = Integer.valueOf(strs[2]);
        set0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettypes();
            }
        });
        // Back on step one saves the input and closes the screen. set101 replaces this listener
        // while step two is shown.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
        set14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetClass2d.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Today and the picked date are each turned into a number with month and
                        // day written as two digits, then compared. For example, 2024-10-15 gives
                        // 20241015. The picker month is zero-based, so 1 is added before formatting.
                        Integer integer = Integer.valueOf(String.format("%d%02d%02d", y, m, d));
                        Integer integer2 = Integer.valueOf(String.format("%d%02d%02d", year, monthOfYear + 1, dayOfMonth));

                        if (integer > integer2) {
                            set14.setText("请选择报名日期");
                            Toast.makeText(SetClass2d.this, "报名日期不能小于当前日期", Toast.LENGTH_SHORT).show();
                        } else {
                            // The label shows month and day without padding, for example 2024-3-9,
                            // while baori keeps 2024-03-09. The padded form is needed because
                            // other pickers strip the dashes and compare the result as a number.
                            set14.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                            baori = (String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));


                        }
                    }
                }, y, m - 1, d).show();
            }
        });
        set15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(SetClass2d.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Neither value is zero-padded, for example 9:05 shows as "9:5" and
                        // baori-time baoshi becomes "9:5:00". The dialog opens at 0:00 in 24-hour
                        // mode.
                        set15.setText(hourOfDay + ":" + minute);
                        baoshi = (hourOfDay + ":" + minute + ":00");
                    }
                }, 0, 0, true).show();

            }
        });
        set16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetClass2d.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Uses the sign-up date in baori from the set14 picker, if one was picked.
                        // A start date earlier than the sign-up date is rejected.
                        Integer integer = baori.equals("") ? 0 : Integer.valueOf(baori.replace("-", ""));
                        Integer integer2 = Integer.valueOf(String.format("%d%02d%02d", year, monthOfYear + 1, dayOfMonth));
                        if (integer > integer2) {
                            set16.setText("请选择开始时间");
                            Toast.makeText(SetClass2d.this, "学习时间不能小于报名日期", Toast.LENGTH_SHORT).show();
                        } else {
                            set16.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                            xuekai = (String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));


                        }
                    }
                }, y, m - 1, d).show();
            }
        });
        set17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetClass2d.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Uses xuekai from the set16 picker, if one was picked. An end date earlier
                        // than the start date is rejected.
                        Integer integer = xuekai.equals("") ? 0 : Integer.valueOf(xuekai.replace("-", ""));
                        Integer integer2 = Integer.valueOf(String.format("%d%02d%02d", year, monthOfYear + 1, dayOfMonth));
                        if (integer > integer2) {
                            set17.setText("请选择结束时间");
                            Toast.makeText(SetClass2d.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();

                        } else {
                            set17.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                            // Unlike baori and xuekai, xuejie keeps month and day unpadded, for
                            // example 2024-3-9.
                            xuejie = (String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));

                        }
                    }
                }, y, m - 1, d).show();
            }
        });
        set18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address dialog is created on first tap and reused afterwards. The chosen
                // area comes back through setAreaString, because this activity is passed in as the
                // SelectAddressInterface.
                if (dialog == null) {
                    dialog = new SelectAddressDialog(SetClass2d.this, SetClass2d.this, 3, null);
                }
                dialog.showDialog();
            }
        });
        set331.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers chapter counts 1 to 50 as strings. The chosen string goes into set331 and
                // is sent as "chapter" when publishing.
                final String[] string = new String[50];
                for (int i = 0; i < 50; i++) {
                    string[i] = (i + 1) + "";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SetClass2d.this);
                builder.setItems(string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        set331.setText(string[which]);
                    }
                });
                builder.show();
            }
        });

        set101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, showing one toast. The
                // dates, times and voucher are not part of the check. Only when every check passes
                // does the screen switch from set1 to set2.
                if (set11.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入课程名称", Toast.LENGTH_SHORT).show();

                } else if (set12.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入课程介绍", Toast.LENGTH_SHORT).show();

                } else if (set12.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入限制人数", Toast.LENGTH_SHORT).show();

                } else if (xuedi.equals("")) {
                    Toast.makeText(SetClass2d.this, "请选择地区", Toast.LENGTH_SHORT).show();

                } else if (set19.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入详细地址", Toast.LENGTH_SHORT).show();

                } else if (set31.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入适宜人群", Toast.LENGTH_SHORT).show();

                } else if (set32.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入报名须知", Toast.LENGTH_SHORT).show();

                } else if (set33.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入课程价格", Toast.LENGTH_SHORT).show();

                } else if (teachingtype_id.equals("")) {
                    Toast.makeText(SetClass2d.this, "请选择类别", Toast.LENGTH_SHORT).show();

                } else if (set331.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请选择节数", Toast.LENGTH_SHORT).show();

                } else {
                    set1.setVisibility(View.GONE);
                    set2.setVisibility(View.VISIBLE);

                    // While step two is shown, back returns to step one instead of closing. That
                    // tap then puts back the save-and-finish listener, so a second back from step
                    // one caches the input and finishes.
                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            set2.setVisibility(View.GONE);
                            set1.setVisibility(View.VISIBLE);
                            title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    save();
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        });
        set24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetClass2d.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A chapter date is checked against baori when a set14 sign-up date has
                        // been picked.
                        Integer integer = baori.equals("") ? 0 : Integer.valueOf(baori.replace("-", ""));
                        Integer integer2 = Integer.valueOf(String.format("%d%02d%02d", year, monthOfYear + 1, dayOfMonth));
                        if (integer > integer2) {
                            set24.setText("请选择章节日期");
                            Toast.makeText(SetClass2d.this, "章节日期不能小于报名日期", Toast.LENGTH_SHORT).show();
                        } else {
                            set24.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                        }

                    }
                }, y, m - 1, d).show();
            }
        });
        // One-element array so the set25 listener can write a value that the set26 listener later
        // reads. It stays null until a start time is picked.
        final String[] time = new String[1];
        set25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(SetClass2d.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        set25.setText(hourOfDay + ":" + minute + ":00");
                        // One-element array so the listener can write a value that the set26
                        // listener later reads. It holds hour*100+minute as text, e.g. 9:05 gives
                        // "905".
                        time[0] = "" + (hourOfDay * 100 + minute);


                    }
                }, 0, 0, true).show();
            }
        });
        set26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(SetClass2d.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        set26.setText(hourOfDay + ":" + minute + ":00");
                        // The end time is compared as hour*100+minute. For example, start 9:05 is
                        // 905 and end 8:30 is 830; 905 > 830, so the end text is replaced and a
                        // toast is shown. With no start time picked, any end time is kept.
                        if (time[0] != null && Integer.valueOf(time[0]) > hourOfDay * 100 + minute) {
                            set26.setText("请选择结束时间");
                            Toast.makeText(SetClass2d.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 0, 0, true).show();
            }
        });
        set27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chapter needs a non-empty trimmed name. Its number is jianjie.size()+1 at the
                // time it is added, for example 3 when two chapters exist.
                if (set23.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "章节名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    final View view = LayoutInflater.from(SetClass2d.this).inflate(R.layout.zhangjie_item, null);
                    final TextView d1 = view.findViewById(R.id.d1);
                    final TextView d2 = view.findViewById(R.id.d2);
                    final TextView d3 = view.findViewById(R.id.d3);
                    TextView delectc = view.findViewById(R.id.delectc);
                    d1.setText((jianjie.size() + 1) + "");
                    d2.setText(set23.getText().toString().trim());
                    d3.setVisibility(View.GONE);
                    // The new chapter object holds only chaptername. It is added to jianjie and
                    // its row to set21 together, then the name and date inputs are reset for the
                    // next chapter.
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("chaptername", set23.getText().toString().trim());
                        jianjie.add(jsonObject);
                        set21.addView(view);
                        set22.setVisibility(View.GONE);
                        set23.setText("");
                        set24.setText("请选择该节课日期");
                        delectc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same removal rule as the loaded rows: the first jianjie entry
                                // with a matching chaptername is removed, along with this row's
                                // view.
                                for (int i = 0; i < jianjie.size(); i++) {
                                    try {
                                        if (d2.getText().toString().trim().equals(jianjie.get(i).getString("chaptername"))) {
                                            jianjie.remove(jianjie.get(i));
                                            break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                set21.removeView(view);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Publishing from step two requires at least one chapter in jianjie. The field checks were
        // already made by set101 before step two could be reached.
        set28.setText("确认发布");
        set28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jianjie.size() < 1) {
                    Toast.makeText(SetClass2d.this, "请添加章节", Toast.LENGTH_SHORT).show();
                } else {
                    fabukecheng();
                }


            }
        });
        // A voucher can only be chosen after one has come back from the voucher screen, that is
        // once youhuistr is non-empty. The two image views act as a pair of radio marks for yes
        // and no.
        set34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youhuistr.equals("")) {
                    Toast.makeText(SetClass2d.this, "未设置代金券", Toast.LENGTH_SHORT).show();
                } else {
                    set341.setVisibility(View.VISIBLE);
                    set351.setVisibility(View.GONE);
                    yesorno = "yes";
                }
            }
        });
        set35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set351.setVisibility(View.VISIBLE);
                set341.setVisibility(View.GONE);
                yesorno = "no";

            }
        });
        // Opens the voucher screen only when a price is entered. It passes the price as "goodpice"
        // and the sign-up date, and waits for a result under SETYOUHUI.
        setq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set33.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SetClass2d.this, YouHuiQuan.class);
                    intent.putExtra("goodpice", set33.getText().toString().trim());
                    intent.putExtra("baori", baori);
                    startActivityForResult(intent, SETYOUHUI);
                }
            }
        });
        // Checks price, notes and suitable audience in that order before publishing. Unlike set28,
        // it does not require any chapters.
        set37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set33.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                } else if (set32.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入报名须知", Toast.LENGTH_SHORT).show();
                } else if (set31.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2d.this, "请输入适宜人群", Toast.LENGTH_SHORT).show();
                } else {
                    fabukecheng();

                }

            }
        });


    }

    /**
     * Parallel arrays filled by gettypes. names[i] is shown in the picker and ids[i] is the
     * matching teachingtype_id, so both must keep the same order and length.
     */
    String[] names = null;
    String[] ids = null;

    /**
     * Shows a loading dialog, fetches the teaching type list and opens a picker of type names.
     * Choosing item which sets teachingtype_id to ids[which] and set0 to names[which]. The dialog
     * is dismissed in every callback, so it closes whether the request succeeds, fails or is
     * cancelled.
     */
    public void gettypes() {
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params3 = new RequestParams(HttpUitls.teachingtypelist_anon);
        params3.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params3, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "llllllll");
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    names = new String[varlist.length()];
                    ids = new String[varlist.length()];
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject item = (JSONObject) varlist.get(i);
                        names[i] = item.getString("teachingtype_name");
                        ids[i] = item.getString("teachingtype_id");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetClass2d.this);
                    builder.setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            teachingtype_id = ids[which];
                            set0.setText(names[which]);
                        }
                    });
                    builder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetClass2d.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog2.dismiss();
                // No retry is made here; tapping set0 again loads the list.
                Toast.makeText(SetClass2d.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }
        });
    }

    private void gettuijian(String curriculum_status) {

        RequestParams params = new RequestParams(HttpUitls.curriculumlist_anon_nn);
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("curriculum_status", curriculum_status);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    for (int i = 0; i < varlist.length(); i++) {
                        if (((JSONObject) varlist.get(i)).getString("curriculumtype").equals("curriculum-type-ydy")) {
                            set28.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(SetClass2d.this, "您已发布了一个一对一课程，一对一课程暂不支持多发，请见谅！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the whole course to the add endpoint in one form post. The address is set18 followed
     * directly by set19, and the chapters go as jianjie serialised to a JSON array under
     * "jsondata". The location comes from appData. The server's "pd.state" decides the outcome:
     * "addOk" and "editOk" open SuccessPage, and anything else shows a failure toast.
     */
    public void fabukecheng() {
        //发布课程
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this).setMessage("发布中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.curriculumoneadd);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addParameter("coursename", set11.getText().toString().trim());
        params.addParameter("chapter", set331.getText().toString().trim());
        params.addParameter("courseprice", set33.getText().toString().trim());
        params.addParameter("coursesynopsis", set12.getText().toString().trim());
        params.addParameter("instructionaddress", set18.getText().toString().trim() + set19.getText().toString());
        JSONArray array = new JSONArray();
        for (int i = 0; i < jianjie.size(); i++) {
            array.put(jianjie.get(i));
        }
        params.addParameter("jsondata", array.toString());
        params.addParameter("teachingtype_id", teachingtype_id);
        params.addParameter("lat", appData.getLa());
        params.addParameter("lng", appData.getLo());
        params.addParameter("purchasenotes", set32.getText().toString());
        params.addParameter("suitable", set31.getText().toString().trim());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s + "kkkkkkkkkkkk");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsonObject.getString("pd"));
                    if (pd.getString("state").equals("addOk")) {
                        Toast.makeText(SetClass2d.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // The field intent is read here, because the local intent declared just
                        // below is not yet in scope. Its curriculum_id extra is passed to shan.
                        shan(intent.getStringExtra("curriculum_id"));

                        // SuccessPage gets type "yesfa" and the course name. This screen itself is
                        // left open.
                        Intent intent = new Intent(SetClass2d.this, SuccessPage.class);
                        intent.putExtra("type", "yesfa");
                        intent.putExtra("classname",set11.getText().toString().trim());
                        startActivity(intent);
                    } else if (pd.getString("state").equals("editOk")) {
                        Toast.makeText(SetClass2d.this, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SetClass2d.this, SuccessPage.class);
                        intent.putExtra("type", "yesfa");
                        intent.putExtra("classname",set11.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        Toast.makeText(SetClass2d.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetClass2d.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(SetClass2d.this, "网络信号差请切换网络", Toast.LENGTH_SHORT).show();
                dialog2.dismiss();

            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for SETYOUHUI with result code 1111 is used. youhuistr gets the voucher
        // JSON and set36 shows its label, which also unlocks the set34 choice.
        if (requestCode == SETYOUHUI && resultCode == 1111) {                //判断请求和回调是否一致
            youhuistr = data.getStringExtra("youhuijson");
            set36.setText(data.getStringExtra("youhui"));
        }
    }


    /**
     * Limit used by the filter below and matched by the "/16" counter in set11c.
     */
    private final int maxLen = 16;//最大字数
    /**
     * Caps the field at maxLen characters. Every character adds one to the count, whichever branch
     * of the < 128 test it takes. The first loop counts what stays in the field, and the second
     * counts the typed text on top of it.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int count = 0;
            int destcount = 0;
            for (; count <= maxLen && destcount < dest.length(); destcount++) {
                if (dest.charAt(destcount) < 128) {
                    count++;
                } else {
                    count++;
                }
            }
            if (count > maxLen) {
                // The field alone already holds more than maxLen characters. The typed text is
                // rejected. For example, with 20 characters in the field the loop stops at count
                // 17 and destcount 17, and nothing is inserted.
                return "";
            }
            // the source is counted on top of what the field already holds
            int sourcecount = 0;
            for (; count <= maxLen && sourcecount < source.length(); sourcecount++) {
                if (source.charAt(sourcecount) < 128) {
                    count++;
                } else {
                    count++;
                }
            }
            if (count > maxLen) {
                // The second loop stops one character past the limit, so one is dropped. For
                // example, with 14 characters in the field and "abc" typed, count reaches 17 at
                // sourcecount 3, and "ab" is kept, giving 16.
                return source.subSequence(0, sourcecount - 1);
            }
            return source.subSequence(0, sourcecount);
        }
    };


    /**
     * Callback from SelectAddressDialog. It sets both the shown region and xuedi, so the set101
     * check and save see the new area. A later edit of set19 still supplies the detail part.
     */
    @Override
    public void setAreaString(String area) {
        set18.setText(area);
        xuedi = area;
    }
}
