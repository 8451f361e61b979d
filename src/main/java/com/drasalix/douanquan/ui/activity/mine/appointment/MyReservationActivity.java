/*
 * Shows the account's reservations in a list that can be pulled to refresh, with no paging, under
 * a title bar with a right-hand button. The first load shows a loading dialog and uses
 * ReservationListCallback; pull-refresh uses ReservationListRefreshCallback, which leaves the
 * dialog alone. Both callbacks reach the activity through a WeakReference and stop early if it is
 * gone or finishing. Otherwise they post MSG_LOAD_DATA or MSG_LOAD_FAILED to the handler, where
 * the whole list is replaced.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.reservation2.ReservationGetRequest;
import com.drasalix.douanquan.entity.reservation.ReservationDTO;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.ReservationAdapter;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyReservationActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Handler codes; the load code carries the parsed reservations under "data".
     */
    private final int MSG_LOAD_DATA = 1;
    private final int MSG_LOAD_FAILED = 2;
    private ReservationAdapter reservationAdapter;
    private XRecyclerView recyclerView;
    /**
     * Shown by loadReservations and dismissed only by ReservationListCallback.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation);
        initViews();
        loadReservations();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_LOAD_DATA:
                // Both codes end the pull-refresh indicator before anything else.
                recyclerView.refreshComplete();
                ArrayList<ReservationDTO> orders = data.getParcelableArrayList("data");
                // Clearing before adding makes every load replace the list; a null or empty result
                // leaves it empty.
                reservationAdapter.getReservations().clear();
                if (orders != null && orders.size() > 0) {
                    reservationAdapter.getReservations().addAll(orders);
                }
                reservationAdapter.notifyDataSetChanged();
                break;
            case MSG_LOAD_FAILED:
                recyclerView.refreshComplete();
                break;
        }
    }

    private void initViews() {
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.add_appointment);
        setRightOnClickListener(new AddReservationClickListener(this));
        recyclerView = (XRecyclerView) findViewById(R.id.rv_reservations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this,
                1, getResources().getDimensionPixelOffset(R.dimen.margin_10), ContextCompat.getColor(getApplicationContext(), R.color.color_bg)));

        recyclerView.setLoadingListener(this);
        // Load-more is switched off, which is why onLoadMore is empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        reservationAdapter = new ReservationAdapter(this);
        recyclerView.setAdapter(reservationAdapter);
    }

    private void loadReservations() {
        setTitle(R.string.my_appointment);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.string.listview_loading);
        }
        loadingDialog.show();
        // Uses the same account id and argument 4 as onRefresh; only the callback differs.
        new ReservationGetRequest(AppSession.getInstance().getAccountId(), 4, new ReservationListCallback(this));
    }

    /**
     * Handles the first load; it dismisses the dialog on every path that does not return early.
     */
    private class ReservationListCallback implements ResponseCallback {
        private WeakReference<MyReservationActivity> mCallback;

        public ReservationListCallback(MyReservationActivity activity) {
            mCallback = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(Exception e) {
            // Returns before touching the activity if it has been collected or is finishing; in
            // that case the dialog is not dismissed here.
            if (mCallback.get() == null || mCallback.get().isFinishing()) {
                return;
            }
            mCallback.get().handler.sendEmptyMessage(MSG_LOAD_FAILED);
            mCallback.get().showToastMsg(e.toString());
            mCallback.get().loadingDialog.dismiss();
        }

        @Override
        public void onResponse(String response) {
            if (mCallback.get() == null || mCallback.get().isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = JSON.parseObject(response);
                boolean success = json.getBoolean("success");
                if (success) {
                    // The parsed list is passed through a bundle so the adapter is changed in
                    // handleMessage.
                    List<ReservationDTO> reservations = JSON.parseArray(json.getString("data"), ReservationDTO.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList<ReservationDTO>) reservations);
                    Message message = new Message();
                    message.what = MSG_LOAD_DATA;
                    message.setData(bundle);
                    mCallback.get().handler.sendMessage(message);
                } else {
                    mCallback.get().handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    mCallback.get().showToastMsg(json.getString("msg"));
                }
            } else {
                mCallback.get().handler.sendEmptyMessage(MSG_LOAD_FAILED);
                mCallback.get().showToastMsg(getString(R.string.server_excetion));
            }

            mCallback.get().loadingDialog.dismiss();
        }
    }

    /**
     * Same parsing and messages as ReservationListCallback, without the dialog, since pull-refresh
     * shows the list's own indicator.
     */
    private class ReservationListRefreshCallback implements ResponseCallback {
        private WeakReference<MyReservationActivity> mCallback;

        public ReservationListRefreshCallback(MyReservationActivity activity) {
            mCallback = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(Exception e) {
            // Skips all work once the activity is gone or finishing.
            if (mCallback.get() == null || mCallback.get().isFinishing()) {
                return;
            }
            mCallback.get().handler.sendEmptyMessage(MSG_LOAD_FAILED);
            mCallback.get().showToastMsg(e.toString());
        }

        @Override
        public void onResponse(String response) {
            if (mCallback.get() == null || mCallback.get().isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = JSON.parseObject(response);
                boolean success = json.getBoolean("success");
                if (success) {
                    List<ReservationDTO> reservations = JSON.parseArray(json.getString("data"), ReservationDTO.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList<ReservationDTO>) reservations);
                    Message message = new Message();
                    message.what = MSG_LOAD_DATA;
                    message.setData(bundle);
                    mCallback.get().handler.sendMessage(message);
                } else {
                    mCallback.get().handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    mCallback.get().showToastMsg(json.getString("msg"));
                }
            } else {
                mCallback.get().handler.sendEmptyMessage(MSG_LOAD_FAILED);
                mCallback.get().showToastMsg(getString(R.string.server_excetion));
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-refresh sends the same request with the refresh callback, so no loading dialog
        // appears.
        new ReservationGetRequest(AppSession.getInstance().getAccountId(), 4, new ReservationListRefreshCallback(this));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
