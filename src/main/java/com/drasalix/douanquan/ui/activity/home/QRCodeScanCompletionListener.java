/*
 * Rewinds a media player to its start when playback completes, so the next start on the QR scan
 * screen plays from the beginning.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.media.MediaPlayer;

class QRCodeScanCompletionListener implements MediaPlayer.OnCompletionListener {

    final QRCodeScanActivity activity;

    QRCodeScanCompletionListener(QRCodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // 在播放完毕被回调
        mediaPlayer.seekTo(0);
    }

}
