/*
 * Lists articles, optionally preceded by one banner carousel row. When the banner list is non-null
 * and non-empty, position 0 is view type 1, inflated from the advertising layout, and every
 * article sits one position later; otherwise all rows are articles. Taps and long presses on
 * article rows reach the shared item listener through ArticleClickListener and
 * ArticleLongClickListener, and banner taps go through BannerItemClickListener. setBanners does
 * not notify, so a refresh must follow it before the row count changes on screen.
 */
package com.drasalix.douanquan.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.entity.mine.Article;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.loopview.AdLoopView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    private List<Article>  articles        = new ArrayList<>();
    /**
     * Read by BannerItemClickListener to start the web page for a tapped banner.
     */
    Context                  context;
    OnItemClickListener itemClickListener;
    /**
     * Null or empty means there is no carousel row; BannerItemClickListener reads it directly at
     * tap time.
     */
    ArrayList<Banner > banners;

    public ArticleAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 is the carousel; any other type falls back to the article layout.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_advertising, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
                break;
        }

        return new ArticleViewHolder(view);
    }

    @Override public int getItemViewType(int position) {
        // Uses the same banner test as onBindViewHolder and getItemCount; all three must agree or
        // every article shifts by one row.
        if (position == 0 && banners != null && !banners.isEmpty())
            return 1;
        else
            return 0;
    }

    @Override public void onBindViewHolder(ArticleViewHolder holder, int position) {
        if (banners != null && !banners.isEmpty() && position==0) {
            // The carousel is given the current banners and its timing on every bind of row 0.
            holder.loopView.refreshData(banners);
            holder.loopView.setScrollDuration(2000);
            holder.loopView.setInterval(3000);
            holder.loopView.setOnClickListener(new BannerItemClickListener(this));
        } else {
            // With a carousel row, list position 3 maps to articles index 2; without one, to index
            // 3.
            Article article = banners != null && !banners.isEmpty() ? articles.get(position - 1) : articles.get(position);
            if (!TextUtils.isEmpty(article.getImgUrl()))
                holder.imageView.setImageURI(Uri.parse(article.getImgUrl()));
            holder.briefView.setText(article.getBrief());
            holder.titleView.setText(article.getTitle());
            // The listeners receive the list position, not the article index, so with a carousel
            // row the position they report is one higher than the article's index in getArticles.
            holder.rootView.setOnClickListener(new ArticleClickListener(this, position));
            holder.rootView.setOnLongClickListener(new ArticleLongClickListener(this, position));
        }
    }

    @Override public int getItemCount() {
        // E.g. 4 articles plus a non-empty banner list give 5 rows; with no banners, 4.
        return banners != null && !banners.isEmpty() ? articles.size() + 1 : articles.size();
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public static final class ArticleViewHolder extends RecyclerView.ViewHolder {
        View      rootView;
        SimpleDraweeView imageView;
        TextView  titleView, briefView;
        AdLoopView loopView;

        /**
         * Looks up the views of both layouts; binding uses only those that belong to the row's
         * type.
         */
        public ArticleViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imageView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_article_pic);
            this.titleView = (TextView) rootView.findViewById(R.id.tv_article_title);
            this.briefView = (TextView) rootView.findViewById(R.id.tv_article_content);
            this.loopView = (AdLoopView) rootView.findViewById(R.id.ad_article);
        }
    }
}
