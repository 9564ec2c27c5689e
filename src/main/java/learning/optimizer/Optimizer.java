/*
 * Base for the learning algorithms: the constructor turns the map's current relation weights, and
 * optionally each concept's inclination, into a starting agent with per-gene bounds and has the
 * learner evaluate it as the first best. Subclasses supply the search in runAlgorithm, a diversity
 * measure and a name, and keep best as the lowest-evaluation agent found, which getPredictionError
 * reports.
 */
package learning.optimizer;

import fcm.Concept;
import fcm.FuzzyCognitiveMap;
import fcm.Relation;

import learning.Evaluable;
import learning.Options;

/**
 * Optimization Class Interface
 */
public abstract class Optimizer {

    /**
     * Generation counter advanced by subclasses; it lives on the object, so it is not reset
     * between runs.
     */
    protected int k = 0;
    protected int dimension;
    protected int individuals;
    protected int cycles;
    protected Evaluable learner = null;
    protected FuzzyCognitiveMap fcm = null;
    protected Options model = null;
    protected Agent best = null;

    /**
     * Constructor
     * @param learner
     * @param fcm
     * @param model
     */
    public Optimizer(Evaluable learner, FuzzyCognitiveMap fcm, Options model) throws Exception {
        this.learner = learner;
        this.fcm = fcm;
        this.model = model;
        this.cycles = model.getGenerations();
        this.individuals = model.getIndividuals();
        this.dimension = model.getDimension();

        /* We start with the map's current weights (and slopes, if optimized) */
        int index = 0;
        // Genes are laid out relations first, then concepts; for example 3 relations and 2
        // concepts with slopes on give weights at 0 to 2 bounded to [-1, 1] and slopes at 3 and 4
        // bounded to [2, 12].
        double[] wij = new double[this.dimension];
        double[] min_bound = new double[this.dimension];
        double[] max_bound = new double[this.dimension];

        for (Relation rel : fcm.getTopology().getRelationList()) {
            min_bound[index] = -1;
            max_bound[index] = +1;
            wij[index++] = rel.getCausalValue();
        }

        if (model.isOptimizingLambdas()) {
            for (Concept con : fcm.getTopology().getConceptList()) {
                min_bound[index] = 2;
                max_bound[index] = 12;
                wij[index++] = con.getInclination();
            }
        }

        this.best = new Agent(wij, min_bound, max_bound);
        // Evaluated here so best carries a real evaluation before subclasses compare candidates
        // against it.
        learner.evaluate(best);
    }

    public abstract String getMethodName();

    public abstract Agent runAlgorithm() throws Exception;

    public abstract double getDiversity();

    public double getPredictionError() {
        return this.best.getEvaluation();
    }
}
