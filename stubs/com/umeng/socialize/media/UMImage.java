// Stand-in of Umeng share's UMImage for this project: the image of a share (a resource or a URL); nothing is sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
