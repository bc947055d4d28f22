/*
 * Builds a line chart from an XY dataset and passes it to chartOutput to be rendered as SVG or
 * PNG. A TimeSeriesCollection gets an XYPlot assembled by hand with a date axis, so its x values
 * show as dates. Any other XYDataset goes through JFreeChart's standard XY line chart factory.
 * Both paths take the title and axis labels from arguments and honour the optional legend flag.
 */
package uk.co.garleza.netkernel.chartnk.accessors;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.netkernel.layer0.nkf.INKFRequestContext;

/**
 * LineChartAccessor.java - Create chart image
 * 
 */
public class LineChartAccessor extends JFreeChartAccessor {

	public void onSource(INKFRequestContext aContext) throws Exception {
		
		// Get chart inputs
		XYDataset data = (XYDataset)aContext.source("arg:data",XYDataset.class);
		JFreeChart chart = null;
		
		// Legend
		boolean legend = false;
		// The legend stays off unless a legend argument is present and true.
		if (aContext.exists("arg:legend")) {
			legend = ((Boolean)aContext.source("arg:legend",Boolean.class)).booleanValue();
		}
		
		
		// The XY dataset transreptor produces a TimeSeriesCollection for period series, and this
		// branch gives those series a date axis instead of a numeric one.
		if (data instanceof TimeSeriesCollection) {
			// Create a time series plot
			DateAxis xAxis = new DateAxis((String)aContext.source("arg:xAxisTitle",String.class));
			NumberAxis yAxis = new NumberAxis((String)aContext.source("arg:yAxisTitle",String.class));
			// The default XYLineAndShapeRenderer draws the connecting lines and also a shape at
			// each data point.
			XYPlot plot = new XYPlot(data, xAxis, yAxis, new XYLineAndShapeRenderer());
			chart = new JFreeChart(plot);
		    chart.setTitle((String)aContext.source("arg:title",String.class));
		    // The JFreeChart constructor adds a legend by default, so it must be removed here when
		    // none was requested; the factory branch takes the flag directly.
		    if (!legend) {
		    	chart.removeLegend();
		    }
		} else {
			// Create a regular series plot
			chart = ChartFactory.createXYLineChart(
					(String)aContext.source("arg:title",String.class), 
					(String)aContext.source("arg:xAxisTitle",String.class), 
					(String)aContext.source("arg:yAxisTitle",String.class), 
					data, 
					PlotOrientation.VERTICAL, 
					legend, 
					false, 
					false
			);
		}
		
		// Utility method to process output
		chartOutput(aContext,chart);

	}
	

}
