/*
 * After a like request, a reply with success true posts message 1, the code ArticleDetailActivity
 * handles as MSG_LIKE to flip liked and move likeCount by one. Any other outcome changes nothing.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class LikeCallback implements ResponseCallback {

   final ArticleDetailActivity activity;

    LikeCallback(ArticleDetailActivity activity){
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
                // toggle like state
                activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
