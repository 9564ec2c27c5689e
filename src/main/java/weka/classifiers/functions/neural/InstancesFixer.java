package weka.classifiers.functions.neural;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Pads a data set with zero attributes before its class, so that the attribute count becomes a
 * multiple of the network's times.
 */
public class InstancesFixer {

    /**
     * A row per instance: its non-class values in order, the class last.
     */
    public static double[][] buildMatrix(Instances in) {
        double[][] matrix = new double[in.numInstances()][in.numAttributes()];

        for (int i = 0; i < in.numInstances(); i++) {
            Instance instance = in.instance(i);
            int column = 0;
            for (int attr = 0; attr < in.numAttributes(); attr++)
                if (attr != in.classIndex())
                    matrix[i][column++] = instance.value(attr);
            matrix[i][column] = instance.classValue();
        }
        return matrix;
    }

    /**
     * Each row with n zeros inserted just before its last value, the class.
     */
    public static double[][] addCompletion(double[][] matrix, int n) {
        double[][] completed = new double[matrix.length][];

        for (int i = 0; i < matrix.length; i++) {
            int last = matrix[i].length - 1;
            completed[i] = new double[matrix[i].length + n];
            System.arraycopy(matrix[i], 0, completed[i], 0, last);
            completed[i][completed[i].length - 1] = matrix[i][last];
        }
        return completed;
    }

    /**
     * The relation and attributes of in, with the new numeric attributes of the matrix inserted
     * before the class, which stays last; an instance per row, weighted as the instance it came
     * from.
     */
    public static Instances buildInstances(double[][] matrix, Instances in) {
        FastVector attributes = new FastVector();

        for (int attr = 0; attr < in.numAttributes(); attr++)
            if (attr != in.classIndex())
                attributes.addElement(in.attribute(attr).copy());

        int added = (matrix.length > 0 ? matrix[0].length : in.numAttributes()) - in.numAttributes();
        int suffix = 1;
        for (int k = 0; k < added; k++) {
            while (in.attribute("completion" + suffix) != null)
                suffix++;
            attributes.addElement(new Attribute("completion" + suffix++));
        }
        attributes.addElement(in.classAttribute().copy());

        Instances out = new Instances(in.relationName(), attributes, matrix.length);
        out.setClassIndex(out.numAttributes() - 1);
        for (int i = 0; i < matrix.length; i++)
            out.add(new Instance(in.instance(i).weight(), matrix[i]));

        return out;
    }
}
