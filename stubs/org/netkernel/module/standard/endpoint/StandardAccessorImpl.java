// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.module.standard.endpoint;

import org.netkernel.layer0.nkf.INKFRequestContext;

/**
 * StandardAccessorImpl.java - An endpoint that serves SOURCE requests
 * 
 */
public class StandardAccessorImpl {

	public void onSource(INKFRequestContext aContext) throws Exception {
	}
}
