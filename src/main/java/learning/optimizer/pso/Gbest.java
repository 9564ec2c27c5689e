/*
 * Global-best particle swarm search: each cycle scores every particle, updates its personal best
 * in xpbest and the overall best, then pulls each particle toward both.
 */
package learning.optimizer.pso;

import fcm.FuzzyCognitiveMap;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;

public class Gbest extends PSO{
	public Gbest(Evaluable learner, FuzzyCognitiveMap fcm, Options model) throws Exception{
		super(learner, fcm, model);
	}
	
	public String getMethodName() {
		return "Global-best PSO";
	}

	public Agent runAlgorithm() throws Exception {
		while (k++ < cycles){
			
			// Inertia falls linearly with k; see calculateInertiaWeight in PSO.
			double wk = calculateInertiaWeight();
			
			for (int i=0; i < individuals; i++) {
				Agent xi = swarm.get(i);
				Agent pi = xpbest.get(i);
				
				// All bests are updated before any particle moves, so every velocity in a cycle
				// uses the same best.
				if (learner.evaluate(xi) < pi.getEvaluation()){
					xpbest.set(i, xi.clone());
					if (xi.getEvaluation() < best.getEvaluation())
						best = xi.clone();
				}
				
			}
			
			for (int i=0; i < individuals; i++) {
				Agent xi = swarm.get(i);
				Agent vi = speed.get(i);
				Agent pi = xpbest.get(i);
				
				Agent temp1 = pi.sust(xi).mpy(c1 * Math.random());
				Agent temp2 = best.sust(xi).mpy(c2 * Math.random());
				vi = (vi.mpy(wk).add( temp1.add(temp2) ) ).clampVelocity();
				xi = (vi.mpy(cr).add(xi)).normalize();
				speed.set(i, vi);
				swarm.set(i, xi);
			}			
		}
		
		return best;
	}
}
