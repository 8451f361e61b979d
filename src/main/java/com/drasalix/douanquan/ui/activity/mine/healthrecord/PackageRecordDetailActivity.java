/*
 * Shows one package record, fetched by the id string given to actionStart under "extras". initData
 * sends ReservationGetRequest. onResponse parses the reply into the reservation field and posts
 * message 1, and handleMessage then fills the service type label and a one-row package list. The
 * report button uses the loaded reservation, so it does nothing until the reply has arrived.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.core.net.request.record.ReservationGetRequest;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.PackageRecordAdapter;
import com.drasalix.douanquan.ui.widget.InScrollViewListView;

import java.util.ArrayList;

public class PackageRecordDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private TextView serviceTypeView;
    private InScrollViewListView packageListView;
    /**
     * Null until a successful reply, and both handleMessage and onClick check it before use.
     */
    private Reservation reservation;

    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, PackageRecordDetailActivity.class);
        intent.putExtra("extras", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_record_detail);
        initViews();
        initData();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (null != reservation) {
                    showReservation(reservation);
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        serviceTypeView = (TextView) findViewById(R.id.tv_service_type);
        packageListView = (InScrollViewListView) findViewById(R.id.islv_package);
        findViewById(R.id.btn_view_report).setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.medical_record_info);
        String id = getIntent().getStringExtra("extras");
        // The reply comes back through onResponse. onFailure leaves the screen as it is.
        new ReservationGetRequest(id, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_report:
                if (null != reservation) {
                    // The report screen gets the reservation id from the reply, not the id this
                    // screen was started with.
                    ReportActivity.actionStart(this, reservation.getId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Exception error) {

    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            // A failed or empty reply leaves reservation null, so the screen keeps its layout
            // defaults.
            if (result.getBoolean("success")) {
                reservation = JSON.parseObject(result.getString("data"), Reservation.class);
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void showReservation(Reservation reservation) {
        // Service types 1 to 3 each pick a label. Any other code leaves the label's current text.
        switch (reservation.getServiceType()) {
            case 1:
                serviceTypeView.setText(getResources().getString(R.string.outpatient_sample));
                break;
            case 2:
                serviceTypeView.setText(getResources().getString(R.string.site_sample));
                break;
            case 3:
                serviceTypeView.setText(getResources().getString(R.string.express_sample));
                break;
            default:
                break;
        }
        if (null != reservation && null != reservation.getGoodsInfo()) {
            // Only the goods name is shown. It is wrapped in a one-item list so
            // PackageRecordAdapter can display it as a single row.
            ArrayList<String> prescriptions = new ArrayList<>();
            prescriptions.add(reservation.getGoodsInfo().getGoodsName());
            packageListView.setAdapter(new PackageRecordAdapter(prescriptions));
        }
    }
}
