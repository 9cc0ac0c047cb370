/*
 * Holds one attendance record as a mutable bean. It has an int id and eight String fields, each
 * with a plain get/set pair. Nothing is validated or converted, and there are no defaults beyond
 * Java's own: 0 for the id and null for every String until it is set.
 */
package DataObject;

public class Attendance {
    /**
     * These fields are package-private, so other classes in DataObject can read and write them
     * directly without going through the accessors.
     */
    int _id;
    /**
     * Dates, times, worked hours and overtime are all kept as text, and nothing here checks their
     * format, so every caller must agree on it.
     */
    String  _EMPID, _CREATEDDATE, _START_DATE_TIME, _TO_DATE_TIME, _WORKED_HOURS, _OT,_ATTENDANCE_REMARKS,_RefDate;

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

    public String get_CREATEDDATE() {
        return _CREATEDDATE;
    }

    public void set_CREATEDDATE(String _CREATEDDATE) {
        this._CREATEDDATE = _CREATEDDATE;
    }

    public String get_START_DATE_TIME() {
        return _START_DATE_TIME;
    }

    public void set_START_DATE_TIME(String _START_DATE_TIME) {
        this._START_DATE_TIME = _START_DATE_TIME;
    }

    public String get_TO_DATE_TIME() {
        return _TO_DATE_TIME;
    }

    public void set_TO_DATE_TIME(String _TO_DATE_TIME) {
        this._TO_DATE_TIME = _TO_DATE_TIME;
    }

    public String get_WORKED_HOURS() {
        return _WORKED_HOURS;
    }

    public void set_WORKED_HOURS(String _WORKED_HOURS) {
        this._WORKED_HOURS = _WORKED_HOURS;
    }

    public String get_OT() {
        return _OT;
    }

    public void set_OT(String _OT) {
        this._OT = _OT;
    }

    public String get_ATTENDANCE_REMARKS() {
        return _ATTENDANCE_REMARKS;
    }

    public void set_ATTENDANCE_REMARKS(String _ATTENDANCE_REMARKS) {
        this._ATTENDANCE_REMARKS = _ATTENDANCE_REMARKS;
    }

    public String get_RefDate() {
        return _RefDate;
    }

    public void set_RefDate(String _RefDate) {
        this._RefDate = _RefDate;
    }
}
