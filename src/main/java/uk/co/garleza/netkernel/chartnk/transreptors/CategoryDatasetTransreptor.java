/*
 * Turns a hierarchical series document into a JFreeChart category dataset for the bar chart
 * accessor. onTransrept reads the primary representation as an HDS tree and checks that the series
 * element has type and key attributes and that the type is category. It then reads each item's
 * value, row and column texts, parses the value as a decimal and adds it to a
 * DefaultCategoryDataset, which becomes the response. A missing attribute, an unknown type or an
 * item field that is not text stops the transreption with an NKFException.
 */
package uk.co.garleza.netkernel.chartnk.transreptors;

import java.math.BigDecimal;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.representation.IHDSNode;
import org.netkernel.layer0.representation.IHDSNodeList;
import org.netkernel.module.standard.endpoint.StandardTransreptorImpl;

/**
 * <p>CategoryDatasetTransreptor.java - Transrept anything to a JFreeChart CategoryDataset
 * </p>
 */
public class CategoryDatasetTransreptor extends StandardTransreptorImpl {


	/**
	 * Registration marks the transreptor as shareable across threads and declares CategoryDataset
	 * as its output, so the kernel can route requests for that type here.
	 */
	public CategoryDatasetTransreptor() {
		declareThreadSafe();
		declareToRepresentation(CategoryDataset.class);
		declareName("CategoryDatasetTransreptor");
		declareDescription("Transrept anything to a JFreeChart CategoryDataset");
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
			// Type is checked before key, so a series missing both reports only the missing type.
			throw new NKFException("J_FREE_CHART_SERIES_NO_TYPE");
		}
		
		// Key not set
		if (key == null) {
			throw new NKFException("J_FREE_CHART_SERIES_NO_KEY");
			
		}		
		
		if (type.equals("category")) {

			// Create the dataset
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
						
			// Populate the dataset
			IHDSNodeList dataItems = series.getNodes("/series/items/item");
			// Items are added in document order, and an empty items list gives an empty dataset.
			// If a row and column pair repeats, addValue replaces the earlier value, so the last
			// one is kept.
			for (IHDSNode dataItem : dataItems) {
				
				Object value = dataItem.getFirstValue("value");
				Object row = dataItem.getFirstValue("row");
				Object column = dataItem.getFirstValue("column");
								
				// An absent field arrives as null and fails this check, and the message includes
				// the item's XPath. The value must also be text that new BigDecimal can parse,
				// such as 12.5 or 1E3.
				if (! (value instanceof String && value != null)) {
					throw new NKFException("J_FREE_CHART_SERIES_INVALID_ITEM",value+" not a String at " + dataItem.getXPath());
				}
				if (! (row instanceof String && row != null)) {
					throw new NKFException("J_FREE_CHART_SERIES_INVALID_ITEM",row+" not a String at " + dataItem.getXPath());
				}
				if (! (column instanceof String && column != null)) {
					throw new NKFException("J_FREE_CHART_SERIES_INVALID_ITEM",column+" not a String at " + dataItem.getXPath());
				}

				// Parse the value and put it in the dataset
				dataset.addValue(new BigDecimal((String)value), (String)row, (String)column);
			}
			
			// Create response
			context.createResponseFrom(dataset);
			
		} else {
			throw new NKFException("J_FREE_CHART_SERIES_UNKNOWN_TYPE");
	
		}
	}
}
