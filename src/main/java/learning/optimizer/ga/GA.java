/*
 * Shared machinery for genetic search over agents. The constructor seeds population with
 * individuals random agents drawn inside the starting agent's bounds, evaluating each and keeping
 * a clone of any that beats best. selectionRulet copies picks into nextPopulation, while
 * crossoverBLX_alpha and mutation evaluate offspring and append them to tempPopulation; a subclass
 * decides how these lists are cleared and merged.
 */
package learning.optimizer.ga;

import fcm.FuzzyCognitiveMap;

import java.util.LinkedList;
import java.util.Random;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;
import learning.optimizer.Optimizer;

public abstract class GA extends Optimizer {

    /**
     * The current generation; nextPopulation holds roulette picks and tempPopulation holds
     * evaluated offspring waiting to be merged.
     */
    protected LinkedList<Agent> population = null;
    protected LinkedList<Agent> tempPopulation = null;
    protected LinkedList<Agent> nextPopulation = null;
    protected double cross_prob;
    protected double mut_prob;
    protected double alpha;

    public GA(Evaluable learner, FuzzyCognitiveMap fcm, Options model) throws Exception {
        super(learner, fcm, model);

        this.population = new LinkedList<Agent>();
        this.tempPopulation = new LinkedList<Agent>();
        this.nextPopulation = new LinkedList<Agent>();
        this.cross_prob = model.getCross_prob();
        this.mut_prob = model.getMut_prob();
        this.alpha = model.getAlpha();

        for (int iter = 0; iter < individuals; iter++) {
            Agent xi = this.best.getNextRandomAgent();
            if (learner.evaluate(xi) < this.best.getEvaluation()) {
                this.best = xi.clone();
            }

            this.population.add(iter, xi.clone());
        }
    }

    /**
     * Gives each agent a slice of 1 minus its evaluation, so lower errors are picked more often;
     * with evaluations 0.2 and 0.6 the slices are 0.8 and 0.4, the cumulative wheel is about 0.667
     * and 1.0, and a draw of 0.5 picks the first agent, 0.9 the second.
     */
    public void selectionRulet() {
        double sum = 0.0;
        double[] wheel = new double[this.population.size()]; 
        for (int i = 0; i < this.population.size(); i++) {
            double acurancyValue = 1.0 - this.population.get(i).getEvaluation();
            wheel[i] = acurancyValue;
            sum += acurancyValue;
        }
        
        //Calculate the wheel values for each individual in the population 
        double wheeltemp = 0.0;
        for (int i = 0; i < wheel.length; i++) {
            wheeltemp += wheel[i] / sum; 
            wheel[i] = wheeltemp; 
        }
        
        for (int i = 0; i < this.population.size(); i++) {
            double random = new Random().nextDouble();
            // Stays 0 if rounding leaves every wheel entry below the draw.
            int choosenIndex = 0;
            //Search the choosen individual for the given random number
            for (int j = 0; j < wheel.length; j++) {
                if (wheel[j] >= random) {
                    choosenIndex = j;
                    break;
                }
            }
            this.nextPopulation.add(i, this.population.get(choosenIndex).clone());
        }

    }

    private double value(double parent1, double parent2) {

        double c_min = parent1 < parent2 ? parent1 : parent2;
        double c_max = parent1 > parent2 ? parent1 : parent2;
        double start = c_min - (c_max - c_min) * this.alpha;
        double end = c_max + (c_max - c_min) * this.alpha;

        return (new Random().nextDouble() * (end - start) + start);
    }

    /**
     * Draws each child gene between the parents' genes, widened by alpha, and passes any gene
     * outside [-1, 1] through tanh; the child takes ind1's bounds and goes to tempPopulation,
     * leaving both parents untouched.
     */
    public void crossoverBLX_alpha(Agent ind1, Agent ind2) throws Exception {
        double[] genomeChild = new double[this.dimension];
        double[] genomeParent1 = ind1.getValues();
        double[] genomeParent2 = ind2.getValues();

        for (int i = 0; i < genomeChild.length; i++) {
            genomeChild[i] = this.value(genomeParent1[i], genomeParent2[i]);
            if (genomeChild[i] < -1 || genomeChild[i] > 1) {
                genomeChild[i] = Math.tanh(genomeChild[i]);
            }
        }

        Agent child = new Agent(genomeChild, ind1.getMin_bound(), ind1.getMax_bound());
        this.learner.evaluate(child);
        this.tempPopulation.add(child);

    }

    /**
     * Overwrites one random gene of ind in place with a uniform value within that gene's bounds,
     * so callers pass a clone when the original must survive.
     */
    public void mutation(Agent ind) throws Exception {
        double[] minBound = ind.getMin_bound();
        double[] maxBound = ind.getMax_bound();
        int randomIndex = new Random().nextInt(ind.getDimension());
        ind.getValues()[randomIndex] = (Math.random() * (maxBound[randomIndex] - minBound[randomIndex])) + minBound[randomIndex];
        this.learner.evaluate(ind);
        this.tempPopulation.add(ind);
    }

    /**
     * Sums distances over every ordered pair, self-pairs included, each divided by twice the
     * dimension, then divides by individuals; two agents at distance 1 with dimension 2 give (0.25
     * + 0.25) / 2 = 0.25.
     */
    @Override
    public double getDiversity() {
        double div = 0.0;
        for (Agent xi : this.population) {
            for (Agent xj : this.population) {
                div += xi.getEucledeanDistance(xj) / (2 * xi.getDimension());
            }
        }

        return div / individuals;
    }
}
