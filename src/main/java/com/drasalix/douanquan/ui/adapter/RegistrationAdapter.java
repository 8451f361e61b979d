/*
 * Shows registration orders in a RecyclerView, where an order with status 0 and time left gets a
 * pay button with a live countdown. Each such order keeps its own CallbackCountDownTimer on the
 * DTO, so the countdown outlives view recycling. Two maps link timer and holder both ways, so
 * CountDownListener's ticks reach whichever holder currently shows that order. A button-to-order
 * map lets PayClickListener2 and CountDownListener find the order behind a pay button. Row clicks
 * go through RegistrationItemClickListener with the position captured at bind.
 */
package com.drasalix.douanquan.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.HospitalReDepartment;
import com.drasalix.douanquan.entity.regist.RegistrationOrderDTO;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationAdapter extends RecyclerView.Adapter<RegistrationAdapter.RegistrationViewHolder> {

    /**
     * May be null, in which case row clicks do nothing.
     */
    OnItemClickListener itemClickListener;
    /**
     * Used for string lookups and as the context handed to PayActivity.
     */
    Activity activity;

    /**
     * Backing list, returned as-is by getRegisters, so changes made through that reference change
     * the adapter's data directly.
     */
    List<RegistrationOrderDTO> registrations = new ArrayList<>();

    /**
     * Keyed by timer, valued by the holder showing that timer's order; a null value means the
     * timer runs with no visible row.
     */
    Map<CallbackCountDownTimer, RegistrationViewHolder> timersByViewHolder = new HashMap<>();
    /**
     * Keyed by holder, valued by the timer last attached to it; read at rebind to detach that
     * timer from the holder.
     */
    private Map<RegistrationViewHolder, CallbackCountDownTimer> viewHoldersByTimer = new HashMap<>();
    /**
     * Keyed by pay button; a recycled holder keeps its button, so each bind of an unpaid order
     * overwrites the entry.
     */
    Map<Button, RegistrationOrderDTO> payButtonOrders = new HashMap<>();
    public RegistrationAdapter(Activity activity, OnItemClickListener listener) {
        this.itemClickListener = listener;
        this.activity = activity;
    }

    @Override
    public RegistrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_registration,
                parent, false);
        RegistrationViewHolder holder = new RegistrationViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RegistrationAdapter.RegistrationViewHolder holder, int i) {
        RegistrationOrderDTO registration = registrations.get(i);

        holder.orderIdText.setText(String.format(AppSession.getInstance()
                .getContext().getResources().getString(R.string.order_id), registration.getId()));
        holder.stepText.setTextColor(ContextCompat.getColor(AppSession.getInstance()
                .getContext(), R.color.color_graytwo));
        // Hidden first because a recycled holder may have shown it for a previous unpaid order.
        holder.payButton.setVisibility(View.GONE);
        // stop the countdown once the order no longer waits for payment
        if(registration.getReservationStatus() != 0 || registration.getMillis() <= 0){
            // Cancel, then unmap, then clear, so no more ticks arrive and no later bind reuses a
            // cancelled timer.
            if(registration.getmTimeCount() != null){
                registration.getmTimeCount().cancel();
                timersByViewHolder.remove(registration.getmTimeCount());
                registration.setmTimeCount(null);
            }
        }

        // Status 0 is awaiting payment; 1, 2 and 3 show the pending_treatment, had_done and
        // expired strings; 4 and any other value show canceled.
        switch (registration.getReservationStatus()) {
            case 0:
                // A status-0 order with 0 millis left takes the else branch and is shown as
                // canceled.
                if(registration.getMillis() > 0){
                    holder.payButton.setVisibility(View.VISIBLE);
                    // A fresh listener per bind; it resolves the order from the clicked button at
                    // click time, not from this bind's data.
                    holder.payButton.setOnClickListener(new PayClickListener2(this));
                    holder.payButton.setText(String.format(activity.getString(R.string.pay_time),
                            DateUtils.format(registration.getMillis(), "mm:ss")));
                    holder.stepText.setTextColor(ContextCompat.getColor(AppSession.getInstance()
                            .getContext(), R.color.color_F23A30));
                    holder.stepText.setText(AppSession.getInstance().getContext().getResources()
                            .getString(R.string.unpay));
                    // detach this holder from the timer it was bound to before
                    timersByViewHolder.put(viewHoldersByTimer.get(holder), null);
                    payButtonOrders.put(holder.payButton, registration);
                    // An existing timer keeps counting from where it was, so a rebind only points
                    // it at this holder instead of restarting the countdown.
                    if(registration.getmTimeCount() != null){
                        timersByViewHolder.put(registration.getmTimeCount(), holder);
                        viewHoldersByTimer.put(holder, registration.getmTimeCount());
                    } else{
                        // Counts down the remaining millis with one tick per 1000 ms; the callback
                        // is set before start so the first tick has a listener.
                        CallbackCountDownTimer timer = new CallbackCountDownTimer(registration.getMillis(), 1000);
                        registration.setmTimeCount(timer);
                        timersByViewHolder.put(timer, holder);
                        viewHoldersByTimer.put(holder, timer);
                        timer.setCallBack(new CountDownListener(this));
                        timer.start();
                    }

                } else{
                    // Changing the DTO in place means later binds of this order go straight
                    // through case 4.
                    registration.setReservationStatus(4);
                    holder.stepText.setTextColor(ContextCompat
                            .getColor(AppSession
                                    .getInstance()
                                    .getContext(), R.color.color_graythree));
                    holder.stepText.setText(AppSession
                            .getInstance()
                            .getContext()
                            .getResources()
                            .getString(R.string.canceled));
                }
                break;
            case 1:
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_F23A30));
                holder.stepText.setText(AppSession
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getString(R.string.pending_treatment));
                break;
            case 2:
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_grayone));
                holder.stepText.setText(AppSession
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getString(R.string.had_done));
                break;
            case 3:
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_graythree));
                holder.stepText.setText(AppSession
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getString(R.string.expired));
                break;
            case 4:
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_graythree));
                holder.stepText.setText(AppSession
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getString(R.string.canceled));
                break;
            default:
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_graythree));
                holder.stepText.setText(AppSession
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getString(R.string.canceled));
                break;
        }
        // Cleared first because a holder may be recycled from a row with a doctor and this order
        // may have none or lack a photo.
        holder.avatarView.setImageURI((Uri) null);
        holder.doctorNameText.setText("");
        holder.doctorRoleText.setText("");
        holder.briefText.setText("");
        if(registration.getDoctorDTO() != null){
            if(registration.getDoctorDTO().getDoctorPhoto() != null){
                holder.avatarView.setImageURI(Uri.parse(registration.getDoctorDTO().getDoctorPhoto()));
            }
            holder.doctorNameText.setText(registration.getDoctorDTO().getDoctorName());
            holder.doctorRoleText.setText(registration.getDoctorDTO().getTitle());

            // Only the first department is shown; with an empty department name the hospital-only
            // format string is used instead.
            if(registration.getDoctorDTO().getHospitalReDepartments() != null && registration.getDoctorDTO()
                    .getHospitalReDepartments().size() > 0){
                HospitalReDepartment hospitalReDepartment = registration.getDoctorDTO()
                        .getHospitalReDepartments().get(0);
                if(TextUtils.isEmpty(hospitalReDepartment.getDepartmentName())){
                     holder.briefText.setText(String.format(AppSession
                                        .getInstance()
                                        .getContext()
                                        .getResources()
                                        .getString(R.string.hospitalredepartment_info2),
                                        hospitalReDepartment.getHospitalName()));
                } else{
                    holder.briefText.setText(String.format(AppSession
                                        .getInstance()
                                        .getContext()
                                        .getResources()
                                        .getString(R.string.hospitalredepartment_info),
                                        hospitalReDepartment.getHospitalName(),
                                        hospitalReDepartment.getDepartmentName()));
                }
            }
        }
        // Start is formatted with date and time, end with time only, joined by a dash.
        String str = DateUtils.format(registration.getStart(), "yyyy-MM-dd HH:mm") + "-"
                + DateUtils.format(registration.getEnd(), "HH:mm");
        holder.appointmentTimeText.setText(String.format(AppSession.getInstance()
                .getContext().getResources().getString(R.string.appointment_time),str));

        // The position is fixed at bind time and passed unchanged to the item listener on click.
        holder.itemView.setOnClickListener(new RegistrationItemClickListener(this, i));
    }

    /**
     * Holds the order whose pay button was clicked last, as set by PayClickListener2.
     */
    public RegistrationOrderDTO getPayDto() {
        return payDto;
    }

    public void setPayDto(RegistrationOrderDTO payDto) {
        this.payDto = payDto;
    }

    RegistrationOrderDTO payDto;

    /**
     * Empties only the timer-to-holder and button-to-order maps; the list, the holder-to-timer map
     * and the timers on the orders stay, so later ticks find no holder and update only the stored
     * millis.
     */
    public void clear(){
        timersByViewHolder.clear();
        payButtonOrders.clear();
    }
    /**
     * Only delegates to the superclass.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return registrations.size();
    }

    public List<RegistrationOrderDTO> getRegisters() {
        return registrations;
    }

    /**
     * Caches the row's child views, looked up once per inflated row and reused on every rebind.
     */
    public static final class RegistrationViewHolder extends RecyclerView.ViewHolder {
        TextView orderIdText;
        TextView stepText;
        SimpleDraweeView avatarView;
        TextView doctorNameText;
        TextView doctorRoleText;
        TextView briefText;
        TextView appointmentTimeText;
        Button payButton;
        View itemView;
        public RegistrationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            orderIdText = (TextView) itemView.findViewById(R.id.register_id);
            stepText = (TextView) itemView.findViewById(R.id.step);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            doctorNameText = (TextView) itemView.findViewById(R.id.doctor_name);
            doctorRoleText = (TextView) itemView.findViewById(R.id.doctor_role);
            briefText = (TextView) itemView.findViewById(R.id.brief);
            appointmentTimeText = (TextView) itemView.findViewById(R.id.tv_appointment);
            payButton = (Button) itemView.findViewById(R.id.btn_pay);
        }
    }
}
