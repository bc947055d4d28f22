// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.layer0.nkf;

/**
 * INKFResponse.java - The response an endpoint gives
 * 
 */
public interface INKFResponse {

	void setMimeType(String aMimeType);
}
