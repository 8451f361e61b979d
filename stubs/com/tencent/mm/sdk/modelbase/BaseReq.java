// Stand-in of the WeChat SDK's BaseReq for this project: a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
