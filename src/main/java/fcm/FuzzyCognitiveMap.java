package fcm;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;
import learning.optimizer.Optimizer;
import learning.optimizer.ga.RCGA;
import learning.optimizer.pso.GLBest;
import learning.optimizer.pso.Gbest;
import learning.optimizer.pso.Lbest;

import weka.core.Instance;

/**
 * Runs the map over the concepts and relations of its topology. Each concept must hold at least
 * one value before run, or getLastValue throws.
 */
public class FuzzyCognitiveMap implements Runnable
{

     private int maxIterations;
     private Map topology;
     private boolean stopAtStabilize;

     /**
      * Constructor, sets the map of the FCM and the default maximum number of
      * iterations to be made within the execution.
      *
      * @param map map with the concepts and relations
      */
     public FuzzyCognitiveMap (Map map)
     {
          // Default of 10 iterations. Without stopAtStabilize, run makes exactly this many passes
          // and each concept's history ends with 11 entries.
          this.maxIterations = 10;
          this.stopAtStabilize=false;
          this.topology = map;
     }

     /**
      * This function has two phases: The first one is the fuzzification of
      * conceptual value through relationships and the second is the calculation
      * of sigmoid function.
      */
     @Override
     public void run ()
     {
          // Counts the iterations.
          int iter = 1;
          // Performs a do while to perform fahse1 and fahse2 until one of the
          // stop criteria is
          // violated.
          do {
               // Phase 1: Fuzzification of conceptual values through
               // relationships.
               for (Relation rel : this.topology.getRelationList()) {
                    // Gets the relation auxiliary value of the final concept
                    double oldAuxValue = rel.getFinalConcept().getAuxiliaryValue();
                    // Calculates the value relation by performing a product of
                    // the relation value with respect to the source
                    // concept.
                    double initConValue = rel.getInitialConcept().getLastValue();
                    // Every relation reads its source's previous value before phase 2 appends any
                    // new value, so all concepts update from the same step. Merging the phases
                    // would mix old and new values.
                    double relCausalValue = rel.getCausalValue();
                    // Sums the weighted inputs into the target's auxiliary value, which phase 2
                    // leaves at 0. For example, inputs 0.5*0.4 and 1.0*(-0.2) sum to 0.0, and
                    // phase 2 then transforms 0.0 plus the concept's last value.
                    rel.getFinalConcept().setAuxiliaryValue(oldAuxValue + initConValue * relCausalValue);
               }
               // Phase 2: Computes the sigmoid function for each
               // nodes.
               for (Concept con : this.topology.getConceptList()) {
                    // The nodes are updated with the value obtained from the
                    // transform function.
                    con.addLastValue(con.transform(con.getAuxiliaryValue() + con.getLastValue()));
                    //update the concept's current value
                    con.setCurrentValue(con.getLastValue());
                    // The auxiliary value is set to 0 again
                    con.setAuxiliaryValue(0);
               }
          } while (keepExecuting(iter++));
     }

     /**
      * This function has two phases: The first one is the fuzzification of
      * conceptual value through relationships and the second is the calculation
      * of sigmoid function.
      */
     public void runWPrint ()
     {
          // Counts the iterations.
          int iter = 1;
          // Performs a do while to perform fahse1 and fahse2 until one of the
          // stop criteria is
          // violated.
          do {
               // Phase 1: Fuzzification of conceptual values through
               // relationships.
               for (Relation rel : this.topology.getRelationList()) {
                    // Gets the relation auxiliary value of the final concept
                    double oldAuxValue = rel.getFinalConcept().getAuxiliaryValue();
                    // Calculates the value relation by performing a product of
                    // the relation value with respect to the source
                    // concept.
                    double initConValue = rel.getInitialConcept().getLastValue();
                    double relCausalValue = rel.getCausalValue();
                    // The same accumulation as in run. The auxiliary value must be 0 at the start
                    // of each pass.
                    rel.getFinalConcept().setAuxiliaryValue(oldAuxValue + initConValue * relCausalValue);
               }
               // Phase 2: Computes the sigmoid function for each
               // nodes.
               for (Concept con : this.topology.getConceptList()) {
                    // The nodes are updated with the value obtained from the
                    // transform function.
                    con.addLastValue(con.transform(con.getAuxiliaryValue() + con.getLastValue()));
                    //update the concept's current value
                    con.setCurrentValue(con.getLastValue());
                    // The auxiliary value is set to 0 again
                    con.setAuxiliaryValue(0);
                    // Prints the new value of each concept in list order, separated by commas.
                    System.out.print(con.getCurrentValue()+",");
               }
               // Ends the line, so each iteration prints on one line.
               System.out.println("");
          } while (keepExecuting(iter++));
     }

     /**
      * This method loads a set of values for initial execution.
      *
      * @param x Instance to load
      */
     public void setInputValues (Instance x)
     {
          // A null instance leaves every concept's history as it was.
          if (x != null) {
               //Prepare the concepts for a new execution
               for (Concept concept : this.topology.getConceptList()) {
                    // Zeroes every concept first, so a concept with no matching attribute starts
                    // from 0 rather than from an earlier run's value.
                    concept.setInitialValue(0);
               }
               //Loads the instance attributes into the fcm concepts
               //the last instance attribute is ignored
               for (int i = 0; i < x.numAttributes() - 1; i++) {
                    // Concepts are matched by attribute name. Attributes that match no concept are
                    // skipped, and the loop bound leaves out the last attribute.
                    String attName = x.attribute(i).name();
                    double value = x.value(i);
                    Concept con = this.topology.findConcept(attName);
                    if (con != null) {
                         con.setInitialValue(value);
                    }
               }
          }
     }

     /**
      * Resets the last execution of all concepts within FCM.
      */
     public void resetExecution ()
     {
          for (Concept concept : this.topology.getConceptList()) {
               concept.resetExecution();
          }
     }

     /**
      * Returns the size of the current execution
      *
      * @return execution size
      */
     public int getExecutionSize ()
     {
          // An empty map reports size 1, so isStable treats it as not stable.
          if (this.topology.getConceptList().isEmpty()) {
               return 1;
          }
          // The first concept stands for all of them. This holds because run adds one value to
          // every concept each pass and the reset methods leave each concept with exactly one
          // value.
          return this.topology.getConceptList().get(0).getExecutionSize();
     }

     /**
      * Stop criteria, if all concepts have been stabilized a boolean value of
      * true is returned, false otherwise.
      *
      * @return true if execution is stable, false otherwise
      */
     private boolean isStable ()
     {
          boolean stable = true;
          // At least two values are needed to compare the last step with the one before it.
          if (this.getExecutionSize() <= 1) {
               return false;
          }
          //check if all concepts have reached an stable state
          for (Concept ref : this.topology.getConceptList()) {
               // Index size-2 is the value before the last one.
               int index = ref.getExecutionSize() - 2;
               double diff = ref.getExecutionValue(index) - ref.getLastValue();
               // Every concept must change by at most 0.001 in absolute terms. For example, a
               // change from 0.5 to 0.5004 counts as stable.
               if (Math.abs(diff) > 0.001) {
                   stable = false;
               }
          }
          return stable;
     }

     /**
      * Validates if the process of repetition should continue or not.
      *
      * @param n current iteration number
      * @return true or false
      */
     private boolean keepExecuting (int n)
     {
          // n is the number of passes already done, so run makes at most maxIterations passes.
          if (n >= this.maxIterations) {
               return false;
          }
          //true if is not stable, false otherwise
          if (this.stopAtStabilize) {
              // Stability is checked only when enabled. Otherwise the loop always reaches
              // maxIterations.
              return !this.isStable();
          }
          return true;
     }

     /**
      * Sets the number of iteration to execute a FuzzyCognitiveMap object,
      * values less than 2 are ignored
      *
      * @param n number of iterations
      */
     public void setMaxIterations (int n)
     {
          // Values below 2 are ignored, and the previous limit is kept.
          if (n < 2){
              return;
          }
          maxIterations = n;
     }

     /**
     * Gets the maxIterations value, which is the maximun number of iterations
     * for a FCM execution
     *
     * @return Number of iterations
     */
     public int getMaxIterations ()
     {
          return maxIterations;
     }

     /**
      * Change the stopAtStabilize value, if true the execution process stops as
      * soon as all concepts have reached an stable value, otherwise the process
      * ends when the maxIteration value have been reached.
      *
      * @param value true if FCM will stop at stabilization, or false otherwise
      */
     public void stopAtStabilize (boolean value)
     {
          this.stopAtStabilize = value;
     }

     /**
      * Gets the value of the attribute stopAtStabilize.
      *
      * @return true if the FCM performs execution until stabilization,
      * otherwise false.
      */
     public boolean isStoppedAtStabilize ()
     {
          return this.stopAtStabilize;
     }

     /**
      * This function select the optimizer according to the selected method
      * between PSO or RCGA algorithms.
      *
      * @param learner instance implementing the evaluable interface
      * @param opts optimizer options
      * @return best history agent
      * @throws Exception
      */
     public Agent adjustWeightMatrix (Evaluable learner, Options opts) throws Exception
     {
          Optimizer opt;
          if (opts.getOptimizerType() == Options.GBEST_PSO) {
               opt = new Gbest(learner, this, opts);
          } else if (opts.getOptimizerType() == Options.LBEST_PSO) {
               opt = new Lbest(learner, this, opts);
          } else if (opts.getOptimizerType() == Options.GLBEST_PSO) {
               opt = new GLBest(learner, this, opts);
          } else if (opts.getOptimizerType() == Options.RCGA_GA) {
               opt = new RCGA(learner, this, opts);
          } else {
               // An unknown optimizer type returns null and leaves all weights unchanged.
               return null;
          }
          Agent result = opt.runAlgorithm();
          //set the FuzzyCognitiveMap causal weights
          int index = 0;
          // The agent's values are read in relation-list order: entry i is the weight of relation
          // i. setCausality ignores entries outside [-1, 1], so the old weight is kept for those.
          for (Relation rel : this.topology.getRelationList()) {
               rel.setCausality(result.getValues()[index++]);
          }
          // Evaluation runs after the weights have been written into the map.
          learner.evaluate(result);
          return result;
     }

     /**
      * This function select the optimizer according to the selected method
      * between PSO or RCGA algorithms and adjusts de weight matrix and the
      * lambdas of the concepts
      *
      * @param learner instance implementing the evaluable interface
      * @param opts optimizer options
      * @return best history agent
      * @throws Exception
      */
     public Agent adjustWeightMatrixAndLambdas (Evaluable learner, Options opts) throws Exception
     {
          Optimizer opt;
          if (opts.getOptimizerType() == Options.GBEST_PSO) {
               opt = new Gbest(learner, this, opts);
          } else if (opts.getOptimizerType() == Options.LBEST_PSO) {
               opt = new Lbest(learner, this, opts);
          } else if (opts.getOptimizerType() == Options.GLBEST_PSO) {
               opt = new GLBest(learner, this, opts);
          } else if (opts.getOptimizerType() == Options.RCGA_GA) {
               opt = new RCGA(learner, this, opts);
          } else {
               return null;
          }
          Agent result = opt.runAlgorithm();
          //set the FuzzyCognitiveMap causal weights
          int index = 0;
          // The weights come first in the agent's values, then one inclination per concept in list
          // order. With 3 relations and 2 concepts, entries 0-2 are weights and entries 3-4 are
          // inclinations.
          for (Relation rel : this.topology.getRelationList()) {
               rel.setCausality(result.getValues()[index++]);
          }

          //set the FuzzyCognitiveMap lambdas
          for (Concept con : this.topology.getConceptList()) {
               con.setInclination(result.getValues()[index++]);
          }
          learner.evaluate(result);
          return result;
     }

     /**
     * Returns the map or the topology of the Fuzzy Cognitive Map object.
     *
     * @return Map of the FCM
     */
     public Map getTopology ()
     {
          return topology;
     }

}
