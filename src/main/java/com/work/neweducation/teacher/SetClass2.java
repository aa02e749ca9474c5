/*
 * Lets a teacher draft and publish a course in three steps on one screen. The set1 panel collects
 * name, introduction, region, address, audience, notes, price, category and chapter count, and
 * set101 checks them before showing the set2 panel. There the teacher builds the chapter list held
 * in jianjie, and set28 sends everything through fabukecheng. The input is kept as a draft in
 * ACache under "setclasscache2": save() writes it when the back button leaves the screen, onCreate
 * reads it back, and a reply of addOk clears it. The coupon choice comes back from YouHuiQuan
 * through onActivityResult.
 */
package com.work.neweducation.teacher;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

@ContentView(R.layout.setclass2)
public class SetClass2 extends AppCompatActivity implements SelectAddressInterface {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.set1)
    ScrollView set1;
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
    @ViewInject(R.id.set21)
    LinearLayout set21;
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
    @ViewInject(R.id.set3)
    ScrollView set3;
    @ViewInject(R.id.set31)
    EditText set31;
    @ViewInject(R.id.set32)
    EditText set32;
    @ViewInject(R.id.set33)
    EditText set33;
    @ViewInject(R.id.set34)
    TextView set34;
    @ViewInject(R.id.set35)
    TextView set35;
    @ViewInject(R.id.set36)
    TextView set36;
    @ViewInject(R.id.set37)
    Button set37;
    @ViewInject(R.id.set331)
    TextView set331;

    private Intent intent;
    private AppData appData;
    private ACache aCache;

    /**
     * Holds "yes" or "no". The set34 and set35 handlers toggle it to record whether the coupon is
     * applied.
     */
    private String yesorno = "no";

    private String classname = "";
    private String classjiesshao = "";
    private String renshu = "";
    /**
     * Signup date as zero-padded yyyy-MM-dd. Stripping its dashes gives an 8-digit number, which
     * the start-date and chapter-date pickers use as their lower bound.
     */
    private String baori = "";
    /**
     * Signup time, built by the set15 picker as hour:minute:00 without padding.
     */
    private String baoshi = "";
    /**
     * Start date, zero-padded like baori, so the end-date picker can compare it as a yyyymmdd
     * number.
     */
    private String xuekai = "";
    /**
     * End date from set17, kept without zero padding.
     */
    private String xuejie = "";
    /**
     * Region text from SelectAddressDialog. Validation and save() read this field, not set18's
     * text.
     */
    private String xuedi = "";
    private String xxdz = "";
    @ViewInject(R.id.setq)
    TextView setq;
    @ViewInject(R.id.set11c)
    TextView set11c;
    @ViewInject(R.id.set341)
    ImageView set341;
    @ViewInject(R.id.set351)
    ImageView set351;

    /**
     * Coupon JSON returned by YouHuiQuan. An empty string means no coupon, and set34 then refuses
     * to select one.
     */
    String youhuistr = "";
    @ViewInject(R.id.set0)
    TextView set0;

    private String type = "";
    /**
     * Request code for the YouHuiQuan screen. onActivityResult reacts only to results that carry
     * it.
     */
    private int SETYOUHUI = 9991;
    /**
     * Category id picked in gettypes. set101 requires it, fabukecheng sends it, and the draft
     * stores it at field 8.
     */
    private String teachingtype_id = "";
    /**
     * Built on the first set18 click and reused after that, so the address dialog keeps its state
     * between openings.
     */
    private SelectAddressDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must run before initview and the draft restore, because both dereference the injected
        // view fields.
        x.view().inject(this);
        appData = (AppData) getApplication();
        aCache = ACache.get(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏颜色
            StatusBarCompat.compat(this, this.getResources().getColor(R.color.index_item));
        }
        intent = getIntent();

        // Listeners are installed before the draft text is restored. Setting set11's text
        // therefore goes through its TextWatcher, which updates the length counter and installs
        // the filter.
        initview();
        // A draft exists only when the key holds a non-empty string. fabukecheng clears the key by
        // storing "".
        if (aCache.getAsString("setclasscache2")!=null&&!aCache.getAsString("setclasscache2").equals("")){
            // Splits the draft back into the fields save() wrote, in this order: name,
            // introduction, region, address, audience, notes, price, category name, category id,
            // chapter JSON, chapter count. Each piece is Uri-decoded so any ';' typed by the user
            // comes back.
            String[] strings = aCache.getAsString("setclasscache2").split(";");
            for (int i = 0; i < strings.length; i++) strings[i] = Uri.decode(strings[i]);
            set11.setText(strings[0]);
            set12.setText(strings[1]);
            set18.setText(strings[2]);
            set19.setText(strings[3]);
            set31.setText(strings[4]);
            set32.setText(strings[5]);
            set33.setText(strings[6]);
            // save() ends with a trailing ";" and split drops trailing empty strings, so field 10
            // is missing when the chapter count was saved empty.
            set331.setText(strings.length>10?strings[10]:"");
            xuedi = strings[2];
            // The category is restored only when both its label and its id are non-empty, so set0
            // never shows a name without the id that fabukecheng sends.
            if (!strings[7].equals("")&&!strings[8].equals("")){
                set0.setText(strings[7]);
                teachingtype_id = strings[8];
            }
            try {
                // Field 9 is the chapter list serialized by save(). When it fails to parse, the
                // other fields stay restored and the chapter list stays empty.
                JSONArray array = new JSONArray(strings[9]);
                if (array.length()>0){
                    set22.setVisibility(View.GONE);
                }
                // Rebuilds one zhangjie_item row per saved chapter. Rows are numbered from 1 in
                // d1, and the same JSONObject goes into jianjie so save and publish see it.
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject jsonObject = (JSONObject) array.get(i);
                    final View view = LayoutInflater.from(this).inflate(R.layout.zhangjie_item,null);
                    final TextView d1 = view.findViewById(R.id.d1);
                    final TextView d2 = view.findViewById(R.id.d2);
                    final TextView d3 = view.findViewById(R.id.d3);
                    TextView delectc = view.findViewById(R.id.delectc);
                    d1.setText((i + 1) + "");
                    d2.setText(jsonObject.optString("chaptername"));
                    d3.setVisibility(View.GONE);
                    jianjie.add(jsonObject);
                    set21.addView(view);
                    // Deleting a row removes the first jianjie entry whose chaptername equals the
                    // row's text, then removes the row. Rows left on screen keep their old numbers
                    // in d1.
                    delectc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < jianjie.size(); i++) {
                                try {
                                    if (d2.getText().toString().trim().equals(jianjie.get(i).getString("chaptername"))) {
                                        jianjie.remove(i);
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
    }
    /**
     * Asks the server for this teacher's courses with the given status. When any course has
     * curriculumtype "curriculum-type-ydy", it replaces set28's publish listener with one that
     * only shows a toast.
     */
    private void gettuijian(String curriculum_status) {
        RequestParams params = new RequestParams(HttpUitls.curriculumlist_anon_nn);
        params.addParameter("teacher_id",appData.getTeacherSave().getTeacher_id());
        params.addParameter("curriculum_status",curriculum_status);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "kkkkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    // The listener is set again for each matching item. One match is enough to
                    // block publishing through set28.
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject item = (JSONObject) varlist.get(i);
                        if (item.getString("curriculumtype").equals("curriculum-type-ydy")){
                            set28.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(SetClass2.this, "您已发布了一个一对一课程，一对一课程暂不支持多发，请见谅！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The error, cancel and finish callbacks are empty, so a failed request leaves set28's
            // current listener in place.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Snapshots the form into the draft cache. Chapters are taken from jianjie as they are at this
     * call, and the region is taken from xuedi rather than from set18.
     */
    public void save(){
        JSONArray array = new JSONArray();
        // Each chapter object is put into a fresh JSONArray so the list serializes as one JSON
        // string for field 9.
        for (int i = 0; i <jianjie.size() ; i++) {
            array.put(jianjie.get(i));
        }
        // Draft entry expires after 60*60*24*365 = 31,536,000 seconds, one year. Fields set31,
        // set32 and set33 are stored untrimmed. The field order is the contract read back in
        // onCreate. Each field is Uri-encoded, so none holds a ';'.
        aCache.put("setclasscache2",Uri.encode(set11.getText().toString().trim())+";"+Uri.encode(set12.getText().toString().trim())+";"+Uri.encode(xuedi)+";"+
                Uri.encode(set19.getText().toString().trim())+";"+Uri.encode(set31.getText().toString())+";"+Uri.encode(set32.getText().toString())+";"+Uri.encode(set33.getText().toString())+";"+Uri.encode(set0.getText().toString().trim())+";"+Uri.encode(teachingtype_id)
                +";"+Uri.encode(array.toString())+";"+Uri.encode(set331.getText().toString().trim())+";",
                60*60*24*365);
    }
    /**
     * Length limit for set11. The TextWatcher installs it, and it is assigned further down in
     * initview.
     */
    private InputFilter filter;
    /**
     * Maximum number of characters in the course name, matching the "/16" counter in set11c.
     */
    private final int maxLen = 16;

    /**
     * Wires every click and text handler on the three panels. The date pickers share y, m and d,
     * which hold today's date taken once when this method runs.
     */
    private void initview() {

        set11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every change the counter set11c shows the character count out of 16. The
                // UTF-8 byte length is only printed.
                String string = s.toString();
                try {
                    byte[] b = string.getBytes("utf-8");
                    System.out.println("kkkk"+b.length);
                    set11c.setText(s.length()+"/16");

                    // setFilters replaces all filters on set11 with this single one. It is
                    // reinstalled on every change.
                    InputFilter[] filters = { filter };
                    set11.setFilters(filters);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Caps the length of set11. Every character counts as 1, since both branches add one, and
        // the whole current text dest is counted, including any span being replaced.
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                int dindex = 0;
                int count = 0;

                // Counting stops as soon as count exceeds maxLen. From there on only the check
                // below matters.
                while (count <= maxLen && dindex < dest.length())
                {
                    char c = dest.charAt(dindex++);
                    if (c < 128)
                    {
                        count = count + 1;
                    }
                    else
                    {
                        count = count + 1;
                    }
                }

                if (count > maxLen)
                {
                    // When the existing text alone is already past maxLen, the inserted text is
                    // dropped.
                    return "";
                }

                // Counts how much of the inserted text fits. Example: dest has 14 characters and
                // "abc" is inserted. a brings count to 15, b to 16, and c to 17, ending with
                // sindex 3. Because 17 > 16, sindex drops to 2 and "ab" is kept, giving 16
                // characters.
                int sindex = 0;
                while (count <= maxLen && sindex < source.length())
                {
                    char c = source.charAt(sindex++);
                    if (c < 128)
                    {
                        count = count + 1;
                    }
                    else
                    {
                        count = count + 1;
                    }
                }

                if (count > maxLen)
                {
                    // The last character read is the one that pushed count past maxLen, so it is
                    // excluded. When dest already holds exactly 16 characters, this leaves sindex
                    // at 0 and nothing is inserted.
                    sindex--;
                }

                return source.subSequence(0, sindex);
            }

        };
        SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
        Date   curDate  =  new  Date(System.currentTimeMillis());//获取当前时间
        // "yyyy-MM-dd" splits into year, 1-based month and day. Pickers take a 0-based month,
        // hence m-1 when they are opened below.
        String[] strs = formatter.format(curDate).split("-");
        final int y = Integer.valueOf(strs[0]);
        final int m = Integer.valueOf(strs[1]);
        final int d = Integer.valueOf(strs[2]);
        set0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettypes();
            }
        });
        // Leaving from the first panel stores the draft before closing. set101 later swaps this
        // handler and restores it on the way back.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                SetClass2.this.finish();
            }
        });
        set14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetClass2.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Year, month and day are combined as yyyymmdd into one int, so
                                // the check orders dates chronologically.
                                int oldtime = y*10000+m*100+d;
                                int newtime = year*10000+(monthOfYear+1)*100+dayOfMonth;
                                if (oldtime>newtime){
                                    set14.setText("请选择报名日期");
                                    Toast.makeText(SetClass2.this,"报名日期不能小于当前日期",Toast.LENGTH_SHORT).show();
                                }else {
                                    // The label shows unpadded numbers. baori is zero-padded so
                                    // that removing its dashes gives a yyyymmdd number, e.g. month
                                    // index 2, day 5 gives "-03-05".
                                    set14.setText(String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth));
                                    baori = String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                                }
                            }
                        }, y,m-1,d ).show();
            }
        });
        set15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TimePickerDialog(SetClass2.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Hour and minute are not padded, so 9:05 is shown as "9:5" and stored as
                        // "9:5:00".
                        set15.setText(hourOfDay + ":" + minute);
                        baoshi = hourOfDay + ":" + minute+":"+"00";
                    }
                },0,0,true).show();
            }
        });
        set16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetClass2.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Compared against baori only once a signup date is chosen; with
                                // baori still empty any date is accepted.
                                int oldtime  = baori.equals("") ? 0 : Integer.valueOf(baori.replace("-",""));
                                // Padded formatting gives yyyymmdd, e.g. month index 0, day 9 adds
                                // "0109" after the year. An equal date passes, because only
                                // oldtime > newtime rejects.
                                int newtime = Integer.valueOf(String.format("%d%02d%02d", year, (monthOfYear + 1), dayOfMonth));
                                if (oldtime>newtime){
                                    set16.setText("请选择开始时间");
                                    Toast.makeText(SetClass2.this,"学习时间不能小于报名日期",Toast.LENGTH_SHORT).show();
                                }else {
                                    set16.setText(String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth));
                                    // Stored padded so the end-date picker can strip the dashes
                                    // and compare.
                                    xuekai = String.format("%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                                }
                            }
                        }, y,m-1,d ).show();
            }
        });
        set17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SetClass2.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Compared against xuekai only once it is chosen; with it empty
                                // any date is accepted.
                                int oldtime  = xuekai.equals("") ? 0 : Integer.valueOf(xuekai.replace("-", ""));
                                int newtime = Integer.valueOf(String.format("%d%02d%02d", year, (monthOfYear + 1), dayOfMonth));
                                if (oldtime>newtime){
                                    set17.setText("请选择结束时间");
                                    Toast.makeText(SetClass2.this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
                                }else {
                                    set17.setText(String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth));
                                    // Unlike baori and xuekai, this value is not zero-padded.
                                    xuejie = String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth);
                                }
                            }
                        }, y,m-1,d ).show();
            }
        });
        // SelectAddressDialog gets this activity both as context and as its
        // SelectAddressInterface, so the chosen area comes back through setAreaString.
        set18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog  == null){
                    dialog = new SelectAddressDialog(SetClass2.this,SetClass2.this,3,

                            null);
                }
                dialog.showDialog();
            }
        });
        set331.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers chapter counts 1 to 50. Item index which maps to the text which+1, e.g.
                // index 0 stores "1".
                String[] string = new String[50];
                for (int i = 0; i < 50; i++) {
                    string[i] = (i+1)+"";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SetClass2.this);
                builder.setItems(string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        set331.setText(string[which]);
                    }
                });
                builder.show();
            }
        });
        // Checks the fields in order and shows a toast for the first empty one only. When all
        // pass, it hides set1 and shows set2.
        set101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set11.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2.this, "请输入课程名称", Toast.LENGTH_SHORT).show();
                } else if (set12.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2.this, "请输入课程介绍", Toast.LENGTH_SHORT).show();
                }else if (set12.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2.this, "请输入限制人数", Toast.LENGTH_SHORT).show();
                }else if (xuedi.equals("")) {
                    Toast.makeText(SetClass2.this, "请选择地区", Toast.LENGTH_SHORT).show();
                }else if (set19.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                }else if (set31.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2.this, "请输入适宜人群", Toast.LENGTH_SHORT).show();
                }else if (set32.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass2.this, "请输入报名须知", Toast.LENGTH_SHORT).show();
                } else if(set33.getText().toString().trim().equals("")){
                    Toast.makeText(SetClass2.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                }else if (teachingtype_id.equals("")){
                    Toast.makeText(SetClass2.this, "请选择类别", Toast.LENGTH_SHORT).show();
                }else if (set331.getText().toString().trim().equals("")){
                    Toast.makeText(SetClass2.this, "请选择节数", Toast.LENGTH_SHORT).show();
                }else {
                    set1.setVisibility(View.GONE);
                    set2.setVisibility(View.VISIBLE);
                    // While set2 is showing, back returns to set1 instead of leaving, then
                    // reinstalls the save-and-finish handler. A new pair of listeners is created
                    // on each successful pass.
                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            set2.setVisibility(View.GONE);
                            set1.setVisibility(View.VISIBLE);
                            title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    save();
                                    SetClass2.this.finish();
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
                new DatePickerDialog(SetClass2.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same handling as the start date: an empty baori accepts any date.
                                // The chosen chapter date is only shown, not stored in the chapter
                                // object.
                                int oldtime = baori.equals("") ? 0 : Integer.valueOf(baori.replace("-",""));
                                // Only the label changes. The date does not go into jianjie,
                                // save() or the publish request.
                                int newtime = Integer.valueOf(String.format("%d%02d%02d", year, (monthOfYear + 1), dayOfMonth));
                                if (oldtime>newtime) {
                                    set24.setText("请选择章节日期");
                                    Toast.makeText(SetClass2.this,"章节日期不能小于报名日期",Toast.LENGTH_SHORT).show();
                                }else {
                                    set24.setText(String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth));
                                }
                            }
                        }, y,m-1,d ).show();
            }
        });
        // One-element array so the anonymous listener below can write it. It holds hour*100+minute
        // as text, e.g. 9:05 gives "905" and 10:30 gives "1030".
        final String[] time = new String[1];
        set25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(SetClass2.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The label keeps hours and minutes unpadded, while time[0] keeps the
                        // comparable number.
                        set25.setText(hourOfDay+":"+minute+":00");
                        time[0]= ""+(hourOfDay*100+minute);
                    }
                },0,0,true).show();
            }
        });
        set26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(SetClass2.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        set26.setText(hourOfDay+":"+minute+":00");
                        // Compared only once a start time from set25 exists. Until then time[0]
                        // is null and any end time is accepted.
                        if (time[0] != null && Integer.valueOf(time[0]) > hourOfDay*100+minute) {

                            set26.setText("请选择结束时间");
                            Toast.makeText(SetClass2.this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();

                        }
                    }
                },0,0,true).show();
            }
        });
        // Adds a chapter row from set23's trimmed text. The number shown is jianjie's size before
        // the add plus one, so the first chapter shows 1.
        set27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set23.getText().toString().trim().equals("")){
                    Toast.makeText(SetClass2.this,"章节名称不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    final View view = LayoutInflater.from(SetClass2.this).inflate(R.layout.zhangjie_item,null);
                    final TextView d1 = view.findViewById(R.id.d1);
                    final TextView d2 = view.findViewById(R.id.d2);
                    final TextView d3 = view.findViewById(R.id.d3);
                    TextView delectc = view.findViewById(R.id.delectc);
                    d1.setText((jianjie.size()+1)+"");
                    d2.setText(set23.getText().toString().trim());
                    d3.setVisibility(View.GONE);
                    // Each chapter object carries only "chaptername". This is the shape save(),
                    // the draft restore and fabukecheng all rely on.
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("chaptername",set23.getText().toString().trim());


                        // The list, the row and the inputs change only after put succeeds. If it
                        // throws, nothing is added.
                        jianjie.add(jsonObject);
                        set21.addView(view);
                        set22.setVisibility(View.GONE);
                        set23.setText("");
                        set24.setText("请选择该节课日期");
                        // Same removal rule as for restored rows: the first entry with an equal
                        // name is removed. When two chapters share a name, the earliest one goes.
                        delectc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < jianjie.size(); i++) {
                                    try {
                                        if (d2.getText().toString().trim().equals(jianjie.get(i).getString("chaptername"))){
                                            jianjie.remove(i);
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
        set28.setText("确认发布");
        // Publishing from the chapter panel needs at least one chapter. gettuijian may later
        // replace this listener.
        set28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jianjie.size() >= 1) {
                    fabukecheng();
                } else {
                    Toast.makeText(SetClass2.this, "请添加章节", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Selecting the coupon is possible only after YouHuiQuan has returned one. It shows the
        // set341 mark and hides set351.
        set34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youhuistr.equals("")){
                    Toast.makeText(SetClass2.this,"未设置代金券",Toast.LENGTH_SHORT).show();
                }else {
                    set341.setVisibility(View.VISIBLE);
                    set351.setVisibility(View.GONE);
                    yesorno = "yes";
                }

            }
        });
        // Clearing the coupon needs no check and always sets yesorno back to "no".
        set35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set351.setVisibility(View.VISIBLE);
                set341.setVisibility(View.GONE);
                yesorno = "no";
            }
        });
        // YouHuiQuan needs the price, so it opens only when set33 is non-empty. It also receives
        // baori, which is empty until a signup date is picked.
        setq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set33.getText().toString().trim().equals("")){
                    Toast.makeText(SetClass2.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent1 = new Intent(SetClass2.this,YouHuiQuan.class);
                    intent1.putExtra("goodpice",set33.getText().toString().trim());
                    intent1.putExtra("baori",baori);
                    startActivityForResult(intent1,SETYOUHUI);
                }

            }
        });
        // This path checks only price, notes and audience before publishing, and, unlike set28, it
        // does not require a chapter.
        set37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set33.getText().toString().trim().equals("")){
                    Toast.makeText(SetClass2.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                }else if (set32.getText().toString().trim().equals("")){
                    Toast.makeText(SetClass2.this, "请输入报名须知", Toast.LENGTH_SHORT).show();
                }else if (set31.getText().toString().trim().equals("")){
                    Toast.makeText(SetClass2.this, "请输入适宜人群", Toast.LENGTH_SHORT).show();
                }else {
                    fabukecheng();
                }
            }
        });
    }

    /**
     * Parallel arrays filled by gettypes. The index picked in the category dialog selects the name
     * and the id at the same position.
     */
    String[] names = null;
    String[] ids = null;
    /**
     * Loads the category list behind a non-cancelable loading dialog, then shows it as a pick
     * list. The pick fills teachingtype_id and set0's label.
     */
    public void gettypes(){
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.teachingtypelist_anon);
        params.addHeader("content-type","application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"llllllll");
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // The response must hold "varList" as a JSON array string. Each item supplies
                    // teachingtype_name and teachingtype_id.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    names = new String[varlist.length()];
                    ids = new String[varlist.length()];
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject item = (JSONObject) varlist.get(i);
                        names[i] = item.getString("teachingtype_name");
                        ids[i] = item.getString("teachingtype_id");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetClass2.this);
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
                    Toast.makeText(SetClass2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog2.dismiss();
                Toast.makeText(SetClass2.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // Every callback dismisses the loading dialog, including onFinished, so it closes
                // whatever the outcome.
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }
        });
    }
    /**
     * Sends the whole course in one form-encoded POST and shows the result. Category, coordinates,
     * chapter count and the chapter JSON come from the fields and state collected on the panels.
     */
    public void fabukecheng(){
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this).setMessage("发布中....").setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();

        RequestParams params = new RequestParams(HttpUitls.curriculumoneadd);
        params.addParameter("teacher_id",appData.getTeacherSave().getTeacher_id());
        params.addParameter("token",appData.getTeacherSave().getToken());
        params.addParameter("coursename", set11.getText().toString().trim());
        params.addParameter("chapter",set331.getText().toString().trim());
        params.addParameter("courseprice",set33.getText().toString().trim());
        params.addParameter("coursesynopsis",set12.getText().toString().trim());
        // The address sent is the region label immediately followed by the untrimmed detail
        // address, with no separator between them.
        params.addParameter("instructionaddress",set18.getText().toString().trim()+set19.getText().toString());
        JSONArray array = new JSONArray();
        for (int i = 0; i <jianjie.size() ; i++) {
            array.put(jianjie.get(i));
        }
        // Chapters are sent as a JSON array string of {"chaptername": ...} objects, in the order
        // they were added.
        params.addParameter("jsondata",array.toString());
        params.addParameter("teachingtype_id",teachingtype_id);
        params.addParameter("lat",appData.getLa());
        params.addParameter("lng",appData.getLo());
        params.addParameter("purchasenotes",set32.getText().toString());
        params.addParameter("suitable",set31.getText().toString().trim());
        params.addHeader("content-type","application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s+"kkkkkkkkkkkk");
                try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The outcome sits in "pd.state". "addOk" and "editOk" lead to
                        // SuccessPage, and any other state counts as failure.
                        JSONObject pd = new JSONObject(jsonObject.getString("pd"));
                        if (pd.getString("state").equals("addOk")){
                            Toast.makeText(SetClass2.this,"发布成功",Toast.LENGTH_SHORT).show();

                                Intent intent1 = new Intent(SetClass2.this, SuccessPage.class);
                                intent1.putExtra("type","yesfa");
                                intent1.putExtra("classname",set11.getText().toString().trim());
                                startActivity(intent1);
                                // Only a new course clears the draft. After "editOk" the cached
                                // draft is kept.
                                aCache.put("setclasscache2","");
                        }else if (pd.getString("state").equals("editOk")){
                            Toast.makeText(SetClass2.this, "修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(SetClass2.this, SuccessPage.class);
                            intent1.putExtra("type","yesfa");
                            intent1.putExtra("classname",set11.getText().toString().trim());
                            startActivity(intent1);
                        }else {
                            Toast.makeText(SetClass2.this,"发布失败",Toast.LENGTH_SHORT).show();

                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetClass2.this,"发布失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error shows a toast, and the draft and form stay as they are, so
                // publishing can be retried.
                Toast.makeText(SetClass2.this, "网络信号差请切换网络", Toast.LENGTH_SHORT).show();
                dialog2.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }
        });
    }

    /**
     * Chapter list shared by the draft restore, the add and delete handlers, save() and
     * fabukecheng. Its order is the order in which chapters were added or restored.
     */
    ArrayList<JSONObject> jianjie = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1111 from the coupon screen is applied. Any other result leaves
        // youhuistr and set36 unchanged.
        if (requestCode==SETYOUHUI) {
            if (resultCode == 1111) {
                youhuistr = data.getStringExtra("youhuijson");
                set36.setText(data.getStringExtra("youhui"));
            }
        }

    }

    /**
     * Called by SelectAddressDialog with the chosen area. It updates both the label and xuedi, the
     * value that validation and save() use.
     */
    @Override
    public void setAreaString(String area) {
        set18.setText(area);
        xuedi = area;
    }
}
