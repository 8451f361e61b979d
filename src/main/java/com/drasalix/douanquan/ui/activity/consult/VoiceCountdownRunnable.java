/*
 * Timer step for a voice recording in QuickQuestionActivity: it reposts the touch listener's
 * auto-end task every 300 ms and, from the time since recording started, shows elapsed seconds or
 * a countdown, or ends the recording at 60 seconds.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.os.SystemClock;

import com.drasalix.douanquan.R;

class VoiceCountdownRunnable implements Runnable {
    final QuickQuestionActivity.VoiceRecordTouchListener touchListener;

    VoiceCountdownRunnable(QuickQuestionActivity.VoiceRecordTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.activity.handler.postDelayed(touchListener.autoEndTask, 300);
        long delta = SystemClock.uptimeMillis() - touchListener.startTime;
        if (delta >= 60000) {
            touchListener.autoEndRecording();
        } else if (delta > 51000) {
            touchListener.activity.speakText.setText(touchListener.activity.getString(R.string.audio_count_down, (60000 - delta) / 1000));
        } else {
            touchListener.activity.speakText.setText(touchListener.activity.getString(R.string.voice_length, delta / 1000));
        }
    }
}
