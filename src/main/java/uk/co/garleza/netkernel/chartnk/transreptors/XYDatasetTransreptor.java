/*
 * Turns a hierarchical series document into a JFreeChart XY dataset for the line chart accessor.
 * It runs the same type and key checks as the category transreptor. An xy series becomes one
 * XYSeries of decimal x,y pairs inside an XYSeriesCollection. A period series becomes one
 * TimeSeries of dated decimal values inside a TimeSeriesCollection, which the line chart accessor
 * detects so it can switch to a date axis. In both cases the key names the single series.
 */
package uk.co.garleza.netkernel.chartnk.transreptors;

import java.math.BigDecimal;

import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Year;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.representation.IHDSNode;
import org.netkernel.layer0.representation.IHDSNodeList;
import org.netkernel.module.standard.endpoint.StandardTransreptorImpl;

/**
 * <p>XYDatasetTransreptor.java - Transrept anything to a JFreeChart XY dataset
 * </p>
 */
public class XYDatasetTransreptor extends StandardTransreptorImpl {


	/**
	 * Registration marks the transreptor as shareable across threads and declares XYDataset as its
	 * output, so the kernel can route requests for that type here.
	 */
	public XYDatasetTransreptor() {
		declareThreadSafe();
		declareToRepresentation(XYDataset.class);
		declareName("XYDatasetTransreptor");
		declareDescription("Transrept anything to a JFreeChart XY dataset");
	}

	public void onTransrept(INKFRequestContext context) throws Exception {

		// Create the data source
		IHDSNode data = (IHDSNode)context.sourcePrimary(IHDSNode.class);

		// Get the series node
		IHDSNode series = data.getFirstNode("/series");
		
		String type =  (String)series.getFirstValue("@type");
		String key =  (String)series.getFirstValue("@key");
		
		// Type not set
		if (type == null) {
			throw new NKFException("J_FREE_CHART_SERIES_NO_TYPE");
		}
		
		// Key not set
		if (key == null) {
			throw new NKFException("J_FREE_CHART_SERIES_NO_KEY");
			
		}
		
		// Each known type sets result, and any other type throws, so the response is only created
		// from a built dataset.
		XYDataset result = null;

		if (type.equals("xy")) {

			// XY Series
			XYSeries xy = new XYSeries(key);
			
			// Populate the dataset 
			IHDSNodeList dataItems = series.getNodes("/series/items/item");
			// An XYSeries created with only a key sorts by x and allows duplicate x values, so the
			// order of items in the document does not decide the plotting order.
			for (IHDSNode dataItem : dataItems) {
				Object x = dataItem.getFirstValue("x");
				Object y = dataItem.getFirstValue("y");
								
				if (! (x instanceof String && x != null)) {
					throw new NKFException("J_FREE_CHART_SERIES_INVALID_ITEM",x+" not a String at " + dataItem.getXPath());
				}
				if (! (y instanceof String && y != null)) {
					throw new NKFException("J_FREE_CHART_SERIES_INVALID_ITEM",y+" not a String at " + dataItem.getXPath());
				}
				
				// Put the value in the dataset
				BigDecimal xbd = new BigDecimal((String)x);
				// Both x and y must be decimal text such as 3 or 2.75; text that BigDecimal cannot
				// parse raises a NumberFormatException.
				BigDecimal ybd = new BigDecimal((String)y);				
				xy.add(xbd,ybd);
			}
			result = new XYSeriesCollection(xy);
			
		} else if (type.equals("period")) {

			// Time Series
			TimeSeries period = new TimeSeries(key);
			
			// Populate the dataset
			IHDSNodeList dataItems = series.getNodes("/series/items/item");
			// Each item holds a date element whose year to second children choose the period
			// granularity, plus a value element.
			for (IHDSNode dataItem : dataItems) {
				IHDSNode dateNode = dataItem.getFirstNode("date");
				Object year = dateNode.getFirstValue("year");
				Object month = dateNode.getFirstValue("month");
				Object day = dateNode.getFirstValue("day");
				Object hour = dateNode.getFirstValue("hour");
				Object minute = dateNode.getFirstValue("minute");
				Object second = dateNode.getFirstValue("second");
				
				Object value = dataItem.getFirstValue("value");
				
				if (! (value instanceof String && value != null)) {
					throw new NKFException("J_FREE_CHART_SERIES_INVALID_ITEM",value+" not a String at " + dataItem.getXPath());
				}


				RegularTimePeriod timeperiod = null;
				
				// Need to create the tightest time value
				if (second != null) {
					// JFreeChart's period constructors take their fields from finest to coarsest,
					// which is why second comes before minute, then hour, and so on.
					timeperiod = new Second(Integer.parseInt((String)second), Integer.parseInt((String)minute), Integer.parseInt((String)hour), Integer.parseInt((String)day), Integer.parseInt((String)month), Integer.parseInt((String)year));
				} else if (minute != null) {
				    timeperiod = new Minute(Integer.parseInt((String)minute), Integer.parseInt((String)hour), Integer.parseInt((String)day), Integer.parseInt((String)month), Integer.parseInt((String)year));
				} else if (hour != null) {   
				    timeperiod = new Hour(Integer.parseInt((String)hour), Integer.parseInt((String)day), Integer.parseInt((String)month), Integer.parseInt((String)year));
				} else if (day != null) {      
				    timeperiod = new Day(Integer.parseInt((String)day), Integer.parseInt((String)month), Integer.parseInt((String)year));
				} else if (month != null) {      
				    timeperiod = new Month(Integer.parseInt((String)month), Integer.parseInt((String)year));
				} else if (year != null) {   
				    timeperiod = new Year(Integer.parseInt((String)year));
				}
				
				// Put the value in the dataset 
				BigDecimal ybd = new BigDecimal((String)value);
				// TimeSeries.add throws a SeriesException when a period already has a value or
				// when its class differs from earlier items, so every item needs its own period at
				// the same granularity, for example all Day or all Month.
				period.add(timeperiod,ybd);
			}
			// The collection wraps the single series; its TimeSeriesCollection type is what makes
			// the line chart accessor choose a date axis.
			result = new TimeSeriesCollection(period);
		} else {
			throw new NKFException("J_FREE_CHART_SERIES_UNKNOWN_TYPE");
	
		}
		
		// Create response
		context.createResponseFrom(result);
	}
}
