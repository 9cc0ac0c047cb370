/*
 * Static date and time helpers for timesheets. They compute differences in milliseconds,
 * hours:minutes or whole days, build day-by-day lists between two dates, and test whether a date
 * lies in a range or on a weekend. Two of them compare a clock time with an employee's shift start
 * or end, read through SQLDatabaseHelper. Most helpers catch their own exceptions and return a
 * default instead: "0:0", 0, -1 or false. Clock times are parsed with HH:mm and so have no date,
 * which means comparisons only work within a single day.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Employee;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeSheetCalculation {

    public static String TimeDiffByString(Date dDate1, Date dDate2) {
        String days = "0:0";
        try {
            long diff = dDate1.getTime() - dDate2.getTime();
            // Whole hours and the leftover minutes: a 90 minute difference gives "1:30". It is
            // dDate1 minus dDate2, the reverse of TimeDiffByLong.
            days = (int) (diff / (1000 * 60 * 60)) + ":" + (int) (diff / (1000 * 60) % 60);
        } catch (Exception e) {
        }
        return days;
    }

    /**
     * Returns dDate2 minus dDate1 in milliseconds; for example, 09:00 to 10:30 gives 5400000. A
     * null argument gives 0.
     */
    public static long TimeDiffByLong(Date dDate1, Date dDate2) {
        long days = 0;
        try {
            days = (dDate2.getTime() - dDate1.getTime());
        } catch (Exception e) {
        }
        return days;
    }

    /**
     * Steps one day from the start before each add, so the start is left out and the last entry is
     * the first day at or past endDate. Midnight on the 1st to midnight on the 3rd gives the 2nd
     * and the 3rd. A negative day count, including the -1 returned for null dates, becomes a
     * negative ArrayList capacity, which ArrayList rejects.
     */
    public static List<Date> GetDateListofDates(Date starDate, Date endDate) {
        int totaldays= toIntExact(DaysDiffByLong(starDate,endDate));
        List<Date> dates = new ArrayList<Date>(totaldays);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(starDate);
        while (calendar.getTime().before(endDate))
        {
            calendar.add(Calendar.DATE, 1);
            dates.add(calendar.getTime());
        }
        return dates;
    }
    /**
     * Includes the start date: the first step adds 0 days, then every later step adds 1. The 1st
     * to the 3rd gives the 1st, 2nd and 3rd. Equal dates give just the start, because the loop
     * test fails at once.
     */
    public static List<Date> GetDateListofDatesByDate(Date startDate, Date endDate) {
        SimpleDateFormat usdf = new SimpleDateFormat("dd/MM/yyyy");
        int totaldays= toIntExact(DaysDiffByLong(startDate,endDate));
        List<Date> dates = new ArrayList<Date>(totaldays);
        Calendar calendar = Calendar.getInstance();
        int count=0;
        calendar.setTime(startDate);
        if(calendar.getTime().equals(endDate)){
            count=0;
            calendar.add(Calendar.DATE,count );
            dates.add(calendar.getTime());
            count=1;
        }
        while (calendar.getTime().before(endDate))
        {
            calendar.add(Calendar.DATE, count);
            dates.add(calendar.getTime());
            count=1;
        }
        return dates;
    }

    public static int toIntExact(long value) {
        // Narrowing to int and comparing with the original detects any value outside the int
        // range.
        if ((int)value != value) {
            throw new ArithmeticException("integer overflow");
        }
        return (int)value;
    }
    /**
     * Whole days from dDate1 to dDate2, truncated toward zero: 36 hours gives 1 and minus 36 hours
     * gives -1. If either date is null, the result stays -1.
     */
    public static long DaysDiffByLong(Date dDate1, Date dDate2) {
        long days = -1;
        try {
             days = (dDate2.getTime() - dDate1.getTime()) / 1000 / 60 / 60 / 24;
        } catch (Exception e) {
        }
        return days;
    }

    /**
     * compareTo on Date returns -1, 0 or 1, so the product is non-negative when cdate equals a
     * bound or lies between the bounds. This works with the bounds in either order. Any null
     * argument throws inside the try and gives false.
     */
    public static boolean DateFallBetween(Date dDate1, Date dDate2, Date cdate) {
        boolean result = false;
        try {
            int countSubtract = cdate.compareTo(dDate1);
            int countMinus = dDate2.compareTo(cdate);

            if ((countSubtract * countMinus) >= 0)
                result = true;

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Checks the current day in the device's default time zone and locale calendar.
     */
    public static boolean IsWeekEnd() {
        boolean inbetween = false;
        Calendar c = Calendar.getInstance();
        Date cdate = c.getTime();
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            inbetween = true;
        return inbetween;

    }
    public static boolean IsWeekEndByDate(String cdate) {
        boolean inbetween = false;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat usdf = new SimpleDateFormat("dd/MM/yyyy");
        // A string not in dd/MM/yyyy, such as an unpicked date, parses to null and is no weekend.
        Date date = usdf.parse(cdate,new ParsePosition(0));
        if (date == null)
            return inbetween;
        c.setTime(date);
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            inbetween = true;
        return inbetween;

    }
    /**
     * Returns true when stime is strictly before the employee's shift end, both as HH:mm: 17:30
     * against 18:00 gives true. A missing employee or a time that cannot be parsed throws inside
     * the try and leaves false.
     */
    public static boolean EarlyClockOut(Context context,String stime,String empid) {
        boolean isEarly = false;
        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(context);
        try {
            //get shift time
            Employee empobj=dbhelper.ValidateEmployee(empid);
            Date stdate;
            if(empobj.get_ENDTIME()!=null){
                SimpleDateFormat usdf = new SimpleDateFormat("HH:mm");
                stdate = usdf.parse(empobj.get_ENDTIME(),new ParsePosition(0));
                Date dstime= usdf.parse(stime,new ParsePosition(0));
                if (dstime.getTime() < stdate.getTime())
                    isEarly = true;
            }

        } catch (Exception e) {
        }
        return isEarly;
    }
    /**
     * Returns true when stime is equal to or later than the shift start: with a 09:00 start, 09:00
     * and 09:15 give true and 08:50 gives false. Failures give false, as in EarlyClockOut.
     */
    public static boolean EarlyClockIN(Context context,String stime,String empid) {
        boolean isEarly = false;
        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(context);
        try {
            //get shift time
            Employee empobj=dbhelper.ValidateEmployee(empid);
            Date stdate;
            if(empobj.get_STARTTIME()!=null){
                SimpleDateFormat usdf = new SimpleDateFormat("HH:mm");
                stdate = usdf.parse(empobj.get_STARTTIME(),new ParsePosition(0));
                Date dstime= usdf.parse(stime,new ParsePosition(0));
                if (stdate.getTime() < dstime.getTime())
                    isEarly = true;
                if (stdate.getTime() == dstime.getTime())
                    isEarly = true;
            }

        } catch (Exception e) {
        }
        return isEarly;
    }

}
