/*
 * Tests FuzzyCognitiveMap on the three-concept fixture from MapTest: how run updates the values,
 * when a run stops, how instance values reach the concepts, and how adjustWeightMatrix and
 * adjustWeightMatrixAndLambdas pass an optimizer's agents through an Evaluable and write the best
 * one back. Learner is that Evaluable. It owns its map and the FuzzyCognitiveMap built on it, so
 * the tests read the written weights back from learner.map.
 */
package fcm;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

import learning.Evaluable;
import learning.Options;
import learning.optimizer.Agent;
import weka.core.Instances;

public class FuzzyCognitiveMapTest {

    /**
     * x1 -> y, x2 -> y, y -> x1; the error is |y - 0.9| after a run from x1 = 0.8, x2 = 0.2,
     * y = 0. Records the lowest error seen and whether an all-zero agent was evaluated.
     */
    static class Learner implements Evaluable {
        Map map = MapTest.threeConcepts();
        FuzzyCognitiveMap fcm = new FuzzyCognitiveMap(map);
        double lowest = Double.POSITIVE_INFINITY;
        boolean zeroAgent;

        /**
         * Agent values go first to the causalities, in relation order, and then, while values
         * remain, to the concept inclinations. A three-value agent therefore leaves the slopes as
         * they are, while a six-value agent also sets all three.
         */
        public double evaluate(Agent agent) {
            int i = 0;
            for (Relation rel : map.getRelationList())
                rel.setCausality(agent.getValues()[i++]);
            for (Concept con : map.getConceptList())
                if (i < agent.getValues().length)
                    con.setInclination(agent.getValues()[i++]);
            // The start values are reset on every call, so each evaluation runs from the same
            // state, whatever the previous run left behind.
            map.findConcept("x1").setInitialValue(0.8);
            map.findConcept("x2").setInitialValue(0.2);
            map.findConcept("y").setInitialValue(0);
            fcm.run();
            double error = Math.abs(map.findConcept("y").getLastValue() - 0.9);
            agent.setEvaluation(error);
            // lowest and zeroAgent cover every evaluation made during one optimizer run, and the
            // optimizer test compares the returned agent against them.
            lowest = Math.min(lowest, error);
            boolean zero = true;
            for (double value : agent.getValues())
                zero &= value == 0;
            zeroAgent |= zero;
            return error;
        }
    }

    /**
     * Weights go to the relations in list order, which for the fixture is x1->y, x2->y, y->x1.
     * Relations past the given weights keep their own.
     */
    static void setWeights(Map map, double... weights) {
        for (int i = 0; i < weights.length; i++)
            map.getRelationList().get(i).setCausality(weights[i]);
    }

    @Test
    public void runSumsWeightedInputsThenTransforms() {
        Map map = MapTest.threeConcepts();
        setWeights(map, 0.5, -0.4, 0.3);
        map.findConcept("x1").setInitialValue(0.8);
        map.findConcept("x2").setInitialValue(0.2);
        map.findConcept("y").setInitialValue(0);
        FuzzyCognitiveMap fcm = new FuzzyCognitiveMap(map);
        fcm.setMaxIterations(2);
        fcm.run();

        double x1 = Concept.sigmoid1(0.8, 8), x2 = Concept.sigmoid1(0.2, 8);
        // First pass for y: 0.8*0.5 + 0.2*-0.4 = 0.32, plus y's own start value of 0. The
        // second-pass checks show that each concept adds its previous value to its weighted inputs
        // before the transform.
        double y = Concept.sigmoid1(0.8 * 0.5 + 0.2 * -0.4, 8);
        assertEquals(x1, map.findConcept("x1").getExecutionValue(1), 1e-12);
        assertEquals(y, map.findConcept("y").getExecutionValue(1), 1e-12);
        // The second pass reads only the first pass's values.
        assertEquals(Concept.sigmoid1(y * 0.3 + x1, 8), map.findConcept("x1").getLastValue(), 1e-12);
        assertEquals(Concept.sigmoid1(x1 * 0.5 + x2 * -0.4 + y, 8), map.findConcept("y").getLastValue(), 1e-12);
        // Three recorded steps: the start values and one per iteration.
        assertEquals(3, fcm.getExecutionSize());
        assertEquals(0, map.findConcept("y").getAuxiliaryValue(), 0);
    }

    @Test
    public void stopAtStabilizeEndsEarly() {
        Map map = MapTest.threeConcepts();
        setWeights(map, 0.1, 0.1, 0.1);
        FuzzyCognitiveMap fcm = new FuzzyCognitiveMap(map);
        fcm.setMaxIterations(100);
        // resetExecution before each run makes the size count only that run; 100 iterations
        // without stopping record 101 steps.
        fcm.resetExecution();
        fcm.run();
        assertEquals(101, fcm.getExecutionSize());

        fcm.resetExecution();
        fcm.stopAtStabilize(true);
        fcm.run();
        int size = fcm.getExecutionSize();
        // With stopAtStabilize the run must end early, and its last two recorded steps must differ
        // by at most 0.001 in every concept.
        assertTrue("size " + size, size > 2 && size < 101);
        for (Concept con : map.getConceptList())
            assertTrue(Math.abs(con.getExecutionValue(size - 1) - con.getExecutionValue(size - 2)) <= 0.001);
    }

    @Test
    public void setInputValuesMatchesByNameAndLeavesOutTheLast() throws Exception {
        Map map = MapTest.threeConcepts();
        map.findConcept("x2").setInitialValue(0.9);
        Instances data = new Instances(new StringReader(
                "@RELATION r\n@ATTRIBUTE x1 NUMERIC\n@ATTRIBUTE z NUMERIC\n@ATTRIBUTE y NUMERIC\n@DATA\n0.3,0.6,0.7\n"));
        // x1 matches an attribute by name and takes 0.3, and z matches no concept. y is named only
        // by the last attribute, the class, and keeps 0. x2 is expected at 0 even though its start
        // value was 0.9, and y has a single recorded value.
        new FuzzyCognitiveMap(map).setInputValues(data.instance(0));

        assertEquals(0.3, map.findConcept("x1").getLastValue(), 0);
        assertEquals(0, map.findConcept("x2").getLastValue(), 0);
        assertEquals(0, map.findConcept("y").getLastValue(), 0);
        assertEquals(1, map.findConcept("y").getExecutionSize());
    }

    @Test
    public void optimizersReturnTheBestSeenAndWriteIt() throws Exception {
        int[] types = {Options.GBEST_PSO, Options.LBEST_PSO, Options.GLBEST_PSO, Options.RCGA_GA};
        // Each optimizer type is run ten times, so the checks must hold over several runs rather
        // than one; the GA takes a different option layout from the PSO types.
        for (int type : types)
            for (int run = 0; run < 10; run++) {
                Learner learner = new Learner();
                Options opts = type == Options.RCGA_GA
                        ? new Options(3, false, type, 0.75, 0.5, 0.3, 10, 20)
                        : new Options(3, false, type, 10, 20, 0.72984, 2.05, 2.05);
                Agent result = learner.fcm.adjustWeightMatrix(learner, opts);

                // The returned agent must be the best one evaluated, its values must be the
                // causalities left in the map, and no all-zero agent may have been evaluated.
                assertEquals("type " + type, learner.lowest, result.getEvaluation(), 0);
                for (int i = 0; i < 3; i++)
                    assertEquals(result.getValues()[i], learner.map.getRelationList().get(i).getCausalValue(), 0);
                assertFalse("type " + type + " evaluated an all-zero agent", learner.zeroAgent);
            }
    }

    @Test
    public void lambdasStayWithinTheirBounds() throws Exception {
        Learner learner = new Learner();
        // Six values with the flag set: values 3 to 5 become the inclinations, and each must lie
        // in [2, 12].
        Agent result = learner.fcm.adjustWeightMatrixAndLambdas(learner,
                new Options(6, true, Options.GBEST_PSO, 10, 20, 0.72984, 2.05, 2.05));

        for (int i = 0; i < 3; i++) {
            double slope = learner.map.getConceptList().get(i).getInclination();
            assertEquals(result.getValues()[3 + i], slope, 0);
            assertTrue("slope " + slope, slope >= 2 && slope <= 12);
        }
    }

    @Test
    public void unknownOptimizerLeavesTheWeights() throws Exception {
        Learner learner = new Learner();
        setWeights(learner.map, 0.1, 0.2, 0.3);
        // An optimizer type that no branch knows gives null and leaves the weights as they were.
        assertNull(learner.fcm.adjustWeightMatrix(learner, new Options(3, false, 99, 10, 5, 0.7, 2.0, 2.0)));
        assertEquals(0.2, learner.map.getRelationList().get(1).getCausalValue(), 0);
    }
}
