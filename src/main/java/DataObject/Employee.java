/*
 * Mutable record for one employee. It holds an int id and thirteen String fields covering
 * identity, birth date, creation details, designation, weekday and weekend start and end times,
 * password, email and total working hours. Every field has a matching get/set pair with no checks,
 * and all times and hours are stored as plain text. The fields are package-private, so code in the
 * same package can also touch them directly.
 */
package DataObject;

public class Employee {
    int _id;
    /**
     * The weekend end-time field and its accessors are spelled with a double underscore
     * (_WeekEnd__ENDTIME), and any caller must match that spelling exactly.
     */
    String _EMPID, _EMPNAME, _DOB, _CREATEDBY, _CREATEDDATE, _DESIGNATION, _STARTTIME, _ENDTIME, _WeekEnd_STARTTIME, _WeekEnd__ENDTIME, _PASSWORD, _EMAIL, _TotalWorkingHours;

    /**
     * Total working hours are a String, so a caller must parse the value before doing any
     * arithmetic with it.
     */
    public String get_TotalWorkingHours() {
        return _TotalWorkingHours;
    }

    public void set_TotalWorkingHours(String _TotalWorkingHours) {
        this._TotalWorkingHours = _TotalWorkingHours;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_EMPID() {
        return _EMPID;
    }

    public void set_EMPID(String _EMPID) {
        this._EMPID = _EMPID;
    }

    public String get_EMPNAME() {
        return _EMPNAME;
    }

    public void set_EMPNAME(String _EMPNAME) {
        this._EMPNAME = _EMPNAME;
    }

    public String get_DOB() {
        return _DOB;
    }

    public void set_DOB(String _DOB) {
        this._DOB = _DOB;
    }

    public String get_CREATEDBY() {
        return _CREATEDBY;
    }

    public void set_CREATEDBY(String _CREATEDBY) {
        this._CREATEDBY = _CREATEDBY;
    }

    public String get_CREATEDDATE() {
        return _CREATEDDATE;
    }

    public void set_CREATEDDATE(String _CREATEDDATE) {
        this._CREATEDDATE = _CREATEDDATE;
    }

    public String get_DESIGNATION() {
        return _DESIGNATION;
    }

    public void set_DESIGNATION(String _DESIGNATION) {
        this._DESIGNATION = _DESIGNATION;
    }

    /**
     * The weekday start and end times are separate from the weekend pair below, so the two
     * schedules can hold different values.
     */
    public String get_STARTTIME() {
        return _STARTTIME;
    }

    public void set_STARTTIME(String _STARTTIME) {
        this._STARTTIME = _STARTTIME;
    }

    public String get_ENDTIME() {
        return _ENDTIME;
    }

    public void set_ENDTIME(String _ENDTIME) {
        this._ENDTIME = _ENDTIME;
    }

    public String get_WeekEnd_STARTTIME() {
        return _WeekEnd_STARTTIME;
    }

    public void set_WeekEnd_STARTTIME(String _WeekEnd_STARTTIME) {
        this._WeekEnd_STARTTIME = _WeekEnd_STARTTIME;
    }

    public String get_WeekEnd__ENDTIME() {
        return _WeekEnd__ENDTIME;
    }

    public void set_WeekEnd__ENDTIME(String _WeekEnd__ENDTIME) {
        this._WeekEnd__ENDTIME = _WeekEnd__ENDTIME;
    }

    public String get_PASSWORD() {
        return _PASSWORD;
    }

    public String get_EMAIL() {
        return _EMAIL;
    }

    public void set_EMAIL(String _EMAIL) {
        this._EMAIL = _EMAIL;
    }

    public void set_PASSWORD(String _PASSWORD) {
        this._PASSWORD = _PASSWORD;
    }
}
