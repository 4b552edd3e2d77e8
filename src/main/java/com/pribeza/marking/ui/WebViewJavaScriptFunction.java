/*
 * Callback through which web view JavaScript notifies Java, naming the called function.
 */
package com.pribeza.marking.ui;

public interface WebViewJavaScriptFunction {

    /**
     * js回调java
     *
     * @param functionName
     */
    public void onJsFunctionCalled(String functionName);
}
