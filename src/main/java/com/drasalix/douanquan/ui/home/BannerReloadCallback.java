/*
 * Parses and caches the banner reply exactly as BannerLoadCallback does. On success with data, it
 * writes the raw "data" JSON to homeBanner.json under the fragment's region cache path and passes
 * the parsed Banner list to sendBanners. A network failure or a success-false reply posts message
 * code 4 with the error text under "data" to the fragment's handler. An empty reply is ignored.
 */
package com.drasalix.douanquan.ui.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.home.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class BannerReloadCallback implements ResponseCallback {
    final HomeFragment fragment;

    BannerReloadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception exception) {
        Bundle bundle = new Bundle();
        bundle.putString("data", exception.toString());
        Message msg = new Message();
        msg.what = 4;
        msg.setData(bundle);
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            // Only a true "success" leads to parsing. Any other outcome sends the server's "msg"
            // text through the handler.
            if (jsonObject.getBoolean("success")) {
                String data = jsonObject.getString("data");
                if (data != null) {
                    List<Banner> banners = JSON.parseArray(data, Banner.class);
                    // The cache file path follows fragment.region as it is when this reply is
                    // handled. A city change made after the request was sent therefore changes
                    // which file gets written.
                    fragment.bannerCachePath = StorageUtils.getRegionCachePath(fragment.region)
                            + File.separator + "homeBanner.json";
                    StorageUtils.writeFile(fragment.bannerCachePath, data, false);
                    // The list is passed on only after the cache write, so the cache already holds
                    // this data when the fragment receives it.
                    fragment.sendBanners((ArrayList<Banner>) banners);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("data", jsonObject.getString("msg"));
                Message msg = new Message();
                msg.what = 4;
                msg.setData(bundle);
                fragment.handler.sendMessage(msg);
            }
        }
    }

}
