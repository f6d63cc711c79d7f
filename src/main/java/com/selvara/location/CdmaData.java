/*
 * Turns a platform CDMA cell location into a CdmaData snapshot. The snapshot holds base-station
 * coordinates, the system, network and base-station ids, the given signal strength, and the
 * country and network codes. Only the static factory builds instances. Coordinates arrive in
 * quarter seconds and are stored in millionths of a degree. Integer.MAX_VALUE is kept as the
 * unknown marker, and it makes getCdmaLocation return null.
 */
package com.selvara.location;

import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

final class CdmaData extends CellDataBase implements PGLocationConstants {
    
    /** In millionths of a degree, or Integer.MAX_VALUE if unknown. */
    public int    mCdmaLatitude       = DEFAUL_INIT_INT;
    /** In millionths of a degree, or Integer.MAX_VALUE if unknown. */
    public int    mCdmaLongitude      = DEFAUL_INIT_INT;
    /** Network ID of the CDMA cell that the device is connected to. */
    public int    mNetworkId     		= DEFAUL_CELL_ID;
    /** System ID (SID)  of the CDMA cell that the device is connected to. */
    public int    mSystemId           = DEFAUL_CELL_ID;
    
    private CdmaData() {

	}

	public static CdmaData getCdmaDataInstance(TelephonyManager tm, 
											   CellLocation cellLocation, 
											   int signalStrength, 
											   ServiceState serviceState) {
	    // GSM or null locations yield null, so callers must check the result before using it.
	    if (!(cellLocation instanceof CdmaCellLocation)) {
		    return null;
		}
		
		CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
        CdmaData cdmaData = new CdmaData();
        cdmaData.mCdmaLatitude = getBaseStationLatitude(cdmaCellLocation);
        cdmaData.mCdmaLongitude = getBaseStationLongitude(cdmaCellLocation);
        // Codes from the TelephonyManager operator are set first. A non-null service state then
        // overrides them with its own operator numeric.
        String operator = tm.getNetworkOperator();
        cdmaData.setMobileCodes(operator);
        if (null != serviceState) {
            operator = serviceState.getOperatorNumeric();
            cdmaData.setMobileCodes(operator);
        }
        cdmaData.mSystemId = cdmaCellLocation.getSystemId();
        cdmaData.mNetworkId = cdmaCellLocation.getNetworkId();
        cdmaData.mCellId = cdmaCellLocation.getBaseStationId();
        cdmaData.mSignalStrength = signalStrength;
		return cdmaData;
	}
	
	
    /** Convert from quarter seconds to millionths of a degree. */
	private static int getBaseStationLongitude(CdmaCellLocation cdmaCellLocation) {
		int longitude = cdmaCellLocation.getBaseStationLongitude();
		if ( longitude != Integer.MAX_VALUE ) {
			// 14400 quarter seconds make one degree, so 144000 becomes 10 degrees, stored as
			// 10000000. The cast truncates toward zero.
			return  (int) (((double) longitude / 14400) * 1E06);
		} else {
			return Integer.MAX_VALUE;
		}
	}
	
	/** Convert from quarter seconds to millionths of a degree. */
	private static int getBaseStationLatitude(CdmaCellLocation cdmaCellLocation) {
		int latitude = cdmaCellLocation.getBaseStationLatitude();
		if ( latitude != Integer.MAX_VALUE ) {
			return (int) (((double) latitude / 14400) * 1E06);
		} else {
			return Integer.MAX_VALUE;
		}
	}
	
    private void setMobileCodes(String operatorString) {
        if (operatorString != null) {
            try {
                // The first three characters are the country code and the rest the network code,
                // so 46001 gives 460 and 01. A null string leaves the current codes, and a string
                // shorter than three characters falls back to the defaults.
                String mcc = operatorString.substring(0, 3);
                String mnc = operatorString.substring(3);
                this.mMobileCountryCode = mcc;
                this.mMobileNetworkCode = mnc;
            } catch (IndexOutOfBoundsException ex) {
                this.mMobileCountryCode = DEFAUL_MCC;
                this.mMobileNetworkCode = DEFAUL_GSM_MNC;
            } catch (NumberFormatException ex) {
                this.mMobileCountryCode = DEFAUL_MCC;
                this.mMobileNetworkCode = DEFAUL_GSM_MNC;
            }
        }
    }

    public PGLocation getCdmaLocation() {
		// Either coordinate still at the unknown marker means there is no usable position.
		if ( mCdmaLatitude == Integer.MAX_VALUE || mCdmaLongitude == Integer.MAX_VALUE ) {
			return null;
		}
		return new PGLocation(mCdmaLatitude, mCdmaLongitude, "cell");
	}
	
}
