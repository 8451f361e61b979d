/*
 * Three linked wheels pick a province, city and district from a list read out of openAreas.json in
 * app storage. Loading builds the province names and two maps keyed by name: province to its
 * cities, and city to its districts. A province change rebuilds the city wheel, which resets to
 * its first city and rebuilds the district wheel, while a city change rebuilds only the districts.
 * The selected fields follow the wheels and are handed to OnAreaSelectListener when OK is tapped.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.widget.wheelview.ChangedListener;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;
import com.drasalix.douanquan.ui.widget.wheelview.adapter.StringWheelAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 地区选择器
 */
public class AreaPickerDialog extends BasePopup implements View.OnClickListener, ChangedListener {

    private Context context;
    private OnAreaSelectListener listener;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * Holds one name per province in list order, so wheel index i matches provinces.get(i). It
     * stays null when loading fails early and is then replaced by a single empty name.
     */
    private String[] provinceNames;
    /**
     * Keyed by name, so a later entry with the same name replaces the earlier one in either map.
     */
    private Map<String, List<OpenArea>> citiesByProvince = new HashMap<>();
    private Map<String, List<OpenArea>> districtsByCity = new HashMap<>();

    /**
     * Kept in step with the wheels; each may be null when its level has no data.
     */
    private OpenArea selectedProvince;
    private OpenArea selectedCity;
    private OpenArea selectedDistrict;
    private List<OpenArea> provinces;

    public AreaPickerDialog(Context context, OnAreaSelectListener listener) {
        this.context = context;
        this.listener = listener;
        View contentView = View.inflate(context, R.layout.view_city_pick_pop, null);
        initView(contentView);
        provinceWheel = (WheelView) contentView.findViewById(R.id.wv_province);
        cityWheel = (WheelView) contentView.findViewById(R.id.wv_city);
        districtWheel = (WheelView) contentView.findViewById(R.id.wv_district);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
        // A release above the ly_pop panel dismisses the dialog.
        contentView.setOnTouchListener(new CityTouchListener(this, contentView));
        initWheels();
    }

    /**
     * loadAreas has to run before the province adapter is built. updateCities already ends by
     * calling updateDistricts, so the district wheel is filled twice on start.
     */
    private void initWheels() {
        loadAreas();
        // With no data, one empty name keeps the wheel non-empty and lets updateCities read
        // provinceNames[0].
        if (provinceNames == null) {
            provinceNames = new String[]{""};
        }
        StringWheelAdapter provinceAdapter = new StringWheelAdapter<>(context, provinceNames);
        provinceAdapter.setTextSize(17);
        provinceAdapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setVisibleItems(4);
        cityWheel.setVisibleItems(4);
        districtWheel.setVisibleItems(4);
        updateCities();
        updateDistricts();
    }

    /**
     * Reads the file as UTF-8 and parses a JSON array of OpenArea with fastjson. A province's
     * children are its cities and a city's children are its districts. Any Throwable from reading
     * or parsing is printed and swallowed, and fields set before the failure keep their values.
     */
    private void loadAreas() {
        try {
            StringBuilder stringBuilder = StorageUtils.readFile(StorageUtils.getAppStorageDir(AppSession.getInstance().getContext()) + File.separator + "openAreas.json", "utf-8");
            if (!TextUtils.isEmpty(stringBuilder)) {
                provinces = JSON.parseArray(stringBuilder.toString(), OpenArea.class);
                if (provinces != null && !provinces.isEmpty()) {
                    int size = provinces.size();
                    provinceNames = new String[size];
                    for (int i = 0; i < size; i++) {
                        OpenArea province = provinces.get(i);
                        provinceNames[i] = province.getName();
                        List<OpenArea> cities = province.getChildren();
                        citiesByProvince.put(province.getName(), cities);
                        for (OpenArea city : cities) {
                            districtsByCity.put(city.getName(), city.getChildren());
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // The three selections are passed as they stand, and any of them may be null.
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onSelectCity(selectedProvince, selectedCity, selectedDistrict);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            selectedDistrict = districtsByCity.get(selectedCity.getName()).get(newValue);
        }
    }

    private void updateCities() {
        // The same index is used for provinces and provinceNames, which line up because one loop
        // filled both. For example, index 2 selects provinces.get(2) and looks up its cities under
        // provinceNames[2]. The city wheel gets their names in order, or a single empty name when
        // there are none.
        int current = provinceWheel.getCurrentItem();
        if (provinces != null && !provinces.isEmpty()) {
            selectedProvince = provinces.get(current);
        } else {
            selectedProvince = null;
        }
        List<OpenArea> cities = citiesByProvince.get(provinceNames[current]);
        String[] cityNames = new String[]{""};
        if (cities != null && !cities.isEmpty()) {
            cityNames = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                cityNames[i] = cities.get(i).getName();
            }
        }
        StringWheelAdapter cityAdapter = new StringWheelAdapter<>(context,
                cityNames);
        cityAdapter.setTextSize(17);
        cityAdapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
        cityWheel.setViewAdapter(cityAdapter);
        // The city wheel is reset before updateDistricts runs because that method reads the city
        // wheel's current index.
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    private void updateDistricts() {
        // Looks up the city at the city wheel's index in the selected province's list, then fills
        // the district wheel with that city's district names in order.
        int current = cityWheel.getCurrentItem();
        // An empty key is used when no province is selected, so the lookup finds nothing and
        // selectedCity is cleared.
        List<OpenArea> cities = citiesByProvince.get(selectedProvince == null ? "" : selectedProvince.getName());
        if (cities != null && !cities.isEmpty()) {
            selectedCity = cities.get(current);
        } else {
            selectedCity = null;
        }
        if (selectedCity == null || selectedCity.getChildren().isEmpty()) {
            selectedDistrict = null;
        } else {
            // the district wheel is reset to its first item below
            selectedDistrict = selectedCity.getChildren().get(0);
        }
        List<OpenArea> districts = districtsByCity.get(selectedCity == null ? "" : selectedCity.getName());
        // One empty name is the fallback, so the wheel is never empty when a city has no
        // districts.
        String[] districtNames = new String[]{""};
        if (districts != null && !districts.isEmpty()) {
            districtNames = new String[districts.size()];
            for (int i = 0; i < districts.size(); i++) {
                districtNames[i] = districts.get(i).getName();
            }
        }
        StringWheelAdapter districtAdapter = new StringWheelAdapter<>(context,
                districtNames);
        districtAdapter.setTextSize(17);
        districtAdapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
        districtWheel.setViewAdapter(districtAdapter);
        // Matches the default of the first district chosen above.
        districtWheel.setCurrentItem(0);
    }

    /**
     * Receives the confirmed selection; an argument is null when the data has no entry at that
     * level.
     */
    public interface OnAreaSelectListener {
        /**
         * @param province - selected province
         * @param city     - selected city
         * @param district - selected district
         */
        void onSelectCity(OpenArea province, OpenArea city, OpenArea district);
    }
}
