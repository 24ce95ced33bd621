/*
 * Stand-in for jsbridge's DefaultHandler (com.github.lzyzsd.jsbridge, not served by any
 * registry): the handler for the page's messages that name no registered handler.
 */
package com.github.lzyzsd.jsbridge;

public abstract class DefaultHandler implements BridgeHandler {
}
