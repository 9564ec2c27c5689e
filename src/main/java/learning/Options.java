/*
 * Holds the settings one optimizer run reads: the gene count, population size and generation
 * count, three coefficients cr, c1 and c2, the crossover probability, mutation probability and
 * alpha used by the genetic operators, an integer code choosing the optimizer, and whether concept
 * slopes are optimized as well as weights. Optimizer copies dimension, individuals and generations
 * and reads the slope flag in its constructor, and GA copies the crossover, mutation and alpha
 * values in its own, so a setter call only affects optimizers built after it.
 */
package learning;

public class Options {

    /**
     * Must equal the number of relations in the map, plus the number of concepts when
     * optimizeLambdas is true; Optimizer sizes its gene arrays by this value and fills one slot
     * per relation and per concept, so a smaller value overruns the arrays.
     */
    private int dimension;
    private int individuals = 20;
    private int generations = 80;
    private double cr = 0.72984;
    private double c1 = 2.05;
    private double c2 = 2.05;
    private double cross_prob = 0.75;
    private double mut_prob = 0.05;
    private double alpha = 0.0;
    /**
     * Defaults to GLBEST_PSO, code 4, unless one of the long constructors sets it.
     */
    private int optimizerMethod = GLBEST_PSO;
    public static int GBEST_PSO = 1;
    public static int LBEST_PSO = 2;
    public static int RCGA_GA = 3;
    public static int GLBEST_PSO = 4;
    /**
     * When true, Optimizer appends one gene per concept, started from the concept's inclination
     * and bounded to [2, 12].
     */
    private boolean optimizeLambdas;

    public Options(int dimension, boolean optimizeLambdas) {
        this.dimension = dimension;
        this.optimizeLambdas = optimizeLambdas;
    }
    
    /**
     * Sets cr, c1 and c2 and leaves cross_prob, mut_prob and alpha at their defaults; individuals
     * and generations come before the coefficients here but last in the other long constructor, so
     * argument order differs between the two.
     */
    public Options(int dimension, boolean optimizeLambdas, int optimizerMethod, int individuals, int generations, double cr, double c1, double c2) {
        this.dimension = dimension;
        this.optimizeLambdas = optimizeLambdas;
        this.individuals = individuals;
        this.generations = generations;
        this.cr = cr;
        this.c1 = c1;
        this.c2 = c2;
        this.optimizerMethod = optimizerMethod;
    }


    /**
     * Sets the genetic values and leaves cr, c1 and c2 at their defaults.
     */
    public Options(int dimension, boolean optimizeLambdas, int optimizerMethod, double cross_prob, double mut_prob, double alpha, int individuals, int generations) {
        this.dimension = dimension;
        this.optimizeLambdas = optimizeLambdas;
        this.individuals = individuals;
        this.generations = generations;
        this.cross_prob = cross_prob;
        this.mut_prob = mut_prob;
        this.alpha = alpha;
        this.optimizerMethod = optimizerMethod;
    }

    @Override
    public String toString() {
        return "Options{" + "dimension=" + dimension + ", individuals=" + individuals + ", generations=" + generations + ", cr=" + cr + ", c1=" + c1 + ", c2=" + c2 + ", cross_prob=" + cross_prob + ", mut_prob=" + mut_prob + ", alpha=" + alpha + ", optimizerMethod=" + optimizerMethod + ", optimizeLambdas=" + optimizeLambdas + '}';
    }

    /**
     * @return the dimension
     */
    public int getDimension() {
        return dimension;
    }

    /**
     * @param dimension the dimension to set
     */
    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    /**
     * @return the individuals
     */
    public int getIndividuals() {
        return individuals;
    }

    /**
     * @param individuals the individuals to set
     */
    public void setIndividuals(int individuals) {
        this.individuals = individuals;
    }

    /**
     * @return the generations
     */
    public int getGenerations() {
        return generations;
    }

    /**
     * @param generations the generations to set
     */
    public void setGenerations(int generations) {
        this.generations = generations;
    }

    /**
     * @return the cr
     */
    public double getCr() {
        return cr;
    }

    /**
     * @param cr the cr to set
     */
    public void setCr(double cr) {
        this.cr = cr;
    }

    /**
     * @return the c1
     */
    public double getC1() {
        return c1;
    }

    /**
     * @param c1 the c1 to set
     */
    public void setC1(double c1) {
        this.c1 = c1;
    }

    /**
     * @return the c2
     */
    public double getC2() {
        return c2;
    }

    /**
     * @param c2 the c2 to set
     */
    public void setC2(double c2) {
        this.c2 = c2;
    }

    /**
     * @return the optimizerMethod
     */
    public int getOptimizerType() {
        // Returns optimizerMethod; this accessor pair uses the name OptimizerType instead.
        return optimizerMethod;
    }

    /**
     * @param optimizerType the optimizerMethod to set
     */
    public void setOptimizerType(int optimizerType) {
        this.optimizerMethod = optimizerType;
    }

    /**
     * @return the optimizeLambdas
     */
    public boolean isOptimizingLambdas() {
        return optimizeLambdas;
    }

    /**
     * @param optimizeLambdas the optimizeLambdas to set
     */
    public void setOptimizeLambdas(boolean optimizeLambdas) {
        this.optimizeLambdas = optimizeLambdas;
    }

    public double getCross_prob() {
        return cross_prob;
    }

    public void setCross_prob(double cross_prob) {
        this.cross_prob = cross_prob;
    }

    public double getMut_prob() {
        return mut_prob;
    }

    public void setMut_prob(double mut_prob) {
        this.mut_prob = mut_prob;
    }

    /**
     * Widens the crossover interval: with parent genes 0.2 and 0.6 and alpha 0.5 a child gene is
     * drawn from [0.0, 0.8], while the default 0.0 keeps it between the parents.
     */
    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }
    
    
}
