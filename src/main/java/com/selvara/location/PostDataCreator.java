/*
 * Builds the JSON request body for a location lookup from the serving cell, its neighbouring
 * cells, a Wi-Fi scan and a Bundle of caller settings. createPostJsonData creates one JSONObject
 * and passes it in turn to four private helpers. Each helper adds its own top-level keys: device
 * identifiers, a "cells" array, a "wifis" array, then optional position and request settings. The
 * helpers share nothing but that object. Each one catches JSONException around its own puts and
 * logs it, so a failure costs only that section's keys instead of the whole body. The field-name
 * constants serve both as the keys read from the Bundle and as the keys written to the JSON.
 */
package com.selvara.location;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PostDataCreator implements PGLocationConstants {
    private static final String TAG = "PostDataCreator";

    /**
     * Identity keys: addDeviceInfoToJson reads each one from the Bundle and writes it to the body
     * under the same name.
     */
    public static final String FIELD_USER_ID = "pg_user_id";
    public static final String FIELD_APP_ID = "app_id";
    public static final String FIELD_IMEI = "imei";
    public static final String FIELD_IMSI = "imsi";

    public static final String FIELD_CELLID = "cell_id";
    public static final String FIELD_MCC = "mcc";
    public static final String FIELD_MNC = "mnc";
    public static final String FIELD_LAC = "lac";
    public static final String FIELD_RADIO_TYPE = "radio_type";
    public static final String FIELD_RSSI = "rssi";
    public static final String FIELD_SYSTEMID = "systemid";
    public static final String FIELD_NETWORKID = "networkid";
    public static final String FIELD_CDMA_LAT = "cdmalat";
    public static final String FIELD_CDMA_LNG = "cdmalng";

    public static final String FIELD_WIFIS = "wifis";
    public static final String FIELD_WIFI_SSID = "ssid";
    public static final String FIELD_WIFI_BSSID = "bssid";
    public static final String FIELD_WIFI_LEVEL = "level";
    public static final String FIELD_WIFI_FREQUENCY = "frequency";


    public static final String FIELD_VERSION = "version";
    public static final String FIELD_ADDR_LANG = "address_language";
    public static final String FIELD_EXT_INFO = "extinfo";
    public static final String FIELD_REQUEST_ADDR = "request_address";
    public static final String FIELD_HOST = "host";

    /**
     * Keys for a position supplied by the caller: addExtInfoToJson copies positionType, lat and
     * lng into the body only when the Bundle holds needlocate = false.
     */
    public static final String NEED_LOCATE = "needlocate";
    public static final String FIELE_TYPE = "positionType";
    public static final String FIELE_LAT = "lat";
    public static final String FIELE_LNG = "lng";

    private static final String CHARSET_NAME_UTF8 = "utf-8";
    /**
     * Labels written as "network_type" for neighbouring cells by getNetworkTypeString.
     */
    private static final String NETWORK_TYPE_STRING_1xRTT = "1xRTT";
    private static final String NETWORK_TYPE_STRING_CDMA = "CDMA";
    private static final String NETWORK_TYPE_STRING_EDGE = "EDGE";
    private static final String NETWORK_TYPE_STRING_EVDO_0 = "EVDO_0";
    private static final String NETWORK_TYPE_STRING_EVDO_A = "EVDO_A";
    private static final String NETWORK_TYPE_STRING_GPRS = "GPRS";

    private static final String NETWORK_TYPE_STRING_HSDPA = "HSDPA";
    private static final String NETWORK_TYPE_STRING_HSPA = "HSPA";
    private static final String NETWORK_TYPE_STRING_HSUPA = "HSUPA";

    private static final String NETWORK_TYPE_STRING_UMTS = "UMTS";
    private static final String NETWORK_TYPE_STRING_UNKNOWN = "UNKNOWN";

    /**
     * Any of the four inputs may be null. A null wifi list leaves out "wifis", and a null Bundle
     * leaves out both the identity keys and the extra keys. Null cell inputs still produce
     * "cells": []. JSONException is declared, but the helpers catch it themselves. An
     * IllegalArgumentException for an unrecognised cell subtype does reach the caller.
     */
    public static JSONObject createPostJsonData(CellDataBase cellInfo,
            List<NeighboringCellInfo> neiborCells, List<ScanResult> wifiList, Bundle extInfoBundle)
            throws JSONException {
        JSONObject tempJsonHolder = new JSONObject();
        // The call order only sets key insertion order: the helpers write distinct top-level keys,
        // so none overwrites another.
        addDeviceInfoToJson(tempJsonHolder, extInfoBundle);
        addCellInfoToJson(tempJsonHolder, cellInfo, neiborCells);
        addWifiInfoToJson(tempJsonHolder, wifiList);
        addExtInfoToJson(tempJsonHolder, extInfoBundle);
        return tempJsonHolder;
    }

    /**
     * Turns each scan result into an object holding ssid, bssid, signal level and frequency, in
     * list order, under "wifis". A null list adds no key, while an empty list adds an empty array.
     */
    private static void addWifiInfoToJson(JSONObject tempJsonHolder, List<ScanResult> wifiList) {
        Log.d(TAG, "addWifiInfoToJson -s");
        if (tempJsonHolder == null)
            tempJsonHolder = new JSONObject();
        if (wifiList != null) {
            JSONArray arrayWifiInfo = new JSONArray();
            for (ScanResult wifiInfo : wifiList) {
                JSONObject curWifiInfo = new JSONObject();
                try {
                    curWifiInfo.put(FIELD_WIFI_SSID, wifiInfo.SSID);
                    curWifiInfo.put(FIELD_WIFI_BSSID, wifiInfo.BSSID);
                    curWifiInfo.put(FIELD_WIFI_LEVEL, wifiInfo.level);
                    curWifiInfo.put(FIELD_WIFI_FREQUENCY, wifiInfo.frequency);
                    arrayWifiInfo.put(curWifiInfo);
                } catch (JSONException e) {
                    arrayWifiInfo = null;
                    e.printStackTrace();
                }
            }
            // A failed entry sets the array to null, and a null array is not attached.
            if (arrayWifiInfo != null) {
                try {
                    tempJsonHolder.put(FIELD_WIFIS, arrayWifiInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "addWifiInfoToJson -e");
        } else {
            Log.d(TAG, "addWifiInfoToJson wifis == null.");
        }
    };

    /**
     * Writes one "cells" array: the serving cell first, if given, followed by each neighbouring
     * cell. The array is attached even when both inputs are null.
     */
    private static void addCellInfoToJson(JSONObject tempJsonHolder, CellDataBase cellInfo,
            List<NeighboringCellInfo> neiborCells) {
        Log.d(TAG, "addCellInfoToJson -s");
        if (tempJsonHolder == null)
            tempJsonHolder = new JSONObject();
        JSONArray arrayCellInfo = new JSONArray();
        if (cellInfo != null) {
            JSONObject curCellInfo = new JSONObject();
            try {
                // GSM entries carry lac and a radio_type mapped from mRadioType. CDMA entries
                // instead carry systemid, networkid and the CDMA latitude/longitude under
                // "lat"/"lng" inside the cell object, with radio_type fixed to "cdma".
                if (cellInfo instanceof GsmData) {
                    GsmData gsmData = (GsmData) cellInfo;
                    curCellInfo.put(FIELD_CELLID, gsmData.mCellId);
                    curCellInfo.put(FIELD_MCC, gsmData.mMobileCountryCode);
                    curCellInfo.put(FIELD_MNC, gsmData.mMobileNetworkCode);
                    curCellInfo.put(FIELD_LAC, gsmData.mLocationAreaCode);
                    curCellInfo.put(FIELD_RADIO_TYPE, getRadioType(gsmData.mRadioType));
                    curCellInfo.put(FIELD_RSSI, gsmData.mSignalStrength);
                } else if (cellInfo instanceof CdmaData) {
                    CdmaData cdmaData = (CdmaData) cellInfo;
                    curCellInfo.put(FIELD_CELLID, cdmaData.mCellId);
                    curCellInfo.put(FIELD_MCC, cdmaData.mMobileCountryCode);
                    curCellInfo.put(FIELD_MNC, cdmaData.mMobileNetworkCode);
                    curCellInfo.put(FIELD_RADIO_TYPE, "cdma");
                    curCellInfo.put(FIELD_SYSTEMID, cdmaData.mSystemId);
                    curCellInfo.put(FIELD_NETWORKID, cdmaData.mNetworkId);
                    curCellInfo.put(FIELE_LAT, cdmaData.mCdmaLatitude);
                    curCellInfo.put(FIELE_LNG, cdmaData.mCdmaLongitude);
                    curCellInfo.put(FIELD_RSSI, cdmaData.mSignalStrength);
                } else {
                    // The surrounding catch handles only JSONException, so this exception escapes
                    // to createPostJsonData's caller.
                    throw new IllegalArgumentException("cell error!");
                }
                arrayCellInfo.put(curCellInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (neiborCells != null) {
            Log.d(TAG, "addCellInfoToJson neiborCells neiborCells.size ="
                    + neiborCells.size());
            // Neighbour entries have no mcc, mnc or radio_type. They carry cid, lac, psc, rssi and
            // a network-type label such as "UMTS", taken from each NeighboringCellInfo in list
            // order.
            for (int i = 0, count = neiborCells.size(); i < count; i++) {
                JSONObject neiborCellInfo = new JSONObject();
                try {
                    neiborCellInfo.put(FIELD_CELLID, neiborCells.get(i).getCid());
                    neiborCellInfo.put(FIELD_LAC, neiborCells.get(i).getLac());
                    neiborCellInfo.put("network_type",
                            getNetworkTypeString(neiborCells.get(i).getNetworkType()));
                    neiborCellInfo.put("psc", neiborCells.get(i).getPsc());
                    neiborCellInfo.put(FIELD_RSSI, neiborCells.get(i).getRssi());
                    arrayCellInfo.put(neiborCellInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (arrayCellInfo != null) {
            try {
                tempJsonHolder.put("cells", arrayCellInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "addCellInfoToJson -e");
    };

    /**
     * For example, a GsmData with mRadioType 2 is sent as radio_type "wcdma", and any code other
     * than 1 or 2 is sent as "unknown".
     */
    private static String getRadioType(int radioType) {
        String radio = "unknown";
        switch (radioType) {
        case 1:
            radio = "gsm";
            break;
        case 2:
            radio = "wcdma";
            break;
        default:
            radio = "unknown";
            break;
        }
        return radio;
    }

    /**
     * InlinedApi is suppressed because the TelephonyManager constants are compile-time ints copied
     * into the switch. Codes that are not listed fall to default and keep "UNKNOWN"; for example,
     * NETWORK_TYPE_LTE is reported as "UNKNOWN".
     */
    @SuppressLint("InlinedApi")
    private static String getNetworkTypeString(int networkType) {
        Log.d(TAG, "getNetworkTypeString -s type = " + networkType);
        String networkTypeStr = NETWORK_TYPE_STRING_UNKNOWN;
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            networkTypeStr = NETWORK_TYPE_STRING_1xRTT;
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            networkTypeStr = NETWORK_TYPE_STRING_CDMA;
            break;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            networkTypeStr = NETWORK_TYPE_STRING_EDGE;
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            networkTypeStr = NETWORK_TYPE_STRING_EVDO_0;
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            networkTypeStr = NETWORK_TYPE_STRING_EVDO_A;
            break;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            networkTypeStr = NETWORK_TYPE_STRING_GPRS;
            break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            networkTypeStr = NETWORK_TYPE_STRING_HSDPA;
            break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            networkTypeStr = NETWORK_TYPE_STRING_HSPA;
            break;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            networkTypeStr = NETWORK_TYPE_STRING_HSUPA;
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            networkTypeStr = NETWORK_TYPE_STRING_UMTS;
            break;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            networkTypeStr = NETWORK_TYPE_STRING_UNKNOWN;
            break;
        default:
        }
        Log.d(TAG, "getNetworkTypeString -e type String = " + networkTypeStr);
        return networkTypeStr;
    }

    /**
     * Copies the four identity strings straight from the Bundle, and adds nothing when the Bundle
     * is null. A missing entry reads as null, which org.json's put treats as removing the key, so
     * absent identifiers simply don't appear.
     */
    private static void addDeviceInfoToJson(JSONObject tempJsonHolder, Bundle extInfoBundle) {
        Log.i(TAG, "addDeviceInfoToJson -s");
        if (tempJsonHolder == null)
            tempJsonHolder = new JSONObject();
        if (extInfoBundle != null) {
            try {
                tempJsonHolder.put(FIELD_USER_ID, extInfoBundle.getString(FIELD_USER_ID));
                tempJsonHolder.put(FIELD_APP_ID, extInfoBundle.getString(FIELD_APP_ID));
                tempJsonHolder.put(FIELD_IMEI, extInfoBundle.getString(FIELD_IMEI));
                tempJsonHolder.put(FIELD_IMSI, extInfoBundle.getString(FIELD_IMSI));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "addDeviceInfoToJson -e");
        }
    }

    /**
     * Adds the optional position and request settings, all of which depend on a non-null Bundle.
     */
    private static void addExtInfoToJson(JSONObject tempJsonHolder, Bundle extInfoBundle) {
        if (tempJsonHolder == null)
            tempJsonHolder = new JSONObject();
        if (extInfoBundle != null) {
            // needlocate defaults to true when absent, so this block runs only if the caller
            // explicitly stored false. positionType is upper-cased, for example "gps" becomes
            // "GPS". lat and lng are read with getInt, which yields 0 for a missing entry.
            if (!extInfoBundle.getBoolean(NEED_LOCATE, true)) {
                try {
                    tempJsonHolder.put(NEED_LOCATE, false);

                    String type = extInfoBundle.getString(FIELE_TYPE);
                    if (type != null) {
                        tempJsonHolder.put(FIELE_TYPE, type.toUpperCase());
                    }
                    tempJsonHolder.put(FIELE_LAT, extInfoBundle.getInt(FIELE_LAT));
                    tempJsonHolder.put(FIELE_LNG, extInfoBundle.getInt(FIELE_LNG));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                String version = extInfoBundle.getString(FIELD_VERSION);
                // A version of exactly "1.0" and an address language of exactly "zh_CN" are left
                // out of the body. Any other non-null value is sent; for example, "en_US" adds
                // address_language.
                if (version != null && !"1.0".equals(version)) {
                    tempJsonHolder.put(FIELD_VERSION, version);
                }
                tempJsonHolder.put(FIELD_HOST, extInfoBundle.getString(FIELD_HOST));
                String lang = extInfoBundle.getString(FIELD_ADDR_LANG);
                if (lang != null && !"zh_CN".equals(lang)) {
                    tempJsonHolder.put(FIELD_ADDR_LANG, lang);
                }
                // getBoolean without a default reads false for a missing entry, so request_address
                // is written whenever the Bundle exists.
                tempJsonHolder.put(FIELD_REQUEST_ADDR, extInfoBundle.getBoolean(FIELD_REQUEST_ADDR));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String extInfo = extInfoBundle.getString(FIELD_EXT_INFO);
            if (extInfo != null) {
                try {
                    // The text is URL-encoded as UTF-8 before storage; for example, "a b&c"
                    // becomes "a+b%26c".
                    tempJsonHolder.put(FIELD_EXT_INFO, URLEncoder.encode(extInfo, CHARSET_NAME_UTF8));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
