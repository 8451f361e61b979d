/*
 * Shows images in a GridView backed by ImageGridAdapter, with the item list fed by a loader from
 * the support LoaderManager. A tap goes to ImagePickListener. returnImage sends a chosen path back
 * under EXTRA_PATH and closes the screen.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.BaseActivity;

/**
 * 相册图片列表，点击一张图片返回其路径
 */
public class ImageListActivity extends BaseActivity {

    /**
     * The key UpdateAvatarActivity reads the picked path from.
     */
    private static final String EXTRA_PATH = "extras";

    ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        setTitle(R.string.select_image);

        adapter = new ImageGridAdapter(this, 3);
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new ImagePickListener(this));

        // initLoader with id 0 reuses an existing loader with that id across configuration changes
        // instead of creating a new one.
        getSupportLoaderManager().initLoader(0, null, new ImageListLoaderCallbacks(this));
    }

    /**
     * Returns the picked path with RESULT_OK.
     */
    void returnImage(String path) {
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, path);
        setResult(RESULT_OK, data);
        // setResult must run before finish, so the caller receives this Intent in
        // onActivityResult.
        finish();
    }
}
