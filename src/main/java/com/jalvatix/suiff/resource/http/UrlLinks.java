/*
 * Holds a fixed external link constant for the terms and conditions page.
 */
package com.jalvatix.suiff.resource.http;

public interface UrlLinks {

    String TERMS_AND_CONDITIONS = "https://app-vendor.example/politica-privacidad";
}
