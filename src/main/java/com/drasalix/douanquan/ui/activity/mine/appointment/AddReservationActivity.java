/*
 * Turns reservation codes typed by the user into selectable cards, then passes the chosen
 * reservations on to the package appointment screen. A tap on add checks the trimmed code, rejects
 * codes already accepted, disables the button and starts a lookup whose callback reports back
 * through handleMessage. The add case builds a card for the returned reservation. It maps the
 * card's check box to the reservation and to the card view, and files the box under one of three
 * sampling-method lists. The next button collects the reservations behind selectedBoxes and hands
 * them on before closing this screen.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.reservation2.ReservationGetRequest;
import com.drasalix.douanquan.entity.order.GoodsItem;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.home.PackageAppointmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddReservationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled in handleMessage: addWhat carries a looked-up reservation under the
     * "data" key, and nextWhat only re-enables the add button.
     */
    private final int addWhat = 1;
    private final int nextWhat = 2;
    private Button addButton;
    private EditText codeInput;
    private LinearLayout containerLayout;
    /**
     * Check boxes whose reservations are sent on when next is tapped; their order here sets the
     * order of the list passed to the appointment screen.
     */
    List<CheckBox> selectedBoxes = new ArrayList<CheckBox>();
    /**
     * Cards grouped by sampling method as decided in handleMessage; home sampling is the fallback
     * when the transmit type names neither delivery nor clinic.
     */
    List<CheckBox> homeSampleBoxes = new ArrayList<CheckBox>();
    List<CheckBox> expressBoxes = new ArrayList<CheckBox>();
    List<CheckBox> clinicBoxes = new ArrayList<CheckBox>();
    /**
     * Codes whose lookups returned a reservation, used to reject a code entered twice; a code
     * whose lookup gave no reservation is not recorded, so it can be tried again.
     */
    private List<String> enteredCodes = new ArrayList<String>();
    /**
     * The trimmed code sent with the request currently in flight.
     */
    private String pendingCode;
    Button nextButton;
    /**
     * Both maps are keyed by the card's check box, linking it to the reservation it stands for and
     * to the inflated card view.
     */
    Map<CheckBox, Reservation> boxReservations = new HashMap<CheckBox, Reservation>();
    Map<CheckBox, View> boxViews = new HashMap<CheckBox, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reservation);
        initViews();
        initTitle();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        switch (message.what) {
            case addWhat: {
                // A card is built only when the message carries a reservation; otherwise a toast
                // reports bad data and no code is recorded.
                Reservation reservation = bundle.getParcelable("data");
                if (reservation != null) {
                    // The code recorded is the one sent with the request, even if the input
                    // changed while the request ran.
                    enteredCodes.add(pendingCode);
                    // Next becomes visible with the first card; its enabled state, turned off in
                    // initViews, is not changed here.
                    addButton.setEnabled(true);
                    nextButton.setVisibility(View.VISIBLE);
                    View view = View.inflate(AddReservationActivity.this, R.layout.item_add_reservation, null);
                    TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
                    TextView priceTextView = (TextView) view.findViewById(R.id.tv_price);
                    TextView serviceTextView = (TextView) view.findViewById(R.id.tv_sample_method);
                    TextView addressTextView = (TextView) view.findViewById(R.id.tv_sample_zone);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
                    RelativeLayout maskLayout = (RelativeLayout) view.findViewById(R.id.rl_mask);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb);
                    maskLayout.setOnClickListener(new NoOpClickListener(this));
                    view.setOnClickListener(new CardClickListener(this));

                    // Both maps are filled before the check listener is attached, so lookups by
                    // this box already succeed when the listener first runs.
                    boxReservations.put(checkBox, reservation);
                    boxViews.put(checkBox, view);
                    checkBox.setOnCheckedChangeListener(new ReservationCheckListener(this));
                    nameTextView.setText(reservation.getGoodsInfo().getGoodsName());
                    // The deal price is divided by 100. as a double, so 9900 is formatted as 99.0
                    // through the currency pattern.
                    priceTextView.setText(String.format(getString(R.string.¥_yuan), reservation.getGoodsInfo().getDealPrice() / 100.));
                    if (reservation.getGoodsInfo().getAppCoverImages() != null
                            && reservation.getGoodsInfo().getAppCoverImages().size() > 0) {
                        simpleDraweeView.setImageURI(Uri.parse(reservation.getGoodsInfo().getAppCoverImages().get(0)));
                    }
                    // The transmit type is first matched as a raw substring, delivery before
                    // clinic, and only then parsed as JSON to read the fee for the matched key; a
                    // string naming both keys counts as delivery.
                    if (reservation.getGoodsInfo().getTransmitType().contains("sampling_delivery")) {
                        expressBoxes.add(checkBox);
                        addressTextView.setVisibility(View.INVISIBLE);
                        JSONObject jsonObject = JSONObject.parseObject(reservation.getGoodsInfo().getTransmitType());
                        // The fee text is used only when the key has a non-empty value other than
                        // "0"; the number is divided by 100., so 1500 shows as 15.0, and otherwise
                        // a plain label is shown.
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("sampling_delivery"))
                                && !"0".equalsIgnoreCase(jsonObject.getString("sampling_delivery"))) {
                            serviceTextView.setText(String.format(getResources().getString(R.string.service_type_express), jsonObject.getInteger("sampling_delivery") / 100.));
                        } else {
                            serviceTextView.setText(getResources().getString(R.string.express_sample));
                        }
                    } else if (reservation.getGoodsInfo().getTransmitType().contains("sampling_clinic")) {
                        clinicBoxes.add(checkBox);
                        // Clinic cards hide the address line, as delivery cards do; only
                        // home-sampling cards show it.
                        addressTextView.setVisibility(View.INVISIBLE);
                        JSONObject jsonObject = JSONObject.parseObject(reservation.getGoodsInfo().getTransmitType());
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("sampling_clinic"))
                                && !"0".equalsIgnoreCase(jsonObject.getString("sampling_clinic"))) {
                            serviceTextView.setText(String.format(getResources().getString(R.string.service_type_department), jsonObject.getInteger("sampling_clinic") / 100.));
                        } else {
                            serviceTextView.setText(getResources().getString(R.string.outpatient_sample));
                        }
                    } else {
                        homeSampleBoxes.add(checkBox);
                        // Any transmit type without the delivery or clinic keys is treated as home
                        // sampling, and its fee is read from the "sampling_home" entry by the same
                        // rule.
                        JSONObject jsonObject = JSONObject.parseObject(reservation.getGoodsInfo().getTransmitType());
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("sampling_home"))
                                && !"0".equalsIgnoreCase(jsonObject.getString("sampling_home"))) {
                            serviceTextView.setText(String.format(getResources().getString(R.string.service_type_site), jsonObject.getInteger("sampling_home") / 100.));
                        } else {
                            serviceTextView.setText(getResources().getString(R.string.site_sample));
                        }
                        addressTextView.setVisibility(View.VISIBLE);
                        // Home-sampling cards show the goods address through the sample-address
                        // pattern.
                        addressTextView.setText(String.format(getString(R.string.sample_add), reservation.getGoodsInfo().getAddress()));
                    }
                    containerLayout.addView(view);
                } else {
                    showToastMsg(getString(R.string.data_excetion));
                }
                break;
            }
            case nextWhat: {
                // This case adds no card and records no code; it only lets the user try again.
                addButton.setEnabled(true);
                break;
            }
        }
    }

    /**
     * True when both goods items report equal addresses; itemA's address must not be null, since
     * equals is called on it.
     */
    boolean isSameAddress(GoodsItem itemA, GoodsItem itemB) {
        if (itemA.getAddress().equals(itemB.getAddress())) {
            return true;
        }
        return false;
    }

    private void initViews() {
        codeInput = (EditText) findViewById(R.id.ed_code);
        addButton = (Button) findViewById(R.id.btn_add);
        nextButton = (Button) findViewById(R.id.btn_next);
        containerLayout = (LinearLayout) findViewById(R.id.ll_contain);
        addButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //进入Activity的时候button无效果
        nextButton.setEnabled(false);
        // Next stays hidden until handleMessage adds the first card.
        nextButton.setVisibility(View.GONE);
    }

    private void initTitle() {
        setTitle(R.string.add_appointment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: {
                // The trimmed text is checked for emptiness, compared against enteredCodes and
                // stored as pendingCode, so a code that differs only by surrounding spaces counts
                // as a duplicate.
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    showToastMsg(getString(R.string.please_input_pwd));
                    return;
                }
                boolean isEntered = false;
                for (int i = 0; i < enteredCodes.size(); i++) {
                    if (enteredCodes.get(i).equals(codeInput.getText().toString().trim())) {
                        isEntered = true;
                        showToastMsg(R.string.repeat_pwd);
                        break;
                    }
                }
                if (!isEntered) {
                    // Disabling add keeps a single request in flight, so pendingCode still matches
                    // when the reply arrives; the add and next message cases turn the button back
                    // on.
                    addButton.setEnabled(false);
                    pendingCode = codeInput.getText().toString().trim();
                    // The lookup's result comes back through ReservationResponseCallback, which is
                    // given this activity.
                    new ReservationGetRequest(pendingCode, 5, new ReservationResponseCallback(this));
                }
                break;
            }
            case R.id.btn_next: {
                List<Reservation> reservations = new ArrayList<Reservation>();
                // Each selected box is looked up in boxReservations, keeping the selectedBoxes
                // order.
                for (CheckBox checkBox : selectedBoxes) {
                    reservations.add(boxReservations.get(checkBox));
                }
                PackageAppointmentActivity.actionStart(this, reservations);
                // This screen closes after handing the list on, so going back from the appointment
                // screen skips it.
                finish();
                break;
            }
        }
    }
}
