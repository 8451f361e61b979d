/*
 * Polling task for VoiceTouchListener that reschedules itself every 300 ms, ends the recording at
 * 60 s and otherwise updates the speak label.
 */
package com.drasalix.douanquan.ui.chat;

import android.os.SystemClock;

import com.drasalix.douanquan.R;

class VoiceTimerTask implements Runnable {
  final ChatFragmentBase.VoiceTouchListener touchListener;

  VoiceTimerTask(ChatFragmentBase.VoiceTouchListener touchListener) {
    this.touchListener = touchListener;
  }

  @Override public void run() {
    // Reposting first keeps the loop alive on every path; it stops only when VoiceTouchListener
    // removes timerTask.
    touchListener.chatFragment.handler.postDelayed(touchListener.timerTask, 300L);
    long currentTime = SystemClock.uptimeMillis();
    long timeToEnd = currentTime - touchListener.startTime;
    /**
     * 结束录音
     **/
    if (timeToEnd >= 60000L) {
      // cancelTouch dispatches a synthetic release to the root view.
      touchListener.cancelTouch();
      return;
    }
    /**
     * 开始倒计时
     **/
    if (timeToEnd > 51000L) {
      // From 51 s the label counts down, e.g. 52300 ms elapsed shows (60000 - 52300) / 1000 = 7.
      touchListener.chatFragment.speakTextView.setText(
          touchListener.chatFragment.getString(R.string.audio_count_down,
              (60000L - timeToEnd) / 1000L));
      return;
    }
    /**
     * 显示录音长度
     **/
    touchListener.chatFragment.speakTextView.setText(
        touchListener.chatFragment.getString(R.string.voice_length, timeToEnd / 1000L));
  }
}
