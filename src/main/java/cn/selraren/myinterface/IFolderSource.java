/*
 * One method returns every folder as a list of string-keyed maps.
 */
package cn.selraren.myinterface;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 获取全部文件夹的列表
 * 
 **/
public interface IFolderSource {
	public ArrayList<Map<String,Object>> GetSource();
}
