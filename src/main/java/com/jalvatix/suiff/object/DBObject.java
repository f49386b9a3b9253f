/*
 * Carries the result of one operation: its name, an optional error code, a list of name/value Hash
 * entries, and a response array whose first element holds the status. Callers must set data and
 * response before using the lookup and status methods.
 */
package com.jalvatix.suiff.object;

import java.util.List;

/*-------------------*/
/* CLASS DB OBJECT   */
/*-----------------*/

public class DBObject {
	//OPERATION TYPE
    private String operation;
    //MSG ERROR TYPE
    private int msg_error;
    //LIST HASH MODEL
    private List<Hash> data;
    //RESPONSE OPERATION
    private String[] response;//[0] -> TYPE OK | ERROR | NO EXIST USER, [1] -> OPTIONAL MESSAGE ERROR
    
    public DBObject(String operation){
    	this.operation = operation;
    }
    
    //CONSTRUCTOR TO MESSAGE ERROR
    public DBObject(String operation, int msg_error){
    	this.operation = operation;
    	this.msg_error = msg_error;
    }
    	
    /*--------------*/
    /* OBJECT LIST  */
    /*-------------*/
    public String getObjectList(String nameList){
		// Returns the value of the first entry whose name equals nameList, or "" if none does. If
		// data was never set, size() throws NullPointerException.
		int size = data.size();
		for(int i = 0; i<size; i++){
			if(data.get(i).getName().equals(nameList)){
				return data.get(i).getValue();
			}
		}
		return "";
	}    
    
    /*---------*/
    /* IS OK   */
    /*--------*/
	public boolean isOk() {
		// The comparison is case-sensitive, so "OK" counts as not ok. response must be set and
		// hold at least one element.
		return response[0].equals("ok");
	}
	
	/*-------------*/
    /* ERROR MESAGE */
	/*-----------*/
	public String getMsg() {
		// Only a two-element array yields its message. Any other length, including one, gives the
		// fixed fallback text.
		if(response.length==2)
			return response[1];
		return "No hay response.";
	}
    
    /*----------------*/
    /* GETTER/SETTER  */    
    /*---------------*/
	public String getOperation() {
		return operation;
	}	
	public void setOperation(String operation) {
		this.operation = operation;
	}	
	public int getMsg_error() {
		return msg_error;
	}	
	public void setMsg_error(int msg_error) {
		this.msg_error = msg_error;
	}	
	public String[] getResponse() {
		return response;
	}	
	public void setResponse(String[] response) {
		this.response = response;
	}	
	public List<Hash> getData() {
		return data;
	}	
	public void setData(List<Hash> data) {
		this.data = data;
	}
}
