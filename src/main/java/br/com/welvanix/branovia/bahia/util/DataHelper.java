/*
 * Reorders and formats date strings, builds start and end bounds for schedule and service-order
 * queries, and turns milliseconds into a minutes:seconds label. Each method makes its own
 * SimpleDateFormat, so it uses the default time zone and locale.
 */
package br.com.welvanix.branovia.bahia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataHelper {

    /**
     * Works purely by position, so input must start with dd/MM/yyyy. "dd/MM/yyyy HH:mm" becomes
     * "yyyy-MM-dd HH:mm". A bare date keeps a trailing space, and input shorter than 10 characters
     * throws.
     */
    public static String PtBRToUsUS(String str) {

        String dia = str.substring(0, 2);
        String mes = str.substring(3, 5);
        String ano = str.substring(6, 10);
        String hora = "";
        if (str.length() > 10) {
            hora = str.substring(11);
        }

        return ano + "-" + mes + "-" + dia + " " + hora;

    }

    public static String formatDate(String formato, Date date ){
        SimpleDateFormat formatador = new SimpleDateFormat(formato);
        return formatador.format(date);
    }

    /**
     * Only strings holding both date and time match the pattern. Unparsable text returns null.
     */
    public static Date stringToDate(String data ){
        Date retornodata = null;

        try{
            SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            retornodata = formatador.parse(data) ;
        }
        catch (ParseException pe){
            pe.printStackTrace();

        }
        return retornodata;

    }

    /**
     * Only the minute and second fields are formatted, so 75000 ms gives "01:15" and a full hour
     * wraps to "00:00". Time zones whose offset is not whole hours shift the minutes. Any
     * exception leaves null as the result.
     */
    public static  String timePlayerFormat(long milliSeconds){

        String retorno=null;



        try{

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(milliSeconds);
                Date d =  c.getTime();

                retorno=sdf.format(d);

            } catch (Exception e){
                e.printStackTrace();
            }


        } finally {
            return retorno;
        }


    }

    /**
     * The date is today's device-local day. The time of day and the "Z" suffix are fixed text,
     * with no conversion to UTC.
     */
    public static String getAgendamento(boolean dataInicio) {

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            if (dataInicio) {
                Date date = new Date();
                return format.format(date) + "T00:00:00.000Z";
            } else {
                Date date = new Date();
                return format.format(date) + "T23:59:59.000Z";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getOrdemServico(boolean dataInicio) {

        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            if (dataInicio) {
                Calendar calendar = Calendar.getInstance();
                // The start bound is 60 days before today, so together with the end bound the
                // range covers 61 days.
                calendar.add(Calendar.DAY_OF_MONTH,-60);
                return format.format(calendar.getTime()) + "T00:00:00.000Z";
            } else {
                Date date = new Date();
                return format.format(date) + "T23:59:59.000Z";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String dateToString(Date data) {
        if (data == null) {
            return null;
        }

        // 'Z' is literal text, and the time is printed in the default zone rather than in UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return formatter.format(data);

    }

    public static String dateToStringSemMilissegundos(Date data) {
        if (data == null) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return formatter.format(data);

    }
}
