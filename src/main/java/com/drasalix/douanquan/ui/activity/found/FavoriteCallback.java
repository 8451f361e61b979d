/*
 * After a favorite request, a reply with success true posts message 2, the code
 * ArticleDetailActivity handles as MSG_FAVORITE to flip favorited and redraw. Any other outcome
 * changes nothing.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class FavoriteCallback implements ResponseCallback {
    final ArticleDetailActivity activity;

    FavoriteCallback(ArticleDetailActivity activity){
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
                // toggle favorite state
                activity.handler.sendEmptyMessage(2);
            }
        }
    }
}
