/*
 * Activity that lists a teacher's courses in two tabs, fetching each tab's list from the server
 * and building one row per course into classlist. Tab t1 requests status "curriculum-status-jxz"
 * and tab t2 requests "curriculum-status-yjs". Both go through gettuijian, which numbers each
 * request with listRequest so that only the newest response fills the list. Rows with the first
 * status offer t7, which runs getaddlist to choose a confirmation dialog and then jie to change
 * the course status. Other rows offer t5, which opens an editing screen, and t6, which asks for
 * confirmation and calls shan. After jie or shan succeeds, the list is cleared and reloaded for
 * the matching status.
 */
package com.work.neweducation.piblicui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.teacher.SetClass2d;
import com.work.neweducation.teacher.SetClassd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.teachermyclass)
public class MyClass extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    /**
     * t1 and t2 are the tab labels and x1 and x2 the markers under them. The selected tab gets
     * color index_item with its marker VISIBLE; the other gets index_item4 with its marker
     * INVISIBLE, so the marker keeps its space in the layout.
     */
    @ViewInject(R.id.t1)
    TextView t1;
    @ViewInject(R.id.t2)
    TextView t2;
    @ViewInject(R.id.x1)
    TextView x1;
    @ViewInject(R.id.x2)
    TextView x2;
    /**
     * Rows are added straight into this container: one inflated view per course, or a single
     * placeholder view when the list is empty. Each reload removes all children first.
     */
    @ViewInject(R.id.classlist)
    LinearLayout classlist;
    private AppData appData;
    /**
     * Sequence number of the latest list request. gettuijian increments it on each call and its
     * callback compares the value it captured. For example, tapping t1 then t2 sends requests 1
     * and 2; if request 1 answers last, 1 != 2 and its result is dropped.
     */
    private int listRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header and back control come from the TitleView in the layout, so the framework
        // action bar is hidden.
        getSupportActionBar().hide();
        // Sets the content view from @ContentView and assigns the @ViewInject fields, so it must
        // run before any of those fields is used.
        x.view().inject(this);
        // The status bar tint is applied only from API 21 up; older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData = (AppData) getApplication();
        init_view();
        // The first tab is selected at start. The request is asynchronous, so the styling below is
        // applied before any rows arrive.
        gettuijian("curriculum-status-jxz");
        t1.setTextColor(getResources().getColor(R.color.index_item));
        t2.setTextColor(getResources().getColor(R.color.index_item4));
        x1.setVisibility(View.VISIBLE);
        x2.setVisibility(View.INVISIBLE);
    }

    private void init_view() {
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClass.this.finish();
            }
        });
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t1.setTextColor(getResources().getColor(R.color.index_item));
                t2.setTextColor(getResources().getColor(R.color.index_item4));
                x1.setVisibility(View.VISIBLE);
                x2.setVisibility(View.INVISIBLE);
                // Rows of the previous tab are removed at once, so they do not stay visible while
                // the new request is pending. gettuijian clears the list again when its response
                // arrives.
                if (classlist.getChildCount() > 0) {
                    classlist.removeAllViews();
                }
                gettuijian("curriculum-status-jxz");
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t2.setTextColor(getResources().getColor(R.color.index_item));
                t1.setTextColor(getResources().getColor(R.color.index_item4));
                x2.setVisibility(View.VISIBLE);
                x1.setVisibility(View.INVISIBLE);
                if (classlist.getChildCount() > 0) {
                    classlist.removeAllViews();
                }
                gettuijian("curriculum-status-yjs");
            }
        });
    }

    /**
     * Posts teacher_id and the status to the list endpoint and, on success, rebuilds classlist
     * from the response's varList. appData must already hold a teacher, because getTeacherSave()
     * is dereferenced directly.
     */
    private void gettuijian(final String curriculum_status) {
        RequestParams params = new RequestParams(HttpUitls.curriculumlist_anon_nn);
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("curriculum_status", curriculum_status);
        final int request = ++listRequest;
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                System.out.println(result + "kkkkkkkkkk");
                // A newer call has replaced this one, so this response is ignored and cannot
                // overwrite the newer tab's rows.
                if (request != listRequest) {
                    return;
                }
                try {
                    JSONObject jsondata = new JSONObject(result);
                    // varList is read with getString and parsed again, so either a JSON array or a
                    // string holding one is accepted. If parsing fails, the catch below leaves
                    // classlist as it was.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    if (classlist.getChildCount() > 0) {
                        classlist.removeAllViews();
                    }
                    for (int k = 0; k < varlist.length(); k++) {
                        // Each element must be a JSON object for this cast. The row's click
                        // listeners capture jss.
                        final JSONObject jss = (JSONObject) varlist.get(k);
                        final View view = LayoutInflater.from(MyClass.this).inflate(R.layout.teacherclass_item, null);
                        LinearLayout ti1 = view.findViewById(R.id.ti1);
                        // Inside this loop these locals hide the activity's t1 and t2 fields; they
                        // refer to the row's own views.
                        TextView t1 = view.findViewById(R.id.t1);
                        TextView t2 = view.findViewById(R.id.t2);
                        TextView t3 = view.findViewById(R.id.t3);
                        TextView t4 = view.findViewById(R.id.t4);
                        Button t5 = view.findViewById(R.id.t5);
                        Button t6 = view.findViewById(R.id.t6);
                        Button t7 = view.findViewById(R.id.t7);
                        t1.setText(jss.getString("coursename"));
                        // The course type sets both the label and the detail screen.
                        // "curriculum-type-ydd" opens GoodMore and any other value opens
                        // GoodMore2, each receiving the course's curriculum_id.
                        if (jss.getString("curriculumtype").equals("curriculum-type-ydd")) {
                            t2.setText("一对多教学");
                            ti1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyClass.this, GoodMore.class);
                                    intent.putExtra("curriculum_id", jss.optString("curriculum_id"));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            t2.setText("一对一教学");
                            ti1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyClass.this, GoodMore2.class);
                                    intent.putExtra("curriculum_id", jss.optString("curriculum_id"));
                                    startActivity(intent);
                                }
                            });
                        }
                        // Shows price and chapter count: courseprice "120" and chapter "10" give
                        // "120元/10节".
                        t3.setText(jss.getString("courseprice") + "元/" + jss.optString("chapter") + "节");
                        // Drops the last three characters of ctime, so a 19-character value keeps
                        // its first 16. ctime must be at least three characters long, or substring
                        // throws.
                        t4.setText(jss.getString("ctime").substring(0, jss.getString("ctime").length() - 3));
                        // Rows whose own status is "curriculum-status-jxz" show only t7; all other
                        // rows show t5 and t6. All three listeners are attached anyway, but a GONE
                        // button cannot be tapped.
                        if (jss.optString("curriculum_status").equals("curriculum-status-jxz")) {
                            t5.setVisibility(View.GONE);
                            t7.setVisibility(View.VISIBLE);
                            t6.setVisibility(View.GONE);
                        } else {
                            t5.setVisibility(View.VISIBLE);
                            t6.setVisibility(View.VISIBLE);
                            t7.setVisibility(View.GONE);
                        }
                        t7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getaddlist(jss.optString("curriculum_id"));
                            }
                        });
                        // Picks the editing screen by course type: SetClassd for
                        // "curriculum-type-ydd", SetClass2d otherwise, both given curriculum_id.
                        t5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (jss.getString("curriculumtype").equals("curriculum-type-ydd")) {
                                        Intent intent = new Intent(MyClass.this, SetClassd.class);
                                        intent.putExtra("curriculum_id", jss.optString("curriculum_id"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(MyClass.this, SetClass2d.class);
                                        intent.putExtra("curriculum_id", jss.optString("curriculum_id"));
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Only the dialog's positive button calls shan; the negative button just
                        // closes the dialog.
                        t6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MyClass.this);
                                builder.setTitle("确认删除");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        shan(jss.optString("curriculum_id"));
                                    }
                                });
                                builder.setNegativeButton("取消", null);
                                builder.show();
                            }
                        });
                        classlist.addView(view);
                    }
                    // An empty varList adds no rows, so the noiiem placeholder is added to the
                    // list instead.
                    if (varlist.length() == 0) {
                        View view = LayoutInflater.from(MyClass.this).inflate(R.layout.noiiem, null);
                        classlist.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed or cancelled request changes nothing on screen; after a tab switch the list
            // stays cleared.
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
     * Fetches the teacher's transaction records only to search them for curriculum_id. The result
     * picks the text of a confirmation dialog whose p5 button calls jie and then dismisses the
     * dialog.
     */
    private void getaddlist(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.transactionrecordlist_anon);
        params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                System.out.println(curriculum_id + "kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(result);
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    boolean istrue = false;
                    Dialog dialog = null;
                    // One builder is reused. setView replaces the view before each create, so
                    // every dialog created owns the view inflated in the same iteration.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyClass.this);
                    // Records are checked in order. The first record whose curriculum_id matches
                    // shows the warning that students have signed up, and the method returns at
                    // once. Each non-matching record builds a dialog with the plain confirm text,
                    // and dialog keeps the latest one. For example, cancelling course C with
                    // records for A and B builds two dialogs, and only B's is shown.
                    if (varlist.length() >= 1) {
                        for (int i = 0; i < varlist.length(); i++) {
                            final JSONObject jss = (JSONObject) varlist.get(i);
                            final View view = LayoutInflater.from(MyClass.this).inflate(R.layout.a_jindu1, null);
                            TextView t6 = view.findViewById(R.id.p41);
                            Button p5 = view.findViewById(R.id.p5);
                            if (curriculum_id.equals(jss.optString("curriculum_id"))) {
                                builder.setView(view);
                                final Dialog finalDialog = builder.create();
                                p5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        jie(curriculum_id);
                                        finalDialog.dismiss();
                                    }
                                });
                                t6.setText("已有学生报名，取消售课后请照常按时上课或与学生协商让其退款。");
                                finalDialog.show();
                                return;
                            } else {
                                istrue = true;
                                builder.setView(view);
                                final Dialog finalDialog = builder.create();
                                p5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        jie(curriculum_id);
                                        finalDialog.dismiss();
                                    }
                                });
                                t6.setText("“取消售课后将不显示该课程，您确定要取消吗？");
                                dialog = finalDialog;
                            }
                        }
                        // Reaching this point means the loop finished without a match over a
                        // non-empty list. istrue is then always true and dialog is non-null.
                        if (istrue) {
                            dialog.show();
                        }
                    } else {
                        // With no records nothing can match, so the plain confirm dialog is built
                        // and shown directly.
                        final View view = LayoutInflater.from(MyClass.this).inflate(R.layout.a_jindu1, null);
                        TextView t6 = view.findViewById(R.id.p41);
                        Button p5 = view.findViewById(R.id.p5);
                        builder.setView(view);
                        final Dialog finalDialog = builder.create();
                        p5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                jie(curriculum_id);
                                finalDialog.dismiss();
                            }
                        });
                        t6.setText("“取消售课后将不显示该课程，您确定要取消吗？");
                        finalDialog.show();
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
     * Posts the course id and teacher token to editStatus. Success is read from the state field of
     * pd, which is parsed the same way as varList. On "ok" the list is cleared and reloaded; any
     * other state shows the failure toast.
     */
    private void jie(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.editStatus);
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                System.out.println(curriculum_id + "kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(result);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    if (pd.optString("state").equals("ok")) {
                        Toast.makeText(MyClass.this, "取消成功", Toast.LENGTH_SHORT).show();
                        if (classlist.getChildCount() > 0) {
                            classlist.removeAllViews();
                        }
                        // Reloads the "curriculum-status-jxz" list, the only status whose rows
                        // show t7. Going through gettuijian also increments listRequest, which
                        // makes any list request still pending be ignored.
                        gettuijian("curriculum-status-jxz");
                    } else {
                        Toast.makeText(MyClass.this, "取消失败", Toast.LENGTH_SHORT).show();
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
     * Same request shape and state check as jie, but sent to editShow. On "ok" it reloads the
     * "curriculum-status-yjs" list through gettuijian.
     */
    private void shan(final String curriculum_id) {
        RequestParams params = new RequestParams(HttpUitls.editShow);
        params.addParameter("curriculum_id", curriculum_id);
        params.addParameter("token", appData.getTeacherSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                System.out.println(curriculum_id + "kkkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(result);
                    JSONObject pd=new JSONObject(jsondata.getString("pd"));
                    if (pd.optString("state").equals("ok")) {
                        Toast.makeText(MyClass.this, "删除成功", Toast.LENGTH_SHORT).show();
                        if (classlist.getChildCount() > 0) {
                            classlist.removeAllViews();
                        }
                        gettuijian("curriculum-status-yjs");
                    } else {
                        Toast.makeText(MyClass.this, "删除失败", Toast.LENGTH_SHORT).show();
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
}
