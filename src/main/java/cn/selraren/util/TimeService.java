/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into the time since then. timeFromTo returns a Chinese
 * relative label measured against the current time in Asia/Shanghai. getMinute returns the whole
 * minutes elapsed, as a string.
 */
package cn.selraren.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeService {
    public static String timeFromTo(String timeold ){
    	Calendar ca = Calendar.getInstance();  
        TimeZone   timeZoneshanghai   =    TimeZone.getTimeZone( "Asia/Shanghai" );  //中国时区 
        ca.setTimeZone(timeZoneshanghai);      //设定时区为中国(东八区)
    	int yearnow = ca.get(Calendar.YEAR);
    	int monthnow =ca.get(Calendar.MONTH)+1;   
    	int daynow = ca.get(Calendar.DATE);
    	int minutenow =ca.get(Calendar.MINUTE);  
    	int hournow = ca.get(Calendar.HOUR_OF_DAY);    //24小时格式   
    	int secondsnow = ca.get(Calendar.SECOND);

    	// Parsing goes by position: the last 8 characters are the time, and everything before the
    	// one separator character is the date.
    	String []olddate = timeold.substring(0,timeold.length()-9).split("-");//获取日期
    	String []oldtime = timeold.substring(timeold.length()-8 ).split(":");//获取时间
    	int yearold = Integer.parseInt(olddate[0]);
    	int monthold =Integer.parseInt(olddate[1]);   
    	int dayold = Integer.parseInt(olddate[2]);
    	int hourold = Integer.parseInt(oldtime[0]);    //24小时格式   
    	int minuteold =Integer.parseInt(oldtime[1]);  
    	int secondsold = Integer.parseInt(oldtime[2]);
    	
    	String returnTime="";
    	// 按整段经过的时间计算，不逐个比较年月日等字段（跨年、跨月的前一天仍是“1天前”）
    	int months = (yearnow - yearold) * 12 + monthnow - monthold;//经过的整月数
    	// Example: an old stamp on day 28 at 10:00 of the previous month, with now on day 1 at
    	// 09:00. months starts at 1, but now's in-month seconds are smaller, so months becomes 0
    	// and the seconds branches choose the label.
    	if (((daynow * 24 + hournow) * 60 + minutenow) * 60 + secondsnow < ((dayold * 24 + hourold) * 60 + minuteold) * 60 + secondsold) {
    		months--;
    	}
    	// Cloning keeps the Shanghai zone and now's millisecond field, so the millis difference
    	// comes out in whole seconds.
    	Calendar old = (Calendar) ca.clone();
    	old.set(yearold, monthold - 1, dayold, hourold, minuteold, secondsold);
    	long seconds = (ca.getTimeInMillis() - old.getTimeInMillis()) / 1000;//经过的秒数
    	
    	// Whole years are months / 12, so 25 months gives "2年前".
    	if(months >= 12){
    		returnTime = (months / 12)+"年前";
    	}else if(months > 0){
    		returnTime = months+"月前";
    	}else if(seconds >= 24 * 3600){
    		returnTime = (seconds / (24 * 3600))+"天前";
    	}else if(seconds >= 3600){
    		returnTime = (seconds / 3600)+"小时前";
    	}else if(seconds >= 60){
    		returnTime = (seconds / 60)+"分钟前";
    	}else if(seconds > 0){
    		returnTime = seconds+"秒前";
    	}else {
    		returnTime = "刚刚更新";
    	}
    	
		return returnTime;
    }
    /**
     * 返回的是跟当前时间的间隔时间 分钟数 
     * @param oldtime
     * @return
     */
    public static String getMinute(String oldtime) {
         SimpleDateFormat sdf = new
         SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
    	// Formatting now and parsing it back cuts both Dates to whole seconds in the default zone.
    	// The division truncates, so 150 seconds gives "2", and a future oldtime gives a negative
    	// count.
    	String nowtime = sdf.format(new Date());
    	// Stays "0" when oldtime does not parse.
    	String returnTime = "0";
        try {
	        Date now = sdf.parse(nowtime);     
	        Date old = sdf.parse(oldtime);
	        long minute =  (now.getTime() - old.getTime())/(60*1000);   
	        returnTime=String.valueOf(minute);
        }catch(Exception ex){
        	
        }
        return returnTime;   
    }
}
