/*
 * Sends form data to remote HTTP endpoints as multipart POST requests and returns the server's
 * text reply, or part of it. Each method builds its own DefaultHttpClient set to HTTP/1.1 and
 * wraps every field in a StringBody, or a FileBody for pictures. It runs the request
 * synchronously, reads the whole response entity into a string, and then shuts down that client's
 * connection manager. The picture, comment and sign uploads expect a "status|value" reply and
 * return the piece after the first '|'; the other methods return the full body. Exceptions inside
 * the try blocks are not thrown to the caller but returned as the exception message or as an empty
 * string.
 */
package cn.selraren.util;

import android.content.Context;
import android.widget.Toast;

import cn.selraren.global.Config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/*
 * 提交请求信息
 */
public class PostRequest {

	// 读取文件为字节数组
	public static byte[] readFileImage(String filename) throws Exception {
		// Reads the whole file with one read call into a buffer sized by available(), which for a
		// local file stream is the number of bytes left.
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				new FileInputStream(filename));
		int len = bufferedInputStream.available();
		byte[] bytes = new byte[len];
		int r = bufferedInputStream.read(bytes);
		// A read that returns fewer bytes than available() reported makes the method throw an
		// exception with an empty message. An empty file gives len 0 and r 0, so it returns a
		// zero-length array.
		if (len != r) {
			bytes = null;
			throw new Exception("");
		}
		bufferedInputStream.close();
		return bytes;
	}

	// 用户图像上传
	public static String userUpLoadWithPic(Context context, String getfilepath,
			String getuserid, String getusernick, String getusersex,
			String getusertoken, String getuseremail) {
		// Posts the profile fields and the picture at getfilepath as one multipart body. Only the
		// nickname and sex are URL-encoded, with the platform default charset; the id, token and
		// email go as they are.
		String httpUrl = "http://android.tourguide.example/MPSign/UserInfoManager.aspx";
		File image = new File(getfilepath);

		HttpClient httpclient = new DefaultHttpClient();

		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(httpUrl);
		MultipartEntity mpEntity = new MultipartEntity();

		// The content type is fixed at image/jpg whatever the file holds. The file is opened only
		// when the entity is written during execute, so a missing file fails there and ends in the
		// catch.
		ContentBody cbFile = new FileBody(image,
				"image/jpg");

		try {
			ContentBody userid = new StringBody(getuserid);
			ContentBody usertoken = new StringBody(getusertoken);
			ContentBody usernick = new StringBody(URLEncoder.encode(getusernick));
			ContentBody useremail = new StringBody(getuseremail);
			ContentBody usersex = new StringBody(URLEncoder.encode(getusersex));
			mpEntity.addPart("userId", userid);
			mpEntity.addPart("token", usertoken);
			mpEntity.addPart("nickname", usernick);
			mpEntity.addPart("email", useremail);
			mpEntity.addPart("sex", usersex);
			mpEntity.addPart("UserFace", cbFile);

			httppost.setEntity(mpEntity);
			// Blocks the calling thread until the server answers or the connection fails.
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			// 响应内容只能读取一次
			String str = EntityUtils.toString(resEntity);
			// Toast.makeText needs a thread with a Looper. On a thread without one it throws, and
			// the catch then returns that exception's message instead of the parsed value.
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
			// The body has already been read into str, so shutting down the connections here loses
			// nothing.
			httpclient.getConnectionManager().shutdown();
			
			// For a reply "true|abc|x" the split gives ["true","abc","x"] and "abc" is returned. A
			// reply with no '|' makes the index throw, and the catch returns the exception message
			// instead.
			return str.split("\\|")[1];
		} catch (Exception e) {
			// show error
			return e.getMessage();
		}
	}
	// 用户图像上传
		public static String useimage(Context context, String getfilepath,String getuserid ) {
			// Same flow as userUpLoadWithPic but sends only the user id (as "uid") and the
			// picture. It shows no Toast and returns the value after the first '|'.
			String httpUrl = "http://android.tourguide.example/userNew/updateUserFace.aspx";
			File image = new File(getfilepath);

			HttpClient httpclient = new DefaultHttpClient();

			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(httpUrl);
			MultipartEntity mpEntity = new MultipartEntity();

			ContentBody cbFile = new FileBody(image,
					"image/jpg");

			try {
				ContentBody userid = new StringBody(getuserid);
				mpEntity.addPart("uid", userid);
				mpEntity.addPart("UserFace", cbFile);

				httppost.setEntity(mpEntity);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				String str = EntityUtils.toString(resEntity);
				httpclient.getConnectionManager().shutdown();
				
				return str.split("\\|")[1];
			} catch (Exception e) {
				// show error
				return e.getMessage();
			}
		}
	// 普通用户添加评论
	public static String uploadPicture(Context context, String filepath,
			String editcontent, String usersignId) {
		String httpUrl = "http://android.tourguide.example/MPSign/AddComment.aspx";
		File image = null;
		// An empty filepath means the request carries no image part. filepath must not be null:
		// new File(null) throws here, before the try, so the exception reaches the caller.
		if (!"".equals(filepath)) {
			image = new File(filepath);
		}
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(httpUrl);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = null;
		if (image != null) {
			cbFile = new FileBody(image, "image/jpg");
		}

		try {
			// The user id, token and name come from the shared login preferences in Config, not
			// from parameters.
			ContentBody userId = new StringBody(
					Config.preferencesLogin.read("userid"));
			// Only the comment text is URL-encoded; the other fields are sent as they are.
			ContentBody content = new StringBody(URLEncoder.encode(editcontent));
			ContentBody token = new StringBody(
					Config.preferencesLogin.read("usertoken"));
			ContentBody UserSignId = new StringBody(usersignId);
			ContentBody username = new StringBody(
					Config.preferencesLogin.read("username"));
			mpEntity.addPart("userId", userId);
			mpEntity.addPart("UserSignId", UserSignId);
			mpEntity.addPart("token", token);
			mpEntity.addPart("content", content);
			mpEntity.addPart("userName", username);
			// The image part is added only when a path was given, so the request is otherwise text
			// only. The part name here is lowercase "image".
			if (image != null) {
				mpEntity.addPart("image", cbFile);
			}
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			String str = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();
			
			return str.split("\\|")[1];
		} catch (Exception e) {
			// show error
			e.printStackTrace();
			// Unlike the profile uploads, failures are also printed before the message is
			// returned.
			return e.getMessage();
		}
	}

	// 景区名片上传
	public static String uploadSignPicture(Context context, String filepath,
			String editcontent, String scenicname, String placeid) {
		// The same optional-image rule as uploadPicture: an empty path sends no picture, and a
		// null path throws before the try.
		File image = null;
		if (!"".equals(filepath)) {
			image = new File(filepath);
		}
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		String httpUrl = "http://android.tourguide.example/MPSign/AddSign.aspx";
		HttpPost httppost = new HttpPost(httpUrl);

		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		ContentBody cbFile = null;
		if (image != null) {
			cbFile = new FileBody(image, "image/jpg");
		}
		try {
			ContentBody userId = new StringBody(
					Config.preferencesLogin.read("userid"));
			ContentBody token = new StringBody(
					Config.preferencesLogin.read("usertoken"));
			// The scenic name and the content are URL-encoded; placeId is sent unchanged.
			ContentBody signplace = new StringBody(URLEncoder.encode(scenicname));
			ContentBody content = new StringBody(URLEncoder.encode(editcontent));
			ContentBody placeId = new StringBody(placeid);
			ContentBody username = new StringBody(
					Config.preferencesLogin.read("username"));
			mpEntity.addPart("userid", userId);
			mpEntity.addPart("signPlace", signplace);
			mpEntity.addPart("token", token);
			mpEntity.addPart("placeId", placeId);
			mpEntity.addPart("content", content);
			mpEntity.addPart("userName", username);
			if (image != null) {
				// This endpoint receives the picture under the capitalised part name "Image".
				mpEntity.addPart("Image", cbFile);
			}
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			String str = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();
			
			return str.split("\\|")[1];
		} catch (Exception e) {
			// show error
			e.printStackTrace();
			return e.getMessage();
		}

	}

	// 云门票信息上传
	public static String uploadYuTicket(Context context, String pid,
			String oNum, String tourTime, String userName, String userPhone,
			String uIDCard, String tName, String tphone, String tID, String flag) {

		// Sends only text parts and returns the server's whole reply. Any failure returns "",
		// which the caller cannot tell apart from an empty reply.
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		String httpUrl = "http://piao.tourguide.example/serviceface/Order.aspx";
		HttpPost httppost = new HttpPost(httpUrl);
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			ContentBody postpid = new StringBody(pid);
			ContentBody postoNum = new StringBody(oNum);
			ContentBody posttourTime = new StringBody(tourTime);
			ContentBody postuserName = new StringBody(URLEncoder.encode(userName));
			// Phone and ID fields are trimmed and the two names are URL-encoded. A null in any
			// trimmed argument throws inside the try, so the method returns "".
			ContentBody postuserPhone = new StringBody(userPhone.trim());
			ContentBody postuIDCard = new StringBody(uIDCard.trim());
			ContentBody posttName = new StringBody(URLEncoder.encode(tName));
			ContentBody posttphone = new StringBody(tphone.trim());
			ContentBody posttID = new StringBody(tID.trim());
			ContentBody OrderWayId =new StringBody(flag);
			mpEntity.addPart("Pid", postpid);
			mpEntity.addPart("ONum", postoNum);
			mpEntity.addPart("TourTime", posttourTime);
			mpEntity.addPart("UserName", postuserName);
			mpEntity.addPart("UserPhone", postuserPhone);
			mpEntity.addPart("UIDCard", postuIDCard);
			mpEntity.addPart("TName", posttName);
			mpEntity.addPart("Tphone", posttphone);
			mpEntity.addPart("TID", posttID);
			mpEntity.addPart("OrderWayId", OrderWayId);

			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			String str = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();
			
			 // The reply is returned unsplit, so the caller does any parsing itself.
			 return str;
		} catch (Exception e) {
			// show error
			return "";
		}
	}

	// 云门票支付
	public static String TicketPay(Context context, String OrderIDs,
			String PayMoneys, String ProductNames, String CardTypes,
			String CardNumbers, String BankNames, String BankCodes,
			String PayerTels, String PayerNames, String CreditCardNumbers,
			String ExpireYears, String ExpireMonths, String CVVs) {

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		String httpUrl = "http://c.tourguide.example/TestEPose/Req.aspx";
		HttpPost httppost = new HttpPost(httpUrl);
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			// Every request carries the fixed TypeID "1" ahead of the caller's order and card
			// fields.
			ContentBody TypeID = new StringBody("1");
			ContentBody OrderID = new StringBody(OrderIDs);
			ContentBody PayMoney = new StringBody(PayMoneys);
			ContentBody ProductName = new StringBody(ProductNames);
			ContentBody CardType = new StringBody(CardTypes);
			ContentBody CardNumber = new StringBody(CardNumbers);
			ContentBody BankName = new StringBody(BankNames);
			ContentBody BankCode = new StringBody(BankCodes);
			ContentBody PayerTel = new StringBody(PayerTels);
			ContentBody PayerName = new StringBody(PayerNames);
			ContentBody CreditCardNumber = new StringBody(CreditCardNumbers);
			ContentBody ExpireYear = new StringBody(ExpireYears);
			ContentBody ExpireMonth = new StringBody(ExpireMonths);
			ContentBody CVV = new StringBody(CVVs);

			mpEntity.addPart("TypeID", TypeID);
			mpEntity.addPart("OrderID", OrderID);
			mpEntity.addPart("PayMoney", PayMoney);
			mpEntity.addPart("ProductName", ProductName);
			mpEntity.addPart("CardType", CardType);
			mpEntity.addPart("CardNumber", CardNumber);
			mpEntity.addPart("BankName", BankName);
			mpEntity.addPart("BankCode", BankCode);
			mpEntity.addPart("PayerTel", PayerTel);
			mpEntity.addPart("PayerName", PayerName);
			mpEntity.addPart("CreditCardNumber", CreditCardNumber);
			mpEntity.addPart("ExpireYear", ExpireYear);
			mpEntity.addPart("ExpireMonth", ExpireMonth);
			mpEntity.addPart("CVV", CVV);

			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			String str = EntityUtils.toString(resEntity);
			
			httpclient.getConnectionManager().shutdown();

			// Returns the whole reply, or "" when any step in the try fails.
			return str;
		} catch (Exception e) {
			// show error
			return "";
		}

	}

	public static String uploadComment(Context context, String sId1,
			String spotId1, String content1) {

		// Reads the user's identity from the "denglu" preferences file on every call, instead of
		// from Config.preferencesLogin.
		SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(
				context, "denglu");
			String userId1 = preferencesUtil.read("userid");
			String username1 = preferencesUtil.read("username");

			// "".equals(null) is false, so a null id still reaches the second test. The literal
			// string "null" also counts as not logged in.
			if ("".equals(userId1) || userId1 == null
					|| "null".equals(userId1)) {
				// 按服务器的“false|原因”格式返回，由界面的Handler在主线程提示
				return "false|您还没有登录客户端";
			}

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			String httpUrl = "http://android.tourguide.example/MPSign/AddScnicCommon.aspx";
			HttpPost httppost = new HttpPost(httpUrl);
			MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
			try {
				System.out.println(sId1 + "***" + spotId1 + "***" + userId1 + "***"
						+ username1 + "***" + content1 + "***");
				ContentBody sid = new StringBody(sId1);
				ContentBody spId = new StringBody(spotId1);
				ContentBody uid = new StringBody(userId1);
				ContentBody username = new StringBody(username1);
				// Only the content is URL-encoded; the username goes raw, and cTypeId is always
				// "1".
				ContentBody content = new StringBody(URLEncoder.encode(content1));
				ContentBody cTypeId = new StringBody("1");

				mpEntity.addPart("sid", sid);
				mpEntity.addPart("spId", spId);
				mpEntity.addPart("uid", uid);
				mpEntity.addPart("username", username);
				mpEntity.addPart("content", content);
				mpEntity.addPart("cTypeId", cTypeId);

				httppost.setEntity(mpEntity);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				String str = EntityUtils.toString(resEntity);
				
				httpclient.getConnectionManager().shutdown();

				// Returns the whole reply, or "" on failure.
				return str;
			} catch (Exception e) {
				// show error
				return "";
			}

		
	}

}
