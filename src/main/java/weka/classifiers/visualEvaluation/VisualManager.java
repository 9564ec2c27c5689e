package weka.classifiers.visualEvaluation;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A panel that draws the train and test accuracy of a network against the epoch. The caller puts
 * it in its own window.
 */
public class VisualManager extends JPanel {

    private XYSeries trainSeries = new XYSeries("Train");
    private XYSeries testSeries = new XYSeries("Test");

    public VisualManager() {
        super(new BorderLayout());

        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(trainSeries);
        dataset.addSeries(testSeries);

        add(new ChartPanel(ChartFactory.createXYLineChart("Accuracy", "Epoch", "Accuracy", dataset,
                PlotOrientation.VERTICAL, true, true, false)), BorderLayout.CENTER);
    }

    /**
     * Adds a point to each series.
     */
    public void addPoint(int trainEpoch, double trainAccuracy, int testEpoch, double testAccuracy) {
        trainSeries.add(trainEpoch, trainAccuracy);
        testSeries.add(testEpoch, testAccuracy);
    }
}
