/*
 * Pairs a plain accuracy score with an imbalanced-accuracy score in two public, mutable fields.
 */
package learning;

public class Stats {
    
    public double accuracy = 0.0;
    public double imbalancedACC = 0.0;

    public Stats(double accuracy, double imbalancedACC) {
        this.accuracy = accuracy;
        this.imbalancedACC = imbalancedACC;
    }
}
