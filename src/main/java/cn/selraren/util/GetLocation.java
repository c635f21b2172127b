/*
 * Builds a JSON request from the current GSM cell's ID, area code, country code and network code,
 * posts it to a location service, and turns the reply into "latitude&longitude@1". makeRequest
 * produces the body and getAddress parses the reply. The method returns "Failed" when there is no
 * usable GSM cell or the reply status is not 200. It returns "0&0@-1" when building the request or
 * the exchange throws.
 */
package cn.selraren.util;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用谷歌接口返回地址的经纬度
 * 
 */
public class GetLocation {
	public Context context;

	public GetLocation(Context context) {
		this.context = context;
	}

	public String getLocation() {
		String strAddress = "Failed";
		// *****************get location
		// information*******************
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = mTelephonyManager.getPhoneType();
		CellLocation cellLocation = mTelephonyManager.getCellLocation();
		String operator = mTelephonyManager.getNetworkOperator();
		int cellID;
		int locationAreaCode;
		int mobileCountryCode;
		int mobileNetworkCode;
		// 没有信号时基站位置为null、运营商为空，同样无法定位
		if (phoneType == TelephonyManager.PHONE_TYPE_GSM
				&& cellLocation instanceof GsmCellLocation && operator != null
				&& operator.length() >= 5) {
			GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
			cellID = gsmCellLocation.getCid();
			locationAreaCode = gsmCellLocation.getLac();
			mobileCountryCode = Integer.valueOf(operator.substring(0, 3));
			mobileNetworkCode = Integer.valueOf(operator.substring(3, 5));
		} else {
			return strAddress;
		}

		// ******************make post request***************
		try {
			String PostData = makeRequest(cellID, locationAreaCode,
					mobileCountryCode, mobileNetworkCode);
			if (PostData != null) {
				// #################make an request to
				// google##################
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost("http://www.google.com/loc/json");
				StringEntity se = new StringEntity(PostData);
				request.setEntity(se);
				HttpResponse response = httpClient.execute(request);
				// A non-200 status leaves strAddress as "Failed", and that value is returned.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					strAddress = EntityUtils.toString(response.getEntity());
					// A reply body of exactly "Failed" shows a toast and is returned unparsed. Any
					// other body must be JSON with a location object.
					if ("Failed".equals(strAddress)) {
						Toast.makeText(context, "连接谷歌失败", Toast.LENGTH_LONG)
								.show();
					} else {
						strAddress = getAddress(strAddress);
					}
				}
				return strAddress;
			} else {
				return "0&0@-1";
			}
		} catch (Exception ex) {
			return "0&0@-1";
		}
	}

	public String makeRequest(int cid, int lac, int mcc, int mnc)
			throws JSONException {
		try {
			JSONObject json = new JSONObject();
			json.put("version", "1.1.0");
			json.put("host", "maps.google.com");
			json.put("request_address", "true");
			// Country code 460 asks for Chinese address text; any other code asks for US English.
			if (mcc == 460) { // 中国
				json.put("address_language", "zh_CN");
			} else {
				json.put("address_language", "en_US");
			}
			JSONArray array = new JSONArray();
			JSONObject cellInfo = new JSONObject();
			cellInfo.put("cell_id", cid);
			cellInfo.put("location_area_code", lac);
			cellInfo.put("mobile_country_code", mcc);
			cellInfo.put("mobile_network_code", mnc);
			array.put(cellInfo);
			json.put("cell_towers", array);
			return json.toString();
		} catch (JSONException e) {
			throw e;
		}
	}

	// get latitude and longitude
	public String getAddress(String strAddress) throws JSONException {
		JSONObject jo = new JSONObject(strAddress);
		JSONObject jolat = jo.getJSONObject("location");
		// The reply's latitude and longitude are joined by "&" and followed by "@1", for example
		// "31.2&121.5@1". That suffix tells a success apart from the "@-1" failure value.
		String latlngAddress = jolat.getDouble("latitude") + "&"
				+ jolat.getDouble("longitude") + "@1";
		return latlngAddress;
	}
}
