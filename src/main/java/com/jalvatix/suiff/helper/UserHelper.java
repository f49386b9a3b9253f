/*
 * Validates registration, login and mail-only form input and returns an int code, where 0 means
 * success. Checks run in a fixed order, so the first failed check decides the code. All three
 * checks share isEmailValid.
 */
package com.jalvatix.suiff.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserHelper {	
	/**
	 * checkDataRegister also returns this success value, but its error codes 1 to 9 use the same
	 * numbers as the login errors, so a caller must know which method produced a code.
	 */
	public final static int LOGIN_SUCCESS = 				0;
	public final static int LOGIN_ERROR_VOID_MAIL = 		1;
	public final static int LOGIN_ERROR_NO_VALID_MAIL =		2;
	public final static int LOGIN_ERROR_VOID_PASSWORD = 	3;
	
	/*----------------------*/
	/*	CHECK REGISTER USER */
	/*----------------------*/
	public static int checkDataRegister(String name, String surname, String mail, String password_1, String password_2, boolean condition_checked, int min_password) {
		// Arguments must be non-null, since equals is called on them. The order matters: an empty
		// name together with a bad mail returns 1, not 4.
		if(name.equals("")){
			return 1;
		}
		
		if(surname.equals("")){
			return 2;
		}
		if(mail.equals("")){
			return 3;
		}
		
		if(!isEmailValid(mail)){
			return 4;
		}

		if(password_1.equals("")){
			return 5;
		}

		// Example: with min_password 6, "abc12" (length 5) returns 6.
		if(password_1.length() < min_password){
			return 6;
		}

		if(password_2.equals("")){
			return 7;
		}
		
		if(!password_1.equals(password_2)){
			return 8;
		}

		if(!condition_checked){
			return 9;
		}
		return LOGIN_SUCCESS;
	}
	
	/*-------------------*/
	/* VALID EMAIL       */
	/*----------------*/ 
	public static boolean isEmailValid(String email) {
	    String regExpn =
	        "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	    CharSequence inputStr = email; 
	    Pattern pattern = Pattern.compile(regExpn,Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(inputStr);
	    
	    return matcher.matches();
	}
	
	/*------------------*/
	//CHECK LOGIN
	/*----------------*/
	public static int checkDataLogin(String mail, String password){
		//VOID MAIL
		if(mail.equals("")){
			return LOGIN_ERROR_VOID_MAIL;
		}
		//IS EMAIL
		if(!isEmailValid(mail)){
			// A blank mail was already caught above, so it returns 1 here, never 2.
			return LOGIN_ERROR_NO_VALID_MAIL;
		}
		//VOID PASSWORD
		if(password.equals("")){
			return LOGIN_ERROR_VOID_PASSWORD;
		}
		return LOGIN_SUCCESS;
	}
	
	/*----------------*/
	//CHECK MAIL
	/*--------------*/
	public static int checkDataMail(String mail){
		//VOID MAIL
		if(mail.equals("")){
			return LOGIN_ERROR_VOID_MAIL;
		}
		//IS EMAIL
		if(!isEmailValid(mail)){
			return LOGIN_ERROR_NO_VALID_MAIL;
		}
		
		return LOGIN_SUCCESS;
	}
}
