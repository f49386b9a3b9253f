/*
 * Holds one host string constant per environment: HOST_LOC, HOST_DEV, HOST_PRE and HOST_PRO.
 */
package com.jalvatix.suiff.resource.http;

/**
 * Interface help server host
 */
public interface ServerHost
{
    static final String HOST_LOC = "";
    static final String HOST_DEV = "";
    static final String HOST_PRE = "";
    static final String HOST_PRO = "";
}
