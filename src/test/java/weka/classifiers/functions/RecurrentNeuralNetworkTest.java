/*
 * Tests RecurrentNeuralNetwork through its options on the antivirogram samples and on small inline
 * data sets. It covers learning quality, padding of the attributes to a multiple of the times, the
 * middle collect function, the mapping of inputs to attributes, settings kept through a build,
 * option round trips and the per-epoch points sent to a VisualManager. network() applies its
 * arguments with setOptions, so every test configures the network as a command line would.
 */
package weka.classifiers.functions;

import static org.junit.Assert.*;

import java.io.FileReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import weka.classifiers.Evaluation;
import weka.classifiers.functions.neural.NeuralConnection;
import weka.classifiers.visualEvaluation.VisualManager;
import weka.core.Instance;
import weka.core.Instances;

public class RecurrentNeuralNetworkTest {

    /**
     * Reads a sample set with its class as the last attribute.
     */
    static Instances sample(String name) throws Exception {
        Instances data = new Instances(new FileReader("bases/antivirogram/" + name + ".arff"));
        data.setClassIndex(data.numAttributes() - 1);
        return data;
    }

    static RecurrentNeuralNetwork network(String... options) throws Exception {
        RecurrentNeuralNetwork network = new RecurrentNeuralNetwork();
        network.setOptions(options);
        return network;
    }

    @Test
    public void crossValidationLearnsTheSampleSet() throws Exception {
        Instances data = sample("3tc");
        Evaluation eval = new Evaluation(data);
        // The fixed Random(1) makes the ten folds the same on every run.
        eval.crossValidateModel(network("-F", "1", "-M", "0.9", "-T", "12", "-E", "200", "-N", "5,5"), data, 10, new Random(1));

        assertEquals(40, eval.numInstances(), 0);
        // 23 of the 40 rows are class 0, so guessing the majority gives 57.5%.
        assertTrue("percent correct " + eval.pctCorrect(), eval.pctCorrect() >= 70);
    }

    @Test
    public void paddedDistributionLeavesTheInstanceAlone() throws Exception {
        Instances data = sample("abc");
        // 12 attributes over 5 times are padded to 15.
        RecurrentNeuralNetwork network = network("-T", "5", "-E", "20", "-N", "4,4");
        network.buildClassifier(data);
        assertEquals(15, network.getNeed());

        // The instance is copied, its class is cleared and its values are captured, to show that
        // distributionForInstance leaves the caller's instance unchanged even though the network
        // needs 15 values.
        Instance test = (Instance) data.instance(0).copy();
        test.setClassMissing();
        double[] before = test.toDoubleArray();
        double[] dist = network.distributionForInstance(test);

        assertEquals(2, dist.length);
        // The two class values must form a distribution that sums to 1.
        assertEquals(1.0, dist[0] + dist[1], 1e-9);
        assertArrayEquals(before, test.toDoubleArray(), 0);
    }

    @Test
    public void middleCollectSkipsAnEarlyAllZeroStep() throws Exception {
        Instances data = sample("3tc");
        // Step 0 of 3 reads AA1..AA4, zero in every row, so it is never a valid step.
        for (int i = 0; i < data.numInstances(); i++)
            for (int a = 0; a < 4; a++)
                data.instance(i).setValue(a, 0);
        // -F 3 is expected to collect by the middle valid step, and 3 times makes each step read
        // four attributes.
        RecurrentNeuralNetwork network = network("-F", "3", "-T", "3", "-E", "5", "-N", "3,3");
        network.buildClassifier(data);
        double[] dist = network.distributionForInstance(data.instance(3));

        // Of the valid steps 1 and 2, the middle one is step 2.
        Field outputs = RecurrentNeuralNetwork.class.getDeclaredField("m_outputs");
        outputs.setAccessible(true);
        // middle counts 2 valid steps and takes position 2 / 2 = 1, counted from 0, which is step
        // 2. m_outputs is read by reflection and indexed by step, then by class.
        NeuralConnection[] step2 = ((NeuralConnection[][]) outputs.get(network))[2];
        double sum = step2[0].outputValue(false) + step2[1].outputValue(false);
        // dist[0] must equal class 0's output at step 2 divided by the sum of both outputs, so the
        // collected step is normalized to sum to 1.
        assertEquals(step2[0].outputValue(false) / sum, dist[0], 1e-12);
    }

    @Test
    public void inputsReadTheAttributesTheyAreNamedForAfterNominalExpansion() throws Exception {
        // n expands to three binary columns, so the filtered data has 6 attributes for 4 inputs.
        Instances data = new Instances(new StringReader("@relation n\n@attribute n {a,b,c}\n"
                + "@attribute x1 numeric\n@attribute x2 numeric\n@attribute x3 numeric\n"
                + "@attribute class {0,1}\n@data\na,1,0,1,0\nb,0,1,1,1\nc,1,1,0,0\na,0,0,1,1\n"));
        data.setClassIndex(4);
        RecurrentNeuralNetwork network = network("-T", "2", "-E", "2", "-N", "3,3");
        network.buildClassifier(data);

        // Each input's id must name the attribute at its link in the network's filtered instances,
        // so the extra binary columns do not shift the inputs.
        for (RecurrentNeuralNetwork.NeuralEnd[] step : network.getInputs())
            for (RecurrentNeuralNetwork.NeuralEnd input : step)
                assertEquals(input.getId(), network.getInstances().attribute(input.getLink()).name());
    }

    @Test
    public void buildKeepsTheLearningRateAndMomentum() throws Exception {
        // -L and -M must survive buildClassifier unchanged.
        RecurrentNeuralNetwork network = network("-L", "0.1", "-M", "0.4", "-T", "4", "-E", "2", "-N", "3,3");
        network.buildClassifier(sample("3tc"));
        assertEquals(0.1, network.getLearningRate(), 0);
        assertEquals(0.4, network.getMomentum(), 0);
    }

    @Test
    public void aMatrixThatDoesNotFitTheLayersStopsTheBuild() throws Exception {
        Instances data = sample("3tc");
        // 3,3 gives four layers and so a 16-entry connection matrix; after the switch to three
        // hidden layers the rebuild must throw IllegalArgumentException.
        RecurrentNeuralNetwork network = network("-T", "4", "-E", "2", "-N", "3,3");
        network.buildClassifier(data);
        // A third hidden layer needs 25 entries; the earlier 16-entry matrix must not be reused.
        network.setNumberNeuronsEachLayer("3,3,3");
        try {
            network.buildClassifier(data);
            fail("built with a 16-entry matrix for 5 layers");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void optionsRoundTrip() throws Exception {
        String[] options = {"-F", "2", "-L", "0.5", "-M", "0.4", "-T", "7", "-E", "30", "-N", "4,3",
                "-C", "NC,NC,0,0,NC,NC,NC,NC,NC,0,1,NC,NC,0,NC,1", "-V"};
        // The options pass through one network and back out of getOptions into a second, so copy
        // receives only what getOptions writes.
        RecurrentNeuralNetwork copy = network(network(options.clone()).getOptions());

        // -F 2 is expected to select MODE, and the 16-entry -C matrix fits the four layers of 4,3.
        assertEquals(RecurrentNeuralNetwork.MODE, copy.getCollectFunction().getSelectedTag().getID());
        assertEquals(0.5, copy.getLearningRate(), 0);
        assertEquals(0.4, copy.getMomentum(), 0);
        assertEquals(7, copy.getTimes());
        assertEquals(30, copy.getEpochs());
        assertEquals("4,3", copy.getNumberNeuronsEachLayer());
        assertEquals("NC,NC,0,0,NC,NC,NC,NC,NC,0,1,NC,NC,0,NC,1", copy.getConnectionMatrix());
        assertTrue(copy.getVisualize());

        // Empty options restore the defaults: no -V and 15 times.
        copy.setOptions(new String[0]);
        assertFalse(copy.getVisualize());
        assertEquals(15, copy.getTimes());
        assertFalse(Arrays.asList(copy.getOptions()).contains("-V"));
    }

    @Test
    public void recordStatsAddsAPointPerEpoch() throws Exception {
        Instances data = sample("azt");
        // The first 30 rows train and the last 10 test.
        Instances train = new Instances(data, 0, 30);
        Instances test = new Instances(data, 30, 10);
        String before = test.toString();
        final List<double[]> points = new ArrayList<double[]>();
        // The VisualManager subclass records each point before passing it on to the chart.
        VisualManager vm = new VisualManager() {
            public void addPoint(int trainEpoch, double trainAccuracy, int testEpoch, double testAccuracy) {
                points.add(new double[]{trainEpoch, trainAccuracy, testEpoch, testAccuracy});
                super.addPoint(trainEpoch, trainAccuracy, testEpoch, testAccuracy);
            }
        };

        RecurrentNeuralNetwork network = network("-T", "6", "-E", "8", "-N", "4,4");
        network.buildClassifierRecordStats(train, test, vm);
        // No -M was given, so the momentum is expected to be 0.2.
        assertEquals(0.2, network.getMomentum(), 0);

        // One point per epoch over 8 epochs, with both series numbered 1 to 8 and both accuracies
        // as fractions in [0, 1].
        assertEquals(8, points.size());
        for (int i = 0; i < points.size(); i++) {
            double[] point = points.get(i);
            assertEquals(i + 1, point[0], 0);
            assertEquals(i + 1, point[2], 0);
            assertTrue(point[1] >= 0 && point[1] <= 1);
            assertTrue(point[3] >= 0 && point[3] <= 1);
        }
        // Classifying the test set each epoch must not rescale it.
        assertEquals(before, test.toString());
    }
}
