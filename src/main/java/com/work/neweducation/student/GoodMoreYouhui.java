/*
 * Shows a coupon's course name, validity dates and deductible price taken from intent extras, and
 * lets the logged-in user claim it. The claim button posts the coupon id with the saved user's id
 * and token. Whether or not the server answers "ok", a toast reports the outcome and the page
 * closes. Tapping the root layout closes the page without claiming.
 */
package com.work.neweducation.student;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.goodmoreyouhui)
public class GoodMoreYouhui extends Activity {
    @ViewInject(R.id.all)
    LinearLayout all;
    @ViewInject(R.id.gl1)
    TextView gl1;
    @ViewInject(R.id.gl2)
    TextView gl2;
    @ViewInject(R.id.gl3)
    TextView gl3;
    @ViewInject(R.id.init1)
    Button init1;
    private AppData appData;
    private Intent getdata;
    private String curriculum_coupon_id = "";
    private String coursename = "";
    private String name = "";
    private String deductible_price = "";
    private String starttime = "";
    private String endtime = "";

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        appData = (AppData) getApplication();
        getdata = getIntent();
        // The id is read once here and kept so the claim button can send it later.
        curriculum_coupon_id = getdata.getStringExtra("curriculum_coupon_id");

        init_view();
    }

    private void init_view() {
        all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The course name is shown as passed in; a null extra leaves the text empty.
        gl1.setText(getdata.getStringExtra("coursename"));
        // Both starttime and endtime need at least 10 characters before substring is used.
        // For "yyyy-MM-dd ..." values this shows "yyyy-MM-dd到MM-dd可用", keeping
        // the full start date and only the month and day of the end.
        if (getdata.getStringExtra("starttime").length() >= 10 && getdata.getStringExtra("endtime").length() >= 10) {
            gl2.setText(getdata.getStringExtra("starttime").substring(0, 10) + "到" + getdata.getStringExtra("endtime").substring(5, 10) + "可用");
        }
        // A missing price extra would show as "¥null", because string concatenation turns null
        // into text.
        gl3.setText("¥" + getdata.getStringExtra("deductible_price"));
        init1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getCoupon(curriculum_coupon_id);
            }
        });
    }

    /**
     * Needs a logged-in user: getUserSave() is dereferenced with no null check, and its id and
     * token are sent with the claim.
     */
    private void getCoupon(String curriculum_coupon_id) {
        System.out.print(curriculum_coupon_id + "llllllllllll");
        RequestParams params = new RequestParams(HttpUitls.curriculumcoupon_collectionadd);
        params.addParameter("curriculum_coupon_id", curriculum_coupon_id);
        params.addParameter("users_id", appData.getUserSave().getUsers_id());
        params.addParameter("token", appData.getUserSave().getToken());
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject jsondata = new JSONObject(result);
                    JSONObject pd = new JSONObject(jsondata.getString("pd"));
                    // Only a "state" of "ok" counts as a successful claim. Both outcomes close the
                    // page, while a parse error only logs and leaves it open.
                    if (pd.getString("state").equals("ok")) {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(GoodMoreYouhui.this, "领取成功", 0).show();
                        finish();
                    } else {
                        Toast.makeText(GoodMoreYouhui.this, "领取失败", 0).show();
                        finish();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }

            // A network error is not reported, so the page stays open and the button can be tapped
            // again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
