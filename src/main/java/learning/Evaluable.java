package learning;

import learning.optimizer.Agent;

/**
 * Interface Evaluable
 * Provide the eval method to evaluate a learning model
 */
public interface Evaluable {	
	
	/*
	 * Evaluate the agent ag
	 */
	public double evaluate(Agent ag) throws Exception;
}
