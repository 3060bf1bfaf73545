/*
 * Handles callbacks from the Xiaomi push SDK. Messages that arrive, pass-through messages and
 * results of most commands are only logged. A notification click sends the raw message content to
 * the shared push navigator. A successful registration applies the alias and user account stored
 * in PushManager, then reports the registration ID to the PushManager callback; a failed
 * registration reports an error there instead.
 */
package com.oblenor.lib.push.receiver;

import android.content.Context;

import com.oblenor.lib.log.LogUtil;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import push.PushManager;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Every field is logged with the name of the calling method as a prefix so the output can be
     * traced to its callback; a null message logs nothing.
     */
    private void printMiPushMessage(String subFun, MiPushMessage miPushMessage) {
        if (miPushMessage != null) {
            LogUtil.d("{} Title = {}", subFun, miPushMessage.getTitle());
            LogUtil.d("{} content = {}", subFun, miPushMessage.getContent());
            LogUtil.d("{} Description = {}", subFun, miPushMessage.getDescription());
            LogUtil.d("{} topic = {}", subFun, miPushMessage.getTopic());
            LogUtil.d("{} alias = {}", subFun, miPushMessage.getAlias());
            LogUtil.d("{} UserAccount = {}", subFun, miPushMessage.getUserAccount());
            LogUtil.d("{} Category = {}", subFun, miPushMessage.getCategory());
            LogUtil.d("{} MessageId = {}", subFun, miPushMessage.getMessageId());
            LogUtil.d("{} MessageType = {}", subFun, miPushMessage.getMessageType());
            LogUtil.d("{} NotifyId = {}", subFun, miPushMessage.getNotifyId());
            LogUtil.d("{} NotifyType = {}", subFun, miPushMessage.getNotifyType());
            LogUtil.d("{} Extra = {}", subFun, miPushMessage.getExtra());
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        // Pass-through messages are only logged and are not routed anywhere.
        printMiPushMessage("onReceivePassThroughMessage", message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        printMiPushMessage("onNotificationMessageClicked", message);
        // The content is passed on as it stands, without NotifyParseActivity's URI parsing, and a
        // null message sends an empty string.
        String originData = "";
        if (message != null) {
            originData = message.getContent();
        }
        PushManager.getInstance().pushNavigator
                .handle(context, originData, PushManager.getInstance().appKey);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        // A notification arriving is only logged; navigation happens only on a click.
        printMiPushMessage("onNotificationMessageArrived", message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        // message is dereferenced without a null check, so the SDK must supply a non-null command
        // message.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is absent or too short; for example, a list with one
        // element gives cmdArg2 as null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        LogUtil.d("onCommandResult command = {} resultcode {}", command, message.getResultCode());
        LogUtil.d("onCommandResult cmdArg1 = {} cmdArg2 {}", cmdArg1, cmdArg2);
        // Each branch logs its arguments only on SUCCESS; a failed command is visible only in the
        // result-code log line above.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                LogUtil.d("RegId = {}", cmdArg1);
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                LogUtil.d("Alias = {}", cmdArg1);
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                LogUtil.d("Alias = {}", cmdArg1);
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                LogUtil.d("Topic = {}", cmdArg1);
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                LogUtil.d("Topic = {}", cmdArg1);
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // For the accept-time command, the first two arguments are logged as the start and
                // end of the window.
                LogUtil.d("StartTime = {} EndTime = {}", cmdArg1, cmdArg2);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Registration results are handled here, while onCommandResult above only logs them.
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        LogUtil.d("onReceiveRegisterResult command = {} resultcode {}", command,
                message.getResultCode());
        LogUtil.d("onReceiveRegisterResult cmdArg1 = {} cmdArg2 {}", cmdArg1, cmdArg2);
        // Commands other than register are ignored in this method.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                LogUtil.d("RegId = {}", cmdArg1);
                LogUtil.d("Alias = {}", PushManager.getInstance().alias);
                LogUtil.d("UserAccount Tag = {}", PushManager.getInstance().userAccountTag);
                // Alias and user account are read from PushManager and applied only after
                // registration succeeds, so they must be set on PushManager before registration
                // completes.
                MiPushClient.setAlias(context, PushManager.getInstance().alias, null);
                MiPushClient.setUserAccount(context,
                        PushManager.getInstance().userAccountTag, null);
                // The callback is checked for null here, while the Oppo and Vivo receivers call it
                // without a check.
                if (PushManager.getInstance().getCallback() != null) {
                    PushManager.getInstance().getCallback().onRegistered(cmdArg1,
                            PushManager.getInstance().appKey);
                }
            } else {
                if (PushManager.getInstance().getCallback() != null) {
                    PushManager.getInstance().getCallback().onError(
                            PushManager.getInstance().appKey,
                            new Exception("code:" + message.getResultCode()));
                }
            }
        }
    }
}
