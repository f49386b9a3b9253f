/*
 * Holds forty short lowercase strings. Each value is its constant's own name in lowercase, one to
 * four letters long, and no two values are alike, so a value maps back to only one constant. As
 * compile-time constants they are copied into every class that reads them.
 */
package com.jalvatix.suiff.bbdd.sqlite.interfaces;

/**
 * Conté els noms curts de les taules.
 */
public interface TablesShort {
    String OP = "op";
    String FP = "fp";
    String OT = "ot";

    String MT = "mt";
    String EM = "em";
    String ETA = "eta";
    String U = "u";
    String UAT = "uat";

    String V = "v";
    String AP = "ap";

    String SE = "se";
    String SP = "sp";
    String EH = "eh";
    String ER = "er";
    String S = "s";
    String EP = "ep";
    String SU = "su";
    String SAT = "sat";
    String SA = "sa";
    String ST = "st";
    String STA = "sta";
    String SPU = "spu";

    String M = "m";
    String ET = "et";
    String EAT = "eat";
    String EA = "ea";
    String EU = "eu";
    String EV = "ev";
    String C = "c";
    String B = "b";
    String T = "t";
    String O = "o";
    String E = "e";
    String P = "p";
    String D = "d";
    String EDM = "edm";
    String CPT = "cpt";
    String EUN = "eun";
    String EXC = "exc";
    String EREB = "ereb";
}
