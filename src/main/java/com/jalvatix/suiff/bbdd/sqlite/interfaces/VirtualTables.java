package com.jalvatix.suiff.bbdd.sqlite.interfaces;

/**
 * Conté les taules virtuals.
 */
public interface VirtualTables {
     /**
      * Neither name is declared in Tables, so no table constant there matches these strings.
      */
     String PROFILE = "profile";
     String PROFILE_IMG = "profile_img";
}
