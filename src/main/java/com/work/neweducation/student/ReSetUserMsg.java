/*
 * Shows the logged-in student's profile from the application-wide AppData, lets each row be
 * edited, and posts the changes to the server. Name, phone, art target and study expectation share
 * one EditText. Tapping one of those rows hides the ScrollView, shows the editor, and rebinds the
 * title bar's back and save buttons; leaving the editor rebinds back to finish(). A new head image
 * goes from gallery or camera to crop, compression and upload, and the server's file name is kept
 * in picurl. Saving posts every filled row, then reloads the profile from the server and refills
 * the screen through init_view.
 */
package com.work.neweducation.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.UserLoginorResgin;
import com.work.neweducation.bean.User;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.view.SelectAddressDialog;
import com.work.neweducation.view.myinterface.SelectAddressInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from this annotation and is applied by x.view().inject in onCreate. The class
 * also receives the chosen address through the SelectAddressInterface callback setAreaString.
 */
@ContentView(R.layout.resetusermsg)
public class ReSetUserMsg extends AppCompatActivity implements SelectAddressInterface {
    /* 性別 */
    private String[] sexs = new String[]{"男", "女"};
    /* 性別ENGLISH */
    private String[] sexsc = new String[]{"common-sex-man", "common-sex-woman"};
    /* 拍照 */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /* 从相册中选择 */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /* 裁剪 */
    private static final int PHOTO_REQUEST_CUT = 3;

    /* 修改成功的返回码 */
    public static final int yesrest = 1025;

    /**
     * Name of the camera output file, created in the root of external storage when the camera
     * option is picked.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /* 保存文件 */
    private File tempFile;
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.reset11)
    RelativeLayout reset11;
    @ViewInject(R.id.reset22)
    RelativeLayout reset22;
    @ViewInject(R.id.reset33)
    RelativeLayout reset33;
    @ViewInject(R.id.reset44)
    RelativeLayout reset44;
    @ViewInject(R.id.reset55)
    RelativeLayout reset55;
    @ViewInject(R.id.reset66)
    RelativeLayout reset66;
    @ViewInject(R.id.reset77)
    RelativeLayout reset77;
    @ViewInject(R.id.reset88)
    RelativeLayout reset88;
    @ViewInject(R.id.reset0)
    ScrollView reset0;
    @ViewInject(R.id.reset1)
    ImageView reset1;
    @ViewInject(R.id.reset2)
    TextView reset2;
    @ViewInject(R.id.reset3)
    TextView reset3;
    @ViewInject(R.id.reset4)
    TextView reset4;
    @ViewInject(R.id.reset5)
    TextView reset5;
    @ViewInject(R.id.reset6)
    TextView reset6;
    @ViewInject(R.id.reset7)
    TextView reset7;
    @ViewInject(R.id.reset8)
    TextView reset8;
    @ViewInject(R.id.reset9)
    Button reset9;
    /**
     * The one editor shared by name, phone, art target and expectation. Its content and hint are
     * reset every time a row opens it, and the save button's listener decides which row receives
     * the text.
     */
    @ViewInject(R.id.restall)
    EditText restall;

    /**
     * Sex code sent to the server, such as "common-sex-man", kept apart from the label shown in
     * reset5.
     */
    private String sext = "";
    /**
     * Head image reference sent as "headportrait" on save. It is either the stored value from the
     * profile or the fileName returned by a successful upload, and it stays empty when the profile
     * has none.
     */
    private String picurl = "";
    /**
     * Phone shown in reset3: the profile phone, or the account when the phone is empty. It is
     * replaced after a valid edit.
     */
    private String phone="";
    /**
     * Application object holding the current profile (getUser_2) and the login data (getUserSave)
     * used for ids and token in requests.
     */
    private AppData appData;

    /**
     * Address picker, created on first use and then reused for later taps.
     */
    private SelectAddressDialog dialog;

    /**
     * Order matters here: the view injection must run before init_view, because init_view reads
     * and binds the injected views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar comes from the layout's TitleView, so the system action bar is hidden.
        getSupportActionBar().hide();
        // Applies the layout from @ContentView and fills every @ViewInject field.
        x.view().inject(this);
        // The status bar colour is only tinted on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        // Cast to AppData, which the profile and login getters need.
        appData = (AppData) getApplication();

        // Fills the rows and attaches every click listener.
        init_view();

    }

    /**
     * Copies the profile into the rows and sets all listeners. It runs again after a reload from
     * init_user; each setOnClickListener call replaces the earlier listener, so repeated runs do
     * not stack handlers.
     */
    private void init_view() {

        // An empty head image value falls through to the bundled default picture.
        if (!appData.getUser_2().getUser_headportrait().equals("")) {
            // A value without "http" is a bare file name, so the server base URL and upload folder
            // are put in front of it; a full URL is shown as it is.
            if (appData.getUser_2().getUser_headportrait().indexOf("http") == -1 ) {
                xUtilsImageUtils.display(reset1, HttpUitls.surl + "html/goaling/images/upload/logins/" + appData.getUser_2().getUser_headportrait(), true);
                System.out.println(HttpUitls.surl + "html/goaling/images/upload/teacher/" + appData.getUser_2().getUser_headportrait() + "kkkkkkkkkkk");
                // Keeps the existing value so that a save without a new picture still sends it.
                picurl = appData.getUser_2().getUser_headportrait();
            } else {
                xUtilsImageUtils.display(reset1, appData.getUser_2().getUser_headportrait(), true);
                picurl = appData.getUser_2().getUser_headportrait();
            }
        } else {
            // The default drawable is written out as a PNG in the app's files directory so it can
            // be shown through the same path-based display call. A failed write is only logged.
            BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.morentou);
            Bitmap img = d.getBitmap();

            // Fixed name, so each run overwrites the same file.
            String fn = "moretou.png";
            String path = ReSetUserMsg.this.getFilesDir()
                    + File.separator + fn;
            try {
                OutputStream os = new FileOutputStream(path);
                img.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.close();
            } catch (Exception e) {
                Log.e("TAG", "", e);
            }
            // picurl stays empty on this branch, so a save without an upload sends no
            // headportrait.
            xUtilsImageUtils.display(reset1, path, true);
        }
        if (appData.getUser_2().getUser_name() != "") {
            reset2.setText(appData.getUser_2().getUser_name());
        }
        // Example: if the phone is empty and the account is set, the account is shown and used as
        // the phone value.
        if (!appData.getUser_2().getUser_phone().equals("")) {
            phone=appData.getUser_2().getUser_phone();
            reset3.setText(phone);
        } else {
            phone=appData.getUser_2().getUsers_acc();
            reset3.setText(phone);
        }
        if (appData.getUser_2().getUser_age() != "") {
            reset4.setText(appData.getUser_2().getUser_age());
        }
        // Any stored code other than "common-sex-man" is shown as "女".
        if (appData.getUser_2().getUser_sex() != "") {
            sext = appData.getUser_2().getUser_sex();
            if (appData.getUser_2().getUser_sex().equals("common-sex-man")) {
                reset5.setText("男");
            } else {
                reset5.setText("女");
            }
        }
        if (appData.getUser_2().getUser_address() != "") {
            reset6.setText(appData.getUser_2().getUser_address());
        }
        if (appData.getUser_2().getTargetart() != "") {
            reset7.setText(appData.getUser_2().getTargetart());
        }
        if (appData.getUser_2().getExpect() != "") {
            reset8.setText(appData.getUser_2().getExpect());
        }
        // Default back action when no editor is open: close the screen.
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //改變頭像
        reset11.setOnClickListener(new View.OnClickListener() {
            // The head image row opens the gallery/camera chooser.
            @Override
            public void onClick(View v) {
                changeHeadIcon();
            }
        });

        //改變姓名
        reset22.setOnClickListener(new View.OnClickListener() {
            // Name row: switches the title bar into edit mode and opens the shared editor.
            @Override
            public void onClick(View v) {
                // The right title text doubles as the save button and is only visible as "保存"
                // while editing.
                title.getTitleTv().setText("修改姓名");
                title.getRightTextTv().setText("保存");
                // The list and the editor are never shown together; one is GONE while the other is
                // VISIBLE.
                reset0.setVisibility(View.GONE);
                restall.setVisibility(View.VISIBLE);
                // While editing, back returns to the list without saving and then rebinds back to
                // finish().
                title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset0.setVisibility(View.VISIBLE);
                        restall.setVisibility(View.GONE);
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        title.getTitleTv().setText("个人信息");
                        title.getRightTextTv().setText("");
                    }
                });
                // Save for the name. Example: "" puts the placeholder "未填写" in the row; 14
                // characters are accepted; 15 show a toast and keep the editor open.
                title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed before every check, so a name of only spaces counts
                        // as empty.
                        if (restall.getText().toString().trim().equals("")) {
                            reset2.setText("未填写");
                            restall.setText("");
                            reset0.setVisibility(View.VISIBLE);
                            restall.setVisibility(View.GONE);
                        } else if (restall.getText().toString().trim().length() <= 14) {
                            // Only the row's text changes here; nothing reaches the server until
                            // reset9 is pressed.
                            reset2.setText(restall.getText().toString().trim());
                            restall.setText("");
                            title.getTitleTv().setText("个人信息");
                            title.getRightTextTv().setText("");
                            reset0.setVisibility(View.VISIBLE);
                            restall.setVisibility(View.GONE);
                        } else {
                            // The return skips the back rebinding below, so back still leaves the
                            // editor.
                            Toast.makeText(ReSetUserMsg.this, "姓名长度不能大于14字符", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Runs only when the save was accepted, which restores back to closing the
                        // screen.
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
                // Fills the editor from the stored profile, not from the row, so an edit that was
                // not yet submitted is not shown again.
                if (appData.getUser_2().getUser_name() != "") {
                    restall.setText(appData.getUser_2().getUser_name());
                } else {
                    restall.setHint("请输入修改的姓名");
                }
            }
        });

        //改變手機
        reset33.setOnClickListener(new View.OnClickListener() {
            // Phone row: same edit-mode switch as the name, with its own validation.
            @Override
            public void onClick(View v) {
                title.getTitleTv().setText("修改手机");
                title.getRightTextTv().setText("保存");
                reset0.setVisibility(View.GONE);
                restall.setVisibility(View.VISIBLE);
                // Back clears the editor so the next field opened does not start with the phone
                // text.
                title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset0.setVisibility(View.VISIBLE);
                        restall.setVisibility(View.GONE);
                        restall.setText("");
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                restall.setText("");
                            }
                        });
                        title.getTitleTv().setText("个人信息");
                        title.getRightTextTv().setText("");
                    }
                });
                // Save for the phone. The trimmed text must be exactly 11 characters; for example
                // 10 or 12 characters show "手机号码不正确" and keep the editor open.
                title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the length is checked; digits are not.
                        if ((restall.getText().toString().trim().equals(""))||(restall.getText().toString().trim().length()!=11)) {
                            Toast.makeText(ReSetUserMsg.this,"手机号码不正确",Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The phone field and the row are updated together so both stay in
                            // sync.
                            phone=restall.getText().toString().trim();
                            reset3.setText(phone);
                            restall.setText("");
                            title.getTitleTv().setText("个人信息");
                            title.getRightTextTv().setText("");
                            reset0.setVisibility(View.VISIBLE);
                            restall.setVisibility(View.GONE);
                        }
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
                // Like the name, the editor starts from the stored profile value.
                if (appData.getUser_2().getUser_phone() != "") {
                    restall.setText(appData.getUser_2().getUser_phone());
                } else {
                    restall.setHint("请输入修改的手机");
                }
            }
        });

        //改變出生年月
        reset44.setOnClickListener(new View.OnClickListener() {
            // Birth row: opens a year-month-day picker limited to 100 years either side.
            @Override
            public void onClick(View v) {
                // This local dialog is a different object from the address picker field of the
                // same name.
                DatePickDialog dialog = new DatePickDialog(ReSetUserMsg.this);
                //设置上下年分限制
                dialog.setYearLimt(100);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //不监听时间变化
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Only year and month are kept, so the chosen day is dropped from the row
                        // and from the later "birthdate" parameter.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                        String str = formatter.format(date);
                        reset4.setText(str);
                    }
                });
                dialog.show();
            }
        });

        //選擇性別
        reset55.setOnClickListener(new View.OnClickListener() {
            // Sex row: a list dialog built from the shown labels in sexs.
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReSetUserMsg.this);
                builder.setTitle("请选择性别");
                // The two arrays are parallel, so the tapped index picks both the label and the
                // code.
                builder.setItems(sexs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: which = 1 shows "女" and sets sext to "common-sex-woman".
                        reset5.setText(sexs[which]);
                        sext = sexsc[which];
                    }
                });
                builder.show();
            }
        });


        //選擇地址
        reset66.setOnClickListener(new View.OnClickListener() {
            // Address row: the picker reports its result through setAreaString.
            @Override
            public void onClick(View v) {
                // Built only once and then reused.
                if (dialog == null) {
                    dialog = new SelectAddressDialog(ReSetUserMsg.this, ReSetUserMsg.this, 3, null);
                }
                dialog.showDialog();
            }
        });

        //修改艺术目标
        reset77.setOnClickListener(new View.OnClickListener() {
            // Art target row: same edit flow as the name, with no length limit.
            @Override
            public void onClick(View v) {
                title.getTitleTv().setText("修改艺术目标");
                title.getRightTextTv().setText("保存");
                reset0.setVisibility(View.GONE);
                restall.setVisibility(View.VISIBLE);
                // Back returns to the list without keeping the typed text.
                title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset0.setVisibility(View.VISIBLE);
                        restall.setVisibility(View.GONE);
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        title.getTitleTv().setText("个人信息");
                        title.getRightTextTv().setText("");
                    }
                });
                // An empty save puts "未填写" in the row. In both cases the list comes back and back
                // is rebound to finish().
                title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed text only, so spaces alone count as empty.
                        if (restall.getText().toString().trim().equals("")) {
                            reset7.setText("未填写");
                            restall.setText("");
                        } else {
                            reset7.setText(restall.getText().toString().trim());
                            restall.setText("");
                            title.getTitleTv().setText("个人信息");
                            title.getRightTextTv().setText("");
                        }
                        // Unlike the name branch, the editor is hidden even on an empty save.
                        reset0.setVisibility(View.VISIBLE);
                        restall.setVisibility(View.GONE);
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
                //顯示text
                if (appData.getUser_2().getTargetart() != "" && !appData.getUser_2().getTargetart().equals("未填写")) {
                    // The placeholder "未填写" is not copied into the editor; in that case the hint
                    // is shown and the text is cleared.
                    restall.setText(appData.getUser_2().getTargetart());
                } else {
                    restall.setHint("请输入修改的艺术目标");
                    restall.setText("");
                }
            }
        });

        //修改学习期望
        reset88.setOnClickListener(new View.OnClickListener() {
            // Study expectation row: the same flow as the art target, writing to reset8.
            @Override
            public void onClick(View v) {
                title.getTitleTv().setText("修改学习期望");
                title.getRightTextTv().setText("保存");
                reset0.setVisibility(View.GONE);
                restall.setVisibility(View.VISIBLE);
                title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset0.setVisibility(View.VISIBLE);
                        restall.setVisibility(View.GONE);
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        title.getTitleTv().setText("个人信息");
                        title.getRightTextTv().setText("");
                    }
                });
                title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty trimmed text stores the "未填写" placeholder in the row.
                        if (restall.getText().toString().trim().equals("")) {
                            reset8.setText("未填写");
                            restall.setText("");
                        } else {
                            reset8.setText(restall.getText().toString().trim());
                            restall.setText("");
                            title.getTitleTv().setText("个人信息");
                            title.getRightTextTv().setText("");
                        }
                        reset0.setVisibility(View.VISIBLE);
                        restall.setVisibility(View.GONE);
                        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
                //顯示text
                if (appData.getUser_2().getExpect() != "" && !appData.getUser_2().getExpect().equals("未填写")) {
                    // As for the art target, a stored placeholder leaves the editor empty with its
                    // hint.
                    restall.setText(appData.getUser_2().getExpect());
                } else {
                    restall.setHint("请输入修改的学习期望");
                    restall.setText("");
                }
            }
        });

        //提交修改
        reset9.setOnClickListener(new View.OnClickListener() {
            // Submit: posts the current row texts to the edit endpoint with the login ids and
            // token.
            @Override
            public void onClick(View v) {
                // The loading dialog is not cancelable, so the screen is blocked until one of the
                // callbacks dismisses it.
                final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(ReSetUserMsg.this)
                        .setMessage("修改中....")
                        .setCancelable(false);
                final LoadingDialog dialog2 = builder2.create();
                dialog2.show();

                // Parameters are form-encoded, as set by the content-type header below.
                RequestParams params = new RequestParams(HttpUitls.usersedit);
                // These three values come from the saved login, not from the profile being edited.
                params.addParameter("users_id", appData.getUserSave().getUsers_id());//账号序号
                params.addParameter("logins_id", appData.getUserSave().getLogins_id());//登录序号
                params.addParameter("token", appData.getUserSave().getToken());//登录凭证
                // A headportrait is sent only when picurl is non-empty, either from the profile or
                // from an upload.
                if (!picurl.equals(""))
                    params.addParameter("headportrait", picurl); //头像
                // Name, phone and birth date are left out when they are empty or show the "未填写"
                // placeholder.
                if (!reset2.getText().toString().trim().equals("") && !reset2.getText().toString().trim().equals("未填写"))
                    params.addParameter("name", reset2.getText().toString().trim()); //姓名
                if (!reset3.getText().toString().trim().equals("") && !reset3.getText().toString().trim().equals("未填写"))
                    params.addParameter("phone", reset3.getText().toString().trim()); //电话
                if (!reset4.getText().toString().trim().equals("") && !reset4.getText().toString().trim().equals("未填写"))
                    params.addParameter("birthdate", reset4.getText().toString().trim()); //出生日期
                // For sex the row text only decides whether to send; the value sent is the code in
                // sext, not the label.
                if (!reset5.getText().toString().trim().equals("") && !reset5.getText().toString().trim().equals("未选择"))
                    params.addParameter("sex", sext); //性别
                // Address, art target and expectation are left out when empty or equal to "未选择".
                if (!reset6.getText().toString().trim().equals("") && !reset6.getText().toString().trim().equals("未选择"))
                    params.addParameter("user_address", reset6.getText().toString().trim()); //地址
                if (!reset7.getText().toString().trim().equals("") && !reset7.getText().toString().trim().equals("未选择"))
                    params.addParameter("targetart", reset7.getText().toString().trim()); //艺术目标
                if (!reset8.getText().toString().trim().equals("") && !reset8.getText().toString().trim().equals("未选择"))
                    params.addParameter("expect", reset8.getText().toString().trim()); //学习期望
                // Sets the form encoding explicitly for the POST.
                params.addHeader("content-type", "application/x-www-form-urlencoded");
                // The xUtils callbacks run on the main thread, which the Toast and view calls
                // inside them depend on.
                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

                        // Each exit path dismisses the dialog; onFinished dismisses it again after
                        // the other callbacks.
                        dialog2.dismiss();
                    }


                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        System.out.println("ssssssssssss1");

                        // Any request error gives the same network toast.
                        Toast.makeText(ReSetUserMsg.this, "网络状态差请切换网络", Toast.LENGTH_LONG).show();
                        dialog2.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel, so the dialog is closed in every
                        // case.
                        dialog2.dismiss();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The reply is JSON with a "pd" member that is itself JSON text, so it is
                        // parsed twice.
                        System.out.println(s + "ssssssssssss");
                        try {
                            // A reply that is not valid JSON goes to the catch block and only
                            // prints a stack trace, with no toast.
                            JSONObject jsondata = new JSONObject(s);
                            JSONObject pd = new JSONObject(jsondata.getString("pd"));
                            // Dismissed before the state check, so the result toast shows over the
                            // unblocked screen.
                            dialog2.dismiss();
                            // Only state "ok" counts as success; any other state shows "修改失败".
                            if (pd.getString("state").equals("ok")) {
                                Toast.makeText(ReSetUserMsg.this, "修改成功", Toast.LENGTH_LONG).show();
                                // Updates the cached profile at once, before the full reload below
                                // replaces it.
                                appData.getUser_2().setUser_headportrait(picurl);
                                // optString returns "" for a missing key; that makes the label
                                // "女", since only "common-sex-man" maps to "男".
                                appData.getUser_2().setUser_sex(pd.optString("user_sex"));
                                if (pd.optString("sex").equals("common-sex-man")) {
                                    appData.getUser_2().setUser_sex_text("男");
                                } else {
                                    appData.getUser_2().setUser_sex_text("女");
                                }
                                // Tells the caller that the profile changed, using the result code
                                // 1025.
                                setResult(yesrest, new Intent());
                                // Reloads the whole profile from the server so that every row
                                // shows the stored values.
                                init_user();
                            } else {
                                Toast.makeText(ReSetUserMsg.this, "修改失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Callback from the address picker; only the row text is set, and it is read again at submit.
     */
    @Override
    public void setAreaString(String sheng) {
        reset6.setText(sheng);
    }

    /**
     * 设置头像
     */
    private void changeHeadIcon() {
        // The item order matters: index 0 is the gallery and index 1 is the camera, as checked in
        // the handler below.
        final CharSequence[] items = {"相册", "拍照"};
        // Each choice starts a different activity for result, and each result is handled in
        // onActivityResult by its request code.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        //这里item是根据选择的方式,
                        // 在items数组里面定义了两种方式, 拍照的下标为1所以就调用拍照方法
                        if (item == 0) {
                            // ACTION_PICK limited to images; the chosen image URI comes back in
                            // the result's data.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);

                            // Any image MIME type is accepted.
                            intent.setType("image/*");


                            // Answered in onActivityResult under the gallery request code.
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        } else {
                            // The camera writes a full picture to tempFile instead of returning a
                            // thumbnail.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 判断存储卡是否可用，存储照片文件
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                // tempFile is only set on this path; it stays null after a gallery
                                // pick unless a camera pick happened earlier.
                                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                                Uri uri = Uri.fromFile(tempFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // Answered in onActivityResult under the camera request code.
                                startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                            } else {
                                Toast.makeText(ReSetUserMsg.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                })
                .create();
        dlg.show();
    }


    //用户每选择一次照片后都会回调一次这个方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code: gallery and camera both feed crop, and the crop
        // result is shown and uploaded.
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is checked only in the camera branch. The gallery and crop branches only
        // proceed when data is non-null.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // A cancelled pick returns no data, so nothing happens.
            if (data != null) {
                Uri uri = data.getData();
                Log.e("图片路径？？", data.getData() + "");
                //裁剪
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // A cancelled capture, or a missing target file, stops here without cropping.
            if (resultCode != RESULT_OK || tempFile == null) {
                return;
            }
            // 判断存储卡是否可用，存储照片文件
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Crops the picture the camera wrote to tempFile.
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // The crop result carries the bitmap itself because crop asks for return-data.
            if (data != null) {
                // A 250×250 bitmap, as requested by the outputX and outputY extras in crop.
                Bitmap bitmap = data.getParcelableExtra("data");
                //显示裁剪后的头像
                reset1.setImageBitmap(bitmap);

                try {
                    // The bitmap is encoded once at full JPEG quality and then copied to the
                    // app-private file "_head_icon.jpg"; mode 0 is private and overwrites any
                    // earlier file.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    //头像路径
                    FileOutputStream outputStream = openFileOutput("_head_icon.jpg", 0);
                    // Writes the encoded bytes to the private file.
                    out.writeTo(outputStream);

                    out.close();
                    outputStream.close();
                    // Both branches compress and upload the same cropped bitmap, whether or not a
                    // camera file exists.
                    if (tempFile != null && tempFile.exists()) {
                        String path = String.valueOf(Uri.fromFile(tempFile));
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        // A null result means the compressed file could not be written, which
                        // shows "上传失败".
                        File filec = compressImage(bitmap);
                        if (filec != null) {
                            uploadimage(filec);
                        } else {
                            Toast.makeText(ReSetUserMsg.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The gallery path: the cropped bitmap is compressed and uploaded in the
                        // same way.
                        File file = compressImage(bitmap);
                        if (file != null) {
                            uploadimage(file);
                        } else {
                            Toast.makeText(ReSetUserMsg.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception e) {
                    // Any failure while encoding, writing or starting the upload ends with the
                    // same failure toast.
                    e.printStackTrace();
                    Toast.makeText(ReSetUserMsg.this, "上传失败", Toast.LENGTH_SHORT).show();
                }

            }
            // Runs for every crop result, even when no data came back.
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
     * Writes the bitmap as JPEG to a timestamp-named file in the root of external storage and
     * returns that file, or null when opening or writing it fails.
     */
    public static File compressImage(Bitmap bitmap) {
        // 图片大于500KB时逐步降低质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 per pass.
        int options = 100;
        // First encoding at full quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The size in KB uses integer division. Example: 512,000 bytes is 500 KB and stops the
        // loop; 513,024 bytes is 501 KB and causes one more pass at quality 90.
        while ((baos.toByteArray().length / 1024) > 500) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The name is the current time down to the second, so two saves within one second use the
        // same file name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = formatter.format(date);
        // The bytes are JPEG even though the name ends in ".png".
        File file = new File(android.os.Environment.getExternalStorageDirectory(), filename + ".png");
        try {
            // A file that cannot be opened returns null without creating anything.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file is deleted before null is returned.
                file.delete();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns null, which the caller turns into "上传失败".
            return null;
        }
        // The caller uploads this file.
        return file;
    }

    /**
     * Frees each given bitmap that is non-null and not already recycled; a null array returns at
     * once.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // Guards against a null varargs array.
        if (bitmaps == null) {
            return;
        }
        // Individual null entries are skipped.
        for (Bitmap bm : bitmaps) {
            // Checking isRecycled avoids recycling the same bitmap twice.
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * Sends the image file as a multipart POST and, on success, stores the server's file name in
     * picurl for the next save.
     */
    public void uploadimage(File file) {


        // Non-cancelable loading dialog shown for the whole upload.
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("上传中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();

        // The upload endpoint is separate from the profile edit endpoint.
        RequestParams params = new RequestParams(HttpUitls.media_upload);
        // Multipart is needed to send a File body.
        params.setMultipart(true);
        // The file is sent under the field name "ico".
        params.addBodyParameter("ico", file);
        // The type value "logins" is sent with the file.
        params.addBodyParameter("type", "logins");
        // Callbacks arrive on the main thread, so the toasts and the picurl update happen there.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            // A cancelled request starts the same upload again with a new loading dialog.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
                //取消重新上传
                uploadimage(file);
            }


            // Shows only a toast; onFinished closes the dialog.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                System.out.println("ssssssss");
                Toast.makeText(ReSetUserMsg.this, "上传失败", Toast.LENGTH_SHORT).show();
            }

            // Closes the dialog after success, error or cancel.
            @Override
            public void onFinished() {
                dialog2.dismiss();
            }

            // The reply holds a "model" member that is JSON text, parsed a second time.
            @Override
            public void onSuccess(String s) {
                System.out.println(s + "ssssssss");
                try {
                    // Invalid JSON only prints a stack trace, with no toast.
                    JSONObject jsondata = new JSONObject(s);
                    // A missing "model" key also throws JSONException and lands in the catch.
                    JSONObject model = new JSONObject(jsondata.getString("model"));
                    dialog2.dismiss();
                    // Only msg "success" counts as a finished upload.
                    if (model.getString("msg").equals("success")) {
                        Toast.makeText(ReSetUserMsg.this, "上传成功", Toast.LENGTH_SHORT).show();
                        // reset1 already shows the cropped picture; save sends picurl.
                        picurl = model.getString("fileName");
                        // The camera file is removed after a successful upload; the compressed
                        // file in external storage is kept.
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                    } else {
                        Toast.makeText(ReSetUserMsg.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the image to the system crop activity for a square 250×250 result, answered under the
     * crop request code.
     */
    private void crop(Uri uri) {
        // Uses the "com.android.camera.action.CROP" intent action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Turns cropping on.
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 ratio keeps the crop square.
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", 250);
        // The output size is 250×250 pixels.
        intent.putExtra("outputY", 250);
        // Asks for JPEG output.
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);
        // Makes the cropped bitmap come back in the "data" extra, which onActivityResult reads.
        intent.putExtra("return-data", true);
        // The result arrives in onActivityResult with the crop request code.
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 获取用户信息
     */
    private void init_user() {

        // Runs after a successful save. The loading dialog blocks the screen until a callback
        // dismisses it.
        final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("加载中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();
        // Fetch endpoint, called with the account id and token from the saved login.
        RequestParams params = new RequestParams(HttpUitls.usersinitEdit);
        // Uses users_id and token, but not logins_id.
        params.addParameter("users_id", appData.getUserSave().getUsers_id());//账号序号
        params.addParameter("token", appData.getUserSave().getToken());//登录凭证
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        // On success the cached profile is replaced and the screen rebuilt; on error or cancel
        // only the dialog closes.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
                dialog2.dismiss();
            }


            @Override
            public void onError(Throwable arg0, boolean arg1) {
                System.out.println("ssssssss");
                dialog2.dismiss();
            }

            @Override
            public void onFinished() {
                dialog2.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                // Dismissed first, before any parsing.
                dialog2.dismiss();
                System.out.println("kkkkkk");
                try {
                    JSONObject jsondata = new JSONObject(s);
                    // "pd" is parsed as JSON before the "tkmsg" check, so a pd that is not an
                    // object ends in the catch.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // A "tkmsg" anywhere in the pd text leads to the login screen for a student
                    // instead of a reload.
                    if (jsondata.getString("pd").indexOf("tkmsg") != -1) {
                        // Opens the login screen with type "student".
                        Intent go = new Intent();
                        go.setClass(ReSetUserMsg.this, UserLoginorResgin.class);
                        go.putExtra("type", "student");
                        startActivity(go);
                    } else {
                        // Builds a fresh User from the reply. optString fills any missing key with
                        // "", so absent fields become empty rows.
                        User user = new User();
                        user.setCtime(pd.optString("ctime"));//注册时间
                        user.setExpect(pd.optString("expect"));//学习期望
                        user.setPassword(pd.optString("password"));//密码
                        user.setTargetart(pd.optString("targetart"));//艺术目标
                        user.setToken(pd.optString("token"));//
                        user.setUser_address(pd.optString("user_address"));//地址
                        user.setUser_age(pd.optString("user_age"));//年龄
                        // The reply's "headportrait" becomes the head image value that init_view
                        // resolves again.
                        user.setUser_headportrait(pd.optString("headportrait"));//头像
                        user.setUser_name(pd.optString("user_name"));//姓名
                        user.setUser_phone(pd.optString("user_phone"));//手机号
                        // The sex code comes from the "sex" key, and init_view maps it back to a
                        // label.
                        user.setUser_sex(pd.optString("sex"));//性别
                        user.setUser_sex_text(pd.optString("user_sex_text"));
                        user.setUser_status(pd.optString("user_status"));
                        user.setUser_status_text(pd.optString("user_status_text"));
                        user.setUsers_acc(pd.optString("acc"));//账号
                        user.setUsers_id(pd.optString("users_id"));//用户ID
                        // Replaces the profile held by AppData, which init_view then reads.
                        appData.setUser(user);
                        // init_view refills the rows from the new profile and replaces every
                        // listener.
                        init_view();
                        init_view();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands every key event to the default handling, so back leaves the activity even while an
     * editor is open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
