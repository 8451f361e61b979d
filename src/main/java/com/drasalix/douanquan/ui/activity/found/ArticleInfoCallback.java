/*
 * Reads the merge-query reply for an article and copies its like and favorite state into
 * ArticleDetailActivity. Empty text, success false, an empty data array or a failure leave the
 * activity state untouched.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class ArticleInfoCallback implements ResponseCallback {

    final ArticleDetailActivity activity;

    ArticleInfoCallback(ArticleDetailActivity activity){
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
                JSONArray jsonArray=json.getJSONArray("data");
                if(jsonArray!=null&&jsonArray.size()>0){
                    // Only the first entry is used. For example, data [{praiseStatus:true,
                    // praiseCount:7, favoriteStatus:false}] sets liked true, likeCount 7 and
                    // favorited false.
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    activity.liked=jsonObject.getBoolean("praiseStatus");
                    activity.likeCount=jsonObject.getInteger("praiseCount");
                    activity.favorited=jsonObject.getBoolean("favoriteStatus");
                    // refresh like and favorite state
                    activity.handler.sendEmptyMessage(3);
                }
            }
        }
    }
}
