/*
 * Tests the cloning and concept deletion of Map on threeConcepts, the fixture that the
 * FuzzyCognitiveMap tests also build on.
 */
package fcm;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MapTest {

    /**
     * The relation order is x1->y, x2->y, y->x1, and callers index relations by this position.
     */
    static Map threeConcepts() {
        Map map = new Map("m");
        Concept x1 = new Concept("x1"), x2 = new Concept("x2"), y = new Concept("y");
        map.addConcept(x1);
        map.addConcept(x2);
        map.addConcept(y);
        map.addRelation(x1, y);
        map.addRelation(x2, y);
        map.addRelation(y, x1);
        return map;
    }

    /**
     * Each cloned relation must point at the clone's own concepts, found by name, and not at the
     * originals.
     */
    @Test
    public void cloneRelinksRelationsToTheClonedConcepts() {
        Map map = threeConcepts();
        Map copy = map.clone();

        assertEquals(3, copy.getRelationList().size());
        for (int i = 0; i < 3; i++) {
            Relation rel = copy.getRelationList().get(i);
            assertEquals(map.getRelationList().get(i).getCausalValue(), rel.getCausalValue(), 0);
            assertSame(copy.findConcept(rel.getInitialConcept().getName()), rel.getInitialConcept());
            assertSame(copy.findConcept(rel.getFinalConcept().getName()), rel.getFinalConcept());
            assertNotSame(map.findConcept(rel.getFinalConcept().getName()), rel.getFinalConcept());
        }
    }

    /**
     * Copies are expected to count as equal to their originals, with matching hashes: adding all
     * six copies to the set of six originals leaves its size at 6.
     */
    @Test
    public void clonedConceptsAndRelationsAreFoundInHashSets() {
        Map map = threeConcepts();
        Map copy = map.clone();
        Set<Object> seen = new HashSet<Object>(map.getConceptList());
        seen.addAll(map.getRelationList());

        assertTrue(seen.containsAll(copy.getConceptList()));
        assertTrue(seen.containsAll(copy.getRelationList()));
        seen.addAll(copy.getConceptList());
        seen.addAll(copy.getRelationList());
        assertEquals(6, seen.size());
    }

    /**
     * Deleting x1 must drop both relations that touch it, leaving only x2->y; deleting y by name
     * then leaves x2 alone with no relations.
     */
    @Test
    public void deleteConceptRemovesItsRelations() {
        Map map = threeConcepts();
        map.deleteConcept(map.findConcept("x1"));
        assertNull(map.findConcept("x1"));
        assertEquals(1, map.getRelationList().size());
        assertNotNull(map.findRelation("x2", "y"));

        map.deleteConcept("y");
        assertEquals(1, map.getConceptList().size());
        assertTrue(map.getRelationList().isEmpty());
    }
}
