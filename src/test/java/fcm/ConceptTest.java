/*
 * Checks each transfer function of Concept at its boundary values, and checks that transform picks
 * the function from the type set on the concept.
 */
package fcm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConceptTest {

    @Test
    public void transferFunctionBranches() {
        assertEquals(0.5, Concept.sigmoid1(0.5, 8), 0);
        // With inclination 8, an input 0.25 above the 0.5 midpoint is expected to give 1/(1+e^-2),
        // so the exponent is the inclination times the offset from the midpoint.
        assertEquals(1 / (1 + Math.exp(-2)), Concept.sigmoid1(0.75, 8), 1e-12);
        assertEquals(0.5, Concept.sigmoid2(0, 3), 0);

        assertEquals(0, Concept.saturation(-0.2), 0);
        assertEquals(1, Concept.saturation(1.3), 0);
        assertEquals(0.4, Concept.saturation(0.4), 0);

        assertEquals(0, Concept.bistate(0), 0);
        assertEquals(1, Concept.bistate(0.01), 0);

        // One third and two thirds still fall in the lower bands, and 0.7, just above two thirds,
        // reaches 1.
        assertEquals(0, Concept.tristate(1.0 / 3), 0);
        assertEquals(0.5, Concept.tristate(2.0 / 3), 0);
        assertEquals(1, Concept.tristate(0.7), 0);

        // transform picks the function by type; unknown types saturate.
        Concept c = new Concept("c");
        c.setInclination(4);
        // A fresh concept with only its inclination set is expected to transform with sigmoid1 at
        // that inclination.
        assertEquals(Concept.sigmoid1(0.9, 4), c.transform(0.9), 0);
        c.setFunctionType(Concept.TRISTATE);
        assertEquals(0.5, c.transform(0.5), 0);
        c.setFunctionType(Concept.BISTATE);
        assertEquals(1, c.transform(0.5), 0);
        c.setFunctionType(Concept.SATURATION);
        assertEquals(1, c.transform(1.5), 0);
        c.setFunctionType(9);
        assertEquals(0, c.transform(-1.5), 0);
    }
}
