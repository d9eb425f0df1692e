/*
 * Requests the network list (code 0x2e) into a buffer sized by the caller, decodes the bytes from
 * offset 3 as UTF-8 XML, and binds the XML to NetworkList through gson-xml with same-name lists
 * on. The parent's reply check and decoding are replaced. A reply counts only if it has more than
 * three bytes, byte 0 is 82 and byte 1 is 17, not when it echoes the request code.
 */
package com.dravovex.remote.playback.player.management.tcpactions;

import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import com.google.gson.JsonSyntaxException;
import com.dravovex.remote.domain.NetworkList;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TcpActionGetNetworkList extends TcpActionGetStringData {
    private final Logger logger = LoggerFactory.getLogger(TcpActionGetNetworkList.class);

    private NetworkList networkList;
    public static final byte[] endMarker = new byte[]{60, 47, 98, 115, 115, 95, 108, 105, 115, 116, 62};

    /**
     * A failure in XmlPullParserFactory is rethrown unchecked, so it surfaces from fromXml instead
     * of yielding a null parser.
     */
    private XmlParserCreator parserFactory = new XmlParserCreator() {
        @Override
        public XmlPullParser createParser() {
            try {
                return XmlPullParserFactory.newInstance().newPullParser();
            } catch (Exception ex){
                throw new RuntimeException(ex);
            }
        }
    };

    private GsonXml gson = new GsonXmlBuilder()
            .setXmlParserCreator(parserFactory)
            .setSameNameLists(true)
            .create();

    public TcpActionGetNetworkList(int maxExpectedResultLength){
        super((byte)0x2e, maxExpectedResultLength,"GET NETWORKS LIST");
    }

    public NetworkList getNetworkList() {
        return networkList;
    }

    @Override
    public boolean hasResponse(){
        return responseBytes != null &&
                responseBytes.length > 3 &&
                responseBytes[0] == 82 &&
                responseBytes[1] == 17;
    }

    @Override
    public void setResponseBytes(byte[] responseBytes){
        // Assigns the field directly instead of calling super, so the parent's ASCII decoding,
        // which drops the last byte, never runs and the text keeps its final byte.
        this.responseBytes = responseBytes;
        if(this.responseBytes != null) {
            try {
                if (hasResponse()){
                    text = new String(Arrays.copyOfRange(this.responseBytes, dataOffset, this.responseBytes.length), "UTF-8");
                    logger.trace("Networks list: " + text);
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                ex.printStackTrace();
                this.responseBytes = null;
            }
            try {
                // Runs even when the reply check failed, and then parses the text left from
                // before; a JsonSyntaxException leaves networkList unchanged.
                networkList = gson.fromXml(getText(), NetworkList.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
