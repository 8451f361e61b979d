/*
 * Lists doctors the user can follow, ten per page, in a pull-to-refresh list. Requests answer
 * through onResponse or onFailure, which only parse and post handler messages; handleMessage then
 * changes the adapter on the UI thread. pageIndex is shared by all of these: onRefresh sets it to
 * 1, onLoadMore raises it, and a failed load lowers it again. handleMessage reads it to end the
 * right spinner and to decide whether rows are replaced or appended. Row buttons either unfollow a
 * doctor through AddFollowStatusCallback or open a quick question.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.doctor.CommunityFollowRequest;
import com.drasalix.douanquan.api.doctor.DoctorSchedulePageRequest;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;
import com.drasalix.douanquan.ui.list.AddFollowAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.SearchView;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddFollowActivity extends BaseActivity implements ResponseCallback, AddFollowAdapter.AddFollowOperateListener, OnItemClickListener, XRecyclerView.LoadingListener {

    private static final String DATA_KEY = "data";

    /**
     * Handler codes: 1 carries a page of doctors under DATA_KEY, 2 marks a failed load, and 3 only
     * redraws the list.
     */
    private final int whatLoaded = 1;
    private final int whatFailed = 2;
    private final int whatNotify = 3;
    private final int whatSpare = 4;

    private XRecyclerView doctorListView;

    AddFollowAdapter adapter;
    /**
     * Page most recently requested, counted from 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow);
        initViews();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Runs for every message code, so a failure also stops the spinner that started the
        // request.
        if (pageIndex == 1)
            doctorListView.refreshComplete();
        else
            doctorListView.loadMoreComplete();

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case whatLoaded:
                ArrayList<Doctor> doctors;
                // A missing or empty page leaves the list as is, so a refresh that returns no
                // doctors keeps the old rows.
                if ((doctors = bundle.getParcelableArrayList(DATA_KEY)) != null && doctors.size() > 0) {
                    if (pageIndex == 1) {
                        adapter.getDoctors().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // New rows go after the current ones; e.g. with 10 shown, a second page of 10
                    // inserts positions 10 to 19.
                    int start = adapter.getDoctors().size();
                    adapter.getDoctors().addAll(doctors);
                    adapter.notifyItemRangeInserted(start, doctors.size());
                }
                break;
            case whatFailed:
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (pageIndex > 1)
                    pageIndex--;
                break;
            case whatNotify:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.add_follow);

        SearchView searchView = (SearchView) findViewById(R.id.sv_search);
        doctorListView = (XRecyclerView) findViewById(R.id.rv_add_follow_list);
        doctorListView.setLayoutManager(new LinearLayoutManager(this));
        doctorListView.setLoadingListener(this);

        adapter = new AddFollowAdapter(this, this);
        doctorListView.setAdapter(adapter);

        searchView.setOnFocusChangeListener(new AddFollowFocusListener(this));
        searchView.setOnClickListener(new AddFollowClickListener(this));

        new DoctorSchedulePageRequest(pageIndex, 10, AppSession.getInstance().getAccountId(), this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Doctor doctor = adapter.getDoctors().get(position);
        // Needs at least one hospital-department entry; the first one gives the hospital id.
        DoctorHomeActivity.actionStart(this, doctor.getId(), doctor.getHospitalReDepartments().get(0).getHospitalId());
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    private void unfollowDoctor(int position) {
        // The row position is handed to the callback together with the request, tying the reply to
        // that row.
        new CommunityFollowRequest(2, adapter.getDoctors().get(position).getId(), AppSession.getInstance().getAccountId(), new AddFollowStatusCallback(this, position));
    }

    @Override
    public void onOperateDoctor(int type, int position) {
        // Operation 1 unfollows; any other value opens the quick-question screen for that doctor.
        if (type == 1) {
            unfollowDoctor(position);
        } else {
            QuickQuestionActivity.actionStart(this, adapter.getDoctors().get(position));
        }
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
    public void onRefresh() {
        pageIndex = 1;
        new DoctorSchedulePageRequest(pageIndex, 10, AppSession.getInstance().getAccountId(), this);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; handleMessage reads it when the reply arrives.
        pageIndex++;
        new DoctorSchedulePageRequest(pageIndex, 10, AppSession.getInstance().getAccountId(), this);
    }
}
