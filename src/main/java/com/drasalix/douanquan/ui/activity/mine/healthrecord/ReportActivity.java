/*
 * Shows the reports for one reservation in a vertical list and opens a report's URL in a web
 * screen when it is tapped. actionStart passes the reservation id. For a non-empty id, initViews
 * sets up the list and sends the report request with this activity as its callback. onResponse
 * parses the reply's data array into Report objects and posts them in a Bundle through the base
 * class handler, and handleMessage loads them into the adapter. Item taps read the adapter's
 * current list by position.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.core.net.request.record.ReservationReportGetRequest;
import com.drasalix.douanquan.entity.mine.Report;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.found.WebActivity;
import com.drasalix.douanquan.ui.adapter.ReportAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements ResponseCallback,OnItemClickListener{
    
    /**
     * Message code that links onResponse to handleMessage.
     */
    private static final int    MSG_REPORTS_LOADED  = 0x01;
    /**
     * The same key carries the reservation id into the intent and out of it.
     */
    private static final String EXTRA_KEY           = "extras";

    private ReportAdapter       adapter;

    /**
     * Uses plain startActivity, so no result comes back to the caller.
     */
    public static void actionStart(Context context,String reservationId){
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_KEY,reservationId);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initViews();
    }
    
    private void initViews(){
        setTitle(R.string.view_report);
        RecyclerView report = (RecyclerView)findViewById(R.id.rv_report);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        report.setLayoutManager(mLinearLayoutManager);
        // The divider is as thick as the 1dp line-height dimension in pixels and is coloured with
        // color_line.
        report.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL,getResources().getDimensionPixelOffset(R.dimen.line_height_1dp),
                ContextCompat.getColor(getApplicationContext(),R.color.color_line)));
        // Passing this registers the activity for item taps through its OnItemClickListener
        // methods.
        adapter = new ReportAdapter(this);
        report.setAdapter(adapter);
        String reservationId = getIntent().getStringExtra(EXTRA_KEY);
            // With no id, no request is made and the list stays empty.
            if (!TextUtils.isEmpty(reservationId)){
            new ReservationReportGetRequest(reservationId,this);
        }
    }

    @Override
    protected void handleMessage(Message message) {
        // Other message codes are ignored.
        switch (message.what){
            case MSG_REPORTS_LOADED:
                Bundle bundle = message.getData();
                // The key "data" must match the one onResponse stores the list under.
                ArrayList<Report> reportList = bundle.getParcelableArrayList("data");
                adapter.setData(reportList);
                break;
        }
    }
    
    /**
     * Request failures are ignored, and the list keeps what it already showed.
     */
    @Override
    public void onFailure(Exception e) {
        
    }

    @Override
    public void onResponse(String msg) {
        // An empty reply or a false success flag changes nothing.
        if (!TextUtils.isEmpty(msg)){
            JSONObject jsonObject = JSON.parseObject(msg);
            boolean success = jsonObject.getBoolean("success");
            if (success){
                List<Report> reportList = JSON.parseArray(jsonObject.getString("data"),Report.class);
                Bundle bundle = new Bundle();
                // A Bundle accepts only an ArrayList of parcelables, hence the cast of the parsed
                // list.
                bundle.putParcelableArrayList("data",(ArrayList<Report>)reportList);

                // The adapter is not touched here; the list travels in the message's data Bundle
                // and is applied in handleMessage.
                Message message = new Message();
                message.what = MSG_REPORTS_LOADED;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Taps are ignored while the adapter holds no reports; otherwise the tapped position
        // indexes the adapter's list.
        if (adapter.getReportList()!=null&&adapter.getReportList().size()>0){
            WebActivity.actionStart(this,adapter.getReportList().get(postion).getUrl());
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
