/*
 * Checks that the module's transreptors turn XML series text into JFreeChart datasets, by asking a
 * Kernel for a CategoryDataset or an XYDataset from a String. Category, xy and period series come
 * from the examples folder or are given inline, and malformed series must fail with an
 * NKFException whose message starts with a given id. Each test gets its own Kernel, because JUnit
 * 4 creates a new instance for each test method.
 */
package uk.co.garleza.netkernel.chartnk.transreptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;
import org.netkernel.kernel.Kernel;
import org.netkernel.layer0.nkf.NKFException;

/**
 * DatasetTransreptorTest.java - Transrept XML series through the kernel, as module.xml registers the transreptors
 * 
 */
public class DatasetTransreptorTest {

	private final Kernel mKernel;

	public DatasetTransreptorTest() throws Exception {
		mKernel = new Kernel();
	}

	private static String example(String aName) throws Exception {
		return Files.readString(Path.of("examples", aName));
	}

	@Test
	public void categoryDatasetFromXML() throws Exception {
		CategoryDataset dataset = (CategoryDataset)mKernel.transrept(example("sales.xml"), CategoryDataset.class);
		assertEquals(2, dataset.getRowCount());
		assertEquals(3, dataset.getColumnCount());
		// The value must equal a BigDecimal, whose equals also compares scale, so 150.50 would not
		// match 150.5 here.
		assertEquals(new BigDecimal("150.5"), dataset.getValue("2025", "Q2"));
	}

	@Test
	public void xyDatasetFromXML() throws Exception {
		XYDataset dataset = (XYDataset)mKernel.transrept(example("points.xml"), XYDataset.class);
		assertEquals("Growth", dataset.getSeriesKey(0));
		assertEquals(5, dataset.getItemCount(0));
		// A delta of 0 requires the x and y of the fourth item, index 3, to come through exactly.
		assertEquals(3.0, dataset.getXValue(0, 3), 0);
		assertEquals(8.75, dataset.getYValue(0, 3), 0);
	}

	@Test
	public void timeSeriesFromXMLTakesTheTightestPeriod() throws Exception {
		TimeSeries days = ((TimeSeriesCollection)mKernel.transrept(example("daily.xml"), XYDataset.class)).getSeries(0);
		// Day takes day, month and year in that order, so the second item must be 2 March 2026,
		// held as a Day because its date stops at the day field.
		assertEquals(new Day(2, 3, 2026), days.getTimePeriod(1));
		assertEquals(new BigDecimal("55"), days.getValue(1));
		// A date given down to the second must give a Second period, here 09:30:15 on 1 March
		// 2026.
		TimeSeries seconds = ((TimeSeriesCollection)mKernel.transrept("<series type='period' key='k'><items><item><date><year>2026</year>"
				+ "<month>3</month><day>1</day><hour>9</hour><minute>30</minute><second>15</second></date><value>7</value></item></items></series>",
				XYDataset.class)).getSeries(0);
		assertEquals(new Second(15, 30, 9, 1, 3, 2026), seconds.getTimePeriod(0));
	}

	@Test
	public void badSeriesFailsWithItsId() {
		// Each missing or unknown header must give the same id from both dataset transreptors.
		for (Class dataset : new Class[] {CategoryDataset.class, XYDataset.class}) {
			assertFails("J_FREE_CHART_SERIES_NO_TYPE", "<series key='k'/>", dataset);
			assertFails("J_FREE_CHART_SERIES_NO_KEY", "<series type='xy'/>", dataset);
			assertFails("J_FREE_CHART_SERIES_UNKNOWN_TYPE", "<series type='pie' key='k'/>", dataset);
		}
		assertFails("J_FREE_CHART_SERIES_INVALID_ITEM", "<series type='category' key='k'><items><item><row>r</row><column>c</column></item></items></series>", CategoryDataset.class);
		assertFails("J_FREE_CHART_SERIES_INVALID_ITEM", "<series type='xy' key='k'><items><item><x>1</x></item></items></series>", XYDataset.class);
		assertFails("J_FREE_CHART_SERIES_INVALID_ITEM", "<series type='period' key='k'><items><item><date><year>2026</year></date></item></items></series>", XYDataset.class);
	}

	private void assertFails(String aId, String aSeries, Class aDataset) {
		// Kernel passes an NKFException from a transreptor through unchanged but wraps any other
		// exception as TRANSREPTION_FAILURE, so the prefix check shows that the transreptor raised
		// the named failure itself.
		NKFException e = assertThrows(NKFException.class, () -> mKernel.transrept(aSeries, aDataset));
		assertTrue(e.getMessage(), e.getMessage().startsWith(aId));
	}
}
