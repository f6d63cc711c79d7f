/*
 * Settings for one location request: priority, interval, flags for once-only, address, caching,
 * power saving and Wi-Fi, plus an app key and sign, written to and read from an Android Parcel.
 * setInterval clamps anything under 1000 to 0, and isSingleShot reads any value under 1000 as a
 * single request, so the two agree. writeToParcel and CREATOR's readOption must keep one field
 * order, with the five booleans packed into a single array and priority written as a Serializable
 * enum.
 */
package com.selvara.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class PGLocationOption  implements Parcelable, LocationParcelable{
	
   
    /**
     * 不返回address
     */
    public static final int ADDRESS_NONE =0;
    /**
     * 返回address
     */
    public static final int ADDRESS_BRIEF = 1;
    /**
     * 返回详细address
     */
    public static final int ADDRESS_FULL =2; 
    
    public static final Parcelable.Creator<PGLocationOption> CREATOR = new Creator<PGLocationOption>() {
		@Override
		public PGLocationOption createFromParcel(Parcel source) {
			return readOption(source);
		}

		@Override
		public PGLocationOption[] newArray(int size) {
			return newOptionArray(size);
		}

		// Read order must match writeToParcel: appKey, interval, {onceOnly, needAddress,
		// cacheEnabled, powerSaving, autoOpenWifi}, sign, priority.
		public PGLocationOption readOption(Parcel in) {
			if (in != null) {
				PGLocationOption option = new PGLocationOption();
				option.setAppKey(in.readString());
				option.setInterval(in.readInt());
				// The array length must be five to match what was written, or readBooleanArray
				// throws.
				boolean[] boolArr = new boolean[5];
                in.readBooleanArray(boolArr);
                option.setOnceOnly(boolArr[0]);
				option.setNeedAddress(boolArr[1]);
				option.setCacheEnabled(boolArr[2]);
				option.setPowerSaving(boolArr[3]);
				option.setAutoOpenWifi(boolArr[4]);
				option.setSign(in.readString());
				// Enum constants deserialize to the same constant, so identity comparisons on
				// priority still hold after a round trip; a null priority comes back null.
				option.setPriority((ELocationPriority)in.readSerializable());
				return option;
			}
			return null;
		}

		public PGLocationOption[] newOptionArray(int size) {
			return new PGLocationOption[size];
		}

	};

	
	
	/**最小时间间隔*/
	private static final int MIN_INTERVAL = 1000;
	
    /**
     * Null until set; the no-argument constructor leaves it null.
     */
    private ELocationPriority priority;
	
	/**
	 * Holds either 0 or a value of at least 1000, because setInterval clamps.
	 */
	private int interval;
	
	private boolean onceOnly = false;
	
	/**
	 * Caching defaults to enabled, unlike the other flags.
	 */
	private boolean cacheEnabled = true;
	
	private String sign = null;
	
	private String appKey = null;
	
	private boolean needAddress = false;
	
	private boolean powerSaving = false;
	
	private boolean autoOpenWifi = false;

	public PGLocationOption () {
	    
	};
	
	public PGLocationOption ( ELocationPriority priority, int interval) {
	    setPriority(priority);
	    setInterval(interval);
	};

	
	
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(ELocationPriority priority) {
		this.priority = priority;
	}

	/**
	 * @return the priority
	 */
	public ELocationPriority getPriority() {
		return priority;
	}

	/**
	 * @return the interval
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(int interval) {
		// Example: 500 becomes 0 and 1000 stays 1000. Negative values also become 0, and the
		// two-argument constructor uses the same clamp.
		if (interval < MIN_INTERVAL){
			this.interval =0;
		}else{
			this.interval = interval;
		}
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return sign;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isSingleShot(){
		// True for the clamped value 0, which includes a default-constructed option, since
		// interval starts at 0.
		return (this.interval<MIN_INTERVAL); 
	}

    public boolean isOnceOnly() {
        return onceOnly;
    }

    public void setOnceOnly(boolean onceOnly) {
        this.onceOnly = onceOnly;
    }
    
    
    /**
     * A fixed value that is neither stored nor parcelled, as is the language below.
     */
    public String getVersion(){
    	return "1.0";
    }
    
    public String getLanguage(){
    	return "zh_CN";
    }

    /**
     * 设置是否启用缓存
     * @param enabled 是否启用缓存
     */
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
    
    /**
     * 判断是否启用缓存
     * @return 是否启用缓存
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
    
    public boolean isPowerSaving() {
        return powerSaving;
    }

    public void setPowerSaving(boolean powerSaving) {
        this.powerSaving = powerSaving;
    }

    public boolean isAutoOpenWifi() {
        return autoOpenWifi;
    }

    public void setAutoOpenWifi(boolean autoOpenWifi) {
        this.autoOpenWifi = autoOpenWifi;
    }
    
    public enum ELocationPriority{
        FAST,
        NETWORKFIRST, 
        GPSFIRST
    }
    
    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
	// A null Parcel writes nothing.
	if (dest != null) {
	    dest.writeString(appKey);
	    dest.writeInt(interval);
	    dest.writeBooleanArray(new boolean[]{onceOnly, needAddress, cacheEnabled, powerSaving, autoOpenWifi});
	    dest.writeString(sign);
	    dest.writeSerializable(priority);
	}
    }
	

}
