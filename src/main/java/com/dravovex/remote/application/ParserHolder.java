/*
 * Builds one gson-xml instance when constructed and exposes it behind the Parser interface, so
 * callers depend only on deserialize.
 */
package com.dravovex.remote.application;

import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;

import org.xmlpull.v1.XmlPullParserFactory;


/**
 * Holds the app's one XML parser (UPnP metadata and other XML replies), built on gson-xml so the
 * domain classes map with their SerializedName keys.
 */
public class ParserHolder {

    private final Parser parser;

    public ParserHolder() {
        final GsonXml gsonXml = new GsonXmlBuilder()
                .setXmlParserCreator(() -> {
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        return factory.newPullParser();
                    } catch (Exception e) {
                        // The checked parser-setup failure is rethrown unchecked so the creator
                        // lambda can throw it; callers see a RuntimeException.
                        throw new RuntimeException(e);
                    }
                })
                .setSameNameLists(true)
                .create();
        // Because sameNameLists is on, repeated sibling elements with the same name fill a list
        // field directly, with no wrapping element needed.
        parser = new Parser() {
            @Override
            public <T> T deserialize(String xml, Class<T> type) {
                return gsonXml.fromXml(xml, type);
            }
        };
    }

    public Parser getParser() {
        return parser;
    }
}
