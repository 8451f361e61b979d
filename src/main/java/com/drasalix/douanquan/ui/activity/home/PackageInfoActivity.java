/*
 * Shows the detail screen for one goods package. actionStart passes the goods id, and onCreate
 * binds the views and creates a GoodsDetailRequest. bindData then runs twice. The first run from
 * onCreate has goods null and draws a placeholder: the buttons are disabled and the tab titles and
 * city tip are shown. When handleMessage receives the parsed goods, bindData fills the banner,
 * prices, clinic, sampling methods and sample types, and loads three HTML fields into three web
 * views. It also enables the buy, type and cart buttons, each of which opens a ServiceTypePopup
 * for the loaded goods.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.network.request.hospital.GoodsDetailRequest;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.entity.home.GoodsApp;
import com.drasalix.douanquan.entity.home.SaleAttribute;
import com.drasalix.douanquan.entity.home.TabItem;
import com.drasalix.douanquan.entity.home.TransmitItem;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.loopview.AdLoopView;
import com.drasalix.douanquan.ui.widget.popup.ServiceTypePopup;
import com.drasalix.douanquan.ui.widget.tablayout.CommonTabLayout;
import com.drasalix.douanquan.ui.widget.tablayout.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐信息页
 */
public class PackageInfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message code that handleMessage treats as "goods parsed; the Parcelable is under key data".
	 */
	private static final int MSG_LOAD_GOODS = 0x1;
	/**
	 * Intent extra key used by both actionStart and onCreate, so the two must stay in sync.
	 */
	private static final String EXTRA_GOODS_ID = "extras";
	private AdLoopView adView;
	public LinearLayout bottomLayout;
	CommonTabLayout tabLayout;
	WebView summaryWebView;
	WebView detailWebView;
	WebView noticeWebView;
	private TextView descText, peopleText, methodText, typeText, clinicText, priceText, originalPriceText;
	private Button buyButton, cartButton;
	private GoodsApp goods;
	private boolean isPatientInfoChecked;
	private String goodsId;
	private ServiceTypePopup purchaseDialog;
	private Button typeButton;
	/**
	 * Stays -1 until setServiceType records a choice.
	 */
	private int serviceType = -1;
	private String serviceTypeName;
	private ArrayList<TabEntity> tabEntities = new ArrayList<TabEntity>();
	private List<SaleAttribute> saleAttributes;
	LinearLayout titleLayout;

	/**
	 * These three arrays are read in parallel by index in bindData, so they must have the same
	 * length, one entry per tab.
	 */
	private int[] tabTitles = new int[] { R.string.brief, R.string.info, R.string.aq };
	private int[] tabIconsSelected = new int[] { R.mipmap.user1, R.mipmap.user1, R.mipmap.user1 };
	private int[] tabIconsUnselected = new int[] { R.mipmap.user2, R.mipmap.user2, R.mipmap.user2 };
	private int tabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_info);
		goodsId = this.getIntent().getStringExtra(EXTRA_GOODS_ID);
		// finish() does not return from onCreate, so initViews and bindData below still run even
		// when the id is empty.
		if (TextUtils.isEmpty(goodsId)) {
			showToastMsg("goodsId == " + goodsId);
			finish();
		}
		initViews();
		bindData();
	}

	/**
	 * Preferred way to open this screen, because it puts the id under the key that onCreate reads.
	 */
	public static void actionStart(Context context, String goodsId) {
		Intent intent = new Intent(context, PackageInfoActivity.class);
		intent.putExtra(EXTRA_GOODS_ID, goodsId);
		context.startActivity(intent);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		switch (msg.what) {
		case MSG_LOAD_GOODS:
			// getParcelable returns null when the key is missing, so bindData then takes the
			// placeholder branch again.
			goods = b.getParcelable("data");

			bindData();
			break;
		}
	}

	/**
	 * Exposes the inherited handler so helpers outside this class can post messages such as
	 * MSG_LOAD_GOODS to this activity.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Shows defType on the type button and stores the chosen id and name in the activity's fields.
	 */
	public void setServiceType(String defType, int serviceType, String serviceTypeName) {
		typeButton.setText(defType);
		this.serviceType = serviceType;
		this.serviceTypeName = serviceTypeName;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);
		adView = (AdLoopView) this.findViewById(R.id.ad);
		descText = (TextView) this.findViewById(R.id.tv_package_desc);
		peopleText = (TextView) this.findViewById(R.id.tv_people);
		methodText = (TextView) this.findViewById(R.id.tv_method);
		typeText = (TextView) this.findViewById(R.id.tv_type);
		clinicText = (TextView) this.findViewById(R.id.tv_clinic);
		buyButton = (Button) this.findViewById(R.id.btn_buy);
		typeButton = (Button) this.findViewById(R.id.btn_type);
		cartButton = (Button) this.findViewById(R.id.btn_cart);
		priceText = (TextView) this.findViewById(R.id.tv_price);
		originalPriceText = (TextView) this.findViewById(R.id.tv_original_price);
		tabLayout = (CommonTabLayout) this.findViewById(R.id.tabs);
		detailWebView = (WebView) this.findViewById(R.id.wv1);
		summaryWebView = (WebView) this.findViewById(R.id.wv2);
		noticeWebView = (WebView) this.findViewById(R.id.wv3);
		titleLayout = (LinearLayout) this.findViewById(R.id.ll_title);

		// setFlags replaces every paint flag, so anti-aliasing stays on only because it is
		// included in the new value next to the strike-through.
		TextPaint tp = originalPriceText.getPaint();
		tp.setAntiAlias(true);
		tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		buyButton.setOnClickListener(this);
		cartButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		adView.setScrollDuration(2000);
		adView.setInterval(3000);
		adView.setOnClickListener(new PackageItemClickListener(this));
		// The request gets the goods id and a callback bound to this activity. No reference to the
		// request is kept, and its result comes back later, outside initViews.
		new GoodsDetailRequest(goodsId, new PackageInfoCallback(this));
	}

	@Override
	public void onClick(View v) {
		// The three cases differ only in the int passed to ServiceTypePopup. Each first dismisses
		// any open popup so only one is shown. goods is non-null here because bindData enables the
		// buttons only after the data loads.
		switch (v.getId()) {
		case R.id.btn_buy:
			if (purchaseDialog != null) {
				purchaseDialog.dismiss();
			}
			purchaseDialog = new ServiceTypePopup(PackageInfoActivity.this, goods, 3);
			purchaseDialog.showAtLocation(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_type:
			if (purchaseDialog != null) {
				purchaseDialog.dismiss();
			}
			purchaseDialog = new ServiceTypePopup(PackageInfoActivity.this, goods, 1);
			purchaseDialog.showAtLocation(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_cart:
			if (purchaseDialog != null) {
				purchaseDialog.dismiss();
			}
			purchaseDialog = new ServiceTypePopup(PackageInfoActivity.this, goods, 2);
			purchaseDialog.showAtLocation(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	private void bindData() {
		setTitle(R.string.packageinfo);
		// Placeholder state shown before the request returns.
		if (goods == null) {
			buyButton.setEnabled(false);
			typeButton.setEnabled(false);
			cartButton.setEnabled(false);

			// Builds one tab per title using the matching selected and unselected icons.
			for (int i = 0; i < tabTitles.length; i++) {
				tabEntities.add(new TabItem(getResources().getString(tabTitles[i]), tabIconsUnselected[i], tabIconsSelected[i]));
			}
			tabLayout.setTabData(tabEntities);
			TextView cityText = (TextView) titleLayout.findViewById(R.id.tv_city);
			TextView zone = (TextView) titleLayout.findViewById(R.id.tv_zone);
			zone.setText(getString(R.string.open_city_tip));
			cityText.setText(String.format(getString(R.string.unopen_city),
					AppSession.getInstance().getCityName()));
		} else {
			ArrayList<Banner> list = new ArrayList<>();
			// At most one banner is built, from the first detail image, which is why the dots are
			// hidden below.
			if (0 < goods.getAppDetailImages().size()) {
				list.add(new Banner("", goods.getAppDetailImages().get(0), "","",1));
			}
			adView.refreshData(list);
			adView.setDotsVisible(View.GONE);
			descText.setText(goods.getGoodsName());
			// Prices are stored as integers in hundredths, so dividing by 100.0 gives the shown
			// amount; for example, 12990 becomes 129.9 before formatting.
			priceText.setText(String.format(getResources().getString(R.string.doule_price), goods.getDiscountPrice() / 100.0));
			originalPriceText.setText(String.format(getResources().getString(R.string.package_price), goods.getPrice() / 100.0));
			peopleText.setText(goods.getFitPeople());
			if (goods.getHospitals() != null && goods.getHospitals().size() > 0) {
				for (Hospital hospital : goods.getHospitals()) {
					// The session city id is compared with each hospital's city. If several
					// hospitals match, the last one in the list is the one shown.
					if (AppSession.getInstance().getCityId().equals(hospital.getCity())) {
						clinicText.setText(hospital.getHospitalName());
					}
				}
			}
			StringBuilder sb = new StringBuilder();

			// Each sampling method whose value is not -1 adds its label plus "/". The substring
			// below then drops the final slash, so two enabled methods A and B give "A/B/" and
			// then "A/B".
			if (goods.getSamplingClinic() != -1) {
				sb.append(getResources().getString(R.string.outpatient_sample));
				sb.append("/");
			}
			if (goods.getSamplingDelivery() != -1) {
				sb.append(getResources().getString(R.string.express_sample));
				sb.append("/");
			}

			if (goods.getSamplingHome() != -1) {
				sb.append(getResources().getString(R.string.site_sample));
				sb.append("/");
			}
			// This substring relies on at least one sampling method being enabled.
			methodText.setText(sb.substring(0, sb.length() - 1));
			// The builder is cleared and reused. Sample item names are joined with "、", empty
			// names are skipped, and the trailing separator is cut off.
			if (goods.getSampleItems() != null && goods.getSampleItems().size() > 0) {
				sb.setLength(0);
				for (TransmitItem item : goods.getSampleItems()) {
					if (!TextUtils.isEmpty(item.getName())) {
						sb.append(item.getName()).append("、");
					}
				}
				typeText.setText(sb.substring(0, sb.length() - 1));
			}
			// Each web view gets its own client class, and all three get the same JavaScript, zoom
			// and wide-viewport settings.
			detailWebView.setWebViewClient(new PackageDetailWebClient(this));
			summaryWebView.setWebViewClient(new PackageDescWebClient(this));
			noticeWebView.setWebViewClient(new PackageNoticeWebClient(this));
			WebSettings ws1 = detailWebView.getSettings();
			ws1.setJavaScriptEnabled(true);
			ws1.setBuiltInZoomControls(true);
			ws1.setSupportZoom(true);
			ws1.setUseWideViewPort(true);
			WebSettings ws2 = summaryWebView.getSettings();
			ws2.setJavaScriptEnabled(true);
			ws2.setBuiltInZoomControls(true);
			ws2.setSupportZoom(true);
			ws2.setUseWideViewPort(true);
			WebSettings ws3 = noticeWebView.getSettings();
			ws3.setJavaScriptEnabled(true);
			ws3.setBuiltInZoomControls(true);
			ws3.setSupportZoom(true);
			ws3.setUseWideViewPort(true);

			// 设置img的img和大小，让webview自适应大小
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);

			// The script shrinks any image wider than maxwidth when the page loads. widthPixels /
			// density gives the width in density-independent pixels, less 20: for example, 1080 px
			// at density 3.0 gives 360 - 20 = 340. The string also closes the body and html tags.
			String imgWidthString = "<script type=\"text/javascript\">\n" + "       function ResizeImages() {\n" 
					+ "       var myimg,oldwidth;\n" + "       var maxwidth="+ ((double) (dm.widthPixels / dm.density - 20)) + ";\n"
					+ "       for(i=0;i <document.images.length;i++){\n" + "       myimg = document.images[i];\n"
					+ "       if(myimg.width > maxwidth){\n" + "       oldwidth = myimg.width;\n" + "       myimg.width = maxwidth;}}}\n" +

					"       window.onload=function(){\n" + "      ResizeImages();\n" + "  }\n" + "  </script>\n" + "</body></html>";
			StringBuilder temp = new StringBuilder();
			temp.append(
					"<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">");
			temp.append(goods.getSummary());
			temp.append(imgWidthString);
			// Each wrapped page is written back into goods, replacing the raw summary, Q&A and
			// detail HTML that came from the server.
			goods.setSummary(temp.toString());

			temp.setLength(0);
			temp.append(
					"<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">");
			temp.append(goods.getCommonQa());
			temp.append(imgWidthString);
			goods.setCommonQa(temp.toString());

			temp.setLength(0);
			temp.append(
					"<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">");
			temp.append(goods.getDetail());
			temp.append(imgWidthString);
			goods.setDetail(temp.toString());

			// With a null base URL, the data is loaded as a UTF-8 HTML string.
			detailWebView.loadDataWithBaseURL(null, goods.getDetail(), "text/html", "utf-8", null);
			titleLayout.setVisibility(View.GONE);
			summaryWebView.loadDataWithBaseURL(null, goods.getSummary(), "text/html", "utf-8", null);
			noticeWebView.loadDataWithBaseURL(null, goods.getCommonQa(), "text/html", "utf-8", null);
			TextView cityText = (TextView) titleLayout.findViewById(R.id.tv_city);
			TextView zone = (TextView) titleLayout.findViewById(R.id.tv_zone);

			// The children of the current city's district are joined with "、" and shown with the
			// city name. With no children, the unopened-city text is shown instead.
			List<OpenArea> children = AppSession.getInstance().getDistrictById(AppSession.getInstance().getCityId()).getChildren();
			if (children != null && children.size() > 0) {
				StringBuilder sb1 = new StringBuilder();
				AppSession.getInstance().getDistrictById(AppSession.getInstance().getCityId());
				for (int i = 0; i < children.size(); i++) {
					sb1.append(children.get(i).getName()).append("、");
				}
				cityText.setText(String.format(getString(R.string.open_city), sb1.substring(0, sb1.length() - 1), AppSession.getInstance().getCityName()));
			} else {
				cityText.setText(String.format(getString(R.string.unopen_city),
						AppSession.getInstance().getCityName()));
			}
			titleLayout.setVisibility(View.GONE);
			// The tab listener is attached only once data has loaded, so tab switching is inactive
			// in the placeholder state.
			tabLayout.setOnTabSelectListener(new PackageTabSelectListener(this));
			buyButton.setEnabled(true);
			typeButton.setEnabled(true);
			cartButton.setEnabled(true);
			// Selects the first tab once everything is bound.
			tabLayout.setCurrentTab(0);
		}

	}

}
