/*
 * Lists every registration for the account from a single request, with pull-to-refresh but no
 * paging, and lets the user open one for details. onResponse sets a countdown on unpaid rows and
 * posts the list to the handler; handleMessage replaces the adapter's rows. Results from the
 * details screen mark matching rows or drop them, and a result with code 12 for request 0 marks
 * the adapter's pay DTO and opens the success screen.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.schedule.GetRegistrationByAccountRequest;
import com.drasalix.douanquan.entity.regist.RegistrationOrderDTO;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.home.AppointmentSuccActivity;
import com.drasalix.douanquan.ui.adapter.RegistrationAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyRegistrationActivity extends BaseActivity implements ResponseCallback, OnItemClickListener, XRecyclerView.LoadingListener {
    /**
     * Handler codes for a loaded list and for a failed load; both end the pull-refresh indicator.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_FAILED = 2;
    /**
     * Request code for the details screen, matched in onActivityResult.
     */
    private static final int REQUEST_DETAILS = 3;

    private RegistrationOrderDTO selectedRegistration;
    private int totalCount;
    /**
     * Number of rows in the adapter after the latest merge.
     */
    private int loadedCount;
    private boolean allLoaded;
    private RegistrationAdapter registerAdapter;
    private XRecyclerView recyclerView;
    private GetRegistrationByAccountRequest registrationRequest;
    /**
     * Never advanced in this class, so every non-empty load clears the list before adding.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_registration);
        initViews();
        loadRegistrations();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the running activity fetches the list again.
        loadRegistrations();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_LOAD_DATA:
                recyclerView.refreshComplete();
                ArrayList<RegistrationOrderDTO> orders = data.getParcelableArrayList("data");
                if (orders != null && orders.size() > 0) {
                    // Clearing first keeps a refreshed list from holding duplicate rows.
                    if (pageIndex == 1) {
                        registerAdapter.getRegisters().clear();
                        registerAdapter.notifyDataSetChanged();
                    }
                    registerAdapter.getRegisters().addAll(orders);
                    loadedCount = registerAdapter.getRegisters().size();
                    registerAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing list clears all rows shown so far.
                    registerAdapter.getRegisters().clear();
                    registerAdapter.notifyDataSetChanged();
                }
                // 加载完毕的操作
                if (totalCount == registerAdapter.getRegisters().size()) {
                    // 设置参数一一关闭
                    recyclerView.setLoadingMoreEnabled(false);
                    allLoaded = true;
                }
                break;
            case MSG_LOAD_FAILED:
                recyclerView.refreshComplete();
                break;
        }
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.rv_registers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this,
                1, getResources().getDimensionPixelOffset(R.dimen.margin_10), ContextCompat.getColor(getApplicationContext(), R.color.color_bg)));
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        registerAdapter = new RegistrationAdapter(this, this);
        recyclerView.setAdapter(registerAdapter);
    }

    private void loadRegistrations() {
        // The title is set here rather than in initViews, so it is set again on every load.
        setTitle(R.string.my_registration);
        registrationRequest = new GetRegistrationByAccountRequest(AppSession.getInstance().getAccountId(), this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the adapter's list directly; the details screen is started for a result
        // under REQUEST_DETAILS.
        RegistrationOrderDTO registration = registerAdapter.getRegisters().get(position);
        RegistrationDetailsActivity.actionStart(this, registration, REQUEST_DETAILS);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public void onFailure(Exception e) {
        // Failures post MSG_LOAD_FAILED so the refresh indicator is stopped from handleMessage.
        Message msg = new Message();
        msg.what = MSG_LOAD_FAILED;
        handler.sendMessage(msg);
        showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = JSON.parseObject(response);
            boolean success = json.getBoolean("success");
            if (success) {
                List<RegistrationOrderDTO> registrations = JSON.parseArray(json.getString("data"), RegistrationOrderDTO.class);
                if (registrations != null && registrations.size() > 0) {
                    for (RegistrationOrderDTO dto : registrations) {
                        // Only rows with status 0 get a countdown, and only while time is left.
                        // For example, a row created 25 minutes earlier gets 300,000 ms; one older
                        // than 30 minutes keeps the millis it was parsed with.
                        if (dto.getReservationStatus() == 0) {
                            if (1800000L - (dto.getCurrentTime() - dto.getCreatedAt()) > 0) {
                                dto.setMillis(1800000L - (dto.getCurrentTime() - dto.getCreatedAt()));
                            }
                        }
                    }
                }

                // The list is sent in a bundle under "data", which handleMessage reads back.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", (ArrayList<RegistrationOrderDTO>) registrations);
                Message message = new Message();
                message.what = MSG_LOAD_DATA;
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                Message msg = new Message();
                msg.what = MSG_LOAD_FAILED;
                handler.sendMessage(msg);
                showToastMsg(json.getString("msg"));
            }
        } else {
            Message msg = new Message();
            msg.what = MSG_LOAD_FAILED;
            handler.sendMessage(msg);
            showToastMsg(getString(R.string.server_excetion));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen returns the changed registration under "extras"; a null intent or a
        // missing extra changes nothing.
        if (requestCode == REQUEST_DETAILS) {
            if (data != null) {
                RegistrationOrderDTO registration = data.getParcelableExtra("extras");
                if (registration != null) {
                    switch (registration.getReservationStatus()) {
                        case 0:
                        case 1:
                            // Each row with the same id is marked status 4 and its timer is
                            // cancelled and cleared, so it stops ticking for that row.
                            for (RegistrationOrderDTO dto : registerAdapter.getRegisters()) {
                                if (dto.getId().equals(registration.getId())) {
                                    dto.setReservationStatus(4);
                                    if (dto.getmTimeCount() != null) {
                                        dto.getmTimeCount().cancel();
                                        dto.setmTimeCount(null);
                                    }
                                    registerAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        default:
                            // Removing through the iterator lets matching rows be dropped while
                            // the list is being walked, without a ConcurrentModificationException.
                            Iterator<RegistrationOrderDTO> iterator = registerAdapter.getRegisters().iterator();
                            while (iterator.hasNext()) {
                                RegistrationOrderDTO registrationOrderDTO = iterator.next();
                                if (registrationOrderDTO.getId().equals(registration.getId())) {
                                    iterator.remove();
                                }
                            }
                            registerAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        } else if (requestCode == 0) {
            // On result code 12 for request 0 the adapter's pay DTO is set to status 1, the
            // success screen opens for its id, and this screen closes. Nothing happens when there
            // is no pay DTO.
            switch (resultCode) {
                case 12:
                    if (registerAdapter.getPayDto() != null) {
                        registerAdapter.getPayDto().setReservationStatus(1);
                        AppointmentSuccActivity.actionStart(this, registerAdapter.getPayDto().getId());
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-refresh fetches the whole list again with the same request as the first load.
        registrationRequest = new GetRegistrationByAccountRequest(AppSession.getInstance().getAccountId(), this);
    }

    @Override
    public void onLoadMore() {

    }
}
