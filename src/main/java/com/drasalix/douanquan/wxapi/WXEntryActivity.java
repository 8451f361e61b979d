package com.drasalix.douanquan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 处理分享回调
 */
public class WXEntryActivity extends WXCallbackActivity {
}
