/*
 * Runs a particle swarm search that minimizes learner.evaluate, keeping each particle's best
 * position in xpbest and the overall lowest in best. Each cycle first scores every particle and
 * updates those bests. Then, with probability one half, it tries a Gaussian-perturbed copy of
 * best. Finally it moves each particle toward its own best and toward either a ring neighbour's
 * best or the global best. Inertia stays fixed at 0.9 rather than decaying with k.
 */
package learning.optimizer.pso;

import fcm.FuzzyCognitiveMap;

import java.util.Random;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;

/**
 * Implementing Hpso.
 */
public class GLBest extends PSO{

	public GLBest(Evaluable learner, FuzzyCognitiveMap fcm, Options model) throws Exception{
		super(learner, fcm, model);
	}
	
	public String getMethodName() {
		return "GLBest";
	}

	public Agent runAlgorithm() throws Exception {
		while (k++ < cycles){
			
			double wk = 0.9;
			
			for (int i=0; i < individuals; i++) {
				Agent xi = swarm.get(i);
				Agent pi = xpbest.get(i);
				
				if (learner.evaluate(xi) < pi.getEvaluation()){
					xpbest.set(i, xi.clone());
					if (xi.getEvaluation() < best.getEvaluation())
						best = xi.clone();
				}
			}
			
			/* Global genetic optimization */
			if (Math.random() < 0.5){
				// Each dimension j of the candidate is best[j] plus a standard-Gaussian draw times
				// (a2[j] - a1[j]), where a1 is a random current position and a2 a random personal
				// best, possibly of the same particle.
				Agent a1 = swarm.get( new Random().nextInt(individuals) );
				Agent a2 = xpbest.get( new Random().nextInt(individuals) );
				Agent temp = new Agent(new double[dimension], best.getMin_bound(), best.getMax_bound());
				
				for (int j = 0; j < dimension; j++){
					double rand = new Random().nextGaussian();
					temp.getValues()[j] = best.getValues()[j] + rand*(a2.getValues()[j] - a1.getValues()[j]);
				}
				
				temp = temp.normalize();
				// The candidate replaces best only on a strictly lower evaluation, so a failed try
				// leaves best untouched.
				if (learner.evaluate(temp) < best.getEvaluation())
					best = temp;				
			}
				
			/* Normal HPSO */
			for (int i=0; i < individuals; i++) {
				Agent xi = swarm.get(i);
				Agent vi = speed.get(i);
				Agent pi = xpbest.get(i);
				
				Agent nbest = pi;
				
				/* Local or global neighborhood */
				if (Math.random() < 0.9){
					int l_index = (i-1) >= 0 ? (i-1) : individuals-1;
					int r_index = (i+1) < individuals ? (i+1) : 0;
					
					Agent l_pi = xpbest.get(l_index);
					Agent r_pi = xpbest.get(r_index);
					
					if (l_pi.getEvaluation() < pi.getEvaluation() &&
						l_pi.getEvaluation() < r_pi.getEvaluation()) {
						nbest = l_pi.clone();
					}
					
					if (r_pi.getEvaluation() < pi.getEvaluation() &&
						r_pi.getEvaluation() < l_pi.getEvaluation()) {
						nbest = r_pi.clone();
					}
				}
				else {
					nbest = best.clone();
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
