/*
 * Static date and time helpers built on Calendar and SimpleDateFormat in the default time zone and
 * locale. They cover weekday numbering, month ends, relative age labels, fixed-format clock
 * strings, countdown text and grouping of image names by month. Units differ between methods:
 * converTime, converTimeMethod, getStandardTime, getStandardTime1 and getStandardTime2 take
 * seconds, while converTimeMethod2, converTimeMethod3, getStandardTime3, getStandardTime4,
 * getCalendar and getMonthImageNamesMap take milliseconds. Each call builds its own formatter and
 * Calendar, so no state is shared.
 */
package com.pribeza.marking.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间工具类,判断时间是星期几等相关
 *
 */
public class TimeUtil {
	/**
	 * Maps a yyyy-MM-dd string to 1 for Monday through 7 for Sunday, instead of Calendar's
	 * Sunday-first numbering. If parsing fails, the Calendar keeps the current instant, so today's
	 * weekday is returned.
	 */
	public static int getWeekValue(String date) {
        int week = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {//Calendar.DAY_OF_WEEK每个星期的第一天是从星期日开始
            week = 7;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week = 1;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week = 2;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week = 3;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week = 4;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week = 5;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week = 6;
        }
        return week;
    }
	/**
	 * 获取指定月的最后一天
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getMonthLastDay(int year, int month){
		Calendar cal=Calendar.getInstance();//获得一个日历的实例
		cal.set(Calendar.YEAR, year);//设置年份
		cal.set(Calendar.MONTH, month-1);//设置月份
		// The day is forced to 1 before the roll, so today's day of month cannot overflow a
		// shorter target month, as 31 combined with February would.
		cal.set(Calendar.DATE, 1);//设置日历中月份的第一天
        // roll changes only the day field and wraps inside the month, so stepping back from day 1
        // lands on the last day without leaving the month; February of a leap year yields 29.
        cal.roll(Calendar.DATE, -1);//在当月内回滚到最后一天
        int maxDate = cal.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 获取指定月的最后一天
	 * @param year
	 * @param month
	 * @return
	 */
	public static String getMonthLastDayString(int year, int month){
		String maxStringDate ;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");   
		Calendar cal=Calendar.getInstance();//获得一个日历的实例
		cal.set(Calendar.YEAR, year);//设置年份
		cal.set(Calendar.MONTH, month-1);//设置月份
		cal.set(Calendar.DATE, 1);//设置日历中月份的第一天
		// Moving to the first of the next month and stepping back one day gives the last day;
		// month 2 of a non-leap year ends in -02-28.
		cal.add(Calendar.MONTH,1); //月份加1
		cal.add(Calendar.DATE,-1); //日期减1
		maxStringDate = dateFormat.format(cal.getTime());
		return maxStringDate;

	}

	/**
	 * 时间戳(秒)转换：超过1天返回"N天前"，否则返回" HH:mm"格式
	 * @param second
	 * @return
	 */
	public static String converTime(long second){
		String strTime = null;
		long nowMillis = System.currentTimeMillis();
		long nowSecond = nowMillis / 1000;
		long cha = nowSecond - second;
		// Ages over 86400 seconds become whole days, truncated, so a difference of 200000 seconds
		// gives 2天前. Every shorter or negative difference falls through to the same clock format.
		if(cha>60*60*24){//大于1天
			cha = cha / (60*60*24);
			strTime = cha + "天前";
		}else{//小于1天
			if(cha>60*60){//大于1小时
				// Uses the timestamp's own hour and minute, with the hour unpadded and the minute
				// zero-padded, so 9:05 renders as " 9:05" with a leading space.
				Calendar c = getCalendar(second*1000);
				String fen = c.get(Calendar.MINUTE)+"";
				String shi = c.get(Calendar.HOUR_OF_DAY)+"";//24时制
				strTime = " "+shi+":"+(fen.length()==1?("0"+fen):fen);
			}else{//小于1小时
				if(cha>60){
					Calendar c = getCalendar(second*1000);
					String fen = c.get(Calendar.MINUTE)+"";
					String shi = c.get(Calendar.HOUR_OF_DAY)+"";//24时制
					strTime = " "+shi+":"+(fen.length()==1?("0"+fen):fen);
				}else{//刚刚
					Calendar c = getCalendar(second*1000);
					String fen = c.get(Calendar.MINUTE)+"";
					String shi = c.get(Calendar.HOUR_OF_DAY)+"";//24时制
					strTime = " "+shi+":"+(fen.length()==1?("0"+fen):fen);
				}
			}
		}

		return strTime;
	}

	/**
	 * Parses time with the given pattern into epoch milliseconds; on a parse failure the trace is
	 * printed and the current time is returned, never null.
	 */
	public static Long transferStringDateToLong(String timeFormart,String time){
		Long resultTime = null;
		SimpleDateFormat formatter = new SimpleDateFormat(timeFormart);
		try {
			resultTime = formatter.parse(time).getTime();
		}catch (ParseException e){
			e.printStackTrace();
			resultTime = (new Date()).getTime();
		}
		return resultTime;
	}

    /** 
     * 将时间戳转换为时间
     */  
	public static String converTimeMethod(long s){
		long nowMillis = System.currentTimeMillis();
		long nowSecond = nowMillis / 1000;
		long cha = nowSecond - s;
		String strTime = null;
		// Prints the raw difference in seconds to standard output on every call.
		System.out.println(cha);
		//如果时间大于1周则返回yyyy-MM-dd格式
		if(cha>60*60*24*7){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			strTime = sdf.format(new Date(s*1000)); 
		}else{
			if(cha>60*60*24){
				cha = cha / (60*60*24);
				strTime = cha + "天前";
			}else{
				if(cha>60*60){
					cha = cha / (60*60);
					strTime = cha + "小时前";
				}else{
					if(cha>60){
						cha = cha / (60);
						strTime = cha + "分钟前";						
					}else{
						strTime = "刚刚";
					}
				}
			}
		}
		return strTime;  
	}

	/** 
	 * 将时间戳转换为时间（精确到天）：年月日
	 */
	public static String converTimeMethod2(long s){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Unlike converTimeMethod, the argument here is already in milliseconds.
		String strTime = sdf.format(new Date(s));

		return strTime;
	}

	/**
	 * 将时间戳转换为时间（精确到分）：月日－时分
	 */
	public static String converTimeMethod3(long s){
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String strTime = sdf.format(new Date(s));

		return strTime;
	}


	/**
     * 计算两个时间差，返回的是的什么日期，时间，分钟，秒
     */
    public static String dateDiff(String startTime, String endTime,String pattern) {
        // Both times are parsed with the same pattern; a parse failure leaves the difference at
        // zero.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long nm = 1000 * 60;
        long ns = 1000;
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            diff = 0;
        }
        // Division and remainder split the millisecond difference into units: 90061000 ms gives
        // 1天1小时1分钟1秒. Only the largest nonzero unit and the units below it are printed.
        day = diff / (nm * 60 * 24);
        hour = diff % (nm * 60 * 24) / (nm * 60);
        min = diff % (nm * 60 * 24) % (nm * 60) / nm;
        sec = diff % (nm * 60 * 24) % (nm * 60) % nm / ns;
        if( day > 0 ){
            return "剩余时间:" + day + "天"+hour+"小时"+min+"分钟"+sec+"秒";
        }
        if( hour > 0 ){
            return "剩余时间:" + hour + "小时" + min + "分钟"+sec+"秒";
        }
        if( min > 0 ){
            return "剩余时间:" + min + "分钟"+ sec + "秒";
        }
        if( sec > 0 ){
            return "剩余时间:" + sec + "秒";
        }
        // Reached when the difference is zero, under one second or negative. The sign is flipped
        // and the text reports overrun time, so equal times give 超过时间:0秒.
        diff = -1*diff;
        day = diff / (nm * 60 * 24);
        hour = diff % (nm * 60 * 24) / (nm * 60);
        min = diff % (nm * 60 * 24) % (nm * 60) / nm;
        sec = diff % (nm * 60 * 24) % (nm * 60) % nm / ns;
        if( day > 0 ){
            return "超过时间:" + day + "天"+hour+"小时"+min+"分钟"+sec+"秒";
        }
        if( hour > 0 ){
            return "超过时间:" + hour + "小时" + min + "分钟"+sec+"秒";
        }
        if( min > 0 ){
            return "超过时间:" + min + "分钟"+sec+"秒";
        }
        return  "超过时间:"+sec + "秒";
    }

    /** 
     * 获取系统当前日期
     *
     */  
	public static String getSystemDataTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
		return str;
	}
	/**
	 * 获取系统当前日期
	 */
	public static String getSystemDataTime2() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	/** 
     * 获取系统日期:三天前
     *
     */  
	public static String getSystemDataTime_3() {
		Calendar c = Calendar.getInstance(); 
		c.setTime(new Date());
		c.add(Calendar.DATE, -3); //当前日期减三天
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");   
		return dateFormat.format(c.getTime());
	}

	/** 
     * 获取系统当前时间：时分
     *
     */  
	public static String getFormatHM() {
		// Four digits with no separator, such as 0905 for 9:05 in the morning.
		SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
		Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
		return str;
	}
	/** 
     * 获取系统当前时间：年月日－时分
     */  
	public static String getSystemDataTimeHHMM() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 获取系统当前时间：年月日－时分
	 */
	public static String getSystemDataTimeHHMM2() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	/** 
     * 获取系统当前时间：年月日－时分秒
     */  
	public static String getSystemDataTimeHHMMSS() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	/**
	 * 获取系统当前时间：年月日－时分秒
	 */
	public static String getSystemDataTimeHHMMSS2() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	

	/** 
     * 获取标准时间：月日（中文）－时分
     */  
	public static String getStandardTime(long seconds) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
		// The argument is in seconds and is scaled to milliseconds here, as in getStandardTime1
		// and getStandardTime2.
		Date curDate = new Date(seconds*1000);
			String str = formatter.format(curDate);
		return str;
	}
	/**
	 * 获取标准时间：月－日
	 */
	public static String getStandardTime1(long seconds) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		Date curDate = new Date(seconds*1000);
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 获取标准时间：年－月－日 时：分：秒
	 */
	public static String getStandardTime2(long seconds) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(seconds*1000);
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 获取标准时间：年－月－日 时：分：秒
	 */
	public static String getStandardTime3(long mm) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(mm);
		String str = formatter.format(curDate);
		return str;
	}

	public static String getStandardTime4(long mm) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(mm);
		String str = formatter.format(curDate);
		return str;
	}
	
	/**
     * 根据照片创建时间和系统当前时间分成不同照片集合
     * @param imageStandardTime 照片创建时间集合
     * @param imageNames 图片名
     * @return
     *
     */
	public static Map<String, Object> getMonthImageNamesMap(long[] imageStandardTime,String[] imageNames){
		// imageNames must be at least as long as imageStandardTime, since the two arrays are
		// paired by index. monthList keeps bucket keys in first-seen order without duplicates.
		Map<String,List<String>> imageNamesInMonthMap = new HashMap<String,List<String>>();//各月集合
		List<String> monthList = new ArrayList<String>();
		
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(System.currentTimeMillis());
		int y2 = c2.get(Calendar.YEAR);
		int m2 = c2.get(Calendar.MONTH)+1;
		
		for(int i=0;i<imageStandardTime.length;i++){
			
			Calendar c1 = getCalendar(imageStandardTime[i]);
			int y1 = c1.get(Calendar.YEAR);
			int m1 = c1.get(Calendar.MONTH)+1;
			
			String key = "";
			// Photos from the current year, up to the current month, get a month:N key, and photos
			// from earlier years get a year:N key. A photo dated in a later month or later year
			// keeps the empty key and goes into the map under it, but is never added to monthList.
			if(y2==y1){
				if(m2>=m1){
					key = "month:"+m1;  //如2016年 4月
					if(!monthList.contains(key)){
						monthList.add(key);
					}
				}
			}
			else{
				if(y2>y1){
					key = "year:"+y1; //如2014年
					if(!monthList.contains(key)){
						monthList.add(key);
					}
				}
			}

			if(imageNamesInMonthMap.containsKey(key)){
				imageNamesInMonthMap.get(key).add(imageNames[i]);
			}
			else{
				List<String> l = new ArrayList<String>();
				l.add(imageNames[i]);
				imageNamesInMonthMap.put(key, l);
			}
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("monthList", monthList);
		map.put("imageNamesInMonthMap", imageNamesInMonthMap);
		return map;
	}
	
	/**
	 * Returns a new Calendar in the default zone set to the given epoch milliseconds; converTime
	 * and getMonthImageNamesMap use it.
	 */
	public static Calendar getCalendar(long timeInMillis){
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(timeInMillis);
		return c2;
	}
	
	public static String[] delElementOfArray(String[] arrays,String element){
		List<String> oList = new ArrayList<String>();
		for(int i=0;i<arrays.length;i++){
			oList.add(arrays[i]);
		}
		// remove(Object) drops only the first element equal to element; if none matches, the
		// returned array has the same contents as the input.
		oList.remove(element);
		String[] strArrays = oList.toArray(new String[oList.size()]);
		return strArrays;
	}
}
