/*
 * Loads key/value settings once, at construction, from the app-private file
 * myproperties.properties, and answers lookups with a caller-supplied default.
 */
package cn.selraren.util;

import android.content.Context;

import java.util.Properties;

// 读取应用私有目录下的属性文件
public class ResourceProperties 
{

    public Properties prop = new Properties();
    private Context context;
    
    public ResourceProperties(Context scenicActivity){
    	this.context = scenicActivity;
    	try
        {
            prop.load( context.openFileInput("myproperties.properties") );
        }
        catch ( Exception e1 )
        {
            e1.printStackTrace();
            // If the load fails, prop stays null, and getProperty then treats every key as
            // missing.
            prop = null;

        }
    }
    
    /*获取 属性值*/
    
    public String getProperty( String key , String defaultVal ){
    	if (prop == null) {
    		return defaultVal;
    	}
    	String val = prop.getProperty( key );
    	return val == null ? defaultVal :val;
 
    }
    
    public void saveProperty(String key , String val){
    	try
        {
            // Changes only the in-memory table. When prop is null, the NullPointerException is
            // caught and printed.
            prop.setProperty( key, val );
        }
        catch ( Exception e )
        {
            e.printStackTrace();

        }	
    }
}
