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
}
