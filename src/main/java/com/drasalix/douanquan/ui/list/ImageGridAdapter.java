/*
 * Grid adapter for a list of image paths or URLs, with each cell drawn square so that numColumns
 * cells fit across the screen width minus a margin. setData keeps the caller's list and, while it
 * holds some but fewer than maxCount entries, appends an "add_default" marker. getView draws the
 * marker as a bundled resource image instead of a photo. Entries naming an existing file load from
 * disk, and all others are parsed as URIs. Nothing shows until setData has stored a list, since
 * getCount is 0 while items is null.
 */
package com.drasalix.douanquan.ui.list;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.drasalix.douanquan.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    private int itemSize;
    private int maxCount;
    private ArrayList<String> items;

    public void setData(ArrayList<String> imageList) {
        // The caller's own list is kept, and the marker is appended into it, so that list grows by
        // one. Example: with maxCount 9, three paths give four cells, nine paths get no marker,
        // and an empty list gives an empty grid with no marker.
        this.items = (null == imageList) ? new ArrayList<String>() : imageList;
        if (this.items.size() > 0 && this.items.size() < maxCount) {
            this.items.add("add_default");
        }
        notifyDataSetChanged();
    }

    public ImageGridAdapter(Context context, int numColumns, int maxCount) {
        this.maxCount = maxCount;
        WindowManager localWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point localPoint = new Point();
        //noinspection deprecation
        localWindowManager.getDefaultDisplay().getSize(localPoint);
        int itemMargin =context.getResources().getDimensionPixelOffset(R.dimen.view_width_60);
        // Example: a 1080 px screen, a view_width_60 margin of 180 px and 3 columns give (1080 -
        // 180) / 3 = 300 px cells; integer division drops any remainder.
        itemSize = (localPoint.x - itemMargin) / numColumns;
    }

    public int getCount() {
        return null == this.items ? 0 : this.items.size();
    }

    public Object getItem(int paramInt) {
        return null == this.items ? null : this.items.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // Runs only for positions below getCount, which is positive only after setData has stored
        // a list.
        String path = this.items.get(paramInt);
        ImageViewHolder holder;
        if (paramView == null) {
            paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.item_grid_image, paramViewGroup, false);
            holder = new ImageViewHolder();
            holder.image = (SimpleDraweeView) paramView.findViewById(R.id.image);
            paramView.setTag(holder);
        } else {
            holder = (ImageViewHolder) paramView.getTag();
        }

        // An empty path skips all image setup, so a recycled cell keeps its previous size and
        // image.
        if(!TextUtils.isEmpty(path)) {
            // The cast requires the image's parent in item_grid_image to be a FrameLayout.
            android.widget.FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            holder.image.setLayoutParams(layoutParams);

            ImageRequest imageRequest;
            // The marker entry loads the bundled resource image at the same square size as the
            // photos.
            if("add_default".equals(path)) {
                imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res:// /2130903044"))
                        .setResizeOptions(new ResizeOptions(itemSize, itemSize)).build();
            } else {
                // isFile is false both for URLs and for paths with no file behind them, so both
                // are handed to Uri.parse as they are.
                if(new File(path).isFile()) {
                    imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path))
                            .setResizeOptions(new ResizeOptions(itemSize, itemSize)).build();
                } else {
                    imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                            .setResizeOptions(new ResizeOptions(itemSize, itemSize)).build();
                }
            }
            // Passing the old controller lets Fresco reuse it for the recycled cell instead of
            // building a new one.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.image.getController()).setImageRequest(imageRequest).build();
            holder.image.setController(controller);
        }
        return paramView;
    }

    public static class ImageViewHolder {
        SimpleDraweeView image;
    }
}
