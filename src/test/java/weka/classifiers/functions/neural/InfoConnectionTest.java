/*
 * Checks that InfoConnection.average replaces the grouped input weight of each registered node
 * with the group's mean and leaves that node's other weights alone. Each of three targets is first
 * given an unrelated input, so the grouped input sits at input position 1.
 */
package weka.classifiers.functions.neural;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class InfoConnectionTest {

    @Test
    public void averageGivesEveryCopyTheMeanWeight() {
        // A fixed seed makes the random starting weights the same on every run.
        Random random = new Random(3);
        SigmoidUnit unit = new SigmoidUnit();
        NeuralNode[] targets = new NeuralNode[3];
        InfoConnection info = new InfoConnection();
        double sum = 0;

        for (int t = 0; t < targets.length; t++) {
            targets[t] = new NeuralNode("target" + t, random, unit);
            // A first input that is not part of the group, then the copy.
            NeuralConnection.connect(new NeuralNode("other" + t, random, unit), targets[t]);
            NeuralConnection.connect(new NeuralNode("source" + t, random, unit), targets[t]);
            // getNumInputs() - 1 is 1, the input just connected; its weight is slot 2 because slot
            // 0 holds the bias.
            info.add(targets[t].getNumInputs() - 1, targets[t]);
            sum += targets[t].getWeights()[2];
        }
        double[][] before = new double[3][];
        for (int t = 0; t < targets.length; t++)
            before[t] = targets[t].getWeights().clone();

        info.average();

        for (int t = 0; t < targets.length; t++) {
            // With three copies, the expected weight is the sum of their slot-2 weights divided by
            // 3.
            assertEquals(sum / 3, targets[t].getWeights()[2], 1e-12);
            // The bias and the other input keep their weights.
            assertEquals(before[t][0], targets[t].getWeights()[0], 0);
            assertEquals(before[t][1], targets[t].getWeights()[1], 0);
        }
    }
}
