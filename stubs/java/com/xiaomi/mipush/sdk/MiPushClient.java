// Stand-in for Xiaomi MiPush (outside service, not served): registration gets no reg id; aliases and accounts are kept locally.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    private static final Set<String> ALIASES = new LinkedHashSet<>();
    private static final Set<String> ACCOUNTS = new LinkedHashSet<>();

    private MiPushClient() {
    }

    /** There is no MiPush service: nothing registers, so no reg id ever arrives. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /**
     * Always null here; the real client returns the reg id once registration has succeeded.
     */
    public static String getRegId(Context context) {
        return null;
    }

    /**
     * Only kept in a local set, and no command result ever reaches a receiver; the real client
     * sends the alias to the MiPush server.
     */
    public static synchronized void setAlias(Context context, String alias, String category) {
        if (alias != null && !alias.isEmpty()) {
            ALIASES.add(alias);
        }
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        ALIASES.remove(alias);
    }

    public static synchronized void setUserAccount(Context context, String userAccount, String category) {
        if (userAccount != null && !userAccount.isEmpty()) {
            ACCOUNTS.add(userAccount);
        }
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(ALIASES);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }

    public static synchronized List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(ACCOUNTS);
    }
}
