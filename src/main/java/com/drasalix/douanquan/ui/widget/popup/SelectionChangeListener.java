/*
 * Keeps the popup's selection consistent whenever a row's checkbox changes. The first box checked
 * fixes the sampling method and address, and rows that don't fit are disabled and masked. Later
 * checks join selectedBoxes only if they match the first selected item. Unchecking removes the
 * box, and once nothing is selected every row is enabled and the confirm button turned off. It
 * works directly on DetectItemPopup's shared lists and maps, so each box must already be
 * registered in boxToGoods and boxToView.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.order.GoodsItem;

import android.support.v4.content.ContextCompat;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener{
    final DetectItemPopup popup;

    SelectionChangeListener(DetectItemPopup popup){
        this.popup = popup;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // 如果之前没有选,就没有过滤
            if (popup.selectedBoxes.size() > 0) {
                // The earliest box still in selectedBoxes is the reference. The new box joins if
                // its transmit type has the same text before the first colon and the two addresses
                // are equal. For example, {"sampling_clinic":2000} and {"sampling_clinic":0} share
                // the prefix {"sampling_clinic", so differing fees still match. A box failing this
                // stays checked on screen but is not added, so confirm leaves its goods out.
                GoodsItem firstItem = popup.boxToGoods.get(popup.selectedBoxes.get(0));

                // 如果最开始选的是上门取样,地址类型和地址必须一致。
                if (firstItem.getTransmitType().contains("sampling_home") && firstItem.getTransmitType().equals(popup.boxToGoods.get(buttonView).getTransmitType()) && firstItem.getAddress().equals(popup.boxToGoods.get(buttonView).getAddress()))
                    popup.selectedBoxes.add((CheckBox) buttonView);
                else if (firstItem.getTransmitType().substring(0, firstItem.getTransmitType().indexOf(":")).equals(popup.boxToGoods.get(buttonView).getTransmitType().substring(0, popup.boxToGoods.get(buttonView).getTransmitType().indexOf(":"))) && popup.isSameAddress(firstItem, popup.boxToGoods.get(buttonView)))
                    popup.selectedBoxes.add((CheckBox) buttonView);
            } else {
                // The first pick is added unconditionally and becomes the reference for later
                // checks; masking happens only here, not on later picks.
                popup.selectedBoxes.add((CheckBox) buttonView);

                // 挑选一个点击蒙层
                if (popup.boxToGoods.get(buttonView).getTransmitType().contains("sampling_home")) {// 上门取样,将除了该地址以外的全部灰色和选择
                    // Home: only home rows at the same address stay enabled and unmasked, the
                    // clicked row among them; every clinic and delivery row is masked.
                    for (CheckBox box : popup.siteBoxes) {
                        if (popup.boxToGoods.get(box).getAddress().equals(popup.boxToGoods.get(buttonView).getAddress())) {
                            box.setEnabled(true);
                            popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
                        }
                        else {
                            box.setEnabled(false);
                            popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                        }

                    }
                    // 快递和门诊取样全部关闭
                    for (CheckBox box : popup.clinicBoxes) {
                        box.setEnabled(false);
                        popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                    }
                    for (CheckBox box : popup.expressBoxes) {
                        box.setEnabled(false);
                        popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                    }
                } else if (popup.boxToGoods.get(buttonView).getTransmitType().contains("sampling_clinic")) {// 门诊取样,除了该院内的以外,其它都变灰,不能选
                    // 上门取样全部灰色
                    for (CheckBox box : popup.siteBoxes) {
                        box.setEnabled(false);
                        popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                    }

                    // 本门诊其他的可以选
                    for (CheckBox box : popup.clinicBoxes) {
                        // Address equality alone decides it, so two clinic rows at one address
                        // stay selectable together even with different fees.
                        if (popup.isSameAddress(popup.boxToGoods.get(box), popup.boxToGoods.get(buttonView))) {
                            box.setEnabled(true);
                            popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
                        } else {
                            box.setEnabled(false);
                            popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                        }
                    }
                    // 快递取样全部灰色
                    for (CheckBox box : popup.expressBoxes) {
                        box.setEnabled(false);
                        popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                    }
                } else if (popup.boxToGoods.get(buttonView).getTransmitType().contains("sampling_delivery")) {// 快递取样,除了该院内的以外,其它都变灰,不能选

                    // 上门取样全部灰色
                    for (CheckBox box : popup.siteBoxes) {
                        box.setEnabled(false);
                        popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                    }
                    for (CheckBox box : popup.clinicBoxes) {
                        box.setEnabled(false);
                        popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                    }
                    // 本快递其他的可以选
                    for (CheckBox box : popup.expressBoxes) {
                        // Delivery rows are grouped by address through isSameAddress, just like
                        // clinic rows.
                        if (popup.isSameAddress(popup.boxToGoods.get(box), popup.boxToGoods.get(buttonView))) {
                            box.setEnabled(true);
                            popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
                        } else {
                            box.setEnabled(false);
                            popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
            // Runs on every check, whether or not the box was added, so the button turns on as
            // soon as anything is checked.
            popup.confirmButton.setEnabled(true);
            popup.confirmButton.setTextColor(ContextCompat.getColor(popup.context.getApplicationContext(), R.color.color_grayone));
        } else {
            // Removing a box that was never added leaves the list unchanged; if the reference box
            // is removed, the next one in the list becomes the reference.
            popup.selectedBoxes.remove(buttonView);

            // Masks stay as the first pick set them until the list is empty, even after the box
            // that set them is unchecked.
            if (popup.selectedBoxes.size() == 0) { // 如果选中项目为空,就不过滤了
                for (CheckBox box : popup.siteBoxes) {
                    box.setEnabled(true);
                    popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
                }
                for (CheckBox box : popup.clinicBoxes) {
                    box.setEnabled(true);
                    popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
                }
                for (CheckBox box : popup.expressBoxes) {
                    box.setEnabled(true);
                    popup.boxToView.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
                }

                // Restores the constructor's starting state: disabled and greyed.
                popup.confirmButton.setEnabled(false);
                popup.confirmButton.setTextColor(ContextCompat.getColor(popup.context.getApplicationContext(), R.color.color_E7E7E7));
            }
        }
    }
}
