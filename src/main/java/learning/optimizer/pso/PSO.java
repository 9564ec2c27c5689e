/*
 * Base class holding the swarm positions, velocities and personal bests that the PSO variants
 * update in their runAlgorithm loops.
 */
package learning.optimizer.pso;

import fcm.FuzzyCognitiveMap;

import java.util.LinkedList;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;
import learning.optimizer.Optimizer;

public abstract class PSO extends Optimizer{
	protected double cr, c1, c2;
	protected LinkedList<Agent> xpbest = null;
	protected LinkedList<Agent> swarm = null;
	protected LinkedList<Agent> speed = null;

	public PSO(Evaluable learner, FuzzyCognitiveMap fcm, Options model) throws Exception{
		super(learner, fcm, model);		
		
		xpbest = new LinkedList<Agent>();
		swarm = new LinkedList<Agent>();
		speed = new LinkedList<Agent>();
		
		c1 = model.getC1();
		c2 = model.getC2();
		cr = model.getCr();
			
		// Uses individuals and best inherited from Optimizer after super() returns; both positions
		// and starting velocities come from best.getNextRandomAgent.
		for (int iter=0; iter < individuals; iter++){
			Agent xi = best.getNextRandomAgent();
			Agent vi = best.getNextRandomAgent();
			
			if (learner.evaluate(xi) < best.getEvaluation())
				best = xi.clone();
			
			xpbest.add(iter, xi.clone());
			swarm.add(iter, xi);
			speed.add(iter, vi);
		}
	}

	/**
	 * With cycles = 100 and k = 25 this gives 0.75; because the run loops increment k before each
	 * pass, the last pass sees k = cycles and a weight of 0.
	 */
	public double calculateInertiaWeight(){
		return (double)(cycles-k)/(cycles);
	}
	
	public double getDiversity(){
		double div = 0.0;		
		for (Agent xi: swarm)
			for (Agent xj: swarm)
				div += xi.getEucledeanDistance(xj) / (2*xi.getDimension());
		return div/individuals;
	}
}
