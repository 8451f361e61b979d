/*
 * A list with a pull-to-refresh header, built on ScrollLoadListView: the header is inflated,
 * measured, and hidden by a negative top padding equal to its height, then revealed as the user
 * drags. onDown, onMove and onUp use the inherited firstVisibleItem, downPoint and movePoint to
 * run a small state machine (pull, release, refreshing, done), and updateHeaderState applies each
 * state's visuals. Pulling only works after setOnRefreshListener or SetHeadViewShow(true), and
 * once a refresh starts the header stays until onRefreshComplete is called.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.xrecyclerview.SimpleViewSwithcer;

public class CustomListView extends ScrollLoadListView {

    /**
     * State codes; 0 is the release-to-refresh state and is tested by its literal in onMove.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_LOADING_MORE = 4;

    /**
     * Shares value 3 with STATE_DONE, so normal and done are one state, also written as the
     * literal 3 in onMove.
     */
    private static final int STATE_NORMAL = 3;

    /**
     * Set when the drag passes the release threshold, so dropping back to the pull state plays the
     * flip-back animation once.
     */
    private boolean isBack;
    /**
     * True once a drag has started while the list is at its first item; startY is captured only
     * once per gesture.
     */
    private boolean isRecording;

    /**
     * Gates all pull handling in onDown and onMove.
     */
    private boolean headViewShow;

    private int startY;
    /**
     * Measured header height; also the damped pull distance needed to reach the release state.
     */
    private int headerHeight;

    private ImageView headerArrow;
    private SimpleViewSwithcer headerProgressSwitcher;
    private TextView headerHintText;

    private int state;

    private RotateAnimation flipUpAnimation, flipDownAnimation;

    private View headerView;

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public CustomListView(Context context) {
        super(context);
        initScrollListener();
    }

    private void initScrollListener() {
        // Inflated with the list as parent but not attached, so it gets list layout params and is
        // added as a header below.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.listview_header, this, false);

        headerHintText = (TextView) headerView.findViewById(R.id.refresh_status_textview);
        headerArrow = (ImageView) headerView.findViewById(R.id.listview_header_arrow);
        headerProgressSwitcher = (SimpleViewSwithcer) headerView.findViewById(R.id.listview_header_progressbar);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progressbar));
        headerProgressSwitcher.setView(progressBar);
        // Measured by hand before it is added, since no layout pass has run yet to give it a
        // height.
        measureHeaderView(headerView);
        this.addHeaderView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to the height hides the header fully above the list.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        headerHintText.setText(getContext().getResources().getString(R.string.listview_header_hint_normal));

        // The arrow flips 180° about its centre, up in 250ms and back down in 200ms; fillAfter
        // keeps the final angle.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
        state = STATE_NORMAL;
        headViewShow = false;
    }

    @Override
    public void onDown(MotionEvent event) {
        if (headViewShow) {
            // The start point is recorded only with the list at its first item and only once per
            // gesture.
            if (firstVisibleItem == 0 && !isRecording) {
                isRecording = true;
                startY = downPoint.y;
            }
        }
    }

    @Override
    public void onMove(MotionEvent ev) {
        if (headViewShow) {
            // When a drag began mid-list, recording starts at the first move that finds the top,
            // so pull distance counts from there.
            if (!isRecording && firstVisibleItem == 0) {
                isRecording = true;
                startY = movePoint.y;
            }
            if (state != STATE_REFRESHING && isRecording) {
                if (state != STATE_LOADING_MORE) {
                    // In the release state, moving back under the threshold returns to pull, and
                    // moving to or above the start point returns to normal.
                    if (state == 0) {
                        // Keeps the list pinned to its first item while the header is pulled.
                        setSelection(0);
                        // E.g. with headerHeight 150, a 300px drag gives 100, under 150, so the
                        // state becomes pull.
                        if (((movePoint.y - startY) / 3 < headerHeight) && movePoint.y - startY > 0) {
                            state = STATE_PULL_TO_REFRESH;
                            updateHeaderState();
                        } else if (movePoint.y - startY <= 0) {
                            state = 3;
                            updateHeaderState();
                        }
                    }

                    if (state == STATE_PULL_TO_REFRESH) {
                        setSelection(0);
                        // The drag is divided by 3, so with headerHeight 150 the release state
                        // needs a 450px drag; isBack makes a later return play the flip-down
                        // animation.
                        if ((movePoint.y - startY) / 3 >= headerHeight) {
                            state = STATE_RELEASE_TO_REFRESH;
                            isBack = true;
                            updateHeaderState();
                        } else if (movePoint.y - startY <= 0) {
                            state = 3;
                            updateHeaderState();
                        }
                    }

                    // From normal, any downward drag enters the pull state.
                    if (state == 3) {
                        if (movePoint.y - startY > 0) {
                            state = STATE_PULL_TO_REFRESH;
                            updateHeaderState();
                        }
                    }

                    if (state == STATE_PULL_TO_REFRESH) {
                        // The top padding rises from -headerHeight by a third of the drag:
                        // headerHeight 150 and a 300px drag give -50, showing 100px of header.
                        headerView.setPadding(0, -1 * headerHeight + (movePoint.y - startY) / 3, 0, 0);
                    }

                    if (state == STATE_RELEASE_TO_REFRESH) {
                        // Past the threshold the same formula turns positive, leaving a gap above
                        // the header.
                        headerView.setPadding(0, (movePoint.y - startY) / 3 - headerHeight, 0, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onUp(MotionEvent event) {
        // Releasing while refreshing or loading more leaves the state unchanged.
        if (state != STATE_REFRESHING && state != STATE_LOADING_MORE) {
            if (state == STATE_PULL_TO_REFRESH) {
                // Released before the threshold: the header hides and no refresh runs.
                state = STATE_DONE;
                updateHeaderState();
            }
            if (state == STATE_RELEASE_TO_REFRESH) {
                // Released past the threshold: the header shows at full height with its spinner
                // and the listener is called.
                state = STATE_REFRESHING;
                updateHeaderState();
                notifyRefreshListener();
            }
        }
        // Reset after every gesture whatever the state.
        isRecording = false;
        isBack = false;
    }

    @Override
    public void onGetMoreData() {
    }

    private void measureHeaderView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without layout params the header is measured as match_parent width and wrap_content
        // height.
        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        // A positive fixed height is measured exactly; otherwise height is unspecified, so the
        // header takes its natural height.
        view.measure(widthSpec, height > 0 ? View.MeasureSpec.makeMeasureSpec(height, 1073741824) : View.MeasureSpec.makeMeasureSpec(0, 0));
    }

    /**
     * Applies the views for the current state; the normal state has the same value as done and so
     * uses the done branch.
     */
    private void updateHeaderState() {
        switch (this.state) {
            case STATE_REFRESHING:
                // Zero padding shows the header at full height during a refresh.
                headerView.setPadding(0, 0, 0, 0);
                headerProgressSwitcher.setVisibility(View.VISIBLE);
                headerArrow.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerHintText.setText(getContext().getResources().getString(R.string.refreshing));
                break;
            case STATE_DONE:
                // Hides the header again and restores the arrow image, hint text and animations.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgressSwitcher.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerProgressSwitcher.clearAnimation();
                headerArrow.setImageResource(R.mipmap.xrefreshview_arrow);
                headerHintText.setText(getContext().getResources().getString(R.string.listview_header_hint_normal));
                break;
            case STATE_RELEASE_TO_REFRESH:
                headerArrow.setVisibility(View.VISIBLE);
                headerProgressSwitcher.setVisibility(View.GONE);
                headerHintText.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.startAnimation(flipUpAnimation);
                headerHintText.setText(getContext().getResources().getString(R.string.listview_header_hint_release));
                break;
            case STATE_PULL_TO_REFRESH:
                headerArrow.setVisibility(View.VISIBLE);
                headerProgressSwitcher.setVisibility(View.GONE);
                headerHintText.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                // The flip-down plays only when coming back from the release state, and isBack is
                // cleared so it plays once.
                if (isBack) {
                    isBack = false;
                    headerArrow.clearAnimation();
                    headerArrow.startAnimation(flipDownAnimation);
                    headerHintText.setText(getContext().getResources().getString(R.string.listview_header_hint_normal));
                } else {
                    headerHintText.setText(getContext().getResources().getString(R.string.listview_header_hint_normal));
                }
                break;
        }
    }

    /**
     * The only way out of the refreshing state, since onMove and onUp ignore input while
     * refreshing; callers must call it when their refresh ends or the header stays open.
     */
    public void onRefreshComplete() {
        state = STATE_DONE;
        updateHeaderState();
    }

    /**
     * Turns pull handling on or off without setting a listener.
     */
    public void SetHeadViewShow(boolean bool) {
        headViewShow = bool;
    }

    public interface RefreshListener {
        void onRefreshHead();
    }

    private RefreshListener refreshListener;

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Setting a listener also turns pull handling on.
        headViewShow = true;
    }

    private void notifyRefreshListener() {
        // With no listener, the refreshing state is still entered but no one is told.
        if (refreshListener != null) {
            refreshListener.onRefreshHead();
        }
    }

}
