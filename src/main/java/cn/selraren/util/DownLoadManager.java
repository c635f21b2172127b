/*
 * Downloads a URL into a file under Config.SDPATH named after the URL's last path segment, and
 * reports byte progress on the given ProgressDialog. A non-200 response returns null without
 * writing anything. A name that resolves outside SDPATH is rejected with an IOException before any
 * file is opened.
 */
package cn.selraren.util;

import android.app.ProgressDialog;

import cn.selraren.global.Config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {
	public static File getFileFromServer(String path,ProgressDialog plog) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		int code =conn.getResponseCode();
		if (code == 200) {
			// 获取到文件的大小
			plog.setMax(conn.getContentLength());
			String apknamepoint="";
			apknamepoint = path.substring(path.lastIndexOf("/")+1);
			File file = new File(Config.SDPATH, apknamepoint);
			File base = new File(Config.SDPATH);
			String basePath = base.getCanonicalPath();
			// The trailing separator makes a sibling directory whose name merely starts with the
			// same text fail the prefix test below.
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid file name: " + apknamepoint);
			}
			InputStream in = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(in);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// Progress is the running byte total, measured against the content length passed
				// to setMax.
				plog.setProgress(total);
			}
			bis.close();
			in.close();
			fos.close();
			return file;
		}
		else{
			return null;
		}
	}
}
