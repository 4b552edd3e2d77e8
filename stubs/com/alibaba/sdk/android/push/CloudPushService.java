// Stand-in for the Alibaba Cloud Push SDK service (the SDK is not served by any registry). Holds no
// push connection; each call just answers through the callback.
package com.alibaba.sdk.android.push;

public class CloudPushService {

    public void unbindAccount(CommonCallback callback) {
        callback.onSuccess("");
    }

    public void removeAlias(String alias, CommonCallback callback) {
        callback.onSuccess("");
    }
}
