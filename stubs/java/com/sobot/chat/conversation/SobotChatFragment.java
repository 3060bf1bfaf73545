// Stand-in for the Sobot chat SDK (outside service, not served): the chat fragment is an empty fragment.
package com.sobot.chat.conversation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SobotChatFragment extends Fragment {
    public static SobotChatFragment newInstance(Bundle info) {
        SobotChatFragment fragment = new SobotChatFragment();
        fragment.setArguments(info);
        return fragment;
    }

    /** Hides the chat's input panel and the soft keyboard; the empty stand-in shows neither. */
    public void hidePanelAndKeyboard() {
    }

    /** Id of the chat layout's view with this name, or 0 when there is none. */
    public int getResId(String name) {
        return getContext() == null ? 0
                : getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
