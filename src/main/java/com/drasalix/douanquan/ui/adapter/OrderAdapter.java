/*
 * Binds orders into rows showing the id, price, date, goods and a set of buttons that depends on
 * the order state. Each button's clicks go to a small listener class holding the adapter and the
 * order. Goods appear either as one detailed layout for a single item or as a horizontal strip of
 * icons for several. An unpaid order gets a countdown timer stored on the order itself, so it
 * survives rebinding, and two maps tie each timer to the holder now showing it and back. Each
 * timer's callback is a PayCountdownListener built with the adapter.
 */
package com.drasalix.douanquan.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.order.GoodsItem;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.popup.DetectItemPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

   /**
    * getOrders hands out this same list, so it can be filled from outside and then followed by a
    * notify call.
    */
   List<Order> orders = new ArrayList<>();
   /**
    * Maps each timer to the holder now showing its order. A null value means that holder has since
    * been rebound to another order, which detaches the timer from any row.
    */
   Map<CallbackCountDownTimer, OrderViewHolder> countDownTimers = new HashMap<>();
   /**
    * Reverse of countDownTimers: maps a holder to the timer it last showed, so a rebind can find
    * which timer to detach. Entries are only overwritten, never removed, and clear leaves this map
    * alone.
    */
   private Map<OrderViewHolder, CallbackCountDownTimer> timerHolders = new HashMap<>();
   /**
    * Records the order each pay button was last bound to. When a recycled button is bound to a new
    * unpaid order, its entry is overwritten.
    */
   Map<Button, Order> buttonOrders = new HashMap<>();
   BaseActivity activity;
   DetectItemPopup confirmDialog;
   Order payDto;
   ConfirmDialog dialogView;

   public OrderAdapter(BaseActivity activity) {
      this.activity = activity;
   }

   public Order getPayDto() {
      return payDto;
   }

   public void setPayDto(Order payDto) {
      this.payDto = payDto;
   }

   @Override public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_my_order, parent, false);
      return new OrderViewHolder(rootView);
   }

   @Override public void onBindViewHolder(OrderViewHolder holder, final int position) {
      Order order = orders.get(position);

      holder.orderIdText.setText(String.format(activity.getString(R.string.order_id), order.getId()));
      // The total is read as an integer count of hundredths and divided by 100.0. For example,
      // 12345 shows as 123.45 through the currency format string. intValue drops any fractional
      // part before the division.
      holder.priceText.setText(String.format(activity.getString(R.string.¥_yuan),
            order.getTotalCost().intValue() / 100.0));
      holder.orderTimeText.setText(
            String.format(activity.getString(R.string.order_time), DateUtils.format(order.getCreatedAt()
                  , "yyyy-MM-dd")));

      // Starts true and turns false if any goods item has reservation state 0. With no goods it
      // stays true, which sends a paid order to the used branch in case 2.
      boolean isAppointment = true;

      List<GoodsItem> goodsItems = order.getGoodsItemDTOs();
      if (goodsItems != null && goodsItems.size() > 0) {
         // A single item gets the detailed layout with name, slogan and cover, and the strip is
         // hidden. Two or more items get the strip of icons instead.
         if (goodsItems.size() == 1) {
            holder.scrollContainer.setVisibility(View.GONE);
            holder.singleGoodsLayout.setVisibility(View.VISIBLE);
            holder.singleGoodsLayout.setOnClickListener(new SingleGoodsClickListener(this, order));

            holder.goodsNameText.setText(goodsItems.get(0).getGoodsName());
            holder.goodsDescText.setText(goodsItems.get(0).getSlogan());
            if (goodsItems.get(0).getAppCoverImages() != null
                  && goodsItems.get(0).getAppCoverImages().size() > 0) {
               holder.goodsImage.setImageURI(Uri.parse(goodsItems.get(0).getAppCoverImages().get(0)));
            } else {
               // Clearing the image stops a recycled holder from keeping the picture of the order
               // it showed before.
               holder.goodsImage.setImageURI((Uri) null);
            }

            if (goodsItems.get(0).getReservationState() == 0) {
               isAppointment = false;
            }
         } else {
            holder.scrollContainer.setVisibility(View.VISIBLE);
            holder.singleGoodsLayout.setVisibility(View.GONE);

            // Icons from the previous binding are removed first. Without this, a recycled row
            // would keep stacking icons on top of the old ones.
            holder.goodsContainer.removeAllViews();

            holder.goodsContainer.setOnClickListener(new PackageContainerClickListener(this, order));

            for (int i = 0; i < goodsItems.size(); i++) {
               if (goodsItems.get(i).getReservationState() == 0) {
                  isAppointment = false;
               }

               // Inflated without a parent, so the root layout parameters from the file are
               // dropped. The first icon therefore gets the container's default parameters.
               View packageView = View.inflate(activity, R.layout.item_common_package_icon, null);
               SimpleDraweeView goodsImage = (SimpleDraweeView) packageView.findViewById(R.id.sdv_pic);
               if (goodsItems.get(i).getAppCoverImages() != null
                     && goodsItems.get(i).getAppCoverImages().size() > 0) {
                  // Each icon view is freshly inflated, so unlike the single layout there is no
                  // earlier image to clear when the cover list is empty.
                  goodsImage.setImageURI(Uri.parse(goodsItems.get(i).getAppCoverImages().get(0)));
               }

               // Only icons after the first get a 20-pixel left margin, in raw pixels rather than
               // dp. This spaces the icons apart without indenting the first one.
               if (i > 0) {
                  LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                              LinearLayout.LayoutParams.WRAP_CONTENT);
                  params.setMargins(20, 0, 0, 0);
                  packageView.setLayoutParams(params);
               }

               // Each icon, the container and the single-goods layout all open the same order's
               // detail screen.
               packageView.setOnClickListener(new GoodsItemClickListener(this, order));

               holder.goodsContainer.addView(packageView);
            }
         }
      } else {
         // With a null or empty goods list, both goods areas are hidden.
         holder.scrollContainer.setVisibility(View.GONE);
         holder.singleGoodsLayout.setVisibility(View.GONE);
      }

      // A state outside 1 to 5 matches no case, so the row keeps the state text and button
      // visibility left from its previous binding.
      switch (order.getOrderState()) {
         // unpaid
         case 1:
            holder.orderStateText.setText(AppSession.getInstance().getContext().getResources()
                  .getString(R.string.unpay));
            holder.orderStateText.setTextColor(
                  ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_F23A30));
            holder.payLayout.setVisibility(View.VISIBLE);
            holder.viewDetailButton.setVisibility(View.GONE);
            holder.appointButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            // The button's first label is the order's millis formatted by DateUtils with an mm:ss
            // pattern. Ticks from the timer then update it from there.
            holder.continuePayButton.setText(String.format(activity.getString(R.string.pay_time),
                  DateUtils.format(order.getMillis(), "mm:ss")));

            // Detaches the timer this holder showed before from it, so that timer's ticks stop
            // updating this row. A timer that has since moved to another row is left there.
            CallbackCountDownTimer previousTimer = timerHolders.get(holder);
            if (previousTimer != null && countDownTimers.get(previousTimer) == holder) {
               countDownTimers.put(previousTimer, null);
            }

               buttonOrders.put(holder.continuePayButton, order);
               // Because the timer lives on the order, it is created and started only the first
               // time an unpaid order is bound. Later binds reuse it and just point both maps at
               // the current holder, so scrolling does not restart the countdown.
               if (order.getmTimeCount() == null) {
                  final CallbackCountDownTimer countDownTimer =
                          new CallbackCountDownTimer(order.getMillis(), 1000L);
                  order.setmTimeCount(countDownTimer);

                  countDownTimers.put(countDownTimer, holder);
                  timerHolders.put(holder, countDownTimer);

                  // The callback receives only the adapter. Which row a timer belongs to is kept
                  // in countDownTimers, not in the callback.
                  countDownTimer.setCallBack(new PayCountdownListener(this));

                  countDownTimer.start();
               } else {
                  countDownTimers.put(order.getmTimeCount(), holder);
                  timerHolders.put(holder, order.getmTimeCount());
               }
            break;
         // paid
         case 2:
            // If every item has a reservation state other than 0, or there are no items, the order
            // shows as used with no buttons. Otherwise it shows as not yet reserved, with the
            // appoint button.
            if (isAppointment) {
               holder.orderStateText.setText(AppSession.getInstance().getContext().getResources()
                     .getString(R.string.used));
               holder.orderStateText.setTextColor(
                     ContextCompat.getColor(AppSession.getInstance().getContext(),
                           R.color.color_graytwo));
               holder.viewDetailButton.setVisibility(View.GONE);
               holder.payLayout.setVisibility(View.GONE);
               holder.appointButton.setVisibility(View.GONE);
               holder.deleteButton.setVisibility(View.GONE);
            } else {
               holder.orderStateText.setText(AppSession.getInstance().getContext().getResources()
                     .getString(R.string.unreservation));
               holder.orderStateText.setTextColor(
                     ContextCompat.getColor(AppSession.getInstance().getContext(),
                           R.color.color_48BED8));
               holder.appointButton.setVisibility(View.VISIBLE);
               holder.viewDetailButton.setVisibility(View.GONE);
               holder.payLayout.setVisibility(View.GONE);
               holder.deleteButton.setVisibility(View.GONE);
            }
            break;
         // canceled
         case 3:
            holder.orderStateText.setText(AppSession.getInstance().getContext().getResources()
                  .getString(R.string.canceled));
            holder.orderStateText.setTextColor(
                  ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_graythree));
            holder.viewDetailButton.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.GONE);
            holder.appointButton.setVisibility(View.GONE);
            // Canceled is the only state that shows the delete button.
            holder.deleteButton.setVisibility(View.VISIBLE);
            break;
         // refunding
         case 4:
            holder.orderStateText.setText(AppSession.getInstance().getContext().getResources()
                  .getString(R.string.refunding));
            holder.orderStateText.setTextColor(
                  ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_graytwo));
            holder.viewDetailButton.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.GONE);
            holder.appointButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            break;
         // refunded
         case 5:
            holder.orderStateText.setText(AppSession.getInstance().getContext().getResources()
                  .getString(R.string.refund));
            holder.orderStateText.setTextColor(
                  ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_graytwo));
            holder.viewDetailButton.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.GONE);
            holder.appointButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            break;
      }

      // Listeners for all five buttons are rebuilt on every bind with the current order, whether
      // or not the button is visible. This way a recycled button never acts on an earlier order.
      holder.deleteButton.setOnClickListener(new OrderActionClickListener(this, order));

      holder.appointButton.setOnClickListener(new ShowPopupClickListener(this, order));

      holder.viewDetailButton.setOnClickListener(new OrderDetailClickListener(this, order));

      holder.cancelButton.setOnClickListener(new CancelOrderClickListener(this, order));

      holder.continuePayButton.setOnClickListener(new PayClickListener(this, order));
   }

   /**
    * Empties the timer-to-holder and button maps only. Timers are not stopped here; they stay on
    * their orders and in timerHolders. After a clear, rebinding an unpaid order whose timer
    * already exists simply re-adds that timer under its new holder.
    */
   public void clear() {
      countDownTimers.clear();
      buttonOrders.clear();
   }

   @Override public int getItemCount() {
      return orders.size();
   }

   public List<Order> getOrders() {
      return orders;
   }

   /**
    * Holds the row's views, looked up once when the row is inflated. goodsImage belongs to the
    * single-goods layout; each strip icon finds its own image view at bind time.
    */
   public static final class OrderViewHolder extends RecyclerView.ViewHolder {
      View rootView;

      TextView orderIdText;
      TextView orderStateText;

      HorizontalScrollView scrollContainer;
      LinearLayout goodsContainer;

      RelativeLayout singleGoodsLayout;
      SimpleDraweeView goodsImage;
      TextView goodsNameText;
      TextView goodsDescText;

      TextView priceText;
      TextView orderTimeText;

      Button appointButton;
      Button viewDetailButton;
      Button deleteButton;

      LinearLayout payLayout;
      Button cancelButton;
      Button continuePayButton;

      public OrderViewHolder(View itemView) {
         super(itemView);
         rootView = itemView;

         orderIdText = (TextView) itemView.findViewById(R.id.tv_order_id);
         orderStateText = (TextView) itemView.findViewById(R.id.tv_order_state);

         scrollContainer = (HorizontalScrollView) itemView.findViewById(R.id.hs_ps);
         goodsContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);

         singleGoodsLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pk);
         goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
         goodsNameText = (TextView) itemView.findViewById(R.id.tv_name);
         goodsDescText = (TextView) itemView.findViewById(R.id.tv_desc);

         priceText = (TextView) itemView.findViewById(R.id.tv_price);
         orderTimeText = (TextView) itemView.findViewById(R.id.tv_time);

         appointButton = (Button) itemView.findViewById(R.id.btn_appoint);
         viewDetailButton = (Button) itemView.findViewById(R.id.btn_view_detail);
         deleteButton = (Button) itemView.findViewById(R.id.btn_delete);

         payLayout = (LinearLayout) itemView.findViewById(R.id.ll_pay);
         cancelButton = (Button) itemView.findViewById(R.id.btn_cancel_order);
         continuePayButton = (Button) itemView.findViewById(R.id.btn_continue_pay);
      }
   }
}
