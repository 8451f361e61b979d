package com.drasalix.douanquan.wxapi;

import com.umeng.socialize.h.b.a_2;

/**
 * 处理分享回调
 */
public class WXEntryActivity extends a_2 {
}
