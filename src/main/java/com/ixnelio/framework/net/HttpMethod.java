/*
 * Lists the HTTP request methods a caller can choose: GET, POST, PUT and DELETE.
 */
package com.ixnelio.framework.net;

/**
 *  HTTP请求方法
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE;
}
