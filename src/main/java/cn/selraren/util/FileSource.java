/*
 * Lists the files in SDPATH/QJQ/Audio/<folder>/<line> as one-entry maps for display. Each map has
 * the key "fileName", whose value is the label stored in the "myproperties" preferences for the
 * file's base name, then "&", then that base name. The directory is created first, so an absent
 * folder yields an empty list.
 */
package cn.selraren.util;

import android.content.Context;

import cn.selraren.global.Config;
import cn.selraren.myinterface.IFileSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSource implements IFileSource{
	private Context context;
	private File Audios_DIR = null;
	private List<Map<String, String>> data;
	private HashMap<String, String> map;
	private String fileName;
	public FileSource(Context localFolderlineactivity) {
		this.context = localFolderlineactivity;
	}
	@Override
	public List<Map<String, String>> GetSource(String folderJMName,String folderLineJMname) {
		data = new ArrayList<Map<String,String>>();
		if(Config.SDFLAG)
		{
			Audios_DIR = new File(Config.SDPATH+"/QJQ/Audio/"+folderJMName+"/"+folderLineJMname);
			Audios_DIR.mkdirs();
			File[] files = Audios_DIR.listFiles();
            if(files.length>0){
            	SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context, "myproperties");
            	for(File file:files){
            		// The base name is the text before the first dot, so "track.01.mp3" becomes
            		// "track".
            		String[] i = file.getName().split("\\.");
            		fileName = i[0];
            		map = new HashMap<String, String>();
            		map.put("fileName", preferencesUtil.read(fileName)+"&"+fileName);
            		data.add(map);
            	}
            }
		}
		return data;
	}
	@Override
	public List<Map<String, String>> GetSource(String folderName) {
		// The single-argument form always returns null.
		return null;
	}
}
