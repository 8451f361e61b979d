/*
 * RecyclerView adapter that binds each Doctor in its list to a row with photo, name, title and
 * skill, plus a follow button or a consult button. Callers fill the list through getDoctors and
 * must notify the adapter themselves. Every bind attaches three listener objects that hold the
 * adapter and the bound position. They route row clicks to itemClickListener, and button clicks to
 * operateListener with code 1 for follow and 0 for consult.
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
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：关注医生列表的适配器
 */
public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.FollowViewHolder> {
    /**
     * The list is never null and is handed out by reference, so changes made through getDoctors
     * are what the adapter shows.
     */
    private List<Doctor> doctors = new ArrayList<>();
    /**
     * Package-private so the Follow click listener classes can read them; a null listener turns
     * the matching clicks into no-ops.
     */
    OnItemClickListener itemClickListener;
    FollowOperateListener operateListener;

    /**
     * Gets 0 from the consult button or 1 from the follow button, with the position bound at that
     * time.
     */
    public interface FollowOperateListener {
        void onOperateDoctor(int operation, int pos);
    }

    public FollowListAdapter(OnItemClickListener itemClickListener, FollowOperateListener operateListener) {
        this.itemClickListener = itemClickListener;
        this.operateListener = operateListener;
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_list, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder, int position) {

        final Doctor doctor = doctors.get(position);
        // Uri.parse does not accept null, so every doctor needs a photo string.
        holder.photo.setImageURI(Uri.parse(doctor.getDoctorPhoto()));
        holder.name.setText(doctor.getDoctorName());
        holder.intro.setText(doctor.getSkill());
        holder.title.setText(doctor.getTitle());

        // Exactly one of the two buttons is visible: consult once the doctor is followed, follow
        // otherwise.
        if(doctor.isHasFollow()){
            holder.consult.setVisibility(View.VISIBLE);
            holder.follow.setVisibility(View.GONE);
        }else {
            holder.consult.setVisibility(View.GONE);
            holder.follow.setVisibility(View.VISIBLE);
        }

        Drawable drawable = null;
        // The consult flag drives icon, enabled state and text color together; a disabled button
        // gets no clicks, and the handler checks the flag again.
        if(doctor.isConsult()){
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.zx2);
            holder.consult.setEnabled(true);
            holder.consult.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_main));
        }else {
            drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.zx_h);
            holder.consult.setEnabled(false);
            holder.consult.setTextColor(ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_graythree));
        }
        holder.consult.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        // Fresh listeners on each bind keep the captured position in step with the row after
        // recycling.
        holder.itemView.setOnClickListener(new FollowItemClickListener(this, position));

        holder.follow.setOnClickListener(new FollowOperateClickListener(this, position));

        holder.consult.setOnClickListener(new FollowConsultClickListener(this, doctor, position));
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }
    public List<Doctor> getDoctors() {
        return doctors;
    }

    /**
     * Looks up the child views once per inflated row.
     */
    public static final class FollowViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView photo;
        TextView name;
        TextView title;
        TextView intro;
        TextView consult;
        TextView  follow;
        public FollowViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_follow_pic);
            name = (TextView)itemView.findViewById(R.id.tv_doctor_name);
            title = (TextView)itemView.findViewById(R.id.tv_doctor_title);
            intro = (TextView)itemView.findViewById(R.id.tv_introduce);
            consult = (TextView)itemView.findViewById(R.id.tv_consultation);
            follow = (TextView)itemView.findViewById(R.id.tv_follow);
        }
    }
}
