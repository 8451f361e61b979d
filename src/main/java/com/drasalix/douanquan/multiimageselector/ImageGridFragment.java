/*
 * Lists the device's JPEG and PNG images, newest first, in a grid. A CursorLoader queries the
 * media store, and the rows become ImageItems for SelectImageAdapter. The selection list is shared
 * with the adapter: check marks and the preview screen change it, then the grid is redrawn. A tap
 * on the camera cell starts a capture into a per-user file, a tap on an image in multi mode opens
 * the preview, and a tap in single mode reports the path at once. The host activity must implement
 * ImageGridCallback, and the fragment needs its arguments bundle before its view is made.
 */
package com.drasalix.douanquan.multiimageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.multiimageselector.adapter.SelectImageAdapter;
import com.drasalix.douanquan.multiimageselector.bean.ImageItem;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：列出设备上的图片（最新在前），可选拍照格
 * 点击图片：单选模式直接返回，多选模式打开预览；点击勾选框选中或取消
 */
public class ImageGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Implemented by the host activity and taken from it in onAttach; each selection change and
     * camera shot is reported here.
     */
    public interface ImageGridCallback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    /**
     * Request codes that let onActivityResult tell a camera result from a preview result.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PREVIEW = 101;

    /**
     * The column order matters: onLoadFinished reads index 0 as the file path, 1 as the display
     * name and 2 as the date added.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    private ImageGridCallback callback;
    private int maxCount;
    private boolean multiMode;
    /**
     * The adapter is given this same list object, so a change here shows in the check marks once
     * notifyDataSetChanged runs.
     */
    private ArrayList<String> selectedImages;
    private SelectImageAdapter adapter;
    /**
     * Target file of the pending capture. It is kept in the saved state so the result can still be
     * reported after the fragment is recreated.
     */
    private File cameraFile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ImageGridCallback fails here with a ClassCastException.
        callback = (ImageGridCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_grid, container, false);
        Bundle args = getArguments();
        maxCount = args.getInt(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT);
        // Only MODE_MULTI turns multi mode on; any other value gives single mode, which has no
        // check marks.
        multiMode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE)
                == MultiImageSelectorActivity.MODE_MULTI;
        selectedImages = new ArrayList<>();
        // Paths chosen earlier are preselected, so their check marks show at once.
        if (args.getStringArrayList("default_result") != null) {
            selectedImages.addAll(args.getStringArrayList("default_result"));
        }

        adapter = new SelectImageAdapter(args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA),
                multiMode, selectedImages, this);
        GridView grid = (GridView) view.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The camera app may run while this fragment is destroyed and rebuilt. Restoring the path
        // here means onCameraShot still gets the file instead of null.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        // Loader id 0 is the only loader, and this fragment is its callback.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose size is above zero and whose MIME type is image/jpeg or image/png,
        // ordered by DATE_ADDED descending, so the newest image comes first.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Images.Media.SIZE + ">0 AND (" + MediaStore.Images.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Images.Media.MIME_TYPE + "=?)",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<ImageItem> images = new ArrayList<>();
        // A null or empty cursor leaves the list empty. The grid then shows only the camera cell,
        // if that cell is enabled.
        if (data != null && data.moveToFirst()) {
            do {
                // Passes column 1 (display name), column 0 (path) and column 2 (date added), in
                // that order.
                images.add(new ImageItem(data.getString(1), data.getString(0), data.getLong(2)));
            } while (data.moveToNext());
        }
        adapter.setImages(images);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns null only for the camera cell.
        ImageItem item = (ImageItem) adapter.getItem(position);
        if (item == null) {
            openCamera();
        } else if (multiMode) {
            // The preview gets every path and the index of the tapped one. For example, with the
            // camera cell on, a tap on position 3 is images[2], so the index is 2.
            ArrayList<String> all = new ArrayList<>();
            for (ImageItem image : adapter.getImages()) {
                all.add(image.path);
            }
            PreviewActivity.actionStart(getActivity(), selectedImages, all,
                    all.indexOf(item.path), maxCount, REQUEST_PREVIEW);
        } else {
            callback.onSingleImageSelected(item.path);
        }
    }

    /**
     * The check mark of a cell, tagged with its path: selects or unselects that image.
     */
    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        // A second tap on a checked image clears it. An unchecked image is added only while fewer
        // than maxCount are chosen: with maxCount 9 and 9 chosen, a tenth tap only shows the limit
        // message.
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
            callback.onImageUnselected(path);
        } else if (selectedImages.size() >= maxCount) {
            Toast.makeText(getActivity(), String.format(getString(R.string.msg_amount_limit), maxCount),
                    Toast.LENGTH_SHORT).show();
        } else {
            selectedImages.add(path);
            callback.onImageSelected(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the capture intent, a message is shown and cameraFile is left as it
        // was.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.msg_camera_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file path comes from StorageUtils for the current session's user id. Through
        // EXTRA_OUTPUT, the camera app writes the photo there.
        cameraFile = new File(StorageUtils.getUserCaptureCacheFilePath(AppSession.getInstance().getUserId()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped, so the selection and cameraFile stay
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            callback.onCameraShot(cameraFile);
        } else if (requestCode == REQUEST_PREVIEW) {
            // The preview's list replaces the selection.
            selectedImages.clear();
            // The list is cleared first, so a missing extra leaves the selection empty.
            List<String> result = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_SELECT_RESULT);
            if (result != null) {
                selectedImages.addAll(result);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
