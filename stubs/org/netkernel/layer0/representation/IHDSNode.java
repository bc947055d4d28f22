// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.layer0.representation;

/**
 * IHDSNode.java - A node of a tree, read by XPath
 * 
 */
public interface IHDSNode {

	IHDSNode getFirstNode(String aXPath);

	Object getFirstValue(String aXPath);

	IHDSNodeList getNodes(String aXPath);

	String getXPath();
}
