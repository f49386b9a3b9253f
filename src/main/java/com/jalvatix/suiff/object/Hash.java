/*
 * Name-value pair used as a request parameter and logged as "name = value". toString returns only
 * the name.
 */
package com.jalvatix.suiff.object;

public class Hash {

    private String name;
    private String value;

    public Hash(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
