/*
 * Queries the MediaStore's external images through a CursorLoader, newest first, and hands their
 * file paths to the activity's grid adapter. onCreateLoader builds the query from the columns
 * array by index. onLoadFinished reads column 0 (DATA) from every row.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

class ImageListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final ImageListActivity activity;

    private final String[] columns;

    ImageListLoaderCallbacks(final ImageListActivity act) {
        activity = act;
        columns = new String[] { Media.DATA, Media.DISPLAY_NAME,
                Media.DATE_ADDED, Media.MIME_TYPE, Media.SIZE,
                Media._ID};
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id,
                                                  final Bundle args) {
        // Because AND binds tighter than OR, this selects (SIZE>0 AND MIME_TYPE=image/jpeg) OR
        // MIME_TYPE=image/png, so the size check applies only to JPEG rows.
        return new CursorLoader(activity,
                Media.EXTERNAL_CONTENT_URI, columns,
                columns[4] + ">0 AND " + columns[3] + "=? OR " + columns[3] + "=? ",
                new String[] { "image/jpeg", "image/png"},
                columns[2] + " DESC");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader,
                               final Cursor data) {
        // A null or empty cursor leaves the adapter's current data untouched.
        if (data != null && data.getCount() > 0) {
            final List<String> imagePaths = new ArrayList<>();
            // The count check above guarantees a first row, so the do-while reads at least one
            // path.
            data.moveToFirst();
            do {
                final String file = data.getString(data
                        .getColumnIndexOrThrow(columns[0]));
                imagePaths.add(file);
            } while (data.moveToNext());
            activity.adapter.setData(imagePaths);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Do nothing
    }
}
