/*
 * Shows its launch layout, then at once starts MainActivity and finishes itself, so the layout is
 * seen only during the switch and back never returns here.
 */
package com.zalberex.www.bgi.Launch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;

public class NewLaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_launch);
        Intent intent = new Intent(NewLaunchActivity.this,MainActivity.class);
        startActivity(intent);
        finish();


    }
}
