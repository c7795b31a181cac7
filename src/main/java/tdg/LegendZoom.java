/*
 * Maps the corners of a zoom rectangle onto numbered cells of the legend grid, which is split into
 * equal cells using the column count from LegendObj and the row count derived from it.
 */
package tdg;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class LegendZoom implements Serializable
	{
	protected Perspective m_Perspective;
	protected JChart_Base m_Chart;
	protected LegendObj m_Legend;

	public LegendZoom (Perspective perspective, JChart_Base chart, LegendObj legend)
		{
		m_Perspective = perspective;
		m_Chart = chart;
		m_Legend = legend;
		}	// public LegendZoom(Perspective perspective,JChart_Base chart,LegendObj legend)

	public void doZoomIn (ZoomState zoomState, Rectangle rZoom)
		{
		// find the legend boxes under the four corners of the zoom rectangle
		Point ptBotLeft = new Point (rZoom.x, rZoom.y);
		getLegendBoxNum (ptBotLeft);
		int nTopY;
		// The top edge is y minus height when y is positive and y plus height otherwise.
		if (rZoom.y > 0)
			nTopY = rZoom.y - rZoom.height;
		else
			nTopY = rZoom.y + rZoom.height;
		Point ptTopLeft = new Point (rZoom.x, nTopY);
		getLegendBoxNum (ptTopLeft);
		Point ptTopRight = new Point (rZoom.x + rZoom.width, nTopY);
		getLegendBoxNum (ptTopRight);
		Point ptBotRight = new Point (rZoom.x + rZoom.width, rZoom.y);
		getLegendBoxNum (ptBotRight);
		}	// public void doZoomIn(ZoomState zoomState,Rectangle rZoom)

	int getLegendBoxNum (Point ptInLegend)
		{
		Rectangle rLegend = m_Perspective.getLegendRect();
		int nNumLegendCols = m_Legend.getNumOfCols();
		int nNumLegendRows = m_Legend.getNumOfRows (nNumLegendCols);
		int nDiffX = java.lang.Math.abs (ptInLegend.x - rLegend.x);
		int nDiffY;

		// Row distance is measured from the legend's top edge, found with the same sign rule.
		if (rLegend.y > 0)
			nDiffY = java.lang.Math.abs (rLegend.y - rLegend.height);
		else
			nDiffY = java.lang.Math.abs (rLegend.y + rLegend.height);
		nDiffY = java.lang.Math.abs (nDiffY - ptInLegend.y);

		// Boxes count from 1, row by row: with width 1000 and 4 columns, a cell is 250 wide, so an
		// x offset of 600 is column 2, and in row 1 that is box 1*4+2+1 = 7.
		int nCol = nDiffX/ (rLegend.width/nNumLegendCols);
		int nRow = nDiffY/ (rLegend.height/nNumLegendRows);
		int nBoxNum = nRow * nNumLegendCols;
		nBoxNum += nCol + 1;
		return nBoxNum;
		}	// int getLegendBoxNum(Point ptInLegend)
	}	// public class LegendZoom
