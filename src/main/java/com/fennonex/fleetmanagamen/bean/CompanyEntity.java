/*
 * Holds a company profile: a name, three contact people each with a mobile phone, an office phone,
 * an email, and an address split into street, city, post code and state. It has 13 String fields,
 * a no-argument constructor and one accessor pair per field. Nothing is derived or validated, so
 * unset fields read as null.
 */
package com.fennonex.fleetmanagamen.bean;

public class CompanyEntity {
	private String CompanyName;
	private String ContactPerson1;
	/**
	 * All three contact phones use the ContactMobilePhoneN form here, whereas AccountInfo mixes
	 * ContactMobile1 with ContactMobileNoN. Copying between the two classes therefore needs an
	 * explicit field-by-field mapping.
	 */
	private String ContactMobilePhone1;
	private String ContactPerson2;
	private String ContactMobilePhone2;
	private String ContactPerson3;
	private String ContactMobilePhone3;
	private String OfficeTel;
	/**
	 * The accessors are getCompanyEmal and setCompanyEmal, matching this field name exactly, so
	 * any name-based mapping to this property must use that spelling.
	 */
	private String CompanyEmal;
	/**
	 * This address has no country field, unlike AccountInfo, so a country value has nowhere to go
	 * when data is copied into this class.
	 */
	private String City;
	private String PostCode;
	private String State;

	private String Street;

	

	/**
	 * Leaves every field null, and callers fill it through setters.
	 */
	public CompanyEntity() {
		
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getContactPerson1() {
		return ContactPerson1;
	}

	public void setContactPerson1(String contactPerson1) {
		ContactPerson1 = contactPerson1;
	}

	public String getContactMobilePhone1() {
		return ContactMobilePhone1;
	}

	public void setContactMobilePhone1(String contactMobilePhone1) {
		ContactMobilePhone1 = contactMobilePhone1;
	}

	public String getContactPerson2() {
		return ContactPerson2;
	}

	public void setContactPerson2(String contactPerson2) {
		ContactPerson2 = contactPerson2;
	}

	public String getContactMobilePhone2() {
		return ContactMobilePhone2;
	}

	public void setContactMobilePhone2(String contactMobilePhone2) {
		ContactMobilePhone2 = contactMobilePhone2;
	}

	public String getContactPerson3() {
		return ContactPerson3;
	}

	public void setContactPerson3(String contactPerson3) {
		ContactPerson3 = contactPerson3;
	}

	public String getContactMobilePhone3() {
		return ContactMobilePhone3;
	}

	public void setContactMobilePhone3(String contactMobilePhone3) {
		ContactMobilePhone3 = contactMobilePhone3;
	}

	public String getOfficeTel() {
		return OfficeTel;
	}

	public void setOfficeTel(String officeTel) {
		OfficeTel = officeTel;
	}

	public String getCompanyEmal() {
		return CompanyEmal;
	}

	public void setCompanyEmal(String companyEmal) {
		CompanyEmal = companyEmal;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	

}
