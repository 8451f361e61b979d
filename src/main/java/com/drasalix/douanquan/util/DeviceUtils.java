/*
 * Derives one device identifier by trying sources in order. It tries the Wi-Fi MAC address with
 * colons removed first. Next comes an IMEI, either cached in the private "preference" store or
 * read from the telephony service. Last is a 32-character random hex id, generated once and saved
 * under "uuid" in that store. Because those values are saved, later calls keep returning the same
 * id even after the live IMEI lookup stops working.
 */
package com.drasalix.douanquan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        //获取mac
        deviceId = getWifiMacAddress(context);
        // The fixed address "02:00:00:00:00:00" is handled like a missing MAC and sends the lookup
        // on to the IMEI; a usable MAC such as AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        if (!TextUtils.isEmpty(deviceId) && !"02:00:00:00:00:00".equals(deviceId)) {
            deviceId = deviceId.replace(":", "");
        } else {
            //如果没有mac,获取imei
            deviceId = getImei(context);

            if (TextUtils.isEmpty(deviceId)) {
                //如果没有imei,获取uuid
                deviceId = getPreferences(context).getString("uuid", null);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = generateUuid();
                    getPreferences(context).edit().putString("uuid", deviceId).commit();
                }
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = null;
            }
        }

        return deviceId;
    }

    /**
     * 获取mac地址
     */
    private static String getWifiMacAddress(Context context) {
        String macAddress = null;
        try {
            // Any exception, including one from a null service or connection info, is caught and
            // leaves the result null.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAddress;
    }

    /**
     * 获取deviceId
     */
    private static String getImei(Context context) {
        String imei = getPreferences(context).getString("imei", null);
        if (TextUtils.isEmpty(imei)) {
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                // The looked-up value is written back even when it is null, and commit() saves
                // synchronously before returning.
                getPreferences(context).edit().putString("imei", imei).commit();
            } catch (Exception e) {
                e.printStackTrace();
                imei = null;
            }
        }

        return imei;
    }

    private static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        // Cutting out the hyphens at positions 8, 13, 18 and 23 turns the 36-character UUID into
        // 32 hex characters.
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }
}
