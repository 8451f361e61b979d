/*
 * Response callback for ConfirmOrderActivity that ignores both results: failures and replies alike
 * are dropped, and the held activity is never used.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.net.ResponseCallback;

class ConfirmOrderEmptyCallback implements ResponseCallback {
	
	final ConfirmOrderActivity activity;
    
    ConfirmOrderEmptyCallback(final ConfirmOrderActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onFailure(Exception ex) {
	}

	@Override
	public void onResponse(String jsonString) {
	} 
}
