// Stand-in of Umeng share's SHARE_MEDIA for this project: the share targets (WeChat chat and moments).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
