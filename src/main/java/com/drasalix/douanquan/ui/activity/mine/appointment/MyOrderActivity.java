/*
 * Shows the account's orders in a list that grows by pages as the user loads more, and reloads it
 * on resume or on request. Network callbacks (onResponse, onFailure) parse the reply, work out
 * each order's remaining payment time and post a loadedMessage to the handler. handleMessage then
 * merges the page into the adapter on the handler's thread. The fields pageIndex, refreshing,
 * totalCount and allLoaded carry state between the request methods and handleMessage, and decide
 * whether a result replaces or extends the list.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.order.OrderPageRequest;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;
import com.drasalix.douanquan.ui.adapter.OrderAdapter;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements ResponseCallback,
        XRecyclerView.LoadingListener {

    /**
     * Message code posted by onResponse with the parsed orders under the "data" key of the message
     * bundle.
     */
    public final int loadedMessage = 1;

    /**
     * Both the cancel and delete codes show a toast, then reload page 1 with refreshing set so the
     * reply replaces the current rows.
     */
    public final int cancelSuccessMessage = 2;
    public final int deleteSuccessMessage = 3;
    /**
     * payMessage carries one Order under "data" and opens the payment screen for it; reloadMessage
     * fetches page 1 again.
     */
    public final int payMessage = 4;
    public final int reloadMessage = 5;

    /**
     * Page last asked for by onRefresh or onLoadMore; 1 means the next loaded result replaces the
     * list.
     */
    private int pageIndex = 1;
    /**
     * Starts at 10, then tracks how many orders are shown, so a page-1 reload covers every visible
     * row. For example, after two pages of 10 it becomes 20.
     */
    private int pageSize = 10;

    /**
     * Set before whole-list reloads so the next loaded result clears the list even when pageIndex
     * is above 1.
     */
    private boolean refreshing = false;
    /**
     * Server's resultCount from the last reply; load-more is switched off once the adapter holds
     * this many orders.
     */
    private int totalCount;

    /**
     * While true, onLoadMore sends no request and only ends the indicator; onRefresh resets it.
     */
    private boolean allLoaded;
    public XRecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    private LoadingDialog loadingDialog;

    private OrderPageRequest orderRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initViews();
        // The loading dialog shown here is dismissed by the first onResponse or onFailure.
        initTitleAndLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes to the front, sized by pageSize, and flags it
        // so existing rows are replaced; pageIndex is left unchanged.
        refreshing = true;
        new OrderPageRequest(AppSession.getInstance().getAccountId(), 1, pageSize, this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Every message, not only loads, ends the list's pending refresh or load-more indicator,
        // choosing which one by pageIndex.
        if (pageIndex == 1) {
            recyclerView.refreshComplete();
            recyclerView.setLoadingMoreEnabled(true); // 设置加载更多的状态为开启状态
        } else {
            recyclerView.loadMoreComplete();
        }
        Bundle data = msg.getData();
        switch (msg.what) {
            case loadedMessage:
                ArrayList<Order> orders = data.getParcelableArrayList("data");
                if (orders != null && orders.size() > 0) {
                    if (pageIndex == 1 || refreshing) { // 第一页数据或更新或删除成功重新刷新
                        refreshing = false;
                        orderAdapter.getOrders().clear();
                        orderAdapter.notifyDataSetChanged();
                        orderAdapter.clear();
                    }

                    orderAdapter.getOrders().addAll(orders);
                    // Record the shown count so later page-1 reloads ask for all of it; the
                    // fallback keeps the size from becoming 0.
                    pageSize = orderAdapter.getOrders().size();
                    if (pageSize == 0) {
                        pageSize = 10;
                    }
                    orderAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing page empties the whole list, even when it came from
                    // load-more.
                    orderAdapter.getOrders().clear();
                    orderAdapter.notifyDataSetChanged();
                }
                // 加载完毕的操作
                if (totalCount == orderAdapter.getOrders().size()) {
                    // 设置参数一一关闭
                    recyclerView.setLoadingMoreEnabled(false);
                    allLoaded = true;
                }
                break;
            case cancelSuccessMessage:
                showToastMsg(getString(R.string.cancel_order_succ));
                refreshing = true;
                orderRequest = new OrderPageRequest(AppSession.getInstance().getAccountId(), 1, pageSize, this);
                break;

            case deleteSuccessMessage:
                showToastMsg(getString(R.string.delete_order_succ));
                refreshing = true;
                orderRequest = new OrderPageRequest(AppSession.getInstance().getAccountId(), 1, pageSize, this);
                break;

            case payMessage:
                Order order = data.getParcelable("data");
                if (order != null && !TextUtils.isEmpty(order.getPayNo())) {
                    // The cost is divided by 100 for the payment screen (2550 becomes 25.5), and
                    // the countdown comes from the adapter's pay DTO, not from this order.
                    PayActivity.actionStart(this, order.getTotalCost() / 100d, orderAdapter.getPayDto().getMillis(), order.getPayNo(), 0);
                } else {
                    showToastMsg(getString(R.string.data_excetion));
                }
                break;
            case reloadMessage:
                // No refreshing flag is set here, so when pageIndex is above 1 the reloaded page-1
                // rows are appended rather than replacing the list.
                new OrderPageRequest(AppSession.getInstance().getAccountId(), 1, pageSize, this);
                break;
        }
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.rv_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this,
                1, getResources().getDimensionPixelOffset(R.dimen.margin_10), ContextCompat.getColor(getApplicationContext(), R.color.color_bg)));
        recyclerView.setLoadingListener(this);
        orderAdapter = new OrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
    }

    private void initTitleAndLoading() {
        setTitle(R.string.my_order);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.string.loading);
        }
        loadingDialog.show();
    }

    @Override
    public void onRefresh() {
        allLoaded = false;
        // Back to page 1 with a fixed size of 10, not pageSize, so a pull-refresh shrinks the list
        // to the first ten orders.
        pageIndex = 1;
        orderRequest = new OrderPageRequest(AppSession.getInstance().getAccountId(), pageIndex, 10, this);
    }

    @Override
    public void onLoadMore() { // 加载更多
        if (!allLoaded) {
            // Advance before requesting so handleMessage sees a page above 1 and appends;
            // onFailure steps it back.
            pageIndex++;
            orderRequest = new OrderPageRequest(AppSession.getInstance().getAccountId(), pageIndex, 10, this);
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Clear refreshing so the next page appends instead of replacing. A failed load-more gives
        // its page back. The list is changed on the main thread.
        loadingDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pageIndex == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // A flagged reload asked for page 1 without advancing pageIndex, so there is
                    // nothing to give back in that case.
                    if (!refreshing) {
                        pageIndex--;
                    }
                }
                refreshing = false;
            }
        });
        showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String response) {
        loadingDialog.dismiss();

        // An empty reply or a false "success" clears the refreshing flag and shows a toast, but
        // posts no message to the handler.
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = JSON.parseObject(response);
            boolean success = json.getBoolean("success");
            if (success) {
                JSONObject dataJson = JSON.parseObject(json.getString("data"));

                // 总记录数
                totalCount = dataJson.getInteger("resultCount");
                List<Order> orders = JSON.parseArray(dataJson.getString("data"), Order.class);
                if (orders != null && orders.size() > 0) {
                    for (Order order : orders) {
                        // Remaining pay time is 30 minutes (1,800,000 ms) minus the time since
                        // creation. For example, an order created 10 minutes before the server's
                        // current time keeps 1,200,000 ms; past 30 minutes the value goes
                        // negative.
                        order.setMillis(1800000L - (order.getCurrentTime() - order.getCreatedAt()));
                    }
                }
                // The list goes through the handler so adapter changes happen in handleMessage
                // rather than in the network callback.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", (ArrayList<Order>) orders);
                Message message = new Message();
                message.what = loadedMessage;
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                refreshing = false;
                showToastMsg(json.getString("msg"));
            }
        } else {
            refreshing = false;
            showToastMsg(getString(R.string.server_excetion));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Check which request we're responding to
            case 0:
                switch (resultCode) {
                }
                break;
        }
    }
}
