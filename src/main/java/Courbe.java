/*
 * Shows a line chart of power against time in its own window, built with JFreeChart. The
 * constructor creates an empty category dataset, wraps it in a chart styled by createChart and
 * makes the chart panel the frame's content. changeserie later fills that same dataset, and the
 * chart listens to its dataset, so the new points appear without rebuilding the chart. Every value
 * sits in the single series "Classes", keyed by its index as a string.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;

public class Courbe extends JFrame {
	
	private JPanel contentPane;
    static double x[]= new double [24];
    static double y[]= new double [24];
    static double z[]= new double [24];
    static double series[][]={x,y,z};
    JFreeChart chart;
	ChartPanel chartPanel;
	DefaultCategoryDataset dataset;
	/**
	 * Builds a dataset whose values 0 to 19 equal their own category keys "0" to "19".
	 */
	private static CategoryDataset createDataset() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for(int j=0;j<20;j++) {
        	dataset.addValue(j, "Classes", String.valueOf(j));
        }
       
        return dataset;
	}
	public Courbe(final String title) {
		 super(title);
		 // Replaces the title passed to super, so the caller's argument is never shown.
		 setTitle("fenetre analyse puissance PAC");
		 setSize(800, 600);
		 // Kept in a field so that changeserie adds to the exact instance the chart draws.
		 dataset = new DefaultCategoryDataset();
		chart = createChart( dataset);
		 
		 chartPanel = new ChartPanel(chart);
		 chartPanel.setPreferredSize(new Dimension(800, 370));
		 setContentPane (chartPanel);
	}
	public static void main(String[] args) {
		Courbe demo = new Courbe("JFreeChart: XYShapeRendererDemo1.java");
        // pack() sizes the frame to the chart panel's preferred 800x370, overriding the earlier
        // setSize(800, 600).
        demo.pack();
        demo.setVisible(true);
	}
	private static JFreeChart createChart(CategoryDataset dataset) {
	
        // The flags after the orientation turn the legend off, tooltips on and URL generation off.
        JFreeChart chart = ChartFactory.createLineChart(
            "courbe de puissance", "temps", "puissance", dataset, 
            PlotOrientation.VERTICAL, false, true, false
        );

        TextTitle source = new TextTitle("");
        source.setPosition(RectangleEdge.BOTTOM);
        source.setHorizontalAlignment(HorizontalAlignment.RIGHT);
        chart.addSubtitle(source);

        chart.setBackgroundPaint(Color.white);

        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.white);

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Ticks fall only on whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        LineAndShapeRenderer renderer = (LineAndShapeRenderer)plot.getRenderer();
        // Each point is drawn as an outlined shape filled white rather than in the series colour.
        renderer.setShapesVisible(true);
        renderer.setDrawOutlines(true);
        renderer.setUseFillPaint(true);
        renderer.setFillPaint(Color.white);

        return chart;
	}
	public void changeserie(double[] tab) {
      
       // tab must hold at least 60 values. Keys are "0" to "59", and addValue replaces the value
       // of a key already present, so each call overwrites the previous curve rather than
       // extending it.
       for(int w=0;w<60;w++) {
    	   dataset.addValue(tab[w], "Classes", String.valueOf(w));
       }
	}
}
