/*
 * Shows the discovery screen as three entries, for health science, appointment and report, and
 * starts the matching activity when one is tapped. initViews makes this fragment the click
 * listener of each entry, and onClick dispatches on the view id. handleMessage does nothing,
 * because nothing on this screen posts messages.
 */
package com.drasalix.douanquan.ui.found;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.found.HealthScienceActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.AddReservationActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordMainActivity;
import com.drasalix.douanquan.ui.base.BaseFragment;

public class FoundFragment extends BaseFragment implements View.OnClickListener {


    public FoundFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found, container, false);
        initViews(view);
        return view;
    }


    /**
     * Each of the three ids must exist in fragment_found, because the result of findViewById is
     * used without a null check.
     */
    private void initViews(View view) {
        view.findViewById(R.id.tv_health_science).setOnClickListener(this);
        view.findViewById(R.id.tv_appointment).setOnClickListener(this);
        view.findViewById(R.id.tv_report).setOnClickListener(this);
    }


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // tv_report opens the health record screen and tv_appointment opens the add-reservation
        // screen; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_health_science:
                startActivity(new Intent(getActivity(), HealthScienceActivity.class));
                break;
            case R.id.tv_report:
                startActivity(new Intent(getActivity(), HealthRecordMainActivity.class));
                break;
            case R.id.tv_appointment:
                startActivity(new Intent(getActivity(), AddReservationActivity.class));
                break;
            default:
                break;
        }
    }

}
