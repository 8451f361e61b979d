/*
 * Fetches a voice message's attachment through the chat manager on an AsyncTask background thread.
 * onPostExecute then runs on the UI thread and refreshes the VoicePlayer's adapter so the rows
 * rebind.
 */
package com.drasalix.douanquan.ui.chat2;

import android.os.AsyncTask;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

class VoiceDownloadTask extends AsyncTask<Void, Void, Void> {
    final EMMessage message;
    final VoicePlayer outer;

    VoiceDownloadTask(VoicePlayer outer, EMMessage message) {
        super();
        this.outer = outer;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EMClient.getInstance().chatManager().downloadAttachment(message);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        outer.adapter.notifyDataSetChanged();
    }
}
