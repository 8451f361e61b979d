package com.drasalix.douanquan.ui.home;

/**
 * Answers the banner request made when the district list picks the first city. The result is
 * cached and shown the same way as BannerLoadCallback does it.
 */
class DistrictBannerCallback extends BannerLoadCallback {

    DistrictBannerCallback(HomeFragment fragment) {
        super(fragment);
    }
}
