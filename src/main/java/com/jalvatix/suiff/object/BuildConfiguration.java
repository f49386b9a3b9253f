package com.jalvatix.suiff.object;

/**
 * These are compile-time constants that get inlined, so classes using them must be recompiled
 * after a change.
 */
public interface BuildConfiguration {
	//VERSIÓN DE BASE DE DATOS
	public static final int VERSION_DB = 2;

	//AMBITO DE CONFIGURACIÓN DE LLAMADAS AL API REST
	public static final int ENVIRORMENT = 3;
}
