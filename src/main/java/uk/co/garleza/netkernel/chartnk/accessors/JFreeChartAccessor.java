/*
 * Shared rendering for the chart accessors. chartOutput reads the mimetype argument and either
 * draws the chart into an SVG string through Batik or encodes it as PNG bytes, using the width and
 * height arguments as the pixel size in both cases. The result becomes the response with the
 * matching MIME type. exportChartAsSVG builds an empty SVG DOM document, lets the chart paint onto
 * an SVGGraphics2D backed by it, and then serializes the markup.
 */
package uk.co.garleza.netkernel.chartnk.accessors;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.representation.ByteArrayRepresentation;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * JFreeChartAccessor.java - Create chart image
 * 
 */
public class JFreeChartAccessor extends StandardAccessorImpl {

	/**
	 * Subclasses call this as the last step of onSource, once the chart is built, and the response
	 * created here is the accessor's reply. The mimetype, width and height arguments are sourced
	 * again for each test and each use.
	 */
	protected static void chartOutput(INKFRequestContext aContext, JFreeChart chart) throws NKFException, IOException {
    	
		if (((String)aContext.source("arg:mimetype",String.class)).equals("image/svg+xml")) {
			
			// The Rectangle starts at 0,0, so the chart fills exactly width by height; for
			// example, width 400 and height 300 give a 400x300 drawing area.
			String svg = exportChartAsSVG(chart,
					new Rectangle(
							((Integer)aContext.source("arg:width",Integer.class)).intValue(),
							((Integer)aContext.source("arg:height",Integer.class)).intValue())
					);
			INKFResponse svgResponse = aContext.createResponseFrom(svg);
			svgResponse.setMimeType("image/svg+xml");

		} else if (((String)aContext.source("arg:mimetype",String.class)).equals("image/png")) {

			// Render the chart as PNG
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The Integer arguments are unboxed to the int sizes that writeChartAsPNG expects, and
			// the encoded bytes build up in memory before being wrapped as a byte array
			// representation.
			ChartUtilities.writeChartAsPNG(baos, chart,
				(Integer)aContext.source("arg:width",Integer.class),
				(Integer)aContext.source("arg:height",Integer.class)
			);
	        INKFResponse pngResponse = aContext.createResponseFrom(new ByteArrayRepresentation(baos));
	        pngResponse.setMimeType("image/png");

			
		}

	}

	/**
	 * The document's root element is named svg and has no namespace; SVGGraphics2D uses the
	 * document to create the elements it generates while the chart paints.
	 */
	protected static String exportChartAsSVG(JFreeChart chart, Rectangle chartBounds) throws IOException
    {
        // Get a DOMImplementation.
        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
        // Create an instance of org.w3c.dom.Document.
        Document document = domImpl.createDocument(null, "svg", null);
        
        // Create an instance of the SVG Generator.
        SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
        
        // draw the chart in the SVG generator
        chart.draw(svgGenerator,chartBounds);
        
        // Stream the SVG
        StringWriter sw = new StringWriter();
        // The true flag makes Batik write styling as CSS style attributes instead of separate
        // presentation attributes.
        svgGenerator.stream(sw, true); // Using css style sheet
        return sw.toString();
    }
}
