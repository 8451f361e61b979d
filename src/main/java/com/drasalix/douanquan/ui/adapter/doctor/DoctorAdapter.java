/*
 * Binds ClinicDoctor entries to RecyclerView rows showing photo, name, title, skill, first
 * hospital and a schedule line. The doctor list is private and reachable only through getDoctors,
 * so callers fill that list and notify the adapter themselves. Each bind attaches new click
 * listeners that carry this adapter, so they can reach its activity to open booking or a doctor's
 * home page.
 */
package com.drasalix.douanquan.ui.adapter.doctor;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.schedule.ClinicDoctor;
import com.drasalix.douanquan.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {

    /**
     * Package-visible so the click listeners in this package can start activities from it.
     */
    BaseActivity activity;
    private List<ClinicDoctor> doctors = new ArrayList<>();

    public DoctorAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup v, int position) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.item_clinic_doctor, v, false);
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DoctorViewHolder holder, int position) {
        ClinicDoctor clinicDoctor = doctors.get(position);
        // All view updates need a non-null doctor. The click listeners further down are attached
        // either way.
        if (clinicDoctor.getDoctor() != null) {
            holder.avatarView.setImageURI(Uri.parse(clinicDoctor.getDoctor().getDoctorPhoto()));
            holder.nameView.setText(clinicDoctor.getDoctor().getDoctorName());
            holder.roleView.setText(clinicDoctor.getDoctor().getTitle());
            holder.briefView.setText(clinicDoctor.getDoctor().getSkill());
            if (clinicDoctor.getDoctor().getHospitalReDepartments() != null
                    && clinicDoctor.getDoctor().getHospitalReDepartments().size() > 0) {
                holder.addressView.setText(clinicDoctor.getDoctor().getHospitalReDepartments().get(0).getHospitalName());
            }
            StringBuilder dateSB = new StringBuilder();
            if (clinicDoctor.getScheduleDates() != null && clinicDoctor.getScheduleDates().length > 0) {
                // Dates are sorted in place before formatting, so the line lists them in the
                // elements' natural order. Each date is formatted as MM-dd and followed by a
                // separator, so two dates give two pieces with a trailing separator.
                Arrays.sort(clinicDoctor.getScheduleDates());
                for (int i = 0; i < clinicDoctor.getScheduleDates().length; i ++) {
                    dateSB.append(DateUtils.format(clinicDoctor.getScheduleDates()[i], "MM-dd"))
                            .append("\u3001");
                }
            }
            Map map = clinicDoctor.getScheduleNums();
            if (map != null) {
                // When schedule counts exist, they replace the date list entirely. The builder is
                // cleared, and the counts under keys 1, 2 and 3 are formatted into the morning,
                // afternoon and night strings in that order, with each missing key skipped.
                dateSB.setLength(0);
                if (map.get("1") != null) {
                    dateSB.append(String.format(activity.getString(R.string.morning), map.get("1"))).append("\u3001");
                }
                if (map.get("2") != null) {
                    dateSB.append(String.format(activity.getString(R.string.afternoon), map.get("2"))).append("\u3001");
                }
                if (map.get("3") != null) {
                    dateSB.append(String.format(activity.getString(R.string.night), map.get("3"))).append("\u3001");
                }
            }
            // drop the trailing separator, if any
            holder.dateView.setText(dateSB.length() > 0 ? dateSB.substring(0, dateSB.length() -1) : "");
        }
        // New listeners are made on every bind, so each one holds the doctor at the row's current
        // position.
        holder.appointButton.setOnClickListener(new AppointClickListener(this, clinicDoctor));
        holder.rootView.setOnClickListener(new DoctorHomeClickListener(this, clinicDoctor));
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    public List<ClinicDoctor> getDoctors() {
        return doctors;
    }

    /**
     * Looks up each child view once per inflated row, so later binds only set content.
     */
    public static final class DoctorViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView roleView;
        TextView briefView;
        TextView dateView;
        TextView addressView;
        Button appointButton;

        public DoctorViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            avatarView = (SimpleDraweeView)itemView.findViewById(R.id.sdv_pic);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            roleView = (TextView)itemView.findViewById(R.id.tv_role);
            briefView = (TextView)itemView.findViewById(R.id.tv_brief);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            addressView = (TextView)itemView.findViewById(R.id.tv_address);
            appointButton = (Button)itemView.findViewById(R.id.btn_appoint);
        }
    }
}
