/*
 * Activity whose onCreate only calls the superclass, with no layout, views or behavior of its own.
 */
package com.work.neweducation.piblicui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class Resgin extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
