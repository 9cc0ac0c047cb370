/*
 * Mutable record for one overtime entry. It holds an int id and seven String fields: employee id
 * and name, start and end dates, creator, creation date and remark, each with a plain get/set
 * pair.
 */
package DataObject;

public class OverTime {

    int _id;
    /**
     * Start and end are text with no ordering check. The name is held beside the id, so the two
     * can disagree if only one of them is updated.
     */
    String _EmpID,_Empname ,_StartDate,_EndDate,_CreateBy,_CreatedDate,_Remark;

    public String get_Empname() {
        return _Empname;
    }

    public void set_Empname(String _Empname) {
        this._Empname = _Empname;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_EmpID() {
        return _EmpID;
    }

    public void set_EmpID(String _EmpID) {
        this._EmpID = _EmpID;
    }

    public String get_StartDate() {
        return _StartDate;
    }

    public void set_StartDate(String _StartDate) {
        this._StartDate = _StartDate;
    }

    public String get_EndDate() {
        return _EndDate;
    }

    public void set_EndDate(String _EndDate) {
        this._EndDate = _EndDate;
    }

    /**
     * The creator field here is _CreateBy, not _CREATEDBY as in Employee and Leave, so its
     * accessors are get_CreateBy and set_CreateBy.
     */
    public String get_CreateBy() {
        return _CreateBy;
    }

    public void set_CreateBy(String _CreateBy) {
        this._CreateBy = _CreateBy;
    }

    public String get_CreatedDate() {
        return _CreatedDate;
    }

    public void set_CreatedDate(String _CreatedDate) {
        this._CreatedDate = _CreatedDate;
    }

    public String get_Remark() {
        return _Remark;
    }

    public void set_Remark(String _Remark) {
        this._Remark = _Remark;
    }
}
