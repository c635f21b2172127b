/*
 * Loads the map points of the current scenic area from XML, preferring a cached file on local
 * storage and falling back to an HTTP download only when that file is missing and hasNet is true.
 * The cached file is read by parseXML2 and the download by parseXML, because the two sources name
 * their tags differently. Both parsers walk the pull-parser events, open a new Point at each item
 * start tag, and fill that latest point from the child tags that follow it.
 */
package cn.selraren.xml;

import android.util.Xml;

import cn.selraren.domain.Point;
import cn.selraren.global.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PointService {
	/**
	 * Cache file path that findAllByXml rebuilds on every call.
	 */
	File XMLALLSpot;
	public  List<Point> findAllByXml(boolean hasNet) throws Exception {
		List<Point> points;
		// 优先使用本地缓存的XML
		XMLALLSpot = new File(Config.SDAPPPATH + "Scenic_" + Config.SCENICID + "/scenicXml/GetLineSpot_0.xml");
		// If the cache file exists it wins even when hasNet is true, so the server is contacted
		// only when the file is absent.
		if (XMLALLSpot.exists()) {
			FileInputStream inStream = new FileInputStream(XMLALLSpot);
			points = parseXML2(inStream);
		} else if (hasNet) {
			URL url = new URL("http://android.scenic-guide.example/scenicthree/GetStateMap.aspx?sid=" + Config.SCENICID);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Only status 200 is parsed; any other status gives null rather than an exception,
			// while connection errors propagate to the caller.
			if (conn.getResponseCode() == 200) {
				InputStream inStream = conn.getInputStream();
				// 2.解析XML
				points = parseXML(inStream);

			} else {
				points = null;
			}
		} else {
			points = null;
		}
		// Null means no source was usable; an empty list means a source was parsed but held no
		// item element.
		return points;
	}

	/**
	 * Parses the downloaded format, whose tags are spId, spName, imageUrl, xCoord and yCoord.
	 */
	public List<Point> parseXML(InputStream inStream) throws Exception {
		// 1.创建Parser
		XmlPullParser parser = Xml.newPullParser();
		// 2.初始化
		parser.setInput(inStream, "utf-8");

		List<Point> points = new ArrayList<Point>();
		Point point = null;
		// 3.结合事件循环完成解析
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {// 循环
			switch (event) {
			case XmlPullParser.START_TAG: {
				// The point is added as soon as its item tag opens, so later field tags fill the
				// object already in the list. A field tag before any item finds point still null.
				if ("item".equals(parser.getName())) {
					point = new Point();
					points.add(point);
				} else if ("spId".equals(parser.getName())) {
					// nextText reads the element's text and leaves the parser on its end tag,
					// which the parser.next call below then steps past.
					String spId = parser.nextText();
					point.setSpId(spId);
				} else if ("spName".equals(parser.getName())) {
					String spName = parser.nextText();
					point.setSpName(spName);
				} else if ("imageUrl".equals(parser.getName())) {
					String imageUrl = parser.nextText();
					point.setImageUrl(imageUrl);
				} else if ("xCoord".equals(parser.getName())) {
					String xCoord = parser.nextText();
					// The same text feeds the display and raw coordinates, so "12.5" sets both to
					// 12.5f; non-numeric text throws NumberFormatException and ends the whole
					// parse.
					point.setxCoord(Float.valueOf(xCoord));//显示用坐标
					point.setRawx(Float.valueOf(xCoord));//原始数据坐标
				} else if ("yCoord".equals(parser.getName())) {
					String yCoord = parser.nextText();
					point.setyCoord(Float.valueOf(yCoord));
					point.setRawy(Float.valueOf(yCoord));
				}
			}
			default:
				break;
			}
			event = parser.next();// 下一个事件
		}
		return points;
	}

	/**
	 * Same event loop as parseXML, but matches the cache file's tag names (id, spotName,
	 * spotImage, XCoord, YCoord); matching is case-sensitive.
	 */
	public List<Point> parseXML2(InputStream inStream) throws Exception {
		// 1.创建Parser
		XmlPullParser parser = Xml.newPullParser();
		// 2.初始化
		parser.setInput(inStream, "utf-8");

		List<Point> points = new ArrayList<Point>();
		Point point = null;
		// 3.结合事件循环完成解析
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {// 循环
			switch (event) {
			case XmlPullParser.START_TAG: {
				if ("item".equals(parser.getName())) {
					point = new Point();
					points.add(point);
				} else if ("id".equals(parser.getName())) {
					String spId = parser.nextText();
					point.setSpId(spId);
				} else if ("spotName".equals(parser.getName())) {
					String spName = parser.nextText();
					point.setSpName(spName);
				} else if ("spotImage".equals(parser.getName())) {
					String imageUrl = parser.nextText();
					point.setImageUrl(imageUrl);
				} else if ("XCoord".equals(parser.getName())) {
					String xCoord = parser.nextText();
					point.setxCoord(Float.valueOf(xCoord));//显示用坐标
					point.setRawx(Float.valueOf(xCoord));//原始数据坐标
				} else if ("YCoord".equals(parser.getName())) {
					String yCoord = parser.nextText();
					point.setyCoord(Float.valueOf(yCoord));
					point.setRawy(Float.valueOf(yCoord));
				}
			}
			default:
				break;
			}
			event = parser.next();// 下一个事件
		}
		return points;
	}

}
