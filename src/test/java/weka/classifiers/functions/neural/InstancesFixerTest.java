/*
 * Checks that buildMatrix, addCompletion and buildInstances, chained together, pad a dataset with
 * zero-valued numeric attributes placed before the class. The relation name, instance weights and
 * class labels must carry over.
 */
package weka.classifiers.functions.neural;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

import weka.core.Instances;

public class InstancesFixerTest {

    @Test
    public void paddingGoesBeforeTheClassUnderNewNames() throws Exception {
        Instances in = new Instances(new StringReader("@RELATION r\n@ATTRIBUTE completion1 NUMERIC\n"
                + "@ATTRIBUTE b NUMERIC\n@ATTRIBUTE class {x,y}\n@DATA\n1,2,y\n3,4,x\n"));
        in.setClassIndex(2);
        // A non-default weight shows that buildInstances copies instance weights.
        in.instance(1).setWeight(2.5);

        // Two inputs, two padding columns and the class give 5 attributes.
        Instances out = InstancesFixer.buildInstances(InstancesFixer.addCompletion(InstancesFixer.buildMatrix(in), 2), in);

        assertEquals("r", out.relationName());
        assertEquals(5, out.numAttributes());
        assertEquals("completion1", out.attribute(0).name());
        assertEquals("b", out.attribute(1).name());
        // The new columns continue the numbering after the existing completion1.
        assertEquals("completion2", out.attribute(2).name());
        assertEquals("completion3", out.attribute(3).name());
        assertEquals("class", out.attribute(4).name());
        // Instance 1 keeps 3 and 4, and its padding is 0; class x is stored as index 0.
        assertArrayEquals(new double[]{3, 4, 0, 0, 0}, out.instance(1).toDoubleArray(), 0);
        assertEquals(2.5, out.instance(1).weight(), 0);
        assertEquals("y", out.instance(0).stringValue(4));
    }
}
