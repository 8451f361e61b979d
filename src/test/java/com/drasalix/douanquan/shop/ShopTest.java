package com.drasalix.douanquan.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;

/** Steps shared by the shop's tests: a logged-in user on the main screen in 上海市. */
abstract class ShopTest extends AppTest {

    protected MainActivity home() throws Exception {
        seedAccount("13800138000", "abc123");
        MainActivity main = logIn(loginScreen(), "13800138000", "abc123");
        waitUntil(() -> "310100".equals(AppSession.getInstance().getCityId()));
        return main;
    }

    /** The rows a list shows (an XRecyclerView counts its refresh header and footer too). */
    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - (list.getClass().getSimpleName().equals("XRecyclerView") ? 2 : 0);
    }

    /** The view of the list's row at this adapter position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
