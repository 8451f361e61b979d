/*
 * Turns the server reply to a reservation request into one message on AddReservationActivity's
 * handler. Success sends what 1 with the parsed Reservation under bundle key "data". A network
 * failure, an empty body or a false success flag sends what 2, followed by a toast.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.AppSession;

class ReservationResponseCallback implements ResponseCallback {

	private final AddReservationActivity activity;


	ReservationResponseCallback(AddReservationActivity act) {

		this.activity = act;

	}


	@Override public void onFailure(Exception e) {

		Message msg5 = new Message();
		msg5.what = 2;
		activity.handler.sendMessage(msg5);

		activity.showToastMsg(e.toString());

	}


	@Override public void onResponse(String data) {

		if (!TextUtils.isEmpty(data)) {

			JSONObject jsonObject = JSON.parseObject(data);
			if (jsonObject.getBoolean("success")) {
				String json = jsonObject.getString("data");
				Reservation reservation = JSON.parseObject(json, Reservation.class);
				// Any account id parsed from the reply is overwritten with the current session's.
				reservation.setAccountId(AppSession.getInstance().getAccountId());
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", reservation);
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = 1;
				activity.handler.sendMessage(msg);
			} else {
				Message msg5 = new Message();
				msg5.what = 2;
				activity.handler.sendMessage(msg5);

				activity.showToastMsg(jsonObject.getString("msg"));
			}
		} else {
			Message msg5 = new Message();
			msg5.what = 2;
			activity.handler.sendMessage(msg5);

			// An empty body gets the generic server-error string instead of a server message.
			activity.showToastMsg(activity.getString(R.string.server_excetion));
		}

	}
}
