/*
 * Response holder pairing a success flag with a single SubirCoche payload.
 */
package com.dorsania.objects;

public class WSubirCoche {
	
	public boolean success;
	public SubirCoche message;

}
