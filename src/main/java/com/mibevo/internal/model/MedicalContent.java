/*
 * Holds one medical unit record as parsed from JSON. It has scalar details such as name, address
 * and schedule, plus nested degree, type, specialization, city and province objects and a list of
 * phone numbers. Values arrive either through Gson, which matches each field to its SerializedName
 * key, or through the setters. The getters hand back the stored references as they are, with no
 * copying or checks.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain model filled from JSON by field name through the SerializedName annotation. Every field may be left
 * null when the key is absent from the payload.
 */
public class MedicalContent{

	@SerializedName("degree")
	private DegreeMedicalData degree;

	@SerializedName("address")
	private String address;

	@SerializedName("id")
	private Integer id;

	@SerializedName("name")
	private String name;

	@SerializedName("schedule")
	private String schedule;

	@SerializedName("medical_unit_type_id")
	private Integer medicalUnitTypeId;

	@SerializedName("phone_numbers")
	private List<PhoneNumberMedicalData> phoneNumbers;

	@SerializedName("type")
	private TypeMedicalData type;

	@SerializedName("specialization")
	private SpecializationMedicalData specialization;

	/**
	 * Starts phoneNumbers as an empty list, so an object built through this constructor without a
	 * phone_numbers key, or created by hand, can be iterated without a null check. setPhoneNumbers
	 * can still replace the list with null.
	 */
	public MedicalContent(){
		this.phoneNumbers = new ArrayList<>();
	}

	@SerializedName("city")
	private CityMedicalData city;

	@SerializedName("province")
	private ProvinceMedicalData province;

	public DegreeMedicalData getDegree(){
		return degree;
	}

	public void setDegree(DegreeMedicalData degree){
		this.degree = degree;
	}

	public Integer getId(){
		return id;
	}

	public void setId(Integer id){
		this.id = id;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getAddress(){
		return address;
	}

	public void setAddress(String address){
		this.address = address;
	}

	public String getSchedule(){
		return schedule;
	}

	public void setSchedule(String schedule){
		this.schedule = schedule;
	}

	public Integer getMedicalUnitTypeId(){
		return medicalUnitTypeId;
	}

	public void setMedicalUnitTypeId(Integer medicalUnitTypeId){
		this.medicalUnitTypeId = medicalUnitTypeId;
	}

	/**
	 * Returns the live list, so a caller that adds or removes entries changes this object's
	 * contents.
	 */
	public List<PhoneNumberMedicalData> getPhoneNumbers(){
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<PhoneNumberMedicalData> phoneNumbers){
		this.phoneNumbers = phoneNumbers;
	}

	public TypeMedicalData getType(){
		return type;
	}

	public void setType(TypeMedicalData type){
		this.type = type;
	}

	public SpecializationMedicalData getSpecialization(){
		return specialization;
	}

	public void setSpecialization(SpecializationMedicalData specialization){
		this.specialization = specialization;
	}

	public CityMedicalData getCity(){
		return city;
	}

	public void setCity(CityMedicalData city){
		this.city = city;
	}

	public ProvinceMedicalData getProvince(){
		return province;
	}

	public void setProvince(ProvinceMedicalData province){
		this.province = province;
	}
}
