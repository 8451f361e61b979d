/*
 * Lets the user pick one of the account's addresses and returns it to the caller. actionStart
 * passes the current address under "data", and loadData gives it to the adapter and requests the
 * list. onResponse moves addresses in the current address's city to the front and posts the result
 * as what=1 for handleMessage. Tapping a row returns that address with RESULT_OK under "extras".
 * Addresses added through AddAddressActivity join the list in onActivityResult, using the same
 * city ordering.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.address.ListAddressRequest;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.entity.mine.AddressAttributes;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.AddressSelectAdapter;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements ResponseCallback, OnItemClickListener {

    private static final String EXTRAS_KEY = "extras";
    private static final String DATA_KEY = "data";
    /**
     * Value 1, which both add listeners pass as their request code.
     */
    private static final int REQUEST_ADD_ADDRESS = 0x00001;

    private View emptyView;

    private AddressSelectAdapter adapter;
    /**
     * Package-visible so the add listeners can pass it to AddAddressActivity for its duplicate
     * check; null until the first load arrives.
     */
    ArrayList<Address> addressList;
    private Address selectedAddress;

    /**
     * address is the current address. onResponse and onActivityResult parse its city to order the
     * list.
     */
    public static void actionStart(Activity activity, Address address, int requestCode) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra(DATA_KEY, address);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initViews();
        loadData();
    }

    private void initViews() {
        setTitle(R.string.select_address);

        setRightImageViewVisibility(View.VISIBLE);
        setRightImageViewBackground(R.mipmap.add_d);
        setRightOnClickListener(new SelectRightAddClickListener(this));


        findViewById(R.id.btn_add).setOnClickListener(new SelectAddButtonClickListener(this));

        emptyView = findViewById(R.id.empty);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.did_not_add_address);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressSelectAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    private void loadData() {
        selectedAddress = getIntent().getParcelableExtra(DATA_KEY);
        // The current address is given to the adapter before the list request is sent.
        adapter.setAddress(selectedAddress);
        // Unlike AddressActivity, this sends the request with no network check first.
        new ListAddressRequest(AppSession.getInstance().getAccountId(), this);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                addressList = msg.getData().getParcelableArrayList(DATA_KEY);
                adapter.setData(addressList);
                // A null or empty list shows the empty view; the RecyclerView is not hidden here.
                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's list, which is the reordered list.
        selectedAddress = (Address) adapter.getAddressList().get(position);
        returnSelectedAddress();
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onFailure(Exception ex) {

    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getBoolean("success")) {
                List<Address> list = JSON.parseArray(jsonObject.getString("data"), Address.class);
                List<Address> newList = new ArrayList<>();
                // Each same-city match is inserted at index 0, so those addresses come before the
                // rest in the reverse of their server order. For example, server order A(same),
                // B(other), C(same) becomes C, A, B.
                if (list != null && list.size() > 0) {
                    // addresses in the same city as the current one go to the top
                    AddressAttributes selectedCity = JSON.parseObject(selectedAddress.getCity(), AddressAttributes.class);
                    for (Address item : list) {
                        AddressAttributes itemCity = JSON.parseObject(item.getCity(), AddressAttributes.class);
                        if (itemCity.getId().equals(selectedCity.getId())) {
                            newList.add(0, item);
                        } else {
                            newList.add(item);
                        }
                    }
                }
                // A missing or empty list still posts an empty list, so the empty view is shown.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(DATA_KEY, (ArrayList<? extends Parcelable>) newList);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && data != null) {
            Address address = data.getParcelableExtra(EXTRAS_KEY);
            switch (requestCode) {
                case REQUEST_ADD_ADDRESS:
                    // A same-city address goes first and any other goes last; notifyDataSetChanged
                    // then redraws every row.
                    if (address != null) {
                        AddressAttributes selectedCity = JSON.parseObject(selectedAddress.getCity(), AddressAttributes.class);
                        AddressAttributes addedCity = JSON.parseObject(address.getCity(), AddressAttributes.class);
                        if (addedCity.getId().equals(selectedCity.getId())) {
                            adapter.getAddressList().add(0, address);
                        } else {
                            adapter.getAddressList().add(address);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * setResult comes before finish so that the caller receives the chosen address.
     */
    private void returnSelectedAddress() {
        Intent intent = new Intent();
        intent.putExtra(EXTRAS_KEY, selectedAddress);
        setResult(RESULT_OK, intent);
        finish();
    }


}
