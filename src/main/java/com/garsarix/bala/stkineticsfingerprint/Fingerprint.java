/*
 * Drives a USB fingerprint reader through the fpdevice library and stores enrolled templates
 * through the SQLite helper. OpenDevice must succeed before EnrollFingerPrint does anything.
 * Enrolling starts a timer that posts a message every 200 ms, and the Handler then polls the
 * device's work and return codes, updates the shared Message text, and stops the timer on a final
 * result. The device, the open and busy flags, and Message are static, so every instance shares
 * one reader and one status.
 */
package com.garsarix.bala.stkineticsfingerprint;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import fgtit.fpengine.fpdevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Fingerprint {

  private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
  UsbManager mUsbManager;
  private PendingIntent mPermissionIntent;
  private Timer mTimer = null;
  private TimerTask mTimerTask = null;
  private Handler handler = null;
  private static fpdevice fpdev = new fpdevice();
  /**
   * Buffers filled by the device: refdata receives the enrolled template and matdata the generated
   * one, each with its length in a one-element size array; bmpdata holds a captured image.
   */
  private byte[] refdata = new byte[512];
  private int[] refsize = new int[1];
  private byte[] matdata = new byte[512];
  private int[] matsize = new int[1];
  private List<FingerprintClass> fb = new ArrayList<>();
  private byte[] bmpdata = new byte[74806];
  private int[] bmpsize = new int[1];
  private static boolean isopening;
  public static String Message = "";
  private FingerprintClass fbclass = new FingerprintClass();
  private static boolean isworking;

  private String EMPID;
  public String getEMPID() {
    return EMPID;
  }
  public void setEMPID(String EMPID) {
    this.EMPID = EMPID;
  }
  private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (ACTION_USB_PERMISSION.equals(action)) {
        synchronized (this) {
          UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
        }
      }
    }
  };


  public Fingerprint(Context context) {

    fpdev.SetInstance(context);
    fpdev.SetUpImage(true);
    final  SQLDatabaseHelper dbhelp = new SQLDatabaseHelper(context);
    // The Handler binds to the looper of the thread running the constructor, so polling, toasts
    // and database calls all run on that thread; build this object on the UI thread.
    handler = new Handler() {

      @Override
      public void handleMessage(Message msg) {

        // Only what == 1, the timer's tick, is handled. Codes 4, 5, 6 and 8 end an operation by
        // stopping the timer and clearing isworking, while 1, 2, 3 and 7 leave polling running.
        if (msg.what == 1) {

          int workmsg = fpdev.GetWorkMsg();
          int retmsg = fpdev.GetRetMsg();

          // work message codes reported by the fingerprint device
          switch (workmsg) {
            case 1:
              Message = "Please Open Device";
              break;
            case 2:
              Message = "Place Finger";
              break;
            case 3:
              Message = "Lift Finger";
              break;
            case 4: {
              if (retmsg == 1) {
                Message = "Capture Image OK";
              } else {
                Message = "Capture Image Fail";
              }
              TimerStop();
              isworking = false;
            }
            break;
            case 5: {
              if (retmsg == 1) {
                Message = "Generate Template OK";
                fpdev.GetTemplateByGen(matdata, matsize);
                try {
                  // After the generated template is read into matdata, the stored templates are
                  // loaded into fb so callers can compare them through getFb. If the load fails, a
                  // toast shows the error and fb keeps its previous list.
                  fb = dbhelp.ValidateFPList();
                } catch (Exception e) {
                  Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
                }

              } else {

                Message = "Generate Template Fail";
              }
              TimerStop();
              isworking = false;

            }
            break;
            case 6: {
              if (retmsg == 1) {
                Message = "Enroll Template OK";
                fpdev.GetTemplateByEnl(refdata, refsize);
                try {
                     // fbclass is one reused object whose FPData points at the same refdata array,
                     // so each enrollment overwrites the bytes held by the previous one. The
                     // creator and date are fixed strings, and EMPID must be set through setEMPID
                     // before enrolling.
                     fbclass.set_CREATEDBY("admin");
                     fbclass.set_EMPID(getEMPID());
                     fbclass.set_CREATEDDATE("10100101");
                     fbclass.set_FPData(refdata);
                     fbclass.set_FPSizearray(refsize);
                     fbclass.set_FPSize(refsize[0]);
                     if (dbhelp.InsertFP(fbclass)==false){
                         Toast.makeText(context, "Failed to Insert into DB!", Toast.LENGTH_LONG).show();
                     }else {
                         Toast.makeText(context, "Employee:" + fbclass._EMPID + "Successfully Enrolled!", Toast.LENGTH_LONG).show();
                     }


                }catch (Exception e) {

                 }

              } else {


                Message = "Enroll Template Fail";
              }
              TimerStop();
              isworking = false;
            }
            break;

            case 7: {
              Message = "Image Captured";
              // Copies the current image into bmpdata while polling continues.
              fpdev.GetBmpImage(bmpdata, bmpsize);
              BitmapFactory.decodeByteArray(bmpdata, 0, bmpdata.length);
            }
            break;
            case 8:
              Message = "Time Out";
              TimerStop();
              isworking = false;
              break;

          }

        }

        super.handleMessage(msg);
      }
    };

  }

  public void OpenDevice() {


    // An already open device is closed first, so a second call reopens it rather than failing; any
    // result other than 0 leaves isopening false.
    if (isopening) {
      fpdev.CloseDevice();
      isopening = false;
    }


    // result codes of fpdevice.OpenDevice
    switch (fpdev.OpenDevice()) {

      case 0:
        isopening = true;
        Message = "Open Device OK";
        break;
      case -3:
        Message = "Open Device Fail";
        break;
      case -1:
        Message = "Link Device Fail";
        break;
      case -2:
        Message = "Evaluation version expires";
        break;
      default:
        break;

    }


  }

  public void CloseDevice() {
    if (isopening) {
      fpdev.CloseDevice();
      Message = "Close";
      isopening = false;
    }
  }


  public void EnrollFingerPrint() {

    if (isopening) {
      // A call while an enrollment is running is ignored, and calls made before the device is open
      // do nothing.
      if (isworking) {
        return;
      }
      TimerStart();
      fpdev.EnrolTemplate();
      isworking = true;
    }
  }


  public List<FingerprintClass> getFb() {
    return fb;
  }

  public void setFb(List<FingerprintClass> fb) {
    this.fb = fb;
  }

  public byte[] GetRefdata() {

    return refdata;
  }

  public int[] GetRefSize() {

    return refsize;
  }

  public byte[] GetMatdata() {

    return matdata;
  }

  public int[] GetMatSize() {

    return matsize;
  }

  public byte[] getBmpdata() {

  return bmpdata;
  }

  public int[] getBmpsize() {

    return bmpsize;
  }
  /**
   * The first tick comes after 200 ms and then every 200 ms. The tick runs on the timer's thread
   * and only posts a message, leaving the device polling to the Handler.
   */
  public void TimerStart() {
    if (mTimer==null)
      mTimer=new Timer();
    if (mTimerTask==null)
      mTimerTask=new TimerTask() {
        @Override
        public void run() {
          Message msg = new Message();
          msg.what = 1;
          handler.sendMessage(msg);
        }
      };
    if ((mTimer!=null)&&(mTimerTask!=null))
      mTimer.schedule(mTimerTask, 200, 200);
  }

  /**
   * A cancelled Timer cannot be scheduled again, so both references are cleared and TimerStart
   * builds fresh ones next time.
   */
  public void TimerStop() {
    if (mTimer!=null)
    {
      mTimer.cancel();
      mTimer=null;
      mTimerTask.cancel();
      mTimerTask=null;
    }
  }


}
