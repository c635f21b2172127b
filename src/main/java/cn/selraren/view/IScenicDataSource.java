package cn.selraren.view;

import android.content.Context;

import cn.selraren.domain.Spot;
import cn.selraren.domain.SpotsType;

import java.util.List;

/**
 * 管理景区信息  接口
 * @ClassName:   IScenicDataSource
 */
public interface IScenicDataSource {

	 /**
	  * Declares lookups for scenic data: spot types parsed from a JSON string, and spots fetched
	  * by position and count with a context.
	  */
	 List<SpotsType> getType(String jsonString);

	 List<Spot> getSpot(int position,int n,Context context);

}
