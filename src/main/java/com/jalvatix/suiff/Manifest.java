/*
 * Declares the application's custom permission name as one static string constant.
 */
package com.jalvatix.suiff;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jalvatix.suiff.permission.C2D_MESSAGE";
  }
}
