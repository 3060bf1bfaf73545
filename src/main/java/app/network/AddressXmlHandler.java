/*
 * Turns SAX events into name-to-address pairs. An addressName element starts a pending entry keyed
 * by its first attribute. The child element matching env (0 production, 1 test, 2 develop, 3
 * factory) supplies the value from its second attribute. The closing addressName then stores the
 * pair in the shared map.
 */
package app.network;

import com.oblenor.lib.log.LogUtil;

import java.util.AbstractMap;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class AddressXmlHandler extends DefaultHandler {

    public final int env;
    public final HashMap<String, String> addresses;
    /**
     * Carries the entry from its start event to its end event, and is null outside an addressName
     * element, so env children found elsewhere are ignored.
     */
    public AbstractMap.SimpleEntry<String, String> pendingEntry = null;

    public AddressXmlHandler(int env, HashMap<String, String> addresses) {
        this.env = env;
        this.addresses = addresses;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("addressName".equals(localName)) {
        	// The value starts empty, so a name with no child for the current env is stored as an
        	// empty string.
        	pendingEntry = new AbstractMap.SimpleEntry<String, String>(attributes.getValue(0), "");
        	LogUtil.d("address key:{}", pendingEntry.getKey());
        } else if ("production".equals(localName) && env == 0) {
            if (pendingEntry != null) {
            	// Attributes are read by position, not by name; if several matching children
            	// appear, the last one wins.
            	pendingEntry.setValue(attributes.getValue(1));
        		LogUtil.d("production address value:{}", pendingEntry.getValue());
            }
        } else if ("test".equals(localName) && 1 == env) {
            if (pendingEntry != null) {
            	pendingEntry.setValue(attributes.getValue(1));
        		LogUtil.d("test address value:{}", pendingEntry.getValue());
            }
        } else if ("develop".equals(localName) && 2 == env) {
            if (pendingEntry != null) {
            	pendingEntry.setValue(attributes.getValue(1));
        		LogUtil.d("develop address value:{}", pendingEntry.getValue());
            }
        } else if ("factory".equals(localName) && 3 == env) {
            if (pendingEntry != null) {
            	pendingEntry.setValue(attributes.getValue(1));
        		LogUtil.d("factory address value:{}", pendingEntry.getValue());
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    	LogUtil.d("endElement uri key:{} localName:{} qName:{}", uri, localName, qName);
        if ("addressName".equals(localName)) {
            if(pendingEntry != null) {
            	// A repeated name replaces the earlier value in the map.
            	addresses.put(pendingEntry.getKey(), pendingEntry.getValue());
            	LogUtil.d("endElement address key:{} value:{}", pendingEntry.getKey(), pendingEntry.getValue());
            	pendingEntry = null;
            }
        }
    }

    @Override
    public void endDocument() {
        // Clears any entry still pending when the document ends.
        pendingEntry = null;
    }
}
