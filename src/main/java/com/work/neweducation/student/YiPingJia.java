/*
 * Activity whose onCreate only calls super and sets no layout, so it shows an empty window.
 */
package com.work.neweducation.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class YiPingJia extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
