/*
 * Full-screen pager over a list of image paths, with a title showing the current index and the
 * total. Callers start it through actionStart, either just to view or, in delete mode, for a
 * result. In delete mode the title bar's back and right buttons use ViewPagerBackClickListener and
 * ViewPagerDeleteClickListener, which share the package-visible pager, list and adapter fields and
 * send the edited list back through returnResult. The pager's locked flag is kept across
 * recreation in the saved instance state.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.multiimageselector.adapter.ImagePagerAdapter;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.HackyViewPager;

import java.util.ArrayList;

public class ViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String KEY_IMAGE_URLS = "imageurls";
    private static final String KEY_POSITION = "position";
    private static final String KEY_DELETE = "delete";
    private static final String KEY_IS_LOCKED = "isLocked";

    ViewPager viewPager;

    ArrayList<String> imageUrls;

    ImagePagerAdapter adapter;

    private int position;

    /**
     * View-only start: no delete flag is put, so onCreate reads false and adds no delete controls.
     */
    public static void actionStart(Context context, ArrayList<String> imageUrls, int position) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putStringArrayListExtra(KEY_IMAGE_URLS, imageUrls);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Delete-mode start for a result: the caller gets the edited list under "select_result" for
     * requestCode.
     */
    public static void actionStart(Activity activity, ArrayList<String> imageUrls, int position,
                                   boolean isDelete, int requestCode) {
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        intent.putStringArrayListExtra(KEY_IMAGE_URLS, imageUrls);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_DELETE, isDelete);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);

        if (getIntent() != null) {
            imageUrls = getIntent().getStringArrayListExtra(KEY_IMAGE_URLS);
            // The first "add_default" placeholder entry is dropped so only real images are paged
            // and counted.
            imageUrls.remove("add_default");
            position = getIntent().getIntExtra(KEY_POSITION, 0);
            boolean isDelete = getIntent().getBooleanExtra(KEY_DELETE, false);
            // The title format gets a 1-based index and the count; for example, position 0 of 3
            // images gives 1 and 3.
            setTitle(String.format(getResources().getString(R.string.viewpager_activity_title),
                    position + 1, imageUrls.size()));
            if (isDelete) {
                initViews();
            }
        }

        adapter = new ImagePagerAdapter(imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);

        // Restores the locked flag written by onSaveInstanceState.
        if (null != savedInstanceState) {
            boolean isLocked = savedInstanceState.getBoolean(KEY_IS_LOCKED, false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }
    }

    private void initViews() {
        setRightImageViewVisibility(View.VISIBLE);
        setRightImageViewBackground(R.drawable.selector_delete);
        setLeftOnClickListener(new ViewPagerBackClickListener(this));
        setRightOnClickListener(new ViewPagerDeleteClickListener(this));
    }

    /**
     * Sends the current list, after any deletions, back as RESULT_OK under "select_result" and
     * closes the screen.
     */
    void returnResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", imageUrls);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        setTitle(String.format(getResources().getString(R.string.viewpager_activity_title),
                position + 1, imageUrls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Checks that the pager is set and is a HackyViewPager before its locked flag is saved.
     */
    private boolean isHackyPager() {
        return viewPager != null && viewPager instanceof HackyViewPager;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isHackyPager()) {
            outState.putBoolean(KEY_IS_LOCKED, ((HackyViewPager) viewPager).isLocked());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the adapter and drops the pager reference once the screen is destroyed.
        viewPager.setAdapter(null);
        viewPager = null;
    }
}
