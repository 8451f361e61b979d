/*
 * Shows a paged list of past coupons with pull-to-refresh and load-more. page is state shared by
 * all methods: onRefresh resets it to 1, onLoadMore advances it, and both send
 * UserCouponPageRequest for that page. onResponse parses the reply and posts message 1 with the
 * coupons, or 2 on failure. handleMessage stops the matching spinner, replaces or appends rows,
 * and steps page back after a failed load-more. Tapping a row opens its detail.
 */
package com.drasalix.douanquan.ui.activity.mine.coupon;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.coupon.UserCouponPageRequest;
import com.drasalix.douanquan.entity.mine.Coupon;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.CouponHistoryAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券历史记录
 */
public class CouponHistoryActivity extends BaseActivity implements ResponseCallback, OnItemClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private CouponHistoryAdapter adapter;

    /**
     * A page of 1 means a refresh and any higher page means a load-more; handleMessage tells the
     * two apart this way.
     */
    private final int refreshPage = 1;
    private final int loadMorePage = 2;
    private int page = refreshPage;
    private final String dataKey = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);

        initViews();
    }

    private void initViews() {
        setTitle(R.string.coupon_history);
        recyclerView = (XRecyclerView) findViewById(R.id.rv_coupon_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1, getResources().getDimensionPixelOffset(R.dimen.margin_10), ContextCompat.getColor(getApplicationContext(),R.color.color_bg)));
        recyclerView.setLoadingListener(this);

        adapter = new CouponHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        // The first load uses page 1, so it completes as a refresh.
        new UserCouponPageRequest(page, 4, 10, this);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The spinner to stop is chosen from page, so page must not change between sending a
        // request and handling its reply.
        if(page == refreshPage) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }


        switch (msg.what) {
            case 1: {
                ArrayList list = msg.getData().getParcelableArrayList(dataKey);
                // An empty or missing list leaves the current rows in place, even on a refresh.
                if (list != null && list.size() > 0) {
                    if(page == refreshPage) {
                        // A refresh discards the old rows before the new page is added.
                        adapter.getCoupons().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // New rows are appended after the existing ones; with 10 rows and 5 new, items
                    // 10 through 14 are notified as inserted.
                    int start = adapter.getCoupons().size();
                    adapter.getCoupons().addAll(list);
                    adapter.notifyItemRangeInserted(start, list.size());
                }
                break;
            }
            case 2: {
                // A failed load-more undoes its page++ so the next load-more asks for the same
                // page. For example, page 3 fails and becomes 2, and the retry asks for 3 again.
                if (page > refreshPage) {
                    page--;
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Code 2 ends the spinner and steps a load-more's page back in handleMessage.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onResponse(String response) {
        if(!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            if(jsonObject.getBoolean("success")) {
                // The list is nested one level down: the data object holds another data field with
                // the array.
                JSONObject data = jsonObject.getJSONObject(dataKey);
                String list = data.getString("data");

                List<Coupon> coupons = JSON.parseArray(list, Coupon.class);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(dataKey, (ArrayList<? extends Parcelable>) coupons);

                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(2);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onRefresh() {
        page = refreshPage;
        new UserCouponPageRequest(page, 4, 10, this);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so handleMessage sees a page above 1 and completes
        // the load-more spinner.
        page++;
        new UserCouponPageRequest(page, 4, 10, this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped row's coupon is passed to the detail screen.
        CouponDetailActivity.actionStart(this, adapter.getCoupons().get(position));
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
