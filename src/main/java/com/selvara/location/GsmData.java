/*
 * Builds a GsmData snapshot of the current GSM cell. It holds the cell id, location area code, the
 * given signal strength, country and network codes, the carrier name, and a radio type derived
 * from the network type. Only the static factory builds instances, and it returns null for any
 * location that is not a GsmCellLocation.
 */
package com.selvara.location;

import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

final class GsmData extends CellDataBase {
    
    /** Radio type, one of the CellManager.RADIO_TYPE_* values. */
    public int mRadioType;

    /** Location area code of the cell. */
    public int mLocationAreaCode = DEFAUL_INIT_INT;

    /** string, network operator name */
    public String mCarrierName = null;

    private GsmData() {
		
	}
	
	public static GsmData getGsmDataInstance(TelephonyManager tm, 
			CellLocation cellLocation, 
			int signalStrength, 
			ServiceState serviceState) {
		if (!(cellLocation instanceof GsmCellLocation)) {
		    return null;
		}
		
		GsmData gsmData = new GsmData();
		
		GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
	    gsmData.mCellId = gsmCellLocation.getCid();
	    gsmData.mLocationAreaCode = gsmCellLocation.getLac();
        gsmData.mSignalStrength = signalStrength;
        
        // Codes from the TelephonyManager operator are set first, then replaced by the service
        // state's numeric operator when a service state is present. The carrier name comes only
        // from the service state.
        String operator = tm.getNetworkOperator();
        gsmData.setMobileCodes(operator);
        if (null != serviceState) {
            gsmData.mCarrierName = serviceState.getOperatorAlphaLong();
            operator = serviceState.getOperatorNumeric();
            gsmData.setMobileCodes(operator);
        }
        int networkType = tm.getNetworkType();
        // UMTS maps to WCDMA, and EDGE or GPRS to GSM. Any other type leaves mRadioType at 0, the
        // RADIO_TYPE_UNKNOWN value.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
                gsmData.mRadioType = CellManager.RADIO_TYPE_WCDMA;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                gsmData.mRadioType = CellManager.RADIO_TYPE_GSM;
                break;
            default:
        }
		return gsmData;
	}
	
	private void setMobileCodes(String operatorString) {
        if (operatorString != null) {
            try {
                // An operator numeric such as 310260 splits into country 310 and network 260. A
                // string that is too short is logged and replaced by the defaults, and null keeps
                // the current codes.
                String mcc = operatorString.substring(0, 3);
                String mnc = operatorString.substring(3);
                this.mMobileCountryCode = mcc;
                this.mMobileNetworkCode = mnc;
            } catch (IndexOutOfBoundsException ex) {
                android.util.Log.d("CellManager", "RadioLayerProvider: Invalid operator numeric data: " + ex);
                this.mMobileCountryCode = DEFAUL_MCC;
                this.mMobileNetworkCode = DEFAUL_GSM_MNC;
            } catch (NumberFormatException ex) {
                android.util.Log.d("CellManager", "RadioLayerProvider: Operator numeric format error: " + ex);
                this.mMobileCountryCode = DEFAUL_MCC;
                this.mMobileNetworkCode = DEFAUL_GSM_MNC;
            }
        }
    }
	
}
