/*
 * Drives a login and registration screen whose behavior depends on the launching intent's "type"
 * extra: student, teacher, my or goods. Handlers validate input, post form requests and read a
 * nested pd JSON object from each reply. A successful student login stores ids and tokens in the
 * application object and ACache, logs the chat client out and back in under the account name, then
 * fetches the profile in init_user, which decides the next screen. Registration needs an SMS code
 * saved by getcode and expired by the getcode handler; WeChat login passes through two auth
 * listeners and a Handler into wxstudentlogin.
 */
package com.work.neweducation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.work.neweducation.bean.Teacher;
import com.work.neweducation.bean.TeacherSave;
import com.work.neweducation.bean.User;
import com.work.neweducation.bean.UserSave;
import com.work.neweducation.db.DemoDBManager;
import com.work.neweducation.myutils.ACache;
import com.work.neweducation.myutils.HttpUitls;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;
import com.work.neweducation.myview.LoadingDialog;
import com.work.neweducation.piblicui.InitActivity;
import com.work.neweducation.student.StudentIndex;
import com.work.neweducation.teacher.ResginTeacher;
import com.work.neweducation.teacher.TeacherIndex;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.loginorresgin)
public class UserLoginorResgin2 extends AppCompatActivity {
	/**
	 * Its back text and title text are retargeted whenever the screen switches between the login
	 * panel, the registration panel and the phone-binding panel.
	 */
	@ViewInject(R.id.title)
	TitleView title;
	/**
	 * Login panel; code that switches panels sets this one and resgall to opposite visibilities,
	 * GONE and VISIBLE.
	 */
	@ViewInject(R.id.loginall)
	ScrollView loginall;
	/**
	 * Registration panel, reused with a different title when a WeChat account must bind a phone
	 * number.
	 */
	@ViewInject(R.id.resgall)
	LinearLayout resgall;

	/**
	 * Login account field; only emptiness is checked before it is sent, unlike the 11-character
	 * rule on resg1.
	 */
	@ViewInject(R.id.lorr1)
	EditText lorr1;
	/**
	 * Login password field; its trimmed text is MD5-hashed before it reaches studentlogin or
	 * teacherlogin.
	 */
	@ViewInject(R.id.lorr2)
	EditText lorr2;
	@ViewInject(R.id.lorr3)
	Button lorr3;
	/**
	 * Opens the registration panel for student-like types, but for teachers it is relabeled and
	 * opens ResginTeacher with type "1".
	 */
	@ViewInject(R.id.lorr4)
	TextView lorr4;
	/**
	 * Opens ResginTeacher for a result under gotoresteacher, with a type extra of "3" or "2"
	 * depending on the branch.
	 */
	@ViewInject(R.id.lorr5)
	TextView lorr5;
	@ViewInject(R.id.lorr6)
	TextView lorr6;
	/**
	 * WeChat login button; hidden for the teacher type.
	 */
	@ViewInject(R.id.lorr7)
	Button lorr7;

	/**
	 * Registration phone field; both the get-code and submit handlers require exactly 11
	 * characters after trimming.
	 */
	@ViewInject(R.id.resg1)
	EditText resg1;
	/**
	 * Code entered by the user, compared against the code field in resgin and resgin1.
	 */
	@ViewInject(R.id.resg2)
	EditText resg2;
	/**
	 * Get-code button that also serves as the countdown label while the code is valid.
	 */
	@ViewInject(R.id.resg3)
	Button resg3;
	/**
	 * Password and confirmation must match; the confirmation's text is the one passed on for
	 * hashing.
	 */
	@ViewInject(R.id.resg4)
	EditText resg4;
	@ViewInject(R.id.resg5)
	EditText resg5;
	@ViewInject(R.id.resg6)
	Button resg6;

	/**
	 * Time of the last back press, used by exit for its 2000 ms double-press window; starts at 0,
	 * so the first press always shows the hint.
	 */
	private long mExitTime;
	/**
	 * Launching intent; the type checks call equals on its "type" extra directly, so callers must
	 * supply that extra.
	 */
	private Intent gettype = null;
	private AppData appData;
	private ACache aCache;
	/**
	 * SMS code returned by the server; empty until getcode succeeds and emptied again on expiry or
	 * when leaving via the back text. With code empty, any non-empty entry such as "1234" fails
	 * the check in resgin.
	 */
	private String code = "";

	/**
	 * Seconds remaining on the code countdown; reset to 120 on expiry and on the back-text exit.
	 */
	private int second = 120;
	// Counts the verification-code timer down once per second.
	private Handler getcode =
			new Handler() {
				// Starting from 120, each tick decrements and reposts itself one second later, so
				// the label reads (119)s down to (1)s. The tick that finds second at 1, about 120
				// seconds after the SMS succeeded, restores the button, clears code and shows the
				// expiry toast.
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (second > 1) {
						second--;
						resg3.setText("(" + second + ")s");
						// Repeated each tick so the button stays disabled for the whole countdown.
						resg3.setClickable(false);
						getcode.sendEmptyMessageDelayed(0, 1000);
					} else {
						second = 120;
						resg3.setText("获取验证码");
						resg3.setClickable(true);
						// Clearing code here makes any code typed after expiry fail the comparison
						// in resgin.
						code = "";
						Toast.makeText(UserLoginorResgin2.this, "验证码已过期请重新获取", Toast.LENGTH_LONG)
								.show();
					}
				}
			};

	/**
	 * Request code that onActivityResult pairs with result 457 to rerun wxstudentlogin with the
	 * stored WeChat profile fields.
	 */
	public static final int bingshouji = 6677;
	/**
	 * Request code for every ResginTeacher launch made for a result; onActivityResult logs in as
	 * teacher when the result is ResginTeacher.yesteacher.
	 */
	public static final int gotoresteacher = 6687;
	/**
	 * These strings match the ACache keys written by the login callbacks.
	 */
	public static final String teacher_id = "teacher_id";
	public static final String teacher_token = "teacher_token";
	public static final String token = "token";
	public static final String users_id = "users_id";
	/**
	 * Result code set before finishing when the screen was opened with type "my" or "goods".
	 */
	public static final int yeslogin = 1031;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// Views must be injected before init_data, which dereferences every bound field.
		x.view().inject(UserLoginorResgin2.this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarCompat.compat(UserLoginorResgin2.this, getResources().getColor(R.color.index_item));
		}
		// mShareAPI must be set before init_data installs the WeChat listeners and before
		// onActivityResult forwards results to it.
		mShareAPI = UMShareAPI.get(this);
		appData = (AppData) getApplication();
		aCache = ACache.get(this);
		init_data();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown ticks so the getcode handler does not update views of a
		// destroyed activity.
		getcode.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Wires listeners for one of four branches picked by the "type" extra; an unmatched type gets
	 * only the default back action. Registration-panel listeners are installed lazily, each time
	 * the registration link is clicked.
	 */
	private void init_data() {
		gettype = getIntent();
		// Default back action; replaced while the registration panel is shown and replaced again
		// when returning from it.
		title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserLoginorResgin2.this, InitActivity.class));
			}
		});
		if (gettype.getStringExtra("type").equals("student")) {
			title.getTitleTv().setText("登录");
			// The result comes back through onActivityResult, which logs in as teacher with the
			// returned acc and psd extras.
			lorr5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserLoginorResgin2.this, ResginTeacher.class);
					intent.putExtra("type","3");
					startActivityForResult(intent,gotoresteacher);
				}
			});
			// Switches to the registration panel and only then assigns the resg3, resg6 and back
			// listeners; each click installs fresh listener objects that replace the previous
			// ones.
			lorr4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginall.setVisibility(View.GONE);
					resgall.setVisibility(View.VISIBLE);
					title.getTitleTv().setText("注册");

					resg3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checks run in order and the first failure shows its toast; for
							// example "1380000" is non-empty but 7 characters long, so the format
							// toast appears and no SMS is requested.
							if (resg1.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg1.getText().toString().trim().length() != 11) {
								Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
										.show();
							} else {
								getcode(
										resg1.getText().toString().trim()
								);
							}

						}
					});
					resg6.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The chain stops at the first failing field, so the mismatch check
							// only runs when all five entries are non-empty.
							if (resg1.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg1.getText().toString().trim().length() != 11) {
								Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
										.show();
							} else if (resg2.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "验证码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg4.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg5.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "确认密码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (!resg4.getText()
									.toString()
									.trim()
									.equals(resg5.getText().toString().trim())) {
								Toast.makeText(UserLoginorResgin2.this, "密码确认密码不一致", Toast.LENGTH_LONG)
										.show();
							} else {
								// Passes the confirmation text, which equals resg4 at this point;
								// resgin compares the entered code and hashes this password
								// itself.
								resgin(
										resg1.getText().toString().trim(),
										resg5.getText().toString().trim()
								);
							}
						}
					});
					lorr7.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
							mShareAPI.doOauthVerify(UserLoginorResgin2.this, platform, umAuthListener);
						}
					});
					// Going back from registration first restores the login panel, then installs a
					// back action that resets the countdown state before returning to
					// InitActivity.
					title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loginall.setVisibility(View.VISIBLE);
							resgall.setVisibility(View.GONE);
							title.getTitleTv().setText("登录");
							title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									second = 120;
									resg3.setText("获取验证码");
									resg3.setClickable(true);
									code = "";
									startActivity(new Intent(UserLoginorResgin2.this, InitActivity.class));
								}
							});
						}
					});

				}
			});
			// Sends the MD5 of the trimmed password, matching the hash resgin stores at
			// registration, so studentlogin receives an already hashed value.
			lorr3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lorr1.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
					} else if (lorr2.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG).show();
					} else {
						studentlogin(
								lorr1.getText().toString().trim(),
								MD5.md5(lorr2.getText().toString().trim())
						);
					}
				}
			});
			// Starts WeChat OAuth; umAuthListener then requests the profile and the flow ends in
			// wxstudentlogin.
			lorr7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
					if (platform != null) mShareAPI.doOauthVerify(UserLoginorResgin2.this, platform, umAuthListener);
				}
			});
		} else if (gettype.getStringExtra("type").equals("teacher")) {
			// Teacher branch: no student registration panel and no WeChat login, since lorr6 and
			// lorr7 are hidden below.
			title.getTitleTv().setText("老师登录");
			lorr5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserLoginorResgin2.this, ResginTeacher.class);
					intent.putExtra("type","2");
					startActivityForResult(intent,gotoresteacher);
				}
			});
			// The same link that opens student registration elsewhere becomes an application to
			// become a teacher, opening ResginTeacher with type "1".
			lorr4.setText("申请成为老师");
			lorr4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserLoginorResgin2.this, ResginTeacher.class);
					intent.putExtra("type","1");
					startActivityForResult(intent,gotoresteacher);
				}
			});

			lorr3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lorr1.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
					} else if (lorr2.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG).show();
					} else {
						// teacherlogin also runs studentlogin1 with the same account and hash, so
						// the teacher gets a user session as well.
						teacherlogin(
								lorr1.getText().toString().trim(),
								MD5.md5(lorr2.getText().toString().trim())
						);
					}
				}
			});
			lorr6.setVisibility(View.GONE);
			lorr7.setVisibility(View.GONE);
		}else if(gettype.getStringExtra("type").equals("my")){
			title.getTitleTv().setText("登录");
			lorr5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserLoginorResgin2.this, ResginTeacher.class);
					intent.putExtra("type","3");
					startActivityForResult(intent,gotoresteacher);
				}
			});
			lorr4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginall.setVisibility(View.GONE);
					resgall.setVisibility(View.VISIBLE);
					title.getTitleTv().setText("注册");

					resg3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resg1.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg1.getText().toString().trim().length() != 11) {
								Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
										.show();
							} else {
								getcode(
										resg1.getText().toString().trim()
								);
							}

						}
					});
					resg6.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resg1.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg1.getText().toString().trim().length() != 11) {
								Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
										.show();
							} else if (resg2.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "验证码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg4.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg5.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "确认密码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (!resg4.getText()
									.toString()
									.trim()
									.equals(resg5.getText().toString().trim())) {
								Toast.makeText(UserLoginorResgin2.this, "密码确认密码不一致", Toast.LENGTH_LONG)
										.show();
							} else {
								resgin(
										resg1.getText().toString().trim(),
										resg5.getText().toString().trim()
								);
							}
						}
					});
					title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loginall.setVisibility(View.VISIBLE);
							resgall.setVisibility(View.GONE);
							title.getTitleTv().setText("登录");
							title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									second = 120;
									resg3.setText("获取验证码");
									resg3.setClickable(true);
									code = "";
									startActivity(new Intent(UserLoginorResgin2.this, InitActivity.class));
								}
							});
						}
					});

				}
			});
			lorr3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lorr1.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
					} else if (lorr2.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG).show();
					} else {
						studentlogin(
								lorr1.getText().toString().trim(),
								MD5.md5(lorr2.getText().toString().trim())
						);
					}
				}
			});
			lorr7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
					mShareAPI.doOauthVerify(UserLoginorResgin2.this, platform, umAuthListener);
				}
			});
		}else if(gettype.getStringExtra("type").equals("goods")){
			title.getTitleTv().setText("登录");
			lorr4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginall.setVisibility(View.GONE);
					resgall.setVisibility(View.VISIBLE);
					title.getTitleTv().setText("注册");

					resg3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resg1.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg1.getText().toString().trim().length() != 11) {
								Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
										.show();
							} else {
								getcode(
										resg1.getText().toString().trim()
								);
							}

						}
					});
					resg6.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resg1.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg1.getText().toString().trim().length() != 11) {
								Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
										.show();
							} else if (resg2.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "验证码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg4.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (resg5.getText().toString().trim().equals("")) {
								Toast.makeText(UserLoginorResgin2.this, "确认密码不能为空", Toast.LENGTH_LONG)
										.show();
							} else if (!resg4.getText()
									.toString()
									.trim()
									.equals(resg5.getText().toString().trim())) {
								Toast.makeText(UserLoginorResgin2.this, "密码确认密码不一致", Toast.LENGTH_LONG)
										.show();
							} else {
								resgin(
										resg1.getText().toString().trim(),
										resg5.getText().toString().trim()
								);
							}
						}
					});
					title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loginall.setVisibility(View.VISIBLE);
							resgall.setVisibility(View.GONE);
							title.getTitleTv().setText("登录");
							title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									second = 120;
									resg3.setText("获取验证码");
									resg3.setClickable(true);
									code = "";
									startActivity(new Intent(UserLoginorResgin2.this, InitActivity.class));
								}
							});
						}
					});

				}
			});

			lorr7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
					mShareAPI.doOauthVerify(UserLoginorResgin2.this, platform, umAuthListener);
				}
			});

			lorr3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lorr1.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
					} else if (lorr2.getText().toString().trim().equals("")) {
						Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG).show();
					} else {
						studentlogin(
								lorr1.getText().toString().trim(),
								MD5.md5(lorr2.getText().toString().trim())
						);
					}
				}
			});
		}
	}
	/**
	 * Rejects a mismatched code before any network call, then posts the account and the MD5 of the
	 * password to the registration endpoint. On state "ok" it logs in through studentlogin with
	 * the same hash and creates a chat account whose name and password are both the account; any
	 * other state is reported as an existing account.
	 */
	public void resgin(final String username, final String password) {
		if (!resg2.getText().toString().trim().equals(code)) {
			Toast.makeText(UserLoginorResgin2.this, "验证码错误", Toast.LENGTH_LONG).show();
			return;
		}

		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("注册中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();

		RequestParams params = new RequestParams(HttpUitls.loginsadd);
		params.addParameter("acc", username);
		// Hashing here keeps the stored password consistent with the login handlers, which send
		// MD5 of the typed text.
		params.addParameter("password", MD5.md5(password));
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println(s);
								// onFinished dismisses the dialog again, so it is closed on every
								// outcome, including a reply that fails to parse.
								dialog2.dismiss();
								try {
									JSONObject jsondata = new JSONObject(s);
									JSONObject pd = new JSONObject(jsondata.getString("pd"));
									if (pd.getString("state").equals("ok")) {
										Toast.makeText(UserLoginorResgin2.this, "注册成功", Toast.LENGTH_LONG).show();

										studentlogin(username,MD5.md5(password));
										// Chat account creation runs on its own thread so the UI
										// thread does not wait on it; its exception is swallowed,
										// so a chat failure does not stop the app login started
										// just above.
										new Thread(new Runnable() {
											public void run() {
												try {
													EMClient.getInstance().createAccount(username, username);
												} catch (HyphenateException e1) {//服务器端返回错误
												}
											}
										}).start();

									}else{
										Toast.makeText(UserLoginorResgin2.this, "账号已存在", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onError(Throwable throwable, boolean b) {
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}

							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}

	/**
	 * Binds a phone account to a login created by WeChat: sends logins_id and token from the
	 * wxstudentlogin reply with the new account and hashed password. Its users_id argument is that
	 * reply's logins_id and is sent under the logins_id key; on "ok" resgin3 finishes the sign-in.
	 */
	public void resgin1(final String username, final String password,final String users_id,final String token) {
		if (!resg2.getText().toString().trim().equals(code)) {
			Toast.makeText(UserLoginorResgin2.this, "验证码错误", Toast.LENGTH_LONG).show();
			return;
		}

		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("注册中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();

		RequestParams params = new RequestParams(HttpUitls.usersaddacc);
		params.addParameter("logins_id", users_id);
		params.addParameter("token", token);
		params.addParameter("acc",username);
		params.addParameter("password", MD5.md5(password));
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println(s);
								dialog2.dismiss();
								try {
									JSONObject jsondata = new JSONObject(s);
									JSONObject pd = new JSONObject(jsondata.getString("pd"));
									if (pd.getString("state").equals("ok")) {
										resgin3(token,users_id);
									}else{
										Toast.makeText(UserLoginorResgin2.this, "账号已存在", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onError(Throwable throwable, boolean b) {
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}

							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}

	/**
	 * Finishes a WeChat-based sign-in without a loading dialog: fetches the login record, creates
	 * and logs into a chat account named after the reply's acc, sets the result for "my" and
	 * "goods", then calls init_user.
	 */
	public void resgin3(String token,String users_id) {
		RequestParams params = new RequestParams(HttpUitls.usersusersinitEdit);
		params.addParameter("token", token);
		params.addParameter("users_id", users_id);
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println(s);
								try {
									final  JSONObject jsondata = new JSONObject(s);
									final JSONObject pd = new JSONObject(jsondata.getString("pd"));

									new Thread(new Runnable() {
										public void run() {
											try {
												// The chat password is the account name too,
												// matching the login call below.
												EMClient.getInstance().createAccount(pd.optString("acc"), pd.optString("acc"));
											} catch (HyphenateException e1) {//服务器端返回错误
											}
										}
									}).start();

									if(gettype.getStringExtra("type").equals("my")){
										setResult(yeslogin);
									}
									if(gettype.getStringExtra("type").equals("goods")){
										setResult(yeslogin);
									}
									// The chat login happens only in the logout success callback;
									// if logout reports an error, no chat login is attempted.
									EMClient.getInstance().logout(true,new EMCallBack() {
										@Override
										public void onSuccess() {
											login(pd.optString("acc"),pd.optString("acc"));
										}

										@Override
										public void onProgress(int progress, String status) {

										}

										@Override
										public void onError(int code, String message) {

										}
									});
									// init_user starts straight away and does not wait for the
									// chat logout or login to finish.
									init_user();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(Throwable throwable, boolean b) {
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
							}

							@Override
							public void onCancelled(
									CancelledException e) {
							}

							@Override
							public void onFinished() {
							}
						}
				);
	}

	/**
	 * Validates network and non-empty arguments, closes the local DB, records the current user,
	 * then logs the chat client in. The pwd argument is only checked for emptiness; the user name
	 * is sent as the password, matching accounts created with createAccount(name, name).
	 */
	public void login(final String username, final String pwd){
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}

		String currentUsername = username;
		String currentPassword = pwd;
		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// close the DemoDB before login so it is not left open for another user
		DemoDBManager.getInstance().closeDB();

		// reset current user name before login
		DemoHelper.getInstance().setCurrentUserName(currentUsername);

		System.currentTimeMillis();
		// call login method
		EMClient.getInstance().login(currentUsername, currentUsername, new EMCallBack() {

			@Override
			public void onSuccess() {
				// ** manually load all local groups and conversations
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();

				// update current user's push nickname
				boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
						AppData.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				// get user's info
				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {

				// The toast is posted with runOnUiThread rather than shown from the callback
				// directly.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(UserLoginorResgin2.this.getApplicationContext(), getString(R.string.Login_failed)+message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Posts the phone number as p to the SMS endpoint. The callback's own s parameter is the reply
	 * body and hides the phone argument inside it.
	 */
	public void getcode(final String s) {
		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("短信发送中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();

		RequestParams params = new RequestParams(HttpUitls.sms);
		params.addParameter("p", s);
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								dialog2.dismiss();
								System.out.println(s + "ssssssss");
								try {
									JSONObject jsondata = new JSONObject(s);
									JSONObject pd = new JSONObject(jsondata.getString("pd"));

									// A non-empty pd.code counts as success and becomes the value
									// resgin and resgin1 compare against; an empty one shows the
									// failure toast and starts no countdown.
									if (!pd.getString("code").equals("")) {
										code = pd.getString("code");
										Toast.makeText(UserLoginorResgin2.this, "短信发送成功", Toast.LENGTH_LONG).show();
										resg3.setClickable(false);
										// The first tick arrives one second later, so the label
										// switches to (119)s after a delay.
										getcode.sendEmptyMessageDelayed(0, 1000);
									} else {
										Toast.makeText(UserLoginorResgin2.this, "短信发送失败请检查网络", Toast.LENGTH_LONG)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(Throwable throwable, boolean b) {
								Toast.makeText(UserLoginorResgin2.this, "短信发送失败请检查网络", Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}

							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == bingshouji){
			if(resultCode == 457){
				// Gender "0" maps to the woman label; any other non-null value maps to the man
				// label, the same rule the handler applies.
				if (gender.equals("0")) {
					wxstudentlogin(uid, iconurl, name, "common-sex-woman");
				} else {
					wxstudentlogin(uid, iconurl, name, "common-sex-man");
				}
			}
		}

		if(requestCode == gotoresteacher){
			if(resultCode == ResginTeacher.yesteacher){
				// data must be non-null here; teacherlogin sends the psd extra as given, with no
				// hashing step in this path.
				teacherlogin(data.getStringExtra("acc"),data.getStringExtra("psd"));
			}
		}
		mShareAPI.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * WeChat profile values filled by umAuthListener2 and read later by the handler and by
	 * onActivityResult.
	 */
	String gender = "";
	String uid = "";
	String iconurl = "";
	String name = "";
	String users_idc = "";
	String tokenc = "";
	private UMShareAPI mShareAPI = null;

	/**
	 * First WeChat step: on successful authorization it requests the user's profile through
	 * umAuthListener2; errors and cancellations end the flow silently.
	 */
	private UMAuthListener umAuthListener =
			new UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA share_media) {}

				@Override
				public void onComplete(
						SHARE_MEDIA platform, int action, Map<String, String> data) {
					Log.d("user info", "user info1");
					mShareAPI.getPlatformInfo(UserLoginorResgin2.this, platform, umAuthListener2);
				}

				@Override
				public void onError(SHARE_MEDIA platform, int action, Throwable t) {}

				@Override
				public void onCancel(SHARE_MEDIA platform, int action) {}
			};

	private UMAuthListener umAuthListener2 =
			new UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA share_media) {}

				// Copies the profile fields into the shared fields before messaging the handler,
				// which reads them rather than the map. The message's what value is not examined.
				@Override
				public void onComplete(
						SHARE_MEDIA platform, int action, Map<String, String> data) {
					gender = data.get("gender");
					uid = data.get("uid");
					iconurl = data.get("iconurl");
					name = data.get("name");
					Log.d("user info", "user info2:" + gender + uid + iconurl + name);
					// The handler was created on the thread that built the activity, so
					// wxstudentlogin and its dialog run on that looper instead of inside the SDK
					// callback.
					handler.sendEmptyMessage(3000);
					appData.setWeixinlogin("weixin");
				}

				@Override
				public void onError(SHARE_MEDIA platform, int action, Throwable t) {}

				@Override
				public void onCancel(SHARE_MEDIA platform, int action) {}
			};

	private Handler handler =
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (gender.equals("0")) {
						wxstudentlogin(uid, iconurl, name, "common-sex-woman");
					} else {
						wxstudentlogin(uid, iconurl, name, "common-sex-man");
					}
				}
			};
	int tyue = 0;
	/**
	 * Posts the account and the already hashed password to the login endpoint. On "ok" it stores
	 * UserSave and a TeacherSave sharing the same token in AppData and ACache, sets the result for
	 * "my" and "goods", relogs the chat client and calls init_user; a missing key lands in the
	 * JSONException toast.
	 */
	public void studentlogin(final String user_acc, final String password) {
		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("登录中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();
		RequestParams params = new RequestParams(HttpUitls.loginslogin);
		params.addParameter("acc", user_acc);
		params.addParameter("password", password);
		params.addHeader("content-type", "application/x-www-form-urlencoded");

		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println("ssssssssssss");
								try {
									JSONObject jsondata = new JSONObject(s);
									JSONObject pd = new JSONObject(jsondata.getString("pd"));
									// Dismissed only after both JSON levels parse; if parsing
									// fails, onFinished still closes the dialog.
									dialog2.dismiss();
									if (pd.getString("state").equals("ok")) {
										Toast.makeText(UserLoginorResgin2.this, "登录成功", Toast.LENGTH_LONG).show();
										UserSave userSave = new UserSave();
										userSave.setToken(pd.getString("token"));
										userSave.setUsers_id(pd.getString("users_id"));
										userSave.setTeacher_id(pd.getString("teacher_id"));
										userSave.setLogins_id(pd.getString("logins_id"));
										aCache.put("users_id",pd.getString("users_id"), 31536000);
										aCache.put("token",pd.getString("token"), 31536000);
										aCache.put("teacher_id",pd.getString("teacher_id"), 31536000);
										aCache.put("logins_id",pd.getString("logins_id"), 31536000);
										appData.setUserSave(userSave);
										// Filling TeacherSave from the same reply gives teacher
										// screens an id and token after a student-style login.
										TeacherSave teacherSave = new TeacherSave();
										teacherSave.setToken(pd.getString("token"));
										teacherSave.setTeacher_id(pd.getString("teacher_id"));
										aCache.put("teacher_id",pd.getString("teacher_id"), 31536000);
										aCache.put("teacher_token",pd.getString("token"), 31536000);
										appData.setTeacherSave(teacherSave);

										if(gettype.getStringExtra("type").equals("my")){
											setResult(yeslogin);
										}
										if(gettype.getStringExtra("type").equals("goods")){
											setResult(yeslogin);
										}

										EMClient.getInstance().logout(true,new EMCallBack() {
											@Override
											public void onSuccess() {
												// The chat account name and password are both the
												// account, matching resgin's createAccount call.
												login(user_acc,user_acc);
											}

											@Override
											public void onProgress(int progress, String status) {

											}

											@Override
											public void onError(int code, String message) {

											}
										});

										init_user();


									}else{
										Toast.makeText(UserLoginorResgin2.this, "账号或密码错误", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(UserLoginorResgin2.this, "登录失败", Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onError(Throwable throwable, boolean b) {

								System.out.println(
										"ssssssssssss1");
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}
							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}

	/**
	 * Student-side login run after teacherlogin: stores u_token and users_id only, with no success
	 * toast and no init_user call, because the teacher path navigates through init_teacher.
	 */
	public void studentlogin1(final String user_acc, final String password) {

		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("登录中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();

		RequestParams params = new RequestParams(HttpUitls.userslogin);
		params.addParameter("users_acc", user_acc);
		params.addParameter("password", password);
		params.addHeader("content-type", "application/x-www-form-urlencoded");

		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println("ssssssssssss");
								try {
									JSONObject jsondata = new JSONObject(s);
									JSONObject pd = new JSONObject(jsondata.getString("pd"));
									dialog2.dismiss();
									if (pd.getString("state").equals("ok")) {
										UserSave userSave = new UserSave();
										userSave.setToken(pd.getString("u_token"));
										userSave.setUsers_id(pd.getString("users_id"));
										aCache.put("users_id",pd.getString("users_id"), 31536000);
										aCache.put("token",pd.getString("u_token"), 31536000);
										appData.setUserSave(userSave);
										if(gettype.getStringExtra("type").equals("my")){
											setResult(yeslogin);
										}
										if(gettype.getStringExtra("type").equals("goods")){
											setResult(yeslogin);
										}
										// Here the chat login starts as soon as logout returns,
										// not from a logout callback; login uses user_acc as both
										// name and password and only checks that password is
										// non-empty.
										EMClient.getInstance().logout(true);
										login(user_acc,password);

									}else{
										Toast.makeText(UserLoginorResgin2.this, "账号或密码错误", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(UserLoginorResgin2.this, "登录失败", Toast.LENGTH_LONG).show();
								}

							}

							@Override
							public void onError(Throwable throwable, boolean b) {
								System.out.println(
										"ssssssssssss1");
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}
							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}

	/**
	 * Posts teacher_acc and password to the teacher login endpoint. On "ok" it stores TeacherSave
	 * from t_token, then starts studentlogin1 and init_teacher, which run independently.
	 */
	public void teacherlogin(final String user_acc, final String password) {


		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("登录中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();

		RequestParams params = new RequestParams(HttpUitls.teacherlogin);
		params.addParameter("teacher_acc", user_acc);
		params.addParameter("password", password);
		params.addHeader("content-type", "application/x-www-form-urlencoded");

		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println("ssssssssssss");
								try {
									JSONObject jsondata = new JSONObject(s);
									JSONObject pd = new JSONObject(jsondata.getString("pd"));
									dialog2.dismiss();
									if (pd.getString("state").equals("ok")) {
										Toast.makeText(UserLoginorResgin2.this, "登录成功", Toast.LENGTH_LONG).show();
										TeacherSave teacherSave = new TeacherSave();
										teacherSave.setToken(pd.getString("t_token"));
										teacherSave.setTeacher_id(pd.getString("teacher_id"));
										aCache.put("teacher_id",pd.getString("teacher_id"), 31536000);
										aCache.put("teacher_token",pd.getString("t_token"), 31536000);
										// Must precede init_teacher, which reads the teacher id
										// and token from this TeacherSave.
										appData.setTeacherSave(teacherSave);
										studentlogin1(user_acc,password);
										init_teacher();
									}else{
										Toast.makeText(UserLoginorResgin2.this, "账号或密码错误", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(UserLoginorResgin2.this, "登录失败", Toast.LENGTH_LONG).show();
								}


							}

							@Override
							public void onError(Throwable throwable, boolean b) {

								System.out.println(
										"ssssssssssss1");
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}

							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}

	/**
	 * Same request as teacherlogin, but after storing TeacherSave it calls init_user, which reads
	 * UserSave, so a user session must already exist.
	 */
	public void teacherlogin1(final String user_acc, final String password) {


		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("登录中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();

		RequestParams params = new RequestParams(HttpUitls.teacherlogin);
		params.addParameter("teacher_acc", user_acc);
		params.addParameter("password", password);
		params.addHeader("content-type", "application/x-www-form-urlencoded");

		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println("ssssssssssss");
								try {
									JSONObject jsondata = new JSONObject(s);
									JSONObject pd = new JSONObject(jsondata.getString("pd"));
									dialog2.dismiss();
									if (pd.getString("state").equals("ok")) {
										TeacherSave teacherSave = new TeacherSave();
										teacherSave.setToken(pd.getString("t_token"));
										teacherSave.setTeacher_id(pd.getString("teacher_id"));
										aCache.put("teacher_id",pd.getString("teacher_id"), 31536000);
										aCache.put("teacher_token",pd.getString("t_token"), 31536000);
										appData.setTeacherSave(teacherSave);
										init_user();
									}else{
										Toast.makeText(UserLoginorResgin2.this, "账号或密码错误", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(UserLoginorResgin2.this, "登录失败", Toast.LENGTH_LONG).show();
								}

							}

							@Override
							public void onError(Throwable throwable, boolean b) {

								System.out.println(
										"ssssssssssss1");
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}

							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}

	/**
	 * Registers or finds the WeChat user, stores the reply's ids and token like studentlogin
	 * without checking a state field, then branches on "is acc". For "no" it shows the
	 * registration panel as a phone-binding form whose submit calls resgin1; for "yes" it calls
	 * resgin3. Any other value stops after storing.
	 */
	public void wxstudentlogin(
			final String openid, final String avatarUrl, final String nickName, final String user_sex) {


		final LoadingDialog.Builder builder2 = new LoadingDialog.Builder(UserLoginorResgin2.this)
				.setMessage("登录中....")
				.setCancelable(false);
		final LoadingDialog dialog2 = builder2.create();
		dialog2.show();

		RequestParams params = new RequestParams(HttpUitls.wxadd);
		params.addParameter("openid", openid);
		params.addParameter("headportrait", avatarUrl);
		params.addParameter("name", nickName);
		params.addParameter("sex", user_sex);
		params.addHeader("content-type", "application/x-www-form-urlencoded");

		x.http()
				.post(
						params,
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String s) {
								System.out.println("ssssssssssss");
								try {
									JSONObject jsondata = new JSONObject(s);
									final JSONObject pd = new JSONObject(jsondata.getString("pd"));
									dialog2.dismiss();
									{
										UserSave userSave = new UserSave();
										userSave.setToken(pd.getString("token"));
										userSave.setUsers_id(pd.getString("users_id"));
										userSave.setTeacher_id(pd.getString("teacher_id"));
										userSave.setLogins_id(pd.getString("logins_id"));
										aCache.put("users_id",pd.getString("users_id"), 31536000);
										aCache.put("token",pd.getString("token"), 31536000);
										aCache.put("teacher_id",pd.getString("teacher_id"), 31536000);
										aCache.put("logins_id",pd.getString("logins_id"), 31536000);
										appData.setUserSave(userSave);
										TeacherSave teacherSave = new TeacherSave();
										teacherSave.setToken(pd.getString("token"));
										teacherSave.setTeacher_id(pd.getString("teacher_id"));
										aCache.put("teacher_id",pd.getString("teacher_id"), 31536000);
										aCache.put("teacher_token",pd.getString("token"), 31536000);
										appData.setTeacherSave(teacherSave);
										// optString returns an empty string for a missing key, so
										// a reply without "is acc" matches neither branch.
										if(pd.optString("is acc").equals("no")){
											tyue = 1;
											loginall.setVisibility(View.GONE);
											resgall.setVisibility(View.VISIBLE);
											title.getTitleTv().setText("绑定手机");

											lorr5.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(UserLoginorResgin2.this, ResginTeacher.class);
													intent.putExtra("type","3");
													startActivityForResult(intent,gotoresteacher);
												}
											});
											resg3.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (resg1.getText().toString().trim().equals("")) {
														Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
																.show();
													} else if (resg1.getText().toString().trim().length() != 11) {
														Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
																.show();
													} else {
														getcode(
																resg1.getText().toString().trim()
														);
													}

												}
											});
											resg6.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (resg1.getText().toString().trim().equals("")) {
														Toast.makeText(UserLoginorResgin2.this, "手机号码不能为空", Toast.LENGTH_LONG)
																.show();
													} else if (resg1.getText().toString().trim().length() != 11) {
														Toast.makeText(UserLoginorResgin2.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
																.show();
													} else if (resg2.getText().toString().trim().equals("")) {
														Toast.makeText(UserLoginorResgin2.this, "验证码不能为空", Toast.LENGTH_LONG)
																.show();
													} else if (resg4.getText().toString().trim().equals("")) {
														Toast.makeText(UserLoginorResgin2.this, "密码不能为空", Toast.LENGTH_LONG)
																.show();
													} else if (resg5.getText().toString().trim().equals("")) {
														Toast.makeText(UserLoginorResgin2.this, "确认密码不能为空", Toast.LENGTH_LONG)
																.show();
													} else if (!resg4.getText()
															.toString()
															.trim()
															.equals(resg5.getText().toString().trim())) {
														Toast.makeText(UserLoginorResgin2.this, "密码确认密码不一致", Toast.LENGTH_LONG)
																.show();
													} else {
														// pd is captured from this reply, so the binding
														// request uses the logins_id and token just
														// returned.
														resgin1(
																resg1.getText().toString().trim(),
																resg5.getText().toString().trim(),
																pd.optString("logins_id"),
																pd.optString("token")
														);
													}
												}
											});
											lorr7.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
													mShareAPI.doOauthVerify(UserLoginorResgin2.this, platform, umAuthListener);
												}
											});
											// Backing out of phone binding calls delect to remove
											// the login just created, then installs the back
											// action that resets the countdown and returns to
											// InitActivity.
											title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													loginall.setVisibility(View.VISIBLE);
													resgall.setVisibility(View.GONE);
													title.getTitleTv().setText("登录");
													delect();
													title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															second = 120;
															resg3.setText("获取验证码");
															resg3.setClickable(true);
															code = "";
															startActivity(new Intent(UserLoginorResgin2.this, InitActivity.class));
														}
													});
												}
											});
										}else if(pd.optString("is acc").equals("yes")){
											// logins_id is passed where resgin3 expects users_id.
											resgin3(pd.optString("token"),pd.optString("logins_id"));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(Throwable throwable, boolean b) {

								System.out.println(
										"ssssssssssss1");
								Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
								dialog2.dismiss();
							}

							@Override
							public void onCancelled(
									CancelledException e) {
								dialog2.dismiss();
							}

							@Override
							public void onFinished() {
								dialog2.dismiss();
							}
						}
				);
	}

	/**
	 * Posts the current UserSave's token and logins_id to the delete endpoint; UserSave must be
	 * non-null when called. Any reply that parses clears both saves in AppData and empties the
	 * teacher_token, teacher_id, users_id and token cache keys, whatever pd contains.
	 */
	private void delect() {
		RequestParams params = new RequestParams(HttpUitls.loginsdelete);
		params.addParameter("token",appData.getUserSave().getToken());
		params.addParameter("logins_id",appData.getUserSave().getLogins_id());
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				System.out.println(s + "ssssssss");
				try {
					final JSONObject jsondata = new JSONObject(s);
					final JSONObject pd = new JSONObject(jsondata.getString("pd"));
					appData.setTeacherSave(null);
					appData.setUserSave(null);
					aCache.put("teacher_token","", 31536000);
					aCache.put("teacher_id","", 31536000);
					aCache.put("users_id","", 31536000);
					aCache.put("token","", 31536000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				System.out.println(
						"ssssssss");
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
	 * Fetches the teacher profile with the id and token from TeacherSave, builds a Teacher with
	 * optString, so absent keys become empty strings, stores it and opens TeacherIndex. A parse
	 * failure is printed and no screen opens.
	 */
	private void init_teacher() {

		RequestParams params = new RequestParams(HttpUitls.initEdit);
		params.addParameter("teacher_id", appData.getTeacherSave().getTeacher_id());
		params.addParameter("token", appData.getTeacherSave().getToken());
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				System.out.println(s + "ssssssss");
				try {
					final JSONObject jsondata = new JSONObject(s);
					final JSONObject pd = new JSONObject(jsondata.getString("pd"));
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
					Intent intent = new Intent(UserLoginorResgin2.this, TeacherIndex.class);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				System.out.println(
						"ssssssss");
				Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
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
	 * Fetches the user profile with users_id and logins_id from UserSave and stores it as a User.
	 * Navigation then depends on type: "my" and "goods" finish with the result set earlier,
	 * "student" uses the login type, and "teacher" stays on this screen.
	 */
	private void init_user() {

		RequestParams params = new RequestParams(HttpUitls.initEditusers);
		params.addParameter("users_id", appData.getUserSave().getUsers_id());
		params.addParameter("logins_id", appData.getUserSave().getLogins_id());
		params.addHeader("content-type", "application/x-www-form-urlencoded");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				System.out.println(s + "ssssssss");
				try {
					final JSONObject jsondata = new JSONObject(s);
					final JSONObject pd = new JSONObject(jsondata.getString("pd"));
					User user = new User();
					user.setUser_headportrait(pd.optString("headportrait"));
					user.setUser_name(pd.optString("name"));
					user.setUser_phone(pd.optString("phone"));
					user.setUser_sex(pd.optString("sex"));
					// The age field receives the server's birthdate string unchanged.
					user.setUser_age(pd.optString("birthdate"));
					user.setUser_address(pd.optString("user_address"));
					user.setTargetart(pd.optString("targetart"));
					user.setExpect(pd.optString("expect"));
					user.setUsers_acc(pd.optString("acc"));
					appData.setUser(user);

					if(gettype.getStringExtra("type").equals("my")){
						finish();
					}else if(gettype.getStringExtra("type").equals("goods")){
						finish();
					}else{
						System.out.println(appData.getLogintype()+"kkkkkkkkkk1");
						if(gettype.getStringExtra("type").equals("student")){
							System.out.println(appData.getLogintype()+"kkkkkkkkkk2");
							// For example, type "student" with login type "t" goes to getteacher,
							// which opens either the teacher application or TeacherIndex; any
							// login type other than "s" or "t" opens nothing.
							if (appData.getLogintype().equals("s")) {
								Intent intent = new Intent(UserLoginorResgin2.this, StudentIndex.class);
								startActivity(intent);
								System.out.println(appData.getLogintype()+"kkkkkkkkkk3");
							} else if (appData.getLogintype().equals("t")){
								System.out.println(appData.getLogintype()+"kkkkkkkkkk4");
								getteacher();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				System.out.println(
						"ssssssss");
				Toast.makeText(UserLoginorResgin2.this, "网络状态差请切换网络",Toast.LENGTH_LONG).show();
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
	 * Asks whether the teacher id from UserSave has applied; "not applied" opens ResginTeacher
	 * with type "1", as the teacher-application link does, and any other state opens TeacherIndex.
	 * Network errors are ignored.
	 */
	public void getteacher() {
		RequestParams params = new RequestParams(HttpUitls.teachergetApply);
		params.addParameter("teacher_id", appData.getUserSave().getTeacher_id());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				System.out.println(s + "jjjjjjjjh");
				try {
					final JSONObject jsonObject = new JSONObject(s);

					JSONObject pd = new JSONObject(jsonObject.getString("pd"));

					if (pd.getString("state").equals("not applied")) {
						Intent intent = new Intent(UserLoginorResgin2.this, ResginTeacher.class);
						intent.putExtra("type","1");
						startActivity(intent);
					} else {
						startActivity(new Intent(UserLoginorResgin2.this, TeacherIndex.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is intercepted; returning true stops the default back
		// handling, while auto-repeats from a held key fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Two presses within 2000 ms leave for InitActivity without finishing this activity. For
	 * example, presses at 0 ms and 1500 ms show the hint then navigate, while a second press at
	 * 2500 ms only shows the hint again.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次返回选择身份", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			startActivity(new Intent(UserLoginorResgin2.this, InitActivity.class));
		}
	}
}
