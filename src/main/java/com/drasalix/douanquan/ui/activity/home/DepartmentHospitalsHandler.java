/*
 * Handles the hospital-list reply requested when a city is chosen, reaching
 * DepartmentAppointmentActivity through the DepartmentCitySelectedListener that made the request.
 * A true success flag posts the parsed hospitals as message what 1 under "data". A false flag
 * toasts msg, and an empty body toasts the server-error string.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

final class DepartmentHospitalsHandler implements ResponseCallback {
	final DepartmentCitySelectedListener outer;
	
	DepartmentHospitalsHandler(final DepartmentCitySelectedListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onFailure(Exception ex) {
		outer.activity.showToastMsg(ex.toString());
	}

	@Override
	public void onResponse(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
            // Parsing sits inside try/catch, so malformed JSON or a missing success field is
            // printed and shown as a toast of the exception text instead of escaping the callback.
            try {
                JSONObject json = JSON.parseObject(jsonString);
                if (json.getBoolean("success")) {
                    List<Hospital> hospitals = JSON.parseArray(
                    		 json.getString("data"), Hospital.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) hospitals);
                    Message message = new Message();
                    message.what = 1;
                    message.setData(bundle);
                    outer.activity.handler.sendMessage(message);
                } else {
                	outer.activity.showToastMsg(json.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                outer.activity.showToastMsg(e.toString());
            }

        } else {
        	outer.activity.showToastMsg(R.string.server_excetion);
        }
	}

}
