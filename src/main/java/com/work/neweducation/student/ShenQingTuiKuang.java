/*
 * Collects a refund note for one transaction and sends a refund request. The launching intent
 * supplies transactionrecord_id and coursename. Tapping t3 sends the request only after the refund
 * terms are accepted, meaning yescheck is false, and a non-blank note is entered. tuikuang then
 * posts the request behind a loading dialog; when the state is ok it opens SuccessPage and
 * finishes. Acceptance comes from toggling t4 or from the terms page returning result code 1111.
 * Each finish call here follows setResult(9090). The note is capped at maxLen characters by
 * filter, and t2 shows the running count.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.shenqingtuikuang)
public class ShenQingTuiKuang extends AppCompatActivity {
    @ViewInject(R.id.title)
    TitleView title;
    @ViewInject(R.id.t1)
    EditText t1;
    @ViewInject(R.id.t2)
    TextView t2;
    @ViewInject(R.id.t3)
    Button t3;
    @ViewInject(R.id.t4)
    ImageView t4;
    @ViewInject(R.id.t5)
    TextView t5;
    private Intent intent;
    /**
     * Character limit for the note and the denominator shown in t2, for example "35/120".
     */
    private final int maxLen = 120;
    /**
     * While true the terms are not accepted, and t3 refuses to submit.
     */
    private boolean yescheck = true;
    /**
     * Supplies the user token posted with the refund request.
     */
    private AppData appData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
        }
        appData = (AppData) getApplication();
        intent = getIntent();
        init_view();
    }

    private void init_view() {
        t5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShenQingTuiKuang.this, FailePage1.class);
                intent.putExtra("tips_title", "退款须知");
                // onActivityResult checks only the result code, so request code 1122 itself is
                // never tested.
                startActivityForResult(intent, 1122);
            }
        });
        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the flip, t4's enabled state equals the new yescheck, so t4 is disabled
                // while the terms are accepted.
                t4.setEnabled(!yescheck);
                yescheck = !yescheck;
            }
        });
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is checked before the note, so with both missing only the terms
                // message is shown.
                if (yescheck) {
                    Toast.makeText(ShenQingTuiKuang.this, "请同意退款须知", Toast.LENGTH_SHORT).show();
                } else if (t1.getText().toString().trim().equals("")) {
                    Toast.makeText(ShenQingTuiKuang.this, "请输入退款说明", Toast.LENGTH_SHORT).show();
                } else {
                    tuikuang(intent.getStringExtra("transactionrecord_id"), intent.getStringExtra("coursename"));
                }
            }
        });
        title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(9090);
                finish();
            }
        });
        // filter is a field initialised when the activity object is built, before onCreate runs,
        // so it is not null here.
        t1.setFilters(new InputFilter[]{filter});
        t1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                try {
                    byte[] bytes = string.getBytes("utf-8");
                    System.out.println("kkkk" + bytes.length);
                    // The counter uses s.length(), which is the same per-character count that
                    // filter enforces.
                    t2.setText(s.length() + "/" + maxLen);
                    InputFilter[] filters = {filter};
                    t1.setFilters(filters);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // Caps the text at maxLen characters; the count over dest carries on into source
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int len = 0;
            int dindex = 0;
            // Both branches add one, so every char counts as one. The whole of dest is counted,
            // including the range dstart to dend that the edit replaces, so replacing a selection
            // is judged against the full current length.
            while (len <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    len = len + 1;
                } else {
                    len = len + 1;
                }
            }
            if (len > maxLen) {
                // This is reached only when dest is already longer than maxLen. Nothing is
                // inserted, so typing is blocked while deletions still apply.
                return "";
            }
            // Adds source chars until the total passes maxLen. Example: with 118 chars in dest and
            // source "abcd", the count reaches 119 and 120, then hits 121 on 'c' and stops with
            // sindex 3.
            int sindex = 0;
            while (len <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    len = len + 1;
                } else {
                    len = len + 1;
                }
            }
            if (len > maxLen) {
                // Steps back over the char that pushed the total past maxLen. In the example above
                // the result is "ab". With exactly 120 chars in dest, the first char makes 121 and
                // nothing is inserted.
                sindex--;
            }
            return source.subSequence(0, sindex);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same 9090 result as the title's back button. The method returns false for
        // every key, including keys other than back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(9090);
            finish();
        }
        return false;
    }

    private void tuikuang(String id, final String coursename) {
        // The dialog cannot be cancelled by the user. It is dismissed in onSuccess, onError and
        // onFinished.
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder(this)
                .setMessage("退款申请中....")
                .setCancelable(false);
        final LoadingDialog dialog2 = builder2.create();
        dialog2.show();

        RequestParams params = new RequestParams(HttpUitls.transactionrecordapplyrefund);
        params.addParameter("token", appData.getUserSave().getToken());
        params.addParameter("transactionrecord_id", id);
        params.addParameter("refund_desc", t1.getText().toString().trim());
        params.addParameter("refund_status", "refund-status-yes");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                try {
                    JSONObject jsondata = new JSONObject(s);

                    // pd arrives as a nested value that is read as a string and parsed again; its
                    // state field decides the outcome.
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));

                    dialog2.dismiss();
                    // For any state other than ok, the dialog is closed and the page stays open
                    // with no message.
                    if (pd.getString("state").equals("ok")) {

                        Toast.makeText(ShenQingTuiKuang.this, "退款申请成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ShenQingTuiKuang.this, SuccessPage.class);
                        intent.putExtra("coursename", coursename);
                        intent.putExtra("type","tui");
                        // SuccessPage is started and this page finishes right away, so the 9090
                        // result goes back to this activity's caller.
                        startActivityForResult(intent, 4561);
                        setResult(9090);
                        finish();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("ssssssssssss1");
                // A network failure shows a toast and keeps the page and the note so the user can
                // retry.
                Toast.makeText(ShenQingTuiKuang.this, "网络状态差请切换网络", Toast.LENGTH_LONG).show();
                dialog2.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Dismissed again here because this runs after success, error and cancel, so the
                // dialog also closes when parsing throws.
                dialog2.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned activity with result 1111 marks the terms as accepted and disables t4, the
        // same state reached by toggling t4.
        if (resultCode == 1111) {
            yescheck = false;
            t4.setEnabled(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
