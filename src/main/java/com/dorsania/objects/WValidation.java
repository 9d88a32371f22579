/*
 * Response holder pairing a success flag with a ResponseUser payload.
 */
package com.dorsania.objects;

public class WValidation {
	
	public boolean success;
	public ResponseUser message;

}
