/*
 * Handles the doctor-schedule reply for DepartmentAppointmentActivity and posts the doctor list to
 * the activity's handler as message what 3 under "data". A socket timeout gets a fixed retry
 * message, and any other failure shows the exception text. A false success flag shows msg, and an
 * empty body shows the server-error string.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.schedule.ClinicDoctor;
import com.drasalix.douanquan.net.ResponseCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

class DepartmentDoctorsHandler implements ResponseCallback {
	final DepartmentAppointmentActivity activity;
	
	DepartmentDoctorsHandler(final DepartmentAppointmentActivity activity) {
		this.activity = activity;
	}

   @Override
    public void onFailure(Exception ex) {
        if (ex instanceof SocketTimeoutException) {
            activity.showToastMsg("网络超时,请稍后重试!");
        } else {
            activity.showToastMsg(ex.toString());
        }
    }

    @Override
    public void onResponse(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = JSON.parseObject(jsonString);
            if (json.getBoolean("success")) {
                  // The list sits one level deeper than in the hospital replies: data is itself an
                  // object whose own "data" field holds the doctor array.
                  List<ClinicDoctor> doctors = JSON.parseArray(
                          JSON.parseObject(json.getString("data")).getString("data"), 
                          ClinicDoctor.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) doctors);
                    Message message = new Message();
                    message.what = 3;
                    message.setData(bundle);
                    activity.handler.sendMessage(message);
            } else {
                activity.showToastMsg(json.getString("msg"));
            }
        } else {
            activity.showToastMsg(R.string.server_excetion);
        }
    }

}
