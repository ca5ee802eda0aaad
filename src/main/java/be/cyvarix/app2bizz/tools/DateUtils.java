package be.cyvarix.app2bizz.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {




    /**
     * Parses with French month and day names. On failure it returns the current time, never null,
     * so callers cannot tell a bad string from "now".
     */
    public static Date stringToDate(String date, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.FRENCH);
        Date resultDate;

        try {

            resultDate = sdf.parse(date);

        }
        catch (ParseException e)
        {
            resultDate = new Date();
            e.printStackTrace();
        }

        return resultDate;
    }

    /**
     * Formats a minute count as hours:minutes with two-digit padding, e.g. 125 gives "02:05".
     * Hours are not wrapped, so 1500 gives "25:00".
     */
    public static String GetDurationToString(int duree)
    {
        int durationheures = duree / 60;
        int durationmin = duree % 60;

        String heure = "";
        if (durationheures < 10) heure = heure + "0" + durationheures;
        else heure = heure + durationheures;
        heure = heure + ":";
        if (durationmin < 10) heure = heure + "0" + durationmin;
        else heure = heure + durationmin;

        return heure;
    }

    public static String getDurationStringPlusTwoHours(String railsFormattedDate){
        long now = System.currentTimeMillis();
        String relativeTimeSpanString = "0";
        Calendar cal = Calendar.getInstance();

        try {
            // The 'Z' is matched as a literal letter, so the text is read in the device's default
            // time zone.
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(railsFormattedDate));
            // Adding two hours (7,200,000 ms) to the parsed time gives the same span as the
            // *FromNow methods, which subtract two hours from now.
            relativeTimeSpanString = (String) android.text.format.DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis()+ 2 * android.text.format.DateUtils.HOUR_IN_MILLIS, now, android.text.format.DateUtils.SECOND_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return relativeTimeSpanString;
    }
    public static String getDurationString(String railsFormattedDate){
        getSecondsFromNow(railsFormattedDate);
        long now = System.currentTimeMillis();
        String relativeTimeSpanString = "0";
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(railsFormattedDate));
            relativeTimeSpanString = (String) android.text.format.DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis(), now, android.text.format.DateUtils.SECOND_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return relativeTimeSpanString;
    }

    /**
     * Renvoie la date-heure courante moins deux heures.
     * @return date heure courante moins deux heures.
     */
    public static Date getCorrectedDate(){
        // Every *FromNow method measures from this shifted time, not the raw clock.
        Calendar cal = Calendar.getInstance(Locale.FRANCE);
        cal.add(Calendar.HOUR, -2);
        return cal.getTime();
    }

    /**
     * Combien de semaines sont passées de maintenant à la date spécifiée?
     * @param d date à laquelle se réfère.
     * @return nombre de semaines passées de maintenant à la date spécifiée.
     */
    public static Integer getWeeksFromNow(Date d){
        // A week is 604,800 seconds. Integer division truncates toward zero, so 13 days gives 1
        // and a future date gives zero or less.
        return (int) ((getCorrectedDate().getTime() - d.getTime()) / 1000) / (60*60*24*7);
    }

    /**
     * Combien de jours sont passés de maintenant à la date spécifiée?
     * @param d date à laquelle se réfère.
     * @return nombre de jours passés de maintenant à la date spécifiée.
     */
    public static Integer getDaysFromNow(Date d){
        return (int) ((getCorrectedDate().getTime() - d.getTime()) / 1000) / (60*60*24);
    }

    /**
     * Combien d'heures sont passées de maintenant à la date spécifiée?
     * @param d date à laquelle se réfère.
     * @return nombre d'heures passées de maintenant à la date spécifiée.
     */
    public static Integer getHoursFromNow(Date d){
        // Milliseconds become whole seconds before the int cast, which holds spans up to about 68
        // years.
        int timeInSeconds = (int) ((getCorrectedDate().getTime() - d.getTime()) / 1000);

        return timeInSeconds/(60*60);
    }

    /**
     * Combien de minutes sont passees de maintenant à la date spécifiée?
     * @param d date à laquelle se réfère.
     * @return nombre de minutes passées de maintenant à la date spécifiée.
     */
    public static Integer getMinutesFromNow(Date d){
        int timeInSeconds = (int) ((getCorrectedDate().getTime() - d.getTime()) / 1000);

        return timeInSeconds/(60);
    }

    /**
     * Combien de secondes sont passees de maintenant à la date spécifiée?
     * @param d date à laquelle se réfère.
     * @return nombre de secondes passees de maintenant à la date spécifiée.
     */
    public static Integer getSecondsFromNow(Date d){
        int timeInSeconds = (int) ((getCorrectedDate().getTime() - d.getTime()) / 1000);

        return timeInSeconds;
    }
    public static Integer getSecondsFromNow(String d){
        // An unparsable string becomes now, so this returns about -7200.
        return getSecondsFromNow(stringToDate(d,"yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }
    public static Integer getMinutesFromNow(String d){
        return getMinutesFromNow(stringToDate(d,"yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }
    public static Integer getHoursFromNow(String d){
        return getHoursFromNow(stringToDate(d,"yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }
    public static Integer getDaysFromNow(String d){
        return getDaysFromNow(stringToDate(d,"yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }
    public static Integer getWeeksFromNow(String d){
        return getWeeksFromNow(stringToDate(d,"yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }
}
