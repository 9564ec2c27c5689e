package weka.classifiers.functions.neural;

import weka.classifiers.functions.RecurrentNeuralNetwork;

/**
 * The ways the network's outputs over its time steps are collected into one value per class.
 * outputs[t] holds time step t, and validTimes[t] says whether step t is valid.
 */
public class CollectProbabilitiesFunctions {

    private int numClasses;

    public CollectProbabilitiesFunctions(RecurrentNeuralNetwork network) {
        this.numClasses = network.getNumClasses();
    }

    /**
     * Per class, the sum over the valid steps divided by timeCounter.
     */
    public double[] average(double[][] outputs, boolean[] validTimes, int timeCounter) {
        double[] result = new double[numClasses];

        for (int t = 0; t < outputs.length; t++)
            if (validTimes[t])
                for (int cls = 0; cls < numClasses; cls++)
                    result[cls] += outputs[t][cls];

        for (int cls = 0; cls < numClasses; cls++)
            result[cls] /= timeCounter;
        return result;
    }

    /**
     * The k-th valid step in time order weighs k; the weighted sum is divided by the sum of the
     * weights.
     */
    public double[] weightedAverage(double[][] outputs, boolean[] validTimes, int timeCounter) {
        double[] result = new double[numClasses];
        int k = 0;

        for (int t = 0; t < outputs.length; t++)
            if (validTimes[t]) {
                k++;
                for (int cls = 0; cls < numClasses; cls++)
                    result[cls] += k * outputs[t][cls];
            }

        double weights = timeCounter * (timeCounter + 1) / 2.0;
        for (int cls = 0; cls < numClasses; cls++)
            result[cls] /= weights;
        return result;
    }

    /**
     * Each valid step votes for the class of its highest output; the result is the mean of the
     * outputs of the steps that voted for the winning class. Ties go to the first.
     */
    public double[] mode(double[][] outputs, boolean[] validTimes) {
        int[] votes = new int[numClasses];
        int[] voted = new int[outputs.length];

        for (int t = 0; t < outputs.length; t++)
            if (validTimes[t]) {
                for (int cls = 1; cls < numClasses; cls++)
                    if (outputs[t][cls] > outputs[t][voted[t]])
                        voted[t] = cls;
                votes[voted[t]]++;
            }

        int winner = 0;
        for (int cls = 1; cls < numClasses; cls++)
            if (votes[cls] > votes[winner])
                winner = cls;

        double[] result = new double[numClasses];
        for (int t = 0; t < outputs.length; t++)
            if (validTimes[t] && voted[t] == winner)
                for (int cls = 0; cls < numClasses; cls++)
                    result[cls] += outputs[t][cls] / votes[winner];
        return result;
    }

    /**
     * The outputs of the middle valid step: of the n valid steps in time order, the one at
     * position n / 2, counted from 0.
     */
    public double[] middle(double[][] outputs, boolean[] validTimes) {
        int valid = 0;
        for (int t = 0; t < outputs.length; t++)
            if (validTimes[t])
                valid++;

        int position = 0;
        for (int t = 0; t < outputs.length; t++)
            if (validTimes[t] && position++ == valid / 2)
                return outputs[t].clone();

        return new double[numClasses];
    }
}
