// Stand-in for the Alibaba Cloud Push SDK service (the SDK is not served by any registry). Holds no
// push connection; each call just answers through the callback (bind and alias with what they were given).
package com.alibaba.sdk.android.push;

public class CloudPushService {

    public void bindAccount(String account, CommonCallback callback) {
        callback.onSuccess(account);
    }

    public void addAlias(String alias, CommonCallback callback) {
        callback.onSuccess(alias);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onSuccess("");
    }

    public void removeAlias(String alias, CommonCallback callback) {
        callback.onSuccess("");
    }
}
