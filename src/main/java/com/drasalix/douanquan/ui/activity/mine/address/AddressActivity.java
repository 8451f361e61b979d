/*
 * Lists the account's saved addresses and keeps that list in step with adds, edits and deletes.
 * loadAddresses requests the list, onResponse posts it to handler as MSG_LOAD_ADDRESSES, and
 * handleMessage hands it to the adapter and switches the empty view. Adds and edits run in
 * AddAddressActivity and come back through onActivityResult with request code 2 or 1. Deletes go
 * through DeleteResultCallback, which posts MSG_DELETE_ADDRESS. addressList is package-visible so
 * the click listeners can pass it on for the duplicate check.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.address.DeleteAddressRequest;
import com.drasalix.douanquan.api.address.ListAddressRequest;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.AddressAdapter;
import com.drasalix.douanquan.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements ResponseCallback, AddressAdapter.OnOperateAddressListener {

    private static final String EXTRAS_KEY = "extras";
    private static final String DATA_KEY = "data";
    /**
     * The two message codes handleMessage handles. DeleteResultCallback posts the literal 2, so
     * MSG_DELETE_ADDRESS has to stay 2.
     */
    private static final int MSG_LOAD_ADDRESSES = 0x00001;
    private static final int MSG_DELETE_ADDRESS = 0x00002;

    private RecyclerView recyclerView;
    private View emptyView;

    private AddressAdapter adapter;
    /**
     * Set when the list loads and null before that; in that case AddAddressActivity gets no list
     * for its duplicate check.
     */
    ArrayList<Address> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initViews();
        loadAddresses();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_LOAD_ADDRESSES:
                addressList = msg.getData().getParcelableArrayList(DATA_KEY);
                adapter.setData(addressList);
                // A null or empty list shows the empty view in place of the RecyclerView.
                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_DELETE_ADDRESS:
                // The row's position now, as earlier deletes may have shifted it. An address no
                // longer listed is ignored.
                int position = adapter.getAddressList().indexOf(msg.getData().getParcelable(DATA_KEY));
                if (position > -1) {
                    // Announces the removal, removes the entry from the list, then refreshes the
                    // rows from that position on so they are bound to their new positions.
                    adapter.notifyItemRemoved(position);
                    adapter.getAddressList().remove(position);
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    // Deleting the last row switches to the empty view.
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.common_address);
        setRightImageViewVisibility(View.VISIBLE);
        setRightImageViewBackground(R.mipmap.add_d);
        setRightOnClickListener(new RightAddClickListener(this));

        findViewById(R.id.btn_add).setOnClickListener(new AddButtonClickListener(this));
        emptyView = findViewById(R.id.empty);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.did_not_add_address);
        recyclerView = (RecyclerView) findViewById(R.id.rv_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadAddresses() {
        // Offline: no request is sent; the empty view shows the network message and the add button
        // is hidden.
        if (CommonUtil.isNetWork()) {
            new ListAddressRequest(AppSession.getInstance().getAccountId(), this);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_empty)).setText(R.string.network_excetion);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one with no intent changes nothing.
        if (RESULT_OK == resultCode && data != null) {
            Address address = data.getParcelableExtra(EXTRAS_KEY);
            switch (requestCode) {
                // Edit: the entry with the same id is replaced in place and only that row is
                // redrawn; if no id matches, the list stays as it was.
                case 1:
                    for (int i = 0; i < adapter.getAddressList().size(); i++) {
                        Address item = (Address) adapter.getAddressList().get(i);
                        if (item.getId().equals(address.getId())) {
                            adapter.getAddressList().remove(i);
                            adapter.getAddressList().add(i, address);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    break;
                // Add: the address is appended at the end. The list holds at least one entry after
                // the add, so the inserted position is size - 1; with two existing rows, the new
                // row is at position 2.
                case 2:
                    adapter.getAddressList().add(address);
                    adapter.notifyItemInserted(adapter.getAddressList().size() == 0 ? 0 : adapter.getAddressList().size() - 1);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onOperateAddress(int operate, int position) {
        switch (operate) {
            // 1: delete, 2: modify
            case 1:
                // The callback removes this address wherever it stands once the delete is done.
                Address address = (Address) adapter.getAddressList().get(position);
                new DeleteAddressRequest(address.getId(), new DeleteResultCallback(this, address));
                break;
            case 2:
                // Edit uses request code 1, which onActivityResult handles as a replacement.
                AddAddressActivity.actionStart(this, (Address) adapter.getAddressList().get(position), addressList, 1);
                break;
        }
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
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(DATA_KEY, (ArrayList<? extends Parcelable>) list);
                Message msg = new Message();
                msg.what = MSG_LOAD_ADDRESSES;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }
}
