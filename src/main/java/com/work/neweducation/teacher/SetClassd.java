/*
 * Drives a three-page form for a teacher to create or edit a course: basic details, a chapter
 * list, then price, notes and an optional coupon, and finally posts everything to the server. The
 * pages are the scroll views set1, set2 and set3, and only one is visible at a time. Each forward
 * step replaces the title bar's back listener with a chain, so back walks one page at a time and,
 * from the first page, stores the form with save() before finishing. The chapter list jianjie
 * feeds the rows in set21, the stored form and the publish request. When started with a
 * curriculum_id extra, getmsg and getteacher_dagang fill the form and chapter list from the server
 * first.
 */
package com.work.neweducation.teacher;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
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

@ContentView(R.layout.setclass)
public class SetClassd extends AppCompatActivity implements SelectAddressInterface {
    @ViewInject(R.id.setq)
    TextView setq;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.set0)
    TextView set0;
    /**
     * Course name input; the listener set up in initview shows its length in set11c and attaches
     * the length filter to it.
     */
    @ViewInject(R.id.set11)
    EditText set11;
    @ViewInject(R.id.set11c)
    TextView set11c;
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
    /**
     * Holds one zhangjie_item row per chapter, kept in the same order as jianjie.
     */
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
    @ViewInject(R.id.set34)
    TextView set34;
    @ViewInject(R.id.set35)
    TextView set35;
    @ViewInject(R.id.set36)
    TextView set36;
    @ViewInject(R.id.set37)
    Button set37;
    @ViewInject(R.id.set31)
    EditText set31;
    @ViewInject(R.id.set32)
    EditText set32;
    @ViewInject(R.id.set33)
    EditText set33;

    /**
     * set1, set2 and set3 are the three form pages; the listeners in initview toggle their
     * visibility to move between steps.
     */
    @ViewInject(R.id.set1)
    ScrollView set1;
    @ViewInject(R.id.set2)
    ScrollView set2;
    @ViewInject(R.id.set3)
    ScrollView set3;
    /**
     * Created on the first tap of set18 and reused after that; it reports the chosen area back
     * through setAreaString.
     */
    private SelectAddressDialog dialog;
    private AppData appData;
    /**
     * Either "yes" or "no", set by set34 and set35; it decides whether the coupon screens open,
     * what the publish check asks for and whether a coupon parameter is sent.
     */
    private String yesorno = "no";
    /**
     * Coupon label returned by YouHuiQuan; besides being shown in set36, it is only written into
     * the stored form.
     */
    private String yesornop = "";
    private String classname = "";
    private String classjiesshao = "";
    private String renshu = "";
    /**
     * baori and baoshi hold the registration date (yyyy-MM-dd) and time (HH:mm) picked for set14
     * and set15.
     */
    private String baori = "";
    private String baoshi = "";
    /**
     * Course start date as yyyy-MM-dd; the end-date and chapter-date pickers compare against it,
     * and it is passed to YouHuiQuan. An empty value means no start date has been picked yet.
     */
    private String xuekai = "";
    private String xuejie = "";
    /**
     * Chosen area text; the first-page check requires it, and it is filled by setAreaString or by
     * getmsg when editing.
     */
    private String xuedi = "";
    private String xxdz = "";
    /**
     * Type id sent with the course; set by the type chooser in gettypes or from the loaded course,
     * and required before leaving the first page.
     */
    private String teachingtype_id = "";
    /**
     * Coupon JSON text returned by YouHuiQuan; sent as the coupon parameter only when yesorno is
     * "yes".
     */
    String youhuistr = "";
    /**
     * Request code for the YouHuiQuan screen; onActivityResult only reads the result when this
     * code comes back together with result code 1111.
     */
    private int SETYOUHUI = 9991;
    /**
     * Chapters as JSON objects with chaptername, start_time and end_time, the last two as
     * "yyyy-MM-dd HH:mm:ss". Entries are appended in the order they were added or loaded, and the
     * add-chapter check reads only the last one.
     */
    ArrayList<JSONObject> jianjie = new ArrayList<>();
    /**
     * names and ids are parallel arrays rebuilt by gettypes on each call, so a list index picks
     * the matching name and id.
     */
    String[] names = null;
    String[] ids = null;
    @ViewInject(R.id.set331)
    TextView set331;
    @ViewInject(R.id.set341)
    ImageView set341;
    @ViewInject(R.id.set351)
    ImageView set351;
    /**
     * Kept so fabukecheng can read the curriculum_id extra after a publish; a local variable in
     * that method shadows this name later.
     */
    private Intent intent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        x.view().inject(this);
        aCache = ACache.get(this);
        appData = (AppData) getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        intent = getIntent();
        initview();
        if (intent.getStringExtra("curriculum_id") !=null){
            getmsg(intent.getStringExtra("curriculum_id"));
        }
    }
    /**
     * Posts the course id with the teacher token to the editShow endpoint and reads the "pd"
     * object's state. It is called only from fabukecheng after a publish succeeds, with the id
     * this activity was started with. Network errors and cancellation are not handled.
     */
    private void shan(String curriculum_id){
        final RequestParams params = new RequestParams(HttpUitls.editShow);
        params.addParameter("curriculum_id",curriculum_id);
        params.addParameter("token",appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(curriculum_id+"kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // The reply carries its payload under "pd", which is read as text and parsed
                    // again as its own object.
                    JSONObject jsondata2 = new JSONObject(jsondata.getString("pd"));
                    if (jsondata2.optString("state").equals("ok")){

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
     * Loads one course by id and copies its fields into all three pages. It also sets the backing
     * strings teachingtype_id, xuedi, xuekai, baori and baoshi, so the validation checks, which
     * read those strings rather than the views, pass for loaded data. It then requests the chapter
     * list. Parse failures are only printed.
     */
    private void getmsg(String curriculum_id){
        final RequestParams params = new RequestParams(HttpUitls.curriculumdetail_anon);
        params.addParameter("curriculum_id",curriculum_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject jsonData= new JSONObject(jsondata.getString("pd"));
                    teachingtype_id = jsonData.optString("teachingtype_id");
                    set0.setText(jsonData.optString("teachingtype_name"));
                    set11.setText(jsonData.optString("coursename"));
                    set331.setText(jsonData.optString("chapter"));
                    set33.setText(jsonData.optString("courseprice"));
                    set32.setText(jsonData.optString("purchasenotes"));
                    set31.setText(jsonData.optString("suitable"));
                    set12.setText(jsonData.optString("coursesynopsis"));
                    // The stored address is area plus detail in one string, split at the first
                    // "区", or else the first "县", which is kept on the area part. For example,
                    // "X区Y路" gives area "X区" and detail "Y路". If neither character occurs, both
                    // address views keep their current text.
                    if (jsonData.optString("instructionaddress").indexOf("区")!=-1){
                        String[] longjiasbo = jsonData.optString("instructionaddress").split("区", 2);
                        set18.setText(longjiasbo[0]+"区");
                        set19.setText(longjiasbo[1]);
                    }else if (jsonData.optString("instructionaddress").indexOf("县")!=-1){
                        String[] longjiasbo = jsonData.optString("instructionaddress").split("县", 2);
                        set18.setText(longjiasbo[0]+"县");
                        set19.setText(longjiasbo[1]);
                    }
                    // Copied from the view so that, if no split happened, xuedi stays whatever
                    // set18 already showed.
                    xuedi = set18.getText().toString().trim();
                    set13.setText(jsonData.optString("limitpnumber"));
                    // The server sends dates with a " 00:00:00" suffix; removing it gives the
                    // yyyy-MM-dd form the pickers use, and fabukecheng adds it back.
                    set16.setText(jsonData.optString("time_start").replace(" 00:00:00",""));
                    set17.setText(jsonData.optString("time_end").replace(" 00:00:00",""));
                    xuekai = jsonData.optString("time_start").replace(" 00:00:00","");
                    // The chapters come from a second request started only after the details
                    // parsed, so rows appear after the form is filled.
                    getteacher_dagang(curriculum_id);


                    String[] timesvic = jsonData.optString("registime").split(" ");
                    set14.setText(timesvic[0]);
                    // registime is split at the space into date and time; "09:30:00" gives
                    // "09:30", the HH:mm form of the time picker.
                    set15.setText(timesvic[1].substring(0, 5));
                    baori = timesvic[0];
                    baoshi = timesvic[1].substring(0, 5);
                    set32.setText(jsonData.optString("purchasenotes"));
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
     * Requests the chapter list (varList) for a course and adds each entry both to jianjie and as
     * a numbered row in set21. Rows are appended, so anything already in the list stays. Each
     * row's delete button removes the row and one matching entry from jianjie.
     */
    private void getteacher_dagang(String curriculum_id){
        final RequestParams params = new RequestParams(HttpUitls.refeshuserdetail_anon);
        params.addParameter("curriculum_id",curriculum_id);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray jsonarry = new JSONArray(jsondata.getString("varList"));
                    for (int s2 =0;s2<jsonarry.length();s2++){
                        final JSONObject jsonObject = (JSONObject) jsonarry.get(s2);
                        View view = LayoutInflater.from(SetClassd.this).inflate(R.layout.zhangjie_item, null);
                        TextView d1 = view.findViewById(R.id.d1);
                        TextView d2 = view.findViewById(R.id.d2);
                        TextView d3 = view.findViewById(R.id.d3);
                        TextView delectc = view.findViewById(R.id.delectc);
                        d1.setText((s2 + 1) + "");
                        d2.setText(jsonObject.optString("chaptername"));
                        // Drops the last three characters of each timestamp, so "D 09:30:00" shows
                        // as "D 09:30", where D is the date. A value shorter than three characters
                        // would make substring throw.
                        d3.setText(jsonObject.optString("start_time").substring(0,jsonObject.optString("start_time").length()-3)+" "+jsonObject.optString("end_time").substring(0,jsonObject.optString("end_time").length()-3));
                        jianjie.add(jsonObject);
                        set21.addView(view);
                        // Deletion matches by chapter name and removes only the first entry with
                        // that name, so with duplicate names the removed entry may belong to
                        // another row. The numbers shown in d1 are not renumbered after a delete.
                        delectc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int c = 0;c<jianjie.size();c++){
                                    try {
                                        if (d2.getText().toString().trim().equals(jianjie.get(c).getString("chaptername"))){
                                            jianjie.remove(c);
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
     * Shows a blocking loading dialog, fetches the teaching types and offers their names in a list
     * dialog. Picking one sets teachingtype_id and the set0 label. A parse failure or network
     * error shows a toast, and the dialog is dismissed on every outcome.
     */
    public void gettypes(){
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(SetClassd.this)
                .setMessage("加载中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        final RequestParams params = new RequestParams(HttpUitls.teachingtypelist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s+"llllllll");
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONArray jsonArray = new JSONArray(jsondata.getString("varList"));
                    // Both arrays are sized from the same list, so index si in names and ids
                    // always refers to the same type.
                    names = new String[jsonArray.length()];
                    ids = new String[jsonArray.length()];
                    for (int si = 0;si<jsonArray.length();si++){
                        JSONObject jsonObject = (JSONObject)jsonArray.get(si);
                        names[si] = jsonObject.getString("teachingtype_name");
                        ids[si] = jsonObject.getString("teachingtype_id");
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(SetClassd.this);
                    builder.setItems(names, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            teachingtype_id = ids[which];
                            set0.setText(names[which]);
                        }
                    });
                    builder.show();


                } catch (JSONException e) {
                    Toast.makeText(SetClassd.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog2.dismiss();
                // No automatic retry; the toast asks the user to tap set0 again.
                Toast.makeText(SetClassd.this,"网络信号差请刷新数据",Toast.LENGTH_SHORT).show();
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
    /**
     * Assigned in onCreate. save() writes the form under "setclassdcache", and a successful
     * publish overwrites it with an empty string.
     */
    private ACache aCache;
    /**
     * Stores the form as one ';'-joined string under "setclassdcache" for one year (60*60*24*365 =
     * 31,536,000 s). Field order is the record format: name, intro, limit, registration date,
     * registration time, start, end, area, address, suitable, notes, price, chapters JSON, type
     * name, type id, yesorno, coupon JSON and coupon label. Values are joined as typed, followed
     * by a trailing ';'.
     */
    public void save(){
        // Copies the chapter objects into one JSON array so the whole list becomes a single text
        // field of the stored record.
        JSONArray jsonArray = new JSONArray();
        for (int sc = 0;sc<jianjie.size();sc++){
            jsonArray.put(jianjie.get(sc));
        }
        aCache.put("setclassdcache",set11.getText().toString().trim()+";"+set12.getText().toString().trim()+";"+set13.getText().toString().trim()+";"+set14.getText().toString().trim()+";"+set15.getText().toString().trim()+";"+set16.getText().toString().trim()+";"+set17.getText().toString().trim()+";"+set18.getText().toString().trim()+";"+set19.getText().toString().trim()+";"+ set31.getText().toString().trim()+";"+set32.getText().toString().trim()+";"+set33.getText().toString().trim()+";"+jsonArray.toString()+";"+set0.getText().toString().trim()+";"+teachingtype_id+";"+yesorno+";"+youhuistr+";"+yesornop+";",60*60*24*365);
    }

    /** 课程名称最大字符数 */
    private final int maxLen = 16;

    /** 超出最大字符数的输入被截掉 */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Both branches add one, so every character, ASCII or not, counts once. The whole of
            // dest is counted, including any selected span dstart..dend that the input is about to
            // replace.
            int dindex = 0;
            int count = 0;
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {

                    count = count + 1;
                } else {
                    count = count + 1;
                }
            }
            if(count > maxLen) {

                // Reached when dest alone already holds more than maxLen characters. The loop
                // stops at count 17, so nothing more may be inserted and an empty replacement is
                // returned.
                return "";
            }
            // The new text takes only as many characters as fit. For example, with dest at 14
            // characters and source "abcd", the loop stops at count 17 after 'c' with sindex 3;
            // the step below lowers sindex to 2, so "ab" is kept and the total is 16. If the whole
            // source fits, it is returned unchanged.
            int sindex = 0;
            while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {

                    count = count + 1;
                } else {

                    count = count + 1;
                }
            }
            if(count > maxLen) {

                // The loop stepped past the character that pushed count over maxLen, so that one
                // is dropped from the kept prefix.
                sindex--;
            }

            return source.subSequence(0, sindex);
        }
    };

    /**
     * Wires every click and text listener for all three pages; called once from onCreate after
     * injection.
     */
    private void initview(){


        // Updates the "n/16" counter on each change. The length filter is attached here, so it
        // governs edits only after the first text change, including text set by getmsg. The UTF-8
        // byte count is only printed.
        set11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                try {
                    byte[] b = string.getBytes("utf-8");
                    System.out.println("kkkk"+b.length);
                    set11c.setText(s.length()+"/16");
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

        // The back action on the first page stores the form and closes the screen. The step
        // buttons replace this listener, and the back chains they install end by setting this same
        // behaviour again.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                save();
                finish();
            }
        });
        set0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gettypes();
            }
        });
        // Registration date picker, offering years up to five ahead (setYearLimt(5)). The keyboard
        // is hidden first so it does not cover the dialog. The picked date is shown and stored in
        // baori as yyyy-MM-dd.
        set14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(set13.getWindowToken(), 0);

                DatePickDialog dialog = new DatePickDialog(SetClassd.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择时间");
                dialog.setType(DateType.TYPE_YMD);
                dialog.setMessageFormat("yyyy-MM-dd");
                dialog.setOnChangeLisener(null);
                Date curDate = new Date(System.currentTimeMillis());
                dialog.setStartDate(curDate);
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        set14.setText(dateString);
                        baori = dateString;

                    }
                });
                dialog.show();
            }
        });
        // Registration time picker; the HH:mm result is shown and stored in baoshi. fabukecheng
        // later appends ":00" to build the registime value.
        set15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickDialog dialog = new DatePickDialog(SetClassd.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择时间");
                dialog.setType(DateType.TYPE_HM);
                dialog.setMessageFormat("HH:mm");
                dialog.setOnChangeLisener(null);

                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        String dateString = formatter.format(date);
                        set15.setText(dateString);
                        baoshi = dateString;
                    }
                });
                dialog.show();
            }
        });
        // Sets xuekai, which later pickers compare against. Changing it does not re-check an end
        // date or chapter dates already chosen.
        set16.setOnClickListener(new View.OnClickListener() {//课时开始日期选择
            @Override
            public void onClick(View v) {
                DatePickDialog dialog = new DatePickDialog(SetClassd.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择时间");
                dialog.setType(DateType.TYPE_YMD);
                dialog.setMessageFormat("yyyy-MM-dd");
                dialog.setOnChangeLisener(null);

                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        set16.setText(dateString);
                        xuekai = dateString;
                    }
                });
                dialog.show();
            }
        });
        // End-date picker. It refuses to run the check until a start date exists.
        set17.setOnClickListener(new View.OnClickListener() {//课时结束日期选择
            @Override
            public void onClick(View v) {
                DatePickDialog dialog = new DatePickDialog(SetClassd.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择时间");
                dialog.setType(DateType.TYPE_YMD);
                dialog.setMessageFormat("yyyy-MM-dd");
                dialog.setOnChangeLisener(null);

                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        if (xuekai.equals("")) {
                            Toast.makeText(SetClassd.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            // Removing the dashes turns each yyyy-MM-dd into an eight-digit
                            // yyyyMMdd number that sorts in calendar order. Because the test uses
                            // >=, an end date equal to the start date is accepted.
                            int ii = Integer.valueOf(dateString.replace("-", "").trim());
                            int kk = Integer.valueOf(xuekai.replace("-", "").trim());

                            if (ii >= kk) {
                                set17.setText(dateString);
                                xuejie = dateString;
                            } else {
                                Toast.makeText(SetClassd.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                dialog.show();
            }
        });
        // The address dialog is built once and kept in the field, so later taps reopen the same
        // instance.
        set18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new SelectAddressDialog(SetClassd.this, SetClassd.this, 3, null);
                }
                dialog.showDialog();
            }
        });
        // Checks the first page in a fixed order and stops at the first failure with a toast. The
        // start date is checked through xuekai and the area through xuedi rather than through
        // their views. The registration date and time are not among the checks.
        set101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set11.getText().toString().trim().equals("")){
                    Toast.makeText(SetClassd.this,"请输入课程名称",Toast.LENGTH_SHORT).show();
                }else if (set12.getText().toString().trim().equals("")){
                    Toast.makeText(SetClassd.this,"请输入课程介绍",Toast.LENGTH_SHORT).show();
                }else if (set13.getText().toString().trim().equals("")){
                    Toast.makeText(SetClassd.this,"请输入限制人数",Toast.LENGTH_SHORT).show();
                }else if (xuekai.equals("")){
                    Toast.makeText(SetClassd.this,"请选择开始时间",Toast.LENGTH_SHORT).show();
                }else if (set17.getText().toString().trim().equals("")){
                    Toast.makeText(SetClassd.this,"请选择结束时间",Toast.LENGTH_SHORT).show();
                }else if(xuedi.equals("")){
                    Toast.makeText(SetClassd.this,"请选择地区",Toast.LENGTH_SHORT).show();
                }else if(set19.getText().toString().trim().equals("")){
                    Toast.makeText(SetClassd.this,"请输入详细地址",Toast.LENGTH_SHORT).show();
                }
                else if(teachingtype_id.equals("")){
                    Toast.makeText(SetClassd.this,"请选择类别",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Moves to the chapter page and installs a back listener that returns to page
                    // one. That listener in turn restores the save-and-finish back action, so back
                    // from page two never closes the screen directly.
                    set1.setVisibility(View.GONE);
                    set2.setVisibility(View.VISIBLE);
                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {//返回
                        @Override
                        public void onClick(View view) {
                            set2.setVisibility(View.GONE);
                            set1.setVisibility(View.VISIBLE);
                            title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {//返回
                                @Override
                                public void onClick(View view) {
                                    save();
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        });//基本信息下一步

        // Chapter date picker; the date must be on or after xuekai, using the same yyyyMMdd number
        // comparison as the end-date picker. It is not compared with the course end date.
        set24.setOnClickListener(new View.OnClickListener() {//选择课程日期
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(set24.getWindowToken(), 0);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                DatePickDialog dialog = new DatePickDialog(SetClassd.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择时间");
                dialog.setType(DateType.TYPE_YMD);
                dialog.setMessageFormat("yyyy-MM-dd");
                dialog.setOnChangeLisener(null);

                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);

                        if (xuekai.equals("")) {
                            Toast.makeText(SetClassd.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        } else {

                            int ii = Integer.valueOf(dateString.replace("-", "").trim());
                            int kk = Integer.valueOf(xuekai.replace("-", "").trim());

                            if (ii >= kk) {
                                set24.setText(dateString);
                            } else {
                                Toast.makeText(SetClassd.this, "章节开始时间不能小于开始时间" + xuekai, Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
                dialog.show();
            }
        });

        // Chapter start time picker. It has no range check; the end-time picker and the
        // add-chapter button compare against what is shown here.
        set25.setOnClickListener(new View.OnClickListener() {//选择课程开始时间
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(set23.getWindowToken(), 0);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                DatePickDialog dialog = new DatePickDialog(SetClassd.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择时间");
                dialog.setType(DateType.TYPE_HM);
                dialog.setMessageFormat("HH:mm");
                dialog.setOnChangeLisener(null);

                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        String dateString = formatter.format(date);
                        set25.setText(dateString);


                    }
                });
                dialog.show();
            }
        });
        // Chapter end time picker. The placeholder text in set25 is what marks the start time as
        // unset.
        set26.setOnClickListener(new View.OnClickListener() {//选择课程结束时间
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(set23.getWindowToken(), 0);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                DatePickDialog dialog = new DatePickDialog(SetClassd.this);
                dialog.setYearLimt(5);
                dialog.setTitle("选择时间");
                dialog.setType(DateType.TYPE_HM);
                dialog.setMessageFormat("HH:mm");
                dialog.setOnChangeLisener(null);

                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        String dateString = formatter.format(date);
                        if (set25.getText().toString().trim().equals("请选择该节课开始时间")) {
                            Toast.makeText(SetClassd.this, "请选择该节课开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            // "HH:mm" without the colon becomes a number: "09:30" gives 930 and
                            // "10:00" gives 1000. Because the test is strict, an end time equal to
                            // the start time is refused.
                            int ii = Integer.valueOf(dateString.replace(":", "").trim());
                            int kk = Integer.valueOf(set25.getText().toString().trim().replace(":", "").trim());

                            if (ii > kk) {
                                set26.setText(dateString);
                            } else {
                                Toast.makeText(SetClassd.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
                dialog.show();
            }
        });

        // Adds a chapter after checking its fields and that it does not start before the last
        // chapter in jianjie ends. It then appends a row and an entry, and resets the inputs to
        // their placeholders.
        set27.setOnClickListener(new View.OnClickListener() {//添加章节
            @Override
            public void onClick(View v) {


                // ivgtim stays 0 when there are no chapters, so the first chapter passes the
                // overlap test at any time.
                String sc = "";
                Long ivgtim = 0l;
                String ivisc = "";
                if (jianjie.size()>0){
                    try {
                        // Removing '-', ':' and spaces turns a stored end_time such as "D
                        // 11:00:00" into a 14-digit yyyyMMddHHmmss number. If the text is not
                        // purely digits after that, Long.valueOf throws NumberFormatException,
                        // which the JSONException catch does not handle.
                        sc = jianjie.get(jianjie.size()-1).getString("end_time").replace("-","").trim();
                        ivisc = sc.replace(":","").trim();
                        String kv = ivisc.replace(" ","").trim();
                        ivgtim = Long.valueOf(kv);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Unset pickers are detected by their placeholder texts; these must stay identical
                // to the texts written back after a chapter is added.
                if (set23.getText().toString().trim().equals("")){
                    Toast.makeText(SetClassd.this,"章节名称不能为空",Toast.LENGTH_SHORT).show();
                }else if (set24.getText().toString().trim().equals("请选择该节课日期")){
                    Toast.makeText(SetClassd.this,"请选择该节课日期",Toast.LENGTH_SHORT).show();
                }else if (set25.getText().toString().trim().equals("请选择该节课开始时间")){
                    Toast.makeText(SetClassd.this,"请选择该节课开始时间",Toast.LENGTH_SHORT).show();
                }else if (set26.getText().toString().trim().equals("") || set26.getText().toString().trim().equals("请选择该节课结束时间")){
                    Toast.makeText(SetClassd.this,"请选择该节课结束时间",Toast.LENGTH_SHORT).show();
                }else
                    {

                    // Builds the new chapter's start as a 14-digit yyyyMMddHHmmss number from the
                    // chapter date, its start time and a fixed "00" for seconds. It lines up digit
                    // for digit with the stored end_time parsed above, so a chapter that starts
                    // before the previous one ends is refused.
                    String sv = set24.getText().toString().replace("-","").trim()+set25.getText().toString().trim().replace(":","").trim()+"00";
                    Long setc24 = Long.valueOf(sv);
                    if (ivgtim > setc24){
                        Toast.makeText(SetClassd.this,"章节时间不能小于上一章节结束时间"+ivgtim,Toast.LENGTH_SHORT).show();
                    }else {
                        View view = LayoutInflater.from(SetClassd.this).inflate(R.layout.zhangjie_item, null);
                        TextView d1 = view.findViewById(R.id.d1);
                        TextView d2 = view.findViewById(R.id.d2);
                        TextView d3 = view.findViewById(R.id.d3);
                        TextView delectc = view.findViewById(R.id.delectc);
                        // Numbered from the list size before the add, so it shows the new
                        // chapter's position at the time it was added.
                        d1.setText((jianjie.size() + 1) + "");
                        d2.setText(set23.getText().toString().trim());
                        d3.setText(set24.getText().toString().trim() + " " + set25.getText().toString().trim() + "-" + set26.getText().toString().trim());
                        final JSONObject jsonObject = new JSONObject();
                        try {
                            // Seconds are stored as ":00", which keeps the 14-digit parse above
                            // lined up and matches the three-character trim in getteacher_dagang.
                            jsonObject.put("start_time", set24.getText().toString().trim() + " " + set25.getText().toString().trim() + ":00");
                            jsonObject.put("end_time", set24.getText().toString().trim() + " " + set26.getText().toString().trim() + ":00");
                            jsonObject.put("chaptername", set23.getText().toString().trim());
                            jianjie.add(jsonObject);
                            set21.addView(view);
                            // set22 is hidden once any chapter has been added here; deleting
                            // chapters does not show it again.
                            set22.setVisibility(View.GONE);
                            set23.setText("");
                            set24.setText("请选择该节课日期");
                            set25.setText("请选择该节课开始时间");
                            set26.setText("请选择该节课结束时间");
                            // The same name-based removal as for loaded chapters: only the first
                            // entry with this name is removed from jianjie.
                            delectc.setOnClickListener(new View.OnClickListener() {//删除章节
                                @Override
                                public void onClick(View v) {
                                    for (int c = 0;c<jianjie.size();c++){
                                        try {
                                            if (d2.getText().toString().trim().equals(jianjie.get(c).getString("chaptername"))){
                                                jianjie.remove(c);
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
            }
        });

        // Requires at least one chapter before moving on to page three. The back listener
        // installed here is a three-level chain: page three to two, then two to one, then save and
        // finish.
        set28.setOnClickListener(new View.OnClickListener() {//完成
            @Override
            public void onClick(View v) {
                if (jianjie.size()<1){
                    Toast.makeText(SetClassd.this,"请添加章节",Toast.LENGTH_SHORT).show();
                } else{
                    set2.setVisibility(View.GONE);
                    set3.setVisibility(View.VISIBLE);
                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {//返回
                        @Override
                        public void onClick(View view) {
                            set3.setVisibility(View.GONE);
                            set2.setVisibility(View.VISIBLE);
                            title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {//返回
                                @Override
                                public void onClick(View view) {
                                    set2.setVisibility(View.GONE);
                                    set1.setVisibility(View.VISIBLE);
                                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {//返回
                                        @Override
                                        public void onClick(View view) {
                                            save();
                                            finish();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }

            }
        });
        // set34 and set35 act as a yes/no pair: each shows its own check image, hides the other
        // and sets yesorno.
        set34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set341.setVisibility(View.VISIBLE);
                set351.setVisibility(View.GONE);
                yesorno = "yes";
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
        // Opens the coupon screen only after "yes" is chosen and a price is entered, passing the
        // price and the course start date. The reply is handled in onActivityResult.
        setq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesorno.equals("no")){
                    Toast.makeText(SetClassd.this,"请选择是否设置优惠券",Toast.LENGTH_SHORT).show();
                }else {
                    if (set33.getText().toString().trim().equals("")) {
                        Toast.makeText(SetClassd.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(SetClassd.this, YouHuiQuan.class);
                        intent.putExtra("goodpice", set33.getText().toString().trim());
                        intent.putExtra("baori", xuekai);
                        startActivityForResult(intent, SETYOUHUI);
                    }
                }
            }
        });
        // Offers chapter counts 1 to 50 as text and puts the chosen one into set331, which is sent
        // as the chapter parameter.
        set331.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] string = new String[50];
                for (int i = 0;i<50;i++){
                    string[i] = (i+1)+"";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SetClassd.this);
                builder.setItems(string, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        set331.setText(string[which]);
                    }
                });
                builder.show();
            }
        });
        // The same as setq, but it also passes the current coupon JSON so the coupon screen can
        // show what was chosen before.
        set36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesorno.equals("no")){
                    Toast.makeText(SetClassd.this,"请选择是否设置优惠券",Toast.LENGTH_SHORT).show();
                }else {
                    if (set33.getText().toString().trim().equals("")) {
                        Toast.makeText(SetClassd.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(SetClassd.this, YouHuiQuan.class);
                        intent.putExtra("goodpice", set33.getText().toString().trim());
                        intent.putExtra("baori", xuekai);
                        intent.putExtra("youhui", youhuistr);
                        startActivityForResult(intent, SETYOUHUI);
                    }
                }
            }
        });
        // Final check before publishing. It needs a price, notes and a suitable-audience text.
        // With a coupon, it also needs set36 changed from "未设置" by a coupon result and a chapter
        // count in set331. With no coupon, it publishes without checking set331.
        set37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set33.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClassd.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                } else if (set32.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClassd.this, "请输入报名须知", Toast.LENGTH_SHORT).show();
                } else if (set31.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClassd.this, "请输入适宜人群", Toast.LENGTH_SHORT).show();
                } else if (yesorno.equals("yes")) {
                    if (set36.getText().toString().trim().equals("未设置")) {
                        Toast.makeText(SetClassd.this, "请设置代金券", Toast.LENGTH_SHORT).show();
                    } else if (set331.getText().toString().trim().equals("")) {
                        Toast.makeText(SetClassd.this, "请选择节数", Toast.LENGTH_SHORT).show();
                    } else {
                        fabukecheng();
                    }
                } else if (yesorno.equals("no")) {

                    fabukecheng();
                }
            }
        });
    }
    /**
     * Posts the whole course as form fields and shows a loading dialog until any outcome. A reply
     * whose pd.state is "ok" triggers shan, opens SuccessPage and blanks the stored form; this
     * activity itself stays open. Any other state, or a parse error, shows a failure toast.
     */
    public void fabukecheng(){
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(SetClassd.this)
                .setMessage("发布中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        final RequestParams params = new RequestParams(HttpUitls.addrefesh);

        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("token", appData.getTeacherSave().getToken());
        if (yesorno.equals("yes")) {
            params.addParameter("coupon", youhuistr);
        }
        params.addParameter("coursename", set11.getText().toString().trim());
        params.addParameter("chapter", set331.getText().toString().trim());
        params.addParameter("courseprice", set33.getText().toString().trim());
        params.addParameter("coursesynopsis", set12.getText().toString().trim());
        // The area and detail are joined without a separator, which is the form getmsg splits
        // again at "区" or "县". Only the area part is trimmed.
        params.addParameter("instructionaddress", set18.getText().toString().trim() + set19.getText().toString());
        JSONArray jsonArray = new JSONArray();
        for (int sc = 0; sc < jianjie.size(); sc++) {
            jsonArray.put(jianjie.get(sc));
        }
        // The chapter list goes as one JSON array string with chaptername, start_time and end_time
        // for each chapter.
        params.addParameter("jsondata", jsonArray.toString());
        params.addParameter("teachingtype_id", teachingtype_id);
        params.addParameter("lat", appData.getLa());
        params.addParameter("lng", appData.getLo());
        params.addParameter("purchasenotes", set32.getText().toString());
        // Rebuilds the registration timestamp as "yyyy-MM-dd HH:mm:00" from the two picker views.
        params.addParameter("registime", set14.getText().toString() + " " + set15.getText().toString() + ":00");
        params.addParameter("suitable", set31.getText().toString().trim());
        // Appends " 00:00:00" to the dates, the same suffix getmsg strips when loading a course.
        params.addParameter("time_start", set16.getText().toString().trim() + " 00:00:00");
        params.addParameter("time_end", set17.getText().toString().trim() + " 00:00:00");
        params.addParameter("limitpnumber", set13.getText().toString().trim());
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s+"kkkkkkkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject jsondata2 = new JSONObject(jsondata.getString("pd"));
                    if (jsondata2.getString("state").equals("ok")) {
                        Toast.makeText(SetClassd.this, "发布成功", Toast.LENGTH_SHORT).show();

                        // This call runs before the local Intent below is declared, so it reads
                        // the curriculum_id extra from the field holding the intent that started
                        // this screen.
                        shan(intent.getStringExtra("curriculum_id"));

                        Intent intent = new Intent(SetClassd.this, SuccessPage.class);
                        intent.putExtra("type", "yesfa");
                        intent.putExtra("classname", set11.getText().toString().trim());
                        startActivity(intent);
                        aCache.put("setclassdcache", "");
                    } else {
                        Toast.makeText(SetClassd.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetClassd.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(SetClassd.this, "网络信号差请切换网络", Toast.LENGTH_SHORT).show();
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

    /**
     * YouHuiQuan answers with result code 1111. Its "youhuijson" becomes the coupon sent on
     * publish, and its "youhui" label is shown in set36, which also lets the publish check get
     * past "未设置".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETYOUHUI && resultCode == 1111) {
            youhuistr = data.getStringExtra("youhuijson");
            yesornop = data.getStringExtra("youhui");
            set36.setText(data.getStringExtra("youhui"));
        }
    }

    /**
     * Called by SelectAddressDialog with the chosen area. Setting xuedi as well as the view is
     * what satisfies the area check on the first page.
     */
    @Override
    public void setAreaString(String area) {

        set18.setText(area);
        xuedi = area;
    }
    /**
     * English month abbreviations in calendar order, so index plus one is the month number.
     */
    String[] strsc = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Returns the month number as text for the abbreviation found in s, for example "3" for text
     * containing "Mar", or "" when none occurs. The loop does not stop at a match, so if several
     * abbreviations appear, the later month in the list wins.
     */
    public String getyue(String s) {
        String istrue = "";
        for (int e = 0; e < strsc.length; e++) {

            if (s.indexOf(strsc[e]) != -1) {

                istrue = "" + (e + 1);
            }
        }
        return istrue;

    }
}
