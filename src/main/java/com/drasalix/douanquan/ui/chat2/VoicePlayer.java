/*
 * Plays a chat voice message when its row is clicked, with one clip playing at a time. The static
 * isPlaying, playingMsgId and currentPlayer fields are shared by every instance, so a click first
 * stops currentPlayer. If the click was on the clip already playing, it returns there. Otherwise
 * onClick uses the message's direction and status to play the local file, show a wait toast or
 * start a VoiceDownloadTask. playVoice starts the MediaPlayer and the icon animation;
 * stopPlayVoice and PlaybackCompletionListener undo both and refresh the adapter.
 */
package com.drasalix.douanquan.ui.chat2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.AppSession;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
    /**
     * Shared by all instances: set after a successful prepare and cleared by stopPlayVoice or a
     * failure in playVoice.
     */
    public static boolean isPlaying = false;
    public static String playingMsgId;
    /**
     * Assigned right after isPlaying becomes true, so onClick can stop it whenever isPlaying is
     * set.
     */
    public static VoicePlayer currentPlayer = null;
    private EMMessage message;
    private EMVoiceMessageBody voiceBody;
    private ImageView voiceIcon;
    private ImageView unreadDot;
    /**
     * Stays null until startAnimation runs, so stopPlayVoice must only be called on an instance
     * that has started playing.
     */
    private AnimationDrawable animation = null;
    BaseAdapter adapter;
    /**
     * Package-visible so PlaybackCompletionListener can release it and set it to null.
     */
    MediaPlayer mediaPlayer = null;

    public VoicePlayer(EMMessage message, ImageView anim, ImageView readStatus, BaseAdapter adapter) {
        super();
        this.message = message;
        this.voiceBody = (EMVoiceMessageBody) message.getBody();
        this.voiceIcon = anim;
        this.unreadDot = readStatus;
        this.adapter = adapter;
    }

    public void stopPlayVoice() {
        animation.stop();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.mipmap.chatfrom_voice_playing_f3);
        } else {
            voiceIcon.setImageResource(R.mipmap.chatto_voice_playing_f3);
        }
        // stop play voice
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        playingMsgId = null;
        adapter.notifyDataSetChanged();
    }

    private void playVoice(String filePath) {
        // A missing file returns without touching the shared playing state.
        if (!(new File(filePath).exists())) {
            return;
        }
        // This is set before prepare and is cleared again if preparing fails.
        playingMsgId = this.message.getMsgId();
        AudioManager audioManager = (AudioManager) AppSession.getInstance().getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Normal mode with the speakerphone on sends the clip to the loudspeaker on the music
        // stream.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The completion listener is attached only after prepare succeeds. A failure in
            // setDataSource or prepare goes to the catch block, which releases the player and
            // clears the shared state.
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            isPlaying = true;
            currentPlayer = this;
            mediaPlayer.start();
            startAnimation();
            // 接收的未听语音消息：隐藏未播放标志并标记为已听
            if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()
                    && unreadDot != null && unreadDot.getVisibility() == View.VISIBLE) {
                unreadDot.setVisibility(View.INVISIBLE);
                message.setListened(true);
                EMClient.getInstance().chatManager().setMessageListened(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
            playingMsgId = null;
        }
    }

    @Override
    public void onClick(View v) {
        // 如果正在播放
        if (isPlaying) {
            // 点击的是正在播放的这条，则将其停止
            if(playingMsgId != null && playingMsgId.equals(message.getMsgId())) {
                currentPlayer.stopPlayVoice(); // 停止这条播放
                return;
            } else {
                currentPlayer.stopPlayVoice(); // 停止之前的播放
            }
        }
        // Sent messages play from the local file. If that file is gone, a download starts and the
        // user has to click again.
        if (message.direct() == EMMessage.Direct.SEND) {
            if (!new File(voiceBody.getLocalUrl()).exists()) {
                Toast.makeText(AppSession.getInstance().getContext(), AppSession.getInstance().getContext().getResources().getString(R.string.is_download_voice_click_later),
                        Toast.LENGTH_SHORT).show();
                downloadVoice(message);
                return;
            }
            playVoice(voiceBody.getLocalUrl());
        } else {
            // Received messages play only when their status is SUCCESS and the local path is an
            // existing file. INPROGRESS only shows the wait toast; FAIL shows it and retries the
            // download; any other status does nothing.
            if (message.status() == EMMessage.Status.SUCCESS) {
                File file = new File(voiceBody.getLocalUrl());
                if (file.exists() && file.isFile())
                    playVoice(voiceBody.getLocalUrl());

            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast.makeText(AppSession.getInstance().getContext(), AppSession.getInstance().getContext().getResources().getString(R.string.is_download_voice_click_later),
                        Toast.LENGTH_SHORT).show();
            } else if (message.status() == EMMessage.Status.FAIL) {
                Toast.makeText(AppSession.getInstance().getContext(), AppSession.getInstance().getContext().getResources().getString(R.string.is_download_voice_click_later),
                        Toast.LENGTH_SHORT).show();
                downloadVoice(message);
            }
        }
    }

    private void downloadVoice(EMMessage message) {
        new VoiceDownloadTask(this, message).execute();
    }

    private void startAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        // The cast requires the voice_from_icon and voice_to_icon drawables to be
        // AnimationDrawables.
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
    }
}
