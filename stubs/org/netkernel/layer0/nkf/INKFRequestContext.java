// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.layer0.nkf;

/**
 * INKFRequestContext.java - The context of a request an endpoint is serving
 * 
 */
public interface INKFRequestContext {

	Object source(String aIdentifier, Class aRepresentationClass) throws NKFException;

	Object sourcePrimary(Class aRepresentationClass) throws NKFException;

	boolean exists(String aIdentifier) throws NKFException;

	INKFResponse createResponseFrom(Object aRepresentation) throws NKFException;
}
