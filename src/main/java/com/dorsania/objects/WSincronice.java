package com.dorsania.objects;

//RETORNO DE ORDENES DE SINCRONIZACION 
public class WSincronice {

	/**
	 * Web-service response with a success flag and one Sincronice payload.
	 */
	public boolean success;
	public Sincronice message;

}
