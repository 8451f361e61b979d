/*
 * Hosts the five-tab home screen: a bottom tab bar switches fragments in the content area, and the
 * base head bar is hidden. At creation it drops fragments restored from saved state, builds the
 * tabs and their fragments, registers chat listeners, and starts a message import and a version
 * check whose callbacks hold this activity. Badge counts, update offers and download progress are
 * applied through handler messages, so they run on the main thread whoever sends them. onDestroy
 * removes the message listener and clears input-method references to this activity.
 */
package com.drasalix.douanquan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import okhttp3.Request;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.HttpClient;
import com.drasalix.douanquan.app.net.request.user.UserWithAllMessageListRequest;
import com.drasalix.douanquan.api.request.CheckVersionRequest;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.entity.home.TabItem;
import com.drasalix.douanquan.entity.mine.AppUpdate;
import com.drasalix.douanquan.ui.chat2.ConnectionListener;
import com.drasalix.douanquan.ui.cart.CartFragment;
import com.drasalix.douanquan.ui.chat.MessageFragment;
import com.drasalix.douanquan.ui.found.FoundFragment;
import com.drasalix.douanquan.ui.home.HomeFragment;
import com.drasalix.douanquan.ui.fragment.mine.MineFragment;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.ui.widget.tablayout.CommonTabLayout;
import com.drasalix.douanquan.ui.widget.tablayout.entity.TabEntity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements EMMessageListener {
    /**
     * Codes 0 to 2 stay clear of the base toast codes 100 and 101, so both sets can share the one
     * handler.
     */
    private final static int MSG_UPDATE_TAB_BADGE = 0;
    private final static int MSG_APP_UPDATE = 1;
    private final static int MSG_DOWNLOAD_PROGRESS = 2;

    private CommonTabLayout tabLayout;

    private int[] iconsNormal = new int[]{
            R.mipmap.daq, R.mipmap.qa, R.mipmap.discover, R.mipmap.tab_cart, R.mipmap.mine
    };

    private int[] iconsSelected = new int[]{
            R.mipmap.daq_c, R.mipmap.qa_c, R.mipmap.discover_c, R.mipmap.tab_cart_c, R.mipmap.mine_c
    };

    private ArrayList<TabEntity> tabEntities = new ArrayList<>();
    private MessageFragment consultFragment;
    CartFragment cartFragment;
    LoadingDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a restore, the fragment manager already holds the old tab fragments. They are
        // removed so initTabs can add a fresh set without duplicates.
        if (savedInstanceState != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            List<Fragment> fragments = supportFragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
        }
        initViews();
        initTabs();
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles the toast codes first. The switch below only matches this class's
        // own codes.
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_UPDATE_TAB_BADGE:
                // arg1 is the tab index and arg2 the count, as packed by sendMessage(int, int).
                tabLayout.showMsg(msg.arg1, msg.arg2);
                break;
            case MSG_APP_UPDATE:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // The update info is read as a Parcelable under key extras. If the value is
                    // missing, no dialog is shown.
                    AppUpdate appUpdate =  bundle.getParcelable("extras");
                    if (appUpdate != null) {
                        showTip(appUpdate);
                    }
                }
                break;
            case MSG_DOWNLOAD_PROGRESS:
                int progress = msg.arg1;
                if (downloadDialog != null) {
                    // At 100 the dialog is dismissed and the text is still set afterwards, so the
                    // last value written is 100.
                    if (progress == 100) {
                        downloadDialog.dismiss();
                    }
                    downloadDialog.setText(String.valueOf(progress));
                }
                break;
        }
    }

    private void showTip(final AppUpdate appUpdate) {
        ConfirmDialog confirmDialog = new ConfirmDialog(MainActivity.this);
        // isUpdate 1 offers an optional update with confirm and cancel buttons. isUpdate 2 makes
        // it mandatory, with a non-cancelable dialog and no cancel button. Any other value shows
        // nothing.
        if (appUpdate.getIsUpdate() == 1) {
            confirmDialog.showDialog(appUpdate.getTitle(), appUpdate.getVersionDescription(),
                    getResources().getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadFile(appUpdate.getUpgradeUrl(), appUpdate.getVersionName());
                            }
                        },
                    getResources().getString(R.string.cancel), null);
        } else if (appUpdate.getIsUpdate() == 2) {
            confirmDialog.setCancelable(false);
            confirmDialog.showDialog(appUpdate.getTitle(), appUpdate.getVersionDescription(),
                    getResources().getString(R.string.sure), new UpdateDialogClickListener(this, appUpdate),
                    null, null);
        }
    }

    void downloadFile(String updateUrl, String version) {
        // Builds a plain request for the update URL and enqueues it. ApkDownloadCallback receives
        // the response together with the version name.
        Request request = new Request.Builder()
                .url(updateUrl)
                .build();
        HttpClient.getInstance().enqueue(request, new ApkDownloadCallback(this, version));
    }

    /**
     * Overloads the base sendMessage. For example, sendMessage(1, 3) posts a message that shows 3
     * on the second tab's badge.
     */
    public void sendMessage(int tabLocation, int msgNum) {
        Message message = new Message();
        message.what = MSG_UPDATE_TAB_BADGE;
        message.arg1 = tabLocation;
        message.arg2 = msgNum;
        handler.sendMessage(message);
    }

    private void initViews() {
        // This screen uses the tab bar in place of the base head bar.
        setHeadViewVisibility(View.GONE);
        tabLayout = (CommonTabLayout) findViewById(R.id.ctl_footer);
    }

    private void initTabs() {
        String[] titles = new String[]{getResources().getString(R.string.home), getResources().getString(R.string.consult),
                getResources().getString(R.string.found), getResources().getString(R.string.cart),
                getResources().getString(R.string.mine)};
        // Titles, selected icons, normal icons and fragments are matched by index, so all four
        // must list the five tabs in the same order.
        for (int i = 0; i < titles.length; i ++) {
            tabEntities.add(new TabItem(titles[i], iconsSelected[i], iconsNormal[i]));
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        consultFragment = new MessageFragment();
        cartFragment = new CartFragment();
        fragments.add(new HomeFragment());
        fragments.add(consultFragment);
        fragments.add(new FoundFragment());
        fragments.add(cartFragment);
        fragments.add(new MineFragment());
        tabLayout.setTabData(tabEntities, this, R.id.content, fragments);
        tabLayout.setOnTabSelectListener(new MainTabSelectListener(this));
        // Starts on the home tab at index 0.
        tabLayout.setCurrentTab(0);

        EMClient.getInstance().addConnectionListener(ConnectionListener.getInstance());

        // Registered here and removed in onDestroy, so the chat client stops calling
        // onMessageReceived after the activity is destroyed.
        EMClient.getInstance().chatManager().addMessageListener(this);

        // Both request objects are built with callbacks that hold this activity and are not kept.
        // The version check sends the current app version from CommonUtil.
        new UserWithAllMessageListRequest(new ImportMessagesCallback(this));
        new CheckVersionRequest(CommonUtil.getVersion(), new CheckUpdateCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment currently in the content area, so tab fragments that
        // start activities get their results.
        getSupportFragmentManager().findFragmentById(R.id.content).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //当前类销毁时，需要解除监听器
        EMClient.getInstance().chatManager().removeMessageListener(this);
        clearInputMethodLeak(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Only the consult tab refreshes on new chat messages. The other message events below do
        // nothing.
        if (consultFragment != null) {
            consultFragment.refreshMessage();
        }
        //收到消息
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        //收到透传消息
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
        //收到已读回执
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        //收到已送达回执
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        //消息状态变动
    }

    private void clearInputMethodLeak(Context context) {
        // Nothing is done for a null context or when the input method service is missing.
        if (context == null)
            return;
        //get the InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (imm==null) {
            return;
        }
        // These InputMethodManager fields can hold views of this activity after it is gone. Each
        // field is read by reflection and cleared only when its view belongs to this context.
        String [] reflectFields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String reflectField : reflectFields) {
            try {
                Field field = imm.getClass().getDeclaredField(reflectField);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                // get the save object of field from the InputMethodManager
                Object obj_get = field.get(imm);
                // check the obj_get is the view we want to clear
                if (obj_get != null && obj_get instanceof View) {
                    View view = (View) obj_get;
                    // A view from another context ends the loop, so later fields in the array are
                    // left untouched.
                    if (view.getContext() == context) {  // make sure the view is what we want
                        // set null to this field of InputMethodManager
                        field.set(imm, null);
                    } else {
                        // break the loop if true
                        break;
                    }
                }
            } catch (Throwable e) {
                // A missing field or denied access is printed, and the loop moves on to the next
                // field.
                e.printStackTrace();
            }
        }
    }

    public void showDot(int count) {
        // The badge goes on tab 1, the consult tab. The margin's first value shifts left as the
        // count gains digits: 7 uses 0, 42 uses -5 and 150 uses -10, each with 5 as the second
        // value. A count of zero or less hides the badge.
        if (count > 0) {
            tabLayout.showMsg(1, count);
            if (count < 10) {
                tabLayout.setMsgMargin(1, 0, 5);
            } else if (count < 100){
                tabLayout.setMsgMargin(1, -5, 5);
            } else {
                tabLayout.setMsgMargin(1, -10, 5);
            }
        } else {
            tabLayout.hideMsg(1);
        }
    }
}
