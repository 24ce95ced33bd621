/*
 * Stand-in for xUtils' HttpException: a failed request with its status code (0 when none came) in its message.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(int exceptionCode, String message) {
        super(exceptionCode + " " + message);
    }
}
