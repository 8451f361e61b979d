/*
 * Receives the banner-list reply for the fragment's current region. A successful reply with data
 * is parsed into Banner objects, and its raw "data" JSON is written to homeBanner.json in the
 * region's cache directory. The parsed list then goes to the fragment through sendBanners. A
 * failure, or a reply with success false, posts message code 4 to the fragment's handler, with the
 * error text under "data". An empty reply does nothing.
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

class BannerLoadCallback implements ResponseCallback {
    final HomeFragment fragment;

    BannerLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception exception) {
        Bundle bundle = new Bundle();
        bundle.putString("data", exception.toString());
        Message msg = new Message();
        // Code 4 is used by both failure paths in this callback, so the handler cannot tell a
        // network exception from a server "msg".
        msg.what = 4;
        msg.setData(bundle);
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.getBoolean("success")) {
                String data = jsonObject.getString("data");
                if (data != null) {
                    List<Banner> banners = JSON.parseArray(data, Banner.class);
                    // The path is read from fragment.region when the reply arrives, not when the
                    // request was sent. It is stored on the fragment before the write, so the
                    // fragment sees the same file that was just written.
                    fragment.bannerCachePath = StorageUtils.getRegionCachePath(fragment.region)
                            + File.separator + "homeBanner.json";
                    // The unparsed "data" string is what gets cached, so reading the file back
                    // needs the same parseArray step.
                    StorageUtils.writeFile(fragment.bannerCachePath, data, false);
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
