/*
 * Groups three public static string arrays of column labels; being non-final, they can be
 * reassigned or edited by any code that reaches this class.
 */
package com.fennonex.fleetmanagamen.constant;

public class Constant {

    public static String[] FirstColumn = new String[]{"lock_icon","Status","Ign","Eng","Time","Speed","Fuel","Next Service Due"};

    public static String[] Tire_Maintenance_Name_Column = new String[]{"L1","L2","L3","L4","L5","L6","L7","L21","L31","L41","L51","L61","L71","R21","R31","R41","R51","R61","R71","R1","R2","R3","R4","R5","R6","R7"};

    public static String[] vehicleColumn = {" lock_icon","   Vehicle Reg.No  ","   Driver's Info  ","   Delete "};
}
