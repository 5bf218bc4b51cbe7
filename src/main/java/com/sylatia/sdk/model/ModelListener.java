/*
 * Listener whose failure hooks do nothing unless a subclass overrides them.
 */
package com.sylatia.sdk.model;

public class ModelListener {

	public void generalFailure(String code, String message){
	}

	public void networkOffline(){
	}

	public void serverError(){
	}
}
