/*
 * Carries one audit entry: an int id plus creation date, action and remarks as Strings, filled
 * through a constructor or through the paired accessors.
 */
package DataObject;

public class AuditLogClass {
    int _id;
    String _CreatedDate, _Action, _Remarks;

    public AuditLogClass() {

    }

    /**
     * Full constructor, for an entry whose id is already known.
     */
    public AuditLogClass(int _id, String _CreatedDate, String _Action, String _Remarks) {
        this._id = _id;
        this._CreatedDate = _CreatedDate;
        this._Action = _Action;
        this._Remarks = _Remarks;
    }

    /**
     * Leaves _id at its default of 0, so an entry built this way has no id until set_id is called.
     */
    public AuditLogClass(String _CreatedDate, String _Action, String _Remarks) {
        this._CreatedDate = _CreatedDate;
        this._Action = _Action;
        this._Remarks = _Remarks;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_CreatedDate() {
        return _CreatedDate;
    }

    public void set_CreatedDate(String _CreatedDate) {
        this._CreatedDate = _CreatedDate;
    }

    public String get_Action() {
        return _Action;
    }

    public void set_Action(String _Action) {
        this._Action = _Action;
    }

    public String get_Remarks() {
        return _Remarks;
    }

    public void set_Remarks(String _Remarks) {
        this._Remarks = _Remarks;
    }
}
