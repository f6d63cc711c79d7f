/*
 * Turns the location server's HTTP response into a PGLocation. getLocationFromResponse checks the
 * response and HTTP status. getJsonData reads the body into a JSONObject, and parserLocationJson
 * fills the location's status, time, accuracy, coordinates, direction and address from it.
 * Failures at any stage are recorded as a status code on the returned object, not thrown.
 * getStatusCode maps the server's status string onto PGLocStatusCode values.
 */
package com.selvara.location;

import android.location.LocationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将服务响应包中得到location数据的json数据转换为位置对象
 */
class PGLocDataParser {
	private static final String TAG = "PGLocDataParser";
	// 定位响应包status节点
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_LOCATION = "location";
	// 定位到的用户可能位置所在的时间，格式要求如下：
	// "yyyy-MM-dd'T'HH:mm:ss.SSS"
	private static final String FIELD_TIME = "ut";
	private static final String LOC_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	// 定位精度，单位是米，通过基站定位时此值有意义，另外此值只反映定位系统计算时依赖的前提与假设导致的精度问题，与基站坐标计算本身偏差不在此定义内
	private static final String FIELD_ACCURACY = "acc";
	// 定位到的可能用户位置的纬度（一百万倍），例如39.9614079
	private static final String FIELD_LATITUDE = "lat";
	// 定位到的可能用户位置的经度（一百万倍），例如116.3621237
	private static final String FIELD_LONGITUDE = "lng";
	// 定位到的可能用户位置的地址信息（属性值按照数据交换格式的类型要求见属性定义），此对象中的属性未必全部存在，请按需读取相关属性，
	// 可能有的属性见（详细属性值的含义见地址信息）
	private static final String FIELD_ADDRESS = "address";
	// 定位到的可能用户位置的用户行进方向，单位是度
	private static final String FIELD_DIRECTION = "direction";
	// 地址信息
	// 地址信息的所在的省名，例如北京市
	private static final String FIELD_REGION = "region";
	// 地址信息的所在的区名，例如海淀区
	private static final String FIELD_DISTRICT = "district";
	// 地址信息的所在的街道名：如-海淀区 中关村大街
	private static final String FIELD_STREET = "street";
	// 地址信息的所在的城市名
	private static final String FIELD_CITY = "city";
	// 定位到的可能用户位置的国家代码（三位数字串，00表示全球其它地区），例如86
	private static final String FIELD_COUNTRY = "country";
	private static final String FIELD_IS_SURE = "sure";

	/**
	 * Never returns null: every path yields a PGLocation whose status code tells the caller
	 * whether the other fields are meaningful.
	 */
	public static PGLocation getLocationFromResponse(HttpResponse response) {
		Log.i(TAG, "getLocationFromResponse -s");
		PGLocation location = new PGLocation();
		if (response == null) {
			// 这种情况不通常不会发生
			Log.d(TAG, "getLocationFromResponse -e params response == null.");
			location.setStatusCode(PGLocStatusCode.ERROR_NETWORK);
			return location;
		}
		
		// A non-200 HTTP code is stored directly as the status code, so a 404 response yields
		// statusCode 404. That value lies outside the 0 to 16 range of PGLocStatusCode.
		int code = response.getStatusLine().getStatusCode();
		if (code != HttpStatus.SC_OK) {
			// 网络异常,http返回状态码不为200
			location.setStatusCode(code);
			return location;
		}
		
		HttpEntity entity = response.getEntity();
		try {
			// 获取到JSONObject，即有效数据解析成功
			parserLocationJson(getJsonData(entity.getContent()), location);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			location.setStatusCode(PGLocStatusCode.ERROR_DATA);
			return location;
		} catch (IOException e) {
			location.setStatusCode(PGLocStatusCode.ERROR_DATA);
			e.printStackTrace();
			return location;
		}
		return location;
	}
	
	/**
	 * Concatenates all lines without separators and parses the result. Returns null when reading
	 * fails or the text is not a JSON object, which parserLocationJson turns into ERROR_DATA.
	 */
	private static JSONObject getJsonData(InputStream is) {
		Log.i(TAG, "getJsonData -s");
		JSONObject json = null;
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			// 读一行
			String readLineStr = br.readLine();
			// 读完流退出
			while (null != readLineStr) {
				sb.append(readLineStr);
				readLineStr = br.readLine();
			}
		} catch (IOException e) {
			Log.i(TAG, "getJsonData -e IOException");
			return json;
		} finally {
			// The stream is closed here only when the reader was created.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			json = new JSONObject(sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		Log.i(TAG, "getJsonData -e");
		return json;
	}
	
	/**
	 * 返回服务端正常OK(0),地址信息为OK,但可信度小于1(1),百宝箱数据异常(2),百宝箱异常(3),网络异常(4)
	 * @param jsonObj
	 * @param location
	 * @return
	 */
	private static PGLocation parserLocationJson(JSONObject jsonObj, PGLocation location){
		Log.i(TAG, "parserLocationJson -s");
		// A null location is replaced with a new one, so callers that ignore the return value lose
		// the result.
		if (location == null) {
			location = new PGLocation();
		}
		if (jsonObj == null) {
			location.setStatusCode(PGLocStatusCode.ERROR_DATA);
			// 返回百宝箱数据异常(2)
		} else {
			Log.t(TAG, jsonObj.toString());
			// json数据正常
			if (jsonObj.has(FIELD_STATUS)) {
				String status = null;
				try {
					status = jsonObj.getString(FIELD_STATUS);
				} catch (JSONException e) {
					location.setStatusCode(PGLocStatusCode.ERRROR_JSON_PARSER);
					e.printStackTrace();
					return location;//返回百宝箱异常(3)
				}
				location.setStatusCode(getStatusCode(status));
			}
			JSONObject locationJsonObj = null;
			if(jsonObj.has(FIELD_LOCATION)){
				try {
					locationJsonObj = jsonObj.getJSONObject(FIELD_LOCATION);
				} catch (JSONException e) {
					location.setStatusCode(PGLocStatusCode.ERRROR_JSON_PARSER);
					e.printStackTrace();
					return location;//返回百宝箱异常(3)
				}
			}
			// The remaining fields, the provider and the "sure" check are applied only when a
			// "location" object is present.
			if(locationJsonObj != null){
				try {
					if (locationJsonObj.has(FIELD_TIME)) {
						SimpleDateFormat sdf = new SimpleDateFormat(LOC_TIME_FORMAT);
						String timeStr = locationJsonObj.getString(FIELD_TIME);
						Date locDate = null;
						try {
							// An unparsable "ut" string leaves locDate null, and setTime still
							// receives that null.
							locDate = sdf.parse(timeStr);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						location.setTime(locDate);
					}
					if (locationJsonObj.has(FIELD_ACCURACY)) {
						location.setAccuracy(locationJsonObj.getInt(FIELD_ACCURACY));
						location.setAccuracyFlag(true);
					}
					// Coordinates arrive as integers in millionths of a degree: lat 39961407 means
					// 39.961407 degrees.
					if (locationJsonObj.has(FIELD_LATITUDE)) {
						location.setLatitudeE6(locationJsonObj.getInt(FIELD_LATITUDE));
					}
					if (locationJsonObj.has(FIELD_LONGITUDE)) {
						location.setLongitudeE6(locationJsonObj.getInt(FIELD_LONGITUDE));
					}
				} catch (JSONException e) {
					// 返回百宝箱异常(3)
					location.setStatusCode(PGLocStatusCode.ERRROR_JSON_PARSER);
					e.printStackTrace();
				}
				if (locationJsonObj.has(FIELD_DIRECTION)) {
					//设置移动方向
					try {
						location.setDirection(locationJsonObj.getInt(FIELD_DIRECTION));
					} catch (JSONException e) {
						location.setStatusCode(PGLocStatusCode.ERRROR_JSON_PARSER);
						e.printStackTrace();
					}
				}
				try {
					if(locationJsonObj.has(FIELD_ADDRESS)) {
						JSONObject addressJsonObj = locationJsonObj.getJSONObject(FIELD_ADDRESS);				
						if (addressJsonObj != null) {
							if (addressJsonObj.has(FIELD_REGION)) {
								location.setProvince(addressJsonObj.getString(FIELD_REGION));
							}
							if (addressJsonObj.has(FIELD_DISTRICT)) {
								location.setDistrict(addressJsonObj
										.getString(FIELD_DISTRICT));
							}
							if (addressJsonObj.has(FIELD_STREET)) {
								location.setStreet(addressJsonObj.getString(FIELD_STREET));
							}
							if (addressJsonObj.has(FIELD_CITY)) {
								location.setCity(addressJsonObj.getString(FIELD_CITY));
							}
							if (addressJsonObj.has(FIELD_COUNTRY)) {
								location.setCountry(addressJsonObj.getString(FIELD_COUNTRY));
							}
							// Set whenever an address object exists, even if it holds none of the
							// five known keys.
							location.setHasAddress(true);
						}
					}
				} catch (JSONException e) {
					location.setStatusCode(PGLocStatusCode.ERRROR_JSON_PARSER);
					e.printStackTrace();
				}
				// 网络提供者类型
				location.setProvider(LocationManager.NETWORK_PROVIDER);
				// "sure" is read from the top-level object, not from "location". It only
				// downgrades success: status "OK" with sure false gives NOT_SURE (1), while an
				// error status is kept.
				if (jsonObj.has(FIELD_IS_SURE)) {
					try {
						boolean isSure = jsonObj.getBoolean(FIELD_IS_SURE);
						if (location.getStatusCode() == PGLocStatusCode.OK && !isSure) {
							location.setStatusCode(PGLocStatusCode.NOT_SURE);
						}
					} catch (JSONException e) {
						location.setStatusCode(PGLocStatusCode.ERRROR_JSON_PARSER);
						e.printStackTrace();
					}
				}
			}
			Log.i(TAG, "parserLocationJson -e ok");
		}
		return location;
	}
	/**
	 * 服务端返回状态码
	 * @param status
	 * @return
	 */
	private static int getStatusCode(String status){
		// Unknown strings and null both fall back to ERROR_DATA. Matching ignores case and
		// surrounding spaces, so " ok " maps to OK.
		int statusCode = PGLocStatusCode.ERROR_DATA;
		if(status == null){
			return statusCode;
		}
		status = status.trim().toUpperCase();
		if( "OK".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.OK;
		} else if( "ERROR_IPFORMAT".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.ERROR_IPFORMAT;
		} else if( "ERROR_LOCATE_TYPE".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.ERROR_LOCATE_TYPE;
		} else if( "ERROR_LCATE_FAILED".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.ERROR_LCATE_FAILED;
		} else if( "ERROR_MODIFYPOS_FAILED".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.ERROR_MODIFYPOS_FAILED;
		} else if( "ERROR_DBERROR".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.ERROR_DBERROR;
		} else if( "ERROR".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.ERROR;
		} else if( "ERROR_PARSEINPUT".equalsIgnoreCase(status) ) {
			statusCode = PGLocStatusCode.ERROR_PARSEINPUT;
		}
		return statusCode;
	}
}
