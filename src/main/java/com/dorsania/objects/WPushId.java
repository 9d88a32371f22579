package com.dorsania.objects;

//RETORNO PARA OBTENER UN PUSH-ID
public class WPushId {
	/**
	 * Web-service response holding a success flag and the returned PushId.
	 */
	public boolean success;
	public PushId pushid;
}
