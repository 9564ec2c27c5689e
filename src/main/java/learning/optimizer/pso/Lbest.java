/*
 * Local-best particle swarm search on a ring. Each cycle scores every particle and updates the
 * bests first. Then each particle moves toward its own best and toward the better of its two ring
 * neighbours' personal bests.
 */
package learning.optimizer.pso;

import fcm.FuzzyCognitiveMap;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;

/**
 * Implementing local-best PSO
 * <br>
 * The L1 neighborhood topology is used with individual indexes increasing from right to left
 * (e.g. 0,1,2,3,4) and the extreme individuals (0 and 4) are considered as neighbors.
 */

public class Lbest extends PSO{
	public Lbest(Evaluable learner, FuzzyCognitiveMap fcm, Options model) throws Exception{
		super(learner, fcm, model);
	}
	
	public String getMethodName() {
		return "Local-best PSO";
	}

	public Agent runAlgorithm() throws Exception {
		while (k++ < cycles){
			
			double wk = calculateInertiaWeight();
			
			for (int i=0; i < individuals; i++) {
				Agent xi = swarm.get(i);
				Agent pi = xpbest.get(i);
				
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
				Agent nbest = pi;
				
				// Indexes wrap around, so with individuals = 5, particle 0 has neighbours 4 and 1,
				// and particle 4 has neighbours 3 and 0.
				int l_index = (i-1) >= 0 ? (i-1) : individuals-1;
				int r_index = (i+1) < individuals ? (i+1) : 0;				

				Agent l_pi = xpbest.get(l_index);
				Agent r_pi = xpbest.get(r_index);
				
				// A neighbour wins only if it is strictly lower than both the particle's own pbest
				// and the other neighbour; if the two neighbours tie, neither test passes and
				// nbest stays pi.
				if (l_pi.getEvaluation() < pi.getEvaluation() &&
					l_pi.getEvaluation() < r_pi.getEvaluation()) {
					nbest = l_pi.clone();
					}
				
				if (r_pi.getEvaluation() < pi.getEvaluation() &&
					r_pi.getEvaluation() < l_pi.getEvaluation()){
					nbest = r_pi.clone();
					}
				
				Agent temp1 = pi.sust(xi).mpy(c1 * Math.random());
				Agent temp2 = nbest.sust(xi).mpy(c2 * Math.random());
				vi = (vi.mpy(wk).add( temp1.add(temp2) ) ).clampVelocity();
				xi = (vi.mpy(cr).add(xi)).normalize();
				speed.set(i, vi);
				swarm.set(i, xi);
			}			
		}
		
		return best;
	}
}
