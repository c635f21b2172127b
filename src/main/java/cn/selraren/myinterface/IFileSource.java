/*
 * Two overloads return lists of string maps, selected by one folder name or a pair of names.
 */
package cn.selraren.myinterface;

import java.util.List;
import java.util.Map;

/**
 * 
 * 根据时间戳为条件获取待删除的文件列表
 * 
 **/
public interface IFileSource {
	 List<Map<String, String>> GetSource(String folderName);
	 List<Map<String, String>> GetSource(String folderJMName, String folderLineJMname);
}
