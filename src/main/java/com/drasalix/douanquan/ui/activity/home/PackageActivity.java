/*
 * Shows package products as swipeable tabs, one per top-level entry of the goods_category
 * dictionary. initData starts a DictionaryLevelListRequest with this activity as its callback.
 * onResponse parses the JSON reply with fastjson and sends the Directory list to the handler.
 * handleMessage then builds one PackageListFragment page per entry and attaches the tab strip to
 * the pager.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.network.request.hospital.DictionaryLevelListRequest;
import com.drasalix.douanquan.entity.Directory;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.home.PackageListFragment;
import com.drasalix.douanquan.ui.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class PackageActivity extends BaseActivity implements ResponseCallback {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Directory> directories;
    private static final int MSG_DIRECTORIES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        initViews();
        initData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_DIRECTORIES:
                Bundle bundle = msg.getData();
                ArrayList data = bundle.getParcelableArrayList("data");
                // A null or empty list leaves the pager without an adapter, so no tabs appear.
                if (data != null && data.size() != 0) {
                    // Each such message installs a new adapter built on the received list,
                    // replacing any earlier one.
                    viewPager.setAdapter(new DirectoryPagerAdapter(getSupportFragmentManager(), data));
                    tabLayout.setViewPager(viewPager);
                }
                break;
        }
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initData() {
        setTitle(R.string.package_product);
        directories = new ArrayList<>();
        DictionaryLevelListRequest request = new DictionaryLevelListRequest("goods_category", 1, this);
    }

    @Override
    public void onFailure(Exception e) {
        showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String response) {
        // A null or empty reply shows the generic server error toast.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject result = JSON.parseObject(response);
                // fastjson's getBoolean returns a Boolean, so a reply without "success" gives
                // null, whose unboxing throws and ends in the catch below as a toast.
                boolean success = result.getBoolean("success");
                if (success) {
                    // The data field is mapped to Directory objects and carried to handleMessage
                    // inside a Bundle under "data", so the tabs are built there rather than in
                    // this callback.
                    List<Directory> data = JSON.parseArray(result.getString("data"), Directory.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList) data);
                    Message message = new Message();
                    message.what = MSG_DIRECTORIES;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // A reply with success false shows the server's msg text instead.
                    showToastMsg(result.getString("msg"));
                }
            } catch (Exception e) {
                showToastMsg(e.toString());
                e.printStackTrace();
            }
        } else {
            showToastMsg(R.string.server_excetion);
        }
    }

    class DirectoryPagerAdapter extends FragmentPagerAdapter {
        private List<Directory> directories;

        public DirectoryPagerAdapter(FragmentManager fm, List<Directory> directories) {
            super(fm);
            this.directories = directories;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its Directory; FragmentPagerAdapter calls this only when no
            // fragment exists yet for that position.
            return PackageListFragment.newInstance(directories.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return directories.get(position).getName();
        }

        @Override
        public int getCount() {
            return directories.size();
        }

        /**
         * Left empty, so pages that move out of range are not detached by the adapter and keep
         * their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
