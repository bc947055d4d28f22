// Stand-in for NetKernel's HDS tree, part of the stand-in host: a node of an XML document, read with the JDK's DOM and XPath.
package org.netkernel.kernel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.netkernel.layer0.representation.IHDSNode;
import org.netkernel.layer0.representation.IHDSNodeList;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOMHDSNode.java - An IHDSNode over a DOM node, which knows the XPath it was found at
 * 
 */
public class DOMHDSNode implements IHDSNode {

	private final Node mNode;
	private final String mXPath;

	private DOMHDSNode(Node aNode, String aXPath) {
		mNode = aNode;
		mXPath = aXPath;
	}

	public static IHDSNode parse(String aXML) throws Exception {
		return new DOMHDSNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(aXML))), "");
	}

	public IHDSNode getFirstNode(String aXPath) {
		NodeList nodes = select(aXPath);
		return nodes.getLength() == 0 ? null : new DOMHDSNode(nodes.item(0), pathOf(aXPath));
	}

	public Object getFirstValue(String aXPath) {
		DOMHDSNode node = (DOMHDSNode)getFirstNode(aXPath);
		return node == null ? null : node.mNode.getTextContent();
	}

	public IHDSNodeList getNodes(String aXPath) {
		NodeList nodes = select(aXPath);
		List<IHDSNode> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(new DOMHDSNode(nodes.item(i), pathOf(aXPath) + "[" + (i + 1) + "]"));
		}
		return list::iterator;
	}

	public String getXPath() {
		return mXPath;
	}

	private NodeList select(String aXPath) {
		try {
			return (NodeList)XPathFactory.newInstance().newXPath().evaluate(aXPath, mNode, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(aXPath, e);
		}
	}

	private String pathOf(String aXPath) {
		return aXPath.startsWith("/") ? aXPath : mXPath + "/" + aXPath;
	}
}
