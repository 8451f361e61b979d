/*
 * Shows the signed-in account's nickname and avatar, and opens the account feature screens from a
 * menu of clickable views. A UserLoader keyed by the AppSession account ID is started in onCreate
 * and destroyed in onDestroy, so it belongs to the fragment instance rather than to a single view.
 * Each non-null result replaces the cached user and redraws the name and avatar. The avatar and
 * account-info screens are both started for a result with REQUEST_CODE_AVATAR. When they return a
 * path that CommonUtil.isFile accepts, the file is uploaded through OssUploader and the outcome
 * goes to UploadCallback. handleMessage ignores every message.
 */
package com.drasalix.douanquan.ui.fragment.mine;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.upload.oss.OssUploader;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.UpdateAvatarActivity;
import com.drasalix.douanquan.ui.activity.mine.address.AddressActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyOrderActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyRegistrationActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyReservationActivity;
import com.drasalix.douanquan.ui.activity.mine.coupon.CouponActivity;
import com.drasalix.douanquan.ui.activity.mine.favorites.FavoritesActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordMainActivity;
import com.drasalix.douanquan.ui.activity.mine.setting.SettingActivity;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.conversation.UserLoader;
import com.drasalix.douanquan.ui.base.BaseFragment;

public class MineFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<User>, View.OnClickListener {

    private static final int LOADER_ID = 0x01;

    private TextView nameView;

    private SimpleDraweeView avatarView;

    /**
     * Starts as an empty User, so an avatar tap before the first load still has an object to read
     * the avatar from.
     */
    private User user = new User();

    /**
     * Both the avatar screen and the account-info screen use this code, so a result from either
     * one goes through the same upload branch in onActivityResult.
     */
    private static final int REQUEST_CODE_AVATAR = 0x02;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoaderManager loaderManager = getLoaderManager();
        // The loader is started in onCreate rather than with the view, so one loader serves the
        // fragment across view recreation.
        loaderManager.initLoader(LOADER_ID, null, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.ll_account_info).setOnClickListener(this);
        view.findViewById(R.id.ll_common_address).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_order_form).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_reservation).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_registration).setOnClickListener(this);
        view.findViewById(R.id.ll_health_records).setOnClickListener(this);
        view.findViewById(R.id.tv_set).setOnClickListener(this);
        view.findViewById(R.id.tv_coupon).setOnClickListener(this);
        view.findViewById(R.id.tv_favorites).setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
        // The avatar image itself is also a menu entry, which opens the avatar editor.
        avatarView.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Each case starts the screen for one menu view ID. Any ID not listed falls through to the
        // default and does nothing.
        switch (v.getId()) {
            case R.id.tv_coupon://我的优惠券
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;

            case R.id.sdv_pic://头像
                if (user != null)
                    UpdateAvatarActivity.actionStart(getActivity(), user.getAvatar(), REQUEST_CODE_AVATAR);
                break;

            case R.id.ll_mine_order_form://我的订单

                startActivity(new Intent(getContext(), MyOrderActivity.class));

                break;

            case R.id.ll_mine_reservation://我的预约

                startActivity(new Intent(getContext(), MyReservationActivity.class));

                break;

            case R.id.ll_mine_registration://我的挂号

                startActivity(new Intent(getContext(), MyRegistrationActivity.class));

                break;

            case R.id.ll_account_info://账号信息

                // The account-info screen is started for a result under the avatar request code,
                // so a path it returns gets uploaded too.
                AccountInfoActivity.actionStart(getActivity(), REQUEST_CODE_AVATAR);
                break;

            case R.id.ll_health_records://健康档案
                startActivity(new Intent(getContext(), HealthRecordMainActivity.class));
                break;

            case R.id.ll_common_address://地址管理

                startActivity(new Intent(getActivity(), AddressActivity.class));
                break;

            case R.id.tv_favorites://我的收藏

                startActivity(new Intent(getActivity(), FavoritesActivity.class));
                break;

            case R.id.tv_set://设置

                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public Loader<User> onCreateLoader(int id, Bundle args) {
        // The account ID is read once, when the loader is created. The loader only picks up a
        // different account after it is destroyed and created again.
        return new UserLoader(getActivity(), AppSession.getInstance().getAccountId());
    }

    @Override
    public void onLoadFinished(Loader<User> loader, User data) {
        if (getActivity() != null) {
            // A null result is ignored, so the last loaded user stays on screen.
            if (data != null) {
                user = data;
                showUser(user);
            }
        }

    }

    private void showUser(User user) {

        nameView.setText(user.getNick());

        // An empty or null avatar skips loading and leaves the image view as it was.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            loadAvatar(user.getAvatar());
        }
    }

    @Override
    public void onLoaderReset(Loader<User> loader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    private void loadAvatar(String url) {
        Uri uri = Uri.parse("file://" + url);
        if (!(CommonUtil.isFile(url)))
            uri = Uri.parse(url);

        // The image is decoded at the view_height_50 dimension for both width and height, which
        // keeps the decoded bitmap close to the view size instead of full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(getResources().getDimensionPixelOffset(R.dimen.view_height_50),
                        getResources().getDimensionPixelOffset(R.dimen.view_height_50)))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();
        // Setting a new controller replaces the view's previous request, so only the latest avatar
        // is shown.
        avatarView.setController(controller);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // The returned path is read from the "extras" string extra.
            String url = data.getStringExtra("extras");
            switch (requestCode) {
                case REQUEST_CODE_AVATAR:
                    // Only values that CommonUtil.isFile accepts as local files are uploaded.
                    // Anything else is left alone.
                    if (CommonUtil.isFile(url)) {
                        try {
                            // Exceptions thrown while starting the upload are printed and
                            // swallowed. Results that arrive later go to an UploadCallback that
                            // holds this fragment.
                            OssUploader.getInstance().upLoadFile(1, 21001, url, null, new UploadCallback(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

}
