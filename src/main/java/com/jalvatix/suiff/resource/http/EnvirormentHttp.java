/*
 * Four integer environment codes, LOC through PRO, numbered 0 to 3.
 */
package com.jalvatix.suiff.resource.http;

public interface EnvirormentHttp
{
    public static final int LOC = 0;
    public static final int DEV = 1;
    public static final int PRE = 2;
    public static final int PRO = 3;
}
