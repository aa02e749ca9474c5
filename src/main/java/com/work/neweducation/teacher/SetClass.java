/*
 * Runs a three-step form that a teacher fills in to publish a course. Step one (set1) holds name,
 * description, head count, sign-up date and time, course dates, area, address and category; step
 * two (set2) builds an ordered list of chapters; step three (set3) takes audience, notes, price,
 * an optional coupon and a lesson count. Each step's next button checks its fields, swaps the
 * visible scroll view and replaces the title bar's back handler, so back walks one step back and,
 * from step one, saves a draft and closes. save() and onCreate share one ';'-joined ACache string
 * as the draft. gettypes fills the category list from the server, and fabukecheng posts the whole
 * form and clears the draft when the server reports state ok.
 */
package com.work.neweducation.teacher;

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

/**
 * 编辑课程
 */
@ContentView(R.layout.setclass)
public class SetClass extends AppCompatActivity implements SelectAddressInterface {
    /**
     * The back text view of this title bar gets a new click handler each time the step changes,
     * and whichever handler was set last decides what back does.
     */
    @ViewInject(R.id.title)
    TitleView title;

    /**
     * The three step containers; the next buttons and the back handlers toggle their visibility so
     * the shown step moves by one in either direction.
     */
    @ViewInject(R.id.set1)
    ScrollView set1;
    @ViewInject(R.id.set2)
    ScrollView set2;
    @ViewInject(R.id.set3)
    ScrollView set3;


    //    第一步
    @ViewInject(R.id.set11)
    EditText set11;
    /**
     * Same limit as the "/16" that the set11 watcher writes into set11c.
     */
    private final int maxLen = 16;            //用InputFilter限制EditText输入的字数为指定的长度
    /**
     * Caps set11 at 16 characters by counting the current text (dest) first and then the incoming
     * text (source), trimming the insertion to what still fits.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            int dindex = 0;
            int count = 0;

            // Counts the characters already in the field, stopping as soon as the count passes 16;
            // both branches add one, so ASCII and non-ASCII characters weigh the same.
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 1;


                }
            }

            // The field already holds more than 16 characters, so returning "" drops the whole
            // insertion.
            if (count > maxLen) {
                return "";
            }

            int sindex = 0;
            // Carries the same count on through the new text and stops at the first character that
            // takes it past 16.
            while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 1;


                }
            }

            if (count > maxLen) {
                // Steps back over the character that overflowed. Example: 14 characters in the
                // field and 5 pasted; the count reaches 17 at the third pasted character with
                // sindex 3, so sindex becomes 2 and two characters are kept, giving 16. With 16
                // already present, the first pasted character reaches 17 and nothing is kept.
                sindex--;
            }

            // A deletion has an empty source, so this returns "" and the deletion goes through;
            // text that fits is returned whole.
            return source.subSequence(0, sindex);
        }
    };

    /**
     * Shows the current length of set11 against the 16-character cap.
     */
    @ViewInject(R.id.set11c)
    TextView set11c;

    @ViewInject(R.id.set12)
    EditText set12;
    /**
     * Shows the chosen category name; tapping it runs gettypes, and its id goes to
     * teachingtype_id.
     */
    @ViewInject(R.id.set0)
    TextView set0;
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

    /**
     * Step one's next button; it moves to step two only when every step-one check passes.
     */
    @ViewInject(R.id.set101)
    Button set101;
    //    第二步
    @ViewInject(R.id.set21)
    LinearLayout set21;
    /**
     * Hidden once any chapter row has been added to set21.
     */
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

    /**
     * Step two's next button; needs at least one chapter in jianjie.
     */
    @ViewInject(R.id.set28)
    Button set28;
    //    第三步
    @ViewInject(R.id.set35)
    TextView set35;
    /**
     * Check marks for the coupon choice: set351 marks "no" (set35), set341 marks "yes" (set34);
     * exactly one is visible after any tap.
     */
    @ViewInject(R.id.set351)
    ImageView set351;

    @ViewInject(R.id.set34)
    TextView set34;
    @ViewInject(R.id.set341)
    ImageView set341;

    /**
     * Shows the coupon label returned by YouHuiQuan; the text "未设置" counts as no coupon in set37's
     * check.
     */
    @ViewInject(R.id.set36)
    TextView set36;
    @ViewInject(R.id.set31)
    EditText set31;
    @ViewInject(R.id.set32)
    EditText set32;
    @ViewInject(R.id.set33)
    EditText set33;
    /**
     * Holds the lesson count picked from the 1 to 50 list; it is posted as the "chapter"
     * parameter.
     */
    @ViewInject(R.id.set331)
    TextView set331;

    /**
     * Opens the coupon page, like set36 but without passing the current coupon back.
     */
    @ViewInject(R.id.setq)
    TextView setq;

    @ViewInject(R.id.set37)
    Button set37;


    private AppData appData;
    private ACache aCache;
    private SelectAddressDialog dialog;
    /**
     * Coupon flag, "no" or "yes": set34 and set35 set it and draft slot 15 restores it. It decides
     * whether set37 demands a coupon and a lesson count and whether fabukecheng posts "coupon".
     */
    private String yesorno = "no";
    /**
     * Coupon label from YouHuiQuan, kept apart from set36's text so save() can write it to draft
     * slot 17.
     */
    private String yesornop = "";
    private String classname = "";
    private String classjiesshao = "";
    private String renshu = "";
    /**
     * These mirror the picked values: each picker writes both its label and its field, and set101
     * checks baori, baoshi, xuekai and xuedi rather than the labels, so the draft restore in
     * onCreate has to set them too.
     */
    private String baori = "";
    private String baoshi = "";
    private String xuekai = "";
    private String xuejie = "";
    private String xuedi = "";
    private String xxdz = "";
    private String teachingtype_id = "";

    /**
     * Coupon JSON returned by YouHuiQuan; it is sent back to that page as "youhui", posted as
     * "coupon" and saved in draft slot 16.
     */
    String youhuistr = "";

    /**
     * Request code for the coupon page; onActivityResult accepts a result only under this code.
     */
    private int SETYOUHUI = 9991;

    /**
     * Chapters in the order they were added, each a JSONObject with chaptername, start_time and
     * end_time as "yyyy-MM-dd HH:mm:00". set27 checks new chapters against the last entry, and
     * save() and fabukecheng serialise the whole list.
     */
    ArrayList<JSONObject> jianjie = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar comes from the TitleView in the layout, so the support action bar is
        // hidden.
        getSupportActionBar().hide();
        // Binds R.layout.setclass through @ContentView and fills every @ViewInject field; any view
        // access before this line would find null fields.
        x.view().inject(this);
        // Draft storage for this activity; save(), onCreate and fabukecheng all use the
        // "setclasscache" key.
        aCache = ACache.get(this);
        // The Application object holds the logged-in teacher and the location that fabukecheng
        // posts.
        appData = (AppData) getApplication();

        //        状态栏颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Colors the status bar, only on Lollipop and later.
            StatusBarCompat.compat(SetClass.this, SetClass.this.getResources().getColor(R.color.index_item));
        }
        // Must run after injection and before the draft restore below.
        initview();


//        第一步缓存
        if (aCache.getAsString("setclasscache") != null && !aCache.getAsString("setclasscache").equals("")) {
            // The cache is one ';'-joined string written by save(), so slot positions here must
            // match its order: 0–8 step one, 9–11 step three, 12 chapter JSON, 13–14 type name and
            // id, 15 coupon flag, 16–17 coupon data, and the lesson count last. save() encodes
            // each field, so a ';' typed into one stays in its own slot.
            String[] strings = aCache.getAsString("setclasscache").split(";", -1);
            // Reverses save()'s Uri.encode on every slot, so text that had ';' or '%' in it comes
            // back exactly.
            for (int i = 0; i < strings.length; i++) strings[i] = Uri.decode(strings[i]);
            // Setting set11 fires its TextWatcher, which updates set11c and installs the
            // 16-character filter.
            set11.setText(strings[0]);
            set12.setText(strings[1]);
            set13.setText(strings[2]);
            set14.setText(strings[3]);
            set15.setText(strings[4]);
            set16.setText(strings[5]);
            set17.setText(strings[6]);
            set18.setText(strings[7]);
            set19.setText(strings[8]);

            set31.setText(strings[9]);
            set32.setText(strings[10]);
            set33.setText(strings[11]);
            // The split keeps trailing empty strings, so the lesson count that save() writes last
            // is read from its fixed slot 18.
            set331.setText(strings[18]);

            // Slots 3, 4, 5 and 7 are the label texts written by the pickers, so the mirror fields
            // get the same values the pickers would have set.
            baori = strings[3];
            baoshi = strings[4];
            xuekai = strings[5];
            xuedi = strings[7];
            // Restored as is; only "yes" counts as the coupon branch below, and any other value
            // falls to the "no" marks.
            yesorno = strings[15];

            // Shows the matching check mark, the same way set34 and set35 do on a tap.
            if (strings[15].equals("yes")) {

                set341.setVisibility(View.VISIBLE);
                set351.setVisibility(View.GONE);

                // Slots 16 and 17 are read inside a try, so a draft that lacks them shows the
                // "not set" label instead of failing.
                try {
                    youhuistr = strings[16];
                    yesornop = strings[17];
                    set36.setText(strings[17]);
                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                    // Same label that marks "no coupon chosen" for set37's check.
                    set36.setText("未设置");
                }


            } else {
                set341.setVisibility(View.GONE);
                set351.setVisibility(View.VISIBLE);
            }


            // The category is restored only when both its name and id were saved, so a half-filled
            // pair leaves set0 showing its layout text and teachingtype_id empty.
            if (!strings[13].equals("") && !strings[14].equals("")) {
                set0.setText(strings[13]);
                teachingtype_id = strings[14];
            }

//第二步缓存
            if (!strings[12].equals("")) {
                try {
                    // Slot 12 is the JSON array that save() built from jianjie.
                    JSONArray array = new JSONArray(strings[12]);
                    if (array.length() > 0) {
                        // Any restored chapter hides set22, matching what set27 does when a
                        // chapter is added.
                        set22.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < array.length(); i++) {
                        // Each restored entry is added to jianjie as well as drawn, so checks,
                        // save() and publishing see it exactly as a chapter added in step two.
                        final JSONObject jsonObject = (JSONObject) array.get(i);
                        final View view = LayoutInflater.from(SetClass.this).inflate(R.layout.zhangjie_item, null);
                        TextView d1 = view.findViewById(R.id.d1);
                        TextView d2 = view.findViewById(R.id.d2);
                        TextView d3 = view.findViewById(R.id.d3);
                        TextView delectc = view.findViewById(R.id.delectc);

                        d1.setText((i + 1) + "");
                        d2.setText(jsonObject.optString("chaptername"));
                        // Cuts the last three characters off each stored time, the ":00" seconds
                        // set27 appended, so start and end show as "yyyy-MM-dd HH:mm" with a space
                        // between them.
                        d3.setText(jsonObject.optString("start_time").substring(0, jsonObject.optString("start_time").length() - 3) + " " + jsonObject.optString("end_time").substring(0, jsonObject.optString("end_time").length() - 3));

                        jianjie.add(jsonObject);
                        set21.addView(view);

                        // Same delete logic as the handler attached in set27.
                        delectc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finds the entry by chapter name; with two chapters of the same
                                // name, the first one in jianjie is removed, whichever row was
                                // tapped.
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
                                // The row view is removed even when no entry matched by name.
                                set21.removeView(view);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Parallel arrays filled by gettypes: index i in the list dialog maps to names[i] for set0 and
     * ids[i] for teachingtype_id.
     */
    String names[] = null;
    String ids[] = null;

    /**
     * 获取类型列表
     */
    public void gettypes() {
        // A non-cancelable loading dialog stays up until one of the callbacks below dismisses it.
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(SetClass.this).setMessage("加载中....").setCancelable(false);
        final LoadingDialog dialog = builder2.create();
        dialog.show();
        // Category list request; it sends no body parameters, only the form content-type header.
        RequestParams params = new RequestParams(HttpUitls.teachingtypelist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        // xUtils calls onSuccess on the main thread, so the views and the list dialog can be
        // touched directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "llllllll");
                dialog.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);

                    // The "varList" value is read as a string and parsed again as an array.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));

                    // Both arrays are rebuilt at each call, so the dialog always lists the latest
                    // server result.
                    names = new String[varlist.length()];
                    ids = new String[varlist.length()];
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject item = (JSONObject) varlist.get(i);
                        names[i] = item.getString("teachingtype_name");

                        ids[i] = item.getString("teachingtype_id");

                    }
                    //2、创建AlertDialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetClass.this);

                    //3、设置AlertDialog内容：单选列表
                    builder.setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets the id and the shown name together; set101 checks only the id,
                            // and save() writes both.
                            teachingtype_id = ids[which];
                            set0.setText(names[which]);
                        }
                    });
                    builder.show();

                } catch (JSONException e) {
                    // A malformed reply leaves names, ids and the current choice as they were.
                    Toast.makeText(SetClass.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // No automatic retry; the toast asks the user to tap set0 again.
                Toast.makeText(SetClass.this, "网络信号差请刷新数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                // Each terminal callback dismisses the dialog, so it closes whichever way the
                // request ends.
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this dismiss is
                // reached on every path.
                dialog.dismiss();
            }
        });
    }

    /**
     * Called by the step-one back handler just before finish(); it writes the fields of all three
     * steps, including empty ones, so the slot count stays fixed.
     */
    public void save() {

        // Copies jianjie into a JSONArray so its toString gives the chapter list as JSON for slot
        // 12.
        JSONArray array = new JSONArray();

        for (int i = 0; i < jianjie.size(); i++) {
            array.put(jianjie.get(i));
        }


        // Field order in this string is what onCreate reads back by index. Any field added or
        // moved must change both places. Each field is Uri-encoded, so none holds a ';'. The
        // expiry argument multiplies to 31,536,000, the number of seconds in 365 days.
        aCache.put("setclasscache", Uri.encode(set11.getText().toString().trim()) + ";" +
                Uri.encode(set12.getText().toString().trim()) + ";" +
                Uri.encode(set13.getText().toString().trim()) + ";" +
                Uri.encode(set14.getText().toString().trim()) + ";" +
                Uri.encode(set15.getText().toString().trim()) + ";" +
                Uri.encode(set16.getText().toString().trim()) + ";" +
                Uri.encode(set17.getText().toString().trim()) + ";" +
                Uri.encode(set18.getText().toString().trim()) + ";" +
                Uri.encode(set19.getText().toString().trim()) + ";" +

                Uri.encode(set31.getText().toString().trim()) + ";" +
                Uri.encode(set32.getText().toString().trim()) + ";" +
                Uri.encode(set33.getText().toString().trim()) + ";" +

                Uri.encode(array.toString()) + ";" +
                Uri.encode(set0.getText().toString().trim()) + ";" +
                Uri.encode(teachingtype_id) + ";" +
                Uri.encode(yesorno) + ";" + Uri.encode(youhuistr) + ";" + Uri.encode(yesornop) + ";" +
                Uri.encode(set331.getText().toString().trim()) + ";"
                , 1 * 365 * 24 * 60 * 60);
    }

    /**
     * Attaches every click and text listener for the three steps; it relies on the injected views,
     * so it must run after x.view().inject.
     */
    private void initview() {

        // Keeps the length counter current and installs the length filter on set11.
        set11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String string = s.toString();
                try {
                    // The UTF-8 byte count is only printed; the counter below shows characters,
                    // not bytes.
                    byte[] b = string.getBytes("utf-8");
                    System.out.println("kkkk" + b.length);

                    // Counts characters, the same unit the filter counts, so the counter tops out
                    // at 16/16.
                    set11c.setText(s.length() + "/16");


                    // setFilters replaces the whole filter array, so installing it on each change
                    // leaves exactly one copy in place.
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
        // Step one's back action: save the draft, then close.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });

        // Each tap reloads the category list from the server before showing the choices.
        set0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettypes();
            }
        });


        // Sign-up date picker; it writes set14 and baori.
        set14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hides the keyboard that set13's input may have left open so it does not cover
                // the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(set13.getWindowToken(), 0); //强制隐藏键盘

                // A new picker is built on each tap, with a five-year range around now.
                DatePickDialog dialog = new DatePickDialog(SetClass.this);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                // The picker opens at the current time.
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                dialog.setStartDate(curDate);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {

                        // The chosen date is kept as "yyyy-MM-dd", the format fabukecheng joins
                        // with the time into registime.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String str = formatter.format(date);
                        set14.setText(str);
                        baori = str;
                    }
                });
                dialog.show();

            }
        });
        // Sign-up time picker; hours and minutes only, written to set15 and baoshi.
        set15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickDialog dialog = new DatePickDialog(SetClass.this);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_HM);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("HH:mm");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        String str = formatter.format(date);
                        set15.setText(str);
                        // baoshi is what set101 checks; set15's text is what fabukecheng sends.
                        baoshi = str;
                    }
                });
                dialog.show();

            }
        });
        // Course start date picker; xuekai is the lower bound that the set17 and set24 pickers
        // check against.
        set16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickDialog dialog = new DatePickDialog(SetClass.this);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String str = formatter.format(date);
                        set16.setText(str);
                        xuekai = str;
                    }
                });
                dialog.show();

            }
        });
        // Course end date picker; it needs a start date already chosen.
        set17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickDialog dialog = new DatePickDialog(SetClass.this);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String str = formatter.format(date);

                        // Without a start date there is nothing to compare with, so the pick is
                        // dropped with a toast.
                        if (xuekai.equals("")) {
                            Toast.makeText(SetClass.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            // Removing the dashes turns "yyyy-MM-dd" into an eight-digit yyyyMMdd
                            // integer; year, month and day keep fixed widths, so a later day
                            // always gives a larger number.
                            Integer szw = Integer.valueOf(str.replace("-", "").trim());
                            Integer szw1 = Integer.valueOf(xuekai.replace("-", "").trim());
                            // Equal values pass, so a course may start and end on the same day.
                            if (szw >= szw1) {
                                set17.setText(str);
                                xuejie = str;
                            } else {
                                Toast.makeText(SetClass.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                dialog.show();

            }
        });
        // Area picker; the choice comes back through setAreaString, which fills set18 and xuedi.
        set18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and reused on later taps.
                if (dialog == null) {
                    dialog = new SelectAddressDialog(SetClass.this, SetClass.this, 3, null);
                }
                dialog.showDialog();

            }
        });
        // Step-one checks run in a fixed order and the first failing one shows its toast and stops
        // the rest.
        set101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text fields are checked by their trimmed text, so input made only of spaces
                // counts as empty.
                if (set11.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请输入课程名称", Toast.LENGTH_SHORT).show();
                } else if (set12.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请输入课程介绍", Toast.LENGTH_SHORT).show();
                } else if (set13.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请输入限制人数", Toast.LENGTH_SHORT).show();
                } else if (baori.equals("")) {
                    Toast.makeText(SetClass.this, "请选择报名日期", Toast.LENGTH_SHORT).show();
                } else if (baoshi.equals("")) {
                    Toast.makeText(SetClass.this, "请选择报名时间", Toast.LENGTH_SHORT).show();
                } else if (xuekai.equals("")) {
                    Toast.makeText(SetClass.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                } else if (set17.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                } else if (xuedi.equals("")) {
                    Toast.makeText(SetClass.this, "请选择地区", Toast.LENGTH_SHORT).show();
                } else if (set19.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else if (teachingtype_id.equals("")) {
                    Toast.makeText(SetClass.this, "请选择类别", Toast.LENGTH_SHORT).show();
                } else {
                    // All checks passed: show step two in place of step one.
                    set1.setVisibility(View.GONE);
                    set2.setVisibility(View.VISIBLE);
                    // Back now returns to step one and puts back step one's save-and-close
                    // handler, so a second back saves and finishes.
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


//        2

        set24.setOnClickListener(new View.OnClickListener() {
            // Chapter date picker; a chapter date may not fall before the course start date in
            // xuekai.
            @Override
            public void onClick(View v) {

                //强制隐藏Android输入法窗口
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard through set24's window token and then, below, through the
                // window's decor view.
                imm.hideSoftInputFromWindow(set24.getWindowToken(), 0); //强制隐藏键盘
                //强制隐藏Android输入法窗口
                if (imm != null) {
                    // The second hide covers focus held elsewhere in the window.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                DatePickDialog dialog = new DatePickDialog(SetClass.this);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String str = formatter.format(date);

                        if (xuekai.equals("")) {
                            Toast.makeText(SetClass.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            // Same yyyyMMdd integer comparison as the set17 picker; a chapter on
                            // the start day itself passes.
                            Integer szw = Integer.valueOf(str.replace("-", "").trim());
                            Integer szw1 = Integer.valueOf(xuekai.replace("-", "").trim());
                            if (szw >= szw1) {
                                set24.setText(str);
                            } else {
                                Toast.makeText(SetClass.this, "章节开始时间不能小于开始时间" + xuekai, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                dialog.show();

            }
        });
        // Chapter start time picker; any time is accepted, and set26 checks its end time against
        // it.
        set25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //强制隐藏Android输入法窗口
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard left open from typing the chapter name in set23.
                imm.hideSoftInputFromWindow(set23.getWindowToken(), 0); //强制隐藏键盘
                //强制隐藏Android输入法窗口
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }


                DatePickDialog dialog = new DatePickDialog(SetClass.this);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_HM);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("HH:mm");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        String str = formatter.format(date);

                        set25.setText(str);
                    }
                });
                dialog.show();

            }
        });
        // Chapter end time picker; it needs a start time in set25 first.
        set26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //强制隐藏Android输入法窗口
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(set23.getWindowToken(), 0); //强制隐藏键盘
                //强制隐藏Android输入法窗口
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                DatePickDialog dialog = new DatePickDialog(SetClass.this);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_HM);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("HH:mm");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        String str = formatter.format(date);
                        // set25 still showing its placeholder means no start time was chosen yet;
                        // set27 resets it to this exact text.
                        if (set25.getText().toString().trim().equals("请选择该节课开始时间")) {
                            Toast.makeText(SetClass.this, "请选择该节课开始时间", Toast.LENGTH_SHORT).show();
                        } else {
                            // Removing the colon turns "HH:mm" into a number, for example 09:45 to
                            // 945 and 10:30 to 1030.
                            Integer setc25 = Integer.valueOf(str.replace(":", "").trim());
                            Integer setc25ww = Integer.valueOf(set25.getText().toString().trim().replace(":", "").trim());
                            // Strictly later: 1030 > 945 passes, while an end equal to the start
                            // is rejected.
                            if (setc25 > setc25ww) {
                                set26.setText(str);
                            } else {
                                Toast.makeText(SetClass.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
                dialog.show();

            }
        });

        // Adds a chapter from set23 to set26 after checking its fields and its order against the
        // last chapter.
        set27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // sc2 stays 0 when jianjie is empty or its last entry lacks end_time, so the order
                // check below always passes then.
                Long sc2 = 0L;
                Long setc24 = 0L;
                if (jianjie.size() > 0) {
                    try {
                        // The last entry is the most recently added chapter still in the list;
                        // stripping '-', ':' and ' ' from "yyyy-MM-dd HH:mm:ss" leaves 14 digits,
                        // too large for an int, hence Long.
                        String sc = jianjie.get(jianjie.size() - 1).getString("end_time").replace("-", "").trim();
                        String sc1 = sc.replace(":", "").trim();
                        String sv0 = sc1.replace(" ", "").trim();

                        sc2 = Long.valueOf(sv0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Unset pickers are spotted by their placeholder texts, which must stay identical
                // to the texts the reset below writes back.
                if (set23.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "章节名称不能为空", Toast.LENGTH_SHORT).show();
                } else if (set24.getText().toString().trim().equals("请选择该节课日期")) {
                    Toast.makeText(SetClass.this, "请选择该节课日期", Toast.LENGTH_SHORT).show();
                } else if (set25.getText().toString().trim().equals("请选择该节课开始时间")) {
                    Toast.makeText(SetClass.this, "请选择该节课开始时间", Toast.LENGTH_SHORT).show();
                } else if (set26.getText().toString().trim().equals("") || set26.getText().toString().trim().equals("请选择该节课结束时间")) {
                    Toast.makeText(SetClass.this, "请选择该节课结束时间", Toast.LENGTH_SHORT).show();
                } else {

                    // Builds the same 14-digit form from the new chapter's date and its start time,
                    // with "00" appended as seconds. Both numbers then order the same way the
                    // times do.
                    String sv = set24.getText().toString().replace("-", "").trim() +
                            set25.getText().toString().trim().replace(":", "").trim() + "00";

                    // Built only after the checks above, so the labels hold a real date and time
                    // when parsed.
                    setc24 = Long.valueOf(sv);


                    // The previous chapter's end is compared with this chapter's start time.
                    if (sc2 > setc24) {
                        Toast.makeText(SetClass.this, "章节时间不能小于上一章节结束时间" + sc2, Toast.LENGTH_SHORT).show();

                    } else {
                        // Inflates a chapter row with its number, name and time, plus a delete
                        // control.
                        final View view = LayoutInflater.from(SetClass.this).inflate(R.layout.zhangjie_item, null);
                        TextView d1 = view.findViewById(R.id.d1);
                        TextView d2 = view.findViewById(R.id.d2);
                        TextView d3 = view.findViewById(R.id.d3);
                        TextView delectc = view.findViewById(R.id.delectc);

                        // Numbered by the list size before the add, so the first chapter is 1.
                        d1.setText((jianjie.size() + 1) + "");
                        d2.setText(set23.getText().toString().trim());
                        // Shown as "yyyy-MM-dd HH:mm-HH:mm"; a chapter always starts and ends on
                        // the same date here.
                        d3.setText(set24.getText().toString().trim() + " " + set25.getText().toString().trim() + "-" + set26.getText().toString().trim());


                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Seconds are appended as ":00", giving the form that the 14-digit
                            // check above parses and that onCreate trims for display.
                            jsonObject.put("start_time", set24.getText().toString().trim() + " " + set25.getText().toString().trim() + ":00");
                            jsonObject.put("end_time", set24.getText().toString().trim() + " " + set26.getText().toString().trim() + ":00");
                            jsonObject.put("chaptername", set23.getText().toString().trim());
                            // Added to the list before the row is shown, so jianjie and the rows
                            // in set21 stay in the same order.
                            jianjie.add(jsonObject);

                            set21.addView(view);
                            set22.setVisibility(View.GONE);
                            // Clears the inputs for the next chapter; the placeholders must match
                            // the checks in set27 and set26 or an unset picker would pass as set.
                            set23.setText("");
                            set24.setText("请选择该节课日期");
                            set25.setText("请选择该节课开始时间");
                            set26.setText("请选择该节课结束时间");


                            // Delete removes the first jianjie entry whose chaptername equals this
                            // row's name and then the row itself; other rows keep their numbers.
                            delectc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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

            }
        });
        // Step two's next button; it moves on only when at least one chapter exists.
        set28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jianjie.size() < 1) {
                    Toast.makeText(SetClass.this, "请添加章节", Toast.LENGTH_SHORT).show();
                } else {
                    set2.setVisibility(View.GONE);
                    set3.setVisibility(View.VISIBLE);
                    // Back from step three returns to step two and installs a handler that, on the
                    // next back, returns to step one and installs step one's save-and-close
                    // handler.
                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            set3.setVisibility(View.GONE);
                            set2.setVisibility(View.VISIBLE);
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
                    });
                }
            }
        });

//        3
        set34.setOnClickListener(new View.OnClickListener() {
            // Marks "yes" for a coupon; a coupon still has to be chosen through setq or set36
            // before set37 accepts it.
            @Override
            public void onClick(View v) {

                set341.setVisibility(View.VISIBLE);
                set351.setVisibility(View.GONE);
                // Only the flag changes; a coupon chosen earlier stays in youhuistr and set36.
                yesorno = "yes";

            }
        });
        set35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set351.setVisibility(View.VISIBLE);
                set341.setVisibility(View.GONE);
                // Choosing "no" keeps any earlier coupon data, but fabukecheng then leaves out the
                // coupon parameter.
                yesorno = "no";
            }
        });
        setq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The coupon page opens only with "yes" chosen and a price entered, since the page
                // is given the price.
                if (yesorno.equals("no")) {
                    Toast.makeText(SetClass.this, "请选择是否设置优惠券", Toast.LENGTH_SHORT).show();
                } else {
                    if (set33.getText().toString().trim().equals("")) {
                        Toast.makeText(SetClass.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                    } else {
                        // The result comes back to onActivityResult under SETYOUHUI.
                        Intent intent = new Intent(SetClass.this, YouHuiQuan.class);
                        intent.putExtra("goodpice", set33.getText().toString().trim());
                        // The course start date goes under the key "baori", as the coupon page
                        // expects that key.
                        intent.putExtra("baori", xuekai);
                        startActivityForResult(intent, SETYOUHUI);
                    }
                }

            }
        });


        set331.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the choice list "1" to "50"; the picked string becomes set331's text.
                final String[] string = new String[50];

                for (int i = 0; i < 50; i++) {
                    string[i] = (i + 1) + "";
                }
                //2、创建AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(SetClass.this);

                //3、设置AlertDialog内容：单选列表
                builder.setItems(string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index maps straight into the list, so choice 0 gives "1".
                        set331.setText(string[which]);
                    }
                });
                builder.show();

            }
        });


        set36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same checks as setq; this entry also passes the current coupon so the page can
                // show it.
                if (yesorno.equals("no")) {
                    Toast.makeText(SetClass.this, "请选择是否设置优惠券", Toast.LENGTH_SHORT).show();
                } else {
                    if (set33.getText().toString().trim().equals("")) {
                        Toast.makeText(SetClass.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(SetClass.this, YouHuiQuan.class);
                        intent.putExtra("goodpice", set33.getText().toString().trim());
                        intent.putExtra("baori", xuekai);
                        // youhuistr is "" when no coupon has been picked yet.
                        intent.putExtra("youhui", youhuistr);
                        startActivityForResult(intent, SETYOUHUI);
                    }

                }

            }
        });
        set37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step-three checks run in order, price first, and the first failure stops with a
                // toast.
                if (set33.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请输入课程价格", Toast.LENGTH_SHORT).show();
                } else if (set32.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请输入报名须知", Toast.LENGTH_SHORT).show();
                } else if (set31.getText().toString().trim().equals("")) {
                    Toast.makeText(SetClass.this, "请输入适宜人群", Toast.LENGTH_SHORT).show();
                } else if (yesorno.equals("yes")) {
                    // In the coupon branch a coupon must have been picked and a lesson count
                    // chosen before publishing.
                    if (set36.getText().toString().trim().equals("未设置")) {
                        Toast.makeText(SetClass.this, "请设置代金券", Toast.LENGTH_SHORT).show();
                    } else {
                        if (set331.getText().toString().trim().equals("")) {
                            Toast.makeText(SetClass.this, "请选择节数", Toast.LENGTH_SHORT).show();
                        } else {
                            fabukecheng();
                        }

                    }
                } else if (yesorno.equals("no")) {
                    // Without a coupon, publishing starts right after the three text checks; the
                    // lesson count is not checked in this branch.
                    fabukecheng();
                }
            }
        });


    }

    /**
     * Posts the whole course as a form, shows a non-cancelable dialog until a callback ends it,
     * and on state ok opens SuccessPage and clears the draft.
     */
    public void fabukecheng() {
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(SetClass.this).setMessage("发布中....").setCancelable(false);
        final LoadingDialog dialog = builder2.create();
        dialog.show();

        RequestParams params = new RequestParams(HttpUitls.addrefesh);
        // Identifies the teacher by the id and token held in AppData.
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("token", appData.getTeacherSave().getToken());
        // The coupon JSON is sent only when "yes" is chosen; with "no" the parameter is left out.
        if (yesorno.equals("yes")) {
            params.addParameter("coupon", youhuistr);
        }
        params.addParameter("coursename", set11.getText().toString().trim());
        // "chapter" carries the lesson count from set331; the chapter list itself goes as
        // "jsondata".
        params.addParameter("chapter", set331.getText().toString().trim());
        params.addParameter("courseprice", set33.getText().toString().trim());
        params.addParameter("coursesynopsis", set12.getText().toString().trim());
        // The area label and the detailed address are joined directly, with no separator.
        params.addParameter("instructionaddress", set18.getText().toString().trim() + set19.getText().toString());
        JSONArray array = new JSONArray();

        for (int i = 0; i < jianjie.size(); i++) {
            array.put(jianjie.get(i));
        }
        // Chapters are sent as one JSON array string in the order they were added.
        params.addParameter("jsondata", array.toString());


        params.addParameter("teachingtype_id", teachingtype_id);
        // Coordinates are read from AppData, not from the chosen area.
        params.addParameter("lat", appData.getLa());
        params.addParameter("lng", appData.getLo());
        params.addParameter("purchasenotes", set32.getText().toString());
        // Joins the sign-up date and time into "yyyy-MM-dd HH:mm:00".
        params.addParameter("registime", set14.getText().toString() + " " + set15.getText().toString() + ":00");
        params.addParameter("suitable", set31.getText().toString().trim());
        // Course start and end dates are sent as midnight of each day.
        params.addParameter("time_start", set16.getText().toString().trim() + " 00:00:00");
        params.addParameter("time_end", set17.getText().toString().trim() + " 00:00:00");
        params.addParameter("limitpnumber", set13.getText().toString().trim());
        params.addHeader("content-type", "application/x-www-form-urlencoded");

        // Callbacks run on the main thread, so toasts and startActivity can be called directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                System.out.println(s + "kkkkkkkkkkkk");

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply nests its status inside "pd", read as a string and parsed again.
                    JSONObject jsonObjectt = new JSONObject(jsonObject.getString("pd"));

                    // Only state "ok" counts as published; any other state shows the failure
                    // toast.
                    if (jsonObjectt.getString("state").equals("ok")) {
                        Toast.makeText(SetClass.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // SuccessPage gets a type flag and the course name for its display.
                        Intent intent = new Intent(SetClass.this, SuccessPage.class);
                        intent.putExtra("type", "yesfa");
                        intent.putExtra("classname", set11.getText().toString().trim());
                        startActivity(intent);
                        // An empty draft fails onCreate's non-empty check, so the next visit
                        // starts with a blank form.
                        aCache.put("setclasscache", "");
                    } else {
                        // On failure the form and draft stay as they were, so the teacher can
                        // press publish again.
                        Toast.makeText(SetClass.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetClass.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors leave the form as is and show a toast.
                Toast.makeText(SetClass.this, "网络信号差请切换网络", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1111 from the coupon page is accepted; any other result, such as
        // leaving the page with back, keeps the current coupon.
        if (requestCode == SETYOUHUI && resultCode == 1111) {
            // The coupon JSON and its label are stored apart, so the label can go to set36 and
            // slot 17 while the JSON is what gets posted.
            youhuistr = data.getStringExtra("youhuijson");
            yesornop = data.getStringExtra("youhui");
            set36.setText(data.getStringExtra("youhui"));
        }
    }

    @Override
    public void setAreaString(String area) {
        // Callback from SelectAddressDialog; it fills both the label and xuedi, and set101 checks
        // xuedi.
        set18.setText(area);
        xuedi = area;
    }

    /**
     * Used only by getyue, which returns (index + 1) of the last entry found in s, or "" when none
     * matches.
     */
    String strsc[] = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Looks for each three-letter month name in s in turn, so a later month overwrites an earlier
     * match: "Mar" gives "3", and text containing both "Jan" and "Jun" gives "6".
     */
    public String getyue(String s) {
        String istrue = "";
        for (int i = 0; i < strsc.length; i++) {
            // Matches anywhere in s and is case-sensitive, so "mar" does not match.
            if (s.indexOf(strsc[i]) != -1) {
                istrue = (i + 1) + "";
            }
        }

        // Returns "" when no month name occurs in s.
        return istrue;
    }
}
