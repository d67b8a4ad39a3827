package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the medical network search response "units"; holds the page of results.
 */
public class MedicalData{

	/**
	 * Starts empty so the getter returns a list, not null, when "data" is missing.
	 */
	@SerializedName("data")
	private List<MedicalContent> medicalData = new ArrayList<>();

	/**
	 * Returns the list itself, so a caller's changes alter this object.
	 */
	public List<MedicalContent> getMedicalData(){
		return medicalData;
	}
}
