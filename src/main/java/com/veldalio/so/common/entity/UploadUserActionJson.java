/*
 * Plain holder for a boolean result and an error message, with a toString that prints both.
 */
package com.veldalio.so.common.entity;

public class UploadUserActionJson {
	//{"result":true,"error":null}
	public Boolean result;
	public String error;
	
	@Override
	public String toString() {
		return "UploadUserActionJson{" +
				"error='" + error + '\'' +
				", result=" + result +
				'}';
	}
}
