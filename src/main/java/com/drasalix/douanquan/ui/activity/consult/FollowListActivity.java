/*
 * Shows the doctors the user follows and reloads them with one DoctorFollowPageRequest every time
 * the screen resumes, so follows changed elsewhere show on return. The reply is parsed in
 * onResponse and posted to the handler; handleMessage then swaps the adapter's whole list on the
 * UI thread. A row's operation button with type 0 opens a quick question, and tapping a row opens
 * the doctor's home page.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.doctor.DoctorFollowPageRequest;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;
import com.drasalix.douanquan.ui.list.FollowListAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FollowListActivity extends BaseActivity implements ResponseCallback, FollowListAdapter.FollowOperateListener, OnItemClickListener {

    private static final String DATA_KEY = "data";

    /**
     * Handler codes; only whatLoaded has a case in handleMessage, so a failed load leaves the
     * current rows showing.
     */
    private final int whatLoaded = 1;
    private final int whatFailed = 2;

    private FollowListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        initViews();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case whatLoaded:
                ArrayList<Doctor> doctors;
                // Cleared before filling, so each reply replaces the whole list; a missing list
                // leaves it empty.
                adapter.getDoctors().clear();
                if ((doctors = bundle.getParcelableArrayList(DATA_KEY)) != null) {
                    adapter.getDoctors().addAll(doctors);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start too, since onResume follows onCreate, so initViews needs no request
        // of its own.
        new DoctorFollowPageRequest(1, AppSession.getInstance().getAccountId(), 1000, this);
    }


    private void initViews() {
        setTitle(R.string.follow_doctor_list);
        setRightImageViewVisibility(View.VISIBLE);
        // The right title-bar image becomes a visible button handled by
        // FollowListAddClickListener.
        setRightImageViewBackground(R.mipmap.add_d);
        setRightOnClickListener(new FollowListAddClickListener(this));

        RecyclerView doctorListView = (RecyclerView) findViewById(R.id.rv_follow_list);
        doctorListView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new FollowListAdapter(this, this);
        doctorListView.setAdapter(adapter);
    }

    @Override
    public void onFailure(Exception e) {
        handler.sendEmptyMessage(whatFailed);
    }

    @Override
    public void onResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject rootNode = JSON.parseObject(json);
            Boolean success = rootNode.getBoolean("success");
            if (success) {
                JSONObject dataNode = rootNode.getJSONObject("data");
                // The doctor list sits in a nested data field: data.data.
                List<Doctor> doctors = JSON.parseArray(dataNode.getString("data"), Doctor.class);
                Bundle bundle = new Bundle();
                // The raw cast relies on the parsed list being an ArrayList.
                bundle.putParcelableArrayList(DATA_KEY, (ArrayList) doctors);
                Message message = new Message();
                message.what = whatLoaded;
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(whatFailed);
            }
        } else {
            handler.sendEmptyMessage(whatFailed);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Doctor doctor = adapter.getDoctors().get(position);
        // Needs at least one hospital-department entry; its hospital id goes to the doctor's home
        // page.
        DoctorHomeActivity.actionStart(this, doctor.getId(), doctor.getHospitalReDepartments().get(0).getHospitalId());
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onOperateDoctor(int type, int position) {
        // Other operation types are ignored.
        if (type == 0)
            QuickQuestionActivity.actionStart(this, adapter.getDoctors().get(position));
    }
}
