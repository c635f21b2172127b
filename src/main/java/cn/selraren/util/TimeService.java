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

    	String []olddate = timeold.substring(0,timeold.length()-9).split("-");//获取日期
    	String []oldtime = timeold.substring(timeold.length()-8 ).split(":");//获取时间
    	int yearold = Integer.parseInt(olddate[0]);
    	int monthold =Integer.parseInt(olddate[1]);   
    	int dayold = Integer.parseInt(olddate[2]);
    	int hourold = Integer.parseInt(oldtime[0]);    //24小时格式   
    	int minuteold =Integer.parseInt(oldtime[1]);  
    	int secondsold = Integer.parseInt(oldtime[2]);
    	
    	String returnTime="";
    	
    	if((yearnow != yearold)&&(yearnow>yearold)){
    		returnTime = (yearnow-yearold)+"年前";
    	}else if((monthnow != monthold)&&(monthnow > monthold)){
    		returnTime = (monthnow-monthold)+"月前";
    	}else if((daynow != dayold)&&(daynow >dayold)){
    		returnTime = (daynow - dayold)+"天前";
    	}else if((hournow != hourold)&&(hournow > hourold)){
    		returnTime = (hournow - hourold)+"小时前";
    	}else if((minutenow != minuteold)&&(minutenow > minuteold)){
    		returnTime = (minutenow - minuteold)+"分钟前";
    	}else if((secondsnow != secondsold)&& (secondsnow > secondsold)){
    		returnTime = (secondsnow - secondsold)+"秒前";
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
    	String nowtime = sdf.format(new Date());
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
