// Stand-in for OPPO HeyTap Push (outside service, not served): the mcssdk app service base.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
