/*
 * Parses the XML text in XML.DATA with an XmlPull parser and turns each Item start tag into an
 * ItemModel, reading its Image, Title and PageIndex attributes. The no-argument getData keeps
 * every item in document order. The overload keeps only items whose title contains the search key,
 * ignoring case and surrounding spaces. Each call builds its own parser, and the two methods share
 * no state. On any failure they print the stack trace and return the items collected before the
 * error.
 */
package com.obdarex.ParseXml;

import com.obdarex.Models.ItemModel;
import com.obdarex.Utils.XML;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParseXml {
    public static ArrayList<ItemModel> getData() {
        ArrayList<ItemModel> modelArrayList = new ArrayList<>();
        try {
            String text = XML.DATA;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Attributes are looked up with a null namespace, which matches the plain, unprefixed
            // attributes in the data.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(text));

            int eventType = parser.getEventType();
            // The loop steps through events one by one; only START_TAG events are examined and all
            // others just advance.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (parser.getName()) {
                            case "Item":
                                ItemModel model = new ItemModel();
                                model.Image = parser.getAttributeValue(null, "Image");
                                // If the attribute is absent or not numeric, parseInt throws,
                                // which ends parsing through the catch so later items are dropped.
                                model.PageIndex = Integer.parseInt(parser.getAttributeValue(null, "PageIndex"));
                                model.Title = parser.getAttributeValue(null, "Title");

                                modelArrayList.add(model);
                                break;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return modelArrayList;
    }

    public static ArrayList<ItemModel> getData(String searchKey) {
        ArrayList<ItemModel> modelArrayList = new ArrayList<>();
        try {
            String text = XML.DATA;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(text));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (parser.getName()) {
                            case "Item":
                                ItemModel model = new ItemModel();
                                model.Image = parser.getAttributeValue(null, "Image");
                                model.PageIndex = Integer.parseInt(parser.getAttributeValue(null, "PageIndex"));
                                model.Title = parser.getAttributeValue(null, "Title");

                                // Example: the key " page 1 " becomes "page 1" and matches "Surah
                                // Rahman Page 1" and "Darood Tunjeena Page 1". An empty key
                                // matches every title. A null key throws on the first Item, so the
                                // result is empty.
                                if (model.Title.trim().toLowerCase().contains(searchKey.trim().toLowerCase()))
                                    modelArrayList.add(model);
                                break;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return modelArrayList;
    }
}
