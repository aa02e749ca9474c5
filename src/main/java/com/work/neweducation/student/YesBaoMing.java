/*
 * Shows four strings passed as intent extras and ends through any of three exits: the back arrow,
 * the "完成" title button, or the hardware back key. Each exit sets result code 1234 before
 * finishing, so a caller started for result gets 1234 instead of RESULT_CANCELED. A separate row
 * opens MyHuodong without finishing this screen.
 */
package com.work.neweducation.student;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.work.neweducation.R;
import com.work.neweducation.myutils.StatusBarCompat;
import com.work.neweducation.myutils.TitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.yesbaoming)
public class YesBaoMing extends AppCompatActivity {
	@ViewInject(R.id.title)
	TitleView title;
	@ViewInject(R.id.yh1)
	TextView yh1;
	@ViewInject(R.id.yh2)
	TextView yh2;
	@ViewInject(R.id.yh3)
	TextView yh3;
	@ViewInject(R.id.yh4)
	TextView yh4;
	@ViewInject(R.id.myh1)
	TextView myh1;
	/**
	 * The empty defaults are overwritten in onCreate by getStringExtra, which returns null for a
	 * missing extra; setText(null) then shows empty text.
	 */
	private String name="";
	private String time="";
	private String mname="";
	private String maddress="";
	private Intent intent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		getSupportActionBar().hide();
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			StatusBarCompat.compat(this, getResources().getColor(R.color.index_item));
		}
		intent = getIntent();
		name =  intent.getStringExtra("name");
		time =  intent.getStringExtra("time");
		mname =  intent.getStringExtra("mname");
		maddress =  intent.getStringExtra("maddress");
		// Extras go to views out of name order: name to yh1, mname to yh2, time to yh3 and
		// maddress to yh4.
		yh1.setText(name);
		yh2.setText(mname);
		yh3.setText(time);
		yh4.setText(maddress);
		title.getLeftBackTextTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(1234);
				finish();
			}
		});

		myh1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YesBaoMing.this, MyHuodong.class));
			}
		});

		title.getRightTextTv().setText("完成");
		title.getRightTextTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(1234);
				finish();
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before finishing, so the back key reports 1234 like the two buttons do.
		// The event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1234);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
