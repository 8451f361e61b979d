// Stand-in of JPush's InstrumentedActivity for this project: a plain Activity, no push statistics.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
