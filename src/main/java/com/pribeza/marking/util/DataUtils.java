/*
 * Turns the body of an Apache HttpClient response into a string, or null when there is nothing to
 * read.
 */
package com.pribeza.marking.util;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 响应数据工具
 */
public class DataUtils {

    /** 响应内容转字符串；response 或内容为空、读取失败时返回 null */
    public static String httpResponseToString(HttpResponse response) {
        if (response == null || response.getEntity() == null) {
            return null;
        }
        try {
            // UTF-8 is only the fallback: a charset declared by the entity is used first.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
