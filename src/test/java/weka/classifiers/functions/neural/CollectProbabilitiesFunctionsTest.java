package weka.classifiers.functions.neural;

import static org.junit.Assert.assertArrayEquals;

import java.io.FileReader;

import org.junit.BeforeClass;
import org.junit.Test;

import weka.classifiers.functions.RecurrentNeuralNetwork;
import weka.core.Instances;

public class CollectProbabilitiesFunctionsTest {

    // Four time steps of a two-class network; step 2 is invalid.
    static final double[][] OUTPUTS = {{0.8, 0.2}, {0.4, 0.6}, {0.9, 0.1}, {0.7, 0.3}};
    static final boolean[] VALID = {true, true, false, true};

    static CollectProbabilitiesFunctions collect;

    @BeforeClass
    public static void twoClassNetwork() throws Exception {
        Instances data = new Instances(new FileReader("bases/antivirogram/3tc.arff"));
        data.setClassIndex(data.numAttributes() - 1);
        RecurrentNeuralNetwork network = new RecurrentNeuralNetwork();
        network.setOptions(new String[]{"-T", "4", "-E", "1", "-N", "2,2"});
        network.buildClassifier(data);
        collect = new CollectProbabilitiesFunctions(network);
    }

    @Test
    public void averagesSkipTheInvalidStep() {
        assertArrayEquals(new double[]{1.9 / 3, 1.1 / 3}, collect.average(OUTPUTS, VALID, 3), 1e-9);
        // The valid steps weigh 1, 2 and 3 in time order.
        assertArrayEquals(new double[]{(0.8 + 0.8 + 2.1) / 6, (0.2 + 1.2 + 0.9) / 6},
                collect.weightedAverage(OUTPUTS, VALID, 3), 1e-9);
    }

    @Test
    public void modeAveragesTheWinningVoters() {
        // Steps 0 and 3 vote for class 0, step 1 for class 1.
        assertArrayEquals(new double[]{0.75, 0.25}, collect.mode(OUTPUTS, VALID), 1e-9);
        // One vote each: the first class wins.
        assertArrayEquals(new double[]{0.8, 0.2}, collect.mode(OUTPUTS, new boolean[]{true, true, false, false}), 1e-9);
        // A tie inside a step votes for the first class.
        assertArrayEquals(new double[]{0.5, 0.5}, collect.mode(new double[][]{{0.5, 0.5}}, new boolean[]{true}), 1e-9);
    }

    @Test
    public void middleIsTheMiddleValidStep() {
        // Valid steps 0, 1 and 3: position 1 is step 1.
        assertArrayEquals(new double[]{0.4, 0.6}, collect.middle(OUTPUTS, VALID), 0);
        // Valid steps 1, 2 and 3 (3 / 2 = 1): position 1 is step 2.
        assertArrayEquals(new double[]{0.9, 0.1}, collect.middle(OUTPUTS, new boolean[]{false, true, true, true}), 0);
    }
}
