package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * Named degree object nested in a medical network search result (MedicalContent); only the name
 * is read.
 */
public class DegreeMedicalData{

	/**
	 * Null when the object has no "name" key.
	 */
	@SerializedName("name")
	private String name;

	public String getName(){
		return name;
	}
}
