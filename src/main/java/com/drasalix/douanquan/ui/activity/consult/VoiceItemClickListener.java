/*
 * Handles taps on QuickQuestionActivity's voice grid: ids past the last recorded voice open voice
 * input, and other ids play that voice's file.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.view.View;
import android.widget.AdapterView;

import com.drasalix.douanquan.entity.message.Voice;

class VoiceItemClickListener implements AdapterView.OnItemClickListener {
    final QuickQuestionActivity activity;

    VoiceItemClickListener(QuickQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(id == -1) {
            return;
        }
        // With 2 voices, ids 0 and 1 play recordings and id 2 or higher opens voice input.
        if(id > activity.voices.size() - 1) {
            // 录音
            activity.showVoiceInput();
        } else {
            // 播放
            Voice voice = (Voice) activity.audioAdapter.getItem((int) id);
            activity.playVoice(voice.getPath());
        }
    }
}
