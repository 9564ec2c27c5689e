/*
 * Runs the genetic search for cycles generations: roulette selection, crossover between random
 * picks from the selected pool, mutation of clones of the current population, then merge, sort by
 * ascending evaluation and truncate back to individuals agents, updating best when the top agent
 * is strictly better.
 */
package learning.optimizer.ga;

import fcm.FuzzyCognitiveMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;

public class RCGA extends GA {

    public RCGA(Evaluable learner, FuzzyCognitiveMap fcm, Options model) throws Exception {
        super(learner, fcm, model);    
    }

    @Override
    public String getMethodName() {
        return "Real-Coded Genetic Algorithm";
    }

    @Override
    public Agent runAlgorithm() throws Exception {
        // k is a field, so it counts generations from 0 across calls; a second call returns best
        // without searching.
        while (k++ < this.cycles) {

            this.selectionRulet();
            int t = this.nextPopulation.size();
            // Half the selected pool rounded up, for example 21 gives 11 crossover attempts, each
            // yielding at most one child.
            int index = (t % 2 == 0) ? t / 2 : (t / 2) + 1;
            for (int i = 0; i < index; i++) {
                if (Math.random() <= this.cross_prob) {
                    Agent parent1 = this.nextPopulation.get(new Random().nextInt(t));
                    Agent parent2 = this.nextPopulation.get(new Random().nextInt(t));
                    this.crossoverBLX_alpha(parent1, parent2);
                }
            }
            this.nextPopulation.clear();
            for (Agent agent : this.population) {
                if (Math.random() <= this.mut_prob) {
                    this.mutation(agent.clone());
                }
            }

            this.population.addAll(this.tempPopulation);
            this.tempPopulation.clear();
            
            Collections.sort(this.population, new AgentEvaluationComparator());
            // Keeps the individuals lowest-evaluation agents; the list holds at least that many
            // here because offspring are only added before this cut.
            this.population.subList(this.individuals, this.population.size()).clear();
            
            if (this.best.getEvaluation() > this.population.get(0).getEvaluation()) {
                this.best = this.population.get(0).clone();
            }

        }

        return this.best;
    }

    public class AgentEvaluationComparator implements Comparator<Agent> {

        @Override
        public int compare(Agent o1, Agent o2) {
            double e1 = o1.getEvaluation();
            double e2 = o2.getEvaluation();

            return (e1 < e2 ? -1 : (e1 == e2 ? 0 : 1));
        }
    }
}
