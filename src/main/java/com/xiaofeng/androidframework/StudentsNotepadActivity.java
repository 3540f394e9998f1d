/*
 * Only wires two buttons: one closes the screen, and the other opens NotepadActivity with no
 * extras to write a new note.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

/**
 * Student notepad (学员记事本): back, and 添加 opening NotepadActivity for a new note.
 */
public class StudentsNotepadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_notepad);
        init(this);
    }

    /**
     * Nothing to bind here; both buttons are set up in initData.
     */
    @Override
    protected void initView(Context context) {
    }

    @Override
    protected void initData(Context context) {
        findViewById(R.id.fanhuianniu).setOnClickListener(v -> finish());
        findViewById(R.id.tianjia).setOnClickListener(v -> startActivity(new Intent(this, NotepadActivity.class)));
    }
}
