/*
 * Edits one address, either a new one or one passed in, and sends it to the server. actionStart
 * packs the address and the caller's current list into the intent, and loadAddressData reads them
 * back and fills the area and detail fields. The area picker writes province, city and district
 * into the address as JSON objects that each hold an id and a name. The save button calls
 * saveAddress, which checks the fields and then either updates an address that has an id or
 * creates one after a duplicate check. A successful reply returns the address to the caller with
 * RESULT_OK under the "extras" key.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.address.CreateAddressRequest;
import com.drasalix.douanquan.api.address.UpdateAddressRequest;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.entity.mine.AddressAttributes;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.ui.widget.popup.AreaPickerDialog;
import com.drasalix.douanquan.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, AreaPickerDialog.OnAreaSelectListener {

    /**
     * Key for the address in both the starting intent and the result intent, so callers read the
     * result under "extras" too.
     */
    private static final String EXTRAS_KEY = "extras";
    /**
     * Key for the caller's address list, which is used only for the duplicate check before
     * creating.
     */
    private static final String LIST_KEY = "list";

    private EditText addressDetailInput;
    private TextView areaText;
    private AreaPickerDialog areaPicker;
    private LoadingDialog loadingDialog;

    /**
     * Not null after onCreate, because loadAddressData puts in an empty Address when none was
     * passed; onSelectCity and saveAddress write into this object.
     */
    private Address address;
    /**
     * May be null when the caller had not loaded its list yet; saveAddress checks for that before
     * looping.
     */
    private List<Address> addressList;

    /**
     * Pass a null address to add a new one. The cast needs list to be an ArrayList or null. The
     * request code comes back in the caller's onActivityResult, where AddressActivity treats 1 as
     * edit and 2 as add.
     */
    public static void actionStart(Activity activity, Address address, List<Address> list, int requestCode) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.putExtra(EXTRAS_KEY, address);
        intent.putParcelableArrayListExtra(LIST_KEY, (ArrayList<? extends Parcelable>) list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initViews();
        // Runs after initViews because it fills the views that initViews looks up.
        loadAddressData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void initViews() {
        setTitle(R.string.add_common_address);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);
        setRightOnClickListener(new SaveClickListener(this));

        addressDetailInput = (EditText) findViewById(R.id.et_address_detail);
        areaText = (TextView) findViewById(R.id.tv_area);
        areaText.setOnClickListener(this);
    }

    private void loadAddressData() {
        address = getIntent().getParcelableExtra(EXTRAS_KEY);
        addressList = getIntent().getParcelableArrayListExtra(LIST_KEY);

        // Editing: shows the location followed by the province, city and district names joined
        // with no separators, so location "X" and names "A", "B", "C" give "XABC". Each of the
        // three fields is a JSON string of the kind onSelectCity writes; an empty field adds
        // nothing.
        if (address != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(TextUtils.isEmpty(address.getLocation()) ? "" : address.getLocation());
            if (!TextUtils.isEmpty(address.getProvince())) {
                AddressAttributes attributes = JSON.parseObject(address.getProvince(), AddressAttributes.class);
                sb.append(attributes == null ? "" : attributes.getName());
            }
            if (!TextUtils.isEmpty(address.getCity())) {
                AddressAttributes attributes = JSON.parseObject(address.getCity(), AddressAttributes.class);
                sb.append(attributes == null ? "" : attributes.getName());
            }
            if (!TextUtils.isEmpty(address.getArea())) {
                AddressAttributes attributes = JSON.parseObject(address.getArea(), AddressAttributes.class);
                sb.append(attributes == null ? "" : attributes.getName());
            }
            areaText.setText(sb);
            addressDetailInput.setText(address.getAddressDetail());
        } else {
            // Adding: a fresh Address with no id, which later makes saveAddress take the create
            // path.
            this.address = new Address();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                CommonUtil.hideKeyboard(this);
                // The picker is created on the first tap and reused after that.
                if (areaPicker == null) {
                    areaPicker = new AreaPickerDialog(this, this);
                }
                areaPicker.showAtLocation(areaText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    public void onSelectCity(OpenArea province, OpenArea city, OpenArea distarict) {
        StringBuilder sb = new StringBuilder();
        sb.append(province == null ? "" : province.getName());
        sb.append(city == null ? "" : city.getName());
        sb.append(distarict == null ? "" : distarict.getName());
        areaText.setText(sb);
        // Every pick sets the location to the china string resource, whatever it held before.
        address.setLocation(this.getResources().getString(R.string.china));
        if (province != null) {
            AddressAttributes attributes = new AddressAttributes();
            attributes.setId(province.getId());
            attributes.setName(province.getName());
            address.setProvince(JSON.toJSONString(attributes));
        }
        if (city != null) {
            AddressAttributes attributes = new AddressAttributes();
            attributes.setId(city.getId());
            attributes.setName(city.getName());
            address.setCity(JSON.toJSONString(attributes));
        }
        if (distarict != null) {
            AddressAttributes attributes = new AddressAttributes();
            attributes.setId(distarict.getId());
            attributes.setName(distarict.getName());
            address.setArea(JSON.toJSONString(attributes));
        }
    }

    /**
     * Called from SaveClickListener. Shows a toast and stops when the area or detail text is blank
     * after trimming; otherwise it writes the session's account id and the trimmed detail into
     * address before sending.
     */
    final void saveAddress() {
        if (TextUtils.isEmpty(areaText.getText().toString().trim())) {
            Toast.makeText(this, R.string.input_area, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressDetailInput.getText().toString().trim())) {
            Toast.makeText(this, R.string.input_address_detail, Toast.LENGTH_SHORT).show();
        } else {
            address.setAccountId(AppSession.getInstance().getAccountId());
            address.setAddressDetail(addressDetailInput.getText().toString().trim());

            // An id means the address is updated. SaveResultCallback then finishes with the
            // address as it is held here, and no loading dialog is shown on this path.
            if (!TextUtils.isEmpty(address.getId())) {
                new UpdateAddressRequest(address, new SaveResultCallback(this));
            } else {
                // The create path goes on only when the area text differs from the please_select
                // string; when the two match, the tap does nothing.
                if (!this.getResources().getString(R.string.please_select).equals(areaText.getText().toString())) {
                    // an identical address (same area and detail) already exists: nothing to submit
                    boolean isExist = false;
                    if (addressList != null && addressList.size() > 0) {
                        for (Address item : addressList) {
                            // Both sides compare district ids. An entry or current address whose
                            // district does not parse to an object is skipped, so such addresses
                            // never count as duplicates.
                            AddressAttributes itemArea = JSON.parseObject(item.getArea(), AddressAttributes.class);
                            AddressAttributes currentArea = JSON.parseObject(address.getArea(), AddressAttributes.class);
                            if (itemArea == null || currentArea == null)
                                continue;
                            if (itemArea.getId().equals(currentArea.getId()) && item.getAddressDetail().equals(address.getAddressDetail())) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                    if (isExist) {
                        // Finishes without setResult, so the caller gets a cancelled result and
                        // adds nothing.
                        finish();
                    } else {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(this, R.string.is_submitting);
                        }
                        loadingDialog.show();
                        // This activity is the callback, so onResponse below handles the reply to
                        // the create request.
                        new CreateAddressRequest(address, this);
                    }
                }
            }
        }
    }

    /**
     * Used by both the create reply and SaveResultCallback; returns whatever address holds at the
     * moment of the call.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRAS_KEY, address);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Only hides the dialog; the screen stays open, so the user can tap save again.
     */
    @Override
    public void onFailure(Exception ex) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResponse(String response) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getBoolean("success")) {
                // For a create, the server's copy replaces the local address before it is
                // returned, so the caller receives the stored version.
                address = JSON.parseObject(jsonObject.getString("data"), Address.class);
                finishWithResult();
            }
        }
    }


}
