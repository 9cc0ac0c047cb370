/*
 * Keeps the fingerprint attendance app's data in one on-device SQLite database. It holds
 * employees, users, clock-in and clock-out rows, overtime entries, leave, fingerprint templates,
 * mail settings and an audit log. The class extends SQLiteOpenHelper: the constructor names the
 * file and schema version, onCreate builds all nine tables and seeds one administrator employee,
 * and onUpgrade drops every table and calls onCreate again. Each public method maps between a
 * DataObject type and one table, using ContentValues for inserts and rawQuery for reads, with
 * cursor columns copied into setters by column name. Most methods end by calling closeDB, so the
 * helper's shared connection is closed after the call and reopened by the next getReadableDatabase
 * or getWritableDatabase.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Attendance;
import DataObject.AuditLogClass;
import DataObject.Employee;
import DataObject.EmployeeOT;
import DataObject.Leave;
import DataObject.OverTime;
import DataObject.SettingClass;
import DataObject.UserClass;

import Mail.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SQLDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * File name handed to SQLiteOpenHelper; the database is stored under this name in the app's
     * private databases directory.
     */
    public static final String DATABASE_NAME = "STKINETICSFP.db";
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on an
     * existing install, and onUpgrade drops and rebuilds every table, so all stored rows are lost
     * on that first open.
     */
    private static final int DATABASE_VERSION = 3;

    // Logcat tag
    private static final String LOG = "SQLiteOpenHelperClass";

    // Table Names
    private static final String TABLE_SETTING = "SETTING";
    /**
     * Several queries below write table names as literals (EMPLOYEE, ATTENDANCE, OT, FINGERPRINTS,
     * USER, AUDITLOG) rather than through these constants, so renaming a constant alone leaves
     * those statements on the old name.
     */
    private static final String TABLE_EMPLOYEE = "EMPLOYEE";
    private static final String TABLE_ATTENDANCE = "ATTENDANCE";
    /**
     * The AUTOINCREMENT counter for this table is kept in SQLITE_SEQUENCE under this name, and
     * ReseedAuditLog deletes that counter by matching it.
     */
    private static final String TABLE_AUDIT = "AUDITLOG";
    private static final String TABLE_USER = "USER";
    private static final String TABLE_OT = "OT";
    /**
     * Holds the camp id, user name and email read back by GetCurrentSettings and GetSettings.
     */
    private static final String TABLE_EMAILSETTING = "MAILSETTING";
    private static final String TABLE_FINGERPRINT = "FINGERPRINTS";
    private static final String TABLE_LEAVE = "LEAVE";

    /**
     * Primary key column shared by every table; each update-by-id and delete-by-id method filters
     * on it.
     */
    private static final String KEY_ID = "id";


    private static final String KEY_NAME_SETTINGID = "SETTINGID";
    private static final String KEY_NAME_SETTINGDESC = "SETTINGREMARK";

    /**
     * EMPID ties rows together across EMPLOYEE, ATTENDANCE, OT, FINGERPRINTS and LEAVE by matching
     * text only; there are no foreign keys, so removing an employee leaves that id's rows in the
     * other tables until their own delete methods run.
     */
    private static final String KEY_NAME_EMPID = "EMPID";
    private static final String KEY_NAME_EMPNAME = "NAME";
    private static final String KEY_NAME_ROLE = "ROLE";
    private static final String KEY_NAME_DESIGNATION = "DESIGNATION";
    private static final String KEY_NAME_DOB = "DOB";
    /**
     * TIMEIN and TIMEOUT hold an employee's weekday shift times in EMPLOYEE, and the start and end
     * of an overtime entry in OT.
     */
    private static final String KEY_NAME_STARTTIME = "TIMEIN";
    private static final String KEY_NAME_ENDTIME = "TIMEOUT";

    /**
     * Weekend shift times, stored as text in the same "HH:mm" form the seeded administrator row
     * uses, for example "09:00".
     */
    private static final String KEY_NAME_WEEKEND_STARTTIME = "WEEKENDTIMEIN";
    private static final String KEY_NAME_WEEKEND_ENDTIME = "WEEKENDTIMEOUT";

    /**
     * KEY_NAME_WORKINGHOURS below names the same "WH" column. In EMPLOYEE it stores the employee's
     * total working hours; in ATTENDANCE it stores worked time in milliseconds as text, which the
     * overtime sums parse.
     */
    private static final String KEY_NAME_WORKED_HOURS = "WH";
    private static final String KEY_NAME_CREATEBY = "CREATEDBY";
    /**
     * Creation date text. ValidateAttendanceList and ValidateTIMEIN compare it to their
     * currentdate argument as an exact string, so writers and readers must format it the same way.
     */
    private static final String KEY_NAME_CREATEDDATE = "CDATE";
    private static final String KEY_NAME_CAMP = "CAMPID";
    /**
     * Used in both USER and MAILSETTING.
     */
    private static final String KEY_NAME_USER = "USERNAME";
    /**
     * EMAILNAME appears in USER, EMPLOYEE and MAILSETTING; ValidateUserEmail looks it up only in
     * EMPLOYEE.
     */
    private static final String KEY_NAME_EMAIL = "EMAILNAME";
    /**
     * The login queries compare PASSWORD with the argument as plain strings. The seeded
     * administrator stores the result of Utils.encryptIt, so a matching caller has to pass a value
     * produced the same way.
     */
    private static final String KEY_NAME_PASSWORD = "PASSWORD";
    /**
     * REFDATE holds the yyyy-MM-dd date on which InsertAttendance last wrote the row.
     * SumOTAttendanceList filters the month on this column, not on CDATE.
     */
    private static final String KEY_NAME_REFDATE = "REFDATE";


    /**
     * Attendance clock-in and clock-out values. ValidateTIMEIN treats an ENDDATE equal to the
     * empty string as a still-open entry.
     */
    private static final String KEY_NAME_STARTDATE = "STARTDATE";
    private static final String KEY_NAME_ENDDATE = "ENDDATE";
    private static final String KEY_NAME_WORKINGHOURS = "WH";
    /**
     * Overtime for one attendance row, in milliseconds as text, summed with Long.parseLong by the
     * two overtime sum methods.
     */
    private static final String KEY_NAME_OTHOURS = "OT";
    private static final String KEY_NAME_ATTENDANCEREMARKS = "REMARKS";

    /**
     * ACTION and REMARK are the audit log's payload columns; REMARK is also the note column of the
     * OT table.
     */
    private static final String KEY_NAME_ACTION = "ACTION";

    private static final String KEY_NAME_REMARK = "REMARK";

    //Finger Print
    private static final String KEY_NAME_FPDATA = "FP1";
    /**
     * Declared as BLOB in the table, but InsertFP fills it from get_FPSize and every read path
     * fetches it with getInt as the template size.
     */
    private static final String KEY_NAME_FPSIZE = "FP2";
    /**
     * FTYPE tells apart the several templates one employee can have, one row per finger;
     * DeleteFingerEmployee_FingerType removes a single type.
     */
    private static final String KEY_NAME_FINGERTYPE = "FTYPE";

    //LEAVE
    private static final String KEY_NAME_FROMLEAVEDATE = "FROM_LEAVEDATE";
    private static final String KEY_NAME_TOLEAVEDATE = "TO_LEAVEDATE";
    private static final String KEY_NAME_LEAVETYPE = "LEAVETYPE";
    /**
     * Approval details are written exactly as supplied at insert; no method here updates them
     * afterwards.
     */
    private static final String KEY_NAME_APPROVEDBY = "APPROVEDUSER";
    private static final String KEY_NAME_APPROVEDDATE= "APPROVEDDATE";
    private static final String KEY_NAME_CONFIRMED= "CONFIRMED";


    // Table Create Statements
    private static final String CREATE_TABLE_USERTABLE = "CREATE TABLE " + TABLE_USER
            + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            KEY_NAME_CREATEDDATE +" TEXT,"+
            KEY_NAME_USER +" TEXT,"+
            KEY_NAME_EMAIL +" TEXT,"+
            KEY_NAME_PASSWORD +" TEXT,"+
            KEY_NAME_ROLE +" TEXT)";

    /**
     * Every column here is TEXT, including times and WH. EMPID has no UNIQUE constraint, so
     * duplicate employee ids are accepted, and the LIMIT 1 lookups return whichever match SQLite
     * finds first.
     */
    private static final String CREATE_TABLE_EMPLOYEE = "CREATE TABLE " + TABLE_EMPLOYEE + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            KEY_NAME_CREATEDDATE +" TEXT,"+
            KEY_NAME_EMPNAME +" TEXT,"+
            KEY_NAME_EMPID +" TEXT,"+
            KEY_NAME_DOB +" TEXT,"+
            KEY_NAME_DESIGNATION +" TEXT,"+
            KEY_NAME_STARTTIME +" TEXT,"+
            KEY_NAME_ENDTIME +" TEXT,"+
            KEY_NAME_WEEKEND_STARTTIME +" TEXT,"+
            KEY_NAME_WEEKEND_ENDTIME +" TEXT,"+
            KEY_NAME_PASSWORD +" TEXT,"+
            KEY_NAME_EMAIL +" TEXT,"+
            KEY_NAME_CREATEBY+" TEXT,"+
            KEY_NAME_WORKED_HOURS+" TEXT"+")";


    /**
     * One row per clock-in. A later clock-out updates the same row by id, filling ENDDATE, WH, OT
     * and REMARKS.
     */
    private static final String CREATE_TABLE_ATTENDANCE = "CREATE TABLE " + TABLE_ATTENDANCE + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            KEY_NAME_CREATEDDATE +" TEXT,"+
            KEY_NAME_EMPID +" TEXT,"+
            KEY_NAME_STARTDATE +" TEXT,"+
            KEY_NAME_ENDDATE+ " TEXT,"+
            KEY_NAME_WORKINGHOURS +" TEXT,"+
            KEY_NAME_OTHOURS +" TEXT,"+
            KEY_NAME_ATTENDANCEREMARKS+" TEXT,"+
            KEY_NAME_REFDATE+" TEXT"+")";


    /**
     * Ids are AUTOINCREMENT and so only ever rise; DeleteAuditLog relies on that to treat the
     * highest ids as the newest entries.
     */
    private static final String CREATE_TABLE_AUDITLOG = "CREATE TABLE " + TABLE_AUDIT + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            KEY_NAME_CREATEDDATE +" TEXT,"+
            KEY_NAME_ACTION +" TEXT,"+
            KEY_NAME_REMARK +" TEXT)";

    private static final String CREATE_TABLE_SETTING = "CREATE TABLE " + TABLE_SETTING + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            KEY_NAME_SETTINGID +" TEXT,"+
            KEY_NAME_SETTINGDESC +" TEXT)";

    /**
     * Unlike the other tables, id is INTEGER PRIMARY KEY without AUTOINCREMENT. It has no
     * SQLITE_SEQUENCE entry, and after the highest-id row is deleted, the next insert may receive
     * that id again.
     */
    private static final String CREATE_TABLE_EMAILSETTING = "CREATE TABLE " + TABLE_EMAILSETTING +  "(" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_NAME_CAMP +" TEXT,"+
            KEY_NAME_USER +" TEXT,"+
            KEY_NAME_EMAIL +" TEXT )";

    /**
     * Overtime entries, each with the employee's id and name copied in; the SEARCH mode of
     * GetAllOVerTimeBy_Employee matches on this NAME column.
     */
    private static final String CREATE_TABLE_OT = "CREATE TABLE " + TABLE_OT + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            KEY_NAME_EMPID +" TEXT,"+
            KEY_NAME_STARTTIME +" TEXT,"+
            KEY_NAME_ENDTIME +" TEXT,"+
            KEY_NAME_CREATEDDATE + " TEXT,"+
            KEY_NAME_CREATEBY+" TEXT,"+
            KEY_NAME_EMPNAME+" TEXT,"+
            KEY_NAME_REMARK+" TEXT"+ ")";

    /**
     * Fingerprint templates. FP1 holds the template bytes, and several rows per EMPID are allowed,
     * told apart by FTYPE.
     */
    private static final String CREATE_TABLE_FP = "CREATE TABLE " + TABLE_FINGERPRINT +  "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_NAME_CREATEDDATE +" TEXT,"+
            KEY_NAME_EMPID +" TEXT,"+
            KEY_NAME_FPDATA +" BLOB,"+
            KEY_NAME_FPSIZE +" BLOB,"+
            KEY_NAME_CREATEBY+" TEXT,"+
            KEY_NAME_FINGERTYPE+" TEXT"+ ")";


    /**
     * Leave records with requester, approver and a confirmation flag, all stored as text.
     */
    private static final String CREATE_TABLE_LEAVE = "CREATE TABLE " + TABLE_LEAVE +  "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_NAME_CREATEDDATE +" TEXT,"+
            KEY_NAME_EMPID +" TEXT,"+
            KEY_NAME_FROMLEAVEDATE +" TEXT,"+
            KEY_NAME_TOLEAVEDATE +" TEXT,"+
            KEY_NAME_CREATEBY+" TEXT,"+
            KEY_NAME_APPROVEDBY+" TEXT,"+
            KEY_NAME_LEAVETYPE+" TEXT,"+
            KEY_NAME_APPROVEDDATE+" TEXT,"+
            KEY_NAME_CONFIRMED+" TEXT"+ ")";


    /**
     * SQLiteOpenHelper opens nothing here. The file is created, and onCreate or onUpgrade run, on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public SQLDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs when the database file doesn't exist yet, and again from onUpgrade after every table
     * has been dropped. The tables have no foreign keys, so creation order doesn't matter. Because
     * the administrator employee is inserted here, every new or rebuilt database starts with
     * exactly that one EMPLOYEE row, which GetAllEmployee hides by its EMPID.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
                // creating table
        db.execSQL(CREATE_TABLE_USERTABLE);
        db.execSQL(CREATE_TABLE_EMPLOYEE);
        db.execSQL(CREATE_TABLE_ATTENDANCE);
        db.execSQL(CREATE_TABLE_AUDITLOG);
        db.execSQL(CREATE_TABLE_SETTING);
        db.execSQL(CREATE_TABLE_EMAILSETTING);
        db.execSQL(CREATE_TABLE_OT);
        db.execSQL(CREATE_TABLE_FP);
        db.execSQL(CREATE_TABLE_LEAVE);

        // the first account: sign in as admin/admin, then Change Password
        ContentValues admin = new ContentValues();
        // The seed sets id, name, designation, password and both shift pairs; CDATE, DOB,
        // CREATEDBY and WH stay NULL.
        admin.put(KEY_NAME_EMPID, "admin");
        admin.put(KEY_NAME_EMPNAME, "Administrator");
        admin.put(KEY_NAME_DESIGNATION, "Super Admin");
        // Stored through Utils.encryptIt, so ValidateEmployee(uid, pwd) matches this row only when
        // the caller passes the password transformed the same way.
        admin.put(KEY_NAME_PASSWORD, Utils.encryptIt("admin"));
        admin.put(KEY_NAME_STARTTIME, "09:00");
        admin.put(KEY_NAME_ENDTIME, "18:00");
        admin.put(KEY_NAME_WEEKEND_STARTTIME, "09:00");
        admin.put(KEY_NAME_WEEKEND_ENDTIME, "13:00");
        admin.put(KEY_NAME_EMAIL, "");
        // The insert must use the db parameter: calling getWritableDatabase from inside onCreate
        // throws, because the helper is still opening this database.
        db.insert(TABLE_EMPLOYEE, null, admin);
    }

    /**
     * Ignores both version numbers and drops all nine tables before rebuilding them through
     * onCreate. Any version bump therefore erases attendance, fingerprints and every other row,
     * leaving only the seeded administrator. IF EXISTS keeps a drop from failing for a table that
     * an earlier schema never had.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMPLOYEE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTENDANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMAILSETTING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FINGERPRINT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEAVE);

        onCreate(db);

    }

    /**
     * Reads one MAILSETTING row. The query has no ORDER BY, so when several rows exist it doesn't
     * fix which one is returned. On an empty table the result is a new SettingClass with no column
     * copied into it. The cursor and database are closed before returning.
     */
    public  SettingClass GetCurrentSettings()
    {
        SettingClass sc = new SettingClass();

        String sql = "Select * from "+TABLE_EMAILSETTING+" LIMIT 1";
        Log.e(LOG, sql);


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        if (c != null && c.moveToFirst())
        {
            sc.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            sc.set_CAMPID(c.getString(c.getColumnIndex(KEY_NAME_CAMP)));
            sc.set_USERNAME(c.getString(c.getColumnIndex(KEY_NAME_USER)));
            sc.set_EmailID(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));
        }

        c.close();
        closeDB();
        return sc;

    }

    /**
     * Collects every MAILSETTING row. Exceptions are printed and swallowed, so a failure returns
     * whatever rows were added before it, possibly an empty list.
     */
    public  List<SettingClass> GetSettings()
    {
        List<SettingClass> SettingList = new ArrayList<>();
        SettingClass sc;
        try
        {

            String selectQuery = "SELECT  * FROM " + TABLE_EMAILSETTING;
            Log.e(LOG, selectQuery);

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor c = db.rawQuery(selectQuery, null);


            // looping through all rows and adding to list
            if (c != null && c.moveToFirst())
            {
                do
                {
                    sc= new SettingClass();
                    sc.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                    sc.set_USERNAME(c.getString(c.getColumnIndex(KEY_NAME_USER)));
                    sc.set_CAMPID(c.getString(c.getColumnIndex(KEY_NAME_CAMP)));
                    sc.set_EmailID(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));
                    SettingList.add(sc);



                }while (c.moveToNext());
            }

            c.close();
            closeDB();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return SettingList;
    }


    /**
     * Deletes every mail setting in two phases: it reads all rows through GetSettings, which
     * closes the database, then deletes each one by id through the overload, which reopens it with
     * getWritableDatabase. An exception midway is only printed, so the rows after it stay in
     * place.
     */
    public void DeleteSettings()
    {
        try
        {
            List<SettingClass> Projects = GetSettings();

            for (SettingClass project : Projects)
            {
                DeleteSettings(project.get_id());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Binds the id as a ? argument; an id with no matching row deletes nothing. This method does
     * not call closeDB, so the connection stays open across the loop above.
     */
    public void DeleteSettings(long iSettingID)
    {
        String whereClause = "id = ?";

        String [] whereArgs = { String.valueOf(iSettingID)};

        getWritableDatabase().delete(TABLE_EMAILSETTING,whereClause,whereArgs);
    }


    /**
     * Empties ATTENDANCE by running the DELETE through rawQuery and returns the cursor's getCount.
     * Ids then continue from the old highest value unless ReseedAttendanceTable also runs.
     */
    public int DeleteAttendance()
    {
        String sql = "Delete  FROM " + TABLE_ATTENDANCE;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        int rowcount = c.getCount();
        c.close();

        return rowcount;
    }
    /**
     * Removes ATTENDANCE's counter from SQLITE_SEQUENCE. AUTOINCREMENT then takes the next id from
     * the largest id still in the table: after DeleteAttendance has emptied it, the next row gets
     * id 1, while a table whose highest id is 40 still continues at 41.
     */
    public int ReseedAttendanceTable()
    {
        String sql = "DELETE FROM SQLITE_SEQUENCE WHERE NAME ='"+TABLE_ATTENDANCE+"'";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        int rowcount = c.getCount();
        c.close();

        return rowcount;
    }


    /**
     * Appends one MAILSETTING row. Existing rows stay, and GetCurrentSettings reads only one of
     * them. Returns true when no exception occurred; closeDB runs only on that success path.
     */
    public boolean InsertSettings(SettingClass sc, String _mode)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        try
        {
            cv.put(KEY_NAME_CAMP,sc.get_CAMPID());
            cv.put(KEY_NAME_USER,sc.get_USERNAME());
            cv.put(KEY_NAME_EMAIL, sc.get_EmailID());

            db.insert(TABLE_EMAILSETTING, null, cv);

            val = true;
            closeDB();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;
            String msgfullerror = e.getMessage().toString();

        }
        return val;

    }


    /**
     * Writes one OT row; the object's start and end dates go into the TIMEIN and TIMEOUT columns.
     * closeDB sits in finally, so the connection is closed on both success and failure.
     */
    public boolean InsertOverTime(OverTime value)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contents = new ContentValues();

        try
        {
            contents.put(KEY_NAME_EMPID,value.get_EmpID());
            contents.put(KEY_NAME_EMPNAME,value.get_Empname());
            contents.put(KEY_NAME_STARTTIME,value.get_StartDate());
            contents.put(KEY_NAME_ENDTIME,value.get_EndDate());
            contents.put(KEY_NAME_CREATEBY,value.get_CreateBy());
            contents.put(KEY_NAME_CREATEDDATE,value.get_CreatedDate());
            contents.put(KEY_NAME_REMARK,value.get_Remark());


            db.insert(TABLE_OT, null,contents);


            val = true;

        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }
        finally
        {
            closeDB();
        }
        return val;

    }

    /**
     * Returns the first OT row for the employee, in unspecified order, or a fresh OverTime with
     * nothing copied in when there is none.
     */
    public OverTime ValidateOT(String empid)
    {
        OverTime value = new OverTime();

        String sql = "Select * from "+ TABLE_OT+" Where EMPID=?";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid)});

        if (c != null && c.moveToFirst())
        {
            value.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            value.set_EmpID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
            value.set_Empname(c.getString(c.getColumnIndex(KEY_NAME_EMPNAME)));
            value.set_CreateBy(c.getString(c.getColumnIndex(KEY_NAME_CREATEBY)));
            value.set_CreatedDate(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
            value.set_StartDate(c.getString(c.getColumnIndex(KEY_NAME_STARTTIME)));
            value.set_EndDate(c.getString(c.getColumnIndex(KEY_NAME_ENDTIME)));
            value.set_Remark(c.getString(c.getColumnIndex(KEY_NAME_REMARK)));
        }
        c.close();
        closeDB();

        return value;
    }

    /**
     * searchtype selects the filter. ALL returns every row and ignores empid; USER matches EMPID
     * exactly; SEARCH treats empid as a name fragment. For ALL, args stays null, meaning the
     * statement has no bound parameters.
     */
    public ArrayList<OverTime> GetAllOVerTimeBy_Employee(String empid, String searchtype)
    {
        OverTime value;
        String sql="";
        String[] args = null;
       ArrayList<OverTime> overtimevalues = new ArrayList<>();
        if(searchtype=="ALL")
        {
             sql = "Select * from "+ TABLE_OT;


        }
        else if(searchtype=="USER")
        {
             sql = "Select * from "+ TABLE_OT+" Where EMPID=?";
             args = new String[]{String.valueOf(empid)};

        }
        else if(searchtype=="SEARCH")
        {
            // The fragment is wrapped in % wildcards, so "an" becomes "%an%" and matches any NAME
            // containing it; SQLite's LIKE ignores case for ASCII letters. Because the text is
            // bound rather than concatenated, quotes in it cannot change the statement, though %
            // or _ typed by the user still act as wildcards.
            sql = "Select * from "+ TABLE_OT+" Where  NAME LIKE ?";
            args = new String[]{"%"+empid+"%"};

        }

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, args);

        if (c.moveToFirst())
        {
            do
            {
                value = new OverTime();
                value.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                value.set_EmpID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
                value.set_Empname(c.getString(c.getColumnIndex(KEY_NAME_EMPNAME)));
                value.set_CreateBy(c.getString(c.getColumnIndex(KEY_NAME_CREATEBY)));
                value.set_CreatedDate(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                value.set_StartDate(c.getString(c.getColumnIndex(KEY_NAME_STARTTIME)));
                value.set_EndDate(c.getString(c.getColumnIndex(KEY_NAME_ENDTIME)));

                value.set_StartDate(c.getString(c.getColumnIndex(KEY_NAME_STARTTIME)));
                value.set_EndDate(c.getString(c.getColumnIndex(KEY_NAME_ENDTIME)));
                value.set_Remark(c.getString(c.getColumnIndex(KEY_NAME_REMARK)));

                overtimevalues.add(value);


            }while (c.moveToNext());
        }

        c.close();
        closeDB();

        return overtimevalues;
    }






    /**
     * Returns every attendance row in table order. REMARKS is not copied here, unlike
     * GetTimeSheetByEmpID.
     */
    public List<Attendance> Getallattendance()
    {
        List<Attendance> records = new ArrayList<>();
        Attendance record;

        String sql = "Select * from "+ TABLE_ATTENDANCE;

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst())
        {
            do
            {
                record = new Attendance();
                record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
                record.set_START_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_STARTDATE)));
                record.set_TO_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_ENDDATE)));
                record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                record.set_OT(c.getString(c.getColumnIndex(KEY_NAME_OTHOURS)));
                record.set_WORKED_HOURS(c.getString(c.getColumnIndex(KEY_NAME_WORKED_HOURS)));

                records.add(record);
            }while (c.moveToNext());
        }

        c.close();
        closeDB();

        return records;
    }



    /**
     * With mode "IN" a new row is inserted for a clock-in. Any other mode updates the row whose id
     * equals record.get_id(), rewriting all eight columns, so a getter that returns null stores
     * NULL over the saved value.
     */
    public boolean InsertAttendance(Attendance record, String mode)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try
        {

            // REFDATE comes from the device clock when the row is written, not from the record. An
            // update rewrites it, so a row closed on a later day than its clock-in counts toward
            // that later day's month in SumOTAttendanceList.
            String refdate = DateFormat.format("yyyy-MM-dd", new Date()).toString();


            cv.put(KEY_NAME_EMPID, record.get_EMPID());
            cv.put(KEY_NAME_CREATEDDATE, record.get_CREATEDDATE());
            cv.put(KEY_NAME_REFDATE, refdate);
            cv.put(KEY_NAME_STARTDATE, record.get_START_DATE_TIME());
            cv.put(KEY_NAME_ENDDATE, record.get_TO_DATE_TIME());
            cv.put(KEY_NAME_OTHOURS, record.get_OT());
            cv.put(KEY_NAME_WORKED_HOURS, record.get_WORKED_HOURS());
            cv.put(KEY_NAME_ATTENDANCEREMARKS, record.get_ATTENDANCE_REMARKS());

            if(mode=="IN")
            {
                db.insert(TABLE_ATTENDANCE, null, cv);
            }
            else
            {
                // The where clause is built by concatenation; for example, an id of 42 yields the
                // clause id=42.
                db.update(TABLE_ATTENDANCE,cv, KEY_ID + "=" + record.get_id(),null);
            }

            val = true;
            closeDB();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }
        return val;

    }

    /**
     * Returns all rows for the employee whose CDATE equals currentdate character for character, so
     * the argument must use the exact format that was stored. REMARKS is not copied.
     */
    public List<Attendance> ValidateAttendanceList(String empid, String currentdate)
    {
        List<Attendance> alist = new ArrayList<>();
        Attendance record;

        String sql = "Select * from "+TABLE_ATTENDANCE+" Where EMPID=? and " +
                "CDATE=?";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid), String.valueOf(currentdate)});

        if (c.moveToFirst())
        {
            do
            {
                record = new Attendance();

                record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
                record.set_START_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_STARTDATE)));
                record.set_TO_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_ENDDATE)));
                record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                record.set_OT(c.getString(c.getColumnIndex(KEY_NAME_OTHOURS)));
                record.set_WORKED_HOURS(c.getString(c.getColumnIndex(KEY_NAME_WORKED_HOURS)));

                alist.add(record);

            }while (c.moveToNext());
        }

        c.close();
        closeDB();

        return  alist;

    }


    /**
     * Totals one employee's overtime and worked time for the current calendar month, then compares
     * the overtime total with the 72-hour monthly allowance to set OTExceeded and the
     * remaining-time text.
     */
    public EmployeeOT SumOTAttendanceList(String empid)
    {
        EmployeeOT OTrecord =new  EmployeeOT();


        // For a month prefix P in yyyy-MM form, the bounds become P-01 and P-31.
        String yearString = DateFormat.format("yyyy-MM", new Date()).toString();
        String Startdate = yearString+"-01";
        String Enddate = yearString+"-31";



        // BETWEEN compares REFDATE as text. Zero-padded yyyy-MM-dd strings sort the same way as
        // the dates they represent, so the "-31" upper bound also covers every day of shorter
        // months. The WH!='' and OT!='' tests drop rows without both values; a NULL in either
        // makes the comparison NULL, so those rows are dropped too.
        String sql = "Select * from "+TABLE_ATTENDANCE+" Where EMPID=?  " +
                "and  REFDATE BETWEEN '"+Startdate+"' and '"+Enddate+"' and WH!='' and OT!=''";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid)});

        // Both totals are milliseconds. A stored value that is not a whole number, for example
        // "1.5", makes Long.parseLong throw NumberFormatException out of this method.
        long OThoursInmilisec = 0;
        long WorkingHoursInmilisec = 0;

        // monthly overtime allowance: 72 hours
        long daysInmilisec = 259200000;

        // The allowance above is 72 × 3,600,000 = 259,200,000 ms; what remains is the allowance
        // minus the month's overtime.
        long totalavailableInmilisec = 0;

        if (c.moveToFirst())
        {
            do
            {
                OThoursInmilisec +=  Long.parseLong(c.getString(c.getColumnIndex(KEY_NAME_OTHOURS)));
                WorkingHoursInmilisec +=  Long.parseLong(c.getString(c.getColumnIndex(KEY_NAME_WORKED_HOURS)));

            }while (c.moveToNext());
        }

        OTrecord.setEmpID(empid);
        OTrecord.setOT(OThoursInmilisec);
        OTrecord.setWH(WorkingHoursInmilisec);
        // Formats as hours, then minutes left after whole hours, then seconds left after whole
        // minutes; 5,430,000 ms gives 01:30:30. Hours are not wrapped at 24, and %02d only sets a
        // minimum width, so 100 or more hours print with three digits.
        OTrecord.setStrWH(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(WorkingHoursInmilisec),
                TimeUnit.MILLISECONDS.toMinutes(WorkingHoursInmilisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(WorkingHoursInmilisec)),
                TimeUnit.MILLISECONDS.toSeconds(WorkingHoursInmilisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(WorkingHoursInmilisec))));

        // A total of zero or below skips the formatting and shows "00:00:00".
        if(OThoursInmilisec>0)
        {
            OTrecord.setStrOT(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(OThoursInmilisec),
                    TimeUnit.MILLISECONDS.toMinutes(OThoursInmilisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(OThoursInmilisec)),
                    TimeUnit.MILLISECONDS.toSeconds(OThoursInmilisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(OThoursInmilisec))));

        }
        else
            OTrecord.setStrOT("00:00:00");



        // The test is strict. An overtime total of 250,000,000 ms leaves 9,200,000 ms, shown as
        // 02:33:20. A total of exactly 259,200,000 ms counts as exceeded, with 00:00:00 available.
        if(daysInmilisec > OThoursInmilisec )
        {
            OTrecord.setOTExceeded(false);

            totalavailableInmilisec = daysInmilisec - OThoursInmilisec;

            OTrecord.setStrOTavailable(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(totalavailableInmilisec),
                    TimeUnit.MILLISECONDS.toMinutes(totalavailableInmilisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalavailableInmilisec)),
                    TimeUnit.MILLISECONDS.toSeconds(totalavailableInmilisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalavailableInmilisec))));

        }
        else
        {
            OTrecord.setOTExceeded(true);
            OTrecord.setStrOTavailable("00:00:00");
        }

        c.close();
        closeDB();
        return  OTrecord;
    }


    /**
     * Performs the same calculation as SumOTAttendanceList but without the REFDATE filter. The
     * 72-hour figure is therefore compared against the employee's overtime across all stored rows,
     * not one month.
     */
    public EmployeeOT SumOTAttendanceListByall(String empid)
    {
        EmployeeOT OTrecord =new  EmployeeOT();


        String sql = "Select * from "+TABLE_ATTENDANCE+" Where EMPID=? " +
                "and WH!='' and OT!=''";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid)});

        long OThoursInmilisec = 0;
        long WorkingHoursInmilisec = 0;

        // monthly overtime allowance: 72 hours
        long daysInmilisec = 259200000;

        long totalavailableInmilisec = 0;

        if (c.moveToFirst())
        {
            do
            {
                OThoursInmilisec +=  Long.parseLong(c.getString(c.getColumnIndex(KEY_NAME_OTHOURS)));
                WorkingHoursInmilisec +=  Long.parseLong(c.getString(c.getColumnIndex(KEY_NAME_WORKED_HOURS)));

            }while (c.moveToNext());
        }

        OTrecord.setEmpID(empid);
        OTrecord.setOT(OThoursInmilisec);
        OTrecord.setWH(WorkingHoursInmilisec);
        OTrecord.setStrWH(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(WorkingHoursInmilisec),
                TimeUnit.MILLISECONDS.toMinutes(WorkingHoursInmilisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(WorkingHoursInmilisec)),
                TimeUnit.MILLISECONDS.toSeconds(WorkingHoursInmilisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(WorkingHoursInmilisec))));

        if(OThoursInmilisec>0)
        {
            OTrecord.setStrOT(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(OThoursInmilisec),
                    TimeUnit.MILLISECONDS.toMinutes(OThoursInmilisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(OThoursInmilisec)),
                    TimeUnit.MILLISECONDS.toSeconds(OThoursInmilisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(OThoursInmilisec))));

        }
        else
            OTrecord.setStrOT("00:00:00");



        if(daysInmilisec > OThoursInmilisec )
        {
            OTrecord.setOTExceeded(false);

            totalavailableInmilisec = daysInmilisec - OThoursInmilisec;

            OTrecord.setStrOTavailable(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(totalavailableInmilisec),
                    TimeUnit.MILLISECONDS.toMinutes(totalavailableInmilisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalavailableInmilisec)),
                    TimeUnit.MILLISECONDS.toSeconds(totalavailableInmilisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalavailableInmilisec))));

        }
        else
        {
            OTrecord.setOTExceeded(true);
            OTrecord.setStrOTavailable("00:00:00");
        }

        c.close();
        closeDB();
        return  OTrecord;
    }


    /**
     * Returns the employee's rows in ascending id order, which is insertion order because
     * AUTOINCREMENT ids only rise. This is the only attendance reader that copies REMARKS.
     */
    public List<Attendance> GetTimeSheetByEmpID(String empid)
    {
        List<Attendance> alist = new ArrayList<>();
        Attendance record;

        String sql = "Select * from "+TABLE_ATTENDANCE+" Where EMPID=? order by id";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid)});

        if (c.moveToFirst())
        {
            do
            {
                record = new Attendance();

                record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
                record.set_START_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_STARTDATE)));
                record.set_TO_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_ENDDATE)));
                record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                record.set_OT(c.getString(c.getColumnIndex(KEY_NAME_OTHOURS)));
                record.set_WORKED_HOURS(c.getString(c.getColumnIndex(KEY_NAME_WORKED_HOURS)));
                record.set_ATTENDANCE_REMARKS(c.getString(c.getColumnIndex(KEY_NAME_ATTENDANCEREMARKS)));
                alist.add(record);

            }while (c.moveToNext());
        }

        c.close();
        closeDB();

        return  alist;

    }


    /**
     * Finds an open clock-in: a row for the employee and date whose ENDDATE is exactly the empty
     * string. A NULL ENDDATE would not match, so clock-in inserts must store "". When none exists,
     * the returned Attendance is a fresh object with nothing copied into it.
     */
    public Attendance ValidateTIMEIN(String empid, String currentdate)
    {
        Attendance record = new Attendance();

        String sql = "Select * from "+TABLE_ATTENDANCE+" Where ENDDATE='' and EMPID=? and " +
                "CDATE=? LIMIT 1";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid), String.valueOf(currentdate)});

        if (c != null && c.moveToFirst())
        {
            record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
            record.set_START_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_STARTDATE)));
            record.set_TO_DATE_TIME(c.getString(c.getColumnIndex(KEY_NAME_ENDDATE)));
            record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
            record.set_OT(c.getString(c.getColumnIndex(KEY_NAME_OTHOURS)));
            record.set_WORKED_HOURS(c.getString(c.getColumnIndex(KEY_NAME_WORKED_HOURS)));
        }

        c.close();
        closeDB();

        return  record;

    }


    /**
     * Inserts one leave row with approval fields as supplied and returns true when no exception
     * occurred; closeDB in finally runs either way.
     */
    public boolean Insertleave(Leave record)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try
        {

            cv.put(KEY_NAME_EMPID, record.get_EMPID());
            cv.put(KEY_NAME_FROMLEAVEDATE, record.get_FROM_DATE());
            cv.put(KEY_NAME_TOLEAVEDATE, record.get_TODATE());
            cv.put(KEY_NAME_CREATEDDATE, record.get_CREATEDDATE());
            cv.put(KEY_NAME_CREATEBY, record.get_CREATEDBY());
            cv.put(KEY_NAME_LEAVETYPE, record.get_LEAVETYPE());
            cv.put(KEY_NAME_APPROVEDBY, record.get_APPROVEDUSER());
            cv.put(KEY_NAME_APPROVEDDATE, record.get_APPROVED_DATE());
            cv.put(KEY_NAME_CONFIRMED, record.get_CONFIRMED());

            db.insert(TABLE_LEAVE, null,cv);

            val = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }
        finally
        {
            closeDB();
        }
        return val;

    }

    /**
     * Inserts an employee, storing get_TotalWorkingHours in the WH column. The EMPID is not
     * checked for duplicates. On success closeDB runs in try and again in finally, and the second
     * call opens the database through getReadableDatabase only to close it again.
     */
    public boolean InsertEmployee(Employee record)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try
        {

            cv.put(KEY_NAME_EMPID, record.get_EMPID());
            cv.put(KEY_NAME_EMPNAME, record.get_EMPNAME());
            cv.put(KEY_NAME_CREATEBY, record.get_CREATEDBY());
            cv.put(KEY_NAME_CREATEDDATE, record.get_CREATEDDATE());
            cv.put(KEY_NAME_DESIGNATION, record.get_DESIGNATION());
            cv.put(KEY_NAME_DOB, record.get_DOB());
            cv.put(KEY_NAME_STARTTIME, record.get_STARTTIME());
            cv.put(KEY_NAME_ENDTIME, record.get_ENDTIME());
            cv.put(KEY_NAME_WEEKEND_STARTTIME, record.get_WeekEnd_STARTTIME());
            cv.put(KEY_NAME_WEEKEND_ENDTIME, record.get_WeekEnd__ENDTIME());
            cv.put(KEY_NAME_WORKINGHOURS, record.get_TotalWorkingHours());
            cv.put(KEY_NAME_EMAIL, record.get_EMAIL());
            cv.put(KEY_NAME_PASSWORD,record.get_PASSWORD());

            db.insert(TABLE_EMPLOYEE, null,cv);

            val = true;
            closeDB();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }
        finally
        {
            closeDB();
        }
        return val;

    }

    /**
     * Sets PASSWORD on the EMPLOYEE row with this id, storing the string as given; login keeps
     * working only if the caller passes the same form the login query compares. val reflects only
     * whether an exception occurred, so an id that matches no row still returns true.
     */
    public boolean UpdateEmployeePassword(int id, String password)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try
        {
            cv.put(KEY_NAME_PASSWORD,password);

            db.update(TABLE_EMPLOYEE,cv, KEY_ID + "=" + id,null);

            val = true;

            closeDB();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }
        finally
        {
            closeDB();
        }
        return val;

    }

    /**
     * The "ALL" argument lists every employee; any other value is matched against NAME with
     * surrounding % wildcards. Both queries exclude EMPID 'admin', the row seeded by onCreate.
     * PASSWORD is not copied into the results. The empty catch swallows failures, returning only
     * the rows read before one.
     */
    public ArrayList<Employee> GetAllEmployee(String empname)
    {
        ArrayList<Employee> records=  new ArrayList<>();
        String sql;
        String[] args = null;

        if(empname == "ALL")
        {
            sql = "Select * from "+TABLE_EMPLOYEE+" Where EMPID!='admin'";
        }
        else
        {
            sql = "Select * from "+TABLE_EMPLOYEE+" Where EMPID!='admin' and  NAME LIKE ?";
            args = new String[]{"%"+empname+"%"};

        }


        Log.e(LOG, sql);

        try
        {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor c = db.rawQuery(sql, args);

            if (c.moveToFirst())
            {
                do
                {
                    Employee record = new Employee();

                    record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                    record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
                    record.set_EMPNAME(c.getString(c.getColumnIndex(KEY_NAME_EMPNAME)));
                    record.set_DESIGNATION(c.getString(c.getColumnIndex(KEY_NAME_DESIGNATION)));
                    record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                    record.set_DOB(c.getString(c.getColumnIndex(KEY_NAME_DOB)));
                    record.set_STARTTIME(c.getString(c.getColumnIndex(KEY_NAME_STARTTIME)));
                    record.set_ENDTIME(c.getString(c.getColumnIndex(KEY_NAME_ENDTIME)));
                    record.set_WeekEnd_STARTTIME(c.getString(c.getColumnIndex(KEY_NAME_WEEKEND_STARTTIME)));
                    record.set_WeekEnd__ENDTIME(c.getString(c.getColumnIndex(KEY_NAME_WEEKEND_ENDTIME)));
                    record.set_TotalWorkingHours(c.getString(c.getColumnIndex(KEY_NAME_WORKINGHOURS)));
                    record.set_EMAIL(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));

                    records.add(record);

                } while (c.moveToNext());
            }

            c.close();
        }
        catch (Exception ex)
        {

        }
        finally
        {
            closeDB();
        }

        return records;

    }


    /**
     * Looks up one employee by EMPID using SQLite's default case-sensitive comparison. If there is
     * no match, the result is an Employee with no column copied in.
     */
    public Employee ValidateEmployee(String empcode)
    {
        Employee record = new Employee();

        String sql = "Select * from "+TABLE_EMPLOYEE+" Where EMPID=? LIMIT 1";
        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empcode)});

        if (c != null && c.moveToFirst())
        {
            record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
            record.set_EMPNAME(c.getString(c.getColumnIndex(KEY_NAME_EMPNAME)));
            record.set_DESIGNATION(c.getString(c.getColumnIndex(KEY_NAME_DESIGNATION)));
            record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
            record.set_DOB(c.getString(c.getColumnIndex(KEY_NAME_DOB)));
            record.set_STARTTIME(c.getString(c.getColumnIndex(KEY_NAME_STARTTIME)));
            record.set_ENDTIME(c.getString(c.getColumnIndex(KEY_NAME_ENDTIME)));
            record.set_WeekEnd_STARTTIME(c.getString(c.getColumnIndex(KEY_NAME_WEEKEND_STARTTIME)));
            record.set_WeekEnd__ENDTIME(c.getString(c.getColumnIndex(KEY_NAME_WEEKEND_ENDTIME)));
            record.set_TotalWorkingHours(c.getString(c.getColumnIndex(KEY_NAME_WORKINGHOURS)));
            record.set_EMAIL(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));

        }

        c.close();
        closeDB();

        return record;

    }










    /**
     * COLLATE NOCASE applies only to the EMPID comparison, so "ADMIN" finds the seeded "admin" row
     * (ASCII letters only), while PASSWORD must match exactly. The returned Employee does not
     * carry the password column.
     */
    public Employee ValidateEmployee(String uid, String pwd)
    {
        Employee record = new Employee();

        String sql = "Select * from "+TABLE_EMPLOYEE+" Where EMPID=? COLLATE NOCASE and" +
                " PASSWORD=? LIMIT 1";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(uid), String.valueOf(pwd)});

        if (c != null && c.moveToFirst())
        {
            record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
            record.set_EMPNAME(c.getString(c.getColumnIndex(KEY_NAME_EMPNAME)));
            record.set_DESIGNATION(c.getString(c.getColumnIndex(KEY_NAME_DESIGNATION)));
            record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
            record.set_DOB(c.getString(c.getColumnIndex(KEY_NAME_DOB)));
            record.set_STARTTIME(c.getString(c.getColumnIndex(KEY_NAME_STARTTIME)));
            record.set_ENDTIME(c.getString(c.getColumnIndex(KEY_NAME_ENDTIME)));
            record.set_WeekEnd_STARTTIME(c.getString(c.getColumnIndex(KEY_NAME_WEEKEND_STARTTIME)));
            record.set_WeekEnd__ENDTIME(c.getString(c.getColumnIndex(KEY_NAME_WEEKEND_ENDTIME)));
            record.set_TotalWorkingHours(c.getString(c.getColumnIndex(KEY_NAME_WORKINGHOURS)));
            record.set_EMAIL(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));

        }

        c.close();
        closeDB();

        return record;

    }

    /**
     * Deletes every EMPLOYEE row with this EMPID, duplicates included. Attendance, overtime, leave
     * and fingerprint rows under the same EMPID stay; DeleteFingerPrintByEMPID removes the
     * templates separately.
     */
    public int DeleteEmployeeByEMPID(String empid)
    {
        String sql = "Delete  FROM EMPLOYEE Where EMPID=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid)});

        int rowcount = c.getCount();
        c.close();
        closeDB();
        return rowcount;
    }

    /**
     * Removes one attendance row; the id arrives as a string and is bound as a ? argument.
     */
    public int DeleteTimeSheetByID(String id)
    {
        String sql = "Delete  FROM ATTENDANCE Where id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});

        int rowcount = c.getCount();
        c.close();
        closeDB();
        return rowcount;
    }

    /**
     * Removes one overtime row by its id, bound the same way.
     */
    public int DeleteOTBYID(String id)
    {
        String sql = "Delete  FROM OT Where id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});

        int rowcount = c.getCount();
        c.close();
        closeDB();
        return rowcount;
    }

    /**
     * Removes every template the employee has enrolled, all finger types together.
     */
    public int DeleteFingerPrintByEMPID(String empid)
    {
        String sql = "Delete  FROM FINGERPRINTS Where EMPID=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid)});


        int rowcount = c.getCount();
        c.close();
        closeDB();
        return rowcount;
    }

    /**
     * Stores one template with its size and finger type. Each call adds a row, so enrolling the
     * same finger again leaves both rows unless DeleteFingerEmployee_FingerType runs first.
     */
    public boolean InsertFP(FingerprintClass record)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try
        {

            cv.put(KEY_NAME_EMPID, record.get_EMPID());
            cv.put(KEY_NAME_FPDATA, record.get_FPData());
            cv.put(KEY_NAME_FPSIZE, record.get_FPSize());
            cv.put(KEY_NAME_CREATEDDATE, record.get_CREATEDDATE());
            cv.put(KEY_NAME_CREATEBY, record.get_CREATEDBY());
            cv.put(KEY_NAME_EMPID, record.get_EMPID());
            cv.put(KEY_NAME_FINGERTYPE, record.get_FingerType());


            db.insert(TABLE_FINGERPRINT, null,cv);

            val = true;

        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }finally
        {
            closeDB();
        }
        return val;

    }

    /**
     * Returns one template for the employee. With several fingers enrolled, the query has no ORDER
     * BY, so which finger comes back is not fixed. FP2 is read with getInt into the size field and
     * into a one-element array passed to set_FPSizearray.
     */
    public FingerprintClass ValidateFP(String _empid)
    {
        FingerprintClass record = new FingerprintClass();
        int[] ar = new int[1];        // single element array

        String sql = "Select * from "+TABLE_FINGERPRINT+" Where EMPID=?";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(_empid)});

        if (c != null && c.moveToFirst())
        {
            record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
            record.set_CREATEDBY(c.getString(c.getColumnIndex(KEY_NAME_CREATEBY)));
            record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
            record.set_FingerType(c.getString(c.getColumnIndex(KEY_NAME_FINGERTYPE)));
            record.set_FPData(c.getBlob(c.getColumnIndex(KEY_NAME_FPDATA)));
            record.set_FPSize(c.getInt(c.getColumnIndex(KEY_NAME_FPSIZE)));
            ar[0] = c.getInt(c.getColumnIndex(KEY_NAME_FPSIZE));
            record.set_FPSizearray(ar);

        }

        c.close();
        closeDB();

        return record;

    }


    /**
     * Loads every template for matching, ordered by EMPID descending. EMPID is compared as text,
     * so "9" sorts before "10".
     */
    public List<FingerprintClass> ValidateFPList()
    {
        List<FingerprintClass> records = new ArrayList<>();
        FingerprintClass record;
        int[] ar = new int[1];        // single element array

        String sql = "Select * from "+TABLE_FINGERPRINT+" Order by EMPID desc";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst())
        {
            do
            {
                record = new FingerprintClass();

                record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                record.set_CREATEDBY(c.getString(c.getColumnIndex(KEY_NAME_CREATEBY)));
                record.set_FingerType(c.getString(c.getColumnIndex(KEY_NAME_FINGERTYPE)));
                record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
                record.set_FPData(c.getBlob(c.getColumnIndex(KEY_NAME_FPDATA)));
                record.set_FPSize(c.getInt(c.getColumnIndex(KEY_NAME_FPSIZE)));
                // A new array is built for each row, so no two records share one array that
                // reading the next row would overwrite.
                ar = new int[]{c.getInt(c.getColumnIndex(KEY_NAME_FPSIZE))};
                record.set_FPSizearray(ar);

                records.add(record);
            }while (c.moveToNext());
        }

        c.close();
        closeDB();

        return records;

    }

    /**
     * Deletes the templates of one finger type for one employee, leaving the other fingers
     * enrolled.
     */
    public int DeleteFingerEmployee_FingerType(String empid, String fingertype)
    {
        String sql = "Delete  FROM FINGERPRINTS where EMPID=? and FTYPE=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid), String.valueOf(fingertype)});


        int rowcount = c.getCount();
        c.close();
        closeDB();
        return rowcount;
    }

    /**
     * Same mapping as ValidateFPList, limited to one employee and ordered by FTYPE descending.
     */
    public List<FingerprintClass> ValidateFPListByEmployee(String empid)
    {
        List<FingerprintClass> records = new ArrayList<>();
        FingerprintClass record;
        int[] ar = new int[1];        // single element array

        String sql = "Select * from "+TABLE_FINGERPRINT+" where EMPID=? Order by FTYPE desc";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(empid)});

        if (c.moveToFirst())
        {
            do
            {
                record = new FingerprintClass();

                record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                record.set_CREATEDDATE(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                record.set_CREATEDBY(c.getString(c.getColumnIndex(KEY_NAME_CREATEBY)));
                record.set_FingerType(c.getString(c.getColumnIndex(KEY_NAME_FINGERTYPE)));
                record.set_EMPID(c.getString(c.getColumnIndex(KEY_NAME_EMPID)));
                record.set_FPData(c.getBlob(c.getColumnIndex(KEY_NAME_FPDATA)));
                record.set_FPSize(c.getInt(c.getColumnIndex(KEY_NAME_FPSIZE)));
                ar = new int[]{c.getInt(c.getColumnIndex(KEY_NAME_FPSIZE))};
                record.set_FPSizearray(ar);

                records.add(record);
            }while (c.moveToNext());
        }

        c.close();
        closeDB();

        return records;

    }



    /**
     * Checks credentials against the USER table, not EMPLOYEE. Both USERNAME and PASSWORD are
     * compared exactly, case included, and the returned record includes the stored PASSWORD value.
     */
    public UserClass ValidateUser(String uid, String pwd)
    {
        UserClass record = new UserClass();

        String sql = "Select * from USER Where USERNAME=?" +
                " and PASSWORD=? LIMIT 1";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(uid), String.valueOf(pwd)});

        if (c != null && c.moveToFirst())
        {
            record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            record.set_CreatedDate(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
            record.set_USERNAME(c.getString(c.getColumnIndex(KEY_NAME_USER)));
            record.set_EMAIL(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));
            record.set_PASSWORD(c.getString(c.getColumnIndex(KEY_NAME_PASSWORD)));
            record.set_Role(c.getString(c.getColumnIndex(KEY_NAME_ROLE)));

        }

        c.close();
        closeDB();

        return record;

    }

    /**
     * Finds a user by name alone; the result still carries the stored PASSWORD and role.
     */
    public UserClass ValidateUser(String uid)
    {
        UserClass record = new UserClass();

        String sql = "Select * from USER Where USERNAME=? LIMIT 1";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(uid)});

        if (c != null && c.moveToFirst())
        {
            record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            record.set_CreatedDate(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
            record.set_USERNAME(c.getString(c.getColumnIndex(KEY_NAME_USER)));
            record.set_EMAIL(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));
            record.set_PASSWORD(c.getString(c.getColumnIndex(KEY_NAME_PASSWORD)));
            record.set_Role(c.getString(c.getColumnIndex(KEY_NAME_ROLE)));

        }

        c.close();
        closeDB();

        return record;

    }

    /**
     * Searches EMPLOYEE, not USER, by exact email and fills in only the id and email; every other
     * field of the returned Employee stays unset.
     */
    public Employee ValidateUserEmail(String emailstring)
    {
        Employee record = new Employee();

        String sql = "Select * from EMPLOYEE Where EMAILNAME=? LIMIT 1";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(emailstring)});

        if (c != null && c.moveToFirst())
        {
            record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
            record.set_EMAIL(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));

        }

        c.close();
        closeDB();

        return record;

    }



    /**
     * Appends a USER row; the name is not checked against existing users. Returns true when no
     * exception occurred, closing the database in finally.
     */
    public boolean InsertUser(UserClass record)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try
        {
            cv.put(KEY_NAME_CREATEDDATE, record.get_CreatedDate());
            cv.put(KEY_NAME_USER, record.get_USERNAME());
            cv.put(KEY_NAME_EMAIL, record.get_EMAIL());
            cv.put(KEY_NAME_PASSWORD, record.get_PASSWORD());
            cv.put(KEY_NAME_ROLE, record.get_Role());

            db.insert(TABLE_USER, null,cv);

            val = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }
        finally
        {
            closeDB();
        }
        return val;

    }


    /**
     * Lists users newest first, excluding USERNAME 'admin'. Only id, name, email and role are
     * copied; the password and creation date are not.
     */
    public List<UserClass> GetAllUsers()
    {
        List<UserClass> records = new ArrayList<>();
        UserClass record;

        String sql = "Select * from "+TABLE_USER+ " where USERNAME!='admin' Order by id desc";

        Log.e(LOG, sql);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst())
        {
            do
            {
                record = new UserClass();

                record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                record.set_USERNAME(c.getString(c.getColumnIndex(KEY_NAME_USER)));
                record.set_EMAIL(c.getString(c.getColumnIndex(KEY_NAME_EMAIL)));
                record.set_Role(c.getString(c.getColumnIndex(KEY_NAME_ROLE)));

                records.add(record);
            }while (c.moveToNext());
        }

        c.close();
        closeDB();

        return records;

    }

    /**
     * The int id is concatenated into the statement; for example, 7 gives "Delete  FROM USER where
     * id=7".
     */
    public int DeleteUserByTagID(int ID)
    {
        String sql = "Delete  FROM USER where id="+ID;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);


        int rowcount = c.getCount();
        c.close();
        closeDB();
        return rowcount;
    }


    /**
     * Removes AUDITLOG's counter from SQLITE_SEQUENCE so that, once the table is empty, the next
     * audit entry gets id 1 again.
     */
    public int ReseedAuditLog()
    {
        String sql = "DELETE FROM SQLITE_SEQUENCE WHERE NAME ='"+TABLE_AUDIT+"'";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        int rowcount = c.getCount();
        c.close();
        closeDB();

        return rowcount;
    }


    // keeps only the newest 500 audit entries
    public int DeleteAuditLog()
    {
        // The inner query takes the 500 highest ids and MIN picks the lowest of them; everything
        // below it is deleted. With ids 1 to 1200 the newest 500 are 701 to 1200, so rows 1 to 700
        // go. With 500 rows or fewer, nothing is below the minimum, and on an empty table MIN is
        // NULL, so nothing is deleted.
        String sql = "DELETE FROM AUDITLOG WHERE id < (SELECT MIN(id) FROM (SELECT id FROM AUDITLOG ORDER BY id DESC LIMIT 500))";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        int rowcount = c.getCount();
        c.close();

        closeDB();
        return rowcount;
    }

    /**
     * Empties the audit log but leaves its id counter unchanged; ReseedAuditLog resets that
     * counter.
     */
    public int DeleteAudit()
    {
        String sql = "DELETE FROM AUDITLOG";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(sql, null);

        int rowcount = c.getCount();
        c.close();

        closeDB();
        return rowcount;
    }


    /**
     * Returns audit entries newest first. Failures are printed and swallowed, and closeDB in
     * finally closes the connection either way.
     */
    public  List<AuditLogClass> GetAllAudits()
    {
        List<AuditLogClass> records = new ArrayList<>();
        AuditLogClass record;

        try
        {
            String selectQuery = "SELECT  * FROM " + TABLE_AUDIT+" Order by id desc";
            Log.e(LOG, selectQuery);

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor c = db.rawQuery(selectQuery, null);

            if (c != null && c.moveToFirst())
            {
                do
                {
                    record = new AuditLogClass();


                    record.set_id(c.getInt(c.getColumnIndex(KEY_ID)));
                    record.set_CreatedDate(c.getString(c.getColumnIndex(KEY_NAME_CREATEDDATE)));
                    record.set_Action(c.getString(c.getColumnIndex(KEY_NAME_ACTION)));
                    record.set_Remarks(c.getString(c.getColumnIndex(KEY_NAME_REMARK)));


                    records.add(record);

                } while (c.moveToNext());
            }

            c.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDB();
        }

        return records;
    }

    /**
     * Appends one audit entry. If an exception occurs, the whole audit log is emptied and its id
     * counter reset before false is returned. DeleteAudit and ReseedAuditLog each close the
     * database, and finally closes it once more.
     */
    public boolean InsertAuditLog(AuditLogClass record)
    {
        boolean val;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try
        {
            cv.put(KEY_NAME_CREATEDDATE, record.get_CreatedDate());
            cv.put(KEY_NAME_ACTION, record.get_Action());
            cv.put(KEY_NAME_REMARK, record.get_Remarks());

            db.insert(TABLE_AUDIT, null,cv);

            val = true;
        }
        catch(Exception e)
        {
            DeleteAudit();
            ReseedAuditLog();

            e.printStackTrace();
            Log.e(LOG,e.getMessage());
            val = false;

        }
        finally
        {
            closeDB();
        }
        return val;

    }

    /**
     * getReadableDatabase returns the helper's single cached connection, opening it if it is
     * closed, and this method then closes it. After any call the helper holds no open database,
     * and the next getReadableDatabase or getWritableDatabase reopens it. The methods close their
     * cursors before calling this.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

}
