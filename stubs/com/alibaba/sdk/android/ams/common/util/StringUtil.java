// Stand-in for the Alibaba SDK's StringUtil (the SDK is not served by any registry).
package com.alibaba.sdk.android.ams.common.util;

import com.pribeza.marking.util.StringUtils;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }
}
