/*
 * Mutable record for one leave request. It holds an int id and nine String fields: the employee,
 * the from and to dates, the leave type, the approving user and approval date, a confirmation
 * value, and who created the request and when. Each field has a plain get/set pair. Nothing checks
 * that the from date comes before the to date or that the approval fields are filled.
 */
package DataObject;

public class Leave {
    int _id;
    String _EMPID, _FROM_DATE, _TODATE,_LEAVETYPE,_APPROVEDUSER,_APPROVED_DATE,_CONFIRMED,_CREATEDBY,_CREATEDDATE;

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

    public String get_LEAVETYPE() {
        return _LEAVETYPE;
    }

    public void set_LEAVETYPE(String _LEAVETYPE) {
        this._LEAVETYPE = _LEAVETYPE;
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

    public String get_FROM_DATE() {
        return _FROM_DATE;
    }

    public void set_FROM_DATE(String _FROM_DATE) {
        this._FROM_DATE = _FROM_DATE;
    }

    public String get_TODATE() {
        return _TODATE;
    }

    public void set_TODATE(String _TODATE) {
        this._TODATE = _TODATE;
    }

    public String get_APPROVEDUSER() {
        return _APPROVEDUSER;
    }

    public void set_APPROVEDUSER(String _APPROVEDUSER) {
        this._APPROVEDUSER = _APPROVEDUSER;
    }

    public String get_APPROVED_DATE() {
        return _APPROVED_DATE;
    }

    public void set_APPROVED_DATE(String _APPROVED_DATE) {
        this._APPROVED_DATE = _APPROVED_DATE;
    }

    /**
     * Confirmation is a String rather than a boolean, so its accepted values are whatever callers
     * agree to write.
     */
    public String get_CONFIRMED() {
        return _CONFIRMED;
    }

    public void set_CONFIRMED(String _CONFIRMED) {
        this._CONFIRMED = _CONFIRMED;
    }
}
