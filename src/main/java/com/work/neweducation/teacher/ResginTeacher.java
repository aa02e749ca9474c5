/*
 * Drives a teacher account screen with three panels: phone number with SMS code and password
 * (res1), profile details (res2), and identity documents (res3). The "type" intent extra sets the
 * mode. In mode "1" the saved teacher's profile is loaded and the profile panel opens at once; in
 * other modes the phone panel sets a new password through one of two endpoints. Picked or
 * photographed images are cropped, compressed and uploaded, and the returned file name goes to
 * picurl, t1 or t2 according to the shared type field. xUtils posts run every request, and their
 * callbacks fill the views and fields that yesresgin later submits.
 */
package com.work.neweducation.teacher;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.bean.Teacher;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.view.SelectAddressDialog2;
import com.work.neweducation.view.myinterface.SelectAddressInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.resginteacher)
public class ResginTeacher extends AppCompatActivity implements SelectAddressInterface {

    /**
     * Result code that remember() hands back with the account and hashed password, so the
     * launching screen can tell a completed password change from other results.
     */
    public static int yesteacher = 1312;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.res1)
    LinearLayout res1;
    @ViewInject(R.id.res2)
    LinearLayout res2;
    @ViewInject(R.id.res21)
    ImageView res21;
    @ViewInject(R.id.res22)
    EditText res22;
    @ViewInject(R.id.res221)
    TextView res221;
    @ViewInject(R.id.res222)
    TextView res222;
    @ViewInject(R.id.res223)
    TextView res223;
    @ViewInject(R.id.res224)
    TextView res224;
    @ViewInject(R.id.res22v1)
    TextView res22v1;
    @ViewInject(R.id.res23)
    EditText res23;
    @ViewInject(R.id.res233)
    TextView res233;
    @ViewInject(R.id.res24v1)
    TextView res24v1;
    @ViewInject(R.id.res24)
    EditText res24;
    @ViewInject(R.id.res25)
    TextView res25;
    @ViewInject(R.id.res26)
    Button res26;
    @ViewInject(R.id.res3)
    LinearLayout res3;
    @ViewInject(R.id.res31)
    EditText res31;
    @ViewInject(R.id.res32)
    ImageView res32;
    @ViewInject(R.id.res33)
    EditText res33;
    @ViewInject(R.id.res34)
    ImageView res34;
    @ViewInject(R.id.res35)
    Button res35;
    @ViewInject(R.id.resg1)
    EditText resg1;
    @ViewInject(R.id.resg2)
    EditText resg2;
    @ViewInject(R.id.resg3)
    Button resg3;
    @ViewInject(R.id.resg4)
    EditText resg4;
    @ViewInject(R.id.resg5)
    EditText resg5;
    @ViewInject(R.id.resg6)
    Button resg6;
    private AppData appData;
    /**
     * Avatar file name, or URL as received in init_teacher, sent as headportrait; a successful
     * upload of type "1" replaces it, and res26 refuses to advance while it is empty.
     */
    private String picurl = "";
    private String phone = "";
    /**
     * Teaching type id sent with the profile; filled from the loaded profile and replaced whenever
     * a name is picked in gettypes.
     */
    private String id = "";
    /**
     * Parallel arrays rebuilt by each gettypes reply: names[i] is shown in the picker and ids[i]
     * is the id stored when that row is chosen.
     */
    String[] names = null;
    String[] ids = null;
    private Intent intent;
    /**
     * Created on the first school tap and reused afterwards; it reports the chosen school back
     * through setAreaString.
     */
    private SelectAddressDialog2 dialog;

    /**
     * Image slot targeted by the current pick: "1" avatar, "2" identity picture, "3" education
     * picture. It is set before changeHeadIcon and read again only when the upload replies, so it
     * must still name the same slot then.
     */
    String type = "";
    /**
     * Camera output file on external storage; null until the camera option is first chosen, and
     * deleted after a successful upload.
     */
    private File tempFile;
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * ImageView that receives the cropped bitmap; set in the same click handler as type so both
     * refer to the same slot.
     */
    ImageView checkimg = null;
    /**
     * t1 and t2 hold the uploaded file names of the identity and education pictures; init_teacher
     * preloads them from the saved profile, and res35 requires t1 to be non-empty.
     */
    String t1 = "";
    String t2 = "";
    /**
     * SMS code returned by getcode. The resg6 handler compares the typed code with it, and the
     * countdown clears it when it ends, so after expiry any non-empty input fails the comparison.
     */
    private String code = "";
    /**
     * Screen mode from the "type" extra, read in onCreate and consulted by init_view, the back
     * handlers and the code and submit buttons.
     */
    private String typec = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must run before any view field is touched, because it sets the content view and fills
        // every @ViewInject field.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        // Camera shots and compressed uploads are written to external storage, hence the write
        // permission request; onCreate carries on without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

        appData = (AppData) getApplication();
        intent = getIntent();
        // The launching intent must carry a "type" extra; if it is absent, typec is null and the
        // equals call below throws.
        typec = intent.getStringExtra("type");
        // In mode "1" the existing profile is fetched so the profile panel opens pre-filled; this
        // needs appData to hold a saved user with a teacher id and token.
        if (typec.equals("1")) //注册
        {
            init_teacher();
        }
        init_view();
        // Initial back behaviour. res26 swaps in another listener while the document panel shows,
        // and restores one with this same logic on the way back.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode "3" with a saved user, leaving first posts a request to delete the login
                // account, then finishes without waiting for the reply.
                if(typec.equals("3") && appData.getUserSave() != null)
                {
                    delete();
                }
                finish();
            }
        });
    }

    @Override
    public void setAreaString(String area) {
        res23.setText(area);
    }

    /**
     * 初始化数据
     */

    private void init_teacher() {

        // Teacher id and token both come from the saved user, so appData.getUserSave() must be
        // non-null when this runs.
        RequestParams params = new RequestParams(HttpUitls.initEdit);
        params.addParameter("teacher_id", appData.getUserSave().getTeacher_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // The profile is inside the "pd" string of the reply. A missing key or
                    // malformed body raises JSONException, which the catch below swallows, leaving
                    // the form blank and the pickers unwired.
                    final JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    //更新本地用户
                    Teacher teacher = new Teacher();
                    teacher.setTeacher_id(pd.optString("teacher_id"));
                    teacher.setTeacher_acc(pd.optString("teacher_acc"));
                    teacher.setCertificationaudit_text(pd.optString("certificationaudit_text"));
                    teacher.setHeadportrait(pd.optString("headportrait"));
                    teacher.setLearningscene(pd.optString("learningscene"));
                    teacher.setQualification(pd.optString("qualification"));
                    teacher.setSchool(pd.optString("school"));
                    teacher.setName(pd.optString("name"));
                    teacher.setPhone(pd.optString("phone"));
                    teacher.setMajor(pd.optString("major"));
                    teacher.setAvailable_balance(pd.optString("available_balance"));
                    teacher.setTeachingtype_id(pd.optString("teachingtype_id"));
                    teacher.setSex_text(pd.optString("sex_text"));
                    appData.setTeacher(teacher);
                    // A value without "http" is treated as a bare file name under the logins
                    // upload folder, so "a.jpg" becomes HttpUitls.surl +
                    // "html/goaling/images/upload/logins/a.jpg"; a full URL is shown as is.
                    if (pd.optString("headportrait").indexOf("http") == -1) {
                        xUtilsImageUtils.display(res21, HttpUitls.surl + "html/goaling/images/upload/logins/" + appData.getTeacher().getHeadportrait(), 10);
                    } else {
                        xUtilsImageUtils.display(res21, appData.getTeacher().getHeadportrait(), 10);
                    }
                    // picurl keeps the raw value, not the expanded URL, so a resubmission sends
                    // back exactly what the server gave.
                    picurl = pd.optString("headportrait");
                    // sext keeps the server code while res221 shows a label; any value other than
                    // "common-sex-man", including an empty one, displays the second label.
                    sext = pd.optString("sex");
                    if (pd.optString("sex").equals("common-sex-man")) {
                        res221.setText("男");
                    } else {
                        res221.setText("女");
                    }
                    res222.setText(pd.optString("birthdate"));
                    res223.setText(pd.optString("seniority"));
                    // When the server value is empty, res224 keeps its layout text.
                    if (!pd.optString("education").equals("")) {
                        res224.setText(pd.optString("education"));
                    }
                    res22.setText(pd.optString("name"));
                    // res22v1 is a read-only copy of the name. Tapping it hides the copy and
                    // reveals the editable res22, which is the field validated and sent.
                    res22v1.setText(pd.optString("name"));
                    res22v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            res22.setVisibility(View.VISIBLE);
                            res22v1.setVisibility(View.GONE);
                        }
                    });

                    // These picker listeners are attached only inside this success callback, so
                    // sex, birth month, seniority, education and school can be picked only after
                    // the profile has loaded.
                    res221.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResginTeacher.this);
                            // sexs and sexsc are parallel, so index which yields both the label
                            // shown and the code sent; for example, 1 gives the second label and
                            // "common-sex-woman".
                            builder.setItems(sexs, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    res221.setText(sexs[which]);
                                    sext = sexsc[which];
                                }
                            });
                            builder.show();
                        }
                    });


                    res222.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickDialog dialog = new DatePickDialog(ResginTeacher.this);
                            //设置上下年分限制
                            dialog.setYearLimt(100);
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

                                    // The dialog works with full dates but only year and month are
                                    // kept: a picked 1990-05-17 is shown and later sent as
                                    // birthdate "1990-05".
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                                    String str = formatter.format(date);
                                    res222.setText(str);

                                }
                            });
                            dialog.show();
                        }
                    });
                    res223.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResginTeacher.this);
                            // The chosen seniority label itself is stored and sent as seniority;
                            // education in res224 works the same way.
                            builder.setItems(jiao, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    res223.setText(jiao[which]);
                                }
                            });
                            builder.show();
                        }
                    });
                    res224.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResginTeacher.this);
                            builder.setItems(xue, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    res224.setText(xue[which]);
                                }
                            });
                            builder.show();
                        }
                    });

                    res23.setText(pd.optString("school"));
                    res23.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // Reads the whole "daxuedata" asset into a buffer sized by
                                // available() and parses it as a JSON array of items, each with a
                                // "name" and a nested "school" array of named entries. A read or
                                // parse failure is only logged, and no dialog appears.
                                InputStream is = getAssets().open("daxuedata");
                                int size = is.available();
                                byte[] buffer = new byte[size];
                                is.read(buffer);
                                is.close();
                                String text = new String(buffer, "utf-8");
                                JSONArray array = new JSONArray(text);
                                Map<String, String[]> mCitisDatasMap = new HashMap<>();
                                String[] mProvinceDatas = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) array.get(i);
                                    mProvinceDatas[i] = jsonObject.getString("name");
                                    JSONArray array1 = new JSONArray(jsonObject.getString("school"));
                                    List<String> cl = new ArrayList<>();
                                    String strings[] = new String[array1.length()];
                                    for (int j = 0; j < array1.length(); j++) {
                                        JSONObject jsonObject1 = (JSONObject) array1.get(j);

                                        strings[j] = jsonObject1.getString("name");
                                    }
                                    mCitisDatasMap.put(jsonObject.getString("name"), strings);
                                }
                                // The dialog is built once, with this activity as both context and
                                // SelectAddressInterface, and is shown again on later taps.
                                if (dialog == null) {
                                    dialog = new SelectAddressDialog2(ResginTeacher.this, ResginTeacher.this, 2, null);
                                }
                                dialog.showDialog();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    res24.setText(pd.optString("major"));
                    res24v1.setText(pd.optString("major"));
                    // Same show-to-edit swap as the name: res24 is the field actually checked and
                    // submitted as major.
                    res24v1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            res24.setVisibility(View.VISIBLE);
                            res24v1.setVisibility(View.GONE);
                        }
                    });
                    // Document numbers and stored picture names are loaded so a teacher can
                    // resubmit without uploading again; a preloaded t1 already satisfies the
                    // picture check in res35.
                    id = pd.optString("teachingtype_id");
                    res31.setText(pd.optString("identity"));
                    t1 = pd.optString("identity_picture");
                    res33.setText(pd.optString("educationnumber"));
                    t2 = pd.optString("education_picture");
                    // Document pictures are displayed only when a name exists; relative names
                    // resolve under the teacher upload folder, unlike the avatar, which uses the
                    // logins folder.
                    if (!pd.optString("identity_picture").equals("")) {
                        if (pd.optString("identity_picture").indexOf("http") == -1) {
                            xUtilsImageUtils.display(res32, HttpUitls.surl + "html/goaling/images/upload/teacher/" + pd.optString("identity_picture"), 10);
                        } else {
                            xUtilsImageUtils.display(res32, pd.optString("identity_picture"), 10);
                        }
                    }
                    if (!pd.optString("education_picture").equals("")) {
                        if (pd.optString("education_picture").indexOf("http") == -1) {
                            xUtilsImageUtils.display(res34, HttpUitls.surl + "html/goaling/images/upload/teacher/" + pd.optString("education_picture"), 10);
                        } else {
                            xUtilsImageUtils.display(res34, pd.optString("education_picture"), 10);
                        }
                    }
                    res25.setText(pd.optString("teachingtype_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                System.out.println("ssssssss");
                // On failure only a toast appears; the form stays empty and the profile pickers
                // stay unwired.
                Toast.makeText(ResginTeacher.this, "加载失败请检查网络", Toast.LENGTH_LONG).show();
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
     * 删除登录账号
     */
    public void delete() {
        // Shows a non-cancelable loading dialog while the delete request runs; every callback path
        // dismisses it.
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("加载中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.loginsdelete);
        // The account is identified by the saved user's logins id, with its token.
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 获取类型
     */
    public void gettypes() {
        // Fetches the teaching type list again on every tap of res25, without a token, and shows
        // it as a picker once parsed.
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("加载中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.teachingtypelist_anon);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);

                    // varList is read as a string and parsed again. Every item must have
                    // teachingtype_name and teachingtype_id; otherwise the JSONException catch
                    // drops the whole list and no picker appears.
                    JSONArray varlist = new JSONArray(jsondata.getString("varList"));
                    names = new String[varlist.length()];
                    ids = new String[varlist.length()];
                    for (int i = 0; i < varlist.length(); i++) {
                        JSONObject item = (JSONObject) varlist.get(i);
                        names[i] = item.getString("teachingtype_name");
                        ids[i] = item.getString("teachingtype_id");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(ResginTeacher.this);
                    builder.setItems(names, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            res25.setText(names[which]);
                            // Index which points to the same position in ids, so the stored id
                            // always belongs to the name shown.
                            id = ids[which];
                        }
                    });
                    builder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 完成注册
     */

    public void yesresgin() {
        // Submits profile and document data in one post. Account identifiers come from the saved
        // user, picture names from earlier uploads, and the remaining values from the current view
        // text.
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("注册中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.teacheredit);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("logins_id", appData.getUserSave().getLogins_id());
        params.addParameter("teacher_id", appData.getUserSave().getTeacher_id());
        params.addParameter("headportrait", picurl);
        // sext carries the server code, not the label shown in res221.
        params.addParameter("sex", sext);
        params.addParameter("birthdate", res222.getText().toString().trim());
        params.addParameter("name", res22.getText().toString().trim());
        params.addParameter("school", res23.getText().toString().trim());
        params.addParameter("major", res24.getText().toString().trim());
        params.addParameter("teachingtype_id", id);
        params.addParameter("identity", res31.getText().toString().trim());
        params.addParameter("identity_picture", t1);
        params.addParameter("educationnumber", res33.getText().toString().trim());
        params.addParameter("education_picture", t2);
        params.addParameter("seniority", res223.getText().toString().trim());
        params.addParameter("education", res224.getText().toString().trim());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // Only state "ok" counts as success. It opens TeacherIndex while this screen
                    // stays on the back stack.
                    if (pd.getString("state").equals("ok")) {
                        Toast.makeText(ResginTeacher.this, "申请成功", Toast.LENGTH_LONG).show();
                        Intent in = new Intent(ResginTeacher.this, TeacherIndex.class);
                        startActivity(in);
                    } else {
                        Toast.makeText(ResginTeacher.this, "注册失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // This path shows a toast and leaves dismissing the loading dialog to onFinished.
                Toast.makeText(ResginTeacher.this, "注册失败请检查网络", Toast.LENGTH_LONG).show();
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
     * //界面初始化
     */

    private String[] jiao = {"1年以下", "1-3年", "3-6年", "6-10年", "10-20年", "20年以上"};
    /**
     * Education levels offered by res224; like the seniority ranges in jiao, the chosen label is
     * sent verbatim.
     */
    private String[] xue = {"大专", "本科", "研究生", "硕士", "博士", "其他"};
    /**
     * Shows the panel for the current mode and wires the buttons. It runs right after init_teacher
     * starts its request, so the profile listeners set in that reply arrive later.
     */
    private void init_view() {
        // Any mode other than "1" stays on the phone panel and relabels the title and submit
        // button for password recovery; the else-if tests the opposite, so exactly one branch
        // runs.
        if (!typec.equals("1")) {
            title.getTitleTv().setText("忘记密码");
            resg6.setText("提交");
        } else if (typec.equals("1")) {
            res1.setVisibility(View.GONE);
            res2.setVisibility(View.VISIBLE);
        }
        res35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure shows its toast: identity picture
                // uploaded, then number present, then exactly 18 characters. A 15-character number
                // is rejected by the last check.
                if (t1.equals("")) {
                    Toast.makeText(ResginTeacher.this, "请选择身份证", Toast.LENGTH_LONG).show();
                } else if (res31.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "请输身份证号", Toast.LENGTH_LONG).show();
                } else if (res31.getText().toString().trim().length() != 18) {
                    Toast.makeText(ResginTeacher.this, "请输入正确的身份证号", Toast.LENGTH_LONG).show();
                } else {
                    yesresgin();
                }
            }
        });
        res32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type and checkimg are set together before the picker opens, so the crop lands in
                // this ImageView and the upload name in t1.
                type = "2";
                checkimg = res32;
                changeHeadIcon();
            }
        });
        res34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "3";
                checkimg = res34;
                changeHeadIcon();
            }
        });

        res26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile must be complete before the document panel opens; the first missing
                // item, in this order, stops the step with its toast.
                if (picurl.equals("")) {
                    Toast.makeText(ResginTeacher.this, "请选择头像", Toast.LENGTH_LONG).show();
                } else if (res22.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "请输入姓名", Toast.LENGTH_LONG).show();
                } else if (res23.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "请输选择学校", Toast.LENGTH_LONG).show();
                } else if (res24.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "请输入专业", Toast.LENGTH_LONG).show();
                }
                else if (sext.equals("")) {
                    Toast.makeText(ResginTeacher.this, "请选择性别", Toast.LENGTH_LONG).show();
                } else if (res222.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "请选择出生年月", Toast.LENGTH_LONG).show();
                } else if (res223.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "请选择教龄", Toast.LENGTH_LONG).show();
                } else if (res224.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "请选择学历", Toast.LENGTH_LONG).show();
                } else {
                    // Moving to the document panel rebinds back so it first returns to the profile
                    // panel, and that step restores the original leave-or-delete behaviour.
                    res2.setVisibility(View.GONE);
                    res3.setVisibility(View.VISIBLE);
                    title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            res2.setVisibility(View.VISIBLE);
                            res3.setVisibility(View.GONE);
                            title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(typec.equals("3") && appData.getUserSave() != null)
                                    {
                                        delete();
                                    }
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        });
        res25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends a new request and builds a new picker from the reply.
                gettypes();
            }
        });
        res21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                checkimg = res21;
                changeHeadIcon();
            }
        });
        resg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode "1" the number is first checked as unregistered before an SMS goes out;
                // in other modes the code is requested at once, with the untrimmed text.
                if (resg1.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    if (typec.equals("1")) { //注册
                        yanzheng(resg1.getText().toString().trim());
                    } else {
                        getcode(resg1.getText().toString());
                    }
                }
            }
        });
        resg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: number, code, password, confirmation, matching passwords,
                // then the typed code against the one the server returned.
                if (resg1.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                } else if (resg2.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                } else if (resg4.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "密码不能为空", Toast.LENGTH_LONG).show();
                } else if (resg5.getText().toString().trim().equals("")) {
                    Toast.makeText(ResginTeacher.this, "确认密码不能为空", Toast.LENGTH_LONG).show();
                } else if (!resg4.getText().toString().trim().equals(resg5.getText().toString().trim())) {
                    Toast.makeText(ResginTeacher.this, "密码和确认密码不一致", Toast.LENGTH_LONG).show();
                } else if (!resg2.getText().toString().trim().equals(code)) {
                    Toast.makeText(ResginTeacher.this, "验证码不正确", Toast.LENGTH_LONG).show();
                } else {
                    // Mode "1" only advances to the profile panel and posts no password. Mode "2"
                    // uses remember(), and any other mode uses remember2().
                    if (typec.equals("1")) { //注册
                        res1.setVisibility(View.GONE);
                        res2.setVisibility(View.VISIBLE);
                    } else if (typec.equals("2")) {
                        remember();
                    } else {
                        remember2();
                    }
                }
            }
        });
    }


    /**
     * Sets a new password through forgetPassword, keyed by the account number in "acc". The
     * password is sent as its MD5 hex digest, and on state "ok" the screen closes.
     */
    public void remember2() {
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("密码修改中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.forgetPassword);
        params.addParameter("acc", resg1.getText().toString().trim());
        params.addParameter("password", MD5.md5(resg4.getText().toString().trim()));
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("ok")) {
                        Toast.makeText(ResginTeacher.this, "修改成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(ResginTeacher.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * Sets a new teacher password through teachereditPwd. On success it returns the account and
     * the same MD5 digest to the caller under result code yesteacher, then closes.
     */
    public void remember() {
        //提交新密码
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("密码修改中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.teachereditPwd);
        params.addParameter("teacher_acc", resg1.getText().toString().trim());
        params.addParameter("password", MD5.md5(resg4.getText().toString().trim()));
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("ok")) {
                        Toast.makeText(ResginTeacher.this, "修改成功", Toast.LENGTH_LONG).show();
                        // The caller receives the digest under "psd", not the typed password.
                        setResult(yesteacher, new Intent().putExtra("acc", resg1.getText().toString().trim())
                                .putExtra("psd", MD5.md5(resg4.getText().toString().trim())));
                        finish();
                    } else {
                        Toast.makeText(ResginTeacher.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * Countdown seconds for the SMS button; set back to 120 when a countdown ends.
     */
    private int second = 120;
    /**
     * Ticks once per second after getcode succeeds. Each tick decrements second and reposts
     * itself; the tick that finds second at 1 restores the button and clears code. From 120 the
     * label shows 119 after one second and 1 after 119 seconds, and the code expires at about 120
     * seconds.
     */
    private Handler getcode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (second > 1) {
                second--;
                resg3.setText("(" + second + ")s");
                resg3.setClickable(false);
                getcode.sendEmptyMessageDelayed(0, 1000);
            } else {
                second = 120;
                resg3.setText("获取验证码");
                resg3.setClickable(true);
                code = "";
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending ticks so no countdown message touches the views after the activity is
        // destroyed.
        getcode.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Asks getTeacheracc about the account. State "ok" counts as free and leads to getcode with
     * the trimmed number; any other state shows the already-registered toast.
     */
    public void yanzheng(String s) {
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("短信发送中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.getTeacheracc);
        params.addParameter("teacher_acc", s);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("ok")) {  //验证成功
                        getcode(resg1.getText().toString().trim());
                    } else {
                        Toast.makeText(ResginTeacher.this, "该账号已经注册", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 验证
     */
    public void yanzheng2(String s) {
        // Same request and handling as yanzheng, including the follow-up getcode call on state
        // "ok".
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("短信发送中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.getTeacheracc);
        params.addParameter("teacher_acc", s);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (pd.getString("state").equals("ok")) {  //验证成功
                        getcode(resg1.getText().toString().trim());
                    } else {
                        Toast.makeText(ResginTeacher.this, "该账号已经注册", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 获取验证码
     */
    public void getcode(String s) {
        // Sends the number as "p" to the SMS endpoint. A non-empty code in the reply is stored for
        // comparison, locks the button and starts the countdown; an empty code shows the failure
        // toast.
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("短信发送中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.sms);
        params.addParameter("p", s);
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog2.dismiss();
                try {
                    JSONObject jsondata = new JSONObject(s);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    if (!pd.getString("code").equals("")) {
                        code = pd.getString("code");
                        Toast.makeText(ResginTeacher.this, "短信发送成功", Toast.LENGTH_LONG).show();
                        resg3.setClickable(false);
                        // The first tick runs one second later. The button is made unclickable
                        // just before this, so tapping it cannot start a second chain of ticks.
                        getcode.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        Toast.makeText(ResginTeacher.this, "短信发送失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(ResginTeacher.this, "短信发送失败请检查网络", Toast.LENGTH_LONG).show();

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


    /*
    * **************************************************获取用户头像*******************************************************
     */
    private void changeHeadIcon() {
        // Offers gallery or camera; each choice returns through onActivityResult under its own
        // request code.
        final CharSequence[] items = {"相册", "拍照"};
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (item == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        } else {
                            // Through EXTRA_OUTPUT the camera writes its full-size shot to
                            // tempFile instead of returning it, which is why onActivityResult
                            // crops from that file.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 判断存储卡是否可用，存储头像
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                                Uri uri = Uri.fromFile(tempFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

                            } else {
                                Toast.makeText(ResginTeacher.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }).create();
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are cropped whenever data is present, whatever the result code; camera
        // results need RESULT_OK because the image is read from tempFile, not from data.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                Log.e("图片路径？？", "" + data.getData());
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (data != null) {
                // Because crop asks for return-data, the cropper returns a small bitmap in the
                // "data" extra; it is shown in checkimg at once.
                Bitmap bitmap = data.getParcelableExtra("data");
                checkimg.setImageBitmap(bitmap);
                try {
                    // 保存图片
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    // A copy is written to the app's private storage as "_head_icon.jpg" (mode 0
                    // is MODE_PRIVATE), replacing the previous copy.
                    FileOutputStream outputStream = openFileOutput("_head_icon.jpg", 0);
                    out.writeTo(outputStream);
                    out.close();
                    outputStream.close();

                    // Both branches compress and upload the cropped bitmap. Only the camera case
                    // also has a tempFile, which a successful upload deletes.
                    if (tempFile != null && tempFile.exists()) {
                        String path = String.valueOf(Uri.fromFile(tempFile));
                        BitmapFactory.decodeFile(path);
                        File filec = compressImage(bitmap);
                        if (filec != null) {
                            uploadimage(filec);
                        } else {
                            Toast.makeText(ResginTeacher.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        File file = compressImage(bitmap);
                        if (file != null) {
                            uploadimage(file);
                        } else {
                            Toast.makeText(ResginTeacher.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (tempFile != null) {
                    tempFile.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG and lowers quality in steps of 10 until the size in whole KB is
     * at most 500, then writes the bytes to a timestamp-named file on external storage. For
     * example, 900 KB at 100, then 620 KB at 90, then 480 KB at 80 stops at quality 80. Returns
     * null if the file cannot be opened or written, deleting a partly written file in the latter
     * case.
     */
    public static File compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        long length;
        // Integer division truncates, so 513,023 bytes, one byte short of 501 KB, counts as 500
        // and ends the loop.
        while (baos.toByteArray().length / 1024 > 500) {    //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            length = baos.toByteArray().length;
        }

        // The name has one-second resolution, so two compressions within the same second write to
        // the same file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        File file1 = new File(Environment.getExternalStorageDirectory(), str + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file1);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                file1.delete();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return file1;
    }

    /**
     * Recycles each non-null bitmap that is not yet recycled; a null array returns at once and
     * null entries are skipped.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * Uploads the file as multipart field "ico" with a folder type derived from type. On "msg"
     * equal to "success", it stores the returned fileName in the field that type selects.
     */
    public void uploadimage(File file) {
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(ResginTeacher.this)
                .setMessage("上传中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        RequestParams params = new RequestParams(HttpUitls.media_upload);
        params.setMultipart(true);
        params.addBodyParameter("ico",file);
        // type "1" uploads to "logins", while "2" and "3" both go to "teacher", the folders
        // init_teacher uses to show these pictures; any other value sends no type field.
        if (type.equals("1")) {
            params.addBodyParameter("type", "logins");
        }
        else
            if(type.equals("2"))
            {
                params.addBodyParameter("type", "teacher");
            }else
                if(type.equals("3"))
                {
                    params.addBodyParameter("type", "teacher");
                }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // The reply must contain a "model" object holding "msg"; on a JSONException
                    // the loading dialog is left to onFinished.
                    JSONObject model = new JSONObject(jsondata.getString("model"));
                    dialog2.dismiss();
                    if (model.getString("msg").equals("success")) {
                        Toast.makeText(ResginTeacher.this, "上传成功", Toast.LENGTH_SHORT).show();
                        // type is read when the reply arrives, not when the upload started.
                        if (type.equals("1")) {
                            picurl = model.getString("fileName");
                        }
                        else
                            if(type.equals("2"))
                            {
                                t1 = model.getString("fileName");
                            }
                            else
                                if(type.equals("3"))
                                {
                                    t2 = model.getString("fileName");
                                }
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                    } else {
                        Toast.makeText(ResginTeacher.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssss");

            }

            @Override
            public void onCancelled(CancelledException e) {
                // A cancelled upload is posted again with the same file, under a new loading
                // dialog.
                uploadimage(file);
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }
        });
    }


    /**
     * Labels shown for sex and the codes sent for them; index i of one matches index i of the
     * other.
     */
    private String[] sexs = {"男", "女"};
    private String[] sexsc = {"common-sex-man", "common-sex-woman"};
    /**
     * Sex code sent as "sex"; empty until the profile loads or a choice is made, and res26 will
     * not advance while it is empty.
     */
    private String sext = "";
    /**
     * 修剪图片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks a crop activity for the given image with crop enabled, aspectX 1 and a 250 by 200
        // JPEG output. The result bitmap comes back in the "data" extra under PHOTO_REQUEST_CUT.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
}
