/*
 * Supplies a shared screen frame for subclasses: a head bar above a content container, plus a
 * message handler and analytics and push hooks. onCreate installs the frame and must run before
 * any subclass call to setContentView, because the overrides here only swap the container's
 * children instead of replacing the window content. Toast requests and other messages travel
 * through the handler to handleMessage, which subclasses override and chain to with super.
 * Title-bar calls are forwarded to the head view, and the back key is offered first to the
 * fragment shown in the container.
 */
package com.drasalix.douanquan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DeviceUtils;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.titlebar.BackPressListener;
import com.drasalix.douanquan.ui.titlebar.TitleBar;
import com.drasalix.douanquan.ui.widget.HeadView;

/**
 * 基本普通界面，含有返回按钮和标题、内容区域
 * 子类可重写handleMessage方法用于处理消息
 */
public abstract class BaseActivity extends FragmentActivity implements TitleBar {

    /**
     * Toast message codes handled here. Subclasses sharing the handler must pick other codes so
     * their switch cases do not collide with these two.
     */
    public final static int MSG_TYPE_TOAST_TEXT = 100;
    public final static int MSG_TYPE_TOAST_RES = 101;

    /**
     * Bundle key under which both toast variants store their payload: a String for text, or an int
     * for a resource id.
     */
    public final static String KEY_MSG = "msg";

    private HeadView headView;
    private LinearLayout contentContainer;
    private LayoutInflater inflater;

    /**
     * Built in onCreate with BaseHandlerCallback, so it is null before that, and every send method
     * here needs onCreate to have run first.
     */
    public Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly because this class's own setContentView overrides
        // write into contentContainer, which has not been looked up yet at this point.
        super.setContentView(R.layout.activity_base);
        inflater = LayoutInflater.from(this);
        headView = (HeadView) findViewById(R.id.headview);
        // By default the left button closes the screen. A later setLeftOnClickListener call
        // replaces this listener.
        headView.setLeftOnClickListener(new HeadBackClickListener(this));
        contentContainer = (LinearLayout) findViewById(R.id.linearlayout_container);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(new BaseHandlerCallback(this));
    }

    /**
     * 实现了该方法的界面不需要再实现handler回调
     */
    protected void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case MSG_TYPE_TOAST_TEXT:
                // The text case reads a String from the bundle and the resource case reads an int,
                // matching what each showToastMsg overload stored.
                Toast.makeText(this, bundle.getString(KEY_MSG), Toast.LENGTH_SHORT).show();
                break;
            case MSG_TYPE_TOAST_RES:
                Toast.makeText(this, bundle.getInt(KEY_MSG), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the toast instead of showing it directly, so it is made on the handler's thread, the
     * main thread since the handler is built in onCreate.
     */
    public void showToastMsg(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);
        Message message = new Message();
        message.what = MSG_TYPE_TOAST_TEXT;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void showToastMsg(int msg) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MSG, msg);
        Message message = new Message();
        message.what = MSG_TYPE_TOAST_RES;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // While the screen is in front and the session holds a non-empty account id, push is
        // stopped. onPause turns it back on.
        if (!TextUtils.isEmpty(AppSession.getInstance().getAccountId())) {
            JPushInterface.stopPush(AppSession.getInstance().getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        if (!TextUtils.isEmpty(AppSession.getInstance().getAccountId())) {
            JPushInterface.resumePush(AppSession.getInstance().getContext());
            // When the screen leaves the front with a non-empty account id, push is resumed and
            // the device id is set as the push alias.
            JPushInterface.setAlias(AppSession.getInstance().getContext(),
                    DeviceUtils.getDeviceId(AppSession.getInstance().getContext()), null);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent so the view takes the full-size params created here, then
        // replaces whatever the container held before.
        View contentView = inflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, lp);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

    @Override
    public void setContentView(View contentView) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, lp);
    }

    /**
     * Subclasses that host fragments in another view can override this so onBackPressed looks in
     * the right container.
     */
    protected int getFragmentContainerId() {
        return R.id.linearlayout_container;
    }

    protected void replaceFragment(int replaceId, Fragment fragment) {
        // A null fragment is ignored and no transaction is started.
        if (fragment != null) {
            try {
                FragmentTransaction fragMgr = getSupportFragmentManager().beginTransaction();
                fragMgr.replace(replaceId, fragment);
                // Commits while allowing state loss, so a replace after the state is saved does
                // not throw. Any other failure is printed and the replace is skipped.
                fragMgr.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLeftOnClickListener(View.OnClickListener onClickListener) {
        headView.setLeftOnClickListener(onClickListener);
    }

    @Override
    public void setTitle(String title) {
        headView.setTitle(title);
    }

    @Override
    public void setTitle(int resourceId) {
        headView.setTitle(resourceId);
    }

    @Override
    public void setRightBtnVisibility(int visibility) {
        headView.setRightBtnVisibility(visibility);
    }

    @Override
    public void setRightImageViewVisibility(int visibility) {
        headView.setRightImageViewVisibility(visibility);
    }

    @Override
    public void setRightImageViewBackground(int resId) {
        headView.setRightImageViewBackground(resId);
    }

    @Override
    public void setHeadViewVisibility(int visibility){
        headView.setVisibility(visibility);
    }

    @Override
    public void setLeftVisibility(int visibility) {
        headView.setLeftVisibility(visibility);
    }

    @Override
    public void setRightOnClickListener(View.OnClickListener listener) {
        headView.setRightOnClickListener(listener);
    }

    @Override
    public void setRightText(int value) {
        headView.setRightText(value);
    }

    @Override
    public void setRightBtnEnabled(boolean enabled) {
        headView.setRightBtnEnabled(enabled);
    }

    @Override
    public void setRightText(String value) {
        headView.setRightText(value);
    }

    @Override
    public void onBackPressed() {
        Fragment f = this.getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        // Back is consumed only when the current fragment implements BackPressListener and its
        // onBackPressed returns true. With no fragment, another type or a false result, the
        // default back behaviour runs.
        if (f == null || !(f instanceof BackPressListener) || !((BackPressListener) f).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
