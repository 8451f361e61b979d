/*
 * Full-screen pager for browsing a set of images and toggling which ones are selected, started
 * through actionStart for a result. It receives the selected list, the full list, a start position
 * and a maximum count. It keeps the check box, title and done label in step with the current page
 * and the selection. finishWithResult returns the edited selection with a send flag under the keys
 * MultiImageSelectorActivity reads, and that activity closes itself or keeps picking based on the
 * flag. initViews must run before initData, because initData uses the pager and check box.
 */
package com.drasalix.douanquan.multiimageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.multiimageselector.adapter.ImagePagerAdapter;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.HackyViewPager;

import java.util.ArrayList;

public class PreviewActivity
        extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String EXTRA_SELECTED = "selectelist";
    private static final String EXTRA_ALL = "all";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_MAX = "max";

    private int currentPosition;
    private ArrayList<String> selectedImages;
    private ArrayList<String> allImages;
    private ImagePagerAdapter adapter;
    private ImageView checkBox;

    private HackyViewPager viewPager;

    /**
     * Fallback limit of 6 applies only until initData reads EXTRA_MAX, which itself defaults to 6.
     */
    private int maxCount = 6;

    /**
     * The lists are put into the Intent, so the preview works on its own copies; changes reach the
     * caller only through the result.
     */
    public static void actionStart(Activity mContext, ArrayList<String> selected,
                                   ArrayList<String> all, int position, int max, int requestCode) {

        Intent intent = new Intent(mContext, PreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED, selected);
        intent.putStringArrayListExtra(EXTRA_ALL, all);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MAX, max);

        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        initViews();
        initData();
    }

    private void initViews() {

        viewPager = (HackyViewPager) findViewById(R.id.svp_preview);
        checkBox = (ImageView) findViewById(R.id.checkBox_select);

        TextView select_text = (TextView) findViewById(R.id.select_text);

        viewPager.addOnPageChangeListener(this);
        viewPager.setLocked(false);
        checkBox.setOnClickListener(this);
        select_text.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            selectedImages = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
            allImages = getIntent().getStringArrayListExtra(EXTRA_ALL);
            currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
            // Title values are one-based, for example position 2 in a list of 5 is passed as 3 and
            // 5.
            maxCount = getIntent().getIntExtra(EXTRA_MAX, 6);

            if (allImages != null) {
                String title = String.format(getResources().getString(R.string.viewpager_activity_title), currentPosition + 1, allImages.size());
                setTitle(title);
            }
        }

        // With no images to show, the activity closes at once without setting a result, and the
        // rest of setup is skipped.
        if (allImages == null || allImages.size() == 0) {
            finish();
            return;
        }

        adapter = new ImagePagerAdapter(allImages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        setRightBtnVisibility(View.VISIBLE);

        if (selectedImages == null || selectedImages.size() == 0) {
            // A null or empty selection is replaced by a new list so later toggles in onClick can
            // add to it.
            selectedImages = new ArrayList<>();

            setRightText(R.string.action_done);
        } else {

            // The check box is only set, never cleared, here, because it starts unselected.
            if (selectedImages.contains(allImages.get(currentPosition))) {
                checkBox.setSelected(true);
            }

            String title = String.format(getResources().getString(R.string.action_done_size), selectedImages.size(), maxCount);
            setRightText(title);
        }

        setRightOnClickListener(new PreviewDoneListener(this));
        setLeftOnClickListener(new PreviewBackListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Runs on each page change to reset the title and show whether the new page's image is in
        // the selection.
        String title = String.format(getResources().getString(R.string.viewpager_activity_title), position + 1, allImages.size());
        setTitle(title);

        if (selectedImages.contains(allImages.get(position))) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_text:
            case R.id.checkBox_select:
                // The check box state decides the action: a checked image is removed. Otherwise
                // the limit is checked first, so with maxCount 6 and six images selected a toast
                // is shown and nothing is added.
                if (checkBox.isSelected()) {
                    checkBox.setSelected(false);
                    selectedImages.remove(allImages.get(viewPager.getCurrentItem()));
                } else if (selectedImages.size() >= maxCount) {
                    Toast.makeText(PreviewActivity.this,
                            String.format(getString(R.string.msg_amount_limit), maxCount), Toast.LENGTH_SHORT).show();
                } else {
                    checkBox.setSelected(true);
                    selectedImages.add(allImages.get(viewPager.getCurrentItem()));
                }

                // Plain done text when the selection is empty, otherwise the count against
                // maxCount.
                if (selectedImages == null || selectedImages.size() <= 0) {
                    setRightText(R.string.action_done);
                } else {
                    String title = String.format(getResources().getString(R.string.action_done_size), selectedImages.size(), maxCount);
                    setRightText(title);
                }

                break;
        }
    }

    /**
     * Returns RESULT_OK with the edited list and the send flag. The receiving side either closes
     * with the list when the flag is true or just syncs its state when it is false.
     */
    final void finishWithResult(boolean isSend) {
        Intent data = new Intent();
        data.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_SELECT_RESULT, selectedImages);
        data.putExtra(MultiImageSelectorActivity.EXTRA_SEND, isSend);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and dropping the references lets the pager and image list be
        // released with the activity.
        viewPager.setAdapter(null);
        adapter = null;
        viewPager = null;
    }
}
