/*
 * Lets the user fill in a medical visit (date, hospital, department, doctor) and attach pictures
 * from the camera or the gallery selector, which is limited to nine, then saves it as a
 * MedicalRecord. Submitting validates the fields and uploads each picture through OssUploader.
 * handleMessage collects the returned URLs, and once their count reaches the picture count the
 * record is sent through MedicalRecordAddRequest. Form text, the picture list and the pending
 * camera path survive activity recreation through the saved-state bundle. Pictures come back in
 * onActivityResult, with request code 1 for the camera and 2 for the gallery.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.core.net.request.record.MedicalRecordAddRequest;
import com.drasalix.douanquan.upload.oss.OssUploader;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.mine.MedicalRecord;
import com.drasalix.douanquan.multiimageselector.MultiImageSelectorActivity;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.list.ImageGridAdapter;
import com.drasalix.douanquan.ui.titlebar.TabSelector;
import com.drasalix.douanquan.ui.widget.InScrollViewGridView;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;
import com.drasalix.douanquan.ui.widget.popup.BirthPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddCaseHistoryActivity extends BaseActivity implements View.OnClickListener, TabSelector, BirthPickerDialog.OnDateSetListener {

    private LinearLayout addCaseLayout;
    private EditText hospitalEdit;
    private EditText departmentEdit;
    private EditText doctorEdit;
    private TextView timeText;

    private InScrollViewGridView picGrid;
    ImageGridAdapter picAdapter;
    /**
     * Local file paths of the chosen pictures; its size is the number of upload results
     * handleMessage waits for.
     */
    ArrayList<String> picList = new ArrayList<>();

    private static final String TIME_KEY = "time";
    private static final String HOSPITAL_KEY = "Hospital";
    private static final String DEPARTMENTS_KEY = "departments";
    private static final String DOCTOR_KEY = "doctor";
    private static final String PIC_LIST_KEY = "picList";
    private static final String CAPTURE_PATH_KEY = "capturePath";

    ActionPopupWindow photoPopup;
    private BirthPickerDialog timePopup;
    LoadingDialog loadingDialog;
    /**
     * File the camera is told to write to. It is kept in saved state so the shot can still be
     * picked up if the activity is recreated while the camera is open.
     */
    private String capturePath;
    /**
     * Record built by submit; handleMessage appends the uploaded URLs to it.
     */
    private MedicalRecord medicalRecord;

    public static void actionStart(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddCaseHistoryActivity.class), requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the visible text and the picture list lets onCreate restore the form after
        // recreation.
        outState.putString(TIME_KEY, timeText.getText().toString());
        outState.putString(HOSPITAL_KEY, hospitalEdit.getText().toString());
        outState.putString(DEPARTMENTS_KEY, departmentEdit.getText().toString());
        outState.putString(DOCTOR_KEY, doctorEdit.getText().toString());
        outState.putStringArrayList(PIC_LIST_KEY, picList);
        outState.putString(CAPTURE_PATH_KEY, capturePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_case_history);
        initViews();
        initPicGrid();
        // Only non-empty fields are restored, and a missing picture list becomes an empty one so
        // later size checks still work.
        if (savedInstanceState != null) {
            String time = savedInstanceState.getString(TIME_KEY);
            if (!TextUtils.isEmpty(time)) {
                timeText.setText(time);
            }
            String hospital = savedInstanceState.getString(HOSPITAL_KEY);
            if (!TextUtils.isEmpty(hospital)) {
                hospitalEdit.setText(hospital);
            }
            String departments = savedInstanceState.getString(DEPARTMENTS_KEY);
            if (!TextUtils.isEmpty(departments)) {
                departmentEdit.setText(departments);
            }
            String doctor = savedInstanceState.getString(DOCTOR_KEY);
            if (!TextUtils.isEmpty(doctor)) {
                doctorEdit.setText(doctor);
            }
            picList = savedInstanceState.getStringArrayList(PIC_LIST_KEY);
            if (picList == null) {
                picList = new ArrayList<>();
            }
            capturePath = savedInstanceState.getString(CAPTURE_PATH_KEY);
            // When pictures are present, the grid replaces the add-picture layout.
            if (picList.size() > 0) {
                picGrid.setVisibility(View.VISIBLE);
                addCaseLayout.setVisibility(View.GONE);
                picAdapter.setData(picList);
            }
        }
    }

    private void initViews() {
        setTitle(R.string.addcasehistory);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.submit);
        setRightOnClickListener(new AddCaseHistoryClickListener(this));
        findViewById(R.id.rl_treatment_time).setOnClickListener(this);
        findViewById(R.id.iv_add_case).setOnClickListener(this);
        addCaseLayout = (LinearLayout) findViewById(R.id.ll_case);
        hospitalEdit = (EditText) findViewById(R.id.et_treatment_hospital);
        departmentEdit = (EditText) findViewById(R.id.et_treatment_departments);
        doctorEdit = (EditText) findViewById(R.id.et_treatment_doctors);
        timeText = (TextView) findViewById(R.id.tv_treatment_time_result);
        picGrid = (InScrollViewGridView) findViewById(R.id.gv_case_pic);
    }

    private void initPicGrid() {
        picAdapter = new ImageGridAdapter(getApplicationContext(), 4, 9);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(new AddCaseHistoryItemClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 1 holds one upload result in obj: a non-empty string is taken as the
                // uploaded URL, and anything else as a failure.
                String url = (String) msg.obj;
                if (!TextUtils.isEmpty(url)) {
                    if (medicalRecord.getImages() == null) {
                        medicalRecord.setImages(new ArrayList<String>());
                    }
                    medicalRecord.getImages().add(url);
                    // Submission waits until every picture has a URL. Example: with three
                    // pictures, the third result brings the image count to 3, equal to picList's
                    // size, and the record is sent.
                    if (medicalRecord.getImages().size() == picList.size()) {
                        submitRecord(medicalRecord);
                    }
                } else {
                    // On failure the dialog closes and the grid is shown again so the user can
                    // retry. URLs already collected stay in this medicalRecord until the next
                    // submit creates a new one.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    picGrid.setVisibility(View.VISIBLE);
                    addCaseLayout.setVisibility(View.GONE);
                    picAdapter.setData(picList);
                    Toast.makeText(this, R.string.add_case_fail, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_treatment_time:
                CommonUtil.hideKeyboard(AddCaseHistoryActivity.this);
                // The date picker and the photo popup are built on first use and reused after
                // that.
                if (timePopup == null) {
                    timePopup = new BirthPickerDialog(this, System.currentTimeMillis(), this);
                }
                timePopup.showAtLocation((View) findViewById(R.id.rl_treatment_time), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_add_case:
                CommonUtil.hideKeyboard(AddCaseHistoryActivity.this);
                if (photoPopup == null) {
                    photoPopup = new ActionPopupWindow(this, this);
                }
                photoPopup.showAtLocation((View) findViewById(R.id.iv_add_case), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    public void onSetDate(String time) {
        timeText.setText(time);
    }

    final void submit() {
        // Time, hospital and department are required and checked in that order, with one toast for
        // the first blank field; the doctor may stay empty.
        if (TextUtils.isEmpty(timeText.getText().toString().trim())) {
            Toast.makeText(AddCaseHistoryActivity.this, R.string.please_select_time, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(hospitalEdit.getText().toString().trim())) {
            Toast.makeText(AddCaseHistoryActivity.this, R.string.please_write_hospital, Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(departmentEdit.getText().toString().trim())) {
            Toast.makeText(AddCaseHistoryActivity.this, R.string.please_write_departments, Toast.LENGTH_SHORT)
                    .show();
        } else {
            medicalRecord = new MedicalRecord();
            // The picked date text is parsed with the yyyy-MM-dd pattern into a long timestamp.
            medicalRecord.setVisitingTime(DateUtils.convert2long(timeText.getText().toString(), "yyyy-MM-dd"));
            medicalRecord.setHospital(hospitalEdit.getText().toString());
            medicalRecord.setDepartment(departmentEdit.getText().toString());
            medicalRecord.setDoctorName(doctorEdit.getText().toString());
            medicalRecord.setPatientId(AppSession.getInstance().getAccountId());
            // The add_default entry is removed so it is neither uploaded nor counted against the
            // URLs handleMessage waits for.
            picList.remove("add_default");
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, R.string.is_submitting);
            }
            loadingDialog.show();
            // With no pictures, the record is sent at once with an empty image list.
            if (picList.size() == 0) {
                medicalRecord.setImages(new ArrayList<String>());
                submitRecord(medicalRecord);
            } else {
                // One upload per picture, each answering through AddCaseHistoryUploadCallBack. An
                // exception here is logged and handled as a failed upload.
                for (String url : picList) {
                    try {
                        OssUploader.getInstance().upLoadFile(1,
                                21001,
                                url, null, new AddCaseHistoryUploadCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message failMsg = Message.obtain();
                        failMsg.what = 1;
                        handleMessage(failMsg);
                        // break keeps the remaining uploads from starting.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sends the finished record; AddCaseHistoryResponseCallback handles the server reply.
     */
    private void submitRecord(MedicalRecord medicalRecord) {
        new MedicalRecordAddRequest(medicalRecord, new AddCaseHistoryResponseCallback(this));
    }

    @Override
    public void select(int index) {
        // Index 1 opens the camera and 2 the gallery; other values do nothing.
        switch (index) {
            case 1:
                openCamera();
                break;
            case 2:
                openGallery();
                break;
        }
    }

    private void openGallery() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // The selector runs without its camera and gets the current paths under default_list. It
        // answers with request code 2 and returns its result under select_result.
        intent.putExtra("show_camera", false);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        intent.putExtra("default_list", picList);
        // 设置模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, 2);
    }

    private void openCamera() {
        // Without external storage no capture file can be written, so the camera is not started.
        if (!StorageUtils.isExitsSdcard()) {
            Toast.makeText(this, getResources().getString(R.string.sd_card_does_not_exist), Toast.LENGTH_SHORT).show();
            return;
        } else {
            (new File(StorageUtils.getUserImageCacheDir(AppSession.getInstance().getUserId()))).mkdirs();
            capturePath = StorageUtils.getUserCaptureCacheFilePath(AppSession.getInstance().getUserId());
            File file = new File(capturePath);
            try
            {
                StorageUtils.checkDirectory(file.getParentFile());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(getImageByCamera, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave the picture list unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    if (!TextUtils.isEmpty(capturePath)) {
                        // A camera shot is appended to the existing list after any add_default
                        // entry is dropped.
                        if (picList.size() > 0) {
                            picList.remove("add_default");
                        }
                        picList.add(capturePath);
                        picGrid.setVisibility(View.VISIBLE);
                        addCaseLayout.setVisibility(View.GONE);
                        picAdapter.setData(picList);
                    }
                    break;
                case 2:
                case 3:
                    // Gallery results replace the whole list, and an empty selection brings back
                    // the add-picture layout. Request code 3 is handled the same way.
                    List<String> filePaths = data.getStringArrayListExtra("select_result");
                    picList = (ArrayList<String>) filePaths;
                    if (picList.size() > 0) {
                        picGrid.setVisibility(View.VISIBLE);
                        addCaseLayout.setVisibility(View.GONE);
                    } else {
                        picGrid.setVisibility(View.GONE);
                        addCaseLayout.setVisibility(View.VISIBLE);
                    }
                    picAdapter.setData(picList);
                    break;
                default:
                    break;
            }
        }
    }
}
