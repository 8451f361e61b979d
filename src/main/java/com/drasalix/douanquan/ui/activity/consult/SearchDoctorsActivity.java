/*
 * Searches doctors by name and lists them page by page with pull-to-refresh and load-more. A
 * search action, refresh or load-more sends a DoctorPageRequest with this activity as callback;
 * onResponse parses the reply, packs the doctors into a Message and hands it to the handler, and
 * handleMessage then updates the adapter. The shared page counter ties these together: it is set
 * to 1 for a new search or refresh, raised before a load-more request and lowered again on
 * failure. Row buttons either follow a doctor through SearchFollowCallback or open
 * QuickQuestionActivity.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.doctor.CommunityFollowRequest;
import com.drasalix.douanquan.api.doctor.DoctorPageRequest;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;
import com.drasalix.douanquan.ui.list.FollowListAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorsActivity extends BaseActivity implements TextView.OnEditorActionListener,
        ResponseCallback, FollowListAdapter.FollowOperateListener, OnItemClickListener,
        XRecyclerView.LoadingListener {

    private static final String DATA_KEY = "data";

    private EditText searchEdit;
    private XRecyclerView recyclerView;

    /**
     * Package-visible so SearchFollowCallback can update a doctor's follow state by row index.
     */
    FollowListAdapter adapter;

    /**
     * Message codes for handleMessage: 1 carries a loaded page, 2 reports a failure, 3 redraws
     * every row; 4 has no case of its own and only ends the refresh or load-more indicator.
     * SearchFollowCallback sends 3 and 4.
     */
    private final int whatLoaded = 1;
    private final int whatFailed = 2;
    private final int whatNotify = 3;
    private final int whatSpare = 4;

    /**
     * 1-based number of the page last requested for the current search.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dectors);

        initViews();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, whatever its code, first ends the indicator of the running load: refresh
        // while on page 1, load-more after that.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        Bundle data = msg.getData();
        switch (msg.what) {
            case whatLoaded:
                ArrayList<Doctor> docs = data.getParcelableArrayList(DATA_KEY);
                // A first page replaces the list, so a new search shows no rows from the previous
                // one, even when it returns nothing; later pages append. For example, 10 shown
                // rows plus a second page of 10 inserts rows 10 to 19.
                if (page == 1) {
                    adapter.getDoctors().clear();
                    adapter.notifyDataSetChanged();
                }
                if (docs != null && docs.size() > 0) {
                    int start = adapter.getDoctors().size();
                    adapter.getDoctors().addAll(docs);
                    adapter.notifyItemRangeInserted(start, docs.size());
                }
                break;
            case whatFailed:
                // A failed later page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
                break;
            case whatNotify:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.search);

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);

        adapter = new FollowListAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search action is reported as handled even when the field is empty and no request is
        // sent.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String name = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                // Requests pages of 10 results for the typed name, from the first, with loading
                // more switched on again.
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                new DoctorPageRequest(page, "desc", 10, "", name, AppSession.getInstance()
                        .getAccountId(), "", this);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onFailure(Exception e) {
        handler.sendEmptyMessage(whatFailed);
    }

    @Override
    public void onResponse(String response) {
        // A reply that is empty or has a false success flag is reported as a failure, so a later
        // page number is stepped back.
        if (!TextUtils.isEmpty(response)) {
            JSONObject object = JSON.parseObject(response);
            if (object.getBoolean("success")) {
                JSONObject data = object.getJSONObject(DATA_KEY);
                int totalCount = data.getInteger("resultCount");
                List<Doctor> doctors = JSON.parseArray(data.getString("data"), Doctor.class);
                // Loading more is switched off once kept rows plus this batch reach resultCount.
                // For example, 20 shown + 5 received = 25 total. Page 1 keeps no rows. The list's
                // views are changed on the main thread.
                if (totalCount == (page == 1 ? 0 : adapter.getDoctors().size()) + doctors.size()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                    });
                }
                // The doctors reach the handler inside a Bundle as a Parcelable list under the
                // same key handleMessage reads.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) doctors);
                Message msg = new Message();
                msg.what = whatLoaded;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(whatFailed);
            }
        } else {
            handler.sendEmptyMessage(whatFailed);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 and re-enables loading more, since the last result may have
        // switched it off. Its request passes "title" where the other requests pass an empty
        // string.
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        String name = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            new DoctorPageRequest(page, "desc", 10, "title", name, AppSession.getInstance()
                    .getAccountId(), "", this);
        } else {
            // With no name no request is sent, so the indicator is ended here rather than by
            // handleMessage.
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so the reply is counted against it; with no name
        // the increment is undone and the indicator ended.
        page++;
        String name = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            new DoctorPageRequest(page, "desc", 10, "", name, AppSession.getInstance()
                    .getAccountId(), "", this);
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Opens the doctor's home page with the hospital id of the first entry in the doctor's
        // hospital-department list.
        Doctor doctor = adapter.getDoctors().get(position);
        DoctorHomeActivity.actionStart(this, doctor.getId(), doctor.getHospitalReDepartments()
                .get(0).getHospitalId());
    }

    @Override
    public boolean onItemLongClick(View itemView, int position) {
        return false;
    }

    @Override
    public void onOperateDoctor(int type, int position) {
        // Type 1 follows the doctor at that row; any other type opens a quick question addressed
        // to that doctor.
        if (type == 1) {
            followDoctor(position);
        } else {
            QuickQuestionActivity.actionStart(this, adapter.getDoctors().get(position));
        }
    }

    /**
     * 关注医生 type=2
     */
    private void followDoctor(final int position) {
        // The reply goes to SearchFollowCallback, which keeps the row position so the follow state
        // is written to the row at that position.
        new CommunityFollowRequest(2, adapter.getDoctors().get(position).getId(), AppSession
                .getInstance().getAccountId(), new SearchFollowCallback(this, position));
    }
}
