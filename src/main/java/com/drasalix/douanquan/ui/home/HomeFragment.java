/*
 * Builds the home screen: a banner carousel, a city picker, shortcut entries and a list of
 * recommended doctors. onCreateView finds the views, then initData loads the cached open areas and
 * banners from files and sends up to three requests: the district tree, the city's banners and the
 * recommended doctors. The district and doctor callbacks post messages back to handler.
 * handleMessage acts by message code: 1 refreshes the carousel, 2 resolves the current city
 * against the level-2 districts, 3 fills the doctor list, and 4 toasts an error text. Banners are
 * read from a per-region cache file first, so the carousel can fill before any network reply.
 */
package com.drasalix.douanquan.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.address.DictionaryTreeRequest;
import com.drasalix.douanquan.network.request.hospital.BannerCategoryListRequest;
import com.drasalix.douanquan.network.request.hospital.DoctorRecommendPageRequest;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.consult.message.ChatActivity;
import com.drasalix.douanquan.ui.activity.found.HealthScienceActivity;
import com.drasalix.douanquan.ui.activity.home.DepartmentAppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.PackageActivity;
import com.drasalix.douanquan.ui.activity.home.QRCodeScanActivity;
import com.drasalix.douanquan.ui.base.BaseFragment;
import com.drasalix.douanquan.ui.widget.XRefreshView.XRefreshView;
import com.drasalix.douanquan.ui.widget.XRefreshView.XScrollView;
import com.drasalix.douanquan.ui.widget.loopview.AdLoopView;
import com.drasalix.douanquan.ui.widget.popup.LocationPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView scanIcon;
    private RelativeLayout titleBar;
    private LocationPopup locationPopup;
    TextView cityText;
    /**
     * Region name read from preferences under "region", empty if unset. It picks the banner cache
     * directory and is the first text shown as the city.
     */
    String region;
    String bannerCachePath;
    /**
     * Banner request for the current city. MSG_DISTRICT retargets it with setCategory and sends it
     * again when it exists, and creates one otherwise.
     */
    BannerCategoryListRequest bannerRequest;
    /**
     * Starts from the openAreas.json cache and is replaced in MSG_DISTRICT by the level-2
     * districts held in AppSession.
     */
    List<OpenArea> openAreas;
    private XRefreshView refreshView;

    AdLoopView adLoopView;
    private XScrollView scrollView;
    private ListView listView;
    private LinearLayout locationView;
    private LinearLayout packageView;
    private LinearLayout receptionView;
    private LinearLayout appointmentView;
    private LinearLayout scienceView;

    /**
     * Package-private so DoctorItemClickListener can map a tapped position to a doctor; each
     * MSG_DOCTORS list replaces it.
     */
    List<Doctor> doctors;
    private DoctorAdapter doctorAdapter;


    /**
     * These codes match the literal numbers used by the callbacks of this package: 2 in
     * OpenAreaCallback, 3 in DoctorListCallback, and 4 in both.
     */
    private final int MSG_BANNER = 0x01;
    private final int MSG_DISTRICT = 0x02;
    private final int MSG_DOCTORS = 0x03;
    private final int MSG_ERROR = 0x04;

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_BANNER:
                ArrayList<Banner> banners = data.getParcelableArrayList("data");
                // A missing or empty banner list leaves the carousel as it is.
                if (banners != null && banners.size() > 0) {
                    adLoopView.refreshData(banners);
                }
                break;
            case MSG_DISTRICT:
                // OpenAreaCallback stores the fresh district tree in AppSession before posting
                // this message, so the level-2 districts read here come from it.
                openAreas = AppSession.getInstance().getDistrictByLevel(2);
                if (openAreas != null && openAreas.size() > 0) {
                    // Looks for the session's city id among the areas. If the last index is
                    // reached with no match, the first area becomes the city, is saved to the
                    // session, and its banners are requested. For example, with areas [A, B] and
                    // city id C, i=0 misses, i=1 misses and is last, so A is chosen.
                    for (int i = 0; i < openAreas.size(); i++) {
                        if (openAreas.get(i).getId().equals(AppSession.getInstance().getCityId())) {
                            cityText.setText(openAreas.get(i).getName());
                            break;
                        } else if (i == openAreas.size() - 1) {
                            cityText.setText(openAreas.get(0).getName());
                            AppSession.getInstance().setCityId(openAreas.get(0).getId());
                            AppSession.getInstance().setCityName(openAreas.get(0).getName());
                            if (bannerRequest != null) {
                                bannerRequest.setCategory(openAreas.get(0).getId());
                                bannerRequest.request();
                            } else {
                                bannerRequest = new BannerCategoryListRequest(
                                        openAreas.get(0).getId(), new DistrictBannerCallback(this));
                            }
                        }
                    }
                }
                break;
            case MSG_DOCTORS:
                // The received list replaces both this field and the adapter's data, so taps
                // resolve against the rows on screen.
                doctors = data.getParcelableArrayList("data");
                if (doctors != null && doctors.size() > 0) {
                    doctorAdapter.refresh(doctors);
                }
                break;
            case MSG_ERROR:
                // getActivity returns null once the fragment is detached, and the toast is skipped
                // in that case.
                if (getActivity() != null && data != null) {
                    Toast.makeText(getActivity(), data.getString("data"), Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }

    }

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        // initViews must run first, because initData and bindClicks use the views it looks up.
        initData();
        bindClicks();
        return view;
    }

    private void initViews(View view) {
        adLoopView = (AdLoopView) view.findViewById(R.id.home_ad);
        listView = (ListView) view.findViewById(R.id.listView);
        locationView = (LinearLayout) view.findViewById(R.id.location);
        packageView = (LinearLayout) view.findViewById(R.id.buy_package);
        appointmentView = (LinearLayout) view.findViewById(R.id.outpatient_appointment);
        receptionView = (LinearLayout) view.findViewById(R.id.reception);
        scienceView = (LinearLayout) view.findViewById(R.id.health_science);
        scanIcon = (ImageView) view.findViewById(R.id.iv_scan);
        scrollView = (XScrollView) view.findViewById(R.id.home_scrollview);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_head);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        refreshView = (XRefreshView) view.findViewById(R.id.custom_view);
    }

    private void initData() {

        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(true);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        refreshView.setXRefreshViewListener(new HomeRefreshListener(this));
        // The field and the adapter start with the same empty list. DoctorItemClickListener reads
        // the field, so both are replaced together, as MSG_DOCTORS does.
        doctors = new ArrayList<>();
        doctorAdapter = new DoctorAdapter(doctors);
        listView.setAdapter(doctorAdapter);
        listView.setOnItemClickListener(new DoctorItemClickListener(this));

        scrollView.smoothScrollTo(0, 0);
        // The cached open areas are read before the district request goes out, so the location
        // popup has a list even without a reply.
        loadOpenAreas();

        new DictionaryTreeRequest("district", new OpenAreaCallback(this));
        // The stored region selects which cached banners setupAd shows, and is the city text until
        // MSG_DISTRICT finds a name.
        region = (String) SpUtil.getValue(getContext(), "region", "");
        setupAd();
        StorageUtils.initRegionCachePath(region);
        bannerCachePath = StorageUtils.getRegionCachePath(region) + File.separator +
                "homeBanner.json";
        cityText.setText(region);

        // Recommended doctors are requested on each view creation; DoctorListCallback caches them
        // and posts MSG_DOCTORS or MSG_ERROR.
        new DoctorRecommendPageRequest(1, 1000, 1,
                new DoctorListCallback(this));
    }

    /**
     * Reads openAreas.json, the file that OpenAreaCallback writes. When readFile returns null,
     * openAreas becomes an empty list rather than null.
     */
    private void loadOpenAreas() {
        StringBuilder openAreaBuilder = StorageUtils.readFile(
                StorageUtils.getAppStorageDir(AppSession.getInstance().getContext()) +
                        File.separator + "openAreas.json", "utf-8");
        if (openAreaBuilder != null) {
            openAreas = JSON.parseArray(openAreaBuilder.toString(), OpenArea.class);
        } else {
            openAreas = new ArrayList<>();
        }
    }

    private void bindClicks() {
        locationView.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        packageView.setOnClickListener(this);
        appointmentView.setOnClickListener(this);
        receptionView.setOnClickListener(this);
        scienceView.setOnClickListener(this);
    }

    // Package-private so the banner callbacks of this package can reach it
    void loadBanners(String region) {
        bannerCachePath = StorageUtils.getRegionCachePath(region) + File.separator +
                "homeBanner.json";
        // The cache path is rebuilt from the given region, so each region reads its own
        // homeBanner.json. Nothing is sent when readFile returns null.
        StringBuilder builder = StorageUtils.readFile(bannerCachePath, "utf-8");
        if (builder != null) {
            sendBanners((ArrayList<Banner>) JSON.parseArray(
                    builder.toString(), Banner.class));
        }
    }

    // Package-private so the banner callbacks of this package can reach it
    void sendBanners(ArrayList<Banner> banners) {
        // A null or empty list sends nothing, so the carousel keeps its previous banners.
        if (banners != null && banners.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", banners);
            Message msg = new Message();
            msg.what = MSG_BANNER;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private void setupAd() {
        // Cached banners for the stored region go out at once; the network is asked for the
        // session city's banners only when a city id is known.
        loadBanners(region);
        String cityId = AppSession.getInstance().getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            bannerRequest = new BannerCategoryListRequest(cityId, new BannerLoadCallback(this));
        }

        adLoopView.setScrollDuration(2000L);
        adLoopView.setInterval(3000L);
        adLoopView.setOnClickListener(new BannerClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.location:
                // The popup is built once, on the first tap, and gets the list that openAreas
                // holds at that moment.
                if (locationPopup == null) {
                    locationPopup = new LocationPopup(getContext(), openAreas);
                    locationPopup.setOnItemClickListener(new CityPickListener(this));
                }
                locationPopup.showAsDropDown(titleBar);
                break;
            case R.id.iv_scan:
                startActivity(new Intent(getContext(), QRCodeScanActivity.class));
                break;
            case R.id.buy_package:
                startActivity(new Intent(getContext(), PackageActivity.class));
                break;
            case R.id.outpatient_appointment:
                startActivity(new Intent(getContext(), DepartmentAppointmentActivity.class));
                break;
            case R.id.reception:
                ChatActivity.actionStart(getActivity(), "17000000000", 0);
                break;
            case R.id.health_science:
                startActivity(new Intent(getContext(), HealthScienceActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the recommended-doctor ListView. refresh swaps in a whole new backing list, and
     * item ids are simply the positions.
     */
    public class DoctorAdapter extends BaseAdapter {
        private List<Doctor> doctors;

        public DoctorAdapter(List<Doctor> doctors) {
            this.doctors = doctors;
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public Object getItem(int position) {
            return doctors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder myHolder;
            // Each row is inflated once and its views are cached in a ViewHolder tag, which
            // recycled rows reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daq_doctor, parent, false);
                myHolder = new ViewHolder();
                myHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
                myHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                myHolder.roleText = (TextView) convertView.findViewById(R.id.role);
                myHolder.briefText = (TextView) convertView.findViewById(R.id.brief);
                convertView.setTag(myHolder);
            } else {
                myHolder = (ViewHolder) convertView.getTag();
            }

            myHolder.avatar.setImageURI(Uri.parse(doctors.get(position).getDoctorPhoto()));
            myHolder.nameText.setText(doctors.get(position).getDoctorName());
            myHolder.roleText.setText(doctors.get(position).getTitle());
            // A null or empty skill is shown as an empty string, so a recycled row never keeps the
            // previous doctor's text.
            if (TextUtils.isEmpty(doctors.get(position).getSkill())) {
                myHolder.briefText.setText("");
            } else {
                myHolder.briefText.setText(doctors.get(position).getSkill());
            }
            return convertView;
        }

        public void refresh(List<Doctor> doctors) {
            this.doctors = doctors;
            notifyDataSetChanged();
        }

        class ViewHolder {
            private SimpleDraweeView avatar;
            private TextView nameText;
            private TextView roleText;
            private TextView briefText;
        }
    }
}
