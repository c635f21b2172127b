/*
 * Downloads APKs, photos, audio and XML files over HTTP GET into folders on external storage. It
 * also reads and writes small text files in the app's private files directory. Each external
 * download builds its target through childFile, which rejects names that escape the chosen
 * directory. The media savers skip the network when the file already exists. Partial downloads are
 * removed by copy, so the next call fetches them again.
 */
package cn.selraren.util;

import android.content.Context;

import cn.selraren.global.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileService {
	
	private Context context;
	public FileService(Context context) {
		this.context = context;
	}
	/**
	 * 保存APK到手机
	 * @param path
	 * @param apkName
	 * @return
	 * @throws Exception
	 */
	public String apkSave(String path, String apkName) throws Exception{
		File apkfile = null;
		
		if(Config.SDFLAG)
		{
			//定义新文件要存放的路径和文件名字和格式
			File APK_DIR = new File(Config.SDPATH+"/QJQ/APK/");
			APK_DIR.mkdirs();
			// The APK lands in SDPATH/QJQ/APK under the caller's name, checked by childFile.
			apkfile = childFile(APK_DIR,apkName);
		}
		
        URL url=new URL(path);
        HttpURLConnection conn=(HttpURLConnection)url.openConnection();        
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(30000);
        int code =conn.getResponseCode();
        // Only a 200 status writes the file. Any other status returns an empty string instead of
        // the name.
        if(code==200)
		{
			FileOutputStream fileOutputStream = new FileOutputStream(apkfile);
			InputStream in = conn.getInputStream(); 
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
			}
			fileOutputStream.close();
			in.close();
			return apkName;
		}
		return "";
	}
	
	/**
	 * 保存照片到手机
	 * @param outFile 存放目录
	 * @param path 图片地址
	 * @param spotName 景点名称
	 * @return
	 * @throws Exception
	 */
	public File PicSavejpg(File outFile,String path, String spotName) throws Exception{
		
		//以当前路径作为文件等信息的前缀
		String photoName = spotName+".jpg";
		
		//定义新文件要存放的路径和文件名字和格式
		File photofile = childFile(outFile,photoName);
		//判断目录下文件或文件夹是否存在，不存在就新建
		if(!photofile.isFile()){
	        // The download runs only when no file of that name exists yet, so an earlier complete
	        // copy is reused.
	        URL url=new URL(path);
	        HttpURLConnection conn=(HttpURLConnection)url.openConnection();        
	        conn.setRequestMethod("GET");
	        conn.setConnectTimeout(30000);
	        if(conn.getResponseCode()==200)
			{
				FileOutputStream fileOutputStream = new FileOutputStream(photofile);
				InputStream in = conn.getInputStream(); 
				// If copy fails it closes and deletes the partial file and rethrows, so the close
				// calls below are skipped.
				copy(in, fileOutputStream, photofile);
				fileOutputStream.close();
				in.close();
			}else{
				// A non-200 status gives null and no file is created.
				photofile = null;
			}
		}
		return photofile;
	}
	
	
	/**
	 * 读取普通文件
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public String FileRead(String filename) throws Exception {
//		前缀加上路径，作为存储位置
		File f = new File(context.getFilesDir()+"//"+filename);
		// The first call for a missing file seeds it with "1.0.0" and returns that value without
		// reading anything back.
		if (!f.isFile()) {
			//创建文件并写入版本号
			FileSave(filename, "1.0.0");
			return "1.0.0";
		} else {
			FileInputStream inStream = context.openFileInput(filename);
			byte[] data = readFile(inStream);
			// The bytes are decoded with the platform default charset.
			String result = new String(data);
			return result;
		}
	}
	/**
	 * 读取登录信息
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public String loginFileRead(String filename) throws Exception {
		File f = new File(context.getFilesDir()+"//"+filename);
		// A missing file is created empty, so later calls take the read branch.
		if (!f.isFile()) {
			//创建文件
			FileSave(filename, "");
			return "";
		} else {
			FileInputStream inStream = context.openFileInput(filename);
			byte[] data = readFile(inStream);
			String result = new String(data);
			return result;
		}
	}
	/**
	 * Returns the name it was given, not the file's contents, once the file exists. When the file
	 * is missing it creates it empty and returns "".
	 */
	public String loginFileReadpath(String filename) throws Exception {
		File f = new File(context.getFilesDir()+"//"+filename);
		if (!f.isFile()) {
			//创建文件
			FileSave(filename, "");
			return "";
		} else {
			return filename;
		}
	}
	/**
	 * 保存音频文件
	 * @param outFile
	 * @param path
	 * @param spotname
	 * @throws Throwable
	 */
	public void AudiosSave(File outFile,String path, String spotname) throws Throwable {
		//以当前路径作为文件等信息的前缀
		String audioName = spotname+".mp3";
		
		//定义新文件要存放的路径和文件名字和格式
		File audiofile = childFile(outFile,audioName);
		//判断目录下文件或文件夹是否存在，不存在就新建
		if(!audiofile.isFile()){
			// Like PicSavejpg, this skips the download when the .mp3 already exists.
			createFile(path,audiofile);
		}
	}
	/**
	 * 保存文本文件
	 * @param outfile
	 * @param path
	 * @param spotname
	 * @throws Throwable
	 */
	public void TextSave(File outfile,String path, String spotname)throws Throwable {
		//以当前路径作为文件等信息的前缀
		String textName = spotname+".xml";
		
		//定义新文件要存放的路径和文件名字和格式
		File textfile = childFile(outfile,textName);
		//判断目录下文件或文件夹是否存在，不存在就新建
		if(!textfile.isFile()){
			createFile(path,textfile);
		}
	}

	/**
	 * Resolves name inside dir and throws when the canonical result lies outside it. For example,
	 * dir "/a" with name "../b" gives "/b", which does not start with "/a/". When dir is null,
	 * base is the current directory, and the name is resolved relative to it.
	 */
	private static File childFile(File dir, String name) throws IOException {
		File base = dir != null ? dir : new File("");
		File file = new File(dir, name);
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	/**
	 * 把下载的内容写入文件；下载中断时删除不完整的文件，下次重新下载
	 */
	private static void copy(InputStream in, FileOutputStream out, File file) throws IOException {
		// Bytes are copied in 1 KB chunks until read returns -1.
		byte[] buf = new byte[1024];
		int len = 0;
		try {
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			out.close();
			file.delete();
			throw e;
		}
	}

	/**
	 * 创建文件
	 * @param path
	 * @param myFilePath
	 * @return
	 * @throws Throwable 
	 */
	private String createFile(String path, File myFilePath) throws Throwable {
		// Returns a status message: "文件创建成功" on a 200 response, "服务器没有资源" otherwise.
		URL url=new URL(path);
		HttpURLConnection conn=(HttpURLConnection)url.openConnection();        
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(30000);
		if(conn.getResponseCode()==200 ){
			FileOutputStream fileOutputStream = new FileOutputStream(myFilePath);
			InputStream in = conn.getInputStream(); 
			copy(in, fileOutputStream, myFilePath);
			fileOutputStream.close();
			in.close();
			return "文件创建成功";
		}else{
			return "服务器没有资源";
		}
	}
	
	/**
	 * 保存普通文件
	 * @param filePath
	 * @param result
	 * @throws Exception 
	 */
	public void  FileSave(String filePath,String result) throws Exception {
		// MODE_PRIVATE replaces any earlier contents of the file rather than appending.
		FileOutputStream outStream = context.openFileOutput(filePath, Context.MODE_PRIVATE);
		outStream.write(result.getBytes());
		outStream.close();
	}

	
	/**
	 * @param inStream
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] readFile(InputStream inStream) throws Exception {
		// Buffers the whole stream in memory and closes the input stream before returning.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	/**
	 * 判断音频文件是否在客户端存在
	 * @param path
	 * @param audioname
	 * @return
	 */
	public  String isaudio(File path,String audioname){
		// Unlike the savers, this does not go through childFile. It returns the absolute path when
		// the file exists and "" otherwise.
		File file = new File(path,audioname );
		if(file.isFile()){
			return file.getAbsolutePath();
		}else{
			return "";
		}
	}
	/**
	 * 保存图片到目录
	 * @param filepath
	 * @param path
	 * @return
	 */
	public File PicSave(File filepath,String path) throws Exception
	{
        String[] i=path.split("/");
		String photoName = i[i.length-1];
		File photofileName = childFile(filepath,photoName);
		//判断目录下文件或文件夹是否存在，不存在就新建
		if(!photofileName.isFile()){
	        URL url=new URL(path);
	        HttpURLConnection conn=(HttpURLConnection)url.openConnection();        
	        conn.setRequestMethod("GET");
	        conn.setConnectTimeout(30000);
	        if(conn.getResponseCode()==200 )
			{
				FileOutputStream fileOutputStream = new FileOutputStream(photofileName);
				InputStream in = conn.getInputStream(); 
				copy(in, fileOutputStream, photofileName);
				fileOutputStream.close();
				in.close();
			}else{
				photofileName = null;
			}
		}
		return photofileName;
	}
	/**
	 * 以景点名称保存图片到目录
	 * @param filepath
	 * @param path
	 * @param spotName
	 * @return
	 */
	public File PicSave(File filepath,String path,String spotName) throws Exception
	{
       // Unlike the two-argument overload, the name comes from spotName, so different URLs for one
       // spot share a file.
       String photoName = spotName+".jpg";
		File photofileName = childFile(filepath,photoName);
		//判断目录下文件或文件夹是否存在，不存在就新建
		if(!photofileName.isFile()){
	        URL url=new URL(path);
	        HttpURLConnection conn=(HttpURLConnection)url.openConnection();        
	        conn.setRequestMethod("GET");
	        conn.setConnectTimeout(30000);
	        if(conn.getResponseCode()==200 )
			{
				FileOutputStream fileOutputStream = new FileOutputStream(photofileName);
				InputStream in = conn.getInputStream(); 
				copy(in, fileOutputStream, photofileName);
				fileOutputStream.close();
				in.close();
			}else{
				photofileName = null;
			}
		}
		return photofileName;
	}
	/**
	 * 保存用户头像到目录
	 * @param path
	 * @return
	 */
	public File userFaceSave(String path) throws Exception
	{
        String[] i=path.split("/");
		String photoName = i[i.length-1];
		//定义文件存放的路径
		File photoPath = null;
		// When SDFLAG is false, photoPath stays null and childFile resolves the name against the
		// current directory.
		if(Config.SDFLAG)
		{
			photoPath = new File(Config.SDPATH+"/QJQ/userFace/");
			photoPath.mkdirs();
		}
		File photofileName = childFile(photoPath,photoName);
		//判断目录下文件或文件夹是否存在，不存在就新建
		if(!photofileName.isFile()){
	        URL url=new URL(path);
	        HttpURLConnection conn=(HttpURLConnection)url.openConnection();        
	        conn.setRequestMethod("GET");
	        conn.setConnectTimeout(30000);
	        if(conn.getResponseCode()==200 )
			{
				FileOutputStream fileOutputStream = new FileOutputStream(photofileName);
				InputStream in = conn.getInputStream(); 
				copy(in, fileOutputStream, photofileName);
				fileOutputStream.close();
				in.close();
			}else{
				photofileName = null;
			}
		}
		return photofileName;
	}

}
