package com.drasalix.douanquan;

import com.drasalix.douanquan.ui.DouAnQuanApplication;
import com.facebook.soloader.SoLoader;

/** The app under Robolectric: the host leaves Fresco's SoLoader no native-library folder. */
public class TestApplication extends DouAnQuanApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
