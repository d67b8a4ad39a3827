package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * One phone number of a medical network search result (MedicalContent).
 */
public class PhoneNumberMedicalData{

	/**
	 * Null when the object has no "number" key.
	 */
	@SerializedName("number")
	private String number;

	public String getNumber(){
		return number;
	}
}
