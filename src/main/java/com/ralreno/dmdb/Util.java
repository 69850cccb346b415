/*
 * Converts between dates and compact digit strings: an eight-digit day stamp, a fourteen-digit
 * day-and-time stamp, and parsing that fourteen-digit form back to a Date. Each method builds its
 * own SimpleDateFormat, so calls share no formatter state.
 */
package com.ralreno.dmdb;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/**
	 * @描述 
	 *      对Date值转换成字符串ccyymmdd
	 * @参数 Date
	 * @返回 String 
	 */
    public static String formatDate(Date date){
	    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	    return dateFormat.format(date);
    }

    /**
	 * @描述 
	 *      对Date值转换成字符串yyyymmddhhmmss
	 * @参数 Date
	 * @返回 String 
	 */	    
    public static String formatDate2(Date date) {
        // HH is the 24-hour clock, so 3:05:09 pm on 2 March 2020 gives "20200302150509".
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }
    
    /**
	 * @描述 
	 *      14位字符串转成日期型
	 * @参数 String
	 * @返回 Date 
	 */	     
    public Date convertStr14ToDate(String inputStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date formatterDate = null;
        try {

            formatterDate = formatter.parse(inputStr);

        } catch (Exception e) {
            // Any parse failure, including a null or non-date string, returns null instead of
            // throwing.
            return null;
        }

        return formatterDate;
    }
    
    /**
	 * @描述 
	 *      将java.sql.timestamp转时间字符串
	 * @参数 timestamp
	 * @返回 String 
	 */	     
    public static String convertTimestampToStr(Timestamp tstamp) {
        Date date = new Date();
        // Only milliseconds carry over, and formatDate2 then keeps whole seconds.
        date.setTime(tstamp.getTime());

        return formatDate2(date);
    }  
    
    

}
