/*
 * HTTP methods that RestClient.Execute can send, by constant name; only GET.
 */
package com.brivolio.clientapp;

public enum RequestMethod {
    GET
}
