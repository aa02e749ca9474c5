/*
 * Shows the logged-in user's invite screen. On creation it binds the views, posts the user's id
 * and token to fetch the invitee list and reward total, and adds one inflated row per invitee to a
 * vertical container. The send button builds a web link carrying the user's logins id and opens a
 * share panel, and the shared listener field reports the outcome as toasts. Two other rows open a
 * collection screen and a rules page. AppData must already hold a saved user, because both the
 * request and the share link read it.
 */
package com.work.neweducation.student;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.work.neweducation.AppData;
import com.work.neweducation.R;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myutils.xUtilsImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The annotation supplies the layout, so there is no setContentView call; x.view().inject(this)
 * applies it and fills the annotated fields.
 */
@ContentView(R.layout.yaoqinghaoyou)
public class Yaoqinghaoyou extends AppCompatActivity {
	@ViewInject(R.id.title)
	TitleView title;
	@ViewInject(R.id.myyao)
	LinearLayout myyao;
	@ViewInject(R.id.yessend)
	Button yessend;
	@ViewInject(R.id.homeer1)
	LinearLayout homeer1;
	@ViewInject(R.id.homeer2)
	LinearLayout homeer2;
	@ViewInject(R.id.allmon)
	TextView allmon;
	/**
	 * Cast from the Application once in onCreate; it is the source of the logins id and token used
	 * by the request and the share link.
	 */
	private AppData appData;
	private UMShareAPI mShareAPI = null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// Injection must run before init_view and gettuijian, since both dereference injected
		// fields and would throw NullPointerException if they were still null.
		x.view().inject(this);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
		}
		mShareAPI = UMShareAPI.get(this);
		appData= (AppData) getApplication();
		init_view();
		gettuijian();
	}
	private void init_view() {
		homeer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Yaoqinghaoyou.this, MyCollect2.class));
			}
		});
		yessend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runtime permissions are requested only on API 23 and above. The request is
				// asynchronous, so the share panel below opens at once whatever the user answers.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
							Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
							Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
							Manifest.permission.WRITE_APN_SETTINGS};
					ActivityCompat.requestPermissions(Yaoqinghaoyou.this, mPermissionList, 123);
				}
				UMImage image = new UMImage(Yaoqinghaoyou.this, R.drawable.getshare);//资源文件
				// The link's query string carries this user's logins id, so each shared link is
				// tied to the sharing user.
				UMWeb  web = new UMWeb("http://www.app.example/html/goaling/invite/invite.html?logins_id="+appData.getUserSave().getLogins_id());
				web.setTitle("邀请好友 传递梦想");//标题
				web.setThumb(image);  //缩略图
				web.setDescription("邀请好友注册登录即可获得2元现金红包，邀请艺术教师入驻成功，还可额外获得3元现金红包哦！");//描述
				// Attaches the text, the image and the web page, limits the panel to the one
				// platform constant, and routes the outcome to shareListener.
				new ShareAction(Yaoqinghaoyou.this).withMedia(image)
						.withText("邀请好友注册登录即可获得2元现金红包，邀请艺术教师入驻成功，还可额外获得3元现金红包哦！")
						.withMedia(web)
						.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
						.setCallback(shareListener)
						.open();
			}
		});
		title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		homeer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(Yaoqinghaoyou.this, FailePage1.class);
				intent1.putExtra("tips_title", "邀请奖励规则");
				startActivity(intent1);
			}
		});
	}

	private void gettuijian() {
		// Posts the id and token as a form; the callback then updates views directly.
		RequestParams params = new RequestParams(HttpUitls.loginslist_anon);
		params.addParameter("logins_id", appData.getUserSave().getLogins_id());
		params.addParameter("token", appData.getUserSave().getToken());
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				System.out.println(s+"lllllllll");
				try {
					JSONObject jsondata = new JSONObject(s);
					// Both "varList" and "pd" are read as JSON strings. If either key is missing,
					// optString yields an empty string, parsing it throws JSONException, and the
					// amount and list stay unchanged.
					final JSONArray varlist =new JSONArray(jsondata.optString("varList"));
					JSONObject pd = new JSONObject(jsondata.optString("pd"));
					// Prefixes the yen sign, so an amount of "4" shows as ¥4.
					allmon.setText("\u00a5"+pd.optString("amount"));
					// Rows are appended without clearing the container, which holds because this
					// runs once per onCreate.
					for (int i = 0;i<varlist.length();i++){
						JSONObject itemc= (JSONObject) varlist.get(i);
						View view = LayoutInflater.from(Yaoqinghaoyou.this).inflate(R.layout.yaoqing_item, null);
						ImageView tu1= view.findViewById(R.id.tu1);
						TextView tu2= view.findViewById(R.id.tu2);
						TextView tu3= view.findViewById(R.id.tu3);

						// A headportrait value with no "http" anywhere is treated as a file name
						// on the server: "a.jpg" becomes surl +
						// "html/goaling/images/upload/logins/a.jpg". An empty value also takes
						// this branch. Any other value is used as a full URL.
						if (itemc.optString("headportrait").indexOf("http")==-1){
							xUtilsImageUtils.display(tu1, HttpUitls.surl+"html/goaling/images/upload/logins/"+itemc.optString("headportrait"), true);
						}else {
							xUtilsImageUtils.display(tu1, itemc.optString("headportrait"), true);
						}
						tu2.setText(itemc.optString("NAME"));
						tu3.setText(itemc.optString("status_text"));
						myyao.addView(view);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				throwable.printStackTrace();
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
	 * A single listener shared by every share: onStart does nothing, and success, failure (with
	 * the error message) and cancel each show a long toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {                 //分享的回调
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(Yaoqinghaoyou.this, "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Yaoqinghaoyou.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(Yaoqinghaoyou.this, "取消了", Toast.LENGTH_LONG).show();
		}
	};
}
