/*
 * Shows a popup for one goods item in which the user picks how the sample is sent (clinic, express
 * or on-site) and, for on-site, a district of the current city. The check listeners and
 * ZoneSelectListener work through this object's package-private fields (checkedBox, zoneIndex and
 * the buttons) to keep one option chosen and to enable the buttons only once the choice is
 * complete. A cart or buy click runs buildCartItem, which turns the choice into a CartItem. That
 * item is either handed to AddCartItemRequest or passed to ConfirmOrderActivity, depending on
 * pickType.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.cart.AddCartItemRequest;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.cart.CartAttr;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.entity.home.GoodsApp;
import com.drasalix.douanquan.entity.home.ProductKeyAttribute;
import com.drasalix.douanquan.entity.home.SaleAttribute;
import com.drasalix.douanquan.entity.mine.FitArea;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.home.ConfirmOrderActivity;
import com.drasalix.douanquan.ui.activity.home.PackageInfoActivity;
import com.drasalix.douanquan.util.SpUtil;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypePopup extends BasePopup implements View.OnClickListener {
	BaseActivity activity;
	/**
	 * The code handles three values. 1 shows both the cart and buy buttons; 2 and 3 show a single
	 * OK button. On buy, 2 adds to the cart while 1 and 3 open order confirmation.
	 */
	int pickType;
	private ZonePickerPopup zonePopup;
	/**
	 * Holds only the item built last, so it can be passed on as a list.
	 */
	private List<CartItem> cartItems;
	View divider;
	private SimpleDraweeView coverImage;
	CheckBox clinicCheck, expressCheck, siteCheck;
	private RelativeLayout clinicLayout, expressLayout, siteLayout;

	private TextView clinicSampleText, expressSampleText, siteSampleText,
			currZoneText, tipText, nameText, priceText;
	LinearLayout zoneLayout;
	Button zoneButton, cartButton, buyButton;

	private GoodsApp goods;
	/**
	 * Guards the zone picker and the listeners' re-enabling; bindData sets it to true.
	 */
	boolean zoneEnabled = true;

	private List<SaleAttribute> saleAttrs;

	private List<ProductKeyAttribute> productKeyAttrs;
	private List<FitArea> fitAreas;

	// 选中的那一个sampleType选项
	CheckBox checkedBox;
	/**
	 * Index of the chosen district within the current city's children; -1 means no district has
	 * been chosen yet.
	 */
	int zoneIndex = -1;

	/**
	 * JSON snippets holding each method's raw fee, e.g. {"sampling_clinic":5000}. The one for the
	 * chosen method becomes the transmit_type attribute value.
	 */
	private String clinicJson, expressJson, homeJson;

	public ServiceTypePopup(BaseActivity activity, GoodsApp goods, int pickType) {
		this.activity = activity;
		this.goods = goods;
		this.pickType = pickType;
		cartItems = new ArrayList<CartItem>();

		View view = View.inflate(this.activity,
				R.layout.view_service_type_pick_pop, null);
		initView(view);

		divider = view.findViewById(R.id.line);
		coverImage = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
		clinicCheck = (CheckBox) view.findViewById(R.id.cb_dp);
		expressCheck = (CheckBox) view.findViewById(R.id.cb_express);
		siteCheck = (CheckBox) view.findViewById(R.id.cb_site);
		clinicLayout = (RelativeLayout) view.findViewById(R.id.rl_clinic);
		expressLayout = (RelativeLayout) view.findViewById(R.id.rl_express);
		siteLayout = (RelativeLayout) view.findViewById(R.id.rl_site);

		// Attaching a listener does not fire it, so checkedBox stays null until the user taps a
		// box.
		clinicCheck.setOnCheckedChangeListener(new ClinicCheckListener(this));
		expressCheck.setOnCheckedChangeListener(new ExpressCheckListener(this));
		siteCheck.setOnCheckedChangeListener(new SiteCheckListener(this));
		clinicSampleText = (TextView) view.findViewById(R.id.tv_dp_sample);
		expressSampleText = (TextView) view
				.findViewById(R.id.tv_express_sample);
		siteSampleText = (TextView) view.findViewById(R.id.tv_site_sample);
		currZoneText = (TextView) view.findViewById(R.id.tv_curr_zone);
		tipText = (TextView) view.findViewById(R.id.tv_tip);

		nameText = (TextView) view.findViewById(R.id.tv_name);
		priceText = (TextView) view.findViewById(R.id.tv_price);
		zoneLayout = (LinearLayout) view.findViewById(R.id.ll_zone);
		zoneLayout.setOnClickListener(this);
		// The check state from the layout decides whether the zone row starts visible.
		if (siteCheck.isChecked()) {
			zoneLayout.setVisibility(View.VISIBLE);
		} else {
			zoneLayout.setVisibility(View.GONE);
		}
		zoneButton = (Button) view.findViewById(R.id.btn_zone);
		zoneButton.setOnClickListener(this);
		cartButton = (Button) view.findViewById(R.id.btn_cart);
		cartButton.setOnClickListener(this);
		buyButton = (Button) view.findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);

		view.findViewById(R.id.btn_close).setOnClickListener(this);
		view.setOnTouchListener(new PopupTouchListener(this, view));

		// Any other value keeps the labels and visibility from the layout.
		switch (pickType) {
		case 1:
			buyButton.setText(R.string.buy);
			cartButton.setText(R.string.in_cart);
			break;
		case 2:
		case 3:
			cartButton.setVisibility(View.GONE);
			view.findViewById(R.id.line).setVisibility(View.GONE);
			buyButton.setText(R.string.ok);
			break;
		}

		// Runs last because it writes into every view looked up above.
		bindData();
	}

	/**
	 * 展示商品信息、各送样方式的费用和当前服务城市
	 */
	private void bindData() {
		String currCityName = "", currDistrictName = "";
		// The displayed city is the name of the current city's parent area, followed by the
		// district stored under "region" in SpUtil. A missing city or parent leaves that part
		// empty.
		OpenArea currCity = AppSession.getInstance().getDistrictById(
				AppSession.getInstance().getCityId());
		if (currCity != null && currCity.getParentId() != null) {
			OpenArea area = AppSession.getInstance().getDistrictById(
					currCity.getParentId());
			if (area != null)
				currCityName = area.getName();
		}
		currDistrictName = (String) SpUtil.getValue(activity, "region", "");
		currZoneText.setText(String.format(
				activity.getString(R.string.curr_service_city),
				currCityName + currDistrictName));

		nameText.setText(goods.getGoodsName());
		// Prices are held in cents: a discount price of 12345 shows as 123.45.
		priceText.setText(String.format(
				activity.getString(R.string.¥_yuan),
				+goods.getDiscountPrice().intValue() / 100.0));

		// These snippets keep the raw cent values, not the divided amounts.
		clinicJson = "{\"sampling_clinic\":" + goods.getSamplingClinic() + "}";
		expressJson = "{\"sampling_delivery\":" + goods.getSamplingDelivery()
				+ "}";
		homeJson = "{\"sampling_home\":" + goods.getSamplingHome() + "}";

		// A fee of 0 or less shows the plain method label. A fee of 5000 is shown as 50.0 through
		// the method's format string.
		if (goods.getSamplingClinic() <= 0) {
			clinicSampleText.setText(R.string.outpatient_sample);
		} else {
			clinicSampleText.setText(String.format(
					activity.getString(R.string.service_type_department),
					+goods.getSamplingClinic() / 100.0));
		}
		if (goods.getSamplingDelivery() <= 0) {
			expressSampleText.setText(R.string.express_sample);
		} else {
			expressSampleText.setText(String.format(
					activity.getString(R.string.service_type_express),
					+goods.getSamplingDelivery() / 100.0));
		}
		if (goods.getSamplingHome() <= 0) {
			siteSampleText.setText(R.string.site_sample);
		} else {
			siteSampleText.setText(String.format(
					activity.getString(R.string.service_type_site),
					+goods.getSamplingHome() / 100.0));
		}

		// 隐藏商品不支持的送样方式
		if (!goods.getTransmitType().contains("sampling_delivery"))
			expressLayout.setVisibility(View.GONE);
		if (!goods.getTransmitType().contains("sampling_clinic"))
			clinicLayout.setVisibility(View.GONE);
		if (!goods.getTransmitType().contains("sampling_home"))
			siteLayout.setVisibility(View.GONE);

		AppSession.getInstance().getCityId();
		zoneEnabled = true;
		tipText.setVisibility(View.GONE);
		// With no option chosen, both buttons start disabled, with grey text and a grey divider.
		// The check listeners later switch them to white.
		if (checkedBox == null) {
			cartButton.setEnabled(false);
			buyButton.setEnabled(false);
			cartButton.setTextColor(ContextCompat.getColor(
					activity.getApplicationContext(), R.color.color_E7E7E7));
			buyButton
					.setTextColor(ContextCompat.getColor(
							activity.getApplicationContext(),
							R.color.color_E7E7E7));
			divider.setBackgroundColor(ContextCompat.getColor(
					activity.getApplicationContext(), R.color.color_D1D1D1));
		} else {
			cartButton.setEnabled(true);
			buyButton.setEnabled(true);
			cartButton.setTextColor(ContextCompat.getColor(
					activity.getApplicationContext(), R.color.color_white));
			buyButton.setTextColor(ContextCompat.getColor(
					activity.getApplicationContext(), R.color.color_white));
			divider.setBackgroundColor(ContextCompat.getColor(
					activity.getApplicationContext(), R.color.color_white));
		}

		// Only the first cover image is shown; a null or empty list leaves the view as it is.
		if (goods.getAppCoverImages() != null
				&& goods.getAppCoverImages().size() > 0) {
			coverImage.setImageURI(Uri.parse(goods.getAppCoverImages().get(0)));
		}
	}

	/**
	 * 弹出窗口关闭时的回调
	 */
	final void onCloseHook() {

	}

	/**
	 * 构造购物车对象
	 */
	private void buildCartItem(boolean isAddCart) {
		List<CartAttr> cartAttrs = new ArrayList<CartAttr>();
		String sampleTypeStr = "";
		String transmitType = "";
		// If no box is checked, the transmit_type attribute is still added without a value, and
		// the method and sample text stay empty.
		CartAttr transmitAttr = new CartAttr();
		transmitAttr.setAttributeName("transmit_type");
		if (checkedBox == clinicCheck) {
			transmitType = "sampling_clinic";
			transmitAttr.setValue(clinicJson);
			sampleTypeStr = clinicSampleText.getText().toString();
		} else if (checkedBox == expressCheck) {
			transmitType = "sampling_delivery";
			transmitAttr.setValue(expressJson);
			sampleTypeStr = expressSampleText.getText().toString();
		} else if (checkedBox == siteCheck) {
			transmitType = "sampling_home";
			transmitAttr.setValue(homeJson);
			sampleTypeStr = siteSampleText.getText().toString();
		}
		cartAttrs.add(transmitAttr);

		// The attribute goes into the list now and gets its value at the end. Because the list
		// holds the same object, the later setValue is what travels with the item.
		CartAttr addressAttr = new CartAttr();
		addressAttr.setAttributeName("address");
		cartAttrs.add(addressAttr);

		// 查找当前城市的医院
		Hospital hospital = null;

		// The first hospital whose city equals the session city id is used; hospitals with a null
		// city are skipped.
		if (goods.getHospitals() != null && goods.getHospitals().size() > 0) {
			for (int i = 0; i < goods.getHospitals().size(); i++) {
				if (goods.getHospitals().get(i).getCity() != null
						&& AppSession.getInstance().getCityId()
								.equals(goods.getHospitals().get(i).getCity())) {
					hospital = goods.getHospitals().get(i);
					break;
				}
			}
			if (hospital != null) {
				CartAttr hospitalAttr = new CartAttr();
				hospitalAttr.setAttributeName("hospital");
				cartAttrs.add(hospitalAttr);
				StringBuilder builder = new StringBuilder();
				builder.append("{\"hospitalCode\":\"")
						.append(hospital.getHospitalCode())
						.append("\",\"hospitalName\":\"")
						.append(hospital.getHospitalName()).append("\"}");
				hospitalAttr.setValue(builder.toString());
			}
		}

		StringBuilder addressBuilder = new StringBuilder();
		StringBuilder addressNameBuilder = new StringBuilder();

		List<OpenArea> selectAddress = new ArrayList<OpenArea>();
		// 依次加入省、市以及选中的区
		OpenArea cityArea = AppSession.getInstance().getDistrictById(
				AppSession.getInstance().getCityId());
		// The areas are added in order: the parent area, then the city, then the chosen district
		// when zoneIndex is set and falls within the city's children.
		if (cityArea != null) {
			selectAddress.add(AppSession.getInstance().getDistrictById(
					cityArea.getParentId()));
			selectAddress.add(cityArea);
			if (zoneIndex != -1 && cityArea.getChildren() != null
					&& cityArea.getChildren().size() > zoneIndex) {
				selectAddress.add(cityArea.getChildren().get(zoneIndex));
			}
		} else {
			// A null cityArea is added here only to be dropped by the remove below. That leaves an
			// empty list, so the address string stays empty.
			selectAddress.add(cityArea);
		}
		// Drops the first null, such as a parent id that did not resolve to an area.
		selectAddress.remove(null);

		// A single area is written as a whole array. With more areas, each piece ends with },{"
		// and the next begins at categoryId, so two areas give
		// [{"categoryId":"1",...},{"categoryId":"2",...}].
		if (selectAddress.size() == 1) {
			addressNameBuilder.append(selectAddress.get(0).getName());
			addressBuilder.append("[{\"categoryId\":\""
					+ selectAddress.get(0).getId() + "\",\"name\":\""
					+ selectAddress.get(0).getName() + "\",\"level\":"
					+ selectAddress.get(0).getLevel() + "}]");
		} else {
			for (int j = 0; j < selectAddress.size(); j++) {
				OpenArea area = selectAddress.get(j);
				addressNameBuilder.append(area.getName());
				if (j == selectAddress.size() - 1) {
					addressBuilder.append("categoryId\":\"" + area.getId() + "\",\"name\":\""
							+ area.getName()
							+ "\",\"level\":"
							+ area.getLevel() + "}]");
				} else if (j == 0) {
					addressBuilder.append("[{\"categoryId\":\"" + area.getId() + "\",\"name\":\""
							+ area.getName()
							+ "\",\"level\":"
							+ area.getLevel() + "},{\"");
				} else {
					addressBuilder.append("categoryId\":\"" + area.getId() + "\",\"name\":\""
							+ area.getName()
							+ "\",\"level\":"
							+ area.getLevel() + "},{\"");
				}
			}
		}

		addressAttr.setValue(addressBuilder.toString());

		CartItem item = new CartItem();
		item.setCartItemAttrs(cartAttrs);
		item.setCount(1);
		item.setPrice(goods.getPrice().intValue());
		item.setDiscountPrice(goods.getDiscountPrice().intValue());
		item.setAddress(addressBuilder.toString());
		item.setSample(sampleTypeStr);
		item.setMethod(transmitType);
		item.setGoodsId(goods.getId());
		item.setGoodsName(goods.getGoodsName());
		item.setAppCoverImages(goods.getAppCoverImages());
		item.setAccountId(AppSession.getInstance().getAccountId());
		// Cleared first so that the list carries only this item.
		cartItems.clear();
		cartItems.add(item);

		if (isAddCart) {
			// Paired with CartAddCallback, which reports the server's answer as a toast.
			new AddCartItemRequest(item, new CartAddCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens a district picker for the current city; a city with no children gets a toast
		// instead.
		case R.id.btn_zone: {
			if (zoneEnabled) {
				if (zonePopup != null) {
					zonePopup.dismiss();
				}
				// 当前城市
				OpenArea currCity = AppSession.getInstance().getDistrictById(
						AppSession.getInstance().getCityId());
				if (currCity == null || currCity.getChildren() == null
						|| currCity.getChildren().size() <= 0) {
					activity.showToastMsg((currCity != null ? currCity.getName() : "")
							+ activity.getString(R.string.no_zone));
					return;
				}
				// Picker rows are the child names in list order, so the index returned by the
				// picker maps straight back to getChildren() in buildCartItem.
				String[] data = new String[currCity.getChildren().size()];
				for (int i = 0; i < currCity.getChildren().size(); i++) {
					data[i] = currCity.getChildren().get(i).getName();
				}
				zonePopup = new ZonePickerPopup(activity, data,
						new ZoneSelectListener(this));
				// The picker is shown only when the host is PackageInfoActivity, anchored to its
				// bottomLayout.
				if (activity instanceof PackageInfoActivity) {
					zonePopup.showAtLocation(
							((PackageInfoActivity) activity).bottomLayout,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				activity.showToastMsg(SpUtil.getValue(activity, "region", "")
						+ activity.getString(R.string.out_of_service));
			}
		}
			break;
		case R.id.btn_cart: {
			dismiss();
			buildCartItem(true);
		}
			break;
		case R.id.btn_buy: {
			dismiss();

			// pickType 1 and 3 open order confirmation with the built item and a hospital; 2 adds
			// the item to the cart.
			switch (pickType) {
			case 1:
				buildCartItem(false);

				Hospital h = null;
				// Uses the same city match as buildCartItem, so that the Hospital object itself
				// can be passed on. h stays null when no hospital matches.
				for (int i = 0; goods.getHospitals() != null
						&& i < goods.getHospitals().size(); i++) {
					if (AppSession.getInstance().getCityId()
							.equals(goods.getHospitals().get(i).getCity())) {
						h = goods.getHospitals().get(i);
						break;
					}
				}
				ConfirmOrderActivity.actionStart(activity, cartItems, h);
				break;
			case 2:
				buildCartItem(true);
				break;
			case 3: {
				buildCartItem(false);

				Hospital hos = null;
				for (int i = 0; goods.getHospitals() != null
						&& i < goods.getHospitals().size(); i++) {
					if (AppSession.getInstance().getCityId()
							.equals(goods.getHospitals().get(i).getCity())) {
						hos = goods.getHospitals().get(i);
						break;
					}
				}
				ConfirmOrderActivity.actionStart(activity, cartItems, hos);
				break;
			}
			}
		}
			break;
		// Runs the same hook and dismissal as a tap above the panel.
		case R.id.btn_close: {
			onCloseHook();
			dismiss();
		}
			break;
		}
	}
}
