/*
 * Full-window popup offering two share targets, reported to ShareSelectListener as Umeng
 * SHARE_MEDIA values. It dismisses before calling back, so the listener starts sharing with the
 * popup already gone. Cancel and taps on the backdrop only dismiss.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.view.View;

import com.drasalix.douanquan.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享选择框: 微信好友 / 微信朋友圈
 */
public class ShareDialog extends BasePopup implements View.OnClickListener {
    private ShareSelectListener listener;

    public interface ShareSelectListener {
        void selectShare(SHARE_MEDIA category);
    }

    public ShareDialog(Context context, ShareSelectListener listener) {
        this.listener = listener;
        View contentView = View.inflate(context, R.layout.view_share_pop, null);
        initView(contentView);
        contentView.findViewById(R.id.tv_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.tv_wechat_circle).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 点击面板以外的区域关闭
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // A null listener still lets every tap close the popup.
        if (listener != null) {
            if (v.getId() == R.id.tv_wechat) {
                listener.selectShare(SHARE_MEDIA.WEIXIN);
            } else if (v.getId() == R.id.tv_wechat_circle) {
                listener.selectShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        }
    }
}
