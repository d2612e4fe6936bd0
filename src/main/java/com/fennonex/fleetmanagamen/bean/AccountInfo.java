/*
 * Holds one account's registration data in 26 String fields covering vehicle identity, address,
 * driver, company and contact details. It has a no-argument constructor and one getter/setter pair
 * per field. Nothing is computed or checked here: each setter stores the reference it is given and
 * each getter returns it. Any field never set therefore reads as null. Callers fill the object
 * through setters after construction, in any order.
 */
package com.fennonex.fleetmanagamen.bean;

public class AccountInfo {

	/**
	 * Field names start with a capital letter, so each accessor keeps the field name as written,
	 * for example VehicleNo with getVehicleNo and setVehicleNo.
	 */
	private String VehicleNo;
	/**
	 * Password is held as a plain String like every other field, and this class applies no
	 * transformation to it.
	 */
	private String Password;
	private String CompanyRegisterNo;
	private String DeviceID;
	private String VIN;
	private String CCID;
	private String Model;
	private String Street;
	private String City;
	private String State;
	private String PostCode;
	private String Country;
	private String DriverName;
	private String DriverEmail;
	private String DriverPhone;
	private String CompanyName;
	private String ContactPerson1;
	/**
	 * The first contact's phone accessors are getContactMobile1 and setContactMobile1, while the
	 * second and third use the ContactMobileNo form. Code that builds accessor names from an index
	 * must treat the first contact separately.
	 */
	private String ContactMobile1;
	private String ContactPerson2;
	private String ContactMobileNo2;
	private String ContactPerson3;
	private String ContactMobileNo3;
	private String CompanyEmail;
	private String OfficeTel;
	private String ContactEmail;
	/**
	 * ContactMobilePhone is a field separate from the three numbered contact phones, and setting
	 * one never changes another.
	 */
	private String ContactMobilePhone;
/**
 * Leaves all 26 fields null, so a fresh instance holds no data until setters are called.
 */
public AccountInfo(){
	
}

/**
 * Every accessor pair below reads or writes one field directly, with no trimming or validation, so
 * empty strings and nulls are kept exactly as given.
 */
public String getVehicleNo() {
	return VehicleNo;
}

public void setVehicleNo(String vehicleNo) {
	VehicleNo = vehicleNo;
}

public String getPassword() {
	return Password;
}

public void setPassword(String password) {
	Password = password;
}

public String getCompanyRegisterNo() {
	return CompanyRegisterNo;
}

public void setCompanyRegisterNo(String companyRegisterNo) {
	CompanyRegisterNo = companyRegisterNo;
}

public String getDeviceID() {
	return DeviceID;
}

public void setDeviceID(String deviceID) {
	DeviceID = deviceID;
}

public String getVIN() {
	return VIN;
}

/**
 * The parameter vIN differs from the field VIN only in letter case, which is why the bare
 * assignment reaches the field rather than the parameter.
 */
public void setVIN(String vIN) {
	VIN = vIN;
}

public String getCCID() {
	return CCID;
}

public void setCCID(String cCID) {
	CCID = cCID;
}

public String getModel() {
	return Model;
}

public void setModel(String model) {
	Model = model;
}

public String getStreet() {
	return Street;
}

public void setStreet(String street) {
	Street = street;
}

public String getCity() {
	return City;
}

public void setCity(String city) {
	City = city;
}

public String getState() {
	return State;
}

public void setState(String state) {
	State = state;
}

public String getPostCode() {
	return PostCode;
}

public void setPostCode(String postCode) {
	PostCode = postCode;
}

public String getCountry() {
	return Country;
}

public void setCountry(String country) {
	Country = country;
}

public String getDriverName() {
	return DriverName;
}

public void setDriverName(String driverName) {
	DriverName = driverName;
}

public String getDriverEmail() {
	return DriverEmail;
}

public void setDriverEmail(String driverEmail) {
	DriverEmail = driverEmail;
}

public String getDriverPhone() {
	return DriverPhone;
}

public void setDriverPhone(String driverPhone) {
	DriverPhone = driverPhone;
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

public String getContactMobile1() {
	return ContactMobile1;
}

public void setContactMobile1(String contactMobile1) {
	ContactMobile1 = contactMobile1;
}

public String getContactPerson2() {
	return ContactPerson2;
}

public void setContactPerson2(String contactPerson2) {
	ContactPerson2 = contactPerson2;
}

public String getContactMobileNo2() {
	return ContactMobileNo2;
}

public void setContactMobileNo2(String contactMobileNo2) {
	ContactMobileNo2 = contactMobileNo2;
}

public String getContactPerson3() {
	return ContactPerson3;
}

public void setContactPerson3(String contactPerson3) {
	ContactPerson3 = contactPerson3;
}

public String getContactMobileNo3() {
	return ContactMobileNo3;
}

public void setContactMobileNo3(String contactMobileNo3) {
	ContactMobileNo3 = contactMobileNo3;
}

public String getCompanyEmail() {
	return CompanyEmail;
}

public void setCompanyEmail(String companyEmail) {
	CompanyEmail = companyEmail;
}

public String getOfficeTel() {
	return OfficeTel;
}

public void setOfficeTel(String officeTel) {
	OfficeTel = officeTel;
}

public String getContactEmail() {
	return ContactEmail;
}

public void setContactEmail(String contactEmail) {
	ContactEmail = contactEmail;
}

public String getContactMobilePhone() {
	return ContactMobilePhone;
}

public void setContactMobilePhone(String contactMobilePhone) {
	ContactMobilePhone = contactMobilePhone;
}

	

	
	
}
