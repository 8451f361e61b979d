/*
 * Receives the outcome of an object-storage upload and reports it to the activity's handler as
 * message what=1. On success the message carries, in obj, the fileName the server callback
 * returned; on failure it carries no obj.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.os.Message;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.util.LogUtil;

class AddCaseHistoryUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    final AddCaseHistoryActivity activity;

    AddCaseHistoryUploadCallback(AddCaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        LogUtil.i("UploadSuccess" + result.getServerCallbackReturnBody());
        // The server callback body is parsed as JSON, and a message is sent only when its success
        // field is true, so a non-success body sends nothing at all.
        JSONObject data = JSON.parseObject(result.getServerCallbackReturnBody());
        if (data.getBoolean("success")){
            data = data.getJSONObject("data");
            String pic = data.getString("fileName");
            // Passing the name through the handler leaves the handling of the uploaded file to the
            // activity's handleMessage.
            Message message = new Message();
            message.obj = pic;
            message.what = 1;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // Failure sends the same what=1 with a null obj, so the handler can tell the two outcomes
        // apart only by obj.
        activity.handler.sendEmptyMessage(1);
    }
}
