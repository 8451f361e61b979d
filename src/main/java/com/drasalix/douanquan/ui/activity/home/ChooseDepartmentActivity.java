/*
 * Lists hospitals so the user can pick one. onCreate reads the type and city, builds the list and
 * adapter, and then initData shows a loading dialog and requests all hospitals. The reply arrives
 * as MSG_HOSPITALS; it is filtered by city when one was passed, and the adapter is refilled. With
 * type 0, the for-result entry, tapping an item returns the hospital at that position under
 * "extras" with RESULT_OK. With type 1 a tap does nothing.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.network.request.hospital.AllHospitalListRequest;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.adapter.DepartmentAdapter;
import com.drasalix.douanquan.ui.widget.DividerItemDecoration;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseDepartmentActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_EXTRAS = "extras";

    private final static int MSG_HOSPITALS = 1;

    private static final String EXTRA_TYPE = "type";

    private static final String EXTRA_CITY = "city";

    /**
     * This is the for-result entry. It sets type 0 and puts the city under EXTRA_CITY, which
     * onCreate reads into the city field used for local filtering.
     */
    public static void actionStart(Activity activity, String city, int requestCode) {
        Intent intent = new Intent(activity, ChooseDepartmentActivity.class);
        intent.putExtra(EXTRA_TYPE, 0);
        intent.putExtra(EXTRA_CITY, city);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This is the plain entry. It sets type 1 and puts the city under EXTRA_EXTRAS, which initData
     * passes to the hospital request. The city field stays null, so the reply is not filtered
     * locally.
     */
    public static void actionStart(Context context, String city) {
        Intent intent = new Intent(context, ChooseDepartmentActivity.class);
        intent.putExtra(EXTRA_EXTRAS, city);
        intent.putExtra(EXTRA_TYPE, 1);
        context.startActivity(intent);
    }

    private String city;

    private RecyclerView rvDepartment;
    private DepartmentAdapter adapter;
    private List<Hospital> hospitals;
    /**
     * 0 means a tapped hospital is returned to the caller; 1 means the list is browse-only.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_department);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        city = getIntent().getStringExtra(EXTRA_CITY);
        initViews();
        // initViews must come first, because the adapter it creates is used when the hospital
        // response arrives.
        initData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case MSG_HOSPITALS:
                ArrayList<Hospital> list = bundle
                        .getParcelableArrayList("data");
                if (list != null && list.size() > 0) {
                    // A hospital is kept when the given city string contains the hospital's city.
                    // For example, "Shanghai Pudong" keeps a hospital whose city is "Shanghai".
                    // The adapter is also told the city.
                    if (city != null) {
                        hospitals.clear();
                        adapter.setCity(city);
                        for (Hospital hospital : list) {
                            if (city.contains(hospital.getCity())) {
                                hospitals.add(hospital);
                            }
                        }
                    } else {
                        // Without a city, the whole reply list becomes hospitals as is.
                        hospitals = list;
                    }
                    // The adapter's own list is emptied and refilled with the entries of
                    // hospitals, so a position passed to onItemClick indexes hospitals in the same
                    // order.
                    adapter.getHospitals().clear();
                    adapter.notifyDataSetChanged();
                    adapter.getHospitals().addAll(hospitals);
                    adapter.notifyItemInserted(adapter.getHospitals().size() == 0 ? 0 : adapter.getHospitals().size() - 1);
                }
                break;
        }
    }

    private void initViews() {
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.next);
        setRightOnClickListener(new ChooseDepartmentClickListener(ChooseDepartmentActivity.this));
        rvDepartment = (RecyclerView) findViewById(R.id.rv_department);
        rvDepartment.setLayoutManager(new LinearLayoutManager(ChooseDepartmentActivity.this));
        rvDepartment.addItemDecoration(new DividerItemDecoration(ChooseDepartmentActivity.this,
                1));
        adapter = new DepartmentAdapter(ChooseDepartmentActivity.this);
        rvDepartment.setAdapter(adapter);
    }

    LoadingDialog loadingDialog;

    private void initData() {
        setTitle(R.string.choose_department);
        // This local city comes from EXTRA_EXTRAS, not from the city field read from EXTRA_CITY,
        // so only the plain entry sends a city with the request.
        String city = getIntent().getStringExtra(EXTRA_EXTRAS);
        // The loading dialog is created once and reused if initData runs again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(
                    ChooseDepartmentActivity.this, R.string.listview_loading);
        }
        loadingDialog.show();
        new AllHospitalListRequest(city, new ChooseDepartmentHospitalHandler(ChooseDepartmentActivity.this));
        // hospitals is created here. The reply branch with a city clears and fills it; the branch
        // without a city replaces it.
        hospitals = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private Hospital selectedHospital;

    /**
     * Only type 0 returns a result. The position indexes hospitals, which matches the adapter
     * order set in handleMessage.
     */
    public void onItemClick(int position) {
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_EXTRAS, hospitals.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
