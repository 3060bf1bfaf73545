/*
 * Base for request handlers: an integer id plus a list of entries whose keys are ints and whose
 * values are byte arrays. getPayload searches this list by key, and firstKey reads the key at its
 * head.
 */
package app.bluetooth.ble;

import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

public abstract class RequestBuffer {

    public final int id;
    public final LinkedList entries;

    public int version = 1;
    public int count = 0;
    public WeakReference sourceRef = null;

    public RequestBuffer(int id){
        this.id = id;
        this.entries = new LinkedList<>();
    }

    public final byte[] getPayload(int offset){
        byte[] buffer = null;
        // A negative offset returns null without scanning; otherwise the first entry whose key
        // equals offset wins, and no match also returns null. Each element must be a Map.Entry
        // with a non-null Integer key, or the casts and unboxing throw.
        if(offset >= 0){
            for(Object object:entries){
                Map.Entry entry = (Map.Entry) object;
                int version = (int) entry.getKey();
                if(version == offset){
                    buffer = (byte[]) entry.getValue();
                    break;
                }
            }
        }
        LogUtil.d("return:{}",buffer);
        return buffer;
    }

    public final int firstKey(){
        LinkedList list = this.entries;
        int key = -1;
        if(list.isEmpty()){
            key = -1;
        }else{
            Map.Entry entry = (Map.Entry) list.get(0);
            key = (int) entry.getKey();
        }
        return key;
    }
}
