// Stand-in for vivo Push (outside service, not served): answer to a push action; 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
