/*
 * Mutable record for one user account. It holds an int id and five String fields (email, user
 * name, password, creation date and role), built through one of three constructors or filled field
 * by field through the accessors.
 */
package DataObject;

public class UserClass {
    int _id;
    String _EMAIL, _USERNAME, _PASSWORD, _CreatedDate, _Role;

    /**
     * Role is free text, and nothing here limits it to a fixed set of values.
     */
    public String get_Role() {
        return _Role;
    }

    public void set_Role(String _Role) {
        this._Role = _Role;
    }

    public String get_CreatedDate() {
        return _CreatedDate;
    }

    public void set_CreatedDate(String _CreatedDate) {
        this._CreatedDate = _CreatedDate;
    }

    /**
     * Leaves _id at 0; the six-argument constructor below sets the id as well.
     */
    public UserClass(String _EMAIL, String _USERNAME, String _PASSWORD, String _CreatedDate, String _Role) {
        this._EMAIL = _EMAIL;
        this._USERNAME = _USERNAME;
        this._PASSWORD = _PASSWORD;
        this._CreatedDate = _CreatedDate;
        this._Role = _Role;
    }

    /**
     * With the no-argument constructor, every String stays null and _id stays 0 until the setters
     * run.
     */
    public UserClass() {

    }

    public UserClass(int _id, String _EMAIL, String _USERNAME, String _PASSWORD, String _CreatedDate, String _Role) {
        this._id = _id;
        this._EMAIL = _EMAIL;
        this._USERNAME = _USERNAME;
        this._PASSWORD = _PASSWORD;
        this._CreatedDate = _CreatedDate;
        this._Role = _Role;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_EMAIL() {
        return _EMAIL;
    }

    public void set_EMAIL(String _EMAIL) {
        this._EMAIL = _EMAIL;
    }

    public String get_USERNAME() {
        return _USERNAME;
    }

    public void set_USERNAME(String _USERNAME) {
        this._USERNAME = _USERNAME;
    }

    public String get_PASSWORD() {
        return _PASSWORD;
    }

    public void set_PASSWORD(String _PASSWORD) {
        this._PASSWORD = _PASSWORD;
    }
}
