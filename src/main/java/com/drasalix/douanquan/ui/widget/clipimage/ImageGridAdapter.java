/*
 * Grid adapter that shows a list of image paths or URIs as square Fresco thumbnails. The
 * constructor computes the cell size once from the screen width. getView applies that size both to
 * each image view and to the decode resize options, so images are downscaled to the cell. setData
 * replaces the list and refreshes the grid; until it is called, getCount reports zero items.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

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
import com.drasalix.douanquan.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Holds the image view found in a row, stored as that row's tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        SimpleDraweeView image;
    }

    private List<String> paths;
    private int itemSize;

    /**
     * A null list becomes an empty list, so paths is never null after this call. A non-null list
     * is kept by reference, not copied.
     */
    public void setData(final List<String> iPaths) {
        if (iPaths == null) {
            paths = new ArrayList<>();
        } else {
            paths = iPaths;
        }
        notifyDataSetChanged();
    }

    public ImageGridAdapter(final Context context, final int columns) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // Cell width is the screen width minus the view_width_25 dimension, divided evenly by
        // columns with integer division. For example, a 1080 px screen, a 30 px offset and 3
        // columns give 350 px.
        itemSize = (size.x - context.getResources().getDimensionPixelOffset(R.dimen.view_width_25)) / columns;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths == null ? null : paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // Requires setData to have been called, since paths is read here without the null check
        // used in getCount.
        final String path = paths.get(position);

        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_grid_image, parent, false);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        // Null or empty paths skip both the sizing and the image load for this row.
        if (!TextUtils.isEmpty(path)) {

            FrameLayout.LayoutParams paramsImage = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            paramsImage.height = itemSize;
            paramsImage.width = itemSize;
            holder.image.setLayoutParams(paramsImage);

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(CommonUtil.isFile(path) ? Uri.parse("file://" + path) : Uri.parse(path))
                    .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                    .build();

            // Passing the old controller lets Fresco reuse it for the recycled view.
            final PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.image.getController())
                    .setImageRequest(request)
                    .build();
            holder.image.setController(controller);
        }

        return itemView;
    }
}
