/*
 * Shows the details of one medical record passed in as a Record extra. initData reads the record,
 * adjusts the title bar or the report button by its type, and starts a fetch with this activity as
 * the callback. onResponse parses the reply's "data" into a registration order for type 1 or into
 * a medical record for other types, stores it in a field and sends message 1. handleMessage then
 * renders whichever object matches the type, so the type tests at parse time and at render time
 * must agree.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.core.net.request.record.MedicalRecordDeleteRequest;
import com.drasalix.douanquan.core.net.request.record.MedicalRecordGetRequest;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.HospitalReDepartment;
import com.drasalix.douanquan.entity.mine.MedicalRecord;
import com.drasalix.douanquan.entity.mine.Record;
import com.drasalix.douanquan.entity.regist.RegistrationOrderDTO;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.ReportActivity;
import com.drasalix.douanquan.ui.widget.InScrollViewGridView;
import com.drasalix.douanquan.ui.widget.clipimage.PictureGridAdapter;

public class MedicalRecordDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private TextView doctorView;
    private TextView timeView;
    private TextView addressView;
    private InScrollViewGridView imageGrid;
    private LinearLayout imagesLayout;
    Record record;
    MedicalRecord medicalRecord;
    private RegistrationOrderDTO registrationOrder;
    private Button reportButton;

    /**
     * Starts this screen with startActivityForResult under the caller's request code, passing the
     * record under the "extras" key that initData reads.
     */
    public static void actionStart(Activity activity, Record record, int requestCode) {
        Intent intent = new Intent(activity, MedicalRecordDetailActivity.class);
        intent.putExtra("extras", record);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_record_detail);
        initViews();
        initData();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                // The same type test as in onResponse picks which stored object to render; a null
                // object means nothing was parsed, and the views keep their layout text.
                if (record.getType() == 1) {
                    if (registrationOrder != null) {
                        showRegistrationOrder(registrationOrder);
                    }
                } else {
                    if (medicalRecord != null) {
                        showMedicalRecord(medicalRecord);
                    }
                }
                break;
            }
        }
    }

    private void initViews() {
        doctorView = (TextView) findViewById(R.id.tv_doctor);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_address);
        reportButton = (Button) findViewById(R.id.btn_view_report);
        imageGrid = (InScrollViewGridView) findViewById(R.id.gv);
        imagesLayout = (LinearLayout) findViewById(R.id.ll_mr_pic);
        reportButton.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.medical_record_info);
        record = getIntent().getParcelableExtra("extras");
        // Without a record there is nothing to load, so the screen closes.
        if (record == null) {
            finish();
        } else {
            // Type 3 records get a title-bar image action and type 1 records get the view-report
            // button; other types get neither.
            if (record.getType() == 3) {
                setRightImageViewVisibility(View.VISIBLE);
                setRightImageViewBackground(R.mipmap.reb_w);
                setRightOnClickListener(new MedicalRecordActionClickListener(this));
            } else if (record.getType() == 1) {
                reportButton.setVisibility(View.VISIBLE);
            }
            // The request reports back through onResponse or onFailure on this activity.
            new MedicalRecordGetRequest(record.getId(), record.getType(), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_report: {
                if (record != null) {
                    ReportActivity.actionStart(this, record.getId());
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        showToastMsg(exception.toString());
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            // Parsing happens only when the success flag is set; otherwise the server's "msg" is
            // shown, and an empty body gives a generic server-error toast.
            if (jsonObject.getBoolean("success")) {
                if (record.getType() == 1) {
                    registrationOrder = JSON.parseObject(jsonObject.getString("data"), RegistrationOrderDTO.class);
                } else {
                    medicalRecord = JSON.parseObject(jsonObject.getString("data"), MedicalRecord.class);
                }
                // Rendering is left to handleMessage through message 1 rather than done here.
                handler.sendEmptyMessage(1);
            } else {
                showToastMsg(jsonObject.getString("msg"));
            }
        } else {
            showToastMsg(R.string.server_excetion);
        }
    }

    private void showRegistrationOrder(RegistrationOrderDTO registrationOrder) {
        StringBuilder stringBuilder = new StringBuilder();
        // Shows the full start date and time, a dash, and then only the clock time of the end.
        stringBuilder.append(DateUtils.format(registrationOrder.getStart(), "yyyy-MM-dd HH:mm:ss"))
                .append("-")
                .append(DateUtils.format(registrationOrder.getEnd(), "HH:mm:ss"));
        timeView.setText(stringBuilder.toString());
        // The doctor and address lines are filled only when the doctor has at least one
        // department; the first department supplies both the department and the hospital name.
        if (registrationOrder.getDoctorDTO() != null) {
            if (registrationOrder.getDoctorDTO().getHospitalReDepartments() != null
                    && registrationOrder.getDoctorDTO().getHospitalReDepartments().size() > 0) {
                HospitalReDepartment reDepartment = registrationOrder.getDoctorDTO().getHospitalReDepartments().get(0);
                stringBuilder = new StringBuilder();
                // Department and doctor names are joined with no separator, and empty parts are
                // skipped; if both are empty the line is blank.
                if (!TextUtils.isEmpty(reDepartment.getDepartmentName())) {
                    stringBuilder.append(reDepartment.getDepartmentName());
                }
                if (!TextUtils.isEmpty(registrationOrder.getDoctorDTO().getDoctorName())) {
                    stringBuilder.append(registrationOrder.getDoctorDTO().getDoctorName());
                }
                doctorView.setText(stringBuilder.toString());
                addressView.setText(reDepartment.getHospitalName());
            }
        }
    }

    private void showMedicalRecord(MedicalRecord mRecord) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mRecord.getDepartment())) {
            stringBuilder.append(mRecord.getDepartment());
        }
        if (!TextUtils.isEmpty(mRecord.getDoctorName())) {
            stringBuilder.append(mRecord.getDoctorName());
        }
        doctorView.setText(stringBuilder.toString());
        timeView.setText(DateUtils.format(mRecord.getVisitingTime(), "yyyy-MM-dd HH:mm"));
        addressView.setText(mRecord.getHospital());
        // The picture section stays hidden unless the record has images; the click listener is
        // given the record along with this activity.
        if (mRecord.getImages() != null
                && mRecord.getImages().size() > 0) {
            imagesLayout.setVisibility(View.VISIBLE);
            PictureGridAdapter pictureGridAdapter = new PictureGridAdapter(getApplicationContext(), 4);
            imageGrid.setAdapter(pictureGridAdapter);
            pictureGridAdapter.setData(mRecord.getImages());
            imageGrid.setOnItemClickListener(new MedicalRecordImageClickListener(this, mRecord));
        }
    }

    /**
     * Sends a MedicalRecordDeleteRequest for the given id, and the result is handled by
     * MedicalRecordResultCallback.
     */
    void loadReport(String id) {
        new MedicalRecordDeleteRequest(id, new MedicalRecordResultCallback(this));
    }
}
