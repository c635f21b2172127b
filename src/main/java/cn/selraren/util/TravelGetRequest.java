/*
 * Performs HTTP GET requests against caller-supplied URL strings and turns each response into a
 * domain object, a list, a string or a raw stream. Most methods follow the same path. GetCode
 * builds a GET connection with a one-minute connect timeout, and getResponseCode sends the
 * request. Only a 200 response has its body handed to a TraveXml parser or to readFile; any other
 * status yields null, or an empty string for the text methods. The class keeps no state, so the
 * methods can be called in any order, and getstrings alone opens its own connection without
 * GetCode.
 */
package cn.selraren.util;

import cn.selraren.domain.AreaInfo;
import cn.selraren.domain.AudioWordScenic;
import cn.selraren.domain.CityInfo;
import cn.selraren.domain.CommentInfo;
import cn.selraren.domain.Commentonshuju;
import cn.selraren.domain.MobleOrderInfo;
import cn.selraren.domain.MyorderInfo;
import cn.selraren.domain.NewScenic;
import cn.selraren.domain.OrderDetailInfo;
import cn.selraren.domain.PayResultInfo;
import cn.selraren.domain.PlaceInfo;
import cn.selraren.domain.ProductInfo;
import cn.selraren.domain.ProvinceInfo;
import cn.selraren.domain.RegistUserInfo;
import cn.selraren.domain.Root;
import cn.selraren.domain.ScenicInfo;
import cn.selraren.domain.ScenicItem;
import cn.selraren.domain.ScenicPicture;
import cn.selraren.domain.Scenicdehuodongshuju;
import cn.selraren.domain.SearchScenic;
import cn.selraren.domain.Spot;
import cn.selraren.domain.TicketDataInfo;
import cn.selraren.domain.TicketOrderInfo;
import cn.selraren.domain.TicketWordScenic;
import cn.selraren.domain.TypeSpot;
import cn.selraren.domain.UserInfo;
import cn.selraren.domain.YeyInfo;
import cn.selraren.domain.huoquweizhi;
import cn.selraren.domain.periphery;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TravelGetRequest {

	/**
	 * Returns the open response body for a 200 status and null otherwise; nothing here reads or
	 * closes it, so the caller owns the stream and must consume and close it.
	 */
	public static InputStream getInStream(String userPath) throws Throwable {

		HttpURLConnection conn = GetCode(userPath);
		InputStream inputStream = null;
		if (conn.getResponseCode() == 200) {
			inputStream = conn.getInputStream();

		}

		return inputStream;
	}

	/**
	 * The list comes from TraveXml.gethuoquweizhi, and any non-200 status returns null rather than
	 * an empty list, so callers must test for null before iterating.
	 */
	public static List<huoquweizhi> gethuoquweizhiRequest(String userPath)
			throws Throwable {
		HttpURLConnection conn = GetCode(userPath);
		List<huoquweizhi> lwList = null;
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			lwList = TraveXml.gethuoquweizhi(inputStream);

		}

		return lwList;

	}

	/**
	 * Same pattern with a single String result from TraveXml.gethuoqujiage, which is null for any
	 * non-200 status.
	 */
	public static String huoqujiage(String userPath) throws Throwable {
		HttpURLConnection conn = GetCode(userPath);
		String jiage = null;
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			jiage = TraveXml.gethuoqujiage(inputStream);

		}

		return jiage;
	}

	/**
	 * Returns the whole body as text via readFile, decoded by new String(byte[]) with the platform
	 * default charset; a non-200 status yields the empty string instead of null.
	 */
	public static String getPointString(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		String pointinfo = "";
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			byte[] buf = readFile(in);
			pointinfo = new String(buf);
		}
		return pointinfo;

	}

	public static MobleOrderInfo getMobleOrder(String path) throws Throwable {
		MobleOrderInfo info = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			info = TraveXml.getMobleOrder(in);
		}
		return info;
	}

	/**
	 * Status 200 is the only accepted code, so a 201 or 204 reply also returns null even though
	 * both are success statuses.
	 */
	public static List<TypeSpot> getSpotTypesRequest(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		List<TypeSpot> lst = null;
		if (conn.getResponseCode() == 200) {
			InputStream input = conn.getInputStream();
			lst = TraveXml.getTypeSpot(input);
		}
		return lst;
	}

	public static ProductInfo getProductinfoRequest(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		ProductInfo productinfo=null;
		if (conn.getResponseCode() == 200) {
			InputStream in=conn.getInputStream();
			productinfo =  TraveXml.getProductinfo(in);

		}
		return productinfo;
	}
	public static List<Root> getroot(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		List<Root> roo=null;
		if (conn.getResponseCode() == 200) {
			InputStream in=conn.getInputStream();
			roo =  TraveXml.getrootInfos(in);

		}
		return roo;
	}
	public static List<NewScenic> getNewScenicRequest(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		List<NewScenic> newScenics=null;
		if (conn.getResponseCode() == 200) {
			InputStream in=conn.getInputStream();
			newScenics =  TraveXml.getNewScenics(in);

		}
		return newScenics;
	}
	/**
	 * 查询景点
	 */
	public static List<SearchScenic> getSearchScenicRequest(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		List<SearchScenic> searchScenics=null;
		if (conn.getResponseCode() == 200) {
			InputStream in=conn.getInputStream();
			searchScenics =  TraveXml.getSearchScenics(in);

		}
		return searchScenics;
	}
	/**
	 * Returns the String produced by TraveXml.getmymodifypassword for a 200 response, else null.
	 */
	public static String getmymodifypass(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		String msg=null;
		if (conn.getResponseCode() == 200) {
			InputStream in=conn.getInputStream();
			msg =  TraveXml.getmymodifypassword(in);

		}
		return msg;
	}
	/**
	 * Returns the Spot list parsed by TraveXml.getScenicdeLine, or null when the status is not
	 * 200.
	 */
	public static List<Spot> getScenicdeLineRequest(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		List<Spot> ScenicdeLines=null;
		if (conn.getResponseCode() == 200) {
			InputStream in=conn.getInputStream();
			ScenicdeLines =  TraveXml.getScenicdeLine(in);

		}
		return ScenicdeLines;
	}

	public static List<ScenicInfo> getScenicInfoRequest(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		List<ScenicInfo> ScenicInfos = null;
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			ScenicInfos = TraveXml.getScenicInfos(in);

		}
		return ScenicInfos;
	}

	public static List<ScenicPicture> getPictRequest(String path)
			throws Throwable {
		HttpURLConnection conn = GetCode(path);
		List<ScenicPicture> ScenicPictures = null;
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			ScenicPictures = TraveXml.getScenicPictures(in);

		}
		return ScenicPictures;
	}
	
	/**
	 * Reads the stream to its end into memory and then closes the input stream. For a 2500-byte
	 * body the loop might write 1024, 1024 and 452 bytes before read returns -1, though read may
	 * return fewer bytes per call. Any exception while reading or closing is swallowed and null is
	 * returned, so a null result means the read failed.
	 */
	public static byte[] readFile(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		byte[] stream = null;
		int len = 0;
		try {
			// len counts only the bytes filled by this read, so writing buffer[0..len) keeps stale
			// bytes from the previous chunk out of the result.
			while ((len = in.read(buffer)) != -1) {

				out.write(buffer, 0, len);
			}
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// collected bytes afterwards.
			out.close();
			in.close();
			stream = out.toByteArray();
		} catch (Exception e) {

		}
		return stream;
	}
	/**
	 * Returns only the first line of the body, or null when the body is empty. There is no status
	 * check, so an error status makes getInputStream throw IOException; that exception is caught
	 * here, printed, and turned into a null result.
	 */
	public static String getstring(String path) throws Throwable
	{  String str=null;
		try
		{
		HttpURLConnection httpConnection=GetCode(path);
		// InputStreamReader without a charset argument decodes with the platform default.
		InputStreamReader inReader=new InputStreamReader(httpConnection.getInputStream());
		BufferedReader bReader=new BufferedReader(inReader);
		str=bReader.readLine();
		}catch(Exception ex)
		{
		ex.printStackTrace();
		}
		return str;
	}
   /**
    * Collects every line of the body in order. The list is created before connecting, so a failure
    * returns it empty or holding the lines read so far, never null.
    */
   public static List<String> getstrings(String path) throws Throwable
   { List<String>ste=null;
	  try
	   { ste=new ArrayList<String>();
		   URL url=new URL(path);
		   // Opens the connection directly instead of through GetCode, so it uses the
		   // HttpURLConnection defaults: GET and no connect timeout.
		   HttpURLConnection httpConnection=(HttpURLConnection) url.openConnection();
		   InputStreamReader inReader=new InputStreamReader(httpConnection.getInputStream());
		   BufferedReader bReader=new BufferedReader(inReader);
		   String str=bReader.readLine();
		   while(str!=null){
			  
			   ste.add(str);
			   str=bReader.readLine();
		   }
			  
	   }catch(Exception e){e.printStackTrace();}
	   
	   return ste;
   }
	/**
	 * Builds a GET connection but does not connect it; the request goes out on the first
	 * getResponseCode or getInputStream call. A malformed path or an openConnection failure is
	 * printed and null is returned, so a caller's following getResponseCode throws
	 * NullPointerException.
	 */
	public static HttpURLConnection GetCode(String path) {
		URL url;

		HttpURLConnection conn = null;
		try {
			url = new URL(path);

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charsert", "utf-8");
			// The connect timeout is 1000 * 60 = 60000 ms, one minute. No read timeout is set, so
			// reading the body can wait indefinitely.
			conn.setConnectTimeout(1000 * 60);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

	public static String getLocationRequest(String path) {

		return null;
	}

	/**
	 * Same GET-and-parse pattern with the body parsed by TraveXml.getCommentonshuju; null for any
	 * non-200 status.
	 */
	public static List<Commentonshuju> getCommentonshujuRequest(String catePath)
			throws Throwable {
		HttpURLConnection conn = GetCode(catePath);
		List<Commentonshuju> lcomment = null;

		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			lcomment = TraveXml.getCommentonshuju(inputStream);

		}
		return lcomment;

	}

	public static List<Scenicdehuodongshuju> getScenicdehuodongshujuRequest(
			String catePath) throws Throwable {
		HttpURLConnection conn = GetCode(catePath);
		List<Scenicdehuodongshuju> lhuodong = null;

		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			lhuodong = TraveXml.getScenicdehuodongshuju(inputStream);

		}
		return lhuodong;
	}

	public static PlaceInfo getplaceInfoRequest(String placepath)
			throws Throwable {
		HttpURLConnection conn = GetCode(placepath);
		PlaceInfo pplaceInfo = null;

		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			pplaceInfo = TraveXml.getPlaceInfo(inputStream);

		}
		return pplaceInfo;
	}

	/**
	 * Parses the user from the response through TraveXml.getUserInfo; TravelJson.getUserInfo is
	 * the separate path that builds a UserInfo from a JSON string.
	 */
	public static UserInfo getUserInfoRequest(String path) throws Throwable {
		UserInfo userinfo = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			userinfo = TraveXml.getUserInfo(in);

		}
		return userinfo;
	}

	public static List<MyorderInfo> getMyOrderInfos(String path)
			throws Throwable {
		List<MyorderInfo> myOrderInfos = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			myOrderInfos = TraveXml.getMyOrderInfos(in);

		}
		return myOrderInfos;
	}

	public static TicketDataInfo getTicketDataInfo(String path)
			throws Throwable {
		TicketDataInfo ticketDataInfo = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			ticketDataInfo = TraveXml.getTicketDataInfo(in);

		}
		return ticketDataInfo;
	}

	public static List<ProvinceInfo> ProvinceInfos(String path)
			throws Throwable {

		List<ProvinceInfo> lP = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			lP = TraveXml.ProvinceInfos(in);

		}
		return lP;
	}

	public static List<TicketOrderInfo> getTicketOrderInfos(String path)
			throws Throwable {
		List<TicketOrderInfo> ticketOrderInfos = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			ticketOrderInfos = TraveXml.getTicketOrderInfos(in);

		}
		return ticketOrderInfos;
	}

	/**
	 * Behaves exactly like getInStream: returns the unread stream for a 200 response, and the
	 * caller must consume and close it.
	 */
	public static InputStream getWordScenicde(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		InputStream inputStream = null;
		if (conn.getResponseCode() == 200) {
			inputStream = conn.getInputStream();

		}

		return inputStream;
	}

	/**
	 * A non-200 status returns null rather than a PayResultInfo, so callers must treat null as
	 * having no result.
	 */
	public static PayResultInfo getPayResultInfo(String path) throws Throwable {
		PayResultInfo payResultInfo = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			payResultInfo = TraveXml.getPayResultInfo(in);

		}
		return payResultInfo;
	}

	public static List<TicketWordScenic> getTicketWordScenics(String path)
			throws Throwable {
		List<TicketWordScenic> ticketWordScenics = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			ticketWordScenics = TraveXml.getTicketWordScenics(in);
		}
		return ticketWordScenics;
	}

	public static List<CityInfo> getCityInfos(String path) throws Throwable {
		List<CityInfo> cityInfos = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			cityInfos = TraveXml.getCityInfos(in);
		}
		return cityInfos;
	}

	public static List<AreaInfo> getAreaInfos(String path) throws Throwable {
		List<AreaInfo> areaInfos = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			areaInfos = TraveXml.getAreaInfos(in);

		}
		return areaInfos;
	}

	public static RegistUserInfo getRegistUserInfo(String path)
			throws Throwable {
		RegistUserInfo registUserInfo = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			registUserInfo = TraveXml.getRegistUserInfo(in);

		}
		return registUserInfo;
	}

	public static OrderDetailInfo getOrderDetailInfo(String path)
			throws Throwable {
		OrderDetailInfo orderDetailInfo = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			orderDetailInfo = TraveXml.getOrderDetailInfo(in);

		}
		return orderDetailInfo;
	}

	public static List<CommentInfo> getCommentInfos(String path)
			throws Throwable {
		List<CommentInfo> commentInfos = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			commentInfos = TraveXml.getCommentInfos(in);

		}
		return commentInfos;
	}

	public static List<AudioWordScenic> getAudioWordScenics(String path)
			throws Throwable {
		List<AudioWordScenic> audioWordScenics = null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			audioWordScenics = TraveXml.getAudioWordScenics(in);

		}
		return audioWordScenics;
	}

	/**
	 * Like getPointString, returns the body decoded with the platform default charset, or the
	 * empty string for any non-200 status.
	 */
	public static String getVisitClient(String path) throws Throwable {
		String string = "";
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			byte[] buf = readFile(in);
			string = new String(buf);
		}
		return string;
	}

	/**
	 * Sends the request only for its side effect. The body of a 200 response is read fully and
	 * discarded, and nothing is returned, so the caller learns neither the status nor the content.
	 */
	public static void LoginStatus(String path) throws Throwable {
		GetCode(path);
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			// Reading the body to its end through readFile also closes the stream.
			InputStream in = conn.getInputStream();
			readFile(in);
		}
	}

	/**
	 * Same request-and-discard flow as LoginStatus, returning nothing to the caller.
	 */
	public static void sendClientExit(String path) throws Throwable {
		GetCode(path);
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			readFile(in);
		}
	}

	/**
	 * Same request-and-discard flow as LoginStatus; only a 200 response has its body read.
	 */
	public static void VistScenic(String path) throws Throwable {
		GetCode(path);
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			readFile(in);
		}
	}

	/**
	 * Returns a single periphery object parsed by TraveXml.getperiphery, or null when the status
	 * is not 200.
	 */
	public static periphery getperipheryRequest(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		periphery periphery=null;
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			periphery=TraveXml.getperiphery(in);

		}
		return periphery;
	}
	/**
	 * Returns the YeyInfo parsed by TraveXml.getYeyInfo for a 200 response, otherwise null.
	 */
	public static YeyInfo getYeyInfo(String path) throws Throwable {
		HttpURLConnection conn = GetCode(path);
		YeyInfo yeyInfo = null;
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			yeyInfo=TraveXml.getYeyInfo(in);

		}
		return yeyInfo;
	}
	
	/**取得下载资源列表
	 */
	public static List<ScenicItem> getScenicItems(String path) throws Throwable {
		// Starts as null and is replaced by the TraveXml.getScenicItems result only on a 200
		// response.
		List<ScenicItem> scenicItems=null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			scenicItems=TraveXml.getScenicItems(inputStream);
		}
		return scenicItems;
	}
	/**
	 * Same request flow as getScenicItems, but the body is parsed by TraveXml.mygetScenicItems
	 * instead.
	 */
	public static List<ScenicItem> mygetScenicItems(String path) throws Throwable {
		List<ScenicItem> scenicItems=null;
		HttpURLConnection conn = GetCode(path);
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			scenicItems=TraveXml.mygetScenicItems(inputStream);
		}
		return scenicItems;
	}
}
