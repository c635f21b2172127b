/*
 * Lists the folder names under SDPATH/QJQ/Audio, after creating it if needed. Each non-blank name
 * becomes a map under "folderName", holding the label stored in "myproperties" for that name, then
 * "&", then the name.
 */
package cn.selraren.util;

import android.content.Context;

import cn.selraren.global.Config;
import cn.selraren.myinterface.IFolderSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FolderSource implements IFolderSource{

	private Context context ;
	public FolderSource(Context localFolderActivity) {
		this.context=localFolderActivity;
	}

	@Override
	public ArrayList<Map<String, Object>> GetSource() {
		//创建文件夹地址
		File Audios_DIR = null;
		if(Config.SDFLAG){
			//存放路径
			Audios_DIR = new File(Config.SDPATH+"/QJQ/Audio");
			//文件夹路径
			Audios_DIR.mkdirs();
			//获取所有文件夹名
			File[] files = Audios_DIR.listFiles();
			
			ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			
			SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context, "myproperties");
			//判断files文件夹名是否存在并获取
            if(files.length>0){
            	HashMap<String, Object> map;
            	for(File file:files){
            		//判断文件夹名称是否为空
            		if(file.getName().trim()!=null && !"".equals(file.getName().trim())){
            			map = new HashMap<String, Object>();
            			map.put("folderName", preferencesUtil.read(file.getName())+"&"+file.getName());
            			data.add(map);
            		}
            			
            	}
            	return data;
            } 
		}
		return null;
	}
}
