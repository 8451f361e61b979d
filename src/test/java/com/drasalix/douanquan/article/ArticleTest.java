/*
 * Exercises the health-science screens and the favourites list against the test server.
 * healthScience() logs in, opens the Found tab and builds HealthScienceActivity step by step so
 * the server's answers arrive before the pager lays out. firstArticle() goes on from there to open
 * the first real article row. Tests read the RecyclerViews and tabs that the helpers dig out of
 * fragments, and scroll or drag lists to load further pages. mark() and favourites() seed likes
 * and favourites before a screen loads them, and results are compared with rows read back from
 * server tables.
 */
package com.drasalix.douanquan.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.found.ArticleDetailActivity;
import com.drasalix.douanquan.ui.activity.found.HealthScienceActivity;
import com.drasalix.douanquan.ui.activity.found.WebActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.activity.mine.favorites.FavoritesActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Health-science articles: categories, pages, the banner, reading, likes, favourites, sharing. */
public class ArticleTest extends AppTest {

    /**
     * Set by logIn(); every helper that starts from the home screen reads it.
     */
    private MainActivity main;

    private void logIn() throws Exception {
        seedAccount("13800138000", "abc123");
        main = logIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", "abc123");
    }

    /**
     * Found tab → health science, the first page of both categories and the banners loaded.
     */
    private HealthScienceActivity healthScience() throws Exception {
        logIn();
        ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(2).performClick();
        idle();
        main.findViewById(R.id.tv_health_science).performClick();
        // both answers come while the screen is made, before its pager lays out the first page
        ActivityController<HealthScienceActivity> made = Robolectric.buildActivity(HealthScienceActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        answered();
        HealthScienceActivity science = made.start().postCreate(null).resume().visible().get();
        // Waits until the first category has at least 12 rows, the second at least 4, and the
        // activity's private banners field (read by reflection) has been set.
        waitUntil(() -> rows(list(science, 0)) >= 12 && rows(list(science, 1)) >= 4
                && ReflectionHelpers.getField(science, "banners") != null);
        return science;
    }

    /** The article list of the category page at this position. */
    private static RecyclerView list(FragmentActivity science, int page) {
        // Returns null while the fragment at this index does not exist yet; rows() turns that into
        // -1, so waitUntil keeps polling instead of throwing.
        if (science.getSupportFragmentManager().getFragments().size() <= page) {
            return null;
        }
        View view = science.getSupportFragmentManager().getFragments().get(page).getView();
        return (RecyclerView) view.findViewById(R.id.rv_articles);
    }

    private static ViewGroup tabs(Activity science) {
        // The tab strip's first child is the container that holds one view per tab, in page order.
        return (ViewGroup) ((ViewGroup) science.findViewById(R.id.stl_healthscience)).getChildAt(0);
    }

    private static int rows(RecyclerView list) {
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled there and idled first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_article_title)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list up by a finger at its end, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        long time = SystemClock.uptimeMillis();
        // Sends 11 events: DOWN at i = 0, MOVE for 1 to 9, and UP at 10. Over 100 ms the finger
        // goes from y 400 to y 100 in 30 px steps, which drags the content upward past its end.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, 100, 400 - i * 30, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // Two seconds of main-looper time let the load-more request and its delayed UI steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private JSONObject mark(String table, String accountId, String articleId) {
        // A row of the shape the praises and favorites tables hold: the account, info type "1" and
        // the article id.
        JSONObject row = new JSONObject().fluentPut("accountId", accountId).fluentPut("infoType", "1")
                .fluentPut("infoId", articleId);
        server.table(table).add(row);
        return row;
    }

    /** Health science → the first article of the first category. */
    private ArticleDetailActivity firstArticle() throws Exception {
        HealthScienceActivity science = healthScience();
        RecyclerView list = list(science, 0);
        // If row 1 holds the banner (ad_article), the first article is row 2; otherwise it is row
        // 1.
        row(list, row(list, 1).findViewById(R.id.ad_article) == null ? 1 : 2).performClick();
        ArticleDetailActivity article = next(science, ArticleDetailActivity.class);
        // The detail screen's community.merge.query request must have reached the server before
        // answered() is called.
        waitUntil(() -> server.received.containsKey("community.merge.query"));
        answered();
        return article;
    }

    @Test
    public void articlesOfEachCategoryArePagedWithTheBannerOnTheCurrentTab() throws Exception {
        HealthScienceActivity science = healthScience();
        assertTrue(row(list(science, 0), 1).findViewById(R.id.ad_article) != null);
        ViewGroup tabs = tabs(science);
        assertEquals("育儿常识", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        RecyclerView second = list(science, 1);
        assertEquals(1, ((ViewPager) science.findViewById(R.id.vp_healthscience)).getCurrentItem());
        // After the tab switch the second category shows 5 rows, with the banner at row 1 and its
        // articles from row 2.
        assertEquals(5, rows(second));
        assertTrue(row(second, 1).findViewById(R.id.ad_article) != null);
        assertEquals("新生儿黄疸", title(second, 2));
        assertEquals("母乳喂养入门", title(second, 3));

        tabs.getChildAt(0).performClick();
        RecyclerView first = list(science, 0);
        assertEquals(13, rows(first));
        assertEquals("孕早期饮食要点", title(first, 2));
        assertEquals("孕期补钙", title(first, 11));
        scrollToEnd(first);
        // The drag loads one more page, taking the first category from 13 rows to 14.
        waitUntil(() -> rows(first) == 14);
        assertEquals("待产包清单", title(first, 12));
    }

    @Test
    public void theBannerIsCountedAndOpensItsPageInTheWebScreen() throws Exception {
        HealthScienceActivity science = healthScience();
        tabs(science).getChildAt(1).performClick();
        // The banner's ViewPager is the first child of the row's ad_article view.
        ViewPager banner = (ViewPager) ((ViewGroup) row(list(science, 1), 1).findViewById(R.id.ad_article)).getChildAt(0);
        banner.getChildAt(0).performClick();
        WebActivity web = next(science, WebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(server.url() + "/files/banners/b4.html", url);
        assertTrue(page(url).contains("孕期课堂"));
        // The click count is posted in the background after the web screen opens, so it is polled.
        waitUntil(() -> server.find("banners", "id", "b4").getIntValue("clicks") == 1);
    }

    @Test
    public void anArticleShowsItsPageSourceAndTheCountedLikesAndFavourite() throws Exception {
        // Two praises come from other accounts and the favourite from 1000, so the screen should
        // show a like count of 2, a grey like and a yellow favourite.
        mark("praises", "2001", "r101");
        mark("praises", "2002", "r101");
        mark("favorites", "1000", "r101");
        ArticleDetailActivity article = firstArticle();
        String url = shadowOf((WebView) article.findViewById(R.id.wv_article)).getLastLoadedUrl();
        assertEquals(server.url() + "/files/articles/r101.html", url);
        assertTrue(page(url).contains("孕早期饮食要点"));
        assertEquals("来源：健康科普", text(article, R.id.tv_source));
        assertEquals("2", text(article, R.id.tv_like));
        assertEquals(article.getColor(R.color.color_FFD200), ((TextView) article.findViewById(R.id.tv_favorite)).getCurrentTextColor());
        assertEquals(article.getColor(R.color.color_grayfour), ((TextView) article.findViewById(R.id.tv_like)).getCurrentTextColor());
    }

    @Test
    public void aLikeIsCountedAndTakenBack() throws Exception {
        mark("praises", "2001", "r101");
        ArticleDetailActivity article = firstArticle();
        article.findViewById(R.id.tv_like).performClick();
        // The first click adds 1000's praise, taking the count from 1 to 2; the second removes
        // only that praise and leaves 2001's.
        waitUntil(() -> "2".equals(text(article, R.id.tv_like)));
        assertEquals(2, server.table("praises").size());
        assertEquals(article.getColor(R.color.color_48BED8), ((TextView) article.findViewById(R.id.tv_like)).getCurrentTextColor());
        article.findViewById(R.id.tv_like).performClick();
        waitUntil(() -> "1".equals(text(article, R.id.tv_like)));
        assertEquals("2001", server.table("praises").getJSONObject(0).getString("accountId"));
    }

    @Test
    public void aFavouriteIsKeptAndTakenBack() throws Exception {
        ArticleDetailActivity article = firstArticle();
        TextView favorite = (TextView) article.findViewById(R.id.tv_favorite);
        favorite.performClick();
        waitUntil(() -> favorite.getCurrentTextColor() == article.getColor(R.color.color_FFD200));
        assertEquals("r101", server.find("favorites", "accountId", "1000").getString("infoId"));
        favorite.performClick();
        waitUntil(() -> favorite.getCurrentTextColor() == article.getColor(R.color.color_grayfour));
        assertNull(server.find("favorites", "accountId", "1000"));
    }

    @Test
    public void aLikeOrFavouriteOfAnArticleTheServerNoLongerHoldsChangesNothing() throws Exception {
        ArticleDetailActivity article = firstArticle();
        // The article is removed after the detail screen has loaded, so the like and favourite
        // requests name an id the server no longer has.
        server.table("articles").remove(server.find("articles", "id", "r101"));
        article.findViewById(R.id.tv_like).performClick();
        article.findViewById(R.id.tv_favorite).performClick();
        // Both requests must have reached the server before answered() is called; after that the
        // count and colour must be unchanged.
        waitUntil(() -> server.received.containsKey("community.praise.praise") && server.received.containsKey("community.favorite.favorite"));
        answered();
        assertEquals("0", text(article, R.id.tv_like));
        assertEquals(article.getColor(R.color.color_grayfour), ((TextView) article.findViewById(R.id.tv_favorite)).getCurrentTextColor());
        assertTrue(server.table("praises").isEmpty() && server.table("favorites").isEmpty());
    }

    @Test
    public void sharingAnArticleEndsInTheFailureToast() throws Exception {
        ArticleDetailActivity article = firstArticle();
        article.findViewById(R.id.btn_head_right).performClick();
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.tv_wechat).performClick();
        assertEquals("分享失败", toast());
    }

    /** Favourites of 1000, oldest first, of articles r101… added to the articles table as needed. */
    private void favourites(int count) {
        for (int i = 1; i <= count; i++) {
            // Ids run r101 to r(100 + count), e.g. count 3 gives r101, r102 and r103. Ids already
            // in the articles table, such as r101, keep their existing row and title.
            String id = "r" + (100 + i);
            if (server.find("articles", "id", id) == null) {
                server.table("articles").add(new JSONObject().fluentPut("id", id).fluentPut("category", "a1")
                        .fluentPut("title", "文章" + i).fluentPut("url", "/files/articles/" + id + ".html"));
            }
            mark("favorites", "1000", id);
        }
    }

    private FavoritesActivity favoritesScreen() throws Exception {
        logIn();
        mine(main).findViewById(R.id.tv_favorites).performClick();
        return next(main, FavoritesActivity.class);
    }

    @Test
    public void myFavouritesArePagedNewestFirst() throws Exception {
        favourites(21);
        FavoritesActivity favorites = favoritesScreen();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.rv_favorites);
        // The 22 rows hold the 20 newest favourites, r121 at position 1 down to r102 at position
        // 20, plus two other rows.
        waitUntil(() -> rows(list) == 22);
        assertEquals("文章21", title(list, 1));
        assertEquals("孕期体重管理", title(list, 20));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 23);
        assertEquals("孕早期饮食要点", title(list, 21));
        // The second page request asks for favourites since r102, the oldest one already shown,
        // and that page adds r101 at position 21.
        assertEquals("r102", server.received.get("daq.medical.favorite.page").getJSONObject("biz")
                .getJSONObject("command").getJSONObject("rawRequest").getString("since"));
        row(list, 1).performClick();
        ArticleDetailActivity article = next(favorites, ArticleDetailActivity.class);
        assertEquals(server.url() + "/files/articles/r121.html",
                shadowOf((WebView) article.findViewById(R.id.wv_article)).getLastLoadedUrl());
    }

    @Test
    public void aFavouriteIsRemovedByLongPressOnceConfirmed() throws Exception {
        favourites(3);
        FavoritesActivity favorites = favoritesScreen();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.rv_favorites);
        waitUntil(() -> rows(list) == 5);
        // With three favourites, position 1 is r103 and position 2 is r102, the one long-pressed
        // here.
        row(list, 2).performLongClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.tv_confirm_title)).getText().toString());
        // Cancelling must leave all three favourites on the server.
        dialog.findViewById(R.id.btn_confirm_cancel).performClick();
        assertEquals(3, server.table("favorites").size());
        row(list, 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        waitUntil(() -> rows(list) == 4);
        // Once r102 is gone, r101's title moves up to position 2.
        assertEquals("孕早期饮食要点", title(list, 2));
        assertEquals(2, server.table("favorites").size());
        assertFalse(server.table("favorites").toJSONString().contains("r102"));
    }

    /** The page as served by the stand-in. */
    private String page(String url) throws Exception {
        // Fetches the page over HTTP from the server's URL and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
