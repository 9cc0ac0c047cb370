/*
 * Manages files on external storage for attendance reports: it creates two folders, lists, ages
 * out and deletes files, and builds a password-protected .xls workbook from attendance data. The
 * constructor makes sure both folders exist. GetAllFiles and GenerateExcelFileWithPassword both
 * use the ATTENDANCEEMAIL folder, so files written by the generator are the ones later listed
 * newest first. Most methods catch exceptions and signal failure through their return value: an
 * empty list, "Unknown", false or an empty file name.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Attendance;
import DataObject.Employee;
import DataObject.EmployeeOT;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;

public class FileHelper {
  static final String TAG = "com.garsarix.bala.stkineticsfingerprint.FileHelper";

  /**
   * Both paths are built from the external storage root when an instance is created. The static
   * methods rebuild the same email path on their own, so changing one path means changing the
   * others too.
   */
  final String EmailDirectory=Environment.getExternalStorageDirectory() + "/ATTENDANCEEMAIL";
  final String ReportDirectory=Environment.getExternalStorageDirectory() + "/REPORT";
  public FileHelper() {
    FileHelper.CreateDirectory(EmailDirectory);
    FileHelper.CreateDirectory(ReportDirectory);
  }
  //************************Start Directory Routier****************************//
  private static boolean IsExternalStorageReadOnly() {

    String extStorageState = Environment.getExternalStorageState();

    return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
  }

  private static boolean IsExternalStorageAvailable() {
    String extStorageState = Environment.getExternalStorageState();

    return Environment.MEDIA_MOUNTED.equals(extStorageState);
  }


  public static List<OldFiles> GetAllFiles()
  {
    // Returns one OldFiles entry per file, newest modification first, with the time formatted as
    // MM/dd/yyyy HH:mm:ss. If the folder is missing, listFiles returns null, the sort throws, and
    // the catch leaves the list empty.
    List <OldFiles> filenamelist=new ArrayList<>();
    String  path = Environment.getExternalStorageDirectory() + "/ATTENDANCEEMAIL";
    try {
      File directory = new File(path);
      File[] files = directory.listFiles();
      Arrays.sort( files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

      for (File file : files) {

        OldFiles info=new OldFiles();
        info._Filename = file.getName();
        info._Directory = file.getPath();

        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        long unixTime = file.lastModified();
        String Modifieddate = simpleDateformat.format(unixTime);
        info._ModifiedDate = Modifieddate;

        filenamelist.add(info);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return filenamelist;
  }

 public static void DeleteFilesOlderThanNdays(int daysBack,String path){
    File directory = new File(path);
    if(directory.exists()){

      File[] listFiles = directory.listFiles();

      // The 24L forces long arithmetic, so large day counts don't overflow int. For example,
      // daysBack 7 gives 7 × 86,400,000 = 604,800,000 ms before now. Files last modified earlier
      // than that are deleted, and a failed delete is only reported on stderr.
      long purgeTime = System.currentTimeMillis() - (daysBack * 24L * 60 * 60 * 1000);
      for(File listFile : listFiles) {
        if(listFile.lastModified() < purgeTime) {
          if(!listFile.delete()) {
            System.err.println("Unable to delete file: " + listFile);
          }
        }
      }
    }
  }


  public static String GetFilename(String fullPath) {

    File f = new File(fullPath);
    String filename="Unknown";

    try{
      filename= f.getName();
    }
    catch(Exception e)
    {

    }
    return filename;
  }

  public static String ExtractMID(String fullPath){
    String MID="Unknown";
    String fileName="";
    try{
      fileName=GetFilename(fullPath);

      if (fileName!="Unknown") {

        // Drops every "Report" from the file name and keeps the first eight characters, e.g.
        // Report12345678_x.xls gives 12345678. A remaining name shorter than eight characters
        // makes substring throw, and the catch leaves "Unknown".
        MID=fileName.replace("Report","").substring(0,8);
      }

    }catch(Exception e)
    {

    }


    return MID;
  }

  /**
   * Creates the folder and any missing parents; returns true when it already exists, otherwise the
   * result of mkdirs.
   */
  public static boolean CreateDirectory(String directory) {

    File fileOut = new File(directory);
    if (!fileOut.exists()){
      return fileOut.mkdirs();
    }
    else
      return true;
  }


  public static boolean ClearFile(String Path){
    File file = null;
    boolean deleted =false;
    try{

      file = new File(Path);

      if (file.exists()) {
        deleted = file.delete();

      }

    }catch(Exception e){
      e.printStackTrace();
    }
    return deleted;
  }

  /**
   * Deletes each entry through ClearFile but ignores the results, so true only means the listing
   * and loop finished without an exception. A missing folder makes listFiles return null, the loop
   * throws, and the method returns false.
   */
  public static boolean ClearAllFile(String Path){
    boolean  deleted=false;
    try{

      File[] files = new File(Path).listFiles();

      for(File file: files) {
        ClearFile(file.toString());
      }
      deleted=true;
    }catch(Exception e){
      e.printStackTrace();
    }
    return deleted;
  }


 //*************Generate Excel***************///




  public static String GenerateExcelFileWithPassword(Context context,List <Employee> _eList,String Prefix){

    // Returns the full path of the written file, or an empty string when the list is empty or any
    // step throws.
    String _filename="";
    EmployeeOT eot;
    SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(context);
    try {

    if (_eList.isEmpty()==true)
      return _filename;


      HSSFWorkbook wb = new HSSFWorkbook();
      for (int i = 0; i < _eList.size(); i++) {
        Employee e = _eList.get(i);
        // Builds one sheet per employee, named through createSafeSheetName so invalid characters
        // and over-long names are adjusted. Two employees that yield the same sheet name make
        // createSheet throw, which ends the whole method with an empty result.
        HSSFSheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(e.get_EMPNAME()));
        // Row 0 holds the headers in columns 1 to 7, column 0 stays empty, and data rows start at
        // index 1.
        Row row = sheet.createRow((short) 0);
        row.createCell(1).setCellValue("");
        row.createCell(1).setCellValue("EmployeeID");
        row.createCell(2).setCellValue("Date");
        row.createCell(3).setCellValue("TimeIn");
        row.createCell(4).setCellValue("TimeOut");
        row.createCell(5).setCellValue("WH");
        row.createCell(6).setCellValue("OT");
        row.createCell(7).setCellValue("Remarks");
        Row row1;
        List<Attendance> attendanceList = dbhelper.GetTimeSheetByEmpID(e.get_EMPID());
        int dataRowIndex = 1;
        for (Attendance a : attendanceList ) {

          row1 = sheet.createRow(dataRowIndex);
          row1.createCell(1).setCellValue("");
          row1.createCell(1).setCellValue(a.get_EMPID());
          row1.createCell(2).setCellValue(a.get_CREATEDDATE());
          row1.createCell(3).setCellValue(a.get_START_DATE_TIME());
          row1.createCell(4).setCellValue(a.get_TO_DATE_TIME());

          Cell cell5= row1.createCell(5);
          if (a.get_WORKED_HOURS().length()>0){
            // The stored value is a millisecond count, turned into hh:mm:ss by subtracting the
            // whole hours and minutes already shown. For example, 3,723,000 ms gives 01:02:03.
            // Hours are not wrapped at 24, and a non-numeric value throws and aborts the whole
            // file.
            long timeInMilliseconds = Long.parseLong(a.get_WORKED_HOURS());
            String sh = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMilliseconds),
                    TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));

            cell5.setCellValue(sh);
          }else{
            cell5.setCellValue("00:00:00");
              }

          Cell cell6= row1.createCell(6);
          if (a.get_OT().length()>0) {
            long timeInMilliseconds = Long.parseLong(a.get_OT());
            String sh = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMilliseconds),
                    TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));

            cell6.setCellValue(sh);
          }else{
            cell6.setCellValue("00:00:00");
          }
          row1.createCell(7).setCellValue(a.get_ATTENDANCE_REMARKS());
          dataRowIndex++;

        }
             eot = dbhelper.SumOTAttendanceListByall(e.get_EMPID());
             // A summary with an empty employee ID means no totals row is written on that sheet.
             if (eot.getEmpID().length()>0){
             // The totals row goes three rows past the next free row. With two attendance rows,
             // the index is 3 after the loop, rows 3 to 5 stay blank, and the totals go in row 6.
             dataRowIndex=dataRowIndex+3;
              row = sheet.createRow(dataRowIndex);
              row.createCell(1).setCellValue("");
              row.createCell(1).setCellValue("Total Working Hours:");
              row.createCell(2).setCellValue(eot.getStrWH());
              row.createCell(3).setCellValue("Total OverTime:");
              row.createCell(4).setCellValue(eot.getStrOT());
          }
      }


      String Password="Abcde123$@$@";
      // writeProtectWorkbook reads the password back from the key set here, so these two steps
      // must stay in this order.
      Biff8EncryptionKey.setCurrentUserPassword(Password);
      String timestamp = (String) DateFormat.format("yyyy_MM_dd_kkmmss", new Date());
      String dest_path =Environment.getExternalStorageDirectory() + "/ATTENDANCEEMAIL";

      // The name is the caller's prefix plus a timestamp to the second, so two calls with the same
      // prefix within the same second write to the same file.
      String fileName= Prefix + timestamp + ".xls";

      // creating file output stream from file object

      File file = new File(dest_path, fileName);
      OutputStream fileOut = new FileOutputStream(file.getAbsolutePath());

      wb.writeProtectWorkbook(Biff8EncryptionKey.getCurrentUserPassword(), "");

      wb.write(fileOut);
      fileOut.flush();
      fileOut.close();
      _filename= file.toString();

    } catch (Exception e) {
    }

    return _filename;

  }

 //************End Generate Excel***********//


}
