/*
 * Location value object holding latitude and longitude as integer microdegrees (degrees times
 * 1E6), with accuracy, altitude, speed, bearing, address parts, a status code, time and an extras
 * Bundle, sent through Android Parcels. writeToParcel and CREATOR's readLocation keep one field
 * order, with five booleans packed in a single array. Each setter for accuracy, altitude, speed
 * and bearing also raises its has-flag, while the plain flag setters change only the flag. set
 * copies an Android Location, taking motion values only when present, and isOk treats a status
 * other than 0 or a -1 coordinate as unusable.
 */
package com.selvara.location;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public final class PGLocation implements Parcelable, LocationParcelable{
    public static final String TAG = "PGLocation";
	
	public static final Parcelable.Creator<PGLocation> CREATOR = new Creator<PGLocation>() {
		@Override
		public PGLocation createFromParcel(Parcel source) {
			return readLocation(source);
		}

		@Override
		public PGLocation[] newArray(int size) {
			return newLocationArray(size);
		}

		public PGLocation readLocation(Parcel in) {
			if (in != null) {
				// setAccuracy also raises the accuracy flag, but the flag restored from the
				// boolean array a few reads later overrides it.
				PGLocation option = new PGLocation();
				// Each read must match the write order in writeToParcel; an out-of-range
				// coordinate in the parcel makes the setter throw IllegalArgumentException.
				option.setLatitudeE6(in.readInt());
				option.setLongitudeE6(in.readInt());
				option.setAccuracy(in.readInt());
				option.setProvider(in.readString());
				option.setDirection(in.readInt());
				option.setStatusCode(in.readInt());
				option.setCountry(in.readString());
				option.setProvince(in.readString());
				option.setCity(in.readString());
				option.setDistrict(in.readString());
				option.setStreet(in.readString());
				// The array length must be five, as written, or readBooleanArray throws; the
				// entries are the hasAddress, accuracy, altitude, speed and bearing flags.
				boolean[] boolArr = new boolean[5];
				in.readBooleanArray(boolArr);
				option.setHasAddress(boolArr[0]);
				option.setAccuracyFlag(boolArr[1]);
				option.setAltitudeFlag(boolArr[2]);
				option.setSpeedFlag(boolArr[3]);
				option.setBearingFlag(boolArr[4]);
				option.setTime((Date)in.readSerializable());
				option.setAltitude(in.readDouble());
				option.setSpeed(in.readFloat());
				// Bearing is assigned directly rather than through setBearing, so the restored
				// bearing flag is kept.
				option.bearing = in.readFloat();
				// setExtras stores its own copy of the Bundle read here, or null.
				option.setExtras(in.readBundle());
				return option;
			}
			return null;
		}

		public PGLocation[] newLocationArray(int size) {
			return new PGLocation[size];
		}

	};

	/**
	 * -1 marks an unset coordinate; reset restores it and isOk rejects it.
	 */
	private int latitudeE6 = -1;
	private int longitudeE6 = -1;

	private int  accuracy  = -1;
	private String provider = null;
	private int  direction  = 0;
	
	private boolean hasAddress = false;
	private String country = null;
	private String province = null;
	private String city = null;
	private String district = null;
	private String street = null;
	
	private Date time = null;

	/**
	 * Starts at 1 and isOk requires 0, so a location counts as usable only after a status of 0 is
	 * set.
	 */
	private int mStatusCode = 1;

	private boolean hasAccuracyFlag;

	private boolean hasAltitudeFlag;
	private double altitude = 0.0;

	private boolean hasSpeedFlag;
	private float speed = -1.0f;

	private boolean hasBearingFlag;
	private float bearing = 0.0f;
	
	private Bundle extras = null;

	public PGLocation() {
		hasAccuracyFlag = false;
		hasAltitudeFlag = false;
		hasSpeedFlag = false;
		hasBearingFlag = false;
	}
	
	/**
	 * Only the provider is set; the coordinates stay at the -1 sentinel and every has-flag stays
	 * false.
	 */
	public PGLocation(String provider) {
		this.provider = provider;
	}
	
	public PGLocation(Location location) {
		set(location);
	}
	
	/**
	 * Bounds are inclusive in microdegrees: 85000000 (85 degrees) is accepted and 85000001 throws,
	 * while longitude allows -180000000 through 180000000.
	 */
	public PGLocation(int latitudeE6, int longitudeE6, String provider)
	{
		if (latitudeE6 < -85000000)
		{
			throw new IllegalArgumentException("The latitude should be equal or bigger than -85 degrees.");
		}

		if (latitudeE6 > 85000000)
		{
			throw new IllegalArgumentException("The latitude should be equal or smaller than 85 degrees.");
		}

		if (longitudeE6 < -180000000)
		{
			throw new IllegalArgumentException("The longitude should be equal or bigger than -180 degrees.");
		}

		if (longitudeE6 > 180000000)
		{
			throw new IllegalArgumentException("The longitude should be equal or smaller than 180 degrees.");
		}

		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
		this.provider = provider;
	}

	public Date getTime(){
	    return time;
	}
	
	public void setTime(Date time){
		this.time = time;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	/**
	 * Same bounds as the constructor; readLocation and set(Location) go through here, so their bad
	 * input fails the same way.
	 */
	public void setLatitudeE6(int latitudeE6) {
		if (latitudeE6 < -85000000)
		{
			throw new IllegalArgumentException("The latitude should be equal or bigger than -85 degrees.");
		}

		if (latitudeE6 > 85000000)
		{
			throw new IllegalArgumentException("The latitude should be equal or smaller than 85 degrees.");
		}
		this.latitudeE6 = latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public void setLongitudeE6(int longitudeE6) {
		if (longitudeE6 < -180000000)
		{
			throw new IllegalArgumentException("The longitude should be equal or bigger than -180 degrees.");
		}

		if (longitudeE6 > 180000000)
		{
			throw new IllegalArgumentException("The longitude should be equal or smaller than 180 degrees.");
		}
		this.longitudeE6 = longitudeE6;
	}

	public int getAccuracy() {
		return accuracy;
	}

	/**
	 * Any value, even -1, marks accuracy as present.
	 */
	public void setAccuracy(int accuracy) {
		
		this.accuracy = accuracy;
		setAccuracyFlag(true);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null Parcel writes nothing.
		if (dest != null) {
			dest.writeInt(latitudeE6);
			dest.writeInt(longitudeE6);
			dest.writeInt(accuracy);
			dest.writeString(provider);
			dest.writeInt(direction);
			dest.writeInt(mStatusCode);
			dest.writeString(country);
			dest.writeString(province);
			dest.writeString(city);
			dest.writeString(district);
			dest.writeString(street);
			// Packed into one array in the order readLocation unpacks it; changing the members or
			// their order here needs the same change there.
			dest.writeBooleanArray(new boolean[]{
					this.hasAddress,
					this.hasAccuracyFlag,
					this.hasAltitudeFlag,
					this.hasSpeedFlag,
					this.hasBearingFlag});
			// A null time is written as null and read back as null.
			dest.writeSerializable(time);

			dest.writeDouble(altitude);
			dest.writeFloat(speed);
			dest.writeFloat(bearing);
			dest.writeBundle(extras);

		}
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Output looks like "[gps: (0),  lat: 12500000,lng: 1000000]", followed by an addr line
		// only when hasAddress is set.
		sb.append("[").append(provider).append(": (").append(mStatusCode).append(")");
		sb.append(",").append("  lat: ").append(latitudeE6);
		sb.append(",").append("lng: ").append(longitudeE6);
		if (this.hasAddress) {
			sb.append("\n").append("addr:(");
			sb.append(this.country).append(", ");
			sb.append(this.province).append(", ");
			// A null city is left out, while the other null address parts print as "null".
			if (this.city != null) {
				sb.append(this.city).append(", ");
			}
			sb.append(this.district).append(", ");
			sb.append(this.street);
			sb.append(")");
		}
		sb.append("]");
		return sb.toString();
	}
	@Override
	public boolean equals(Object obj) {
		// Identity comparison, consistent with the identity-based hashCode.
		return this == obj;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}


	/**
	 * @return the direction
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * @param direction the direction to set
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	/**
	 * Returns null for null input; otherwise returns a new instance filled by set, so a latitude
	 * beyond ±85 degrees throws here.
	 */
	public static PGLocation fromLocation(Location location) {
	    Log.i(TAG, "toPGLocation -s");
		if (location == null) {
		    Log.i(TAG, "toPGLocation -e null");
			return null;
		}
		PGLocation result = new PGLocation();
		result.set(location);
		Log.i(TAG, "toPGLocation -e");
		return result;
	}


	public Bundle getExtras() {
		return extras;
	}


	/**
	 * The Bundle copy constructor gives this object its own mapping, so later puts or removes on
	 * the caller's Bundle are not seen.
	 */
	public void setExtras(Bundle extras) {
		if (extras == null) {
			this.extras = null;
		} else {
			this.extras = new Bundle(extras);			
		}
	}


	/* Copies position, motion, accuracy, time and extras; address and status are left unchanged. */
	public void copyFrom(PGLocation that) {
		// Flags are copied field by field rather than through setters, so a value missing in the
		// source stays marked missing here.
		this.provider = that.provider;
		this.time = that.time;
		this.latitudeE6 = that.latitudeE6;
		this.longitudeE6 = that.longitudeE6;
		this.hasAltitudeFlag = that.hasAltitudeFlag;
		this.altitude = that.altitude;
		this.hasSpeedFlag = that.hasSpeedFlag;
		this.speed = that.speed;
		this.hasBearingFlag = that.hasBearingFlag;
		this.bearing = that.bearing;
		this.hasAccuracyFlag = that.hasAccuracyFlag;
		this.accuracy = that.accuracy;
		setExtras(that.extras);
	}


	/* Copies the values of an Android location, coordinates scaled by 1E6 */
	public void set(Location that)
	{
		if (that != null) {
		    setProvider(that.getProvider());
	        // Example: 12.5 degrees becomes 12500000. The int cast truncates toward zero, and
	        // anything past the latitude or longitude bounds throws before later fields are
	        // copied.
	        setLatitudeE6((int)(that.getLatitude() * 1E6));
	        setLongitudeE6((int)(that.getLongitude() * 1E6));
	        // Speed, accuracy, altitude and bearing are copied only when the source has them, so
	        // earlier values and flags survive otherwise; call reset first for a clean copy.
	        if (that.hasSpeed()) setSpeed(that.getSpeed());
	        // Accuracy in metres is truncated, e.g. 12.9 becomes 12.
	        if (that.hasAccuracy()) setAccuracy((int)that.getAccuracy());
	        if (that.hasAltitude()) setAltitude(that.getAltitude());
	        if (that.hasBearing()) setBearing(that.getBearing());
	        // Location time is milliseconds since the epoch, which the Date constructor takes
	        // directly.
	        setTime(new Date(that.getTime()));
		}
			
	}
	/**
	 * Restores every field to its declared initial value, so afterwards hasAddress and all
	 * has-flags are false and isOk returns false.
	 */
	public void reset() {
	    provider = null;
	    time = null;
	    latitudeE6 = -1;
	    longitudeE6 = -1;
	    hasAltitudeFlag = false;
	    altitude = 0f;
	    hasSpeedFlag = false;
	    speed = -1f;
	    hasBearingFlag = false;
	    bearing = 0f;
	    hasAccuracyFlag = false;
	    accuracy  = -1;
	    extras = null;
	    
	    this.hasAddress = false;
	    this.mStatusCode  = 1;
	    this.country = null;
	    this.province = null;
	    this.city = null;
	    this.district= null;
	    this.street = null;
	}
	
    public boolean hasAddress() {
        return hasAddress;
    }
    public void setHasAddress(boolean hasAddress) {
        this.hasAddress = hasAddress;
    }
    /**
     * @return the district
     */
    public String getDistrict() {
        return district;
    }
    /**
     * @param district the district to set
     */
    public void setDistrict(String district) {
        this.district = district;
    }
    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }
	public boolean hasAccuracy() {
		return hasAccuracyFlag;
	}


	/**
	 * Changes only the flag and leaves the stored accuracy as is; readLocation uses these raw flag
	 * setters to restore state.
	 */
	public void setAccuracyFlag(boolean hasAccuracy) {
		this.hasAccuracyFlag = hasAccuracy;
	}


	public boolean hasAltitude() {
		return hasAltitudeFlag;
	}


	public void setAltitudeFlag(boolean hasAltitude) {
		this.hasAltitudeFlag = hasAltitude;
	}


	public double getAltitude() {
		return altitude;
	}


	public void setAltitude(double altitude) {
		this.altitude = altitude;
		setAltitudeFlag(true);
	}


	public boolean hasSpeed() {
		return hasSpeedFlag;
	}


	public void setSpeedFlag(boolean hasSpeed) {
		this.hasSpeedFlag = hasSpeed;
	}


	public float getSpeed() {
		return speed;
	}


	public void setSpeed(float speed) {
		this.speed = speed;
		setSpeedFlag(true);
	}


	public boolean hasBearing() {
		return hasBearingFlag;
	}


	public void setBearingFlag(boolean hasBearing) {
		this.hasBearingFlag = hasBearing;
	}


	public float getBearing() {
		return bearing;
	}


	public void setBearing(float bearing) {
		this.bearing = bearing;
		setBearingFlag(true);
	}


    /**
     * Example: status 0 with coordinates 12500000 and 1000000 is ok; status 1, or either
     * coordinate equal to -1, is not.
     */
    public boolean isOk() {
        return (this.mStatusCode == 0) 
                && (this.latitudeE6 != -1) 
                && (this.longitudeE6 != -1);
    }
}//class end
