/*
 * Shown after a booking succeeds, with the reservation id passed in as a string. The user can add
 * a description; commit sends it with the reservation id through ScheduleDescriptionAddRequest and
 * closes the screen. The title bar's right "done" button uses
 * AppointmentSuccMyRegistrationListener, and MSG_MY_REGISTRATION in handleMessage opens the
 * registration list and finishes this screen.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.schedule2.ScheduleDescriptionAddRequest;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyRegistrationActivity;

import android.support.v4.content.ContextCompat;

public class AppointmentSuccActivity extends BaseActivity implements View.OnClickListener {
    private final static int MSG_MY_REGISTRATION = 0;

    private static final String EXTRA_RESERVATION = "reservation";

    public static void actionStart(Context context, String reservation) {
        Intent intent = new Intent(context, AppointmentSuccActivity.class);
        intent.putExtra(EXTRA_RESERVATION, reservation);
        context.startActivity(intent);
    }

    EditText descEditText;
    Button commitButton;
    /**
     * These are the bounds on description length. minDescLength gates the commit button in
     * initViews, and AppointmentRemarkWatcher receives later text changes.
     */
    final int minDescLength = 10;
    final int maxDescLength = 600;
    private String reservation;
    final int defaultFlag = 0X00000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_succ);
        reservation = getIntent().getStringExtra(EXTRA_RESERVATION);
        initViews();
        initTitle();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_MY_REGISTRATION:
                Intent intent = new Intent(this, MyRegistrationActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void initViews() {
        // The back button is hidden, so the screen is left through the right-hand "done" button or
        // by committing.
        setLeftVisibility(View.GONE);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.done);
        setRightOnClickListener(new AppointmentSuccMyRegistrationListener(this));
        descEditText = (EditText) findViewById(R.id.ed_desc);
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        descEditText.addTextChangedListener(new AppointmentRemarkWatcher(this));
        // Sets the starting state: fewer than minDescLength (10) characters disables commit and
        // shows it in the pale colour; 10 or more enables it with the grey colour.
        if (descEditText.getText().length() < minDescLength) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_E7E7E7));
        } else {
            commitButton.setEnabled(true);
            commitButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_grayone));
        }
    }

    private void initTitle() {
        // 加载标题
        setTitle(R.string.appointment_succ);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // The screen finishes right after the request is created, without waiting for
                // AppointmentSuccHandler to get the reply.
                new ScheduleDescriptionAddRequest(reservation, descEditText.getText().toString().trim(), new AppointmentSuccHandler(this));
                finish();
        }
    }
}
