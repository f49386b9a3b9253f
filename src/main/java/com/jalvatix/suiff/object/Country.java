/*
 * Pairs a country attribute with a display name, both fixed at construction. The shorter
 * constructors leave name, or both fields, null.
 */
package com.jalvatix.suiff.object;

public class Country {

    private String attribute;
    private String name;

    public Country() {
    }

    public Country(String attribute) {
        this.attribute = attribute;
    }

    public Country(String attribute, String name) {
        this.attribute = attribute;
        this.name = name;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getName() {
        return name;
    }
}
