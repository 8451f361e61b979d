/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. onCreate and onRefresh
 * request page 1 and onLoadMore the next page, all through NotifyMessagePageRequest with this
 * activity as callback; onResponse parses each reply and hands the messages to handleMessage,
 * which fills the adapter. The page counter is shared by these calls: it is raised before a
 * load-more and lowered again when handleMessage gets a failure. The first message of page 1 is
 * also saved through SpUtil for the current user.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.app.net.request.user.NotifyMessagePageRequest;
import com.drasalix.douanquan.util.LogUtil;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.entity.message.SysMessage;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.list.SysMessageAdapter;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements
        ResponseCallback, XRecyclerView.LoadingListener {
    private static final String DATA_KEY = "data";

    private XRecyclerView recyclerView;

    private SysMessageAdapter adapter;

    /**
     * Message codes for handleMessage: 1 carries a loaded page in its Bundle, 2 reports a failure.
     */
    private final int whatLoaded = 1;
    private final int whatFailed = 2;

    /**
     * 1-based number of the page last requested.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        setTitle(R.string.problem_description);

        recyclerView = (XRecyclerView) findViewById(R.id.rv_favorites);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);

        adapter = new SysMessageAdapter();
        recyclerView.setAdapter(adapter);

        new NotifyMessagePageRequest(10, page, 4, this);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each message first ends the running indicator: refresh on page 1, load-more on later
        // pages.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        Bundle data = msg.getData();
        switch (msg.what) {
            case whatLoaded:
                ArrayList<SysMessage> sysMessages = data.getParcelableArrayList(DATA_KEY);
                // An empty or missing page changes nothing, so a refresh that returns no messages
                // keeps the rows already shown; a non-empty first page replaces them and later
                // pages append.
                if (sysMessages != null && sysMessages.size() > 0) {
                    if (page == 1) {
                        adapter.getSysMessages().clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.getSysMessages().addAll(sysMessages);
                    adapter.notifyDataSetChanged();
                }
                break;
            case whatFailed:
                if (page > 1) {
                    page--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Logged, then reported to the handler as a failure.
        LogUtil.i(e.getMessage());
        handler.sendEmptyMessage(whatFailed);
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject object = JSON.parseObject(response);
            if (object.getBoolean("success")) {
                JSONObject data = object.getJSONObject("data");
                List<SysMessage> sysMessages = JSON.parseArray(data.getString("data"),
                        SysMessage.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) sysMessages);
                Message msg = new Message();
                msg.what = whatLoaded;
                msg.setData(bundle);
                handler.sendMessage(msg);
                // Only a non-empty first page stores its first message's content and creation
                // time, under keys made from the user id; for example, user id 7 gives
                // "7sys_admin_content" and "7sys_admin_time".
                if (page == 1 && sysMessages != null && sysMessages.size() > 0) {
                    SysMessage sysMessage = sysMessages.get(0);
                    SpUtil.setValue(AppSession.getInstance().getContext(), AppSession.getInstance
                            ().getUserId() + "sys_admin_content", sysMessage.getContent());
                    SpUtil.setValue(AppSession.getInstance().getContext(), AppSession.getInstance
                            ().getUserId() + "sys_admin_time", sysMessage.getCreatedAt());
                }
            } else {
                handler.sendEmptyMessage(whatFailed);
            }
        } else {
            handler.sendEmptyMessage(whatFailed);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        new NotifyMessagePageRequest(10, page, 4, this);
    }

    @Override
    public void onLoadMore() {
        // Loading more is never switched off here, so each load-more sends a request for the next
        // page; a failed one is stepped back in handleMessage.
        page++;
        new NotifyMessagePageRequest(10, page, 4, this);
    }
}
