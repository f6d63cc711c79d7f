/*
 * Serializable holder for an ad picture string and a target URL.
 */
package com.veldalio.so.ad;

import java.io.Serializable;

public class AdBannerData implements Serializable{
	private static final long serialVersionUID = -1732594144249829398L;
	public String ad_pic;
	public String url;
}
