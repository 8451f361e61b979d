/*
 * Touching the text input switches back to keyboard mode by restoring the voice icon and hiding
 * the voice panel, and returning false lets the EditText still handle the touch.
 */
package com.drasalix.douanquan.ui.chat;

import android.view.MotionEvent;
import android.view.View;

class HideVoicePanelListener implements View.OnTouchListener {
  final ChatFragmentBase chatFragment;

  HideVoicePanelListener(ChatFragmentBase chatFragment) {
    this.chatFragment = chatFragment;
  }

  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    chatFragment.voiceIconView.setVisibility(View.VISIBLE);
    chatFragment.keyboardIconView.setVisibility(View.GONE);
    chatFragment.voiceLayout.setVisibility(View.GONE);
    return false;
  }
}
