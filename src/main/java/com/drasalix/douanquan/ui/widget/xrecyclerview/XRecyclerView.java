package com.drasalix.douanquan.ui.widget.xrecyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasalix.douanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-down refresh header and a load-more footer. The adapter set by the
 * caller is wrapped, so its positions stay 0-based; the refresh header, the added header views and
 * the footer sit around it. A refresh or load-more stays pending until refreshComplete or
 * loadMoreComplete is called.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = -1000;
    private static final int TYPE_FOOTER = -1001;
    /** Header view i gets type TYPE_HEADER - i. */
    private static final int TYPE_HEADER = -2000;
    /** The header grows by half the finger's movement. */
    private static final float DRAG_RATE = 2;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;

    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private final DataObserver dataObserver = new DataObserver();

    /** Holds the header content; its height is how far the header is pulled out. */
    private LinearLayout refreshHeader;
    /** Height of the header content; pulling past it and releasing starts a refresh. */
    private int refreshHeight;
    private View headerArrow;
    private View headerProgress;
    private TextView headerHintText;
    private View footerView;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        refreshHeader = new LinearLayout(getContext());
        refreshHeader.setGravity(Gravity.BOTTOM);
        View headerContent = inflater.inflate(R.layout.listview_header, refreshHeader, false);
        refreshHeader.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerArrow = headerContent.findViewById(R.id.listview_header_arrow);
        headerHintText = (TextView) headerContent.findViewById(R.id.refresh_status_textview);
        SimpleViewSwithcer progressSwitcher = (SimpleViewSwithcer) headerContent.findViewById(R.id.listview_header_progressbar);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progressbar));
        progressSwitcher.setView(progressBar);
        headerProgress = progressSwitcher;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContent.measure(unspecified, unspecified);
        refreshHeight = headerContent.getMeasuredHeight();

        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFooterShown(false);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Turning load-more off also hides a footer that is still showing.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            setFooterShown(false);
        }
    }

    /**
     * Header views are shown between the refresh header and the adapter's items, in the order
     * added.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends a refresh: the header is pulled back in and another pull can start one.
     */
    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        headerArrow.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.GONE);
        headerHintText.setText(R.string.listview_header_hint_normal);
    }

    /**
     * Ends a load-more: the footer is hidden and reaching the end loads again.
     */
    public void loadMoreComplete() {
        loadingMore = false;
        setFooterShown(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Settling with the last item (or the footer) in view calls onLoadMore, once until
     * loadMoreComplete.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && layoutManager.getChildCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                >= layoutManager.getItemCount() - 2) {
            loadingMore = true;
            setFooterShown(true);
            loadingListener.onLoadMore();
        }
    }

    /**
     * While the list is at its top, dragging down pulls out the refresh header. Releasing with the
     * header pulled out past its full height starts a refresh; otherwise the header goes back in.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    setHeaderHeight((int) (refreshHeader.getLayoutParams().height + deltaY / DRAG_RATE));
                    if (refreshHeader.getLayoutParams().height > 0) {
                        boolean release = refreshHeader.getLayoutParams().height > refreshHeight;
                        headerArrow.setRotation(release ? 180 : 0);
                        headerHintText.setText(release ? R.string.listview_header_hint_release
                                : R.string.listview_header_hint_normal);
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    if (refreshHeader.getLayoutParams().height > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerArrow.setRotation(0);
                        headerArrow.setVisibility(View.GONE);
                        headerProgress.setVisibility(View.VISIBLE);
                        headerHintText.setText(R.string.refreshing);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * The refresh header is item 0, so it is attached only while the list shows its top.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams layoutParams = refreshHeader.getLayoutParams();
        layoutParams.height = Math.max(height, 0);
        refreshHeader.setLayoutParams(layoutParams);
    }

    /**
     * A hidden footer has no height, so it takes no room at the end of the list.
     */
    private void setFooterShown(boolean shown) {
        // The attached item's own params are changed, since they also hold its view holder.
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        layoutParams.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        footerView.setLayoutParams(layoutParams);
        footerView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Positions: 0 refresh header, then the header views, then the caller's items, then the
     * footer.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER - (position - 1);
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footerView);
            }
            if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(TYPE_HEADER - viewType));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SimpleViewHolder) {
                return;
            }
            adapter.onBindViewHolder(holder, position - offset());
        }
    }

    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes the caller's adapter changes on to the wrapping adapter, shifted past the headers.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + wrapAdapter.offset(), toPosition + wrapAdapter.offset());
        }
    }
}
