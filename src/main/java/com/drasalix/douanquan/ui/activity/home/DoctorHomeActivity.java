/*
 * Shows one doctor's profile page: photo, name, title, skills, departments, follow state, consult
 * availability, the hospital's name and address, and a list of bookable schedules. onCreate reads
 * the doctor id, then loadData starts three requests for the doctor, the hospital and the
 * schedules, each given a callback object holding this activity. Results are applied in
 * handleMessage: codes 1 and 4 read the doctor field and code 2 the hospital field, so those
 * fields must be filled before the matching message arrives, while code 3 carries the schedule
 * list in its bundle. One ConfirmDialog is created lazily and reused for the follow prompt and the
 * call prompt.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.doctor.CommunityFollowRequest;
import com.drasalix.douanquan.network.request.hospital.DoctorGetRequest;
import com.drasalix.douanquan.network.request.hospital.HospitalGetRequest;
import com.drasalix.douanquan.api.reservation.DoctorScheduleRequest;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.HospitalReDepartment;
import com.drasalix.douanquan.entity.home.Schedule;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.consult.QuickQuestionActivity;
import com.drasalix.douanquan.ui.widget.InScrollViewListView;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class DoctorHomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String DOCTOR_ID_EXTRA = "doctorId";
    private static final String HOSPITAL_ID_EXTRA = "hospitalId";
    private SimpleDraweeView avatar;
    private TextView doctorName;
    private TextView doctorRole;
    private TextView brief;
    private Button followButton;
    private Button followedButton;
    private Button consultButton;
    private TextView expandText;
    TextView goodInfo;
    private TextView departmentName;
    private LinearLayout consultLayout;
    private TextView departmentAddress;
    ScheduleAdapter scheduleAdapter;
    Doctor doctor;
    Hospital hospital;
    private ConfirmDialog dialog;
    private final int MSG_INIT = 1;
    private final int MSG_HOSPITAL = 2;
    /**
     * Codes are not in numeric order: 3 is the schedule list and 4 the follow-state refresh.
     */
    private final int MSG_DOCTOR = 4;
    private final int MSG_SCHEDULES = 3;
    private String doctorId;

    /**
     * Starts the page; both ids travel as string extras and are handed on to the requests
     * unchanged.
     */
    public static void actionStart(Context context, String doctorId, String hospitalId) {
        Intent intent = new Intent(context, DoctorHomeActivity.class);
        intent.putExtra(DOCTOR_ID_EXTRA, doctorId);
        intent.putExtra(HOSPITAL_ID_EXTRA, hospitalId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_home);
        Intent intent = getIntent();
        // Read before loadData, which uses doctorId for the doctor, schedule and follow requests.
        doctorId = intent.getStringExtra(DOCTOR_ID_EXTRA);
        initViews();
        loadData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Binds everything from the doctor field, including the follow buttons; a null doctor
            // leaves the views untouched.
            case MSG_INIT:
                bindDoctor();
                break;
            case MSG_HOSPITAL:
                // Binds the hospital field, not anything from the message bundle; bindHospital
                // shows empty text while it is still null.
                bindHospital(hospital);
                break;
            case MSG_SCHEDULES:
                Bundle b = msg.getData();
                if (b != null) {
                    // The update is posted through runOnUiThread with DoctorListUpdater; nothing
                    // happens when the bundle, the list or the adapter is missing.
                    ArrayList listObjectResult = b.getParcelableArrayList("data");
                    if (listObjectResult != null && scheduleAdapter != null) {
                        runOnUiThread(new DoctorListUpdater(this,listObjectResult));

                    }
                }
                break;
            case MSG_DOCTOR:
                // Unlike code 1 this refreshes only the follow buttons, and doctor must be
                // non-null here because updateFollowButton reads it without a check.
                updateFollowButton(doctor);
                break;
        }
    }

    private void initViews() {
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorRole = (TextView) findViewById(R.id.doctor_role);
        brief = (TextView) findViewById(R.id.brief);
        followButton = (Button) findViewById(R.id.btn_add_gz);
        followedButton = (Button) findViewById(R.id.btn_ygz);
        consultButton = (Button) findViewById(R.id.btn_consult);
        consultLayout = (LinearLayout) findViewById(R.id.ll_consult);
        consultLayout.setOnClickListener(this);
        expandText = (TextView) findViewById(R.id.espand);
        goodInfo = (TextView) findViewById(R.id.good_info);
        departmentName = (TextView) findViewById(R.id.department_name);
        departmentAddress = (TextView) findViewById(R.id.department_address);
        InScrollViewListView listView = (InScrollViewListView) findViewById(R.id.lv_appoint);
        scheduleAdapter = new ScheduleAdapter();
        listView.setAdapter(scheduleAdapter);
        consultButton.setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
        followButton.setOnClickListener(this);
        followedButton.setOnClickListener(this);
        expandText.setOnClickListener(new DescriptionToggleListener(this));
    }

    /**
     * Exactly one of the two buttons is visible at a time: the followed button when the doctor is
     * followed, the follow button otherwise.
     */
    private void updateFollowButton(Doctor doctor) {
        if (doctor.isHasFollow()) {
            followedButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            followedButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindDoctor() {
        if (doctor != null) {
            // The avatar keeps its layout default when the doctor has no photo URL.
            if (!TextUtils.isEmpty(doctor.getDoctorPhoto())) {
                avatar.setImageURI(Uri.parse(doctor.getDoctorPhoto()));
            }
            doctorName.setText(doctor.getDoctorName());

            doctorRole.setText(doctor.getTitle());
            // A null or empty skill clears the text rather than leaving an earlier value.
            if (TextUtils.isEmpty(doctor.getSkill())) {
                goodInfo.setText("");
            } else {
                goodInfo.setText(doctor.getSkill());
            }
            // When the doctor has no department list, brief keeps whatever the layout shows.
            if (doctor.getHospitalReDepartments() != null && doctor.getHospitalReDepartments().size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (HospitalReDepartment department : doctor.getHospitalReDepartments()) {
                    if (!TextUtils.isEmpty(department.getDepartmentName())) {
                        // Each non-empty name is followed by a " | " separator; empty names are
                        // skipped.
                        sb.append(department.getDepartmentName()).append(" | ");
                    }
                }
                // Strips the last three-character separator, so "Surgery | ENT | " becomes
                // "Surgery | ENT"; if no name was appended the builder is empty and brief is
                // hidden.
                if (sb.length() > 3) {
                    brief.setText(sb.substring(0, sb.length() - 3));
                } else {
                    brief.setVisibility(View.GONE);
                }
            }
            updateFollowButton(doctor);
            Drawable consultIcon;
            // Consult availability sets the icon, the enabled state of both the button and its
            // row, and the text colour together, so they always match.
            if (doctor.isConsult()) {
                consultIcon = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.zx2);
                consultButton.setEnabled(true);
                consultLayout.setEnabled(true);
                consultButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_main));
            } else {
                consultIcon = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.zx_h);
                consultButton.setEnabled(false);
                consultLayout.setEnabled(false);
                consultButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_grayfour));
            }
            // The icon goes on the left and the other three sides are cleared.
            consultButton.setCompoundDrawablesWithIntrinsicBounds(consultIcon, null, null, null);
        }
    }

    private void bindHospital(Hospital hospital) {
        // Name and address are checked separately, so a hospital with a name but no address shows
        // just the name.
        if (hospital != null && hospital.getHospitalName() != null) {
            departmentName.setText(hospital.getHospitalName());
        } else {
            departmentName.setText("");
        }
        if (hospital != null && hospital.getAddress() != null) {
            departmentAddress.setText(hospital.getAddress());
        } else {
            departmentAddress.setText("");
        }
    }

    private void loadData() {
        setTitle(R.string.doctor_home);
        // Read from the launching intent here; unlike doctorId it is not kept in a field.
        String hospitalId = getIntent().getStringExtra(HOSPITAL_ID_EXTRA);
        // The request objects are not kept; results come back only through the callback instances,
        // which receive this activity.
        DoctorGetRequest doctorGetRequest = new DoctorGetRequest(doctorId, new DoctorInfoCallback(this));
        loadHospital(hospitalId);
        loadSchedules(doctorId);
    }


    /**
     * The right-hand arrow reflects the description state: true gives the down icon, false the up
     * icon; the left icon is set again each time because setCompoundDrawablesWithIntrinsicBounds
     * replaces all four drawables.
     */
    void updateExpandIcon(boolean brief) {
        Drawable desc = null;
        if (brief) {
            desc = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.down);
        } else {
            desc = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.up);
        }
        Drawable leftIcon = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.good);
        expandText.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, desc, null);
    }

    private void loadHospital(String hospitalId) {
        new HospitalGetRequest(hospitalId, new HospitalInfoCallback(this));
    }

    private void loadSchedules(String doctorId) {
        ArrayList<String> doctorIds = new ArrayList<>();
        doctorIds.add(doctorId);
        // The schedule query covers a single doctor, with its range taken from
        // DateUtils.getDateToDay at offsets 1 and 7.
        DoctorScheduleRequest request = new DoctorScheduleRequest(doctorIds, DateUtils.getDateToDay(1), DateUtils.getDateToDay(7), new ScheduleListCallback(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the consult row and the consult button lead here; nothing happens until the
            // doctor has loaded.
            case R.id.ll_consult:
            case R.id.btn_consult:
                if (doctor != null) {
                    // Consulting requires following: a followed doctor opens the question screen
                    // directly, otherwise the dialog offers to follow first through
                    // FollowAndConsultListener, with a null cancel listener.
                    if (doctor.isHasFollow()) {
                        QuickQuestionActivity.actionStart(this, doctor);
                    } else {
                        if (dialog == null) {
                            dialog = new ConfirmDialog(this);
                        }
                        dialog.showDialog(getResources().getString(R.string.please_follow_doctor), "",
                                getResources().getString(R.string.follow_and_consult), new FollowAndConsultListener(this), getResources().getString(R.string.cancel), null);
                    }
                }
                break;
            // Both buttons send the same follow request with isFromConsult false; how the reply
            // changes the visible state is up to FollowStatusCallback.
            case R.id.btn_ygz:
            case R.id.btn_add_gz:
                followDoctor(false);
                break;
            case R.id.call:
                if (dialog == null) {
                    dialog = new ConfirmDialog(this);
                }
                // Until the hospital is loaded there is no phone number, so only an informational
                // dialog with a single confirm button is shown.
                if (hospital == null) {
                    dialog.showDialog(getResources().getString(R.string.outpatient_information_has_not_been_acquired_please_wait), "",
                            null, null, getResources().getString(R.string.sure), null);
                } else {
                    // The dial_number string is a format that takes the hospital telephone;
                    // confirming goes to DialConfirmListener.
                    dialog.showDialog(String.format(getResources().getString(R.string.dial_number), hospital.getTelephone())
                            , "", getResources().getString(R.string.sure), new DialConfirmListener(this), getResources().getString(R.string.cancel), null);
                }
                break;
        }
    }

    /**
     * isFromConsult is only passed on to FollowStatusCallback; the request gets the fixed value 2,
     * the doctor id and the session account id.
     */
    final void followDoctor(boolean isFromConsult) {
        CommunityFollowRequest followRequest = new CommunityFollowRequest(2, doctorId, AppSession.getInstance().getAccountId(),
                new FollowStatusCallback(this, isFromConsult));
    }

    /**
     * Backs the in-scroll list of schedule rows; setData swaps in the caller's list by reference
     * and refreshes the rows.
     */
    class ScheduleAdapter extends BaseAdapter {
        /**
         * Lets code that holds the adapter, such as ScheduleClickListener, reach the activity.
         */
        final DoctorHomeActivity activity = DoctorHomeActivity.this;
        private List<Schedule> schedules;

        public void setData(List<Schedule> schedules) {
            this.schedules = schedules;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows before setData is
            // called.
            return schedules == null ? 0 : schedules.size();
        }

        @Override
        public Object getItem(int position) {
            return schedules == null ? null : schedules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a new row is inflated only when convertView is null, and its views
            // are cached in a ViewHolder tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.appoint_dt);
                viewHolder.appointButton = (Button) convertView.findViewById(R.id.btn_appoint);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Schedule schedule = schedules.get(position);

            // The appointtime format gets four values in order: the date as yyyy-MM-dd, its
            // weekday, the slots taken and the capacity.
            viewHolder.dateText.setText(String.format(getResources().getString(R.string.appointtime), DateUtils.format(schedule.getTime(), "yyyy-MM-dd")
                    , DateUtils.getWeek(schedule.getTime()), schedule.getConsume(), schedule.getCapacity()));
            // A full day, such as 20 taken of 20 or more taken than the capacity, disables the
            // button; disabled buttons deliver no clicks, so any listener left on a reused row
            // stays silent.
            if (schedule.getConsume() >= schedule.getCapacity()) {
                viewHolder.appointButton.setText(getResources().getString(R.string.expiry));
                viewHolder.appointButton.setEnabled(false);
                viewHolder.appointButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_grayfour));
            } else {
                viewHolder.appointButton.setEnabled(true);
                viewHolder.appointButton.setText(getResources().getString(R.string.appointment));
                viewHolder.appointButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
                // Each open slot gets a new listener bound to that row's schedule, replacing any
                // listener set when the row showed another schedule.
                viewHolder.appointButton.setOnClickListener(new ScheduleClickListener(this, schedule));
            }
            return convertView;
        }

        public class ViewHolder {
            TextView dateText;
            Button appointButton;
        }
    }


}
