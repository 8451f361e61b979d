/*
 * When a city is chosen from the list, the name is shown in the fragment's city text and the
 * city's id and name are stored in AppSession. The fragment's region is set, banners for that city
 * are loaded, and the banner list is requested again with the city id as the category.
 */
package com.drasalix.douanquan.ui.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;

class CityPickListener implements android.widget.AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    CityPickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name comes from the tapped row, while the id comes from openAreas at the same
        // position. The two must therefore be kept in the same order.
        String FilterCity = ((TextView) view.findViewById(R.id.tv_city)).getText().toString();
        fragment.cityText.setText(FilterCity);
        AppSession.getInstance().setCityId(((OpenArea) fragment.openAreas.get(position)).getId());
        AppSession.getInstance().setCityName(((OpenArea) fragment.openAreas.get(position)).getName());
        // region is set before any request goes out, so the banner callbacks build their cache
        // path from the new city.
        fragment.region = FilterCity;
        fragment.loadBanners(FilterCity);
        fragment.bannerRequest.setCategory(((OpenArea) fragment.openAreas.get(position)).getId());
        fragment.bannerRequest.request();
    }
}
