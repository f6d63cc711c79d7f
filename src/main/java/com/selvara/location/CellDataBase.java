/*
 * Fields shared by the GSM and CDMA cell snapshots. Ids and strength start at -1, and the country
 * and network codes start at their defaults, until a factory fills them.
 */
package com.selvara.location;

abstract class CellDataBase {
    protected static final String DEFAUL_CDMA_MNC = "00";
    protected static final String DEFAUL_GSM_MNC = "00";
    protected static final String DEFAUL_MCC = "460";  // China
    protected static final int DEFAUL_INIT_INT = -1;
    protected static final int DEFAUL_CELL_ID = -1;
    protected static final int DEFAUL_SIGNAL_STRENGTH = -1;

    /** Common among CDMA and GSM. */
    public int    	mCellId           = DEFAUL_CELL_ID;
    /**
     * Filled from the ASU value that CellManager passes to the factories.
     */
    public int    	mSignalStrength   = DEFAUL_SIGNAL_STRENGTH;
    public String 	mMobileCountryCode        = DEFAUL_MCC;
    public String 	mMobileNetworkCode  = DEFAUL_GSM_MNC;

    public CellDataBase() {
	}
	
}
