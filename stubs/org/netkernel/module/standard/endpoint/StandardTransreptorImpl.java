// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.module.standard.endpoint;

import org.netkernel.layer0.nkf.INKFRequestContext;

/**
 * StandardTransreptorImpl.java - An endpoint that turns a representation into another class
 * 
 */
public abstract class StandardTransreptorImpl {

	private Class mToRepresentation;

	protected void declareThreadSafe() {
		// The stand-in host issues one request at a time
	}

	protected void declareToRepresentation(Class aRepresentationClass) {
		mToRepresentation = aRepresentationClass;
	}

	protected void declareName(String aName) {
		// Not shown by the stand-in host
	}

	protected void declareDescription(String aDescription) {
		// Not shown by the stand-in host
	}

	public Class getToRepresentation() {
		return mToRepresentation;
	}

	public abstract void onTransrept(INKFRequestContext aContext) throws Exception;
}
