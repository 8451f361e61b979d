/*
 * Collects a consultation question (gender, birth date, a text description of at least 10
 * characters, pictures from the camera or a multi-image selector, and voice clips recorded while a
 * button is held) and sends it as chat messages through the EMClient chat manager. The messages go
 * to the doctor's account id when a Doctor extra was supplied, and otherwise to a fixed account id
 * with a visitor JSON attribute attached. Touches and popup callbacks switch the screen between
 * the voice panel and the picture and audio grids, using showVoiceInput and resetInputViews.
 * Loader id 1 is started in onCreate and destroyed in onDestroy. After a successful submit the
 * chat screen opens and this activity finishes.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.util.LogUtil;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.message.Voice;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.multiimageselector.MultiImageSelectorActivity;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.consult.message.ChatActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;
import com.drasalix.douanquan.ui.list.ImageGridAdapter;
import com.drasalix.douanquan.ui.list.VoiceGridAdapter;
import com.drasalix.douanquan.ui.titlebar.TabSelector;
import com.drasalix.douanquan.ui.widget.InScrollViewGridView;
import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;
import com.drasalix.douanquan.ui.widget.popup.BirthPickerDialog;
import com.drasalix.douanquan.ui.widget.popup.GenderPickerDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, voice-delete, tab-selection and date callbacks itself, so the picker
 * popups and grid adapters are all built with this activity as their listener.
 */
public class QuickQuestionActivity extends BaseActivity implements View.OnClickListener, VoiceGridAdapter.VoiceDeleteListener, TabSelector, BirthPickerDialog.OnDateSetListener {
    /**
     * Intent key shared by actionStart, which writes it, and initData, which reads it back with
     * getParcelableExtra.
     */
    private static final String EXTRA_DOCTOR = "extras";
    private LinearLayout picLayout;
    private LinearLayout audioLayout;
    private InScrollViewGridView audioGrid;
    private InScrollViewGridView picGrid;
    private Button submitButton;
    private EditText questionEdit;
    private LinearLayout voiceLayout;
    private TextView sexText;
    private TextView dateText;
    private ImageButton deleteVoiceButton;
    private ImageButton voiceButton;
    TextView speakText;

    /**
     * Image paths shown in the picture grid and sent on submit. It may hold the literal entry
     * "add_default", which is removed before camera results are added and before image messages
     * are built.
     */
    ArrayList<String> picPaths=new ArrayList<>();
    /**
     * Recorded clips in recording order. A new recording is refused once five are held, and
     * entries are removed only through delete.
     */
    ArrayList<Voice> voices=new ArrayList<>();

    /**
     * The doctor may be null, in which case the screen keeps the generic title, hides the doctor
     * card and sends to the fallback account.
     */
    public static void actionStart(Context context, Doctor doctor){
        Intent intent=new Intent(context,QuickQuestionActivity.class);
        intent.putExtra(EXTRA_DOCTOR,doctor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_question);
        // initViews must run first, because initData uses the grids and doctorLayout that it
        // looks up.
        initViews();
        initData();
        // Starts loader id 1 with UserLoaderCallbacks. The same id is destroyed in onDestroy.
        initLoader2();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

    }

    private void initViews() {
        setTitle(R.string.quick_question);
        submitButton= (Button) findViewById(R.id.btn_submit_question);
        doctorLayout= (RelativeLayout) findViewById(R.id.rl_doctor);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_date_of_birth).setOnClickListener(this);
        findViewById(R.id.iv_add_pic).setOnClickListener(this);
        findViewById(R.id.iv_add_voice).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        questionEdit= (EditText) findViewById(R.id.et_question_content);
        voiceLayout= (LinearLayout) findViewById(R.id.ll_voice);
        sexText= (TextView) findViewById(R.id.tv_sex_result);
        dateText= (TextView) findViewById(R.id.tv_date_of_birth_result);
        picLayout= (LinearLayout) findViewById(R.id.ll_pic);
        audioLayout= (LinearLayout) findViewById(R.id.ll_audio);
        audioGrid= (InScrollViewGridView) findViewById(R.id.gv_audio);
        picGrid= (InScrollViewGridView) findViewById(R.id.gv_pic);
        deleteVoiceButton= (ImageButton) findViewById(R.id.ib_delete_voice);
        voiceButton= (ImageButton) findViewById(R.id.ib_voice);
        speakText= (TextView) findViewById(R.id.tv_speak);

        // Touching the audio area or the text box brings back the normal layout. The listener
        // returns false, so the touch still reaches the view afterwards.
        audioLayout.setOnTouchListener(new HideInputTouchListener());
        questionEdit.setOnTouchListener(new HideInputTouchListener());
        // Voice recording is driven entirely by raw touch events on this button, not by click
        // listeners.
        voiceButton.setOnTouchListener(new VoiceRecordTouchListener());
    }

    private void initData() {
        // Null when actionStart was given a null doctor, and every later branch that chooses a
        // recipient checks for that.
        doctor= getIntent().getParcelableExtra(EXTRA_DOCTOR);
        showDoctor(doctor);

        //init pictures Data
        picAdapter=new ImageGridAdapter(getApplicationContext(),4,6);
        // The picture and audio grids are filled only through setData calls, after a capture, a
        // selection, a recording or a delete.
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(new ImageItemClickListener(this));

        //init audio Data
        audioAdapter=new VoiceGridAdapter(this);
        audioGrid.setAdapter(audioAdapter);
        audioGrid.setOnItemClickListener(new VoiceItemClickListener(this));
    }

    private RelativeLayout doctorLayout;
    /**
     * Fills the doctor card from the Doctor's photo, name, title and introduction. The card
     * becomes clickable only in the non-null branch, so the rl_doctor case in onClick is reached
     * only when doctor is set.
     */
    private void showDoctor(Doctor doctor){
        if (doctor!=null){
            setTitle(R.string.specify_doctor_questions);
            doctorLayout.setVisibility(View.VISIBLE);
            doctorLayout.setOnClickListener(this);
            SimpleDraweeView avatar= (SimpleDraweeView) findViewById(R.id.avatar);
            TextView doctorName= (TextView) findViewById(R.id.doctor_name);
            TextView doctorRole= (TextView) findViewById(R.id.doctor_role);
            TextView brief= (TextView) findViewById(R.id.brief);
            avatar.setImageURI(Uri.parse(doctor.getDoctorPhoto()));
            doctorName.setText(doctor.getDoctorName());
            doctorRole.setText(doctor.getTitle());
            brief.setText(doctor.getIntroduction());
        }else {
            doctorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each popup is created lazily on first use and then reused. Both the picture popup and the
     * gender picker get this activity as their selection listener.
     */
    ActionPopupWindow picPopup;
    private GenderPickerDialog sexPopup;
    private BirthPickerDialog datePopup;
    /**
     * Set by openCamera before the camera starts, so that onActivityResult (request code 1) knows
     * which file the photo was written to.
     */
    private String captureFilePath;
    Doctor doctor;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sex:
                CommonUtil.hideKeyboard(this);
                resetInputViews();
                // The keyboard and voice panel are closed first, so the bottom-anchored picker is
                // not covered.
                if (sexPopup == null) sexPopup = new GenderPickerDialog(this, this);
                sexPopup.showAtLocation((View) findViewById(R.id.rl_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_add_pic:
                if (picPopup == null) picPopup = new ActionPopupWindow(this, this);
                picPopup.showAtLocation((View) findViewById(R.id.iv_add_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_doctor:
                // Opens the doctor's home page using the hospital id of the first entry in the
                // doctor's hospital-department list.
                DoctorHomeActivity.actionStart(this,doctor.getId(),doctor.getHospitalReDepartments().get(0).getHospitalId());
                break;
            case R.id.rl_date_of_birth:
                CommonUtil.hideKeyboard(this);
                resetInputViews();
                if (datePopup == null) datePopup = new BirthPickerDialog(this, System.currentTimeMillis(), this);
                datePopup.showAtLocation((View) findViewById(R.id.rl_date_of_birth), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_add_voice:
                showVoiceInput();
                break;
            case R.id.btn_submit_question:
                submitQuestion();
                break;
        }
    }

    /**
     * Checks run in a fixed order (gender, birth date, non-empty text, then at least 10
     * characters), and only the first failure is toasted. For example, a nine-character
     * description with gender and date set shows only the description-length toast. On success,
     * text, image and voice messages are sent in that order.
     */
    private void submitQuestion() {
        if (TextUtils.isEmpty(sexText.getText())){
            Toast.makeText(this, R.string.please_select_a_gender, Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(dateText.getText())){
            Toast.makeText(this, R.string.please_select_date_of_birth, Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(questionEdit.getText())){
            Toast.makeText(this, R.string.please_enter_a_description, Toast.LENGTH_SHORT).show();
        }else if (questionEdit.getText().length()<10){
            Toast.makeText(this, R.string.description_length, Toast.LENGTH_SHORT).show();
        }else {
            // The birth date text is parsed with the pattern yyyy-MM-dd, matching the string that
            // onSetDate stores, and DateUtils turns that time into an age string.
            String age= DateUtils.calculateDatePoor(DateUtils.convert2long(dateText.getText().toString(), "yyyy-MM-dd"));
            String description=!TextUtils.isEmpty(questionEdit.getText()) ? questionEdit.getText().toString():"";
            // Gender, age and description are merged into one string through the question_text
            // format resource.
            String content=String.format(getResources().getString(R.string.question_text),sexText.getText(),age,description);
            int length=content.length();
            // Computes the number of 300-character chunks, but yields 0 when the text is shorter
            // than 300. For example, 650 characters gives 650/300=2 with remainder 50, so 3 pages;
            // exactly 600 gives 2 pages; 120 gives 0, and the whole text goes out as one message.
            int pages = (length / 300 == 0) ? 0 : ((length % 300 == 0) ? (length / 300) : (length / 300+1));
            if (pages==0){
                // The visitorInfo attribute is attached only when there is no doctor. It stays
                // null until updateShowAlias has run.
                EMMessage message = EMMessage.createTxtSendMessage(content, doctor ==null? "17000000000" : doctor.getAccountId());
                if (doctor==null){
                    message.setAttribute("weichat",visitorInfo);
                }
                EMClient.getInstance().chatManager().sendMessage(message);
            }else {
                for (int i = 0; i < pages; i++) {
                    // Chunk i covers characters i*300 up to (i+1)*300, clipped to the length. With
                    // 650 characters the last chunk is 600 to 650.
                    EMMessage message=EMMessage.createTxtSendMessage(content.substring(i*300,(i+1)*300<=length?(i+1)*300:length), doctor ==null? "17000000000" : doctor.getAccountId());
                    if (doctor==null){
                        message.setAttribute("weichat",visitorInfo);
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
            }

            if (picPaths.size()>0){
                // The literal "add_default" entry is dropped here so it never becomes an image
                // message path. Images are sent as compressed, since the second argument is false.
                picPaths.remove("add_default");
                for (String path : picPaths) {
                    EMMessage message=EMMessage.createImageSendMessage(path, false, doctor ==null? "17000000000" : doctor.getAccountId());
                    if (doctor==null){
                        message.setAttribute("weichat",visitorInfo);
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
            }
            
            if (voices.size()>0){
                for (Voice v : voices) {
                    // Each clip is sent with the whole-second length recorded when it was saved.
                    EMMessage message=EMMessage.createVoiceSendMessage(v.getPath(),v.getLength(), doctor ==null? "17000000000" : doctor.getAccountId());
                    if (doctor==null){
                        message.setAttribute("weichat",visitorInfo);
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
            }
            // Opens the chat with the same recipient the messages were sent to, then finishes so
            // that back navigation skips the form.
            ChatActivity.actionStart(this,doctor==null?"17000000000":doctor.getAccountId(),0);
            finish();
        }
    }

    private JSONObject visitorInfo;
    /**
     * Builds the JSON attached as the "weichat" attribute: an object whose "visitor" key holds
     * userNickname, trueName and phone. trueName uses the session account name when account info
     * exists and the user's nick otherwise, and phone is also filled from the nick. A
     * JSONException is only printed, which can leave visitorInfo without its "visitor" key.
     */
    void updateShowAlias(User user){

        visitorInfo = new JSONObject();
        JSONObject visitor = new JSONObject();
        try {
            visitor.put("userNickname", user.getNick());
            visitor.put("trueName", AppSession.getInstance().getAccountInfo() == null ? user.getNick() : AppSession.getInstance().getAccountInfo().getName());
            visitor.put("phone", user.getNick());
            visitorInfo.put("visitor", visitor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initLoader2(){
        getSupportLoaderManager().initLoader(1,null,new UserLoaderCallbacks(this));
    }

    /**
     * Shows the voice panel and hides the picture area and the submit button. resetInputViews
     * reverses this.
     */
    final void showVoiceInput(){
        CommonUtil.hideKeyboard(this);
        voiceLayout.setVisibility(View.VISIBLE);
        picLayout.setVisibility(View.GONE);
        picGrid.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    ImageGridAdapter picAdapter;
    VoiceGridAdapter audioAdapter;

    /**
     * Restores the non-voice layout. Each media type shows either its grid (when it has entries)
     * or its empty "add" layout, never both.
     */
    private void resetInputViews(){
        voiceLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        if (picPaths.size()>0){
            picGrid.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.GONE);
        }else {
            picGrid.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
        }
        if (voices.size()==0){
            audioLayout.setVisibility(View.VISIBLE);
            audioGrid.setVisibility(View.GONE);
        }else {
            audioLayout.setVisibility(View.GONE);
            audioGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the index passed back by the popups built with this activity as listener: 1 opens
     * the camera, 2 opens the image selector, 3 and 4 set the gender text. Any other index does
     * nothing.
     */
    @Override
    public void select(int index) {
        switch (index){
            case 1:
                openCamera();
                break;
            case 2:
                openImageSelector();
                break;
            case 3:
                sexText.setText(getResources().getString(R.string.man));
                break;
            case 4:
                sexText.setText(getResources().getString(R.string.woman));
                break;
             default:
                 break;
        }
    }

    /**
     * Stores the picker's date string as given. submitQuestion later parses it with the pattern
     * yyyy-MM-dd.
     */
    @Override
    public void onSetDate(String string) {
        dateText.setText(string);
    }


    /**
     * Request code 2. The current picPaths are passed as the preselected list, and
     * onActivityResult replaces picPaths with whatever list comes back.
     */
    private void openImageSelector(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", false);
        // max select image amount
        intent.putExtra("max_select_count", 6);
        // default select images (support array list)
        intent.putExtra("default_list", picPaths);

        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 1. The capture path is created under the current user's cache directory and
     * passed as EXTRA_OUTPUT, so the camera writes the photo there instead of returning it in the
     * result Intent.
     */
    private void openCamera(){
        // 判断存储卡是否可用，存储照片文件
        if (StorageUtils.isExitsSdcard()) {
            File path = new File(StorageUtils.getUserImageCacheDir(AppSession.getInstance().getUserId()));
            path.mkdirs();
            captureFilePath=StorageUtils.getUserCaptureCacheFilePath(AppSession.getInstance().getUserId());
            File file=new File(captureFilePath);
            try {
                // A failure while checking the parent directory is only printed, and the camera is
                // still launched.
                StorageUtils.checkDirectory(file.getParentFile());
            }catch (Exception e){
                e.printStackTrace();
            }
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)),
                    1);
        } else {
            Toast.makeText(this, getResources().getString(R.string.sd_card_does_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK (for example a cancelled camera or selector) leave picPaths
        // and the grids unchanged.
        if (Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case 1:
                    if (!TextUtils.isEmpty(captureFilePath)){
                        // The camera photo is appended to the existing selection, not replacing
                        // it. "add_default" is removed first, so the new path is not listed after
                        // it.
                        if (picPaths.size()>0) picPaths.remove("add_default");
                        picPaths.add(captureFilePath);
                        picGrid.setVisibility(View.VISIBLE);
                        picLayout.setVisibility(View.GONE);
                        picAdapter.setData(picPaths);
                    }
                    break;
                case 2:
                case 3:
                    // The selector's "select_result" list replaces the whole selection, so images
                    // deselected there also disappear here. An empty result switches back to the
                    // add-picture layout.
                    picPaths = data.getStringArrayListExtra("select_result");
                    if (picPaths.size() > 0) {
                        picGrid.setVisibility(View.VISIBLE);
                        picLayout.setVisibility(View.GONE);
                    } else {
                        picGrid.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);
                    }
                    picAdapter.setData(picPaths);
                    break;
            }
        }
    }

    @Override
    public void delete(int position) {
        voices.remove(position);
        audioAdapter.setData(voices);
        if (voices.size()==0){
            audioLayout.setVisibility(View.VISIBLE);
            audioGrid.setVisibility(View.GONE);
        }else {
            audioLayout.setVisibility(View.GONE);
            audioGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays one clip through the loudspeaker on the music stream. Each call creates its own
     * MediaPlayer, which is released either when playback completes or when setDataSource or
     * prepare throws an IOException.
     */
    void playVoice(String path){

        final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);//音频管理器
        MediaPlayer mediaPlayer=new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        audioManager.setMode(AudioManager.MODE_NORMAL);//普通音频模式
        audioManager.setSpeakerphoneOn(true);//这里设置使用扬声器模式播放声音
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();  //这个方法把录制得音乐文件播放
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
         }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the loader id started in initLoader2.
        getSupportLoaderManager().destroyLoader(1);
    }

    /**
     * State machine for press-and-hold recording. ACTION_DOWN starts a MediaRecorder. MOVE marks
     * whether the finger is over the delete button. UP, any other action, or autoEndRecording
     * stops the recorder and keeps the clip only if it lasted more than MIN_RECORD_MS.
     */
    class VoiceRecordTouchListener implements View.OnTouchListener{

        private static final int WARN_RECORD_MS = 51 * 1000;
        private static final int MAX_RECORD_MS = 60 * 1000;
        /**
         * Clips must exceed 1500 ms to be kept. A clip of exactly 1500 ms takes the delete branch,
         * not the too-short toast.
         */
        private static final int MIN_RECORD_MS = 1500;
        /**
         * Delay before autoEndTask first runs after a press starts.
         */
        private static final int POLL_INTERVAL_MS = 300;
        /**
         * A new recording starts only if at least 500 ms have passed since the previous press
         * started, so a rapid double tap does not open a second recorder.
         */
        private static final long PRESS_DELAY_MS = 500;

        final QuickQuestionActivity activity = QuickQuestionActivity.this;
        /**
         * Set to true by ACTION_MOVE while the finger is over the delete button, and reset on UP.
         */
        private boolean cancelled;
        private MediaRecorder recorder;
        /**
         * Start time of the most recent accepted press, in SystemClock.uptimeMillis, which is
         * compared against PRESS_DELAY_MS.
         */
        private long lastPressTime;
        private String filePath;
        private String fileName="";
        private int x,y;
        long startTime;
        private long endTime;
        /**
         * Posted when recording starts and removed on UP and on other ending actions, so that it
         * does not act after the recorder has been stopped by touch.
         */
        Runnable autoEndTask=new VoiceCountdownRunnable(this);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled=false;
            // The delete button's on-screen position is read on every event, because the MOVE hit
            // test compares it with raw screen coordinates.
            int[] location = new int[2];
            deleteVoiceButton.getLocationOnScreen(location);
            x=location[0];
            y=location[1];
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if (!CommonUtil.isExitsSdcard()){
                        Toast.makeText(QuickQuestionActivity.this, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Caps stored clips at five. The press is refused before any recorder is
                    // created.
                    if (voices.size()>=5){
                        Toast.makeText(QuickQuestionActivity.this, R.string.delete_other_voice, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    deleteVoiceButton.setVisibility(View.VISIBLE);
                    voiceButton.setImageResource(R.mipmap.yuyin_clc);
                    // The recorder must be null, so a second DOWN during an active recording does
                    // nothing.
                    if (recorder == null && SystemClock.uptimeMillis() - lastPressTime >= PRESS_DELAY_MS){
                        try {
                            // All three timestamps are reset together. The duration is later
                            // endTime minus startTime.
                            lastPressTime=startTime=endTime=SystemClock.uptimeMillis();
                            startRecording();
                            handler.postDelayed(autoEndTask, POLL_INTERVAL_MS);
                            handled=true;
                        }catch (Exception e){
                            e.printStackTrace();
                            // If setup or start failed, the half-built recorder is released and
                            // cleared so the next press can try again.
                            if (recorder!=null){
                                recorder.release();
                                recorder=null;
                            }
                            Toast.makeText(QuickQuestionActivity.this,R.string.recoding_fail,Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    speakText.setText(getResources().getString(R.string.press_and_hold_the_talk));
                    deleteVoiceButton.setVisibility(View.INVISIBLE);
                    voiceButton.setImageResource(R.mipmap.yuyin_c);
                    // The auto-end task is removed before the recorder is stopped, so it cannot
                    // stop or save the same recording a second time.
                    handler.removeCallbacks(autoEndTask);
                    // When recorder is already null (no recording started, or autoEndRecording has
                    // already ended it), this release changes only the button's look.
                    if(recorder!=null){
                        stopRecording();
                        // getY is relative to the voice button. Releasing above its top edge
                        // deletes the file without saving a clip.
                        if (event.getY()<0 ){
                            File file=new File(filePath);
                            file.delete();
                        }else {
                            endTime=SystemClock.uptimeMillis();
                            if (endTime-startTime>MIN_RECORD_MS){
                                audioLayout.setVisibility(View.GONE);
                                audioGrid.setVisibility(View.VISIBLE);
                                Voice voice=new Voice();
                                voice.setPath(filePath);
                                // The length is truncated to whole seconds. For example, holding
                                // for 3700 ms gives 3.
                                voice.setLength((int) ((endTime-startTime)/1000));
                                voices.add(voice);
                                audioAdapter.setData(voices);
                            }else if (endTime-startTime>0&&(endTime-startTime)<MIN_RECORD_MS){
                                Toast.makeText(getApplicationContext(), R.string.the_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                            }else {
                                File file=new File(filePath);
                                file.delete();
                            }
                        }
                        cancelled=false;
                        handled =true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Hit test in screen pixels against the delete button's box. The box starts at
                    // its on-screen location and spans the button's height both horizontally and
                    // vertically.
                    if (event.getRawX() < x+deleteVoiceButton.getHeight()
                            && event.getRawX() > x
                            && event.getRawY() > y
                            && event.getRawY() < y+deleteVoiceButton.getHeight()) {
                        deleteVoiceButton.setImageResource(R.mipmap.reb_del);
                        speakText.setText(getResources().getString(R.string.loosen_the_end));
                        cancelled=true;
                    }else {
                        deleteVoiceButton.setImageResource(R.mipmap.reb_yy);
                        cancelled=false;
                    }
                    handled =true;
                    break;
                // Covers every action other than DOWN, UP and MOVE, such as ACTION_CANCEL. The UI
                // is reset like on UP, but without the cancel-by-position check.
                default:
                    speakText.setText(getResources().getString(R.string.press_and_hold_the_talk));
                    deleteVoiceButton.setVisibility(View.INVISIBLE);
                    voiceButton.setImageResource(R.mipmap.yuyin_c);
                    handler.removeCallbacks(autoEndTask);
                    if (recorder==null) break;
                    stopRecording();
                    endTime=SystemClock.uptimeMillis();
                    // If five clips are already stored, the timers are reset and this recording is
                    // not added.
                    if (voices.size()>=5){
                        lastPressTime=startTime=endTime=SystemClock.uptimeMillis();
                        break;
                    }
                    // Uses the same duration rules as ACTION_UP: more than 1500 ms is kept, a
                    // shorter positive duration is warned about, and anything else is deleted.
                    if (endTime-startTime>MIN_RECORD_MS){
                        audioLayout.setVisibility(View.GONE);
                        audioGrid.setVisibility(View.VISIBLE);
                        Voice voice=new Voice();
                        voice.setPath(filePath);
                        voice.setLength((int) ((endTime-startTime)/1000));
                        voices.add(voice);
                        audioAdapter.setData(voices);
                    }else if (endTime-startTime>0&&(endTime-startTime)<MIN_RECORD_MS){
                        Toast.makeText(getApplicationContext(), R.string.the_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                    }else {
                        File file=new File(filePath);
                        file.delete();
                    }
            }
            return handled;
        }

        /**
         * Records mono AMR-NB audio at 8000 Hz into a new file named from the current time in
         * milliseconds plus ".amr", inside the user file cache directory, which is created first
         * if missing.
         */
        private void startRecording() {
            recorder=new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            fileName=System.currentTimeMillis()+".amr";
            filePath=StorageUtils.getUserFileCacheDir() + File.separator + fileName;
            File path = new File(StorageUtils.getUserFileCacheDir());
            path.mkdirs();
            recorder.setOutputFile(filePath);
            // Failures in prepare() or start() are printed here and passed on, so the caller's
            // catch sees them as well as exceptions from the setup calls above.
            try {
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        /**
         * Stop, reset and release run in that order. Any exception is printed, not thrown, and the
         * finally block always clears recorder, so the next ACTION_DOWN check (recorder == null)
         * can pass again.
         */
        private void stopRecording() {
            try {
                if (recorder != null) {
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                recorder=null;
            }
        }

        /**
         * Ends the current recording without a touch-up event and applies the same duration rules
         * as the touch handlers. Because stopRecording clears recorder, a later ACTION_UP for the
         * same press finds it null and saves nothing twice.
         */
        final void autoEndRecording(){
            LogUtil.i("autoEndRec");
            // The recording is stopped here directly and the voice controls return to their idle
            // look.
            speakText.setText(getResources().getString(R.string.press_and_hold_the_talk));
            deleteVoiceButton.setVisibility(View.INVISIBLE);
            voiceButton.setImageResource(R.mipmap.yuyin_c);
            stopRecording();
            endTime=SystemClock.uptimeMillis();
            if (endTime-startTime>MIN_RECORD_MS){
                audioLayout.setVisibility(View.GONE);
                audioGrid.setVisibility(View.VISIBLE);
                Voice voice=new Voice();
                voice.setPath(filePath);
                voice.setLength((int) ((endTime-startTime)/1000));
                voices.add(voice);
                audioAdapter.setData(voices);
            }else if (endTime-startTime>0&&(endTime-startTime)<MIN_RECORD_MS){
                Toast.makeText(getApplicationContext(), R.string.the_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
            }else {
                File file=new File(filePath);
                file.delete();
            }

        }
    }

    /**
     * Calls resetInputViews on every touch and returns false, so the touched view still handles
     * the event itself.
     */
    private class HideInputTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            resetInputViews();
            return false;
        }
    }
}
