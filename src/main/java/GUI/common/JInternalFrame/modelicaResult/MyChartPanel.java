/*
 * Wraps a JFreeChart XY line chart in a ChartPanel that fills a range of cells in a grid-bag
 * layout and reacts to keys, mouse presses and a popup menu. Series are held twice: datasetTime
 * keeps them as added, and dataset, the one the chart draws, holds either the same series or, once
 * a correlation node is set, each series resampled against the correlation series by fusionSerie.
 * addSeries, removeSeries and setCorrelation keep the two collections in step. Deleting, moving
 * and axis linking are passed to the owning result frame, while the two dialog methods change
 * axes, legend, point shapes and zoom on this chart.
 */
package GUI.common.JInternalFrame.modelicaResult;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ModuloAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MyChartPanel implements KeyListener{
	
	/**
	 * Collection the chart draws; it holds the datasetTime series themselves, or their correlated
	 * copies when a correlation is set.
	 */
	private XYSeriesCollection dataset;
	/**
	 * Series exactly as added, kept in correlated mode too so setCorrelation can rebuild dataset
	 * from them.
	 */
	private XYSeriesCollection datasetTime;
	
	private XYPlot plot;
	/**
	 * Holds the legend while it is detached from the chart, so that viewAdvanceProp can attach the
	 * same object again.
	 */
	private LegendTitle legenda = null;
	private ChartPanel chartPanel;
	private JFreeChart chart;
	private JInternalModelicaResult result;
	
	/**
	 * Inclusive cell range; a single cell has min equal to max, which is why getGridBagConstraints
	 * adds 1 to each span.
	 */
	private int minRow,maxRow,minCol,maxCol;
	

	private XYLineAndShapeRenderer renderer;
	
	private ModelicaResultTreeNode correlation;
	
	/**
	 * Pixel step used by the arrow keys to shift the view.
	 */
	private int move;
	
	
	public MyChartPanel(JInternalModelicaResult result,int row,int col,String title) {
		super();
		this.result=result;
		
		this.datasetTime=new XYSeriesCollection();
		
		this.dataset=new XYSeriesCollection();
		
		
		chart = ChartFactory.createXYLineChart(title,"X", "Y",dataset,PlotOrientation.VERTICAL,true,false,false);
		plot=(XYPlot)chart.getPlot();
		legenda=chart.getLegend();
		// The legend starts hidden but its reference is kept for later restoring.
		chart.removeLegend();
		
		
		
		chartPanel=new ChartPanel(chart);
		
		 renderer=
            new XYLineAndShapeRenderer();
        renderer.setToolTipGenerator(new MyXYToolTipGenerator());
        renderer.setLinesVisible(true);
		// One-pixel outline circle, drawn only when points are switched on in the advanced
		// properties.
		renderer.setShape(new Ellipse2D.Float(-0.5f, -0.5f, 1.0f, 1.0f));
		renderer.setShapesFilled(false);
		renderer.setShapesVisible(false);
        plot.setRenderer(renderer);
		
		
		
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		
		move=20;
		
		
        // 0.8 and 1.25 are reciprocal, so one zoom in followed by one zoom out returns to the same
        // range.
        chartPanel.setZoomInFactor((float) 0.8);
        chartPanel.setZoomOutFactor((float)1.25);
		
		chartPanel.setPreferredSize(new java.awt.Dimension(500,300)); 
		// A press anywhere on the chart makes it the selected chart of the owning frame.
		chartPanel.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
					result.setSelection(MyChartPanel.this);
				}
		});
		
		JMenuItem i;
		
		i=new JMenuItem("Advanced properties");
		i.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				viewAdvanceProp();
			}
		});
		chartPanel.getPopupMenu().add(i);
		
		i=new JMenuItem("Advance Zoom");
		i.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				viewAdvanceZoom();
			}
		});
		chartPanel.getPopupMenu().add(i);
		
		
		i=new JMenuItem("Delete chart");
		i.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				result.deleteDiagram(MyChartPanel.this);
			}
		});
		chartPanel.getPopupMenu().add(i);
		
		i=new JMenuItem("Move chart");
		i.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				result.moveDiagram(MyChartPanel.this);
			}
		});
		chartPanel.getPopupMenu().add(i);
		
		i=new JMenuItem("Link Axis");
		i.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				result.showLinkAxisDialog();
			}
		});
		chartPanel.getPopupMenu().add(i);
		
		i=new JMenuItem("Correlation Diagram");
		i.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				MyChartPanel.this.viewCorrelationDiagram();
			}
		});
		chartPanel.getPopupMenu().add(i);
		
		// Every chart starts as a single cell.
		setPosition(row,col);
	
	}

	/**
	 * Collapses the chart to one cell, discarding any height or width set earlier.
	 */
	public void setPosition(int row,int col) {
		
		maxCol=col;
		minCol=col;
		maxRow=row;
		minRow=row;
		
	}

	/**
	 * Height counts rows beyond the first: row 3 with setHeight(2) gives maxRow 5 and a gridheight
	 * of 3; zero or negative values leave the span as it was.
	 */
	public void setHeight(int height) {
		if(height>0) {
			maxRow=minRow+height;
		}
		
	}
	
	public void setWidth(int width) {
		if(width>0) {
			maxCol=minCol+width;
		}
		
	}

	/**
	 * Example: minCol 1, maxCol 2, minRow 0, maxRow 0 gives gridx 1, gridy 0, gridwidth 2,
	 * gridheight 1; both weights are 1 so the chart grows with the window.
	 */
	public GridBagConstraints getGridBagConstraints() {
		GridBagConstraints g=new GridBagConstraints();
		g.fill=GridBagConstraints.BOTH;
		g.gridy=minRow;
		g.gridx=minCol;
		g.gridwidth=(maxCol-minCol)+1;
		g.gridheight=(maxRow-minRow)+1;
		g.weightx=1;
		g.weighty=1;
		return g;
	}

	public int getMaxRow() {
		return maxRow;
	}

	public int getMaxCol() {
		return maxCol;
	}

	public int getMinRow() {
		return minRow;
	}

	public int getMinCol() {
		return minCol;
	}

	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	public XYPlot getPlot() {
		return plot;
	}

	public JFreeChart getChart() {
		return chart;
	}

	/**
	 * Arrow keys pan by zooming onto the current screen data area shifted by move pixels, so the
	 * visible ranges slide without changing scale; numeric keypad plus and minus zoom about the
	 * panel centre, and keypad star restores automatic bounds.
	 */
	public void keyPressed(KeyEvent e) {
		
		Rectangle2D r=chartPanel.getScreenDataArea();
		

		switch(e.getKeyCode()) {
			case KeyEvent.VK_UP: 
				r.setRect(r.getX(),r.getY()-move,r.getWidth(),r.getHeight());
				chartPanel.zoom(r);
				break;
			case KeyEvent.VK_DOWN: 
				r.setRect(r.getX(),r.getY()+move,r.getWidth(),r.getHeight());
				chartPanel.zoom(r);
				break;
			case KeyEvent.VK_RIGHT: 
				r.setRect(r.getX()+move,r.getY(),r.getWidth(),r.getHeight());
				chartPanel.zoom(r);
				break;
			case KeyEvent.VK_LEFT: 
				r.setRect(r.getX()-move,r.getY(),r.getWidth(),r.getHeight());
				chartPanel.zoom(r);
				break;
				
			case KeyEvent.VK_DELETE:
				result.deleteDiagram(this);
				break;
			
			case KeyEvent.VK_ADD: 
				chartPanel.zoomInBoth(chartPanel.getWidth()/2,chartPanel.getHeight()/2);
				break;
			case KeyEvent.VK_SUBTRACT: 
				chartPanel.zoomOutBoth(chartPanel.getWidth()/2,chartPanel.getHeight()/2);
				break;
				
			case KeyEvent.VK_MULTIPLY:
				chartPanel.restoreAutoBounds();
				break;
			
		}
		
	}

	public void keyReleased(KeyEvent e) {}
	
	public void keyTyped(KeyEvent e) {}

	@Override
	public String toString() {
		return getChart().getTitle().getText();
	}

	public void zoomIn() {
		chartPanel.zoomInBoth(chartPanel.getWidth()/2,chartPanel.getHeight()/2);
		
	}

	public void zoomOut() {
		chartPanel.zoomOutBoth(chartPanel.getWidth()/2,chartPanel.getHeight()/2);
	}

	/**
	 * Checks datasetTime, so callers pass the series they added even while the chart draws
	 * correlated copies.
	 */
	public boolean contains(XYSeries dati) {
		return datasetTime.getSeries().contains(dati);
	}

	
	
	/**
	 * In correlated mode dataset holds new series objects that share only the key, so the copy is
	 * found by key index rather than by identity.
	 */
	public void removeSeries(XYSeries series) {
		datasetTime.removeSeries(series);
		if(correlation!=null) {
			dataset.removeSeries(dataset.indexOf(series.getKey()));			
		}else {
			dataset.removeSeries(series);
		}
	}

	/**
	 * Passing the current node again does nothing; otherwise dataset is rebuilt from datasetTime,
	 * and null brings back the plain series.
	 */
	public void setCorrelation(ModelicaResultTreeNode correlation) {
		
		if(correlation==this.correlation) return;
		
		this.correlation=correlation;
		dataset.removeAllSeries();
		
		
		for (int i=0;i<datasetTime.getSeriesCount();i++) {
			if(correlation!=null) {
				dataset.addSeries(fusionSerie(datasetTime.getSeries(i),correlation.getXYSeries()));
			}else {
				dataset.addSeries(datasetTime.getSeries(i));
			}
					
		}
		
	}
	
	/**
	 * The series goes into datasetTime unchanged, and dataset receives it directly or as its
	 * correlated copy.
	 */
	public void addSeries(XYSeries series) {
		datasetTime.addSeries(series);
		if(correlation!=null) {
			dataset.addSeries(fusionSerie(series,correlation.getXYSeries()));
		}else {
			dataset.addSeries(series);
		}
		
	}

	// Pairs each correlation value with the series value at the same time,
	// linearly interpolating the series where no sample matches exactly.
	private static XYSeries fusionSerie(XYSeries series, XYSeries correlation) {
		
		// The result keeps the source series key, which removeSeries relies on to find it.
		XYSeriesCorrelation t=new XYSeriesCorrelation(series.getKey());
		
		// The cursor only moves forward, so both series are read in ascending time order and the
		// whole merge is one pass.
		int posizioneTime=0;		
		for(int i=0;i<correlation.getItemCount();i++) {
		
			double time=correlation.getX(i).doubleValue();
			Number value=null;
			
			boolean interpolato=false;
			
			
			// Stops at the first sample whose time is not less than the correlation time.
			while(posizioneTime<series.getItemCount() && time>series.getX(posizioneTime).doubleValue()) {
				posizioneTime++;
			}
			
			// A correlation time past the last sample ends the merge; later correlation times lie
			// past it too.
			if(posizioneTime>=series.getItemCount()) {
				break;
			}
			
			
			
			if(time==series.getX(posizioneTime).doubleValue()) {
				value=series.getY(posizioneTime);
			}else if(time<series.getX(posizioneTime).doubleValue()) {
				
				// A correlation time before the first series sample cannot be interpolated, so only
				// that point is skipped; later times may still fall within the series.
				if(posizioneTime==0) {
					continue;
				}else {
					double t1=series.getX(posizioneTime-1).doubleValue();
					double x1=series.getY(posizioneTime-1).doubleValue();
					
					double t2=series.getX(posizioneTime).doubleValue();
					double x2=series.getY(posizioneTime).doubleValue();
					
					// Linear interpolation between the neighbouring samples, for example t1=1,
					// x1=10, t2=3, x2=20 and time=2 give 10+5*1=15.
					double x=x1+((x2-x1)/(t2-t1))*(time-t1);
			
					value=new Double(x);
					interpolato=true;
				}
				
			}
			
			
			
			if(value!=null) {
				// Stores the correlation value, the matched series value, the time and whether
				// interpolation was used.
				t.add(correlation.getDataItem(i).getY(),value,time,interpolato);
			}
			
		}
		
		return t;
		
	}

	/**
	 * On OK both axes are replaced with new ones, so previous bounds, labels and inversion are
	 * lost; the local int result hides the result field within this method.
	 */
	public void viewAdvanceProp() {
			
		PropertyDialog di=new PropertyDialog(result,this);
		
		int result=di.showDialog();
		
		if(result==JOptionPane.OK_OPTION) {
			
			if(di.isSelectedLogx()) {
				LogarithmicAxis ax=new LogarithmicAxis("log x");
				ax.setAllowNegativesFlag(true);
				plot.setDomainAxis(ax);
			}else {
				NumberAxis ax=new NumberAxis();
				plot.setDomainAxis(ax);
			}
			
			
			if(di.isSelectedLogy()) {
				LogarithmicAxis ax=new LogarithmicAxis("log y");
				ax.setAllowNegativesFlag(true);
				plot.setRangeAxis(ax);
			}else {
				NumberAxis ax=new NumberAxis();
				plot.setRangeAxis(ax);
			}
			
			
			renderer.setShapesVisible(di.isVisiblePoint());
			
			
			
			chartPanel.setZoomInFactor(di.getZoomInFactor());
			chartPanel.setZoomOutFactor(di.getZoomOutFactor());
			
			
			if(di.isLegendVisible()) {
				if(chart.getLegend()==null) {
					chart.addLegend(legenda);
				}
			}else {
				if(chart.getLegend()!=null) {
					legenda=chart.getLegend();
					chart.removeLegend();
				}
			}
			
			
			// Modulo choices 1 and 2 replace whichever range axis the logarithmic step chose
			// above.
			switch(di.getModulo()) {
			case 0: if(plot.getRangeAxis() instanceof ModuloAxis) {
				NumberAxis ax=new NumberAxis();
				plot.setRangeAxis(ax);
			}
				
				break;
			case 1:
				// Range values are shown wrapped into the interval from -pi to pi.
				ModuloAxis ax1=new ModuloAxis("y Mod 2*pi", new Range(-Math.PI,Math.PI));
				ax1.setDisplayRange(-Math.PI,Math.PI);
				plot.setRangeAxis(ax1);
				break;
			case 2:
				ModuloAxis ax2=new ModuloAxis("y Mod 360", new Range(-180,180));
				ax2.setDisplayRange(-180,180);
				plot.setRangeAxis(ax2);
			}
		}
	}
	

	/**
	 * Offers the visible bounds in a dialog and zooms to the entered ones; the plot data area
	 * comes from the last rendering, so the chart must have been drawn before this is called.
	 */
	public void viewAdvanceZoom() {
		
		ValueAxis tAx=plot.getDomainAxis();
		ValueAxis yAx=plot.getRangeAxis();
		
		ChartRenderingInfo info = this.chartPanel.getChartRenderingInfo();
		Rectangle2D r = info.getPlotInfo().getDataArea();
		
		
		
		float lbx=(float) tAx.getLowerBound();
		float lby=(float) yAx.getLowerBound();
		float ubx=(float) tAx.getUpperBound();
		float uby=(float) yAx.getUpperBound();
		
		// Swaps the bounds of an inverted axis so the dialog receives the values at the left and
		// bottom edges first.
		if(tAx.isInverted()) {
			float t=lbx;
			lbx=ubx;
			ubx=t;
		}
		
		if(yAx.isInverted()) {
			float  t=lby;
			lby=uby;
			uby=t;
		}
		
		
		ZoomDialog di=new ZoomDialog(result);
		int result=di.showDialog(lbx,lby,ubx,uby);
		
		if(result==JOptionPane.OK_OPTION) {
			
			// Inversion is set from the entered order before conversion, so valueToJava2D already
			// maps with the new direction.
			tAx.setInverted(di.getMinX()>di.getMaxX());
			yAx.setInverted(di.getMinY()>di.getMaxY());
			
			
			float minx=(float)tAx.valueToJava2D(di.getMinX(),r,plot.getDomainAxisEdge());
			float miny=(float)yAx.valueToJava2D(di.getMinY(),r,plot.getRangeAxisEdge());
			float maxx=(float)tAx.valueToJava2D(di.getMaxX(),r,plot.getDomainAxisEdge());
			float maxy=(float)yAx.valueToJava2D(di.getMaxY(),r,plot.getRangeAxisEdge());
			
			
			float x=minx;
			// Screen y grows downward, so the top edge of the zoom rectangle is the maximum y
			// value.
			float y=maxy;
			
			
			float w=Math.abs(maxx-minx);
			float h=Math.abs(maxy-miny);
			
			java.awt.geom.Rectangle2D rect = new java.awt.geom.Rectangle2D.Float(x,y,w,h);
			
			chartPanel.zoom(rect);
		}
	
	}

	/**
	 * The dialog starts on the current correlation node, and its result, possibly null, goes to
	 * setCorrelation.
	 */
	public void viewCorrelationDiagram() {
		
		NodeSelectionDialog<ModelicaResultTreeNode> n=new NodeSelectionDialog<ModelicaResultTreeNode>();
		
		ModelicaResultTreeNode sel=n.showDialog(result,result.getArrayNode(),correlation,false);
		
		setCorrelation(sel);
	
	}
	
}
