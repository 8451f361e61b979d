/*
 * On clip completion, it releases and clears VoicePlayer's MediaPlayer first. stopPlayVoice then
 * skips stopping a released player and only resets the icon and the playing state.
 */
package com.drasalix.douanquan.ui.chat2;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer outer;

    PlaybackCompletionListener(VoicePlayer outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        outer.mediaPlayer.release();
        outer.mediaPlayer = null;
        outer.stopPlayVoice(); // stop animation
    }
}
