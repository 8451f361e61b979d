/*
 * Parses the banner list reply into HealthScienceActivity.banners, then posts message 3 so the
 * activity passes the list to the current article page. Empty text, success false and failures
 * leave banners as they were.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.net.ResponseCallback;

import java.util.ArrayList;

class BannerCallback implements ResponseCallback {

    final HealthScienceActivity activity;

    BannerCallback(HealthScienceActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onResponse(String result) {
        if(!TextUtils.isEmpty(result)){
            JSONObject json= JSON.parseObject(result);
            if(json.getBoolean("success")){
                activity.banners=(ArrayList<Banner>)JSON.parseArray(json.getString("data"),Banner.class);
                // show banners in the current page
                activity.handler.sendEmptyMessage(3);
            }
        }
    }
}
