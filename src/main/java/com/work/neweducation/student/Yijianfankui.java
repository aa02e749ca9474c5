/*
 * Feedback form. A radio group picks one of two type codes and two fields take the feedback text
 * and contact info. The title's right button checks both fields before posting them with the
 * user's token. A non-cancelable loading dialog covers the request and is dismissed in the
 * callbacks, and the server's pd.state chooses the success or failure toast.
 */
package com.work.neweducation.student;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.yijianfankui)
public class Yijianfankui extends AppCompatActivity {
	@ViewInject(R.id.title)
	TitleView title;
	@ViewInject(R.id.y0)
	RadioGroup y0;
	@ViewInject(R.id.y1)
	RadioButton y1;
	@ViewInject(R.id.y2)
	RadioButton y2;
	@ViewInject(R.id.y3)
	EditText y3;
	@ViewInject(R.id.y4)
	EditText y4;
	private AppData appData;
	/**
	 * The default equals the y1 code, and init_view checks y1, so submitting without touching the
	 * group still sends the type that is shown as selected.
	 */
	private String feedbact_type ="feedbact-type-cxcw";
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		x.view().inject(this);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
		}
		appData = (AppData) getApplication();
		init_view();
	}

	private void init_view() {
		title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Checked before the listener is attached, so this initial check does not pass through it;
		// the field's default already matches.
		y1.setChecked(true);
		y0.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Only y1 and y2 are handled; any other id leaves the previous code in place.
				switch (checkedId){
					case R.id.y1:
						feedbact_type ="feedbact-type-cxcw";
						break;
					case R.id.y2:
						feedbact_type ="feedbact-type-cpjy";
						break;
				}
			}
		});

		title.getRightTextTv().setText("提交");
		title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so whitespace-only input counts as empty. The feedback
				// is checked first, so when both are empty only its toast appears.
				if (y3.getText().toString().trim().equals("")){
					Toast.makeText(Yijianfankui.this,"意见不能为空",Toast.LENGTH_LONG).show();
				}else if (y4.getText().toString().trim().equals("")){
					Toast.makeText(Yijianfankui.this,"电话号码或邮箱不能为空",Toast.LENGTH_LONG).show();
				}else{
					// The arguments follow the method's order: type, then contact (y4), then
					// description (y3).
					gettupload(feedbact_type,y4.getText().toString().trim(),y3.getText().toString().trim());
				}
			}
		});
	}
	private void gettupload(String feedbackType,String contactInfo,String description) {
		LoadingDialog.Builder builder2 = new LoadingDialog.Builder(Yijianfankui.this)
				.setMessage("发布中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();
		RequestParams params = new RequestParams(HttpUitls.users_feedbackadd);
		params.addParameter("token", appData.getUserSave().getToken());
		params.addParameter("feedbact_type", feedbackType);
		params.addParameter("contactinfo", contactInfo);
		params.addParameter("feedbact_desc", description);
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				System.out.println(s);
				try {
					JSONObject jsondata = new JSONObject(s);
					// getString throws if "pd" or "state" is missing. The catch then skips the
					// dismiss below, so the dialog closes only in onFinished.
					JSONObject pd = new JSONObject(jsondata.getString("pd"));
					dialog2.dismiss();
					// Only the exact string "ok" counts as success; any other state shows the
					// failure toast.
					if (pd.getString("state").equals("ok")){
						Toast.makeText(Yijianfankui.this, "发布成功",Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(Yijianfankui.this, "发布失败",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {
				dialog2.dismiss();
				Toast.makeText(Yijianfankui.this, "网路信号差请切换网络",Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled(CancelledException e) {
				dialog2.dismiss();
			}
			// onFinished runs after success, error or cancel, so this dismiss also covers the JSON
			// failure path.
			@Override
			public void onFinished() {
				dialog2.dismiss();
			}
		});
	}
}
