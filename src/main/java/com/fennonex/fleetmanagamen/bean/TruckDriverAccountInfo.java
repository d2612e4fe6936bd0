/*
 * Gathers one account's details in a single mutable holder: device, driver and vehicle
 * identifiers, a phone number and a password, vehicle fields, a postal address, up to three
 * contact people with their numbers, and company details and emails. There is no constructor
 * beyond the implicit empty one, so every field starts null and a caller fills only what it has
 * through the setters. Nothing is checked, trimmed or converted, and no field depends on another.
 */
package com.fennonex.fleetmanagamen.bean;

public class TruckDriverAccountInfo {

    private String DeviceID;
    private String DriverName;
    private String VehicleNo;
    private String DriverPhone;
    /**
     * setPassword stores the password exactly as passed, and getPassword returns it unchanged;
     * this class applies no transformation to it.
     */
    private String Password;
    private String VIN;
    private String CCID;
    private String Model;
    private String Street;
    private String City;
    private String State;
    private String PostCode;
    private String Country;
    /**
     * The three contact slots are separate fields, not a list, so adding a fourth means a new
     * field pair and accessors. An unused slot simply stays null.
     */
    private String ContactPerson1;
    /**
     * The first contact's number uses the name ContactMobile1, while the second and third use
     * ContactMobileNo2 and ContactMobileNo3. The accessors follow those exact names, so code
     * reading all three must call differently named getters.
     */
    private String ContactMobile1;
    private String ContactPerson2;
    private String ContactMobileNo2;
    private String ContactPerson3;
    private String ContactMobileNo3;
    private String CompanyName;
    private String CompanyEmail;
    /**
     * ContactMobilePhone is its own field, separate from DriverPhone and from the three numbered
     * contact numbers.
     */
    private String ContactMobilePhone;
    private String DriverEmail;
    private String CompanyRegisterNo;


    /**
     * Each accessor only reads or writes its matching field; none derives one value from another.
     */
    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        DriverPhone = driverPhone;
    }

    public String getCompanyEmail() {
        return CompanyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        CompanyEmail = companyEmail;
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
     * The VIN and CCID setters assign through this because the parameter has the same name as the
     * field. Without it, the assignment would write the parameter to itself and leave the field
     * unchanged.
     */
    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getCCID() {
        return CCID;
    }

    public void setCCID(String CCID) {
        this.CCID = CCID;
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

    public String getContactMobilePhone() {
        return ContactMobilePhone;
    }

    public void setContactMobilePhone(String contactMobilePhone) {
        ContactMobilePhone = contactMobilePhone;
    }

    public String getDriverEmail() {
        return DriverEmail;
    }

    public void setDriverEmail(String driverEmail) {
        DriverEmail = driverEmail;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
}
