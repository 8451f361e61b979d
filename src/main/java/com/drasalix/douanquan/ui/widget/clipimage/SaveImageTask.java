/*
 * Writes the activity's clipped bitmap to outputPath as a JPEG at quality 100 on a background
 * thread. It then dismisses the progress dialog and finishes the activity on the UI thread.
 * RESULT_OK is set only when compression completes; on any exception a toast is shown and the
 * activity finishes without setting it.
 */
package com.drasalix.douanquan.ui.widget.clipimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.util.IOUtils;
import com.drasalix.douanquan.R;

import java.io.FileOutputStream;

class SaveImageTask extends AsyncTask<Void, Void, Void> {

    final ClipImageActivity activity;

    SaveImageTask(final ClipImageActivity act) {
        activity = act;
    }

    @Override
    protected Void doInBackground(final Void... voids) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(activity.outputPath);

            final Bitmap bitmap = activity.createClippedBitmap();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // Reached only when opening, clipping and compressing all succeeded.
            activity.setResult(Activity.RESULT_OK, activity.getIntent());

        } catch (final Exception e) {
            // Toasts must be shown on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.msg_could_not_save_photo,
                            Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            // Runs whether or not saving failed.
            IOUtils.close(fos);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.progressDialog.dismiss();
        activity.finish();
    }
}
