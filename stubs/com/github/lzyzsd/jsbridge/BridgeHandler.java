/*
 * Stand-in for jsbridge's BridgeHandler (com.github.lzyzsd.jsbridge, not served by any
 * registry): a native handler that the page calls by name through BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
