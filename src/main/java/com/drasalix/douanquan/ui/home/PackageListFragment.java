/*
 * Shows a paged list of goods for one Directory. initViews adds a full-width advert header when
 * the directory has an image, attaches a GoodsAdapter and requests page 1 with 10 items.
 * Pull-to-refresh resets the page to 1, and load-more increments it, before each new request. The
 * network callbacks post msgData or msgFailure to the handler, and handleMessage then stops the
 * spinner and either replaces or appends items. The page field is shared by all these steps, so it
 * must still hold the requested page when the reply is handled.
 */
package com.drasalix.douanquan.ui.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.network.request.hospital.GoodsPageRequest;
import com.drasalix.douanquan.entity.Directory;
import com.drasalix.douanquan.entity.home.GoodsApp;
import com.drasalix.douanquan.ui.activity.home.PackageInfoActivity;
import com.drasalix.douanquan.ui.goods.GoodsAdapter;
import com.drasalix.douanquan.ui.base.BaseFragment;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 超值礼包
 */

public class PackageListFragment extends BaseFragment implements ResponseCallback,
        OnItemClickListener, XRecyclerView.LoadingListener {

    /**
     * This one key is used for both the fragment arguments and the saved state.
     */
    private static final String ARG_CATEGORY = "arg_category";

    private final int modeRefresh = 1;
    /**
     * These are message codes that the network callbacks post and that handleMessage matches on.
     */
    private final int msgData = 2;
    private final int msgFailure = 3;

    private XRecyclerView recyclerView;
    private GoodsAdapter adapter;
    private Directory directory;
    /**
     * Page 1 means the first load or a refresh, and handleMessage uses it to decide between
     * replacing and appending.
     */
    private int page = 1;

    public static Fragment newInstance(Directory directory) {
        Fragment fragment = new PackageListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CATEGORY, directory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // directory is always read from the arguments. Android keeps fragment arguments across
        // recreation.
        directory = getArguments().getParcelable(ARG_CATEGORY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_CATEGORY, directory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_packages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(),
                LinearLayoutManager.VERTICAL));

        // The header is added only when the directory has an image URL. The cast below requires
        // the advert view's parent in common_advertising to be a LinearLayout.
        if (!TextUtils.isEmpty(directory.getImageUrl())) {
            View headerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.common_advertising, (ViewGroup) view.findViewById(
                            android.R.id.content), false);
            SimpleDraweeView pvAdvertising = (SimpleDraweeView) headerView.findViewById(R.id
                    .pv_advertising);
            pvAdvertising.setImageURI(Uri.parse(directory.getImageUrl()));

            WindowManager wm = (WindowManager) getContext().getSystemService(Context
                    .WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    pvAdvertising.getLayoutParams();
            // The width is set to the full screen width in pixels, so the advert spans the list
            // edge to edge.
            layoutParams.width = dm.widthPixels;
            pvAdvertising.setLayoutParams(layoutParams);

            recyclerView.addHeaderView(headerView);
        }

        adapter = new GoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);

        // The request takes the page, the directory id, a page size of 10 and this fragment as
        // callback.
        new GoodsPageRequest(page, directory.getId(), 10, this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Both message kinds stop the matching spinner. The current page decides whether that is
        // the refresh or the load-more indicator.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case msgData:
                ArrayList<GoodsApp> goodsApps = bundle.getParcelableArrayList("data");
                // A null or empty page changes nothing. A refresh that returns no items therefore
                // keeps the old list on screen.
                if (goodsApps != null && goodsApps.size() > 0) {
                    if (page == 1) {
                        // On page 1 the old items are cleared first, so a refresh replaces the
                        // list rather than adding to it.
                        adapter.getGoodsApps().clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.getGoodsApps().addAll(goodsApps);
                    adapter.notifyDataSetChanged();
                }

                break;
            case msgFailure:
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (page > 1) {
                    page--;
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e) {
        // No error text is passed on. handleMessage stops the spinner and rolls back a load-more
        // page for this code.
        handler.sendEmptyMessage(msgFailure);
    }

    @Override
    public void onResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
            // The expected reply shape is a "success" flag plus a "data" object whose own "data"
            // field holds the goods array.
            if (jsonObject.getBoolean("success")) {
                if (jsonObject.getBoolean("success")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A successful reply with no data object posts nothing, so handleMessage does
                    // not run for it and the spinner is not stopped.
                    if (data != null) {
                        List<GoodsApp> GoodsApps = JSON.parseArray(data.getString
                                ("data"), GoodsApp.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("data", (ArrayList<GoodsApp>) GoodsApps);

                        Message msg = new Message();
                        msg.what = msgData;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(msgFailure);
                }
            } else {
                handler.sendEmptyMessage(msgFailure);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the adapter's list, and only the item's id is passed to
        // PackageInfoActivity.
        PackageInfoActivity.actionStart(getContext(), adapter.getGoodsApps().get(position).getId());
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the list and stop the refresh spinner.
        page = 1;
        new GoodsPageRequest(page, directory.getId(), 10, this);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If it fails, handleMessage lowers it again, so
        // the same page is asked for next time.
        page++;
        new GoodsPageRequest(page, directory.getId(), 10, this);
    }
}
