package com.work.neweducation.setallui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.work.neweducation.R;

/**
 * Course information entered for SetClassAll: answers coursename and coursesynopsis.
 */
public class KeChengXin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kechengxin);
        setTitle("课程信息");
        final EditText name = (EditText) findViewById(R.id.kcx_name);
        final EditText intro = (EditText) findViewById(R.id.kcx_intro);
        findViewById(R.id.kcx_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = name.getText().toString().trim();
                if (n.equals("")) {
                    Toast.makeText(KeChengXin.this, "请输入课程名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("coursename", n);
                data.putExtra("coursesynopsis", intro.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
