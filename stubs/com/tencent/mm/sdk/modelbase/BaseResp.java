// Stand-in of the WeChat SDK's BaseResp for this project: a response WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 on success; any other value means the request did not go through. */
    public int errCode;

    /** Which kind of request this answers (5: pay). */
    public abstract int getType();
}
