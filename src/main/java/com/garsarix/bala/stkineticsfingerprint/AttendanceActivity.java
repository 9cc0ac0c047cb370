/*
 * Runs a USB fingerprint reader to record employee attendance. A button press starts a capture on
 * the shared static fpdev, and a 200 ms timer posts messages so the Handler can poll the device's
 * work state and result code. When a template is generated, it is matched against each stored
 * fingerprint from SQLDatabaseHelper. The first score above 20 records an IN or OUT punch, chosen
 * by Mode, which the pressed button set. IN punches check for overlapping attendance and for
 * weekend overtime approval before inserting; OUT punches compute worked hours and overtime for
 * the day's open record. The static flags isopening and isworking gate every capture, so a new one
 * cannot start while another is running.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Attendance;
import DataObject.Employee;
import DataObject.EmployeeOT;
import DataObject.OverTime;

import Mail.SendEmail;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fgtit.fpengine.fpdevice;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AttendanceActivity extends Activity {

    /**
     * TimerStart creates these lazily and TimerStop cancels and nulls both together, so they are
     * either both null or both set.
     */
    private Timer mTimer = null;private TimerTask mTimerTask = null;
    private EditText mEditText;
    /**
     * isopening is set only when OpenDevice returns 0. isworking is set when a capture starts and
     * cleared when the device reports a capture, generate, enrol or timeout result, or when the
     * screen is left. Both are static, so they outlive a single activity instance.
     */
    private static boolean isopening = false;private static boolean isworking = false;

    private TextView tvStatus = null;
    private ImageView ivImage = null;

    /**
     * Holds "IN" or "OUT" from the last time button and "" after a completed punch or an IN
     * conflict. It is null before any click. The match loop reads it to decide what to record.
     */
    String Mode;
    int retry = 0;

    private static AttendanceActivity sActivityContext;
    /**
     * Static, so every instance of this activity drives the same device object, and its
     * open/closed state carries across instances.
     */
    private static fpdevice fpdev = new fpdevice();

    /**
     * Output buffers filled by fpdev. Each byte array is paired with a one-element int array that
     * receives the length used.
     */
    private byte[] bmpdata = new byte[74806];
    private int[] bmpsize = new int[1];
    /**
     * refdata receives the enrolled template (work state 6), and matdata receives the template
     * generated for a punch (work state 5).
     */
    private byte[] refdata = new byte[512];
    private int[] refsize = new int[1];
    private byte[] matdata = new byte[512];
    private int[] matsize = new int[1];

    /**
     * Reassigned to each stored template's own arrays during matching, so these initial arrays are
     * replaced as soon as one template is compared.
     */
    private byte[] DBmatdata = new byte[512];
    private int[] DBmatsize = new int[1];

    private Handler handler=null;

    ArrayList<OverTime> OtList;
    Employee employee;
    /**
     * Set when the device asks to lift the finger, so the next place prompt reads "Place Finger
     * again". It is cleared after a successful capture, generate or enrol.
     */
    boolean Placefingeragain = false;

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;

    /**
     * Acts only on the permission broadcast. It reads the device and the grant flag inside a block
     * synchronized on the receiver.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                            false);
                }
            }
        }
    };

    /**
     * Builds the UI, opens the reader at once, and wires the Handler and buttons. The Handler is
     * assigned before any click can start the timer, so TimerTask always has a handler to post to.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivityContext = this;

        setContentView(R.layout.activity_attendance);
        // Captured by the Handler, which uses it for every fingerprint, attendance and overtime
        // query in the match path.
        SQLDatabaseHelper dbhelp = new SQLDatabaseHelper(this);
        Button bOpenDevice = findViewById(R.id.button1);
        Button bCloseDevice = findViewById(R.id.button2);

        Button bEnrolTemplate = findViewById(R.id.button10);
        Button bGenerateTimeIn = findViewById(R.id.button11);// Employee Punch Finger print for IN-TIME
        Button bGenerateTimeOut = findViewById(R.id.button12);// Employee Punch Finger print for OUT-TIME

        tvStatus = findViewById(R.id.textView1);
        ivImage = findViewById(R.id.imageView1);

        mEditText = findViewById(R.id.editText1);
        mEditText.setVisibility(View.GONE);

        // Configures the shared device before ConnectDevice opens it, so the reader is ready
        // without pressing the open button.
        fpdev.SetInstance(this);fpdev.SetUpImage(true);
        ConnectDevice();

        bOpenDevice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ConnectDevice();
            }
        });

        bCloseDevice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Closing only when open keeps CloseDevice from being called on a device that
                // ConnectDevice never opened.
                if(isopening){
                    fpdev.CloseDevice();tvStatus.setText("Close");
                    isopening=false;
                }
            }
        });
        // Runs on the thread that created it, here the UI thread, so the timer thread's posts can
        // safely update views and show toasts.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the timer posts what == 1. Each tick reads the device's current work state
                // and the result of the last step.
                if(msg.what==1){
                    int workStatus = fpdev.GetWorkMsg();
                    int resultMsg = fpdev.GetRetMsg();
                    // States 4, 5, 6 and 8 end a capture: each stops the timer and clears
                    // isworking so a new button press is accepted. States 1, 2, 3 and 7 only
                    // update the UI while polling continues.
                    switch(workStatus){
                        case 1:
                            tvStatus.setText("Please Open Device");
                            break;
                        case 2:
                            if(Placefingeragain){
                                tvStatus.setText("Place Finger again");break;
                            }
                            tvStatus.setText("Place Finger");break;
                        case 3:
                            tvStatus.setText("Lift Finger");
                            Placefingeragain=true;
                            break;
                        case 4:
                            if(resultMsg==1){
                                tvStatus.setText("Capture Image OK");
                                Placefingeragain=false;
                            }else{
                                tvStatus.setText("Capture Image Fail");
                            }
                            TimerStop();isworking=false;
                            break;
                        case 5:
                            if(resultMsg==1){
                                Placefingeragain=false;
                                tvStatus.setText("Generate Template OK");
                                // Copies the template generated for this punch into matdata and
                                // its length into matsize[0], which the loop below compares
                                // against every stored template.
                                fpdev.GetTemplateByGen(matdata, matsize);
                                try
                                {
                                    // All stored templates are scanned in list order, and the
                                    // first one scoring above the threshold decides which employee
                                    // is punched.
                                    List<FingerprintClass> Record_FP = dbhelp.ValidateFPList();//for capture the fingerprints

                                    // The count is kept so that the no-match toast only appears
                                    // when there was something to compare against.
                                    int FP_Length = Record_FP.size();
                                    boolean fp_found = false;

                                    for(FingerprintClass fc : Record_FP){
                                        DBmatdata = fc._FPData;
                                        DBmatsize = fc._FPSizearray;
                                        // A score of 35 counts as a match; a score of exactly 20
                                        // does not, and the scan moves to the next stored
                                        // template.
                                        int scor = fpdev.MatchTemplate(DBmatdata, DBmatsize[0], matdata, matsize[0]);
                                        // The status is overwritten on every comparison, so after
                                        // the loop it shows the score of the last template
                                        // compared.
                                        tvStatus.setText(String.format("Match Return:%d", scor));

                                        if (scor > 20) {

                                            //Verified SucessFully in the Database

                                            String date_CHK_EMP = (String) android.text.format.DateFormat.format("dd/MM/yyyy", new Date());
                                            // IN and OUT take the same clock minute, formatted
                                            // with "kk", which Android's DateFormat prints 00 to
                                            // 23.
                                            String time_CHK_IN = (String) android.text.format.DateFormat.format("kk:mm", new Date());
                                            String time_CHK_OUT = (String) android.text.format.DateFormat.format("kk:mm", new Date());
                                            String CURRENTDATE = (String) android.text.format.DateFormat.format("dd/MM/yyyy", new Date());

                                            fp_found = true;
                                            // Mode is only ever assigned string literals in this
                                            // class, so after an IN click this reference
                                            // comparison with the literal "IN" matches.
                                            if (Mode == "IN") {


                                                //Validate Start Date and to Date for Same User in order to verify to open same Attendance List

                                                List<Attendance> Attendance_List = dbhelp.ValidateAttendanceList(fc.get_EMPID(), date_CHK_EMP);
                                                if (!Attendance_List.isEmpty()) {
                                                    for (Attendance ate : Attendance_List) {
                                                        //First check if the ToDateTime is null or empty, that indicates employee IN Time for the day not Closed
                                                        if (!ate.get_TO_DATE_TIME().isEmpty()) {
                                                            // Only rows with a non-empty TO time are checked. An
                                                            // open row (empty TO, as written by the IN insert
                                                            // below) is skipped here and caught later by
                                                            // ValidateTIMEIN.
                                                            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
                                                            // The new interval starts and ends at the same
                                                            // minute. At 12:30 both strings become "dd/MM/yyyy
                                                            // 12:30:00"; stored times get ":00" appended, so
                                                            // they must be in HH:mm form to parse.
                                                            String s_fromDateTime = date_CHK_EMP + " " + time_CHK_IN + ":00";
                                                            String s_toDateTime = date_CHK_EMP + " " + time_CHK_OUT + ":00";
                                                            String fromDateTime = date_CHK_EMP + " " + ate.get_START_DATE_TIME() + ":00";
                                                            String toDateTime = date_CHK_EMP + " " + ate.get_TO_DATE_TIME() + ":00";

                                                            DateTime D_fromDateTime = formatter.parseDateTime(s_fromDateTime);
                                                            DateTime D_toDateTime = formatter.parseDateTime(s_toDateTime);

                                                            DateTime D_Database_fromDateTime = formatter.parseDateTime(fromDateTime);
                                                            DateTime D_Database_toDateTime = formatter.parseDateTime(toDateTime);
                                                            //Validate the time with rule

                                                            if (JodhaDateandTime.CheckTimeIntervalOverlap(D_fromDateTime, D_toDateTime, D_Database_fromDateTime, D_Database_toDateTime)) {
                                                                Toast toast = Toast.makeText(AttendanceActivity.this, "Employee:" + fc._EMPID + " IN-Time Conflict with another IN-Time", Toast.LENGTH_LONG);
                                                                toast.show();
                                                                Mode = "";
                                                                // Leaves only the attendance-row loop; the cleared
                                                                // Mode then ends the fingerprint scan just below.
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                // A conflict above cleared Mode: the punch ends here.
                                                if (Mode == "")
                                                    break;



                                                // On weekdays entry is always allowed. On weekends
                                                // it needs an approved overtime row for this
                                                // employee whose date range includes today.
                                                boolean _AllowEntryOvertime = false;

                                                if (TimeSheetCalculation.IsWeekEnd()) {
                                                    OtList = dbhelp.GetAllOVerTimeBy_Employee(fc.get_EMPID(), "USER");

                                                    for (OverTime otf : OtList) {
                                                        // Parsing with a ParsePosition returns null instead
                                                        // of throwing when a date string is not in
                                                        // dd/MM/yyyy form.
                                                        DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                                                        Date OTStartDate = f.parse(otf.get_StartDate(), new ParsePosition(0));
                                                        Date OTEndDate = f.parse(otf.get_EndDate(), new ParsePosition(0));
                                                        Date Today = f.parse(CURRENTDATE, new ParsePosition(0));
                                                        if (TimeSheetCalculation.DateFallBetween(OTStartDate, OTEndDate, Today)) {
                                                            _AllowEntryOvertime = true;
                                                        }
                                                    }
                                                } else {
                                                    _AllowEntryOvertime = true;
                                                }

                                                //_AllowEntryOvertime  = True Means some authorisation is approved on that to continure or else
                                                if (_AllowEntryOvertime) {
                                                    // A null start time on the returned record is how
                                                    // this code detects that no IN has been recorded for
                                                    // today.
                                                    Attendance attn = dbhelp.ValidateTIMEIN(fc.get_EMPID(), date_CHK_EMP);

                                                    if (attn.get_START_DATE_TIME() == null) {
                                                        attn = new Attendance();
                                                        attn.set_EMPID(fc.get_EMPID());
                                                        attn.set_CREATEDDATE(date_CHK_EMP);
                                                        attn.set_ATTENDANCE_REMARKS("Auto Capture");
                                                        attn.set_START_DATE_TIME(time_CHK_IN);
                                                        // An empty TO time marks the day as open. The
                                                        // overlap check above skips such rows, and the OUT
                                                        // path fills them in.
                                                        attn.set_TO_DATE_TIME("");
                                                        attn.set_OT("");
                                                        attn.set_WORKED_HOURS("");
                                                        boolean rtn = dbhelp.InsertAttendance(attn, Mode);
                                                        if (rtn) {
                                                            Toast toast = Toast.makeText(AttendanceActivity.this, "Employee:" + fc._EMPID + " IN-Time Captured Successfully!", Toast.LENGTH_LONG);
                                                            toast.show();

                                                            // The monthly summary toasts appear only when the
                                                            // summary comes back with an employee id.
                                                            EmployeeOT otsum = dbhelp.SumOTAttendanceList(fc.get_EMPID());
                                                            if (otsum.getEmpID()!=null) {
                                                                Toast.makeText(AttendanceActivity.this, "Remaining OT Available for this Month :" + otsum.getStrOTavailable(), Toast.LENGTH_LONG).show();
                                                                Toast.makeText(AttendanceActivity.this, "Total Worked Hours for this Month:" + otsum.getStrWH(), Toast.LENGTH_LONG).show();
                                                                Toast.makeText(AttendanceActivity.this, "This Month Overtime:" + otsum.getStrOT(), Toast.LENGTH_LONG).show();
                                                            }
                                                            // Clearing Mode means a second matching template in
                                                            // the same scan would only hit the continue branch.
                                                            Mode = "";

                                                        } else {
                                                            // On a failed insert Mode stays "IN". The loop still
                                                            // breaks below, so nothing else is recorded for this
                                                            // scan.
                                                            Toast toast = Toast.makeText(AttendanceActivity.this, "Employee:" + fc._EMPID + " IN-Time FAILED to Captured!", Toast.LENGTH_LONG);
                                                            toast.show();
                                                        }
                                                    } else {
                                                        Toast toast = Toast.makeText(AttendanceActivity.this, "Employee:" + fc._EMPID + " IN-Time Already Captured @!" + attn.get_START_DATE_TIME(), Toast.LENGTH_LONG);
                                                        toast.show();
                                                    }
                                                } else {
                                                    Toast toast = Toast.makeText(AttendanceActivity.this, "Employee:" + fc._EMPID + "WeekEnd OverTime Not Approved Please Contact your Supervisor", Toast.LENGTH_LONG);
                                                    toast.show();
                                                    // A weekend IN without approved overtime records
                                                    // nothing and sends an approval request email for
                                                    // this employee instead.
                                                    Send_Email(fc, "Request you to approve Overtime for Date:", "Please approve for Overtime for Date:");

                                                }
                                            }

                                            else if (Mode == "OUT") {
                                                // Loads the day's IN record and the employee's
                                                // configured end times, which are both needed for
                                                // the hours and overtime below.
                                                Attendance attn = dbhelp.ValidateTIMEIN(fc.get_EMPID(), date_CHK_EMP);
                                                employee = dbhelp.ValidateEmployee(fc.get_EMPID());

                                                // OUT requires an IN for today; otherwise only the
                                                // verification toast is shown and nothing is
                                                // written.
                                                if (attn.get_START_DATE_TIME() != null) {
                                                    Toast.makeText(AttendanceActivity.this, "Your In:" + attn.get_START_DATE_TIME() + " Start Date and Time", Toast.LENGTH_LONG).show();

                                                    // True when any approved overtime range for the
                                                    // employee covers today, whether or not today is a
                                                    // weekend.
                                                    boolean _CHECK_CONFIGURED_OVERTIME_ALLOW = false;



                                                    boolean IsWeekEnd = TimeSheetCalculation.IsWeekEnd();
                                                    OtList = dbhelp.GetAllOVerTimeBy_Employee(fc.get_EMPID(), "USER");

                                                    for (OverTime otf : OtList) {
                                                        DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                                                        Date OTStartDate = f.parse(otf.get_StartDate(), new ParsePosition(0));
                                                        Date OTEndDate = f.parse(otf.get_EndDate(), new ParsePosition(0));
                                                        Date Today = f.parse(CURRENTDATE, new ParsePosition(0));
                                                        if (TimeSheetCalculation.DateFallBetween(OTStartDate, OTEndDate, Today)) {
                                                            _CHECK_CONFIGURED_OVERTIME_ALLOW = true;
                                                        }
                                                    }


                                                    // Times are parsed as HH:mm, so the IN time, the
                                                    // kk:mm OUT time and the configured end times must
                                                    // use that form. ENDTIME is trimmed; the weekend end
                                                    // time is not.
                                                    DateFormat f = new SimpleDateFormat("HH:mm");
                                                    Date _InTime = f.parse(attn.get_START_DATE_TIME(), new ParsePosition(0));
                                                    Date _OutTime = f.parse(time_CHK_OUT, new ParsePosition(0));
                                                    Date _CompanyOutTime = f.parse(employee.get_ENDTIME().trim(), new ParsePosition(0));
                                                    // LWH compares the IN time with OUT, LOT compares
                                                    // the company end time with OUT, and LE_wOT compares
                                                    // the weekend end time with OUT. All three come from
                                                    // TimeSheetCalculation.TimeDiffByLong.
                                                    Long LWH = TimeSheetCalculation.TimeDiffByLong(_InTime, _OutTime);
                                                    Long LOT = TimeSheetCalculation.TimeDiffByLong(_CompanyOutTime, _OutTime);
                                                    Date dt_Weekend_OT = f.parse(employee.get_WeekEnd__ENDTIME(), new ParsePosition(0));
                                                    Long LE_wOT = TimeSheetCalculation.TimeDiffByLong(dt_Weekend_OT, _OutTime);


                                                    //Handle Early Out

                                                    if (LOT < 0) {
                                                        // A negative LOT sends an early-out enquiry email
                                                        // but still records the OUT punch.
                                                        Send_Email(fc, "Employee OutTime Early on :", "Please Enquire the reason for the Date:");
                                                    }
                                                    boolean rtn = false;
                                                    // The same id, creation date and start time are
                                                    // passed back with the new values, so the record
                                                    // written below is the day's IN record with its OUT
                                                    // fields filled.
                                                    attn.set_id(attn.get_id());
                                                    attn.set_EMPID(fc.get_EMPID());
                                                    attn.set_CREATEDDATE(attn.get_CREATEDDATE());
                                                    // With an IN remark of "Auto Capture", this becomes
                                                    // "InTime Remarks:Auto Capture OutTime Remarks: Auto
                                                    // Capture".
                                                    attn.set_ATTENDANCE_REMARKS("InTime Remarks:" + attn.get_ATTENDANCE_REMARKS() + " OutTime Remarks: Auto Capture");
                                                    attn.set_START_DATE_TIME(attn.get_START_DATE_TIME());
                                                    attn.set_TO_DATE_TIME(time_CHK_OUT);

                                                    // On a weekend without approved overtime none of
                                                    // these three branches runs, so OT and worked hours
                                                    // keep the values the loaded record already had.
                                                    if (IsWeekEnd && _CHECK_CONFIGURED_OVERTIME_ALLOW) {
                                                        // A negative difference is stored as "0". A
                                                        // non-negative one is stored as its decimal string,
                                                        // with the same clamp for LOT in the weekday branch.
                                                        if (LE_wOT < 0)
                                                            attn.set_OT("0");
                                                        else
                                                            attn.set_OT(Long.toString(LE_wOT));
                                                        attn.set_WORKED_HOURS(Long.toString(LWH));

                                                    } else if (!IsWeekEnd && _CHECK_CONFIGURED_OVERTIME_ALLOW) {
                                                        if (LOT < 0)
                                                            attn.set_OT("0");
                                                        else
                                                            attn.set_OT(Long.toString(LOT));
                                                        attn.set_WORKED_HOURS(Long.toString(LWH));
                                                    } else if (!IsWeekEnd && !_CHECK_CONFIGURED_OVERTIME_ALLOW) {
                                                        attn.set_OT("0");
                                                        attn.set_WORKED_HOURS(Long.toString(LWH));
                                                    }

                                                    // The same insert method is called with Mode "OUT",
                                                    // which it receives alongside the updated record.
                                                    rtn = dbhelp.InsertAttendance(attn, Mode);

                                                    if (rtn) {
                                                        Toast toast = Toast.makeText(AttendanceActivity.this, "Employee:" + fc._EMPID + " TIME OUT Captured Successfully!", Toast.LENGTH_LONG);
                                                        toast.show();

                                                        EmployeeOT otsum = dbhelp.SumOTAttendanceList(fc.get_EMPID());
                                                        if (otsum.getEmpID() != null)
                                                        {
                                                            Toast.makeText(AttendanceActivity.this, "Remaining OT Available for this Month :" + otsum.getStrOTavailable(), Toast.LENGTH_LONG).show();
                                                            Toast.makeText(AttendanceActivity.this, "Total Worked Hours for this Month:" + otsum.getStrWH(), Toast.LENGTH_LONG).show();
                                                            Toast.makeText(AttendanceActivity.this, "This Month Overtime:" + otsum.getStrOT(), Toast.LENGTH_LONG).show();
                                                        }
                                                        Mode = "";

                                                    } else {
                                                        Toast toast = Toast.makeText(AttendanceActivity.this, "Employee:" + fc._EMPID + " TIME OUT FAILED to Captured!", Toast.LENGTH_LONG);
                                                        toast.show();
                                                    }

                                                } else {

                                                    // The fingerprint matched but no IN exists for
                                                    // today, so only the verification is reported.
                                                    Toast toast = Toast.makeText(AttendanceActivity.this, "Attendance Not found !Employee:" + fc._EMPID + " Finger Print Verified Successfully!", Toast.LENGTH_LONG);
                                                    toast.show();
                                                }
                                            }
                                            else {
                                                // no IN/OUT mode selected: keep comparing the remaining fingerprints
                                                continue;
                                            }

                                            // Reached after handling IN or OUT for a matched
                                            // template, so at most one employee is punched per
                                            // scan.
                                            break;
                                        }
                                    }
                                    // The "No Matches found" toast appears when templates are
                                    // stored and none matches. With zero templates the only
                                    // feedback is the "Generate Template OK" status.
                                    if(FP_Length >= 1 && !fp_found){
                                        Toast toast = Toast.makeText(AttendanceActivity.this, "No  Matches found!", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }

                                catch (Exception e) {
                                    // Any exception from the queries or from Joda parsing is shown
                                    // as a toast. The timer is still stopped below because the
                                    // catch does not leave the case.
                                    Toast toast = Toast.makeText(AttendanceActivity.this, e.toString(), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }else{
                                tvStatus.setText("Generate Template Fail");
                            }
                            // Runs on success, failure or exception, so the next IN/OUT press is
                            // accepted.
                            TimerStop();isworking=false;
                            break;
                        case 6:
                            if(resultMsg==1){
                                Placefingeragain=false;
                                tvStatus.setText("Enrol Template OK");
                                // The enrolled template stays in refdata. It is not matched here;
                                // SaveToFile can write it out.
                                fpdev.GetTemplateByEnl(refdata, refsize);
                            }else{
                                tvStatus.setText("Enrol Template Fail");
                            }
                            TimerStop();isworking=false;
                            break;
                        case 7:
                            // Fills bmpdata with the captured image and decodes the whole buffer
                            // as a bitmap for the preview.
                            fpdev.GetBmpImage(bmpdata, bmpsize);
                            Bitmap bmp256 = BitmapFactory.decodeByteArray(bmpdata, 0, bmpdata.length);
                            ivImage.setImageBitmap(bmp256);
                            break;
                        case 8:
                            // The device reports a timeout; stopping the timer here keeps stale
                            // polls from running.
                            tvStatus.setText("Time Out");
                            TimerStop();isworking=false;
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Like the time buttons, it does nothing unless the device is open and no capture is
        // running. It leaves Mode unchanged because state 6 does not read it.
        bEnrolTemplate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(isopening){
                    if(isworking){
                        return;
                    }
                    TimerStart();
                    fpdev.EnrolTemplate();isworking=true;
                }
            }
        });

        bGenerateTimeIn.setOnClickListener(new View.OnClickListener() {// IN TIME
            public void onClick(View arg0) {
                if(isopening){
                    if(isworking){
                        return;
                    }
                    TimerStart();
                    // Mode is set before the capture starts so that it is already in place when
                    // state 5 arrives through the Handler.
                    Mode = "IN";
                    fpdev.GenerateTemplate();isworking=true;
                }
            }
        });

        bGenerateTimeOut.setOnClickListener(new View.OnClickListener() {// OUT TIME
            public void onClick(View arg0) {
                if(isopening){
                    if(isworking){
                        return;
                    }
                    TimerStart();
                    Mode = "OUT";
                    fpdev.GenerateTemplate();isworking=true;
                }
            }
        });
    }

    /**
     * Sends a message about the matched employee through SendEmail, with the given message text
     * and subject.
     */
    private void Send_Email(FingerprintClass fc, String Msg, String SubjectTxt) {
        SendEmail.SendmailwithMsg(AttendanceActivity.this,
                fc, Msg, SubjectTxt);
    }

    /**
     * Reopens from scratch: an open device is closed first, then OpenDevice's code is mapped to a
     * status. Any code outside 0 to -3 leaves the status text unchanged, and isopening stays
     * false.
     */
    private void ConnectDevice(){
        if(isopening){
            fpdev.CloseDevice();isopening=false;

        }
        int iRet = fpdev.OpenDevice();
        switch(iRet){
            case 0:
                isopening=true;tvStatus.setText("Finger Print Device Connected");
                break;
            case -1:
                tvStatus.setText("Link Device Fail");
                break;
            case -2:
                tvStatus.setText("Evaluation version expires");
                break;
            case -3:
                tvStatus.setText("Finger Print Device  Fails to Connect");
                break;
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so TimerStop nulls both objects and this method
     * builds new ones. The isworking guard in the buttons keeps it from scheduling the same task
     * twice.
     */
    public void TimerStart(){
        if(mTimer==null){
            mTimer = new Timer();
        }
        if(mTimerTask==null){
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        // The first poll comes 200 ms after the start, then one every 200 ms until TimerStop.
        if(mTimer!=null && mTimerTask!=null)
            mTimer.schedule(mTimerTask, 200,200);
    }

    /**
     * mTimerTask is non-null whenever mTimer is, because TimerStart creates both, so the second
     * cancel is reached only when both exist.
     */
    public void TimerStop(){
        if(mTimer!=null){
            mTimer.cancel();mTimer = null;
            mTimerTask.cancel();mTimerTask = null;
        }
    }

    /**
     * Writes the full 512-byte buffer, not just the used length. Case 3 writes refdata like case
     * 1, and any other fileNumber writes nothing.
     */
    public void SaveToFile(int fileNumber)throws IOException {
        FileOutputStream Out;

        switch(fileNumber){
            case 1:
                Out = new FileOutputStream("/sdcard/fpref.dat");
                Out.write(refdata);
                Out.close();
                break;
            case 2:
                Out = new FileOutputStream("/sdcard/fpmat.dat");
                Out.write(matdata);
                Out.close();
                break;
            case 3:
                Out = new FileOutputStream("/sdcard/fptest.dat");
                Out.write(refdata);
                Out.close();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Cleared so the static field does not keep a destroyed activity reachable.
        sActivityContext = null;
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // Leaving the screen stops polling, closes the device and finishes the activity. A later
        // visit goes through onCreate again and reconnects.
        TimerStop();isworking=false;
        // Pausing finishes the activity, so an open capture is abandoned rather than resumed.
        fpdev.CloseDevice();
        this.finish();
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {

        super.onStart();
    }
    @Override
    protected void onStop() {
        // Closes the device again on stop as well, since this path can also run when the screen
        // goes to the background.
        fpdev.CloseDevice();
        this.finish();
        super.onStop();
    }

    /**
     * Back stops any running capture and closes the device before finishing, and returning true
     * consumes the key. Other keys fall through to default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            TimerStop();isworking=false;
            fpdev.CloseDevice();
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }
}
