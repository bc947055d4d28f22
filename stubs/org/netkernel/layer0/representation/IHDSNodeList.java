// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.layer0.representation;

/**
 * IHDSNodeList.java - The nodes an XPath selects
 * 
 */
public interface IHDSNodeList extends Iterable<IHDSNode> {
}
