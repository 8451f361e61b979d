/*
 * Shows an order's goods items that are not yet reserved as checkable rows, and hands the chosen
 * ones to PackageAppointmentActivity. The constructor sorts items into delivery, clinic and home
 * sampling by searching each item's transmit-type JSON text. It then builds one row per item and
 * records each checkbox in a per-method list, plus maps to its goods item and its row view.
 * SelectionChangeListener reads and changes these package-visible fields to track selectedBoxes,
 * mask rows that don't match the first pick, and toggle the confirm button. Confirm collects the
 * selected goods and opens the appointment screen; close only dismisses.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.order.GoodsItem;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.activity.home.PackageAppointmentActivity;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectItemPopup extends BasePopup implements View.OnClickListener {


    Context context;
    private LinearLayout container;

    /**
     * Toggled by SelectionChangeListener: enabled on any check, and disabled again only once
     * selectedBoxes becomes empty.
     */
    Button confirmButton;

    private Order order;

    // 上门取样
    List<CheckBox> siteBoxes;
    // 快递取样
    List<CheckBox> expressBoxes;
    // 门诊取样
    List<CheckBox> clinicBoxes;
    // 被选中的项目
    List<CheckBox> selectedBoxes;

    // checkbox对应的商品
    Map<CheckBox, GoodsItem> boxToGoods;
    // checkbox对应的view
    Map<CheckBox, View> boxToView;

    /**
     * The order must be non-null because its goods list is read at once; every row is inflated and
     * wired here.
     */
    public DetectItemPopup(Context context, Order order) {
        this.context = context;
        this.order = order;
        siteBoxes = new ArrayList<>();
        expressBoxes = new ArrayList<>();
        clinicBoxes = new ArrayList<>();
        selectedBoxes = new ArrayList<>();
        boxToGoods = new HashMap<>();
        boxToView = new HashMap<>();
        View contentView = View.inflate(context, R.layout.view_select_detect_item_pop, null);
        initView(contentView);
        container = (LinearLayout) contentView.findViewById(R.id.ll_cantain);
        confirmButton = (Button) contentView.findViewById(R.id.btn_next);
        confirmButton.setOnClickListener(this);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);

        // Touches on the whole content view go to DismissOnTouchListener, which closes the popup
        // when a touch is released above the panel.
        contentView.setOnTouchListener(new DismissOnTouchListener(this,contentView));

        // Starts disabled and greyed out, the same state the listener restores when the last
        // selection is removed.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.color_E7E7E7));
        List<GoodsItem> goodsItems = order.getGoodsItemDTOs();

        List<GoodsItem> expressItems = new ArrayList<>();
        List<GoodsItem> clinicItems = new ArrayList<>();
        List<GoodsItem> siteItems = new ArrayList<>();
        if (goodsItems != null && goodsItems.size() > 0) {
            // 归类
            for (GoodsItem item : goodsItems) {
                // Plain substring tests on the raw JSON text decide the group. Delivery is tested
                // first, so it wins over clinic, and anything matching neither, including unknown
                // types, falls into the home group.
                if (item.getTransmitType().contains("sampling_delivery")) {
                    expressItems.add(item);// 快递取样是排在最前面的
                } else if (item.getTransmitType().contains("sampling_clinic")) {
                    clinicItems.add(item);
                } else {
                    siteItems.add(item);
                }
            }
            // 重新排序
            goodsItems.clear();
            goodsItems.addAll(expressItems);
            goodsItems.addAll(clinicItems);
            goodsItems.addAll(siteItems);
        }


        if (goodsItems != null && goodsItems.size() > 0) {
            for (GoodsItem item : goodsItems) {
                // Items whose reservation state is anything but 0 get no row and never enter the
                // lists or maps.
                if (item.getReservationState() != 0)
                    continue;
                final View itemView = View.inflate(context, R.layout.item_detect_item, null);

                TextView itemName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView itemMethod = (TextView) itemView.findViewById(R.id.tv_method);
                TextView itemAddress = (TextView) itemView.findViewById(R.id.tv_address);
                SimpleDraweeView itemPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
                // 点击蒙层事件
                RelativeLayout rlMask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
                // The mask covers a greyed-out row; its do-nothing click listener keeps taps from
                // reaching the row underneath.
                rlMask.setOnClickListener(new MaskClickListener(this));

                itemView.setOnClickListener(new ItemClickListener(this));

                final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb);
                // These two maps let the listener go from a toggled checkbox back to its goods
                // item and to the row that holds its mask.
                boxToGoods.put(checkBox, item);
                boxToView.put(checkBox, itemView);
                // 设置选中事件
                checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this));
                // 设置商品名称
                itemName.setText(item.getGoodsName());
                // 设置商品图片
                if (item.getAppCoverImages() != null && item.getAppCoverImages().size() > 0) {
                    itemPic.setImageURI(Uri.parse(item.getAppCoverImages().get(0)));
                }
                if (item.getTransmitType().contains("sampling_delivery")) {// 快递取样
                    expressBoxes.add(checkBox);

                    itemAddress.setVisibility(View.GONE);

                    // The fee comes from the same JSON key and is divided by 100.0, so a value of
                    // 1500 is passed to the format as 15.0. A missing, empty or "0" value shows
                    // the plain label instead.
                    JSONObject jsonObject = JSON.parseObject(item.getTransmitType());
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("sampling_delivery"))
                            && !"0".equalsIgnoreCase(jsonObject.getString("sampling_delivery"))) {
                        itemMethod.setText(String.format(context.getResources()
                                .getString(R.string.service_type_express), jsonObject.getInteger("sampling_delivery") / 100.0));
                    } else
                        itemMethod.setText(context.getResources().getString(R.string.express_sample));
                } else if (item.getTransmitType().contains("sampling_clinic")) {// 门诊取样
                    clinicBoxes.add(checkBox);

                    itemAddress.setVisibility(View.GONE);

                    JSONObject jsonObject = JSON.parseObject(item.getTransmitType());
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("sampling_clinic"))
                            && !"0".equalsIgnoreCase(jsonObject.getString("sampling_clinic"))) {
                        itemMethod.setText(String.format(context.getResources()
                                .getString(R.string.service_type_department), jsonObject.getInteger("sampling_clinic") / 100.0));
                    } else
                        itemMethod.setText(context.getResources().getString(R.string.outpatient_sample));

                } else {
                    siteBoxes.add(checkBox);// 上门取样

                    // Home rows read the sampling_home key; if the type lacks it, the plain home
                    // label is used.
                    JSONObject jsonObject = JSON.parseObject(item.getTransmitType());
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("sampling_home"))
                            && !"0".equalsIgnoreCase(jsonObject.getString("sampling_home"))) {
                        itemMethod.setText(String.format(context.getResources()
                                .getString(R.string.service_type_site), jsonObject.getInteger("sampling_home") / 100.0));
                    } else
                        itemMethod.setText(context.getResources().getString(R.string.site_sample));

                    // Only home rows show the sample address; delivery and clinic rows hide it,
                    // though their addresses still drive grouping.
                    itemAddress.setVisibility(View.VISIBLE);

                    itemAddress.setText(String.format(context.getString(R.string.sample_add), item.getAddress()));
                }
                container.addView(itemView);
            }
        }
    }

    /**
     * Used by SelectionChangeListener to group picks by address; item1's address must be non-null
     * or equals throws.
     */
    final boolean isSameAddress(GoodsItem item1, GoodsItem item2) {

        return item1.getAddress().equals(item2.getAddress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                ArrayList<GoodsItem> goodsItems = new ArrayList<>();
                // Goods come out in the order the boxes were added to selectedBoxes, which is the
                // order they were checked.
                for (CheckBox box : selectedBoxes)
                    goodsItems.add(boxToGoods.get(box));

                dismiss();
                PackageAppointmentActivity.actionStart(context, goodsItems);
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }


}
