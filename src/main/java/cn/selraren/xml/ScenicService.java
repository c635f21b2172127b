/*
 * Turns XML streams into scenic-area objects with two static pull-parser methods. getScenicInfos
 * builds a ScenicInfo per scenicInfo element, each with a list of Spot objects taken from the type
 * elements inside its spotType element; getScenicdeLine builds a Spot per item element. Both
 * create the result list on START_DOCUMENT, fill the current object on start tags, add it to its
 * list on the matching end tag, and close the stream only after reaching END_DOCUMENT.
 */
package cn.selraren.xml;

import cn.selraren.domain.ScenicInfo;
import cn.selraren.domain.Spot;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ScenicService {
	/**
	 * A type element that closes before any spotType has opened finds spotlist null. The id,
	 * audioSize, typeId and lineSpotNum values go through Integer.parseInt, so non-numeric text
	 * throws NumberFormatException.
	 */
	public static List<ScenicInfo> getScenicInfos(InputStream inStream) throws Throwable {
		List<ScenicInfo> scenicinfoList = null;
		ScenicInfo scenicinfo = null;
		List<Spot> spotlist = null;
		Spot spottype = null;

		// 创建解析器对象
		org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
		// 初始化解析器数据
		parser.setInput(inStream, "UTF-8");
		// 开始解析第一个事件类型对象
		int eventType = parser.getEventType();
		// 直到数据的尾部为止，继续循环
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// xml 文本标签类型
			switch (eventType) {
			// 文档 开始
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event, so the list exists before any end tag adds to
				// it.
				scenicinfoList = new ArrayList<ScenicInfo>();
				break;
			// 标签 开始标签
			case XmlPullParser.START_TAG: {
				String nodeName = parser.getName();
				if ("scenicInfo".equals(nodeName)) {
					scenicinfo = new ScenicInfo();
				}

				// Field tags seen before the first scenicInfo are ignored; scenicinfo is never
				// reset, so tags after a scenicInfo closes still write into the last one.
				if (scenicinfo != null) {
					// After nextText the parser sits on the end tag, so at most one of these
					// checks matches per start tag.
					if ("id".equals(nodeName))// <id>标签类型
					{
						scenicinfo.setID(Integer.parseInt(parser.nextText()));
					}
					if ("name".equals(nodeName)) {
						scenicinfo.setName(parser.nextText());
					}
					if ("nearScenicName".equals(nodeName)) {
						scenicinfo.setNearScenicName(parser.nextText());
					}
					if ("nearScenicId".equals(nodeName)) {
						scenicinfo.setNearScenicId(parser.nextText());
					}
					if ("level".equals(nodeName)) {
						scenicinfo.setLevel(parser.nextText());
					}
					if ("scenicType".equals(nodeName)) {
						scenicinfo.setScenicType(parser.nextText());
					}
					if ("bestSeason".equals(nodeName)) {
						scenicinfo.setBestSeason(parser.nextText());
					}
					if ("price".equals(nodeName)) {
						scenicinfo.setPrice(parser.nextText());
					}
					if ("image".equals(nodeName)) {
						scenicinfo.setImageUrl(parser.nextText());
					}
					if ("audioUrl".equals(nodeName)) {
						scenicinfo.setAudioUrl(parser.nextText());
					}
					if ("audioSize".equals(nodeName)) {
						scenicinfo.setAudioSize(Integer.parseInt(parser.nextText()));
					}

					if ("spotType".equals(nodeName)) {
						spotlist = new ArrayList<Spot>();
					}

					if ("type".equals(nodeName)) {
						spottype = new Spot();
					}

					// Like scenicinfo, spottype stays set after its type closes, so a stray typeId
					// later would change the Spot already in the list.
					if (spottype != null) {

						if ("typeId".equals(nodeName)) {
							spottype.setSpotId(Integer.parseInt(parser.nextText()));
						}

						if ("typeName".equals(nodeName)) {
							spottype.setSpotName(parser.nextText());
						}

						if ("lineSpotNum".equals(nodeName)) {
							spottype.setCountNum(Integer.parseInt(parser.nextText()));
						}
					}

				}

				break;
			}
			// 标签 结束标签
			case XmlPullParser.END_TAG:
				// 判断是否是type的值如果是给集合添加
				if ("type".equals(parser.getName())) {
					// The Spot is added only when type closes, after its fields are set.
					spotlist.add(spottype);
				}
				// 判断是否是spotType的值如果是给scenicinfo赋值
				if ("spotType".equals(parser.getName())) {
					// The ScenicInfo keeps the list object itself, not a copy.
					scenicinfo.setSpotTypes(spotlist);
				}

				// 判断是否是scenicInfo的值如果是给集合添加
				if ("scenicInfo".equals(parser.getName())) {
					// A scenicInfo that never closes is not added.
					scenicinfoList.add(scenicinfo);
				}
				break;

			}
			// 下一个事件
			eventType = parser.next();

		}
		// If parsing throws, this close is skipped and the stream stays open for the caller to
		// handle.
		inStream.close();
		return scenicinfoList;

	}

	/**
	 * Same flow as getScenicInfos, but with one level: each item element becomes one Spot added on
	 * its end tag.
	 */
	public static List<Spot> getScenicdeLine(InputStream inStream) throws Throwable {
		List<Spot> ScenicdeLine = null;
		Spot Scenicdeline = null;
		// 创建解析器对象
		org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
		// 初始化解析器数据
		parser.setInput(inStream, "UTF-8");
		// 开始解析第一个事件类型对象
		int eventType = parser.getEventType();
		// 直到数据的尾部为止，继续循环
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// xml 文本标签类型
			switch (eventType) {
			// 文档 开始
			case XmlPullParser.START_DOCUMENT:
				ScenicdeLine = new ArrayList<Spot>();
				break;
			// 标签 开始标签
			case XmlPullParser.START_TAG: {
				String nodeName = parser.getName();
				if ("item".equals(nodeName))// <item>标签类型
				{
					Scenicdeline = new Spot();
				}

				// 判断是否在item标签内
				if (Scenicdeline != null) {
					if ("id".equals(nodeName))// <id>标签类型
					{
						Scenicdeline.setSpotId(Integer.parseInt(parser.nextText()));
					}
					if ("spotName".equals(nodeName)) {
						Scenicdeline.setSpotName(parser.nextText());
					}
					if ("spotImage".equals(nodeName)) {
						Scenicdeline.setSpotImage(parser.nextText());
					}
					if ("audioUrl".equals(nodeName)) {
						Scenicdeline.setAudioUrl(parser.nextText());
					}
					if ("audioSize".equals(nodeName)) {
						// The audio size is stored in the Spot's count field.
						Scenicdeline.setCountNum(Integer.parseInt(parser.nextText()));
					}

					if ("listenText".equals(nodeName)) {
						Scenicdeline.setListenText(parser.nextText());
					}
					if ("XCoord".equals(nodeName)) {
						// Coordinates stay as the raw text here, with no numeric parse.
						Scenicdeline.setxCode(parser.nextText());
					}
					if ("YCoord".equals(nodeName)) {
						Scenicdeline.setyCode(parser.nextText());
					}

				}

				break;
			}
			// 标签 结束标签
			case XmlPullParser.END_TAG:
				// 判断是否是item的值如果是给集合添加

				if ("item".equals(parser.getName())) {
					ScenicdeLine.add(Scenicdeline);
				}

				break;

			}
			// 下一个事件
			eventType = parser.next();

		}
		inStream.close();
		return ScenicdeLine;

	}
}
