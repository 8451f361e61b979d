/*
 * Turns the hospital-list reply for ChooseDepartmentActivity into a reordered list and posts it to
 * the activity's handler as message what 1, with the list under "data". Every outcome first
 * dismisses the activity's loading dialog, so that dialog must exist before the request is made.
 * Hospitals in the session's city are moved ahead of the rest. A false success flag or an empty
 * body only shows a toast.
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
import com.drasalix.douanquan.ui.AppSession;

import java.util.ArrayList;
import java.util.List;

class ChooseDepartmentHospitalHandler implements ResponseCallback {
	final ChooseDepartmentActivity activity;
	
	ChooseDepartmentHospitalHandler(final ChooseDepartmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Exception ex) {
    	activity.loadingDialog.dismiss();
    	activity.showToastMsg(R.string.server_excetion);
    }

	@Override
	public void onResponse(String jsonString) {
    	activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = JSON.parseObject(jsonString);
            if (json.getBoolean("success")) {
                List<Hospital> hospitals = JSON.parseArray(json.getString("data"),
                        Hospital.class);
                List<Hospital> excursionHospitals = new ArrayList<Hospital>();
                // A null or empty data array still posts an empty list, so on a true success flag
                // the activity gets message 1 every time.
                if (hospitals != null && hospitals.size() > 0) {
                    final String cityId = AppSession.getInstance().getCityId();
                    // Hospitals in the current city go first
                    for (Hospital selectedCity : hospitals) {
                        if (selectedCity.getCity().equals(cityId)) {
                            // Inserting at index 0 reverses the order of matching hospitals: A
                            // (other city), then B and C (both current city), yields [C, B, A].
                            excursionHospitals.add(0, selectedCity);
                        } else {
                            excursionHospitals.add(selectedCity);
                        }
                    }
                }
                Bundle bundle = new Bundle();
                // The cast holds because excursionHospitals is built as an ArrayList above.
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) excursionHospitals);
                Message message = new Message();
                message.what = 1;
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
