/*
 * An Apache DefaultHttpClient with a 15-second connect timeout and a 30-second socket read
 * timeout, the same values the URL-connection downloads use.
 */
package com.pribeza.marking.util;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 带超时设置的 HttpClient
 */
public class MyHttpClient extends DefaultHttpClient {

    public MyHttpClient() {
        super();
        // Both values are in milliseconds and are set on the client's own parameters.
        HttpConnectionParams.setConnectionTimeout(getParams(), 15000);
        HttpConnectionParams.setSoTimeout(getParams(), 30000);
    }
}
