/*
 * Shows health-science articles as tabbed pages, one page per category. loadData sends two
 * requests that can return in any order. The category list comes back to this activity's
 * onResponse, which posts message 1 with the categories in a Bundle. That case builds a
 * DirectoryPagerAdapter and ties the tabs to the pager. The banner list comes back through
 * BannerCallback and message 3, and the adapter's record of created fragments lets banners and tab
 * selections reach pages that already exist.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.Directory;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.network.request.hospital.BannerCategoryListRequest;
import com.drasalix.douanquan.network.request.hospital.DictionaryLevelListRequest;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.found.ArticleListFragment;
import com.drasalix.douanquan.ui.widget.ForbidScrollViewPager;
import com.drasalix.douanquan.ui.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HealthScienceActivity extends BaseActivity implements ResponseCallback{

    private static final String DATA_KEY="data";
    private SlidingTabLayout tabLayout;
    /**
     * Package-visible because TabSelectListener reads it.
     */
    ForbidScrollViewPager viewPager;
    /**
     * Written by BannerCallback and null until then, so pages created earlier are handed null by
     * getItem.
     */
    ArrayList<Banner> banners;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_science);
        initViews();
        loadData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // directory list loaded
            case 1:
                Bundle bundle=msg.getData();
                ArrayList<Directory> directories=bundle.getParcelableArrayList(DATA_KEY);
                // A null or empty list keeps the tabs hidden and leaves the pager without an
                // adapter.
                if(directories==null||directories.size()==0){
                    tabLayout.setVisibility(View.GONE);
                }else{
                    tabLayout.setVisibility(View.VISIBLE);
                    // Each category reply builds a fresh adapter, and with it an empty fragment
                    // record.
                    viewPager.setAdapter(new DirectoryPagerAdapter(getSupportFragmentManager(),directories));
                    tabLayout.setViewPager(viewPager);
                }
                break;
            // banners loaded
            case 3:
                // Banners and categories can arrive in either order. A page made later gets the
                // banners from the adapter's getItem.
                DirectoryPagerAdapter adapter=(DirectoryPagerAdapter)viewPager.getAdapter();
                if(adapter!=null) {
                    ArticleListFragment listFragment = (ArticleListFragment) adapter.getFragment(viewPager.getCurrentItem());
                    if(listFragment!=null) {
                        listFragment.loadAdImage(banners);
                    }
                }
                break;
        }
    }

    private void initViews(){
        tabLayout=(SlidingTabLayout)findViewById(R.id.stl_healthscience);
        viewPager=(ForbidScrollViewPager)findViewById(R.id.vp_healthscience);
        // Stays hidden until at least one category arrives.
        tabLayout.setVisibility(View.GONE);
        tabLayout.setOnTabSelectListener(new TabSelectListener(this));
    }

    private void loadData(){
        setTitle(R.string.health_science);
        // The reply is handled by this activity's onResponse.
        new DictionaryLevelListRequest("article_category",1,this);
        // The reply is handled by BannerCallback, not by this activity.
        new BannerCategoryListRequest("1000",new BannerCallback(this));
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onResponse(String result) {
        if(!TextUtils.isEmpty(result)){
            JSONObject json= JSON.parseObject(result);
            if(json.getBoolean("success")){
                List<Directory> directories=JSON.parseArray(json.getString(DATA_KEY),Directory.class);
                Bundle bundle=new Bundle();
                // Directory objects go into the Bundle as Parcelables and come back out under
                // DATA_KEY in handleMessage.
                bundle.putParcelableArrayList(DATA_KEY,(ArrayList<? extends Parcelable>)directories);
                Message message=new Message();
                // Matches the category case in handleMessage.
                message.what=1;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Not static, so getItem can read the activity's banners field.
     */
    class  DirectoryPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Directory> directories;

        /**
         * Fragments by position, filled as getItem creates them. getFragment returns null for a
         * position not yet created.
         */
        private SparseArray<Fragment> fragments;

        public DirectoryPagerAdapter(FragmentManager fm,ArrayList<Directory> directories) {
            super(fm);
            this.directories=directories;
            fragments=new SparseArray<>(getCount());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is an article list for the id of the category at that position.
            Fragment fragment=directories==null?null: ArticleListFragment.newInstance(directories.get(position).getId());
            fragments.put(position,fragment);
            if(fragment!=null){
                ((ArticleListFragment)fragment).loadAdImage(banners);
            }
            return fragment;
        }

        /**
         * The empty body skips the base class's detach step, so a page scrolled away keeps its
         * fragment and its entry in fragments.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return directories==null?null:directories.get(position).getName();
        }

        @Override
        public int getCount() {
            // No category list means zero pages, and the tabs have nothing to show.
            return directories==null?0: directories.size();
        }

        public Fragment getFragment(int position){
            return fragments.get(position);
        }
    }

}
