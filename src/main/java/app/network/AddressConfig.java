/*
 * Reads the raw address XML resource and fills addresses through AddressXmlHandler, keeping one
 * value per address name for the chosen env. Any exception while opening or parsing is only
 * logged, so the map can end up empty or only partly filled.
 */
package app.network;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.melvilia.R;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public final class AddressConfig {

    public final HashMap<String, String> addresses = new HashMap<String, String>();

    public AddressConfig(int env) {
        LogUtil.d("env :{}", env);
        try{
            InputStream input = ActivityRegistry.getApp().getResources().openRawResource(R.raw.address);
            LogUtil.d("input :{}", input);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes SAX report localName, and the handler matches element
            // names against localName.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(input, new AddressXmlHandler(env, addresses));
            input.close();
        }catch (Exception e){
            LogUtil.e(true, "parserXml error: {}", new Object[]{e});
        }
    }
}
