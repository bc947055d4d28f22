/*
 * Builds a vertical bar chart from a category dataset and hands it to the shared chartOutput
 * helper, which renders it as SVG or PNG in the requested format.
 */
package uk.co.garleza.netkernel.chartnk.accessors;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.netkernel.layer0.nkf.INKFRequestContext;

/**
 * BarChartAccessor.java - Create chart image
 * 
 */
public class BarChartAccessor extends JFreeChartAccessor {

	/**
	 * The dataset is sourced as a CategoryDataset, so NetKernel can transrept another
	 * representation into that type, such as a series tree handled by the category dataset
	 * transreptor.
	 */
	public void onSource(INKFRequestContext aContext) throws Exception {
		
		// Get chart inputs
		CategoryDataset data = (CategoryDataset)aContext.source("arg:data",CategoryDataset.class);
		JFreeChart chart = null;

		// Legend
		boolean legend = false;
		// The legend stays off unless a legend argument is present and true.
		if (aContext.exists("arg:legend")) {
			legend = ((Boolean)aContext.source("arg:legend",Boolean.class)).booleanValue();
		}
		
		// Create the chart
		chart = ChartFactory.createBarChart(
				(String)aContext.source("arg:title",String.class), 
				(String)aContext.source("arg:xAxisTitle",String.class), 
				(String)aContext.source("arg:yAxisTitle",String.class), 
				data, 
				PlotOrientation.VERTICAL, 
				legend, 
				false, 
				false
		);
		
		// Utility method to process output
		chartOutput(aContext, chart);

	}
	

}
