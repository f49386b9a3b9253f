/*
 * Name paired with an integer priority, both fixed at construction.
 */
package com.jalvatix.suiff.object.GeneralObject;

public class PriorityObject {

    private String name;
    private int priority;

    public PriorityObject(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }
}
