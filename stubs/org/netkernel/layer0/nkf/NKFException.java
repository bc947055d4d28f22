// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.layer0.nkf;

/**
 * NKFException.java - A failure, named by its id, with an optional message
 * 
 */
public class NKFException extends Exception {

	public NKFException(String aId) {
		super(aId);
	}

	public NKFException(String aId, String aMessage) {
		super(aId + ": " + aMessage);
	}
}
