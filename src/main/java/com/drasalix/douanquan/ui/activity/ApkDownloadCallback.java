/*
 * Streams an update package from an OkHttp response into the user cache directory, reports
 * progress, then opens the package installer. Progress goes to MainActivity's handler as message
 * code 2, with the percent in arg1. On any failure, the partial file is deleted and downloadFailed
 * shows the error and dismisses the activity's download dialog. The update click listeners create
 * that dialog before the download starts. The version name only picks the file name.
 */
package com.drasalix.douanquan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.drasalix.douanquan.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ApkDownloadCallback implements Callback {
    /**
     * Activity whose handler, dialog and toast receive every result of the download.
     */
    final MainActivity activity;
    /**
     * Appended to the file name; e.g. "2.1" gives douanquan2.1.apk in the cache directory.
     */
    final String versionName;

    ApkDownloadCallback(MainActivity activity, String versionName) {
        this.activity = activity;
        this.versionName = versionName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network errors before any response take the same path as errors while writing.
        downloadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream inputStream = null;
        byte[] data = new byte[2048];
        FileOutputStream fOut = null;
        File file = null;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            inputStream = response.body().byteStream();
            // OkHttp reports -1 when the server sends no length, which switches progress to the
            // 0-then-100 path below.
            long total = response.body().contentLength();

            String filePrefix = StorageUtils.getUserFileCacheDir() + File.separator + "douanquan";
            String filePath = filePrefix + versionName + ".apk";
            file = new File(filePath);
            // Both sides are resolved to canonical paths. A version name with separators or ..
            // that would place the file outside the cache directory fails this comparison and
            // aborts before anything is written.
            File expectedDir = new File(filePrefix).getCanonicalFile().getParentFile();
            File actualDir = file.getCanonicalFile().getParentFile();
            if (expectedDir == null ? actualDir != null : !expectedDir.equals(actualDir)) {
                throw new IOException("Invalid version name: " + versionName);
            }

            fOut = new FileOutputStream(file);
            long sum = 0;
            int len;
            while ((len = inputStream.read(data)) != -1) {
                fOut.write(data, 0, len);
                sum += len;
                // Percent of the known length; e.g. 1,024 of 4,096 bytes gives 25. With no length
                // it stays 0.
                int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;

                Message msg = activity.handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = progress;
                activity.handler.sendMessage(msg);
            }
            fOut.flush();

            // launch the package installer once the whole file is written
            if (total <= 0 || sum == total) {
                // With no length, every progress message said 0, so a final 100 is sent before the
                // installer opens.
                if (total <= 0) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = 100;
                    activity.handler.sendMessage(msg);
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                activity.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // what was written goes, so no package cut short is left behind
            if (fOut != null) {
                // fOut being set means the file was opened, so file is non-null here.
                file.delete();
            }
            downloadFailed(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Tells the user why the download stopped and takes down the forced update's progress dialog. */
    private void downloadFailed(Exception e) {
        activity.showToastMsg(e.toString());
        // The dialog is dismissed on the UI thread because OkHttp calls this callback on its own
        // worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.downloadDialog != null) {
                    activity.downloadDialog.dismiss();
                }
            }
        });
    }
}
