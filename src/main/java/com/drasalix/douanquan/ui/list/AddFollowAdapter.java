/*
 * RecyclerView adapter that shows doctors with photo, name, title, skill and schedule dates, plus
 * either a follow button or a consult button. Callers fill the list through getDoctors and must
 * notify the adapter themselves. Each bind attaches three small listener objects that hold the
 * adapter and the bound position. They forward row clicks to itemClickListener, and button clicks
 * to operateListener with code 1 from follow or 0 from consult.
 */
package com.drasalix.douanquan.ui.list;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddFollowAdapter extends RecyclerView.Adapter<AddFollowAdapter.AddFollowViewHolder> {
    /**
     * The backing list is never null and is handed out by reference through getDoctors.
     */
    private List<Doctor> doctors = new ArrayList<>();
    /**
     * Package-private so the AddFollow click listener classes can read them; a null listener makes
     * the matching clicks do nothing.
     */
    OnItemClickListener itemClickListener;
    AddFollowOperateListener operateListener;
    /**
     * Receives 0 from the consult button or 1 from the follow button, together with the position
     * captured at bind time.
     */
    public interface AddFollowOperateListener {
        void onOperateDoctor(int operation, int pos);
    }

    public AddFollowAdapter(OnItemClickListener itemClickListener, AddFollowOperateListener operateListener) {
        this.itemClickListener = itemClickListener;
        this.operateListener = operateListener;
    }

    @Override
    public AddFollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_follow, parent, false);
        return new AddFollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddFollowViewHolder holder, int position) {

        final Doctor doctor = doctors.get(position);
        // Uri.parse does not accept null, so every doctor needs a photo string.
        holder.photo.setImageURI(Uri.parse(doctor.getDoctorPhoto()));
        holder.name.setText(doctor.getDoctorName());
        holder.intro.setText(doctor.getSkill());
        holder.title.setText(doctor.getTitle());

        // A followed doctor shows only the consult button, and an unfollowed one shows only the
        // follow button.
        if(doctor.isHasFollow()){
            holder.consult.setVisibility(View.VISIBLE);
            holder.follow.setVisibility(View.GONE);
        }else {
            holder.consult.setVisibility(View.GONE);
            holder.follow.setVisibility(View.VISIBLE);
        }

        Drawable drawable = null;
        // The consult flag sets look and behaviour together: an enabled button with the main color
        // and zx2 icon, or a disabled gray one with zx_h.
        if(doctor.isConsult()){
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.zx2);
            holder.consult.setEnabled(true);
            holder.consult.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_main));
        }else {
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.zx_h);
            holder.consult.setEnabled(false);
            holder.consult.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_graythree));
        }
        // Puts the icon above the text, with bounds taken from its intrinsic size.
        holder.consult.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        // New listeners replace the old ones on every bind, so a recycled row carries the position
        // of its latest bind.
        holder.itemView.setOnClickListener(new AddFollowItemClickListener(this, position));

        holder.follow.setOnClickListener(new AddFollowOperateClickListener(this, position));

        holder.consult.setOnClickListener(new AddFollowConsultClickListener(this, doctor, position));

        // A null or empty date list clears the text, which a recycled row would otherwise keep.
        if(doctor.getScheduleDates() != null && doctor.getScheduleDates().size() > 0){

            // Sorts the doctor's own list in place, so the dates read earliest first.
            Collections.sort(doctor.getScheduleDates());

            StringBuilder builder = new StringBuilder("");
            for (Long time : doctor.getScheduleDates()){
                // Each date becomes MM-dd followed by 、, so three dates leave a trailing separator
                // that the next line drops, giving three entries joined by two separators.
                builder.append(DateUtils.format(time,"MM-dd")).append("、");
            }
            if(builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
            holder.registerTime.setText(builder);
        }else {
            holder.registerTime.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }
    public List<Doctor> getDoctors() {
        return doctors;
    }

    /**
     * The holder looks up the child views once per inflated row, so binding skips findViewById.
     */
    public static final class AddFollowViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView photo;
        TextView name;
        TextView title;
        TextView intro;
        TextView consult;
        TextView  follow;
        TextView registerTime;
        public AddFollowViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_follow_pic);
            name = (TextView)itemView.findViewById(R.id.tv_doctor_name);
            title = (TextView)itemView.findViewById(R.id.tv_doctor_title);
            intro = (TextView)itemView.findViewById(R.id.tv_introduce);
            consult = (TextView)itemView.findViewById(R.id.tv_consultation);
            follow = (TextView)itemView.findViewById(R.id.tv_follow);
            registerTime = (TextView)itemView.findViewById(R.id.tv_register_time);
        }
    }
}
