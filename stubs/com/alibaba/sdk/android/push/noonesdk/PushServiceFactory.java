// Stand-in for the Alibaba Cloud Push SDK factory (the SDK is not served by any registry).
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
