/*
 * Shows the user's favorited articles in a pull-to-refresh, load-more list, fetched 20 at a time.
 * Network replies arrive in onResponse or onFailure and become handler messages: 1 for a page of
 * articles, 2 for failure, and 3 from DeleteFavoriteCallback for a removed row. The adapter's list
 * is then changed in handleMessage. The page field is shared by the request methods and
 * handleMessage. It decides which loading indicator to stop and whether a new page replaces or
 * extends the list. A long press opens a confirm dialog whose listener calls loadPage to send the
 * removal request.
 */
package com.drasalix.douanquan.ui.activity.mine.favorites;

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
import com.drasalix.douanquan.api.community.CommunityFavoriteRequest;
import com.drasalix.douanquan.api.community.FavoritePageRequest;
import com.drasalix.douanquan.entity.mine.Article;
import com.drasalix.douanquan.entity.mine.Favorite;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.found.ArticleDetailActivity;
import com.drasalix.douanquan.ui.adapter.ArticleAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity implements ResponseCallback, OnItemClickListener,
        XRecyclerView.LoadingListener {
    /**
     * Bundle key shared by the article-page payload (message 1) and the removed-position payload
     * (message 3).
     */
    private static final String DATA_KEY = "data";

    /**
     * Page number of the last request: 1 after a refresh, raised by one on each load-more.
     */
    private int page = 1;
    private XRecyclerView recyclerView;
    private ArticleAdapter articleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        initViews();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, including failure 2, first stops the indicator that the current page
        // implies: refresh on page 1, load-more otherwise.
        switch (page) {
            case 1:
                recyclerView.refreshComplete();
                break;
            default:
                recyclerView.loadMoreComplete();
                break;
        }
        switch (msg.what) {
            case 1:
                List<Article> articles = msg.getData().getParcelableArrayList(DATA_KEY);
                if (articles != null && articles.size() > 0) {
                    // Page 1 replaces the list and later pages append. Example: with 20 rows
                    // shown, page 2 returns 20, so rows 20 to 39 are reported as inserted.
                    if (page == 1) {
                        articleAdapter.getArticles().clear();
                        articleAdapter.notifyDataSetChanged();
                    }
                    int start = articleAdapter.getArticles().size();
                    articleAdapter.getArticles().addAll(articles);
                    articleAdapter.notifyItemRangeInserted(start, articles.size());
                }
                break;
            case 3:
                int position = msg.getData().getInt(DATA_KEY);
                // The position is the long-pressed index captured by DeleteClickListener. The
                // whole list is redrawn because later rows shift up.
                if (position > -1) {
                    articleAdapter.getArticles().remove(position);
                    articleAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.favorites);
        recyclerView = (XRecyclerView) findViewById(R.id.rv_favorites);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getApplicationContext(),
                1,
                getResources().getDimensionPixelOffset(R.dimen.line_height_1dp),
                ContextCompat.getColor(getApplicationContext(), R.color.color_line)));
        articleAdapter = new ArticleAdapter(getApplicationContext(), this);
        recyclerView.setAdapter(articleAdapter);
        recyclerView.setLoadingListener(this);
        // First request: page 1, cursor "0", size 20, answered by this activity's onResponse.
        new FavoritePageRequest(page, "0", 20, this);
    }

    @Override
    public void onItemClick(View view, int position) {
        ArticleDetailActivity.actionStart(this, articleAdapter.getArticles().get(position));
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // This only asks for confirmation; the removal request is sent when the confirm button
        // runs DeleteClickListener.
        new ConfirmDialog(this).showDialog(getResources().getString(R.string.sure_delete), null,
                getResources().getString(R.string.sure),
                new DeleteClickListener(this, position),
                getResources().getString(R.string.cancel), null);
        return true;
    }

    /**
     * Looks up the article at position now and sends its removal request; DeleteFavoriteCallback
     * reports back with the same position.
     */
    void loadPage(int position) {
        new CommunityFavoriteRequest(1, articleAdapter.getArticles().get(position).getId(),
                new DeleteFavoriteCallback(this, position));
    }

    @Override
    public void onFailure(Exception e) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onResponse(String apiResult) {
        if (!TextUtils.isEmpty(apiResult)) {
            JSONObject jsonObject = JSON.parseObject(apiResult);
            if (jsonObject.getBoolean("success")) {
                List<Favorite> favorites = JSON.parseArray(jsonObject.getString("data"), Favorite.class);
                List<Article> articles = new ArrayList<>();
                // Favorites whose info is null are skipped, so a page may hold fewer articles than
                // were requested.
                for (Favorite favorite : favorites) {
                    if (favorite.getInfo() != null) {
                        articles.add(favorite.getInfo());
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(DATA_KEY, (ArrayList) articles);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                // An unsuccessful or empty reply sends message 2, which only stops the loading
                // indicator.
                handler.sendEmptyMessage(2);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes handleMessage clear the old rows when the reply arrives; the
        // cursor goes back to "0".
        page = 1;
        new FavoritePageRequest(page, "0", 20, this);
    }

    @Override
    public void onLoadMore() {
        page++;
        // Later pages send the incremented page number together with the id of the last loaded
        // article.
        new FavoritePageRequest(page, articleAdapter.getArticles().get(articleAdapter.getArticles().size() - 1).getId(),
                20, this);
    }
}
