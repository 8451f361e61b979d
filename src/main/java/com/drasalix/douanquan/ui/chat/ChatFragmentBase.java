/*
 * Chat screen for one conversation through the Hyphenate EMClient SDK, covering text sending,
 * hold-to-talk voice recording with slide-to-cancel, history paging and header info. onCreate
 * reads the chat user id and type, onCreateView binds views and opens the conversation while
 * registering this fragment as message listener, and onActivityCreated starts two user loaders
 * that fill the title and the adapter's user data. Sends and incoming messages post MSG_ codes to
 * handler, and handleMessage redraws the list from those codes. onDestroyView unregisters the
 * listener, stops voice playback, destroys the loaders and drops the adapter.
 */
package com.drasalix.douanquan.ui.chat;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.doctor.DoctorOnlineStatusRequest;
import com.drasalix.douanquan.app.net.request.user.UserSimpleRequest;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.adapter.chat.ChatAdapter;
import com.drasalix.douanquan.ui.base.BaseFragment;
import com.drasalix.douanquan.ui.chat2.VoicePlayer;
import com.drasalix.douanquan.ui.widget.CustomListView;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.tips.TipsView;
import com.drasalix.douanquan.ui.widget.tips.TipsViewBuilder;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatFragmentBase extends BaseFragment implements View.OnClickListener,
    AbsListView.OnScrollListener, EMMessageListener {

  /**
   * Argument and saved-state keys shared with ChatFragment.newInstance, so both bundles use the
   * same names.
   */
  static final String ARG_USER = "arg_user";
  static final String ARG_TYPE = "arg_type";

  /**
   * Where the list was last seen by onScroll; refreshMessages uses it to choose where to place the
   * selection after loading older messages.
   */
  private static final int SCROLL_MIDDLE = 0;
  private static final int SCROLL_BOTTOM = 1;
  private static final int SCROLL_TOP = 2;
  private static final int SCROLL_LOAD_MORE = 3;
  /**
   * Codes for handleMessage; MSG_REFRESH_MESSAGES also triggers an online-status check,
   * MSG_NEW_MESSAGE does not.
   */
  private static final int MSG_SCROLL_TO_BOTTOM = 1;
  private static final int MSG_REFRESH_MESSAGES = 2;
  private static final int MSG_NEW_MESSAGE = 3;
  String chatUserId;
  ChatAdapter messageAdapter;
  TextView titleView;
  ImageView voiceIconView;
  ImageView keyboardIconView;
  TextView speakTextView;
  LinearLayout voiceLayout;
  TextView phoneConsultView;
  private View rootView;
  private TipsView tipsView;
  private ImageButton deleteVoiceButton;
  private ImageButton voiceButton;
  private EditText inputEditText;
  private CustomListView messageListView;
  /**
   * Starts at SCROLL_BOTTOM until the first onScroll call classifies the position.
   */
  private int scrollState = SCROLL_BOTTOM;
  private EMConversation conversation;
  private int chatType;
  /**
   * Extra attribute attached under the key weichat to outgoing messages for one fixed chat user
   * id; stays null until OwnUserLoaderCallbacks calls buildVisitorInfo.
   */
  private JSONObject weichatInfo;

  /**
   * Loaders start here, after onCreateView has already set titleView and messageAdapter, which
   * their callbacks write to.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initLoaders();
  }

  /**
   * A fresh start reads the factory arguments; a recreation reads the values onSaveInstanceState
   * stored under the same keys.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      chatUserId = getArguments().getString(ARG_USER);
      chatType = getArguments().getInt(ARG_TYPE);
    } else {
      chatUserId = savedInstanceState.getString(ARG_USER);
      chatType = savedInstanceState.getInt(ARG_TYPE);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(ARG_USER, chatUserId);
    outState.putInt(ARG_TYPE, chatType);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_chat, container, false);
    initViews(rootView);
    // loadConversation needs messageListView from initViews, so initViews must run first.
    loadConversation();
    return rootView;
  }

  /**
   * Runs the MSG_ codes posted to handler; the adapter null checks cover messages that arrive
   * after onDestroyView cleared messageAdapter.
   */
  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_SCROLL_TO_BOTTOM:
        if (messageAdapter != null) {
          // Selecting the item count moves the list to its last row.
          messageListView.setSelection(messageAdapter.getCount());
        }
        break;
      case MSG_REFRESH_MESSAGES:
      case MSG_NEW_MESSAGE:
        if(conversation!=null){
            // Marks the conversation read so a message shown on this screen does not stay unread.
            conversation.markAllMessagesAsRead();
        }
        if (messageAdapter != null) {
          messageAdapter.notifyDataSetChanged();
          messageListView.setSelection(messageAdapter.getCount());
          if (msg.what == MSG_REFRESH_MESSAGES) {
            // Only own sends, not incoming messages, check the peer's status; refreshUserStatus
            // limits that to one request per hour.
            refreshUserStatus(chatUserId);
          }
        }
        break;
    }
  }

  private void initViews(View view) {
    phoneConsultView = (TextView) view.findViewById(R.id.tv_phone_consult);
    messageListView = (CustomListView) view.findViewById(R.id.lv_chat);
    titleView = (TextView) view.findViewById(R.id.tv_title);
    voiceIconView = (ImageView) view.findViewById(R.id.iv_voice);
    keyboardIconView = (ImageView) view.findViewById(R.id.iv_keyboard);
    inputEditText = (EditText) view.findViewById(R.id.et_content);
    voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);
    deleteVoiceButton = (ImageButton) view.findViewById(R.id.ib_delete_voice);
    voiceButton = (ImageButton) view.findViewById(R.id.ib_voice);
    speakTextView = (TextView) view.findViewById(R.id.tv_speak);
    voiceIconView.setOnClickListener(this);
    keyboardIconView.setOnClickListener(this);
    phoneConsultView.setOnClickListener(this);
    view.findViewById(R.id.ly_left).setOnClickListener(this);
    view.findViewById(R.id.btn_send).setOnClickListener(this);
    // Overlay highlighting the voice panel while recording; VoiceTouchListener shows it on press
    // and removes it on release, and showKeyboardMode removes it too.
    tipsView = new TipsViewBuilder(getActivity()).setBackgroundColor(
        ContextCompat.getColor(getContext(), R.color.overlay_color))
        .setTarget(voiceLayout)
        .setCircleColor(ContextCompat.getColor(getContext(), R.color.color_white))
        .build();
    initListeners();
    messageListView.setOnRefreshListener(new ListRefreshListener(this));
  }

  private void initListeners() {
    voiceButton.setOnTouchListener(new VoiceTouchListener());
    inputEditText.setOnTouchListener(new HideVoicePanelListener(this));
    messageListView.setOnScrollListener(this);
  }

  /**
   * Registers this fragment for incoming messages, fetches the conversation (the third argument
   * true creates it if absent), marks it read, then binds an adapter built from the chat user id
   * and jumps to the last row.
   */
  private void loadConversation() {
    EMClient.getInstance().chatManager().addMessageListener(this);
    conversation = EMClient.getInstance().chatManager().getConversation(chatUserId,
        EMConversation.EMConversationType.Chat, true);
    if (conversation != null) {
      conversation.markAllMessagesAsRead();
    }
    messageAdapter = new ChatAdapter(chatUserId);
    messageListView.setAdapter(messageAdapter);
    messageListView.setSelection(messageAdapter.getCount());
  }

  /**
   * Hides the soft keyboard, swaps the icons, opens the voice panel and posts a scroll to the
   * bottom so the newest messages stay visible above the panel.
   */
  private void showVoiceMode() {
    CommonUtil.hideKeyboard(getActivity());
    voiceIconView.setVisibility(View.GONE);
    keyboardIconView.setVisibility(View.VISIBLE);
    voiceLayout.setVisibility(View.VISIBLE);
    handler.sendEmptyMessage(MSG_SCROLL_TO_BOTTOM);
  }

  /**
   * Reverse of showVoiceMode, which also removes the recording overlay if one exists.
   */
  private void showKeyboardMode() {
    voiceIconView.setVisibility(View.VISIBLE);
    keyboardIconView.setVisibility(View.GONE);
    voiceLayout.setVisibility(View.GONE);
    if (tipsView != null) {
      tipsView.removeTipsView();
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ly_left:
        getActivity().finish();
        break;
      case R.id.tv_phone_consult:
        // Shows a confirm dialog with the formatted customer service number; CallServiceListener
        // runs on confirm and cancel has no listener.
        new ConfirmDialog(getActivity()).showDialog(
            String.format(getResources().getString(R.string.customer_service_number),
                "400-123-4567"), "", getResources().getString(R.string.sure),
            new CallServiceListener(this),
            getResources().getString(R.string.cancel), null);
        break;
      case R.id.iv_voice:
        showVoiceMode();
        break;
      case R.id.iv_keyboard:
        showKeyboardMode();
        break;
      case R.id.btn_send:
        sendTextMessage();
        break;
    }
  }

  /**
   * Classifies the position unless a load-more is pending: last visible row within one of the end
   * counts as bottom, e.g. rows 10 to 19 of 21 give 10 + 10 >= 20, so SCROLL_BOTTOM; otherwise
   * first row 0 gives top, anything else middle.
   */
  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (scrollState != SCROLL_LOAD_MORE) {
      if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
        scrollState = SCROLL_BOTTOM;
      } else if (firstVisibleItem == 0) {
        scrollState = SCROLL_TOP;
      } else {
        scrollState = SCROLL_MIDDLE;
      }
    }
  }

  /**
   * The parameter scrollState shadows the field and holds the list's own scroll state; any drag or
   * fling hides the keyboard and closes the voice panel.
   */
  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
      case SCROLL_STATE_TOUCH_SCROLL:
      case SCROLL_STATE_FLING:
        CommonUtil.hideKeyboard(getActivity());
        showKeyboardMode();
        break;
      default:
        break;
    }
  }

  /**
   * Splits the text into chunks of at most 300 characters, each sent as its own text message; e.g.
   * 650 characters gives count 3 with substrings 0-300, 300-600 and 600-650.
   */
  private void sendTextMessage() {
    if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
      String message = inputEditText.getText().toString();
      int messageLength = message.length();
      int count;
      if (messageLength % 300 == 0) {
        count = messageLength / 300;
      } else {
        count = messageLength / 300 + 1;
      }
      if (count == 0) {
        EMMessage emMessage = EMMessage.createTxtSendMessage(message, chatUserId);
        // Only for this fixed chat user id is the visitor JSON attached.
        if("17000000000".equals(chatUserId)){
            emMessage.setAttribute("weichat",weichatInfo);
        }
        EMClient.getInstance().chatManager().sendMessage(emMessage);
      } else {
        for (int i = 0; i < count; i++) {
          EMMessage emMessage = EMMessage.createTxtSendMessage(
              message.substring(i * 300, (i + 1) * 300 <= messageLength ? (i + 1) * 300
                  : messageLength), chatUserId);
            if("17000000000".equals(chatUserId)){
                emMessage.setAttribute("weichat",weichatInfo);
            }
          EMClient.getInstance().chatManager().sendMessage(emMessage);
        }
      }
      // Clears the input and posts MSG_REFRESH_MESSAGES, which redraws, scrolls to the end and
      // checks the peer's online status.
      inputEditText.setText("");
      handler.sendEmptyMessage(MSG_REFRESH_MESSAGES);
    }
  }

  /**
   * Duration comes from VoiceTouchListener in whole seconds; an empty path sends nothing.
   */
  private void sendVoiceMessage(String filePath, int duration) {
    if (!TextUtils.isEmpty(filePath)) {
      EMMessage emMessage = EMMessage.createVoiceSendMessage(filePath, duration, chatUserId);
        if("17000000000".equals(chatUserId)){
            emMessage.setAttribute("weichat",weichatInfo);
        }
      EMClient.getInstance().chatManager().sendMessage(emMessage);
      handler.sendEmptyMessage(MSG_REFRESH_MESSAGES);
    }
  }

  /**
   * Builds {visitor: {userNickname, trueName, phone}} from the own user; trueName uses the session
   * account name when account info exists, else the nickname, and phone is also filled with the
   * nickname. A JSONException leaves weichatInfo as an object without the visitor key.
   */
  void buildVisitorInfo(User user){
      weichatInfo = new JSONObject();
      JSONObject visitor = new JSONObject();
      try {
          visitor.put("userNickname",user.getNick());
          visitor.put("trueName",AppSession.getInstance().getAccountInfo()==null?user.getNick():AppSession.getInstance().getAccountInfo().getName());
          visitor.put("phone",user.getNick());
          weichatInfo.put("visitor",visitor);
      } catch (JSONException e) {
          e.printStackTrace();
      }
  }

  /**
   * Pull-to-refresh handler that ends the refresh animation first so it stops even when there is
   * no conversation, then asks the conversation for up to 20 older messages before the adapter's
   * first item and repositions the list by scrollState.
   */
  final void refreshMessages() {
    if (getActivity() == null) {
      return;
    }
    messageListView.onRefreshComplete();
    if (conversation == null) {
      return;
    }
    int size = messageAdapter.getCount();
    // With an empty adapter there is no anchor message id, so nothing older is loaded.
    if (size > 0) {
      conversation.loadMoreMsgFromDB(((EMMessage) messageAdapter.getItem(0)).getMsgId(), 20);
    }
    size = messageAdapter.getCount();
    messageAdapter.notifyDataSetChanged();
    if (scrollState == SCROLL_BOTTOM) {
      messageListView.setSelection(messageAdapter.getCount());
    } else if (scrollState == SCROLL_TOP) {
      // The top case restores the position with a 20 px offset only on Lollipop and later; older
      // versions leave the list where it is.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        messageListView.setSelectionFromTop(messageAdapter.getCount() - size, 20);
      }
    } else if (scrollState == SCROLL_LOAD_MORE) {
      // The load-more state is one-shot: it resets to middle and jumps to the first row.
      scrollState = SCROLL_MIDDLE;
      messageListView.setSelection(0);
    }
  }

  /**
   * Back closes an open voice panel and consumes the event; otherwise BaseFragment decides.
   */
  @Override public boolean onBackPressed() {
    if (voiceLayout.getVisibility() == View.VISIBLE) {
      showKeyboardMode();
      return true;
    }
    return super.onBackPressed();
  }


  /**
   * Only messages from the open chat user count; one MSG_NEW_MESSAGE is posted per matching
   * message, so three in one batch post three refreshes.
   */
  @Override public void onMessageReceived(List<EMMessage> list) {
    for (EMMessage message : list) {
      if (!TextUtils.isEmpty(chatUserId) && chatUserId.equals(message.getFrom())) {
        handler.sendEmptyMessage(MSG_NEW_MESSAGE);
      }
    }
  }

  /**
   * The remaining listener callbacks do nothing here.
   */
  @Override public void onCmdMessageReceived(List<EMMessage> list) {
  }

  @Override public void onMessageReadAckReceived(List<EMMessage> list) {
  }

  @Override public void onMessageDeliveryAckReceived(List<EMMessage> list) {
  }

  @Override public void onMessageChanged(EMMessage emMessage, Object o) {
  }

  /**
   * Stops the shared VoicePlayer, unregisters the SDK listener added in loadConversation, destroys
   * both loaders and clears messageAdapter so late handler messages skip the list work.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    try {
      if (VoicePlayer.currentPlayer != null) {
        VoicePlayer.currentPlayer.stopPlayVoice();
        VoicePlayer.currentPlayer = null;
      }
    } catch (Exception e) {
      e.getMessage();
    }
    EMClient.getInstance().chatManager().removeMessageListener(this);
    getLoaderManager().destroyLoader(LOADER_OTHER_USER);
    getLoaderManager().destroyLoader(LOADER_OWN_USER);
    messageAdapter = null;
  }

  /**
   * Hold-to-talk handler for voiceButton: ACTION_DOWN starts recording, ACTION_MOVE tracks whether
   * the finger is over deleteVoiceButton, ACTION_UP stops and sends, rejects or deletes the clip,
   * and any other action resets the UI and releases the recorder.
   */
  class VoiceTouchListener implements View.OnTouchListener {
    /**
     * VoiceTimerTask uses 300, 51000 and 60000 as its own literals, so these values must be
     * changed together with it.
     */
    private static final int COUNTDOWN_START_MS = 51000;
    private static final int MAX_RECORD_MS = 60000;
    private static final int POLL_INTERVAL_MS = 300;
    private static final int MIN_RECORD_MS = 1500;
    private static final long MIN_TAP_INTERVAL_MS = 500;
    // the enclosing fragment, used by VoiceTimerTask
    final ChatFragmentBase chatFragment = ChatFragmentBase.this;
    /**
     * uptimeMillis when recording started; VoiceTimerTask reads it for the elapsed time.
     */
    long startTime;
    private MediaRecorder recorder;
    private String fileName = "";
    private int touchX;
    private int touchY;
    private String filePath;
    private long stopTime;
    /**
     * Start time of the last recording, used to ignore a new press within MIN_TAP_INTERVAL_MS.
     */
    private long lastRecordTime;
    private boolean cancelled;

    @Override public boolean onTouch(View view, MotionEvent event) {
      // Screen position of the delete button, refreshed on every event and used as the cancel hit
      // box in ACTION_MOVE.
      int[] points = new int[2];
      deleteVoiceButton.getLocationOnScreen(points);
      touchX = points[0];
      touchY = points[1];
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          if (!CommonUtil.isExitsSdcard()) {
            Toast.makeText(getActivity(), R.string.Send_voice_need_sdcard_support,
                Toast.LENGTH_SHORT).show();
            return false;
          }
          // A press starts only when no recorder is active and at least 500 ms passed since the
          // last start; e.g. a press 300 ms after the previous start returns false.
          if (recorder == null && SystemClock.uptimeMillis() - lastRecordTime >= MIN_TAP_INTERVAL_MS) {
            try {
              startTime = SystemClock.uptimeMillis();
              stopTime = startTime;
              lastRecordTime = startTime;
              startRecoding();
              tipsView.show(getActivity());
              deleteVoiceButton.setVisibility(View.VISIBLE);
              voiceButton.setImageResource(R.mipmap.yuyin_clc);
              // Starts the 300 ms polling that updates the length label and ends recording at 60
              // s.
              handler.postDelayed(timerTask, POLL_INTERVAL_MS);
              return true;
            } catch (Exception e) {
              e.printStackTrace();
              if (recorder != null) {
                recorder.release();
                recorder = null;
              }
              Toast.makeText(getActivity(), R.string.recoding_fail, Toast.LENGTH_SHORT).show();
              return false;
            }
          }
          return false;
        case MotionEvent.ACTION_MOVE:
          // The hit box spans the button's height in both directions from its top-left corner, in
          // raw screen coordinates.
          if (event.getRawX() < touchX + deleteVoiceButton.getHeight()
              && event.getRawX() > touchX
              && event.getRawY() > touchY
              && event.getRawY() < touchY + deleteVoiceButton.getHeight()) {
            deleteVoiceButton.setImageResource(R.mipmap.reb_del);
            speakTextView.setText(getResources().getString(R.string.loosen_the_end));
            cancelled = true;
          } else {
            deleteVoiceButton.setImageResource(R.mipmap.reb_yy);
            cancelled = false;
          }
          return true;
        case MotionEvent.ACTION_UP:
          tipsView.removeTipsView();
          speakTextView.setText(getResources().getString(R.string.press_and_hold_the_talk));
          deleteVoiceButton.setVisibility(View.INVISIBLE);
          voiceButton.setImageResource(R.mipmap.yuyin_c);
          // Stops the polling so no later tick dispatches another ACTION_UP through cancelTouch.
          handler.removeCallbacks(timerTask);
          if (recorder != null) {
            releaseRecorder();
            // 手指在按钮上方松开时放弃录音
            if (event.getY() < 0) {
              new File(filePath).delete();
            } else {
              stopTime = SystemClock.uptimeMillis();
              // Durations over 1500 ms are sent as whole seconds, e.g. 2700 ms sends 2; under 1500
              // ms only shows a toast; exactly 1500 ms or 0 ms falls to the else and deletes the
              // file.
              if (stopTime - startTime > MIN_RECORD_MS) {
                sendVoiceMessage(filePath, (int) ((stopTime - startTime) / 1000));
              } else if (stopTime - startTime > 0 && stopTime - startTime < MIN_RECORD_MS) {
                Toast.makeText(getContext(), R.string.the_recording_time_is_too_short,
                    Toast.LENGTH_SHORT).show();
              } else {
                new File(filePath).delete();
              }
            }
            cancelled = false;
            return true;
          }
          return false;
      }
      // Any other action, such as ACTION_CANCEL, resets the panel and stops the recorder without
      // sending.
      tipsView.removeTipsView();
      speakTextView.setText(getResources().getString(R.string.press_and_hold_the_talk));
      deleteVoiceButton.setVisibility(View.INVISIBLE);
      voiceButton.setImageResource(R.mipmap.yuyin_c);
      handler.removeCallbacks(timerTask);
      releaseRecorder();
      return false;
    }

    /**
     * A single Runnable instance, so removeCallbacks removes exactly what postDelayed queued.
     */
    final Runnable timerTask = new VoiceTimerTask(this);

    /**
     * Records mono AMR-NB at 8 kHz into a file named by the current time in the user cache
     * directory. Errors from prepare or start are passed on to the caller's catch.
     */
    public void startRecoding() {
      recorder = new MediaRecorder();
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
      recorder.setAudioChannels(1);
      recorder.setAudioSamplingRate(8000);
      fileName = System.currentTimeMillis() + ".amr";
      // The file name is the current time in milliseconds plus .amr.
      filePath = StorageUtils.getUserFileCacheDir() + File.separator + fileName;
      File file = new File(StorageUtils.getUserFileCacheDir());
      // Creates the cache directory before the recorder opens the output file in prepare.
      file.mkdirs();
      recorder.setOutputFile(filePath);
      try {
        recorder.prepare();
        recorder.start();
      } catch (IllegalStateException | IOException e) {
        // Wrapped as unchecked so the ACTION_DOWN catch handles it with the other failures.
        throw new RuntimeException(e);
      }
    }

    /**
     * stop can throw when called too soon after start; the error is logged and recorder is still
     * cleared, so a later press sees null and may start again.
     */
    private void releaseRecorder() {
      try {
        if (recorder != null) {
          recorder.stop();
          recorder.reset();
          recorder.release();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      recorder = null;
    }

    /**
     * Ends a recording from code by dispatching a synthetic ACTION_UP at (0,0) to the root view,
     * then recycles the event.
     */
    final void cancelTouch() {
      long currentTime = SystemClock.uptimeMillis();
      MotionEvent mEvent = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_UP, 0, 0,
          0);
      rootView.dispatchTouchEvent(mEvent);
      mEvent.recycle();
    }
  }

  /**
   * Loader ids; onDestroyView destroys both.
   */
  private static final int LOADER_OWN_USER = 1;
  private static final int LOADER_OTHER_USER = 2;

  /**
   * The other-user loader fills the title and the adapter's peer; the own-user loader fills the
   * adapter's own user and the visitor JSON.
   */
  private void initLoaders() {
    getLoaderManager().initLoader(LOADER_OTHER_USER, null, new OtherUserLoaderCallbacks(this));
    getLoaderManager().initLoader(LOADER_OWN_USER, null, new OwnUserLoaderCallbacks(this));
  }

  /**
   * Creates a UserSimpleRequest for the account id with UserInfoCallback, which saves the returned
   * profile through UserDao.
   */
  void fetchUserInfo(String accountId) {
    new UserSimpleRequest(accountId, new UserInfoCallback(this));
  }

  /**
   * Reads the last timestamp stored under the key user plus the id; a missing value (0) or one at
   * least an hour old (3,600,000 ms) triggers a status request whose callback stores the server's
   * value under the same key.
   */
  private void refreshUserStatus(String userId){
    long time = (Long) SpUtil.getValue(getActivity(), "user" + userId, 0L);
    if (time <= 0 || System.currentTimeMillis() - time >= 60 * 60 * 1000L) {
      new DoctorOnlineStatusRequest(AppSession.getInstance().getAccountId(), userId, new UserTimestampCallback(this, userId));
    }
  }
}
