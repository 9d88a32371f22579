/*
 * Plain response holder with a success flag and one text message, and no logic.
 */
package com.dorsania.objects;

 public class WRecordar {
	 public boolean success;
	 public String message;

}
