// Stand-in for NetKernel's API, with only what this module calls; NetKernel itself is not served here.
package org.netkernel.layer0.representation;

import java.io.ByteArrayOutputStream;

/**
 * ByteArrayRepresentation.java - Binary content, such as a PNG image
 * 
 */
public class ByteArrayRepresentation {

	private final byte[] mBytes;

	public ByteArrayRepresentation(ByteArrayOutputStream aStream) {
		mBytes = aStream.toByteArray();
	}

	public byte[] getBytes() {
		return mBytes;
	}
}
