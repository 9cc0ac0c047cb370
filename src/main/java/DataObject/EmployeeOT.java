/*
 * Holds the result of one employee's overtime check. It stores the employee id, worked hours and
 * overtime as long values, their String forms, a String for available overtime, and a flag for
 * whether overtime was exceeded.
 */
package DataObject;

public class EmployeeOT {
    /**
     * Defaults to false, so an instance reports no excess until setOTExceeded(true) is called.
     */
    boolean IsOTExceeded;
    String EmpID;
    long WH;
    long OT;

    /**
     * Nothing here keeps these strings in step with WH and OT, so whoever sets one form must also
     * set the other.
     */
    String strWH,strOT,strOTavailable;

    public String getStrOTavailable() {
        return strOTavailable;
    }

    public void setStrOTavailable(String strOTavailable) {
        this.strOTavailable = strOTavailable;
    }

    public boolean isOTExceeded() {
        return IsOTExceeded;
    }

    public void setOTExceeded(boolean OTExceeded) {
        IsOTExceeded = OTExceeded;
    }

    public String getEmpID() {
        return EmpID;
    }

    public void setEmpID(String empID) {
        EmpID = empID;
    }

    public long getWH() {
        return WH;
    }

    public String getStrOT() {
        return strOT;
    }

    public void setStrOT(String strOT) {
        this.strOT = strOT;
    }

    public String getStrWH() {
        return strWH;
    }

    public void setStrWH(String strWH) {
        this.strWH = strWH;
    }

    public void setWH(long WH) {
        this.WH = WH;
    }

    public long getOT() {
        return OT;
    }

    public void setOT(long OT) {
        this.OT = OT;
    }
}
