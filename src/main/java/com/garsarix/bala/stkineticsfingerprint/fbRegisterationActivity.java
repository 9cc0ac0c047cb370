/*
 * Runs the fingerprint enrollment screen for one employee, driving a USB fingerprint reader
 * through the shared static fpdev object. The buttons open or close the reader and start an enroll
 * or a verify operation. A Timer then posts a message every 200 ms, and the Handler polls the
 * reader's current work and result codes on each tick, updating the status text. A finished enroll
 * is checked against every stored template and inserted only if nothing matches. A finished verify
 * reports the first stored employee whose score exceeds 20. Touching a finger icon asks for
 * confirmation, deletes that finger type from the database, writes an audit entry and repaints the
 * icons from what remains stored.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.AuditLogClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import fgtit.fpengine.fpdevice;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class fbRegisterationActivity extends Activity {
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Holds the live instance, set in onCreate and cleared back to null in onDestroy.
     */
    private static fbRegisterationActivity sActivityContext = null;

    /**
     * These flags are static, so they are shared by every instance of this activity. isopening
     * records that OpenDevice returned 0, and isworking blocks a second enroll or verify while one
     * is being polled.
     */
    private static boolean isopening = false;
    private static boolean isworking = false;
    /**
     * A single reader object is shared by all instances, so closing it from any lifecycle method
     * affects the whole screen.
     */
    private static fpdevice fpdev = new fpdevice();
    RadioButton ChkFinger1,ChkFinger2,ChkFinger3;
    String CreatedBy,Dateformat,FingerType;
    ImageButton ImageFinger1,ImageFinger2,ImageFinger3;
    /**
     * Action is the fixed audit-log action text, used for both the delete entry and the create
     * entry.
     */
    String Remarks,Action="Register FingerPrint";
    DialogInterface.OnClickListener dialogClickListener;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private TextView tvStatus = null;
    private ImageView ivImage = null;
    private EditText mEditText;
    /**
     * Receives the image bytes from GetBmpImage in the image-ready case, and bmpsize is its
     * one-element output size array.
     */
    private byte[] bmpdata = new byte[74806];
    private int[] bmpsize = new int[1];

    /**
     * Enrollment template buffer filled by GetTemplateByEnl, with its length in refsize[0]. It is
     * also the data stored by InsertFP and written by SaveToFile.
     */
    private byte[] refdata = new byte[512];
    private int[] refsize = new int[1];
    /**
     * Verification template buffer filled by GetTemplateByGen, with its length in matsize[0].
     */
    private byte[] matdata = new byte[512];
    private int[] matsize = new int[1];

    /**
     * These are reassigned to each stored record's arrays inside the match loops, so these initial
     * 512-byte allocations are replaced on first use.
     */
    private byte[] DBmatdata = new byte[512];
    private int[] DBmatsize = new int[1];

    private Handler handler = null;
    String FP1 = "FINGER1",FP2 = "FINGER2",FP3 = "FINGER3";
    /**
     * CurrentDeleteFPTYPE is set on touch-down of a finger icon and cleared after either dialog
     * answer. CurrentInsertFPTYPE is set by the radio buttons and cleared after a successful
     * insert, so the enroll button refuses to start until a finger is chosen again.
     */
    String CurrentDeleteFPTYPE = "",CurrentInsertFPTYPE = "";
    /**
     * Set when the reader asks for the finger to be lifted, so the next wait-for-finger prompt
     * says "again". Each successful capture, generate or enroll resets it.
     */
    boolean Placefingeragain = false;

    UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sActivityContext = this;
        setContentView(R.layout.activity_fbregisteration);

        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the literal "Username" when no user name was saved. The value is recorded
        // as the creator on inserts and appears in audit remarks.
        CreatedBy = preferences.getString("Username","Username");

        final SQLDatabaseHelper dbhelp = new SQLDatabaseHelper(this);
        Button btnOpen = findViewById(R.id.button1);
        Button btnclose = findViewById(R.id.button2);
        Button btnEnrolTem = findViewById(R.id.button10);
        Button btnGenTem = findViewById(R.id.button11);

        ImageFinger1 = findViewById(R.id.btnFinger1);
        ImageFinger2 = findViewById(R.id.btnFinger2);
        ImageFinger3 = findViewById(R.id.btnFinger3);

        ChkFinger1 = findViewById(R.id.ChkFinger1);
        ChkFinger2 = findViewById(R.id.ChkFinger2);
        ChkFinger3 = findViewById(R.id.ChkFinger3);
        final EditText txtname = findViewById(R.id.Name);
        // When an ID is passed in, the name field is locked to it and the icons are painted from
        // that employee's stored fingers. SetupFB needs the finger views already assigned, which
        // happens just above.
        if(bundle.getString("ID") != null)
        {
            txtname.setText(bundle.getString("ID"));
            txtname.setEnabled(false);
            SetupFB(bundle.getString("ID"));
        }
        tvStatus = findViewById(R.id.textView1);
        ivImage = findViewById(R.id.imageView1);
        mEditText = findViewById(R.id.editText1);
        mEditText.setVisibility(View.GONE);
        fpdev.SetInstance(this);
        fpdev.SetUpImage(true);

        // Each radio click checks only its own button and unchecks the other two, and it chooses
        // the finger type that the next enrollment stores.
        ChkFinger1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentInsertFPTYPE = FP1;
                ChkFinger1.setChecked(true);
                ChkFinger2.setChecked(false);
                ChkFinger3.setChecked(false);
            }
        });
        ChkFinger2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentInsertFPTYPE = FP2;
                ChkFinger1.setChecked(false);
                ChkFinger2.setChecked(true);
                ChkFinger3.setChecked(false);
            }
        });
        ChkFinger3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentInsertFPTYPE = FP3;
                ChkFinger1.setChecked(false);
                ChkFinger2.setChecked(false);
                ChkFinger3.setChecked(true);
            }
        });

        // Touch-down records which finger is targeted, and touch-up opens the confirm dialog.
        // Returning true consumes the whole gesture so the UP event arrives. dialogClickListener
        // is read at touch time, after onCreate has assigned it below.
        ImageFinger1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fbRegisterationActivity.this);
                    builder.setMessage("Are you Confirm to Delete this fingerprint ?")
                            .setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();

                }
                else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    CurrentDeleteFPTYPE = FP1;
                }
                return true;
            }
        });

        ImageFinger2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fbRegisterationActivity.this);
                    builder.setMessage("Are you Confirm to Delete this fingerprint ?")
                            .setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }
                else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    CurrentDeleteFPTYPE = FP2;
                }
                return true;
            }
        });
        ImageFinger3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fbRegisterationActivity.this);
                    builder.setMessage("Are you Confirm to Delete this fingerprint ?")
                            .setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }
                else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    CurrentDeleteFPTYPE = FP3;
                }
                return true;
            }
        });



        // Shared by all three delete dialogs. It acts on whichever finger type the last touch-down
        // recorded.
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Deletes by the employee ID currently in the name field together with the
                        // recorded finger type.
                        dbhelp.DeleteFingerEmployee_FingerType(txtname.getText().toString(), CurrentDeleteFPTYPE);

                        Remarks = "Employee FingerPrint Deleted. EmpID:" + txtname.getText().toString()+ "Finger Type:" + CurrentDeleteFPTYPE+ "Deleted By:"+CreatedBy;
                        // kk is the hour from 00 to 23. The same pattern is used for both audit
                        // entries.
                        Dateformat = DateFormat.format("yyyy/MM/dd kk:mm ss", new Date()).toString();
                        AuditLogClass alc = new AuditLogClass(Dateformat, Action, Remarks);
                        dbhelp.InsertAuditLog(alc);
                        // All three icons are reset to empty squares first, then SetupFB repaints
                        // only the fingers still stored. Without the reset, the deleted finger
                        // would keep its thumb icon.
                        InitiateImage();
                        SetupFB(txtname.getText().toString());
                        CurrentDeleteFPTYPE = "";
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        CurrentDeleteFPTYPE = "";
                        break;
                }
            }
        };



        // Any open session is closed before reopening, so repeated presses start fresh. Return 0
        // marks the reader open, and -1, -2 and -3 only change the status text, leaving isopening
        // false.
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ret = 0;
                if (isopening) {
                    fpdev.CloseDevice();
                    isopening = false;
                }
                ret = fpdev.OpenDevice();
                if (ret == 0) {
                    isopening = true;
                    tvStatus.setText("Connected");
                } else if (ret == -1) {
                    tvStatus.setText("Link Device Fail");
                } else if (ret == -2) {
                    tvStatus.setText("Evaluation version expires");
                } else if (ret == -3) {
                    tvStatus.setText("Open Device Fail");
                }
            }
        });

        // Closing only happens if this screen believes the reader is open.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isopening) {
                    fpdev.CloseDevice();
                    tvStatus.setText("Close");
                    isopening = false;
                }
            }
        });

        // Created on the UI thread in onCreate, so handleMessage runs there even though the Timer
        // posts from its own thread. Only what == 1 ticks are acted on.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Polling model: each tick reads the reader's current work stage and result
                    // code. A stage persists across ticks, so prompts such as "Place Finger" are
                    // simply re-set until the stage changes.
                    int msgtype = fpdev.GetWorkMsg();
                    int msgcontent = fpdev.GetRetMsg();
                    switch (msgtype) {
                        case 6: // enroll template finished
                            if (msgcontent == 1) {
                                Placefingeragain = false;
                                tvStatus.setText("Enroll Template OK");

                                // Enrollment stages end with this case. A result of 1 means
                                // success, and any other value shows the failure prompt without
                                // touching the database.
                                fpdev.GetTemplateByEnl(refdata, refsize);
                                List<FingerprintClass> FPlist = dbhelp.ValidateFPList();
                                int matchcount=0;
                                String EmployeeID = "";

                                // Every stored template is compared, and any score above 0 counts
                                // as a match. EmployeeID keeps the last matching record. For
                                // example, with matches on the 2nd and 5th records, matchcount is
                                // 2 and the 5th record's employee is reported.
                                for (FingerprintClass fc : FPlist) {
                                    DBmatdata = fc._FPData;
                                    DBmatsize = fc._FPSizearray;
                                    int matchresult = fpdev.MatchTemplate(DBmatdata, DBmatsize[0], refdata, refsize[0]);
                                    if(matchresult > 0)
                                    {
                                        matchcount++;
                                        EmployeeID = fc.get_EMPID();
                                    }
                                }
                                // A new template is inserted only when no stored template matched
                                // at all. The finger type comes from the radio selection and the
                                // size from refsize[0].
                                if (matchcount == 0) {
                                    try {
                                        FingerprintClass fc = new FingerprintClass();
                                        fc.set_CREATEDBY(CreatedBy);
                                        fc.set_EMPID(txtname.getText().toString());
                                        fc.set_CREATEDDATE(DateFormat.format("yyyy/MM/dd kk:mm ss", new Date()).toString());

                                        fc.set_FPData(refdata);
                                        fc.set_FPSizearray(refsize);
                                        fc.set_FPSize(refsize[0]);
                                        fc.set_FingerType(CurrentInsertFPTYPE);
                                        Boolean InsertResult = dbhelp.InsertFP(fc);
                                        if(InsertResult)
                                        {
                                            Toast.makeText(fbRegisterationActivity.this, "Employee:" + fc._EMPID +"Successfully Enrolled!", Toast.LENGTH_LONG).show();
                                            Remarks = "Employee FingerPrint Created. EmpID:" + txtname.getText().toString()+ "Finger Type:" + CurrentInsertFPTYPE+ "Created By:"+CreatedBy;
                                            Dateformat = DateFormat.format("yyyy/MM/dd kk:mm ss", new Date()).toString();
                                            AuditLogClass alc = new AuditLogClass(Dateformat, Action, Remarks);
                                            dbhelp.InsertAuditLog(alc);

                                            // This uses the same reset-then-repaint order as the
                                            // delete path, so the newly enrolled finger shows its
                                            // thumb icon.
                                            InitiateImage();
                                            SetupFB(fc.get_EMPID());
                                            CurrentInsertFPTYPE = "";
                                        }
                                        else
                                        {
                                            Toast.makeText(fbRegisterationActivity.this, "Failed to Insert into DB!", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                    catch (Exception e)
                                    {

                                    }
                                } else {
                                    // A match blocks the insert and names the employee already
                                    // holding that finger. CurrentInsertFPTYPE is kept in this
                                    // case.
                                    Toast.makeText(fbRegisterationActivity.this, "This finger Already registered with Username:"+EmployeeID, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                tvStatus.setText("Enroll Template Fail, Place your finger properly");
                            }
                            // Enroll success and failure both end polling and release the busy
                            // flag, so another operation can start.
                            TimerStop();
                            isworking = false;
                            break;
                        // The prompt depends on whether a lift request came before, giving "Place
                        // Finger" first and "Place Finger again" after a lift.
                        case 2: // waiting for finger
                            if(Placefingeragain)
                                tvStatus.setText("Place Finger again");
                            else
                                tvStatus.setText("Place Finger");
                            break;
                        case 3: // waiting for finger removal
                            tvStatus.setText("Lift Finger");
                            Placefingeragain = true;
                            break;
                        // Capture finished, whether OK or Fail, ends polling.
                        case 4: // image capture finished
                            tvStatus.setText("Capture Image " + ((msgcontent == 1) ? "OK" : "Fail"));
                            TimerStop();
                            isworking = false;
                            if (msgcontent == 1) {
                                Placefingeragain = false;
                            }
                            break;
                        // Polling stops before the database scan, and isworking is cleared only
                        // after the scan and any toast.
                        case 5: // generate template finished
                            TimerStop();
                            if (msgcontent == 1) {
                                Placefingeragain = false;
                                tvStatus.setText("Generate Template OK");
                                fpdev.GetTemplateByGen(matdata, matsize);
                                try {
                                    List<FingerprintClass> FPlist = dbhelp.ValidateFPList();
                                    for (FingerprintClass fc : FPlist) {
                                        DBmatdata = fc._FPData;
                                        DBmatsize = fc._FPSizearray;
                                        // The status text shows each score as it is computed, so
                                        // after the loop it holds the score of the last record
                                        // compared. For example, scores 5 then 35 leave "Match
                                        // Return:35" with a toast for the second employee. If no
                                        // score exceeds 20, no toast appears.
                                        int result = fpdev.MatchTemplate(DBmatdata, DBmatsize[0], matdata, matsize[0]);
                                        tvStatus.setText(String.format ("Match Return:%d",result));
                                        // Verification needs a score above 20 and stops at the
                                        // first such record, unlike the duplicate check above,
                                        // which accepts any score above 0.
                                        if (result > 20) {
                                            Toast.makeText(fbRegisterationActivity.this, "Employee:" + fc._EMPID + " ThumPrint Verified Successfully!", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(fbRegisterationActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                tvStatus.setText("Generate Template Fail");
                            }
                            isworking = false;
                            break;
                        // Only the text changes here. The timer and isworking are left as they
                        // are.
                        case 1: // device not open
                            tvStatus.setText("Please Open Device");
                            break;
                        // A timeout ends polling and frees the reader for another operation.
                        case 8: // timeout
                            tvStatus.setText("Time Out");
                            TimerStop();
                            isworking = false;
                            break;
                        case 7: // image ready to show
                            tvStatus.setText("Image Captured");
                            // Pulls the captured image into bmpdata and shows it.
                            fpdev.GetBmpImage(bmpdata, bmpsize);
                            // The whole of bmpdata is decoded, not the size reported in bmpsize.
                            Bitmap bmp = BitmapFactory.decodeByteArray(bmpdata, 0, bmpdata.length);
                            ivImage.setImageBitmap(bmp);
                            break;
                    }
                }

                super.handleMessage(msg);
            }
        };
        // Enrollment needs the reader open, a finger selected and no operation in progress. The
        // timer starts before EnrolTemplate so that the first stage reported is polled.
        btnEnrolTem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isopening)
                    return;
                if(CurrentInsertFPTYPE != "")
                {
                    // This guard also keeps TimerStart from being called while a task is still
                    // scheduled.
                    if (isworking)
                        return;
                    TimerStart();
                    fpdev.EnrolTemplate();
                    isworking = true;
                }
                else
                {
                    Toast.makeText(fbRegisterationActivity.this,"Please Select the Finger", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Starts a verify: it generates a template from a fresh capture, which case 5 of the
        // handler then scores against the database. Like enroll, it is ignored unless the reader
        // is open and idle.
        btnGenTem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isopening)
                    return;
                if (isworking)
                    return;
                TimerStart();
                fpdev.GenerateTemplate();
                isworking = true;
            }
        });
    }
    /**
     * Resets all three finger icons to the empty square, without changing the radio buttons.
     */
    public void InitiateImage()
    {
        ImageFinger1.setImageResource(R.mipmap.ic_square);
        ImageFinger2.setImageResource(R.mipmap.ic_square);
        ImageFinger3.setImageResource(R.mipmap.ic_square);
    }

    /**
     * Paints a thumb icon and unchecks the radio button for each finger type that the employee has
     * stored. It uses its own database helper and ignores any type other than FINGER1 to FINGER3.
     * Icons for fingers not stored are left untouched, so callers reset them first.
     */
    public void SetupFB(String EmployeeID)
    {
        SQLDatabaseHelper dbhelp = new SQLDatabaseHelper(this);
        List<FingerprintClass> FPlist = dbhelp.ValidateFPListByEmployee(EmployeeID);

        for (FingerprintClass fc: FPlist) {
            // String.valueOf turns a null finger type into the text "null", which matches no case
            // instead of failing the switch.
            switch (String.valueOf(fc._FingerType))
            {
                case "FINGER1":
                    ImageFinger1.setImageResource(R.mipmap.ic_thumb);
                    ChkFinger1.setChecked(false);
                    break;
                case "FINGER2":
                    ImageFinger2.setImageResource(R.mipmap.ic_thumb);
                    ChkFinger2.setChecked(false);
                    break;
                case "FINGER3":
                    ImageFinger3.setImageResource(R.mipmap.ic_thumb);
                    ChkFinger3.setChecked(false);
                    break;
            }
        }
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                }
            }
        }
    };

    /**
     * Starts the 200 ms polling that drives the handler, after a 200 ms delay. Calls must be
     * paired with TimerStop, because Timer.schedule throws if the same task is scheduled twice or
     * the Timer was cancelled.
     */
    public void TimerStart() {
        if (mTimer == null)
            mTimer = new Timer();
        // Timer and task are created together and nulled together by TimerStop, so after a stop
        // both are created anew.
        if (mTimerTask == null) {
            // Create the TimerTask, override the run() method,
            // and start the Timer.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // Start the Timer.
            mTimer.schedule(mTimerTask, 200, 200);
        }
    }

    // Stop the timer
    public void TimerStop() {
        // A cancelled Timer cannot be reused, so both references are dropped here. mTimerTask is
        // non-null whenever mTimer is, since TimerStart always creates both.
        if (mTimer != null) {
            // Stop the timer.
            mTimer.cancel();
            mTimer = null;
            // Call cancel() to exit run().
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Writes the whole 512-byte buffer, not just the reported template length. Type 1 writes
     * refdata to fpref.dat, type 2 writes matdata to fpmat.dat and type 3 writes refdata to
     * fptest.dat. Any other value writes nothing, and write errors propagate as IOException.
     */
    public void SaveToFile(int filetype) throws IOException {
        FileOutputStream fos;

        switch (filetype) {
            case 1: // fpref.dat
                fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/fpref.dat");
                fos.write(refdata);
                fos.close();
                break;
            case 2: // fpmat.dat
                fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/fpmat.dat");
                fos.write(matdata);
                fos.close();
                break;
            case 3: // fptest.dat
                fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/fptest.dat");
                fos.write(refdata);
                fos.close();
                break;
        }
    }

    /**
     * Only the static reference is released here. The reader is already closed in onPause or
     * onStop.
     */
    @Override
    protected void onDestroy() {
        sActivityContext = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The device is closed and the activity finishes whenever it leaves the foreground, so
        // returning to it means opening the device again. Polling stops and the static flags are
        // cleared with it, as Back does.
        TimerStop();
        isworking = false;
        isopening = false;
        fpdev.CloseDevice();
        finish();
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

    /**
     * Closes the reader and finishes the activity when it is no longer visible.
     */
    @Override
    protected void onStop() {
        fpdev.CloseDevice();
        finish();
        super.onStop();
    }

    /**
     * Back is consumed: polling stops, the busy flag clears, the reader closes and the activity
     * finishes. Returning true prevents the default Back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            TimerStop();
            isworking = false;
            fpdev.CloseDevice();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning true makes the inflated menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
