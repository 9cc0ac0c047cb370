/*
 * Holds one settings row: an int id, a String _CAMPID, a user name and an email address. SendEmail
 * reads the name and the email from it to address each message.
 */
package DataObject;

public class SettingClass {
    int _id;
    String _CAMPID, _USERNAME, _EmailID;

    public String get_EmailID() {
        return _EmailID;
    }

    public void set_EmailID(String _EmailID) {
        this._EmailID = _EmailID;
    }

    public SettingClass() {

    }

    /**
     * Full constructor, for a row whose id is already known.
     */
    public SettingClass(int _id, String _CAMPID, String _USERNAME, String _EmailID) {
        this._id = _id;
        this._CAMPID = _CAMPID;
        this._USERNAME = _USERNAME;
        this._EmailID = _EmailID;

    }

    /**
     * Leaves _id at 0, unlike the four-argument constructor above.
     */
    public SettingClass(String _CAMPID, String _USERNAME, String _EmailID) {
        this._CAMPID = _CAMPID;
        this._USERNAME = _USERNAME;
        this._EmailID = _EmailID;

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_CAMPID() {
        return _CAMPID;
    }

    public void set_CAMPID(String _CAMPID) {
        this._CAMPID = _CAMPID;
    }

    public String get_USERNAME() {
        return _USERNAME;
    }

    public void set_USERNAME(String _USERNAME) {
        this._USERNAME = _USERNAME;
    }
}
