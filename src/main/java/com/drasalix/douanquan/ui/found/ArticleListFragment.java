/*
 * Shows one category's articles as a paged, pull-to-refresh list with an optional banner header,
 * and opens an article's detail screen on tap. The category comes from the arguments set in
 * newInstance and is carried across recreation through the saved state. initViews sends the first
 * page request, onRefresh resets page to 1 and onLoadMore raises it, and each request has this
 * fragment as its callback. onResponse and onFailure turn the outcome into message 1 (an article
 * list) or message 2 (nothing usable). handleMessage then stops the spinner, replaces or extends
 * the adapter's list, and steps page back when a later page brings nothing.
 */
package com.drasalix.douanquan.ui.found;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.community.ArticlePageRequest;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.entity.mine.Article;
import com.drasalix.douanquan.ui.activity.found.ArticleDetailActivity;
import com.drasalix.douanquan.ui.adapter.ArticleAdapter;
import com.drasalix.douanquan.ui.base.BaseFragment;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类分页加载文章列表
 */
public class ArticleListFragment extends BaseFragment implements ResponseCallback, OnItemClickListener, XRecyclerView.LoadingListener {

    /**
     * Bundle key for the category, used both in the fragment arguments and in the saved instance
     * state.
     */
    private static final String ARG_CATEGORY = "arg_category";
    /**
     * Key under which onResponse stores the parsed list and handleMessage reads it back.
     */
    private static final String KEY_DATA = "data";

    private String category;
    private XRecyclerView recyclerView;
    /**
     * Number of the page last requested, starting at 1. handleMessage uses it to tell a refresh
     * from a load more, and lowers it when a later page fails or comes back empty.
     */
    private int page = 1;
    private ArticleAdapter adapter;
    /**
     * Banners for the list header, kept here because loadAdImage may be called before the views
     * exist.
     */
    private ArrayList<Banner> banners;

    public static Fragment newInstance(String category) {
        Fragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the category from the arguments set in newInstance; after recreation
        // it comes from the state written in onSaveInstanceState.
        if (savedInstanceState == null) {
            category = getArguments().getString(ARG_CATEGORY);
        } else {
            category = savedInstanceState.getString(ARG_CATEGORY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_CATEGORY, category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), 1, getResources().getDimensionPixelOffset(R.dimen.line_height_1dp), ContextCompat.getColor(getContext(), R.color.color_line)));
        adapter = new ArticleAdapter(getContext(), this);
        // Hands over any banners kept by an earlier loadAdImage call; the value may still be null
        // here.
        adapter.setBanners(banners);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);


        // The first page is requested as soon as the views exist. page is reset to 1 for the new
        // adapter, and the same page size of 10 is used for refresh and load more.
        page = 1;
        new ArticlePageRequest(page, category, 10, this);
    }


    /**
     * 加载广告图
     *
     * @param banners 广告图数据
     */
    public void loadAdImage(ArrayList<Banner> banners) {
        // Kept so that a page whose views are not made yet shows them once initViews makes its
        // adapter.
        this.banners = banners;
        if (adapter != null) {
            adapter.setBanners(banners);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void handleMessage(Message msg) {

        // Whatever the outcome, the indicator of the current request is stopped first, and page
        // tells which one: 1 means a refresh.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:

                ArrayList<Article> articles = data.getParcelableArrayList(KEY_DATA);

                if ((articles != null) && (articles.size() > 0)) {
                    // A first page replaces the list, so the old articles are cleared before the
                    // new ones are appended.
                    if (page == 1) {
                        adapter.getArticles().clear();
                        adapter.notifyDataSetChanged();
                    }

                    adapter.getArticles().addAll(articles);
                    adapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                }

                break;
            default:
                // A failure on a later page undoes the increment made in onLoadMore, so the same
                // page is asked for again.
                if (page > 1) {
                    page--;
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // When banners are present, adapter position 0 is the banner header and article positions
        // shift by one: position 1 opens article 0.
        if ((adapter.getBanners() == null) || (adapter.getBanners().isEmpty())) {
            ArticleDetailActivity.actionStart(getActivity(), adapter.getArticles().get(position));
        } else {
            ArticleDetailActivity.actionStart(getActivity(), adapter.getArticles().get(position - 1));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }


    @Override
    public void onFailure(Exception e) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onResponse(String response) {

        // A response that is empty or not marked success ends as message 2, which handleMessage
        // uses to stop the spinner and step back a load-more page.
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            if (result.getBoolean("success")) {

                // The articles sit nested as data.data in the response object; the parsed list is
                // posted as message 1 under KEY_DATA.
                JSONObject data = result.getJSONObject("data");
                String dataStr = data.getString("data");
                List<Article> articles = JSON.parseArray(dataStr, Article.class);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(KEY_DATA, (ArrayList<? extends Parcelable>) articles);

                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);
                return;
            }
        }
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh() {
        page = 1;
        new ArticlePageRequest(page, category, 10, this);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request goes out, so handleMessage treats the reply as a load
        // more and can undo the increment on failure.
        page++;
        new ArticlePageRequest(page, category, 10, this);
    }


}
