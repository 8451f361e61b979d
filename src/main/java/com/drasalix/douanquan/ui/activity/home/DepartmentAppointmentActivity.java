/*
 * Lets the user pick a city, a hospital and one of the next seven days for an outpatient booking,
 * and shows a list of doctors below. The city spinner is filled from the level-2 open areas held
 * by AppSession, with the session's current city preselected, while the date spinner is built
 * locally. Hospital and doctor lists arrive as messages whose bundle holds a parcelable list under
 * "data", and handleMessage applies them. The listener and handler helper objects are each given
 * this activity, so the package-visible fields are the state they can share with it.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.api.schedule2.DoctorSchedulePageRequest;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.doctor.DoctorAdapter;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration2;
import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;
import com.drasalix.douanquan.ui.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentAppointmentActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, XRecyclerView.LoadingListener {
    private MaterialSpinner citySpinner;
    MaterialSpinner departmentSpinner;
    private MaterialSpinner dateSpinner;
    private DoctorAdapter doctorAdapter;
    DoctorSchedulePageRequest doctorRequest;
    /**
     * Message codes: 1 carries hospitals for the hospital spinner, 3 carries doctors for the list.
     */
    private final int MSG_HOSPITALS = 1;
    List<Hospital> hospitals;
    List<OpenArea> openAreas;
    OpenArea selectedArea;
    Hospital selectedHospital;
    /**
     * Maps each date label shown in the date spinner to the long that DateUtils.convert2long
     * returns for that day, so a selected label can be turned back into a time value.
     */
    Map<String, Long> dateMap;
    public Long selectedDate;
    private final int MSG_DOCTORS = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_appointment);
        // initViews must run first, because initData fills the spinners it looks up and attaches
        // listeners to them.
        initViews();
        initData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case MSG_HOSPITALS:
                // The spinner gets the names in the same order as hospitals, so a spinner index
                // also indexes this list; a null or empty list leaves the spinner with no items.
                hospitals = bundle.getParcelableArrayList("data");
                List<String> hosps = new ArrayList<>();
                if (hospitals != null && hospitals.size() > 0) {
                    for (int i = 0; i < hospitals.size(); i++) {
                        hosps.add(hospitals.get(i).getHospitalName());
                    }
                }
                departmentSpinner.setItems(hosps);
                break;
            case MSG_DOCTORS:
                // A null list leaves the current doctors in place; otherwise the adapter's list is
                // emptied and refilled with the new results.
                ArrayList listObjectResult = bundle.getParcelableArrayList("data");
                if (listObjectResult != null) {
                    doctorAdapter.getDoctors().clear();
                    doctorAdapter.notifyDataSetChanged();
                    doctorAdapter.getDoctors().addAll(listObjectResult);
                    doctorAdapter.notifyItemInserted(doctorAdapter.getDoctors().size() == 0 ? 0 : doctorAdapter.getDoctors().size() - 1);
                }
                break;
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 初始化组件
     */
    private void initViews() {
        citySpinner = (MaterialSpinner) findViewById(R.id.city);
        departmentSpinner = (MaterialSpinner) findViewById(R.id.department);
        dateSpinner = (MaterialSpinner) findViewById(R.id.date);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_doctors);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1, getResources().getDimensionPixelOffset(R.dimen.view_height_5), ContextCompat.getColor(getApplicationContext(), R.color.color_line)));
        doctorAdapter = new DoctorAdapter(this);
        recyclerView.setAdapter(doctorAdapter);
    }

    private void initData() {
        setTitle(R.string.outpatient_appointment);
        // Kept in a field so it is created once here; the five leading arguments start as null,
        // and DepartmentDoctorsHandler is given this activity.
        doctorRequest = new DoctorSchedulePageRequest(null, null, null, null, null, 1, 1000, new DepartmentDoctorsHandler(this));
        citySpinner.setOnItemSelectedListener(new DepartmentCitySelectedListener(this));
        citySpinner.setOnNothingSelectedListener(new DepartmentCityNothingSelectedListener(this));
        openAreas = AppSession.getInstance().getDistrictByLevel(2);
        List<String> cities = new ArrayList<>();
        // Defaults to the first city when the session's city id matches none of the open areas;
        // with duplicate ids the last match wins.
        int selectedPosition = 0;
        // With no open areas the city spinner is given no items and no selection.
        if (openAreas != null && openAreas.size() > 0) {
            for (int i = 0; i < openAreas.size(); i++) {
                cities.add(openAreas.get(i).getName());
                if (AppSession.getInstance().getCityId().equals(openAreas.get(i).getId())) {
                    selectedPosition = i;
                }
            }
            citySpinner.setItems(cities);
            citySpinner.setSelectedIndex(selectedPosition);
        }
        departmentSpinner.setOnItemSelectedListener(new DepartmentHospitalSelectedListener(this));
        departmentSpinner.setOnNothingSelectedListener(new DepartmentHospitalNothingSelectedListener(this));
        dateMap = new HashMap<>();
        String[] dates = new String[7];
        Calendar calendar = Calendar.getInstance();
        // Starts at tomorrow: the calendar is advanced before each label is built, giving days +1
        // through +7, and Calendar.add rolls over month and year ends.
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Calendar.MONTH is zero-based, hence +1; month index 2 and day 5 give 3, the month
            // text, 5, then the day text.
            dates[i] = (calendar.get(Calendar.MONTH) + 1) + getString(R.string.month) + calendar.get(Calendar.DAY_OF_MONTH) + getString(R.string.day);
            // The key string is built without zero padding, so month 3 appears as "3", and is
            // passed with the yyyy-MM-dd pattern.
            Long date = DateUtils.convert2long(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH)), "yyyy-MM-dd");
            dateMap.put(dates[i], date);
        }
        dateSpinner.setItems(dates);
        dateSpinner.setOnItemSelectedListener(new DepartmentDateSelectedListener(this));
        dateSpinner.setOnNothingSelectedListener(new DepartmentDateNothingSelectedListener(this));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onFailure(Exception e) {
        // The exception's toString text, including its class name, is what the toast shows.
        showToastMsg(e.toString());
    }


}
