/*
 * Requests the bar and line chart endpoints through a Kernel, which creates them from module.xml,
 * and checks that each answers in the MIME type asked for with content of that format. One helper
 * builds the same arguments for all three tests and checks the MIME type, and each test then casts
 * the representation to the class its format comes back as.
 */
package uk.co.garleza.netkernel.chartnk.accessors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.netkernel.kernel.Kernel;
import org.netkernel.layer0.representation.ByteArrayRepresentation;

/**
 * ChartAccessorTest.java - Request both charts through the kernel, as module.xml binds them
 * 
 */
public class ChartAccessorTest {

	/**
	 * Every argument is passed by value as text, width and height included, and legend is left out
	 * rather than set to false, so the endpoint finds it absent.
	 */
	private static Kernel.Response request(String aIdentifier, String aExample, String aMimeType, boolean aLegend) throws Exception {
		Map<String, Object> arguments = new HashMap<>();
		arguments.put("data", Files.readString(Path.of("examples", aExample)));
		arguments.put("title", "Chart title");
		arguments.put("xAxisTitle", "X");
		arguments.put("yAxisTitle", "Y");
		arguments.put("width", "320");
		arguments.put("height", "200");
		arguments.put("mimetype", aMimeType);
		if (aLegend) {
			arguments.put("legend", "true");
		}
		Kernel.Response response = new Kernel().request(aIdentifier, arguments);
		assertEquals(aMimeType, response.getMimeType());
		return response;
	}

	@Test
	public void barChartAsPNG() throws Exception {
		byte[] png = ((ByteArrayRepresentation)request("active:barChart", "sales.xml", "image/png", true).getRepresentation()).getBytes();
		// A PNG always begins with the byte 0x89 followed by the letters PNG, so this checks the
		// format before the image is decoded.
		assertArrayEquals(new byte[] {(byte)0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		assertEquals(320, image.getWidth());
		assertEquals(200, image.getHeight());
	}

	@Test
	public void lineChartOfXYSeriesAsSVG() throws Exception {
		String svg = (String)request("active:lineChart", "points.xml", "image/svg+xml", false).getRepresentation();
		assertTrue(svg.contains("<svg"));
		assertTrue(svg.contains(">Chart title<"));
	}

	@Test
	public void lineChartOfPeriodSeriesShowsDates() throws Exception {
		String svg = (String)request("active:lineChart", "daily.xml", "image/svg+xml", true).getRepresentation();
		// Index 2 of the zero-based short month names is March in the default locale, so the date
		// axis must label the first of March as, for example, 1-Mar in English.
		assertTrue(svg.contains(">1-" + new DateFormatSymbols().getShortMonths()[2] + "<"));
	}
}
