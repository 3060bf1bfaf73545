/*
 * Runnable that does one of four jobs, chosen by type; target and argument must match that type,
 * or a cast throws. Type 0 removes one class's sticky entry. Type 1 removes the first non-null
 * sticky entry among a list of classes. Type 2 runs a payment through PayTask and sends the result
 * to the holder's handler. Any other type sets a window's soft-input mode.
 */
package com.oblenor.lib.eventbus;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.oblenor.lib.log.LogUtil;

import java.util.ArrayList;
import java.util.Map;

import alipay.PayHolder;

public final class EventTask implements Runnable {
    public final Object argument;
    public final int type;
    public final Object target;

    public EventTask(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProxyRegistry r = (ProxyRegistry) target;
                Class clazz = (Class) argument;
                r.stickyProxies.remove(clazz);
                return;
            case 1:
                ProxyRegistry r1 = (ProxyRegistry) target;
                ArrayList<Class> eventClasses = (ArrayList<Class>) argument;
                // drop the first sticky entry found for the event's classes
                for (Class clazz2 : eventClasses) {
                    if (r1.stickyProxies.get(clazz2) != null) {
                        r1.stickyProxies.remove(clazz2);
                        break;
                    }
                }
                return;
            case 2:
                PayHolder holder = (PayHolder) target;
                String infoString = (String) argument;
                PayTask payTask = new PayTask(holder.activity);
                LogUtil.d("real pay:{}", infoString);
                // payV2 blocks until the payment flow ends, so a type-2 task has to run off the
                // main thread.
                Map<String, String> result = payTask.payV2(infoString, true);
                LogUtil.d("result:{}", result);

                Message msg = new Message();
                // what = 1 marks the message as a payment result; obj carries the result map.
                msg.what = 1;
                msg.obj = result;
                holder.handler.sendMessage(msg);
                return;
            default:
                Activity activity = (Activity) target;
                // The argument is unboxed from an Integer, so a null argument throws
                // NullPointerException.
                int mode = (int) argument;
                activity.getWindow().setSoftInputMode(mode);
                return;
        }
    }
}
