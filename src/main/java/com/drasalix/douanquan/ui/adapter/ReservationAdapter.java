/*
 * Binds Reservation entries to rows: a sampling-method label from the service type, the order and
 * reservation codes, the goods name, slogan and first cover image, and a status label chosen by
 * process. The detail button and the whole row both open AppointmentInfoActivity for the bound
 * reservation. A cancelled reservation, process 4, hides the button and removes the row click. The
 * list is reachable only through getReservations, which returns the live list, so callers change
 * it there and must notify the adapter themselves.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.AppSession;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ReservationAdapter extends RecyclerView.Adapter<ReservationAdapter.ReservationViewHolder> {


    /**
     * Used for string lookups and as the context for AppointmentInfoActivity.
     */
    Activity activity;

    private List<View> views;

    /**
     * Backing list, returned as-is by getReservations.
     */
    private List<Reservation> reservations = new ArrayList<>();
    public ReservationAdapter(Activity activity) {
        this.activity = activity;
        views = new ArrayList<View>();
    }

    @Override
    public ReservationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reservation,
                parent, false);
        ReservationViewHolder vh = new ReservationViewHolder(root);
        return vh;
    }

    @Override
    public void onBindViewHolder(ReservationViewHolder holder, int i) {

        Reservation reservation = reservations.get(i);
        // Service types 1, 2 and 3 map to the outpatient, site and express labels inside the
        // sample_method3 format; other values set no text here.
        switch (reservation.getServiceType()) {
            case 1:
                holder.methodText
                        .setText(String
                                .format(activity.getString(R.string.sample_method3), activity.getString(R.string.outpatient_sample)));
                break;
            case 2:
                holder.methodText
                        .setText(String
                                .format(activity.getString(R.string.sample_method3), activity.getString(R.string.site_sample)));
                break;
            case 3:
                holder.methodText
                        .setText(String
                                .format(activity.getString(R.string.sample_method3), activity.getString(R.string.express_sample)));
                break;
        }
        if (reservation != null) {
            // Without goods info, the order id is shown as "0".
            if(reservation.getGoodsInfo() != null){
                holder.orderIdText.setText(String.format(activity.getString(R.string.order_id),
                        reservation.getGoodsInfo().getOrderId()));
            } else{
                holder.orderIdText.setText(String.format(activity.getString(R.string.order_id),
                        "0"));
            }

            holder.reservationIdText.setText(String.format(activity.getString(R.string.reservation_code),
                    reservation.getId()));
            // Set on every bind so a recycled holder always shows the single-goods layout.
            holder.scrollView.setVisibility(View.GONE);
            holder.rootLayout.setVisibility(View.VISIBLE);

            if(reservation.getGoodsInfo() != null && !TextUtils.isEmpty(reservation.getGoodsInfo().getGoodsName())){
                holder.nameText.setText(reservation.getGoodsInfo().getGoodsName());
            } else{
                holder.nameText.setText("");
            }

            if(reservation.getGoodsInfo() != null){
                if (!TextUtils.isEmpty(reservation.getGoodsInfo().getSlogan())) {
                    holder.descText.setText(reservation.getGoodsInfo().getSlogan());
                } else {
                    holder.descText.setText("");
                }
                // Only the first cover image is shown. Without images, the picture is cleared.
                if (reservation.getGoodsInfo().getAppCoverImages() != null
                        && reservation.getGoodsInfo().getAppCoverImages().size() > 0) {
                    String imagePath = reservation.getGoodsInfo().getAppCoverImages().get(0);
                    holder.picView.setImageURI(Uri.parse(imagePath));
                } else {
                    holder.picView.setImageURI((Uri) null);
                }
            } else {
                holder.descText.setText("");
                holder.picView.setImageURI((Uri) null);
            }

        }
        // Both listeners capture the reservation object rather than the position, so a click opens
        // the entry bound here even if the list shifts later.
        holder.detailButton.setOnClickListener(new ReservationInfoClickListener(this, reservation));

        holder.itemView.setOnClickListener(new ReservationDetailClickListener(this, reservation));

        // Made visible on every bind because case 4 hides it on holders that get recycled; the row
        // listener is likewise set again above for the same reason.
        holder.detailButton.setVisibility(View.VISIBLE);
        // Process 0 and 1 both show to_be_use, 2 shows had_done, 4 shows had_cancel; other values
        // set no step text.
        switch (reservation.getProcess()) {
            case 0:
            case 1:
                holder.stepText.setText(R.string.to_be_use);
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_FF867E));
                break;
            case 2:
                holder.stepText.setText(R.string.had_done);
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_48BED8));
                break;
            case 4:
                holder.stepText.setText(R.string.had_cancel);
                holder.stepText.setTextColor(ContextCompat
                        .getColor(AppSession
                                .getInstance()
                                .getContext(), R.color.color_graythree));
                holder.detailButton.setVisibility(View.GONE);
                // With a null listener, a click on a cancelled row opens nothing.
                holder.itemView.setOnClickListener(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    public List<Reservation> getReservations() {
        return this.reservations;
    }

    /**
     * Caches the row's child views, looked up once per inflated row and reused on every rebind.
     */
    public static final class ReservationViewHolder extends RecyclerView.ViewHolder {
        TextView orderIdText;
        TextView stepText;
        HorizontalScrollView scrollView;
        LinearLayout container;
        RelativeLayout rootLayout;
        SimpleDraweeView picView;
        TextView nameText;
        TextView descText;
        TextView methodText;
        Button detailButton;
        TextView reservationIdText;
        View itemView;

        public ReservationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            orderIdText = (TextView) itemView.findViewById(R.id.tv_order_id);
            stepText = (TextView) itemView.findViewById(R.id.tv_step);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.hs_ps);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pk);
            picView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            methodText = (TextView) itemView.findViewById(R.id.tv_method);
            detailButton = (Button) itemView.findViewById(R.id.btn_view_detail);
            reservationIdText = (TextView) itemView.findViewById(R.id.tv_reservation_id);
        }

    }

}
