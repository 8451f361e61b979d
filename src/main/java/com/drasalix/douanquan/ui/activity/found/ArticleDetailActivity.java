/*
 * Shows one article, passed in as a Parcelable extra: its URL loads into a WebView, its source
 * line is filled in, and a merge query fetches the current like and favorite state. Taps on like
 * and favorite send requests whose callbacks post message codes back. handleMessage then flips the
 * local flags and count, and refreshLikeFavorite redraws both buttons. The header share button
 * opens a ShareDialog, and the chosen platform gets the article's image, title, brief and URL. The
 * state that the callbacks share with this screen lives in the package-visible fields liked,
 * favorited and likeCount.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.Article;
import com.drasalix.douanquan.api.community.CommunityFavoriteRequest;
import com.drasalix.douanquan.api.community.CommunityMergeQueryRequest;
import com.drasalix.douanquan.api.community.CommunityPraiseRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.popup.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener,ShareDialog.ShareSelectListener{

    private static final String EXTRAS_KEY="extras";
    /**
     * Set by loadArticle and stays null if the intent carried no article; onClick and selectShare
     * return early in that case.
     */
    private Article article;
    private TextView likeView;
    private TextView favoriteView;
    private TextView sourceView;
    private WebView webView;
    //是否点赞过
    boolean liked;
    //是否收藏过
    boolean favorited;
    //点赞数
    int likeCount;

    /**
     * Message codes. The callbacks send the same numbers as literals (1 from LikeCallback, 2 from
     * FavoriteCallback, 3 from ArticleInfoCallback), so a change here must be matched there.
     */
    private final int MSG_LIKE=1;
    private final int MSG_FAVORITE=2;
    private final int MSG_REFRESH=3;


    /**
     * One listener serves every share started from this screen and only shows a toast with the
     * outcome.
     */
    private UMShareListener shareListener=new ShareResultListener(this);

    /**
     * loadArticle reads the article back with getParcelableExtra under the same key.
     */
    public static void actionStart(Context context, Article article){
        Intent intent=new Intent(context,ArticleDetailActivity.class);
        intent.putExtra(EXTRAS_KEY,article);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // initViews must run first, because loadArticle writes to webView, sourceView and
        // likeView.
        initViews();
        loadArticle();
    }

    private void initViews(){
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.share);
        // Header right button becomes the share trigger, which calls showSharePopup.
        setRightOnClickListener(new ShareClickListener(this));
        likeView=(TextView)findViewById(R.id.tv_like);
        favoriteView=(TextView)findViewById(R.id.tv_favorite);
        likeView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        sourceView=(TextView)findViewById(R.id.tv_source);
        webView=(WebView)findViewById(R.id.wv_article);
        // Links followed inside the article load in this same WebView.
        webView.setWebViewClient(new ArticleWebViewClient(this));
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
    }

    /**
     * Each part runs only when its value is present: no URL means a blank page, no source keeps
     * the default text, and no id means no state query.
     */
    private void loadArticle(){
        article=getIntent().getParcelableExtra(EXTRAS_KEY);
        if(article!=null){
            String url=article.getUrl();
            if(!TextUtils.isEmpty(url)){
                webView.loadUrl(url);
            }
            if(!TextUtils.isEmpty(article.getSource())){
                String source=String.format(getResources().getString(R.string.artile_source),article.getSource());
                sourceView.setText(source);
            }
            if(!TextUtils.isEmpty(article.getId())){
                // The reply goes to ArticleInfoCallback, which sets liked, likeCount and
                // favorited, then posts MSG_REFRESH.
                new CommunityMergeQueryRequest(1,article.getId(),new ArticleInfoCallback(this));
            }
        }
        // Shows a count of 0 at once, even with no article. The real count appears only after
        // MSG_REFRESH runs refreshLikeFavorite.
        likeView.setText(String.format(getResources().getString(R.string.like_count),0));
    }

    /**
     * Package-visible so ShareClickListener can call it; the popup is anchored to the bottom
     * centre of the content root.
     */
    final void showSharePopup(){
        new ShareDialog(getApplicationContext(),this).showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Like and favorite are toggled only after the server reports success. Example:
        // liked=false, likeCount=4 becomes liked=true, likeCount=5, and a second successful tap
        // brings it back to 4.
        switch (msg.what){
            case MSG_LIKE:
                liked=!liked;
                if(liked){
                    likeCount=likeCount+1;
                }else{
                    likeCount=likeCount-1;
                }
                refreshLikeFavorite();
                break;
            case MSG_FAVORITE:
                // Favorite has no counter, so only the flag flips.
                favorited=!favorited;
                refreshLikeFavorite();
                break;
            case MSG_REFRESH:
                refreshLikeFavorite();
                break;
        }
    }

    /**
     * Each flag picks a left drawable and a text colour for its button. The like label is then
     * reformatted from likeCount, so every path that changes state must end here.
     */
    private void refreshLikeFavorite(){
        Drawable drawable;
        if(liked) {
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.like_g);
            likeView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_48BED8));
        }else{
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.like_h);
            likeView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_grayfour));
        }
        likeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if(favorited) {
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.star_y);
            favoriteView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_FFD200));
        }else{
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.star_h);
            favoriteView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_grayfour));
        }
        favoriteView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        String likeText=String.format(getResources().getString(R.string.like_count),likeCount);
        likeView.setText(likeText);
    }

    @Override
    public void selectShare(SHARE_MEDIA category) {
        if(article==null){
            return;
        }
        UMImage image;
        // With no image URL, the app launcher icon is shared instead.
        if(TextUtils.isEmpty(article.getImgUrl())) {
            image = new UMImage(getApplicationContext(), R.mipmap.ic_launcher);
        }else{
            image=new UMImage(getApplicationContext(),article.getImgUrl());
        }
        new ShareAction(this).setPlatform(category).setCallback(shareListener)
                .withMedia(image)
                .withTitle(article.getTitle())
                .withText(article.getBrief())
                .withTargetUrl(article.getUrl())
                .share();
    }

    @Override
    public void onClick(View v) {
        if(article==null){
            return;
        }
        switch (v.getId()){
            case R.id.tv_like:
                new CommunityPraiseRequest(1,article.getId(),new LikeCallback(this));
                break;
            case R.id.tv_favorite:
                new CommunityFavoriteRequest(1,article.getId(),new FavoriteCallback(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can finish shares that went through other
        // screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
