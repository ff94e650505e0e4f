package com.brivolio.clientapp;

/**
 * The HTTP status code and body of a request; mCode is 0 when the server could not be reached.
 */
public class RestResponse {
    public int mCode;
    public String mResponse;
}
