package weka.classifiers.functions.neural;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The copies of one connection of the unrolled network, one copy per time step. average() gives
 * every copy the mean of their weights, so all time steps share one weight.
 */
public class InfoConnection implements Serializable {

    private static final long serialVersionUID = 4735263307135532581L;

    /**
     * The input number of each copy in its target node.
     */
    private List<Integer> inputNums = new ArrayList<Integer>();

    /**
     * The node that each copy feeds.
     */
    private List<NeuralNode> targets = new ArrayList<NeuralNode>();

    /**
     * Records that input number inputNum of target is a copy of this connection.
     */
    public void add(int inputNum, NeuralConnection target) {
        inputNums.add(inputNum);
        targets.add((NeuralNode) target);
    }

    /**
     * Sets every copy's weight to the mean of the copies' weights. A NeuralNode keeps the weight
     * of its input n at getWeights()[n + 1], index 0 being its bias.
     */
    public void average() {
        double sum = 0;
        for (int i = 0; i < targets.size(); i++)
            sum += targets.get(i).getWeights()[inputNums.get(i) + 1];

        double mean = sum / targets.size();
        for (int i = 0; i < targets.size(); i++)
            targets.get(i).getWeights()[inputNums.get(i) + 1] = mean;
    }
}
