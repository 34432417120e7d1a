/*
 * Formats the current moment as text, using the default locale and time zone: the date as
 * day/month/two-digit year, and the time on a 12-hour clock with an AM/PM marker.
 */
package com.quatetec.speedeye.databasescore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	public static String XuatNgayThangNam() 
	{
		 
		Date date = new Date();

		String strDateFormat = "dd/MM/yy";

		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat); //format style

		return sdf.format(date);   //format date with the style above
	}
		public static String XuatGio() 
		{
	  
		Date date = new Date();
		String strDateFormat12 = "hh:mm:ss a";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat12); //format style
		return sdf.format(date);
	}  
}
