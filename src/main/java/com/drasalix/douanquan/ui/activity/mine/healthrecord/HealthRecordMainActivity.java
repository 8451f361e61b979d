/*
 * Lists the account's medical records under an account summary and keeps that list in step with
 * the add and detail screens. When account info is present, it shows the summary and sends
 * MyMedicalRecordListRequest. onResponse stores the parsed list in records and posts message 1,
 * which hands the list to the adapter. Without account info it hides the list and shows a
 * non-cancelable ConfirmDialog instead. Results from the add and detail screens change records in
 * place and push it to the adapter again, so records is the single list every path updates.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.core.net.request.record.MyMedicalRecordListRequest;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.AccountInfo;
import com.drasalix.douanquan.entity.mine.Record;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.MedicalRecordAdapter;
import com.drasalix.douanquan.ui.activity.mine.appointment.MedicalRecordDetailActivity;
import com.drasalix.douanquan.ui.widget.InScrollViewListView;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class HealthRecordMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {

    private static final int REQUEST_ADD_RECORD = 1;
    private static final int REQUEST_DELETE_RECORD = 2;

    private TextView accountInfoView;
    private MedicalRecordAdapter recordAdapter;
    /**
     * Null until the list reply arrives or the first record is added.
     */
    private ArrayList<Record> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_record);
        initViews();
        initData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A null list leaves the adapter as it was.
                if (null != records) {
                    recordAdapter.setData(records);
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        findViewById(R.id.ll_health_file).setOnClickListener(this);
        findViewById(R.id.ll_add_file).setOnClickListener(this);
        accountInfoView = (TextView) findViewById(R.id.tv_account_info);
        InScrollViewListView listView = (InScrollViewListView) findViewById(R.id.islv_records);
        recordAdapter = new MedicalRecordAdapter();
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        setTitle(R.string.health_file);
        AccountInfo accountInfo = AppSession.getInstance().getAccountInfo();
        if (null != accountInfo) {
            // The list is requested only when account info exists. Otherwise no request is sent at
            // all.
            showAccountInfo(accountInfo);
            new MyMedicalRecordListRequest(AppSession.getInstance().getAccountId(), HealthRecordMainActivity.this);
        } else {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_non_empty).setVisibility(View.GONE);

            // setCancelable(false) stops back or outside taps from closing the dialog, so the only
            // ways out are its two buttons and their listeners.
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setCancelable(false);
            dialog.showDialog(getResources().getString(R.string.finish_account_info_tip),
                    null,
                    getResources().getString(R.string.finish_account_info),
                    new HealthRecordMainAccountClickListener(this),
                    getResources().getString(R.string.cancel),
                    new HealthRecordMainCloseClickListener(this));
        }
    }

    private void showAccountInfo(AccountInfo accountInfo) {
        // Gender 1 picks the man string, and every other code, including 0, picks the woman
        // string. Age uses the same calculateDatePoor value and template as the health record
        // screen.
        accountInfoView.setText(String.format(getResources().getString(R.string.accountinfo),
                accountInfo.getName(), accountInfo.getGender() == 1 ?
                        getResources().getString(R.string.man) :
                        getResources().getString(R.string.woman),
                String.format(getResources().getString(R.string.health_recoreds_age), DateUtils.calculateDatePoor(accountInfo.getBirthday()))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_health_file:
                // Plain startActivity, so nothing comes back to this screen from it.
                Intent intent = new Intent(this, HealthRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_file:
                AddCaseHistoryActivity.actionStart(this, REQUEST_ADD_RECORD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Exception error) {
        showToastMsg(error.toString());
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            if (result.getBoolean("success")) {
                // Only the data array is kept, and rendering waits for handleMessage.
                records = (ArrayList<Record>) JSON.parseArray(result.getString("data"), Record.class);
                handler.sendEmptyMessage(1);
            } else {
                showToastMsg(result.getString("msg"));
            }
        } else {
            showToastMsg(R.string.server_excetion);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Record record = (Record) recordAdapter.getItem(position);
        // Types 1 and 3 open the detail screen for result, so a deletion made there can be applied
        // here. Type 2 opens the package detail by id with no result, and other types do nothing.
        switch (record.getType()) {
            case 1:
            case 3:
                MedicalRecordDetailActivity.actionStart(this, record, REQUEST_DELETE_RECORD);
                break;
            case 2:
                PackageRecordDetailActivity.actionStart(this, record.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && null != data) {
            Record note;
            switch (requestCode) {
                case REQUEST_ADD_RECORD:
                    // The new record is appended and the whole list is resorted with
                    // RecordDateComparator before display. It therefore lands in comparator order,
                    // not simply at the end.
                    note = data.getParcelableExtra("data");
                    if (null == records) {
                        records = new ArrayList<>();
                    }
                    records.add(note);
                    Collections.sort(records,new RecordDateComparator(this));
                    recordAdapter.setData(records);
                    break;
                case REQUEST_DELETE_RECORD:
                    note = data.getParcelableExtra("data");
                    if (null != records) {
                        // Iterator.remove avoids ConcurrentModificationException during the scan.
                        // The loop does not stop at the first match, so if two entries share the
                        // returned id, both are dropped.
                        Iterator<Record> iterator = records.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getId().equals(note.getId())) {
                                iterator.remove();
                            }
                        }
                        recordAdapter.setData(records);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
