/*
 * Handles the recommended-doctor response for HomeFragment. On success it caches the data object
 * to doctor.json in app storage, parses the nested data array into Doctor objects, and posts them
 * as message 3, which is MSG_DOCTORS in HomeFragment. A request failure, a false success flag or
 * any exception while parsing is posted as message 4 (MSG_ERROR), carrying text for the toast.
 */
package com.drasalix.douanquan.ui.home;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.user.Doctor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DoctorListCallback implements ResponseCallback {
    final HomeFragment home;

    DoctorListCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onFailure(Exception e) {
        Bundle data = new Bundle();
        data.putString("data", e.toString());

        Message msg = new Message();
        msg.what = 4;
        msg.setData(data);
        home.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String response) {
        // An empty response posts no message at all, so the doctor list keeps its current content.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject result = JSON.parseObject(response);
                if (result.getBoolean("success")) {

                    // The whole data object, paging wrapper included, is cached before parsing, so
                    // the file is written even if the doctor array then fails to parse.
                    StorageUtils.writeFile(
                            StorageUtils.getAppStorageDir(home.getContext()) +
                                    File.separator + "doctor.json",
                            result.getString("data"), false);
                    JSONObject page = JSON.parseObject(result.getString("data"));
                    List<Doctor> doctors = JSON.parseArray(page.getString("data"), Doctor.class);

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) doctors);

                    Message msg = new Message();
                    msg.what = 3;
                    msg.setData(bundle);
                    home.handler.sendMessage(msg);
                } else {
                    Bundle data = new Bundle();
                    data.putString("data", result.getString("msg"));

                    Message msg = new Message();
                    msg.what = 4;
                    msg.setData(data);
                    home.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(e);
            }
        }
    }
}
