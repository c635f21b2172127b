/*
 * Copies arr from startPoint through endPoint inclusive into a new list, so 0 and 9 give ten
 * items; an index outside arr throws.
 */
package cn.selraren.util;

import java.util.ArrayList;
import java.util.List;

public class PagingUtil {

	/*
	 * 返回分页元素
	 */
	public <T> List<T> getPagingResult(ArrayList<T> arr,int startPoint,int endPoint){
		List<T> list = new ArrayList<T>();
		for(int i=startPoint;i<=endPoint;i++){
			list.add(arr.get(i));
		}
		return list;
	}
}
