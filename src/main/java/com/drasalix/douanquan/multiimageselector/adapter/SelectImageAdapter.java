/*
 * Backs the image grid: an optional camera cell first, then one thumbnail cell per ImageItem. Each
 * position maps to an index in the image list, shifted by one when the camera cell is shown. The
 * selected-path list is the caller's own list, read each time a cell is drawn, so the caller
 * changes it and then calls notifyDataSetChanged. Check-mark clicks go to the listener passed in,
 * with the image path as the view's tag.
 */
package com.drasalix.douanquan.multiimageselector.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.multiimageselector.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the image grid: an optional camera cell first (item null), then the images, each with a
 * check mark in multi mode.
 */
public class SelectImageAdapter extends BaseAdapter {

    /**
     * Width and height in pixels to which each thumbnail is decoded.
     */
    private static final int THUMBNAIL_SIZE = 240;

    private final boolean showCamera;
    private final boolean multiMode;
    /**
     * Read only here; the owner of the list adds and removes paths.
     */
    private final List<String> selected;
    private final View.OnClickListener checkListener;
    /**
     * Starts empty, so getCount works before the first setImages call.
     */
    private List<ImageItem> images = new ArrayList<>();

    public SelectImageAdapter(boolean showCamera, boolean multiMode, List<String> selected,
                              View.OnClickListener checkListener) {
        this.showCamera = showCamera;
        this.multiMode = multiMode;
        this.selected = selected;
        this.checkListener = checkListener;
    }

    /**
     * Replaces the list as given, without copying it, and redraws the grid.
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        // For example, 5 images with the camera cell give 6 cells.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        if (showCamera) {
            // With the camera cell on, position 0 is null and position n is images[n - 1].
            // Position 1 is therefore the first image.
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the camera layout and the image layout from being recycled into each
        // other, which the convertView reuse in getView needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ImageItem item = (ImageItem) getItem(position);
        if (item == null) {
            // The camera cell has no per-item data, so a recycled one is returned as it is.
            return convertView != null ? convertView
                    : inflater.inflate(R.layout.item_select_camera, parent, false);
        }
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.item_select_image, parent, false);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
        // Thumbnails are decoded small, not at the photo's full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(item.path)))
                .setResizeOptions(new ResizeOptions(THUMBNAIL_SIZE, THUMBNAIL_SIZE))
                .build();
        // Passing the old controller lets Fresco reuse it when a recycled cell gets a new image.
        image.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(image.getController())
                .setImageRequest(request)
                .build());
        ImageView check = (ImageView) view.findViewById(R.id.checkmark);
        check.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        // The check state is rebuilt from the selected list on every draw, so recycled cells do
        // not keep a stale mark.
        check.setSelected(selected.contains(item.path));
        // The tag holds the path; the click listener reads it to know which image was toggled.
        check.setTag(item.path);
        check.setOnClickListener(checkListener);
        return view;
    }
}
