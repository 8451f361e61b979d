// Stand-in of the WeChat SDK's WXAPIFactory for this project: an IWXAPI that answers every pay request "not paid".
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** Extra naming the error code of the answer carried to the app's entry activity. */
    private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
    /** Pay response type, as the app's callers check it. */
    private static final int TYPE_PAY = 5;
    /** The payer backed out: nothing was paid. */
    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(String appId) {
        }

        /**
         * As WeChat does, the answer to a pay request goes to the app's wxapi.WXPayEntryActivity;
         * here it is always a cancelled payment.
         */
        @Override
        public void sendReq(BaseReq req) {
            if (req instanceof PayReq) {
                String pkg = context.getPackageName();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
                intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return;
            }
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return TYPE_PAY;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            handler.onResp(resp);
        }
    }
}
