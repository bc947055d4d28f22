// Stand-in for NetKernel, the host that loads this module: it reads module.xml, creates the endpoints
// that it names, issues requests to them and transrepts their arguments. NetKernel itself is not served here.
package org.netkernel.kernel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.representation.ByteArrayRepresentation;
import org.netkernel.layer0.representation.IHDSNode;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.netkernel.module.standard.endpoint.StandardTransreptorImpl;

/**
 * Kernel.java - Load the module and issue requests to it
 * 
 */
public class Kernel {

	private final Map<String, StandardAccessorImpl> mAccessors = new HashMap<>();
	private final List<StandardTransreptorImpl> mTransreptors = new ArrayList<>();

	public Kernel() throws Exception {
		IHDSNode module = DOMHDSNode.parse(new String(Kernel.class.getResourceAsStream("/module.xml").readAllBytes(), StandardCharsets.UTF_8));
		for (IHDSNode accessor : module.getNodes("/module/rootspace/accessor")) {
			mAccessors.put((String)accessor.getFirstValue("grammar/active/identifier"), (StandardAccessorImpl)create(accessor));
		}
		for (IHDSNode transreptor : module.getNodes("/module/rootspace/transreptor")) {
			mTransreptors.add((StandardTransreptorImpl)create(transreptor));
		}
	}

	private static Object create(IHDSNode aEndpoint) throws Exception {
		return Class.forName((String)aEndpoint.getFirstValue("class")).getDeclaredConstructor().newInstance();
	}

	/**
	 * Issue a SOURCE request for an identifier, with its arguments by value
	 */
	public Response request(String aIdentifier, Map<String, Object> aArguments) throws Exception {
		// The identifier must match the one in module.xml exactly. NetKernel instead resolves it
		// through the space's grammars, so it also accepts arguments written into the identifier.
		StandardAccessorImpl accessor = mAccessors.get(aIdentifier);
		if (accessor == null) {
			throw new NKFException("REQUEST_RESOLUTION_FAILURE", aIdentifier);
		}
		Context context = new Context(aArguments, null);
		accessor.onSource(context);
		return context.mResponse;
	}

	/**
	 * Give a value as the class asked for, through the module's transreptors where it is not already one
	 */
	public Object transrept(Object aValue, Class aClass) throws NKFException {
		if (aClass.isInstance(aValue)) {
			return aValue;
		}
		try {
			if (aValue instanceof String) {
				String text = (String)aValue;
				if (aClass == IHDSNode.class) {
					return DOMHDSNode.parse(text);
				} else if (aClass == Integer.class) {
					return Integer.valueOf(text);
				} else if (aClass == Boolean.class) {
					return Boolean.valueOf(text);
				}
			}
			// The first transreptor whose declared target is exactly the class asked for is used,
			// whatever the value's class. NetKernel also matches the value against the source
			// class a transreptor declares.
			for (StandardTransreptorImpl transreptor : mTransreptors) {
				if (transreptor.getToRepresentation() == aClass) {
					Context context = new Context(Collections.emptyMap(), aValue);
					transreptor.onTransrept(context);
					return context.mResponse.getRepresentation();
				}
			}
		} catch (NKFException e) {
			throw e;
		} catch (Exception e) {
			throw new NKFException("TRANSREPTION_FAILURE", e.toString());
		}
		throw new NKFException("NO_TRANSREPTOR", aValue.getClass().getName() + " to " + aClass.getName());
	}

	/**
	 * Usage: Kernel OUT IDENTIFIER name=value ... (name=@path reads the value from a file)
	 */
	public static void main(String[] aArgs) throws Exception {
		Map<String, Object> arguments = new LinkedHashMap<>();
		for (int i = 2; i < aArgs.length; i++) {
			String name = aArgs[i].substring(0, aArgs[i].indexOf('='));
			String value = aArgs[i].substring(name.length() + 1);
			arguments.put(name, value.startsWith("@") ? Files.readString(Path.of(value.substring(1))) : value);
		}
		Response response = new Kernel().request(aArgs[1], arguments);
		Object representation = response.getRepresentation();
		Files.write(Path.of(aArgs[0]), representation instanceof ByteArrayRepresentation
				? ((ByteArrayRepresentation)representation).getBytes()
				: representation.toString().getBytes(StandardCharsets.UTF_8));
		System.out.println(response.getMimeType());
	}

	public static class Response implements INKFResponse {

		private final Object mRepresentation;
		private String mMimeType;

		private Response(Object aRepresentation) {
			mRepresentation = aRepresentation;
		}

		public Object getRepresentation() {
			return mRepresentation;
		}

		public String getMimeType() {
			return mMimeType;
		}

		public void setMimeType(String aMimeType) {
			mMimeType = aMimeType;
		}
	}

	private class Context implements INKFRequestContext {

		private final Map<String, Object> mArguments;
		private final Object mPrimary;
		private Response mResponse;

		private Context(Map<String, Object> aArguments, Object aPrimary) {
			mArguments = aArguments;
			mPrimary = aPrimary;
		}

		public Object source(String aIdentifier, Class aClass) throws NKFException {
			if (!exists(aIdentifier)) {
				throw new NKFException("REQUEST_RESOLUTION_FAILURE", aIdentifier);
			}
			return transrept(mArguments.get(aIdentifier.substring(4)), aClass);
		}

		public Object sourcePrimary(Class aClass) throws NKFException {
			return transrept(mPrimary, aClass);
		}

		public boolean exists(String aIdentifier) {
			// Only arg: identifiers that name a passed argument exist here. In NetKernel, exists
			// issues an EXISTS request that any resolvable identifier can answer.
			return aIdentifier.startsWith("arg:") && mArguments.containsKey(aIdentifier.substring(4));
		}

		public INKFResponse createResponseFrom(Object aRepresentation) {
			mResponse = new Response(aRepresentation);
			return mResponse;
		}
	}
}
