/*
 * Tests the My addresses screens against the server's addresses table: listing, adding through the
 * three-wheel area picker, editing a row, and deleting rows, including a second delete sent after
 * the first. addresses() logs in through logInLina() and opens the loaded list, and pickArea() and
 * save() drive the add and edit screen. accountsAddresses() counts the rows owned by account
 * 10901, so each test can check that a save or a delete changed the table by exactly what it
 * should.
 */
package com.drasalix.douanquan.sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.HttpClient;
import com.drasalix.douanquan.ui.activity.mine.address.AddAddressActivity;
import com.drasalix.douanquan.ui.activity.mine.address.AddressActivity;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;

import java.util.List;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** My addresses: list, add (area picker), edit, delete. */
public class AddressTest extends SamplingTest {

    /** Mine → My addresses, loaded. */
    private AddressActivity addresses() throws Exception {
        Activity main = mine(logInLina());
        main.findViewById(R.id.ll_common_address).performClick();
        AddressActivity addresses = next(main, AddressActivity.class);
        // The list is only read after answered() returns, so its rows are loaded.
        answered();
        return addresses;
    }

    private static List<View> rows(Activity addresses) {
        return rows(addresses, R.id.rv_address, R.id.tv_delete);
    }

    /** Turns the picker's wheels to these items and confirms. */
    private static void pickArea(AddAddressActivity add, int province, int city, int district) {
        // The wheel indices are positions within each wheel. In these tests, 1, 1, 0 gives the
        // Ningbo entry and 1, 0, 0 gives the Hangzhou one, and OK writes the choice into tv_area.
        add.findViewById(R.id.tv_area).performClick();
        ((WheelView) popup().findViewById(R.id.wv_province)).setCurrentItem(province);
        ((WheelView) popup().findViewById(R.id.wv_city)).setCurrentItem(city);
        ((WheelView) popup().findViewById(R.id.wv_district)).setCurrentItem(district);
        popup().findViewById(R.id.btn_ok).performClick();
    }

    private static void save(AddAddressActivity add) {
        // Saving checks the area first and then the detail, showing a toast for the first one
        // missing, as the add test steps through.
        add.findViewById(R.id.btn_head_right).performClick();
    }

    private int accountsAddresses() {
        int n = 0;
        for (Object row : server.table("addresses")) {
            // Rows owned by other accounts are not counted.
            n += "10901".equals(((JSONObject) row).getString("accountId")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void myAddressesListTheAccountsAddresses() throws Exception {
        AddressActivity addresses = addresses();
        // The two seeded rows are listed with the Shanghai address first and the Hangzhou address
        // second.
        assertEquals("上海上海市徐汇区漕溪路100号", text(rows(addresses).get(0), R.id.tv_address));
        assertEquals("浙江省杭州市西湖区文三路20号", text(rows(addresses).get(1), R.id.tv_address));
        assertEquals(View.GONE, addresses.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void anAddressIsAddedWithTheAreaPickerButNotTwice() throws Exception {
        // Emptying the table first brings up the empty view and makes the new address the only
        // row.
        server.table("addresses").clear();
        AddressActivity addresses = addresses();
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.empty).getVisibility());
        addresses.findViewById(R.id.btn_head_right).performClick();
        AddAddressActivity add = next(addresses, AddAddressActivity.class);
        save(add);
        assertEquals(add.getString(R.string.input_area), toast());
        pickArea(add, 1, 1, 0);
        assertEquals("浙江省宁波市海曙区", text(add.findViewById(android.R.id.content), R.id.tv_area));
        save(add);
        assertEquals(add.getString(R.string.input_address_detail), toast());
        type(add, R.id.et_address_detail, "天一广场5号");
        save(add);
        waitUntil(add::isFinishing);
        // The list gets the add screen's result and then shows the new address as its first row.
        returnResult(addresses, add);

        assertEquals("浙江省宁波市海曙区天一广场5号", text(rows(addresses).get(0), R.id.tv_address));
        assertEquals(1, accountsAddresses());
        JSONObject row = server.find("addresses", "addressDetail", "天一广场5号");
        // The area is stored as a JSON string whose id is the code of the picked district.
        assertEquals("330203", JSONObject.parseObject(row.getString("area")).getString("id"));

        // The second add starts from btn_add in the list and repeats the same area and detail.
        addresses.findViewById(R.id.btn_add).performClick();
        AddAddressActivity again = next(addresses, AddAddressActivity.class);
        pickArea(again, 1, 1, 0);
        type(again, R.id.et_address_detail, "天一广场5号");
        save(again);
        // A duplicate finishes the screen with RESULT_CANCELED and adds no row.
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(1, accountsAddresses());
    }

    @Test
    public void anAddressIsEditedFromItsRow() throws Exception {
        AddressActivity addresses = addresses();
        rows(addresses).get(1).performClick();
        AddAddressActivity edit = next(addresses, AddAddressActivity.class);
        // Opened from a stored row, the area text starts with the country, unlike the text the
        // picker writes.
        assertEquals("中国浙江省杭州市西湖区", text(edit.findViewById(android.R.id.content), R.id.tv_area));
        pickArea(edit, 1, 0, 0);
        type(edit, R.id.et_address_detail, "解放路8号");
        save(edit);
        waitUntil(edit::isFinishing);
        returnResult(addresses, edit);

        assertEquals("浙江省杭州市上城区解放路8号", text(rows(addresses).get(1), R.id.tv_address));
        JSONObject row = server.find("addresses", "id", "10a2");
        assertEquals("解放路8号", row.getString("addressDetail"));
        assertEquals("330102", JSONObject.parseObject(row.getString("area")).getString("id"));
        // Receiver and mobile keep their stored values; only the area and detail change.
        assertEquals("李娜", row.getString("receiver"));
        assertEquals("13910000901", row.getString("mobile"));
        // Editing updates the row in place, so the account still has two rows.
        assertEquals(2, accountsAddresses());
    }

    @Test
    public void addressesAreDeletedEvenTwoAtOnce() throws Exception {
        // A third row owned by 10901, so one address is left after the two deletes.
        server.table("addresses").add(new JSONObject().fluentPut("id", "10a3").fluentPut("accountId", "10901")
                .fluentPut("addressDetail", "人民路3号"));
        AddressActivity addresses = addresses();
        // The row views are taken once and reused, so the second click goes to the view that
        // showed the second address before the first delete.
        List<View> rows = rows(addresses);
        rows.get(0).findViewById(R.id.tv_delete).performClick();
        // the first delete is answered before the second is sent, its result not yet shown
        OkHttpClient client = ReflectionHelpers.getField(HttpClient.getInstance(), "client");
        while (client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        rows.get(1).findViewById(R.id.tv_delete).performClick();
        // Both must hold: the success toast is shown and a single row remains.
        waitUntil(() -> addresses.getString(R.string.delete_success).equals(toast()) && rows(addresses).size() == 1);
        assertEquals("人民路3号", text(rows(addresses).get(0), R.id.tv_address));
        // Both deleted ids are gone from the server table.
        assertEquals(null, server.find("addresses", "id", "10a1"));
        assertEquals(null, server.find("addresses", "id", "10a2"));
        assertEquals(1, accountsAddresses());
    }
}
