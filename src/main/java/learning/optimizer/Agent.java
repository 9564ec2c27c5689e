package learning.optimizer;

import java.util.Arrays;
import java.util.Random;

/**
 * Class Agent
 * Describe an optimization agent to find the best fitness
 * for some fitness function in a search space
 */
public class Agent {

    /**
     * Kept separately from values.length. The arithmetic methods loop to dimension, while
     * normalize, clampVelocity and the distance loop to values.length.
     */
    private int dimension = 0;
    private double[] values = null;
    private double[] min_bound = null;
    private double[] max_bound = null;
    /**
     * Both default to 1, and the copy constructor and arithmetic methods leave them there until
     * set.
     */
    private double mapError = 1;
    private double evaluation = 1;

    /**
     * Creates a zero vector
     * @param dimension
     */
    public Agent(int dimension) {
        this.dimension = dimension;
        this.values = new double[this.dimension];
        this.min_bound = new double[this.dimension];
        this.max_bound = new double[this.dimension];

        Arrays.fill(this.values, 0);
        Arrays.fill(this.min_bound, 0);
        Arrays.fill(this.max_bound, 0);
    }

    /**
     * Creates an agent with given weight values
     * Constructor
     * @param values Generate a new agent with the given values
     * @param min_bound Minimum Bound of the searching space
     * @param max_bound Maximum Bound of the searching space
     */
    public Agent(double[] values, double[] min_bound, double[] max_bound) {
        // The arrays are stored, not copied, so the caller and this agent share them.
        this.dimension = values.length;
        this.values = values;
        this.min_bound = min_bound;
        this.max_bound = max_bound;
    }

    /**
     * Creates an agent equal to the agent ag
     * Copy constructor
     * @param ag Agent
     */
    public Agent(Agent ag) {
        // Shares all three arrays with ag. Evaluation and map error are not copied and stay at 1.
        this.dimension = ag.getDimension();
        this.values = ag.getValues();
        this.min_bound = ag.getMin_bound();
        this.max_bound = ag.getMax_bound();
    }

    /**
     * Scaling the agent
     * Scheme: v = tanh(v) when the bounds are [-1, 1], otherwise v is clamped to its bounds
     * @return this agent normalized;
     */
    public Agent normalize() {
        for (int i = 0; i < this.values.length; i++) {
            // Only the exact [-1, 1] weight bounds select tanh, which maps into (-1, 1); for
            // example, 2.0 becomes about 0.964. Any other bounds, such as [2, 12], clamp instead.
            if (this.min_bound[i] == -1 && this.max_bound[i] == 1) {
                this.values[i] = Math.tanh(this.values[i]);
            } else {
                if (this.values[i] < this.min_bound[i]) {
                    this.values[i] = this.min_bound[i];
                }
                if (this.values[i] > this.max_bound[i]) {
                    this.values[i] = this.max_bound[i];
                }
            }
        }
        return this;
    }

    /**
     * Add two vectors v3 = v1 + v2
     * @param ag Agent used to add
     * @return Agent with v1+v2
     */
    public Agent add(Agent ag) {
        // The result gets fresh values but shares this agent's bound arrays. ag must have at least
        // this.dimension values.
        Agent a = new Agent(this.dimension);

        for (int i = 0; i < this.dimension; i++) {
            a.getValues()[i] = this.values[i] + ag.getValues()[i];
        }
        a.setMin_bound(this.min_bound);
        a.setMax_bound(this.max_bound);

        return a;
    }

    /**
     * Sust two vectors v3 = v1 - v2
     * @param ag Agent used to sust
     * @return Agent
     */
    public Agent sust(Agent ag) {
        Agent a = new Agent(this.dimension);

        for (int i = 0; i < this.dimension; i++) {
            a.getValues()[i] = this.values[i] - ag.getValues()[i];
        }
        a.setMin_bound(this.min_bound);
        a.setMax_bound(this.max_bound);

        return a;
    }

    /**
     * Product between a vector and a scalar number
     * @param escalar
     * @return Agent
     */
    public Agent mpy(double escalar) {
        Agent a = new Agent(this.dimension);

        for (int i = 0; i < this.dimension; i++) {
            a.getValues()[i] = this.values[i] * escalar;
        }
        a.setMin_bound(this.min_bound);
        a.setMax_bound(this.max_bound);

        return a;
    }

    /**
     * Limits each value to half the range of its bounds
     * @return this agent clamped
     */
    public Agent clampVelocity() {
        for (int i = 0; i < this.values.length; i++) {
            // Example: bounds [-1, 1] allow velocities in [-1, 1], and bounds [2, 12] allow [-5,
            // 5].
            double range = this.max_bound[i] - this.min_bound[i];
            double Vmax = 0.5 * range;
            if (this.values[i] < -Vmax) {
                this.values[i] = -Vmax;
            }
            if (this.values[i] > Vmax) {
                this.values[i] = Vmax;
            }
        }
        return this;
    }

    /**
     * Calculates the distance between this agent and ag, using the euclidean distance
     * @param ag
     * @return double
     */
    public double getEucledeanDistance(Agent ag) {

        double distance = 0.0;

        for (int i = 0; i < this.values.length; i++) {
            distance += Math.pow(this.values[i] - ag.getValues()[i], 2);
        }

        return Math.sqrt(distance);
    }

    /**
     * Generate a new Agent with random values
     * @return Agent
     */
    public Agent getNextRandomAgent() {
        double newValues[] = new double[this.dimension];
        Agent newRandAgent = new Agent(this.dimension);

        for (int i = 0; i < this.dimension; i++) {
            // Uniform in [min, max) per gene. Equal bounds, as left by Agent(int), give that bound
            // every time.
            newValues[i] = (new Random().nextDouble()*(this.max_bound[i] - this.min_bound[i])) + this.min_bound[i];
        }
        newRandAgent.setValues(newValues);
        newRandAgent.setMin_bound(this.min_bound);
        newRandAgent.setMax_bound(this.max_bound);

        return newRandAgent;
    }

    @Override
    public Agent clone() {
        // The values array is copied, so changing a gene on the clone leaves this agent as it
        // was; the bound arrays are shared.
        Agent clon = new Agent(this.dimension);

        clon.dimension = this.dimension;
        clon.values = this.values.clone();
        clon.min_bound = this.min_bound;
        clon.max_bound = this.max_bound;
        clon.evaluation = this.evaluation;
        clon.mapError = this.mapError;

        return clon;
    }

    @Override
    public boolean equals(Object agent) {
        // Compares dimension and values only. Bounds and evaluation are ignored, matching
        // hashCode.
        if (agent instanceof Agent) {
            Agent ind = (Agent) agent;

            if (ind.dimension != this.dimension) {
                return false;
            }

            for (int i = 0; i < this.values.length; i++) {
                if (this.values[i] != ind.getValues()[i]) {
                    return false;
                }
            }

        } else {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 83 * hash + this.dimension;
        hash = 83 * hash + Arrays.hashCode(this.values);
        return hash;
    }

    @Override
    public String toString() {
        String string = "Agent[";
        for (int i = 0; i < this.getValues().length; i++) {
            string += this.getValues()[i];
            if (i != this.getValues().length - 1) {
                string += ", ";
            }
        }
        string += "]";

        return string;
    }

    /**
     * Get the agent's values
     * @return double[]
     */
    public double[] getValues() {
        return values;
    }

    /**
     * Get the agent's dimension
     * @return int
     */
    public int getDimension() {
        return dimension;
    }

    /**
     * Get the agent's evaluation
     * @return double
     */
    public double getEvaluation() {
        return evaluation;
    }

    /**
     * Set the agent's values
     * @param values
     */
    public void setValues(double[] values) {
        this.values = values;
    }

    /**
     * Set the agent's dimension
     * @param dimension
     */
    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    /**
     * Set the agent's evaluation value
     * @param evaluation
     */
    public void setEvaluation(double evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * Get the map error
     * @return the map error
     */
    public double getMapError() {
        return mapError;
    }

    /**
     * Set the map error
     * @param mapError
     */
    public void setMapError(double mapError) {
        this.mapError = mapError;
    }

    /**
     * Get the minimum bound
     * @return min_bound
     */
    public double[] getMin_bound() {
        return min_bound;
    }

    /**
     * Get the maximum bound
     * @return max_bound
     */
    public double[] getMax_bound() {
        return max_bound;
    }

    /**
     * Set the minimum bound
     * @param min_bound
     */
    public void setMin_bound(double[] min_bound) {
        this.min_bound = min_bound;
    }

    /**
     * Set the maximum bound
     * @param max_bound
     */
    public void setMax_bound(double[] max_bound) {
        this.max_bound = max_bound;
    }

}
