/*
 * Reads XML from an InputStream into the cn.selraren.domain objects, with one static parse method
 * per document shape, and writes a list of ScenicPicture back out as XML. Each parse method makes
 * its own pull parser, decodes the input as UTF-8 and walks the events until END_DOCUMENT. It
 * matches elements by tag name wherever they sit, reads a leaf element's text with nextText and
 * passes it to a setter. List methods open a record on its start tag and append it on the matching
 * end tag, and attach a nested list to its parent when that list's own end tag arrives. The
 * methods keep no shared state and need no call order, and each closes the stream it was given
 * after the last event.
 */
package cn.selraren.util;

import android.util.Xml;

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
import cn.selraren.domain.Place;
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
import cn.selraren.domain.SearchScenicInfo;
import cn.selraren.domain.Spot;
import cn.selraren.domain.TicketDataInfo;
import cn.selraren.domain.TicketOrderInfo;
import cn.selraren.domain.TicketProduct;
import cn.selraren.domain.TicketScenic;
import cn.selraren.domain.TicketWordScenic;
import cn.selraren.domain.TypeSpot;
import cn.selraren.domain.UserInfo;
import cn.selraren.domain.YeyInfo;
import cn.selraren.domain.huoquweizhi;
import cn.selraren.domain.periphery;
import cn.selraren.domain.peripherylist;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds no fields; every method is static and builds its own parser or serializer, so separate
 * calls never see each other's state.
 */
public class TraveXml {

    /**
     * 返回景区列表
     */
    public static List<ScenicItem> getScenicItems(InputStream inputStream)
            throws Throwable {

        // The list exists before parsing starts, so a document with no item element yields an
        // empty list, never null.
        List<ScenicItem> ls = new ArrayList<ScenicItem>();
        // Stays null until the first item start tag, so a matching field tag that appears before
        // any item is skipped by the null check below instead of failing.
        ScenicItem si = null;
        // A new parser per call keeps this method independent of every other method here.
        XmlPullParser parser = Xml.newPullParser();
        // Passing "UTF-8" makes the parser decode the bytes with that encoding instead of working
        // it out from the input.
        parser.setInput(inputStream, "UTF-8");
        // On a freshly set input the first event is START_DOCUMENT, so the loop body runs at least
        // once before any tag is seen.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Matching is on the local tag name only, at any depth, so an item element
                    // anywhere in the tree starts a new record.
                    if ("item".equals(name)) {
                        si = new ScenicItem();
                    }
                    if (si != null) {
                        if ("ScenicId".equals(name)) {
                            // nextText returns the element's text and leaves the parser on that
                            // element's end tag, so the next() below moves past it. An element
                            // holding child elements makes nextText throw XmlPullParserException,
                            // which propagates to the caller.
                            si.setId(parser.nextText());
                        }
                        if ("ScenicName".equals(name)) {
                            si.setName(parser.nextText());
                        }
                        if ("ScenicFirstLetter".equals(name)) {
                            si.setFirstLetter(parser.nextText());
                        }
                        if ("spotcount".equals(name)) {
                            si.setCount(parser.nextText());
                        }
                        if ("ScenicPic".equals(name)) {
                            si.setPicPath(parser.nextText());
                        }
                        if ("Level".equals(name)) {
                            si.setGrade(parser.nextText());
                        }
                        if ("ScMes".equals(name)) {
                            si.setInfo(parser.nextText());
                        }
                        // Each field check is a separate if, not else-if; this is harmless because
                        // nextText has already consumed the text, and no two checks share a tag
                        // name.
                        if ("scenicType".equals(name)) {
                            si.setType(parser.nextText());
                        }
                    }
                    break;
                // Only the item end tag matters here; end tags of field elements are never seen by
                // this switch because nextText already stepped onto them.
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Adds the object the fields were written into. For example,
                        // <item><ScenicId>5</ScenicId><ScenicName>X</ScenicName></item> adds one
                        // ScenicItem with id "5" and name "X".
                        ls.add(si);
                    }
                    break;
                default:
                    break;
            }
            // Moves to the next event; without this the loop would handle the same event forever.
            event = parser.next();
        }
        // The caller's stream is closed here once the document ends, so it cannot be read again
        // afterwards.
        inputStream.close();
        return ls;
    }

    /**
     * 返回景点列表
     */
    public static List<huoquweizhi> gethuoquweizhi(InputStream inStream)
            throws Throwable {
        // Stays null only until START_DOCUMENT, which is always the first event, so the list is in
        // place before any item end tag tries to add to it.
        List<huoquweizhi> huoqu = null;
        huoquweizhi weizhi = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    huoqu = new ArrayList<huoquweizhi>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each item start tag replaces the record; fields found before the first item
                    // are ignored by the null check that follows.
                    if ("item".equals(name)) {
                        weizhi = new huoquweizhi();
                    }
                    if (weizhi != null) {
                        // The result tag is stored on the current item record, so it must appear
                        // inside an item to be kept.
                        if ("result".equals(name)) {
                            weizhi.setResult(parser.nextText());
                        }
                        if ("scenicId".equals(name)) {
                            weizhi.setScenicId(parser.nextText());
                        }
                        if ("spotId".equals(name)) {
                            weizhi.setSpotId(parser.nextText());
                        }
                        if ("scenicName".equals(name)) {
                            weizhi.setScenicName(parser.nextText());
                        }
                        if ("spotName".equals(name)) {
                            weizhi.setSpotName(parser.nextText());
                        }
                        if ("IsContent".equals(name)) {
                            weizhi.setIsContent(parser.nextText());
                        }
                        if ("trueUrl".equals(name)) {
                            weizhi.setTrueUrl(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Appends the record on the item end tag; a document with no items returns
                        // the empty list created at START_DOCUMENT.
                        huoqu.add(weizhi);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return huoqu;
    }

    /**
     * 解析订单详情
     */
    public static OrderDetailInfo getOrderDetailInfo(InputStream inputStream)
            throws Throwable {
        // Created at START_DOCUMENT, so the method returns an object even when none of the
        // expected tags occur; absent tags leave those fields untouched.
        OrderDetailInfo detailInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    detailInfo = new OrderDetailInfo();
                    break;
                case XmlPullParser.START_TAG:
                    // There is no record boundary here: every matching tag in the whole document
                    // writes into the one object, so a repeated tag keeps the last value. Two
                    // mobile elements with "A" then "B" leave "B".
                    String name = parser.getName();
                    if ("mobile".equals(name)) {
                        detailInfo.setMobile(parser.nextText());
                    }
                    // The tag name tureName is matched exactly as spelled, so a response using a
                    // different spelling sets nothing.
                    if ("tureName".equals(name)) {
                        detailInfo.setTureName(parser.nextText());
                    }
                    if ("productNumber".equals(name)) {
                        detailInfo.setProductNumber(parser.nextText());
                    }
                    if ("phones".equals(name)) {
                        detailInfo.setPhones(parser.nextText());
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return detailInfo;
    }

    /**
     * Returns the text of a Price element, or null when the document has none.
     */
    public static String gethuoqujiage(InputStream inStream) throws Throwable {
        String jiage = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each Price tag overwrites the previous value, so with Price elements "10"
                    // and then "12" the method returns "12". An empty Price element gives an empty
                    // string.
                    if ("Price".equals(name)) {
                        jiage = parser.nextText();
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return jiage;
    }

    public static ProductInfo getProductinfo(InputStream inputStream)
            throws Throwable {
        // One object is created at START_DOCUMENT and filled from matching tags anywhere in the
        // document, with the last occurrence of a tag winning.
        ProductInfo productinfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    productinfo = new ProductInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("ProductId".equals(name)) {
                        productinfo.setProductId(parser.nextText());
                    }
                    if ("ProductName".equals(name)) {
                        productinfo.setProductName(parser.nextText());
                    }
                    // The price stays a string here; no number parsing happens, so any text is
                    // accepted.
                    if ("Price".equals(name)) {
                        productinfo.setPrice(parser.nextText());
                    }
                    if ("SpotNum".equals(name)) {
                        productinfo.setSpotNum(parser.nextText());
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return productinfo;
    }

    /**
     * Builds one NewScenic per item element, keeping only its id and name children.
     */
    public static List<NewScenic> getNewScenics(InputStream inStream) throws Throwable {
        List<NewScenic> newscenics = null;
        NewScenic newscenic = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    newscenics = new ArrayList<NewScenic>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("item".equals(name)) {
                        // A new record per item start tag; id or name tags outside any item before
                        // the first one are ignored by the null check.
                        newscenic = new NewScenic();
                    }
                    if (newscenic != null) {
                        if ("id".equals(name)) {
                            // The id text goes to setNewID and the name text to setNewName below.
                            newscenic.setNewID(parser.nextText());
                        }
                        if ("name".equals(name)) {
                            newscenic.setNewName(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Appends on the item end tag; the returned list keeps document order.
                        newscenics.add(newscenic);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return newscenics;
    }

    public static MobleOrderInfo getMobleOrder(InputStream inputStream) throws Throwable {
        // A single result object, created at START_DOCUMENT, collects result, orderscode, ordersId
        // and totalprice from anywhere in the document.
        MobleOrderInfo mobleOrderInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:

                    mobleOrderInfo = new MobleOrderInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("result".equals(name)) {
                        mobleOrderInfo.setResult(parser.nextText());
                    }
                    if ("orderscode".equals(name)) {
                        mobleOrderInfo.setOrderscode(parser.nextText());
                    }
                    // The ordersId tag is passed to setOrdersid; tag and setter differ in case.
                    if ("ordersId".equals(name)) {
                        mobleOrderInfo.setOrdersid(parser.nextText());
                    }
                    if ("totalprice".equals(name)) {
                        mobleOrderInfo.setTotalprice(parser.nextText());
                    }


                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return mobleOrderInfo;
    }

    public static List<Commentonshuju> getCommentonshuju(InputStream inStream) throws Throwable {
        // Unlike the item-based methods, the list and the first record are both created at
        // START_DOCUMENT, so fields that appear before the first Comment element land in the first
        // record.
        List<Commentonshuju> comments = null;

        Commentonshuju comment = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    comments = new ArrayList<Commentonshuju>();
                    comment = new Commentonshuju();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Always true after START_DOCUMENT, because a record is created there and
                    // replaced after every Comment end tag.
                    if (comment != null) {
                        // pageSize and recordCount are written into whichever record is open at
                        // that moment. With <pageSize>10</pageSize><recordCount>25</recordCount>
                        // before two Comment elements, the first record gets 10 and 25, and the
                        // second gets them only if those tags repeat inside it.
                        if ("pageSize".equals(name)) {
                            comment.setPageSize(parser.nextText());
                        }
                        if ("recordCount".equals(name)) {
                            // Integer.parseInt throws NumberFormatException for an empty or
                            // non-numeric recordCount, which ends the parse and propagates to the
                            // caller.
                            comment.setRecordCount(Integer.parseInt(parser.nextText()));
                        }
                        if ("NickName".equals(name)) {
                            comment.setNickName(parser.nextText());
                        }
                        if ("Content".equals(name)) {
                            comment.setContent(parser.nextText());
                        }
                        if ("CmtDataTime".equals(name)) {
                            comment.setCmtDataTime(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The Comment end tag closes a record; its start tag is not checked at all.
                    if ("Comment".equals(parser.getName())) {
                        comments.add(comment);
                        // A fresh record is opened right after each add, so the one still open
                        // when the document ends is never added to the list.
                        comment = new Commentonshuju();
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return comments;
    }

    public static List<Scenicdehuodongshuju> getScenicdehuodongshuju(InputStream inStream) throws Throwable {
        List<Scenicdehuodongshuju> titleInfos = null;

        Scenicdehuodongshuju titleInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // As in the comment parser, the list and the first record are made at
                    // START_DOCUMENT, so ReadCount or pageNum tags before the first item go into
                    // the first record.
                    titleInfos = new ArrayList<Scenicdehuodongshuju>();
                    // Because a record always exists, the null check below never skips a tag once
                    // the document has started.
                    titleInfo = new Scenicdehuodongshuju();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (titleInfo != null) {
                        if ("ReadCount".equals(name)) {
                            titleInfo.setReadCount(parser.nextText());
                        }
                        if ("pageNum".equals(name)) {
                            titleInfo.setPageNum(parser.nextText());
                        }
                        if ("link".equals(name)) {
                            titleInfo.setLink(parser.nextText());
                        }
                        if ("id".equals(name)) {
                            titleInfo.setId(parser.nextText());
                        }
                        if ("name".equals(name)) {
                            titleInfo.setName(parser.nextText());
                        }
                        if ("image".equals(name)) {
                            titleInfo.setImage(parser.nextText());
                        }
                        if ("time".equals(name)) {
                            titleInfo.setTime(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Adds the finished record on the item end tag.
                        titleInfos.add(titleInfo);
                        // Starts a new record immediately; the record left open at the end of the
                        // document is dropped.
                        titleInfo = new Scenicdehuodongshuju();
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return titleInfos;
    }

    public static String getmymodifypassword(InputStream inStream) throws Throwable {
        // Returns the text of the last Msg element, or null when there is none.
        String msg = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Every Msg tag overwrites the previous value, wherever it sits in the
                    // document.
                    if ("Msg".equals(name)) {
                        msg = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return msg;
    }


    public static List<SearchScenic> getSearchScenics(InputStream inStream)
            throws Throwable {
        // Created at START_DOCUMENT, so a document without items returns an empty list.
        List<SearchScenic> searchScenics = null;
        SearchScenic searchscenic = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    searchScenics = new ArrayList<SearchScenic>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each item start tag replaces the record being filled.
                    if ("item".equals(name)) {
                        searchscenic = new SearchScenic();
                    }
                    if (searchscenic != null) {
                        if ("id".equals(name)) {
                            // The id text goes to setSearchId and the name text to setSearchName,
                            // so both stay strings.
                            searchscenic.setSearchId(parser.nextText());
                        }
                        if ("name".equals(name)) {
                            searchscenic.setSearchName(parser.nextText());
                        }
                        if ("scenicName".equals(name)) {
                            searchscenic.setSearchScenicName(parser.nextText());
                        }
                        if ("imageUrl".equals(name)) {
                            searchscenic.setImageUrl(parser.nextText());
                        }
                        if ("audioUrl".equals(name)) {
                            searchscenic.setAudioUrl(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // The item end tag appends the record to the result.
                        searchScenics.add(searchscenic);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return searchScenics;

    }

    public static List<TypeSpot> getTypeSpot(InputStream inStream) throws Throwable {
        // One TypeSpot is built per item element; the list exists from START_DOCUMENT on.
        List<TypeSpot> typeSpots = null;
        TypeSpot typespot = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    typeSpots = new ArrayList<TypeSpot>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("item".equals(name)) {
                        typespot = new TypeSpot();
                    }
                    if (typespot != null) {
                        if ("id".equals(name)) {
                            // The id must be an integer; text such as "12.5" or an empty id makes
                            // Integer.parseInt throw NumberFormatException and the parse stops.
                            typespot.setSpotId(Integer.parseInt(parser.nextText()));
                        }
                        if ("spotName".equals(name)) {
                            typespot.setSpotName(parser.nextText());
                        }
                        if ("spotImage".equals(name)) {
                            typespot.setSpotImage(parser.nextText());
                        }
                        if ("audioUrl".equals(name)) {
                            typespot.setAudioUrl((parser.nextText()));
                        }
                        if ("audioSize".equals(name)) {
                            // audioSize is parsed the same way, so a missing value written as an
                            // empty element also throws.
                            typespot.setAudioSize(Integer.parseInt(parser.nextText()));
                        }
                        if ("listenText".equals(name)) {
                            typespot.setListenText(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Appends on the item end tag, keeping document order.
                        typeSpots.add(typespot);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return typeSpots;
    }

    public static List<Spot> getScenicdeLine(InputStream inStream) throws Throwable {
        // Holds one Spot per item element, built in the same way as the type spot list but with
        // coordinates added.
        List<Spot> ScenicdeLine = null;
        Spot Scenicdeline = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    ScenicdeLine = new ArrayList<Spot>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("item".equals(name)) {
                        Scenicdeline = new Spot();
                    }
                    if (Scenicdeline != null) {
                        if ("id".equals(name)) {
                            // The id is parsed with Integer.parseInt, so non-integer text throws
                            // NumberFormatException.
                            Scenicdeline.setSpotId(Integer.parseInt(parser.nextText()));
                        }
                        if ("spotName".equals(name)) {
                            Scenicdeline.setSpotName(parser.nextText());
                        }
                        if ("spotImage".equals(name)) {
                            Scenicdeline.setSpotImage(parser.nextText());
                        }
                        if ("audioUrl".equals(name)) {
                            Scenicdeline.setAudioUrl((parser.nextText()));
                        }
                        if ("audioSize".equals(name)) {
                            // The audioSize tag is parsed as an integer and stored through
                            // setCountNum.
                            Scenicdeline.setCountNum(Integer.parseInt(parser.nextText()));
                        }
                        if ("listenText".equals(name)) {
                            Scenicdeline.setListenText(parser.nextText());
                        }
                        if ("XCoord".equals(name)) {
                            // XCoord and YCoord are kept as the raw text, with no number parsing,
                            // so any format passes through unchanged.
                            Scenicdeline.setxCode(parser.nextText());
                        }
                        if ("YCoord".equals(name)) {
                            Scenicdeline.setyCode(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Appends the spot when its item element closes.
                        ScenicdeLine.add(Scenicdeline);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return ScenicdeLine;
    }

    public static List<ScenicInfo> getScenicInfos(InputStream inStream)
            throws Throwable {

        // Four pieces of state track two nesting levels: the current scenicInfo with the result
        // list, and the current spotType list with the type entry being filled.
        List<ScenicInfo> scenicInfos = null;
        ScenicInfo scenicinfo = null;
        List<Spot> spotTypes = null;
        Spot spottype = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    scenicInfos = new ArrayList<ScenicInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // A scenicInfo start tag opens a new record; tags before it are skipped by the
                    // null check.
                    if ("scenicInfo".equals(name)) {
                        scenicinfo = new ScenicInfo();
                    }
                    if (scenicinfo != null) {
                        if ("id".equals(name)) {
                            // Integer.parseInt on the id means a non-numeric id throws
                            // NumberFormatException and aborts the whole parse.
                            scenicinfo.setID(Integer.parseInt(parser.nextText()));
                        }
                        if ("name".equals(name)) {
                            scenicinfo.setName(parser.nextText());
                        }

                        if ("nearScenicName".equals(name)) {
                            scenicinfo.setNearScenicName(parser.nextText());
                        }
                        if ("nearScenicId".equals(name)) {
                            scenicinfo.setNearScenicId(parser.nextText());
                        }

                        if ("level".equals(name)) {
                            scenicinfo.setLevel(parser.nextText());
                        }

                        if ("scenicType".equals(name)) {
                            scenicinfo.setScenicType(parser.nextText());
                        }


                        if ("bestSeason".equals(name)) {
                            scenicinfo.setBestSeason((parser.nextText()));
                        }

                        if ("price".equals(name)) {
                            scenicinfo.setPrice(parser.nextText());
                        }

                        if ("image".equals(name)) {
                            scenicinfo.setImageUrl(parser.nextText());
                        }

                        if ("audioUrl".equals(name)) {
                            scenicinfo.setAudioUrl(parser.nextText());
                        }

                        if ("audioSize".equals(name)) {
                            // audioSize is also parsed as an integer, with the same failure on bad
                            // text.
                            scenicinfo.setAudioSize(Integer.parseInt(parser.nextText()));
                        }
                        // A spotType start tag opens a fresh list for the type entries that
                        // follow; type elements need this list, since their end tags add to it.
                        if ("spotType".equals(name)) {
                            spotTypes = new ArrayList<Spot>();
                        }
                        // Each type start tag opens a new Spot; its children use typeId, typeName
                        // and lineSpotNum, so they never collide with the id and name checks of
                        // the enclosing scenicInfo.
                        if ("type".equals(name)) {
                            spottype = new Spot();
                        }
                        if (spottype != null) {
                            if ("typeId".equals(name)) {
                                spottype.setSpotId(Integer.parseInt(parser.nextText()));
                            }
                            if ("typeName".equals(name)) {
                                spottype.setSpotName(parser.nextText());
                            }
                            if ("lineSpotNum".equals(name)) {
                                // lineSpotNum is parsed as an integer and stored through
                                // setCountNum.
                                spottype.setCountNum(Integer.parseInt(parser.nextText()));
                            }

                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A type end tag appends the filled Spot to the current spotType list; a type
                    // that closes before any spotType has opened finds the list still null and
                    // throws NullPointerException.
                    if ("type".equals(parser.getName())) {
                        spotTypes.add(spottype);
                    }
                    // The list is handed to the scenicInfo only when spotType closes, so a
                    // scenicInfo without a spotType element never has setSpotTypes called.
                    if ("spotType".equals(parser.getName())) {
                        scenicinfo.setSpotTypes(spotTypes);
                    }
                    // The record is added on its end tag. For example,
                    // <scenicInfo><id>3</id><spotType><type><typeId>1</typeId></type></spotType></scenicInfo>
                    // yields one ScenicInfo with ID 3 and one Spot with id 1.
                    if ("scenicInfo".equals(parser.getName())) {
                        scenicInfos.add(scenicinfo);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return scenicInfos;
    }

    public static List<ScenicPicture> getScenicPictures(InputStream inStream)
            throws Throwable {
        // Created at START_DOCUMENT, so an empty document body gives an empty list.
        List<ScenicPicture> scenicpictures = null;
        ScenicPicture scenicpicture = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    scenicpictures = new ArrayList<ScenicPicture>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("item".equals(name)) {
                        scenicpicture = new ScenicPicture();
                    }
                    if (scenicpicture != null) {
                        if ("id".equals(name)) {
                            // The picture id must be an integer; Integer.parseInt throws
                            // NumberFormatException otherwise.
                            scenicpicture
                                    .setScenicPictureId(Integer.parseInt(parser
                                            .nextText()));
                        }
                        if ("name".equals(name)) {
                            scenicpicture
                                    .setScenicPictureName(parser.nextText());
                        }
                        if ("url".equals(name)) {
                            scenicpicture
                                    .setScenicPictureUrl(parser.nextText());
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Each item end tag adds the picture, so the output order follows the
                        // document order.
                        scenicpictures.add(scenicpicture);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inStream.close();
        return scenicpictures;
    }

    /**
     * Writes the pictures as a scenicPicture root with one item per picture, each holding id and
     * url; the name is not written. The tag names match what getScenicPictures reads, so the
     * output can be parsed back, with names left unset. A picture with id 7 and url a.jpg becomes
     * <item><id>7</id><url>a.jpg</url></item>.
     */
    public static void saveScenicPictures(List<ScenicPicture> pictures,
                                          OutputStream outStream) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        // The serializer encodes its output as UTF-8, matching the encoding named in the
        // declaration written next.
        serializer.setOutput(outStream, "UTF-8");
        // The second argument writes standalone="yes" into the XML declaration.
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "scenicPicture");// 所有节点全部封装到此根节点下面
        // An empty list still writes the root element with no children; a null list throws
        // NullPointerException here before the root is closed.
        for (ScenicPicture p : pictures) {
            serializer.startTag("", "item");
            serializer.startTag("", "id");
            // The id is turned into text with String.valueOf.
            serializer.text(String.valueOf(p.getScenicPictureId()));
            serializer.endTag("", "id");

            serializer.startTag("", "url");
            // String.valueOf on a null url writes the four letters null as text, not an empty
            // element.
            serializer.text(String.valueOf(p.getScenicPictureUrl()));
            serializer.endTag("", "url");
            serializer.endTag("", "item");
        }
        serializer.endTag("", "scenicPicture");// 所有节点全部封装到此根节点下面
        // endDocument closes any tags still open and flushes the serializer before the stream is
        // closed.
        serializer.endDocument();
        // The output stream is closed here, so the caller cannot write anything after the
        // document.
        outStream.close();

    }

    public static PlaceInfo getPlaceInfo(InputStream inputStream)
            throws Throwable {
        // One PlaceInfo holds the count and the place list; places and place track the list and
        // entry being filled.
        PlaceInfo placeInfo = null;
        List<Place> places = null;
        Place place = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    placeInfo = new PlaceInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // count is read wherever it appears; a later count tag overwrites an earlier
                    // one.
                    if ("count".equals(name)) {
                        placeInfo.setCount(parser.nextText());
                    }
                    // The places start tag opens the list that place entries are appended to, so
                    // place elements must sit inside places.
                    if ("places".equals(name)) {
                        places = new ArrayList<Place>();
                    }
                    // Each place start tag opens a new entry; its fields are skipped until the
                    // first one exists.
                    if ("place".equals(name)) {
                        place = new Place();
                    }
                    if (place != null) {
                        if ("placeid".equals(name)) {
                            place.setPlaceid(parser.nextText());
                        }

                        if ("categoryId".equals(name)) {
                            place.setCategoryId(parser.nextText());
                        }
                        if ("title".equals(name)) {
                            place.setTitle(parser.nextText());
                        }
                        if ("distance".equals(name)) {
                            place.setDistance(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("place".equals(parser.getName())) {
                        // A place end tag with no places list opened yet throws
                        // NullPointerException, because the list is still null.
                        places.add(place);
                    }
                    if ("places".equals(parser.getName())) {
                        // The list is attached only when places closes, so a document without that
                        // end tag returns a PlaceInfo with no places set.
                        placeInfo.setPlaces(places);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return placeInfo;
    }

    public static UserInfo getUserInfo(InputStream inputStream) throws Throwable {
        // A single object, created at START_DOCUMENT, gathers every listed user field from
        // anywhere in the document.
        UserInfo userinfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    userinfo = new UserInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // The lowercase result tag is matched here; a Result tag with a capital letter
                    // would not match.
                    if ("result".equals(name)) {
                        userinfo.setResult(parser.nextText());
                    }
                    if ("uid".equals(name)) {
                        userinfo.setUid(parser.nextText());
                    }
                    if ("username".equals(name)) {
                        userinfo.setUsername(parser.nextText());
                    }
                    if ("email".equals(name)) {
                        userinfo.setEmail(parser.nextText());
                    }
                    if ("userface".equals(name)) {
                        userinfo.setUserface(parser.nextText());
                    }
                    if ("lastlogintime".equals(name)) {
                        userinfo.setLastlogintime(parser.nextText());
                    }
                    // Tag names are case sensitive, so UserToken and IDNumber must appear with
                    // exactly this casing to be stored.
                    if ("UserToken".equals(name)) {
                        userinfo.setUserToken(parser.nextText());
                    }
                    if ("usersex".equals(name)) {
                        userinfo.setUsersex(parser.nextText());
                    }
                    if ("usernick".equals(name)) {
                        userinfo.setUsernick(parser.nextText());
                    }
                    if ("userphone".equals(name)) {
                        userinfo.setUserphone(parser.nextText());
                    }
                    if ("trueName".equals(name)) {
                        userinfo.setTrueName(parser.nextText());
                    }
                    if ("IDNumber".equals(name)) {
                        userinfo.setIDNumber(parser.nextText());
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return userinfo;
    }

    public static List<MyorderInfo> getMyOrderInfos(InputStream inputStream)
            throws Throwable {
        // Created at START_DOCUMENT, so a document without order elements returns an empty list.
        List<MyorderInfo> myorderInfos = null;
        MyorderInfo myorderInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    myorderInfos = new ArrayList<MyorderInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // An order start tag opens a new record, and every following field tag writes
                    // into it until the next order starts.
                    if ("order".equals(name)) {
                        myorderInfo = new MyorderInfo();
                    }
                    if (myorderInfo != null) {

                        if ("ProductName".equals(name)) {
                            myorderInfo.setProductName(parser.nextText());
                        }
                        if ("ScenicIds".equals(name)) {
                            myorderInfo.setScenicIds(parser.nextText());
                        }
                        if ("ScenicNames".equals(name)) {
                            myorderInfo.setScenicNames(parser.nextText());
                        }
                        if ("StartTime".equals(name)) {
                            myorderInfo.setStartTime(parser.nextText());
                        }
                        if ("EndTime".equals(name)) {
                            myorderInfo.setEndTime(parser.nextText());
                        }
                        if ("OrderState".equals(name)) {
                            myorderInfo.setOrderState(parser.nextText());
                        }
                        if ("OrdersCode".equals(name)) {
                            myorderInfo.setOrdersCode(parser.nextText());
                        }
                        if ("OrdersId".equals(name)) {
                            myorderInfo.setOrdersId(parser.nextText());
                        }
                        if ("ProductId".equals(name)) {
                            myorderInfo.setProductId(parser.nextText());
                        }
                        if ("Price".equals(name)) {
                            myorderInfo.setPrice(parser.nextText());
                        }
                        // The tag is matched with the spelling OrdreCount and stored through
                        // setOrdreCount.
                        if ("OrdreCount".equals(name)) {
                            myorderInfo.setOrdreCount(parser.nextText());
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("order".equals(parser.getName())) {
                        // Adds the record when the order element closes.
                        myorderInfos.add(myorderInfo);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return myorderInfos;
    }

    public static TicketDataInfo getTicketDataInfo(InputStream inputStream)
            throws Throwable {
        TicketDataInfo ticketDataInfo = null;
        List<TicketProduct> ticketProducts = null;
        TicketProduct ticketProduct = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {

            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // The product list is created once for the whole document, so every
                    // ProductList element anywhere ends up in this one list.
                    ticketDataInfo = new TicketDataInfo();
                    ticketProducts = new ArrayList<TicketProduct>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // The scenic fields are matched at any depth and written straight to the one
                    // result object; a repeated tag keeps its last value.
                    if ("SName".equals(name)) {
                        ticketDataInfo.setSName(parser.nextText());
                    }
                    if ("Leve".equals(name)) {
                        ticketDataInfo.setLeve(parser.nextText());
                    }
                    if ("Locate".equals(name)) {
                        ticketDataInfo.setLocate(parser.nextText());
                    }
                    if ("Pic".equals(name)) {
                        ticketDataInfo.setPic(parser.nextText());
                    }
                    if ("Type".equals(name)) {
                        ticketDataInfo.setType(parser.nextText());
                    }
                    if ("RIMScenic".equals(name)) {
                        ticketDataInfo.setRIMScenic(parser.nextText());
                    }
                    if ("Season".equals(name)) {
                        ticketDataInfo.setSeason(parser.nextText());
                    }
                    // Despite its name, each ProductList start tag stands for one product and
                    // opens a new TicketProduct.
                    if ("ProductList".equals(name)) {
                        ticketProduct = new TicketProduct();
                    }
                    // Product fields are ignored until the first ProductList has opened.
                    if (ticketProduct != null) {
                        if ("Name".equals(name)) {
                            ticketProduct.setName(parser.nextText());
                        }
                        if ("OutPrice".equals(name)) {
                            ticketProduct.setOutPrice(parser.nextText());
                        }
                        if ("SalePrice".equals(name)) {
                            ticketProduct.setSalePrice(parser.nextText());
                        }
                        if ("BasePrice".equals(name)) {
                            ticketProduct.setBasePrice(parser.nextText());
                        }
                        if ("Bonus".equals(name)) {
                            ticketProduct.setBonus(parser.nextText());
                        }
                        if ("ProductID".equals(name)) {
                            ticketProduct.setProductID(parser.nextText());
                        }
                        if ("PayMent".equals(name)) {
                            ticketProduct.setPayMent(parser.nextText());
                        }
                        if ("TakeTicketAddress".equals(name)) {
                            ticketProduct.setTakeTicketAddress(parser
                                    .nextText());
                        }
                        if ("ExChangeName".equals(name)) {
                            ticketProduct.setExChangeName(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("ProductList".equals(parser.getName())) {
                        // Adds the finished product when its ProductList element closes.
                        ticketProducts.add(ticketProduct);
                    }
                    if ("DataInfo".equals(parser.getName())) {
                        // The products are attached only on the DataInfo end tag; without it the
                        // returned object has no product list set.
                        ticketDataInfo.setTicketProducts(ticketProducts);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return ticketDataInfo;
    }

    public static List<ProvinceInfo> ProvinceInfos(InputStream inputStream)
            throws Throwable {
        // Created at START_DOCUMENT, so the result is never null after a normal parse.
        List<ProvinceInfo> provinceInfos = null;
        ProvinceInfo provinceInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    provinceInfos = new ArrayList<ProvinceInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each Province start tag opens a new record for the PID, PName and PCount
                    // children.
                    if ("Province".equals(name)) {
                        provinceInfo = new ProvinceInfo();
                    }
                    if (provinceInfo != null) {
                        if ("PID".equals(name)) {
                            provinceInfo.setPID(parser.nextText());
                        }
                        if ("PName".equals(name)) {
                            provinceInfo.setPName(parser.nextText());
                        }
                        if ("PCount".equals(name)) {
                            provinceInfo.setPCount(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("Province".equals(parser.getName())) {
                        // Adds the record when its Province element closes.
                        provinceInfos.add(provinceInfo);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return provinceInfos;
    }

    // 票务订单信息
    public static List<TicketOrderInfo> getTicketOrderInfos(
            InputStream inputStream) throws Throwable {
        // The order list starts at START_DOCUMENT; pageSize and readCount are held outside any
        // record so they can be copied onto each order.
        List<TicketOrderInfo> ticketOrderInfos = null;
        TicketOrderInfo ticketOrderInfo = null;
        // Both paging values keep their initial values when the document has no such tags.
        String pageSize = "";
        String readCount = "";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    ticketOrderInfos = new ArrayList<TicketOrderInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each list start tag opens one order record.
                    if ("list".equals(name)) {
                        ticketOrderInfo = new TicketOrderInfo();
                    }
                    // The paging tags are read before the copy below, so a pageSize tag that sits
                    // inside a list element reaches the current order at once.
                    if ("pageSize".equals(name)) {
                        pageSize = parser.nextText();
                    }
                    if ("readCount".equals(name)) {
                        readCount = parser.nextText();
                    }
                    // Once an order exists, every start tag copies the latest paging values into
                    // it. With pageSize 10 and readCount 3 before the first list, every order gets
                    // 10 and 3.
                    if (ticketOrderInfo != null) {
                        ticketOrderInfo.setPageSize(pageSize);
                        ticketOrderInfo.setReadCount(readCount);
                        if ("orderID".equals(name)) {
                            ticketOrderInfo.setOrderID(parser.nextText());
                        }
                        if ("orderSateName".equals(name)) {
                            ticketOrderInfo.setOrderSateName(parser.nextText());
                        }
                        // Tag names such as prdouctName and orderSateName are matched exactly as
                        // spelled.
                        if ("prdouctName".equals(name)) {
                            ticketOrderInfo.setPrdouctName(parser.nextText());
                        }
                        if ("productID".equals(name)) {
                            ticketOrderInfo.setProductID(parser.nextText());
                        }
                        if ("productNum".equals(name)) {
                            ticketOrderInfo.setProductNum(parser.nextText());
                        }
                        if ("price".equals(name)) {
                            ticketOrderInfo.setPrice(parser.nextText());
                        }
                        if ("total".equals(name)) {
                            ticketOrderInfo.setTotal(parser.nextText());
                        }
                        if ("paymentID".equals(name)) {
                            ticketOrderInfo.setPaymentID(parser.nextText());
                        }
                        if ("paymentName".equals(name)) {
                            ticketOrderInfo.setPaymentName(parser.nextText());
                        }
                        if ("orderCode".equals(name)) {
                            ticketOrderInfo.setOrderCode(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("list".equals(parser.getName())) {
                        // Adds the order when its list element closes.
                        ticketOrderInfos.add(ticketOrderInfo);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return ticketOrderInfos;
    }

    public static List<Root> getrootInfos(InputStream inputStream)
            throws Throwable {
        // Created at START_DOCUMENT, so the method returns an empty list when no root element
        // closes.
        List<Root> roots = null;
        Root root = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    roots = new ArrayList<Root>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // A Root record is opened by a scspid start tag, not by a root tag.
                    if ("scspid".equals(name)) {
                        root = new Root();
                    }
                    if (root != null) {
                        if ("live".equals(name)) {
                            // live and traffic are written into the most recently opened record.
                            root.setLive(parser.nextText());
                        }
                        if ("traffic".equals(name)) {
                            root.setTraffic(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("root".equals(parser.getName())) {
                        // A record is added when a root element closes, so several scspid elements
                        // inside one root leave only the last record in the list.
                        roots.add(root);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return roots;
    }

    public static PayResultInfo getPayResultInfo(InputStream inputStream)
            throws Throwable {
        // A single result object is created at START_DOCUMENT and filled from the Result and Msg
        // tags.
        PayResultInfo payResultInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    payResultInfo = new PayResultInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // This method matches Result with a capital R, unlike the lowercase result
                    // used elsewhere in the class.
                    if ("Result".equals(name)) {
                        payResultInfo.setResult(parser.nextText());
                    }
                    if ("Msg".equals(name)) {
                        payResultInfo.setMsg(parser.nextText());
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return payResultInfo;
    }

    // 票务景区数据
    public static List<TicketWordScenic> getTicketWordScenics(
            InputStream inputStream) throws Throwable {
        // Two levels are tracked: a group per letter element holding its own scenic list, and the
        // scenic entry being filled inside it.
        List<TicketWordScenic> ticketWordScenics = null;
        TicketWordScenic ticketWordScenic = null;
        List<TicketScenic> ticketScenics = null;
        TicketScenic ticketScenic = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    ticketWordScenics = new ArrayList<TicketWordScenic>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // A start tag whose name is exactly one uppercase letter from A to Z begins a
                    // group; names such as a or AA are not treated as groups.
                    if ("A".equals(name) || "B".equals(name) || "C".equals(name)
                            || "D".equals(name) || "E".equals(name)
                            || "F".equals(name) || "G".equals(name)
                            || "H".equals(name) || "I".equals(name)
                            || "J".equals(name) || "K".equals(name)
                            || "L".equals(name) || "M".equals(name)
                            || "N".equals(name) || "O".equals(name)
                            || "P".equals(name) || "Q".equals(name)
                            || "R".equals(name) || "S".equals(name)
                            || "T".equals(name) || "U".equals(name)
                            || "V".equals(name) || "W".equals(name)
                            || "X".equals(name) || "Y".equals(name)
                            || "Z".equals(name)) {
                        ticketWordScenic = new TicketWordScenic();
                        // Each letter group gets a fresh list, so scenics never spill from one
                        // letter into the next.
                        ticketScenics = new ArrayList<TicketScenic>();
                        // The group's word is the tag name itself, for example A.
                        ticketWordScenic.setWord(name);
                    }
                    // Each item start tag opens one scenic entry inside the current letter.
                    if ("item".equals(name)) {
                        ticketScenic = new TicketScenic();
                    }
                    if (ticketScenic != null) {
                        if ("ScenicId".equals(name)) {
                            ticketScenic.setScenicId(parser.nextText());
                        }
                        if ("ScenicName".equals(name)) {
                            ticketScenic.setScenicName(parser.nextText());
                        }
                        if ("Short".equals(name)) {
                            ticketScenic.setShortName(parser.nextText());
                        }
                        if ("FirstPinyin".equals(name)) {
                            ticketScenic.setFirstPinyin(parser.nextText());
                        }
                        if ("PostionPic".equals(name)) {
                            ticketScenic.setPostionPic(parser.nextText());
                        }
                        if ("ScenicLevel".equals(name)) {
                            ticketScenic.setScenicLevel(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The end-tag name is read into the same local used for start tags, since both
                    // letter and item checks need it.
                    name = parser.getName();
                    if ("A".equals(name) || "B".equals(name) || "C".equals(name)
                            || "D".equals(name) || "E".equals(name)
                            || "F".equals(name) || "G".equals(name)
                            || "H".equals(name) || "I".equals(name)
                            || "J".equals(name) || "K".equals(name)
                            || "L".equals(name) || "M".equals(name)
                            || "N".equals(name) || "O".equals(name)
                            || "P".equals(name) || "Q".equals(name)
                            || "R".equals(name) || "S".equals(name)
                            || "T".equals(name) || "U".equals(name)
                            || "V".equals(name) || "W".equals(name)
                            || "X".equals(name) || "Y".equals(name)
                            || "Z".equals(name)) {
                        // On the letter's end tag its list is attached and the group is added.
                        // <A><item/><item/></A><B><item/></B> yields two groups, A with two
                        // scenics and B with one.
                        ticketWordScenic.setTicketScenics(ticketScenics);
                        ticketWordScenics.add(ticketWordScenic);
                    }
                    if ("item".equals(name)) {
                        // An item end tag outside any letter finds the list still null and throws
                        // NullPointerException, so items must sit inside a letter element.
                        ticketScenics.add(ticketScenic);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return ticketWordScenics;
    }

    public static List<CityInfo> getCityInfos(InputStream inputStream)
            throws Throwable {
        // Created at START_DOCUMENT, so the result is an empty list when no City element appears.
        List<CityInfo> cityInfos = null;
        CityInfo cityInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    cityInfos = new ArrayList<CityInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each City start tag opens a record for the CID, CName, CPinYin and SCount
                    // children.
                    if ("City".equals(name)) {
                        cityInfo = new CityInfo();
                    }
                    if (cityInfo != null) {
                        if ("CID".equals(name)) {
                            cityInfo.setCID(parser.nextText());
                        }
                        if ("CName".equals(name)) {
                            cityInfo.setCName(parser.nextText());
                        }
                        if ("CPinYin".equals(name)) {
                            cityInfo.setCPinYin(parser.nextText());
                        }
                        if ("SCount".equals(name)) {
                            cityInfo.setSCount(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("City".equals(parser.getName())) {
                        // Adds the city when its element closes.
                        cityInfos.add(cityInfo);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return cityInfos;
    }

    public static List<AreaInfo> getAreaInfos(InputStream inputStream)
            throws Throwable {
        // Areas hold their own province lists; provinceInfo tracks the province being filled
        // inside the current area.
        List<AreaInfo> areaInfos = null;
        AreaInfo areaInfo = null;
        List<ProvinceInfo> provinceInfos = null;
        ProvinceInfo provinceInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    areaInfos = new ArrayList<AreaInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("Area".equals(name)) {
                        // The province list is replaced with each new Area so provinces stay with
                        // the area that contains them.
                        areaInfo = new AreaInfo();
                        provinceInfos = new ArrayList<ProvinceInfo>();
                    }
                    if (areaInfo != null) {
                        if ("AID".equals(name)) {
                            areaInfo.setAID(parser.nextText());
                        }
                        if ("AName".equals(name)) {
                            areaInfo.setAName(parser.nextText());
                        }
                        // Province tags are recognised only after an Area has opened, because this
                        // check sits inside the area null check.
                        if ("Province".equals(name)) {
                            provinceInfo = new ProvinceInfo();
                        }
                        if (provinceInfo != null) {
                            if ("PID".equals(name)) {
                                provinceInfo.setPID(parser.nextText());
                            }
                            if ("PName".equals(name)) {
                                provinceInfo.setPName(parser.nextText());
                            }
                            // Province counts come from the SCount tag here, while ProvinceInfos
                            // reads PCount, though both are stored through setPCount.
                            if ("SCount".equals(name)) {
                                provinceInfo.setPCount(parser.nextText());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if ("Province".equals(name)) {
                        // Adds the province to the current area's list when the Province element
                        // closes.
                        provinceInfos.add(provinceInfo);
                    }
                    if ("Area".equals(name)) {
                        // The area is finished on its end tag. For example,
                        // <Area><AID>1</AID><Province><PID>9</PID></Province></Area> gives one
                        // area with AID 1 and one province with PID 9.
                        areaInfo.setProvinces(provinceInfos);
                        areaInfos.add(areaInfo);
                    }
                    break;
                default:
                    break;
            }

            event = parser.next();
        }
        inputStream.close();
        return areaInfos;
    }

    public static RegistUserInfo getRegistUserInfo(InputStream inputStream)
            throws Throwable {
        // A single result object is filled from the uid, value, msg and token tags, with a
        // repeated tag keeping its last value.
        RegistUserInfo registUserInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    registUserInfo = new RegistUserInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("uid".equals(name)) {
                        registUserInfo.setUid(parser.nextText());
                    }
                    if ("value".equals(name)) {
                        registUserInfo.setValue(parser.nextText());
                    }
                    if ("msg".equals(name)) {
                        registUserInfo.setMsg(parser.nextText());
                    }
                    if ("token".equals(name)) {
                        registUserInfo.setToken(parser.nextText());
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return registUserInfo;
    }

    public static List<CommentInfo> getCommentInfos(InputStream inputStream)
            throws Throwable {
        // Created at START_DOCUMENT, so no matching items means an empty list.
        List<CommentInfo> commentInfos = null;
        CommentInfo commentInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    commentInfos = new ArrayList<CommentInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each item start tag opens a new comment record.
                    if ("item".equals(name)) {
                        commentInfo = new CommentInfo();
                    }
                    if (commentInfo != null) {
                        // result and count are stored on the current item record, so they must sit
                        // inside an item to be kept.
                        if ("result".equals(name)) {
                            commentInfo.setResult(parser.nextText());
                        }
                        if ("count".equals(name)) {
                            commentInfo.setCount(parser.nextText());

                        }
                        if ("uid".equals(name)) {
                            commentInfo.setUid(parser.nextText());
                        }
                        if ("name".equals(name)) {
                            commentInfo.setName(parser.nextText());
                        }
                        if ("userface".equals(name)) {
                            commentInfo.setUserface(parser.nextText());
                        }
                        if ("content".equals(name)) {
                            commentInfo.setContent(parser.nextText());
                        }
                        if ("time".equals(name)) {
                            // The time text is passed through TimeService.timeFromTo before it is
                            // stored, so the record holds that method's output, not the raw text.
                            commentInfo.setTime(TimeService.timeFromTo(parser.nextText()));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        // Adds the comment when its item element closes.
                        commentInfos.add(commentInfo);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return commentInfos;
    }

    public static List<AudioWordScenic> getAudioWordScenics(InputStream inputStream)
            throws Throwable {
        // The same letter grouping as the ticket scenic parser, but the entries are Scenic
        // elements read into SearchScenicInfo.
        List<AudioWordScenic> audioWordScenics = null;
        AudioWordScenic audioWordScenic = null;
        List<SearchScenicInfo> searchScenicInfos = null;
        SearchScenicInfo searchScenicInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    audioWordScenics = new ArrayList<AudioWordScenic>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Only a tag name that is a single uppercase letter A to Z starts a group,
                    // with a fresh scenic list.
                    if ("A".equals(name) || "B".equals(name) || "C".equals(name)
                            || "D".equals(name) || "E".equals(name)
                            || "F".equals(name) || "G".equals(name)
                            || "H".equals(name) || "I".equals(name)
                            || "J".equals(name) || "K".equals(name)
                            || "L".equals(name) || "M".equals(name)
                            || "N".equals(name) || "O".equals(name)
                            || "P".equals(name) || "Q".equals(name)
                            || "R".equals(name) || "S".equals(name)
                            || "T".equals(name) || "U".equals(name)
                            || "V".equals(name) || "W".equals(name)
                            || "X".equals(name) || "Y".equals(name)
                            || "Z".equals(name)) {
                        audioWordScenic = new AudioWordScenic();
                        searchScenicInfos = new ArrayList<SearchScenicInfo>();
                        audioWordScenic.setWord(name);
                    }
                    // Each Scenic start tag opens one entry within the current letter.
                    if ("Scenic".equals(name)) {
                        searchScenicInfo = new SearchScenicInfo();
                    }
                    if (searchScenicInfo != null) {
                        if ("ScenicId".equals(name)) {
                            searchScenicInfo.setScenicId(parser.nextText());
                        }
                        if ("ScenicName".equals(name)) {
                            searchScenicInfo.setScenicName(parser.nextText());
                        }
                        if ("ScenicFirstLetter".equals(name)) {
                            searchScenicInfo.setScenicFirstLetter(parser
                                    .nextText());
                        }
                        if ("spotcount".equals(name)) {
                            searchScenicInfo.setSpotcount(parser.nextText());
                        }
                        if ("ScenicPic".equals(name)) {
                            searchScenicInfo.setScenicPic(parser.nextText());
                        }
                        if ("Level".equals(name)) {
                            searchScenicInfo.setLevel(parser.nextText());
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if ("A".equals(name) || "B".equals(name) || "C".equals(name)
                            || "D".equals(name) || "E".equals(name)
                            || "F".equals(name) || "G".equals(name)
                            || "H".equals(name) || "I".equals(name)
                            || "J".equals(name) || "K".equals(name)
                            || "L".equals(name) || "M".equals(name)
                            || "N".equals(name) || "O".equals(name)
                            || "P".equals(name) || "Q".equals(name)
                            || "R".equals(name) || "S".equals(name)
                            || "T".equals(name) || "U".equals(name)
                            || "V".equals(name) || "W".equals(name)
                            || "X".equals(name) || "Y".equals(name)
                            || "Z".equals(name)) {
                        // The letter's end tag attaches its list and adds the group to the result.
                        audioWordScenic.setSearchScenicInfos(searchScenicInfos);
                        audioWordScenics.add(audioWordScenic);
                    }
                    if ("Scenic".equals(name)) {
                        // A Scenic end tag outside any letter finds the list still null and throws
                        // NullPointerException.
                        searchScenicInfos.add(searchScenicInfo);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return audioWordScenics;
    }

    public static periphery getperiphery(InputStream inStream) throws Throwable {
        // items is the list for the type block now open; i counts closed type blocks and chooses
        // which setter receives the next list.
        List<peripherylist> items = null;
        periphery periphery = null;
        int i = 1;
        peripherylist item = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    periphery = new periphery();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // A type start tag opens a fresh list for the items in that block.
                    if ("type".equals(name)) {
                        items = new ArrayList<peripherylist>();
                    }
                    if ("item".equals(name)) {
                        // Each item start tag opens a new entry, whose fields are then set
                        // wherever the matching tags appear.
                        item = new peripherylist();
                    }
                    if (item != null) {
                        if ("name".equals(name)) {
                            item.setName(parser.nextText());
                        }
                        if ("dist".equals(name)) {
                            item.setDist(parser.nextText());
                        }
                        if ("address".equals(name)) {
                            item.setAddress(parser.nextText());
                        }
                        if ("tel".equals(name)) {
                            item.setTel(parser.nextText());
                        }
                        if ("lon".equals(name)) {
                            item.setLon(parser.nextText());
                        }
                        if ("lat".equals(name)) {
                            item.setLat(parser.nextText());
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // End tags are handled only while a type block is open, so items closing
                    // outside any type are never added.
                    if (items != null) {
                        if ("item".equals(parser.getName())) {
                            items.add(item);
                        }
                        if ("type".equals(parser.getName())) {

                            // the first, second and third type blocks fill chi, zhu and you
                            if (i == 1) {
                                // With three type blocks the lists go to setChi, setZhu and setYou
                                // in document order.
                                if (items != null)
                                    periphery.setChi(items);
                                i++;
                                // Clearing the list after handing it over means later item end
                                // tags outside a type are not appended to a list that is already
                                // stored.
                                items = null;
                            } else if (i == 2) {
                                if (items != null)
                                    periphery.setZhu(items);
                                i++;
                                items = null;
                            } else {
                                // This branch handles the third block and every later one, so a
                                // fourth type block replaces the list given to setYou.
                                if (items != null)
                                    periphery.setYou(items);
                                i++;
                                items = null;
                            }

                        }
                    }

                    break;

                default:
                    break;
            }
            event = parser.next();
        }

        inStream.close();
        return periphery;
    }

    public static YeyInfo getYeyInfo(InputStream inputStream) throws Throwable {
        // A single object, created at START_DOCUMENT, so the null check below is always true once
        // tags arrive.
        YeyInfo yeyInfo = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    yeyInfo = new YeyInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (yeyInfo != null) {
                        // Every listed tag anywhere in the document writes into the one object,
                        // with a repeated tag keeping its last value.
                        if ("result".equals(name)) {
                            yeyInfo.setResult(parser.nextText());
                        }
                        if ("name".equals(name)) {
                            yeyInfo.setName(parser.nextText());
                        }
                        if ("dist".equals(name)) {
                            yeyInfo.setDist(parser.nextText());
                        }
                        if ("address".equals(name)) {
                            yeyInfo.setAddress(parser.nextText());
                        }
                        if ("tel".equals(name)) {
                            yeyInfo.setTel(parser.nextText());
                        }
                        if ("lat".equals(name)) {
                            yeyInfo.setLat(parser.nextText());
                        }
                        if ("lon".equals(name)) {
                            yeyInfo.setLon(parser.nextText());
                        }
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return yeyInfo;
    }

    /**
     * 返回景区列表
     */
    public static List<ScenicItem> mygetScenicItems(InputStream inputStream)
            throws Throwable {

        // The list exists before parsing, so a document without DataInfo elements returns an empty
        // list.
        List<ScenicItem> ls = new ArrayList<ScenicItem>();
        ScenicItem si = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Here a DataInfo element, not item, marks one record.
                    if ("DataInfo".equals(name)) {
                        si = new ScenicItem();
                        System.out.println("1111");
                    }
                    if (si != null) {
                        System.out.println("1111");
                        // The record is filled from SID, SName, Pic, Leve and SIntro, stored
                        // through the same setters that getScenicItems uses for its own tag names.
                        if ("SID".equals(name)) {
                            si.setId(parser.nextText());
                        }
                        if ("SName".equals(name)) {
                            si.setName(parser.nextText());
                        }
                        if ("ScenicFirstLetter".equals(name)) {
                            si.setFirstLetter(parser.nextText());
                        }
                        if ("spotcount".equals(name)) {
                            si.setCount(parser.nextText());
                        }
                        if ("Pic".equals(name)) {
                            si.setPicPath(parser.nextText());
                        }
                        if ("Leve".equals(name)) {
                            si.setGrade(parser.nextText());
                        }
                        if ("SIntro".equals(name)) {
                            si.setInfo(parser.nextText());
                        }
                        if ("scenicType".equals(name)) {
                            si.setType(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("DataInfo".equals(parser.getName())) {
                        // Adds the record when its DataInfo element closes.
                        ls.add(si);
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        inputStream.close();
        return ls;
    }
}
