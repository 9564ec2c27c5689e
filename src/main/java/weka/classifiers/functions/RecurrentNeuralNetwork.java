package weka.classifiers.functions;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import weka.classifiers.Classifier;
import weka.classifiers.functions.neural.CollectProbabilitiesFunctions;
import weka.classifiers.functions.neural.InfoConnection;
import weka.classifiers.functions.neural.InstancesFixer;
import weka.classifiers.functions.neural.LinearUnit;
import weka.classifiers.functions.neural.NeuralConnection;
import weka.classifiers.functions.neural.NeuralNode;
import weka.classifiers.functions.neural.SigmoidUnit;
import weka.classifiers.visualEvaluation.VisualManager;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Option;
import weka.core.OptionHandler;
import weka.core.RevisionUtils;
import weka.core.SelectedTag;
import weka.core.Tag;
import weka.core.Utils;
import weka.filters.Filter;
import weka.filters.supervised.attribute.NominalToBinary;

/**
 * A recurrent neural network implementation that accepts a collect probabilities function as a parameter.
 */
public class RecurrentNeuralNetwork extends Classifier implements OptionHandler {

    /**
     * The training data.
     */
    private Instances m_instances;

    /**
     * The current instance.
     */
    private Instance m_currentInstance;

    /**
     * True if the class attribute is numeric.
     */
    private boolean m_numeric;

    /**
     * The ranges of the attributes for normalization. In the case that there is no class, it is assumed to be numeric
     * and is normalized between [-1,1].
     */
    private double[] m_attributeRanges;

    /**
     * The base of attributes for normalization. In the case that there is no class, it is assumed to be numeric and is
     * normalized between [-1,1].
     */
    private double[] m_attributeBases;

    /**
     * The end points of the network, one set per time.
     */
    private NeuralEnd[][] m_outputs;

    /**
     * The start points for the network.
     */
    private NeuralEnd[][] m_inputs;

    public static void main(String[] argv) {
        // Standard Weka entry point: parses command-line options and runs the classifier.
        runClassifier(new RecurrentNeuralNetwork(), argv);
    }

    /**
     * The number of classes for the problem.
     */
    private int m_numClasses = 0;

    /**
     * The number of attributes in the model.
     */
    private int m_numAttributes = 0;

    /**
     * The id to give to the next created node.
     */
    private int m_nextId;

    /**
     * The number of epochs to train through.
     */
    private int m_numEpochs;

    /**
     * True when the training has been accepted and can stop.
     */
    private boolean m_accepted;

    /**
     * If true, the network will be reset if it does not converge.
     */
    private boolean m_autoBuild;

    /**
     * The percentage size of the validation set. (The training will continue until it is observed that the error on the
     * validation set has been consistently getting worse, or if the training time is reached.) If this is zero, no
     * validation set is used and the training is completed after a set number of iterations.
     */
    private int m_valSize;

    /**
     * Threshold for the training to continue.
     */
    private int m_driftThreshold;

    /**
     * The seed to be used for random number generation.
     */
    private long m_randomSeed;

    /**
     * The random number generator.
     */
    private Random m_random;

    /**
     * Whether to use the filter that makes attributes numeric.
     */
    private boolean m_useNomToBin;

    /**
     * The filter used to make attributes numeric.
     */
    private NominalToBinary m_nominalToBinaryFilter;

    /**
     * Whether to normalize the numeric attributes.
     */
    private boolean m_normalizeAttributes;

    /**
     * The Decay flag, if true the learning rate decays.
     */
    private boolean m_decay;

    /**
     * The reset flag, if true the network can be reset with a lower learning rate and started training again.
     */
    private boolean m_reset;

    /**
     * The current learning rate.
     */
    private double m_learningRate;

    /**
     * The momentum for the backpropagation algorithm.
     */
    private double m_momentum;

    /**
     * The number of the current epoch.
     */
    private int m_epoch;

    /**
     * The error for the current epoch.
     */
    private double m_error;

    /**
     * True if the training should be stopped
     */
    private boolean m_stopIt = true;

    /**
     * True if the training is stopped
     */
    private boolean m_stopped = true;

    /**
     * Whether to normalize a numeric class.
     */
    private boolean m_normalizeClass;

    /**
     * Sigmoid Error function.
     */
    private SigmoidUnit m_sigmoidUnit;

    /**
     * Linear Error function.
     */
    private LinearUnit m_linearUnit;

    /**
     * Number of times to repeat on the recurrent network.
     */
    private int m_times;

    /**
     * Comma separated number of neurons on each hidden layer.
     */
    private String m_neuronsOnEachLayers;

    /**
     * arreglo con cantidad de neuronas por capa
     */
    private int[] cant_neuronas_por_capa;

    /**
     * Comma separated square matrix, row-major, one entry per pair of layers (input, output, then
     * hidden). NC means no link, 0 the same step, k or -k a shift of k steps.
     */
    private String m_connectionMatrix;

    /**
     * matriz de conexion representada como un arreglo multidimensional de enteros
     */
    private int[][] conexiones;
    /**
     * array de nodos
     */
    private NeuralConnection[][][] m_neuralNodes;

    /**
     * matriz que guarda los peso de aquellas conexiones muliples
     */
    private InfoConnection[] m_infoConect;

    /**
     * cantidad de inputs necesarios para satisfacer neuronas_por_capa y #times
     */
    private int m_need;

    /**
     * The collect probabilities function to be use as parameter.
     */
    private int m_collectFunction;

    /**
     * The -V flag: run in visualized mode.
     */
    private boolean m_visualize;

    /**
     * States a possible collect probabilities function. When including additional functions, THE FOLLOWING MUST NOT BE
     * CHANGED.
     */
    public final static int AVERAGE = 0;
    /**
     * Ids double as -F option values and as the switch cases in distributionForInstance.
     */
    public final static int WEIGHTED_AVERAGE = 1;
    public final static int MODE = 2;
    public final static int MIDDLE = 3;
    public static final Tag[] TAGS_SELECTION = {
            new Tag(AVERAGE, "Average"),
            new Tag(WEIGHTED_AVERAGE, "Weighted Average"),
            new Tag(MODE, "Mode"),
            new Tag(MIDDLE, "Middle time")
    };

    /**
     * Inner class for the Neural Network start points.
     */

    protected class NeuralEnd
            extends NeuralConnection {

        /**
         * Identifier for the attribute or class
         */
        private int m_link = 0;

        /**
         * true if input for the network.
         */
        private boolean m_input = true;

        /**
         * False once an input end has read 0.0, until the next reset.
         */
        private boolean validConnection = true;

        /**
         * Constructor for the class.
         */
        public NeuralEnd(String id) {

            super(id);
        }

        /**
         * Function used to determine if clicked on.
         */
        public boolean onUnit(Graphics g, int x, int y, int w, int h) {

            // The hit box is the label's text size around (m_x * w, m_y * h), with 4 pixels of
            // slack to the right and below.
            FontMetrics fm = g.getFontMetrics();
            int l = (int) (m_x * w) - (fm.stringWidth(m_id) / 2);
            int t = (int) (m_y * h) - (fm.getHeight() / 2);

            if (x >= l && x <= l + fm.stringWidth(m_id) + 4 && y >= t && y <= t + fm.getHeight() + fm.getDescent() + 4) {

                return true;
            } else

                return false;
        }

        /**
         * Function used to determine the output for the node.
         */
        public double outputValue(boolean calculate) {

            // NaN marks a value not yet computed since the last reset. With calculate false, the
            // cached value, possibly NaN, is returned.
            if (Double.isNaN(m_unitValue) && calculate) {

                if (m_input) {
                    // Input ends read attribute m_link of the current instance, a missing value
                    // counting as 0.0.
                    if (m_currentInstance.isMissing(m_link))
                        m_unitValue = 0.0;
                    else
                        m_unitValue = m_currentInstance.value(m_link);

                    // A zero input flags the connection invalid. errorValue then reports zero
                    // error for this end, and distributionForInstance uses the flag to count
                    // active time steps.
                    if (m_unitValue == 0.0)
                        setValidConnection(false);

                } else {
                    // Output end: the sum of its inputs, here the single sigmoid node from
                    // setupOutputs.
                    m_unitValue = 0.0;

                    for (int idx = 0; idx < m_numInputs; idx++) {
                        NeuralConnection connection = m_inputList[idx];

                        m_unitValue += connection.outputValue(true);
                    }

                    // Undo the class normalization, value * range + base, so 0.5 with range 4 and
                    // base 6 gives 8.
                    if (m_numeric && m_normalizeClass)
                        m_unitValue = m_unitValue * m_attributeRanges[getInstances().classIndex()] + m_attributeBases[getInstances().classIndex()];
                }
            }

            return m_unitValue;
        }

        /**
         * Function used to determine the error for the node.
         */
        public double errorValue(boolean calculate) {

            // Error is only computed once the output is known and the error is not yet cached.
            if (!Double.isNaN(m_unitValue) && Double.isNaN(m_unitError) && calculate) {
                if (m_input) {
                    m_unitError = 0.0;

                    // An input end's error is the sum of errorValue(true) over every node it
                    // feeds.
                    for (int idx = 0; idx < m_numOutputs; idx++) {
                        m_unitError += m_outputList[idx].errorValue(true);
                    }

                    if (!isValidConnection())
                        m_unitError = 0.0;
                } else {
                    // A missing class gives a fixed error of 0.1.
                    if (m_currentInstance.classIsMissing())
                        m_unitError = 0.1;
                    else if (getInstances().classAttribute().isNominal()) {
                        // The nominal target is 1 for the output whose link equals the class index
                        // and 0 for the rest.
                        if (m_currentInstance.classValue() == m_link)
                            m_unitError = 1.0 - m_unitValue;
                        else
                            m_unitError = 0.0 - m_unitValue;

                    } else if (m_numeric) {
                        if (m_normalizeClass) {
                            // Errors are scaled back to normalized units; a constant class gives
                            // zero error instead of dividing by zero.
                            if (m_attributeRanges[getInstances().classIndex()] == 0) {
                                m_unitError = 0.0;
                            } else {
                                m_unitError = (m_currentInstance.classValue() - m_unitValue) / m_attributeRanges[getInstances()
                                        .classIndex()];
                            }
                        } else
                            m_unitError = m_currentInstance.classValue() - m_unitValue;

                    }
                }
            }

            return m_unitError;
        }

        /**
         * Function used to reset the node for another input vector.
         */
        public void reset() {

            // Only nodes holding a value or error are cleared and recursed into, so a node reached
            // by several paths is walked once and the walk stops at nodes already reset.
            if (!Double.isNaN(m_unitValue) || !Double.isNaN(m_unitError)) {

                m_unitValue = Double.NaN;
                m_unitError = Double.NaN;
                validConnection = true;
                m_weightsUpdated = false;

                for (int idx = 0; idx < m_numInputs; idx++)
                    m_inputList[idx].reset();
            }
        }

        /**
         * Function used to set the link to either an attribute or a class output.
         *
         * @throws Exception
         */
        public void setLink(boolean input, int val) throws Exception {

            m_input = input;

            if (input)
                m_type = PURE_INPUT;
            else
                m_type = PURE_OUTPUT;

            // Input links may go up to numAttributes and output links of a nominal class up to
            // numValues. Anything else, negative values included, becomes 0.
            if ((val >= 0 && (!input || val <= getInstances().numAttributes())) && (input || (!getInstances().classAttribute().isNominal() || val <= getInstances().classAttribute().numValues())))
                m_link = val;
            else
                m_link = 0; // No class node
        }

        /**
         * Function to return the link of the node.
         */
        public int getLink() {

            return m_link;
        }

        public boolean isValidConnection() {
            return validConnection;
        }

        public void setValidConnection(boolean validConnection) {
            this.validConnection = validConnection;
        }

        /**
         * Passed on to the inputs, as reset does.
         */
        public void saveWeights() {
            for (int idx = 0; idx < m_numInputs; idx++)
                m_inputList[idx].saveWeights();
        }

        /**
         * Passed on to the inputs, as reset does.
         */
        public void restoreWeights() {
            for (int idx = 0; idx < m_numInputs; idx++)
                m_inputList[idx].restoreWeights();
        }

        public String getRevision() {
            return RevisionUtils.extract("$Revision: 1.0 $");
        }
    }

    /**
     * Creates a new <code>RecurrentNeuralNetwork</code> instance.
     */
    public RecurrentNeuralNetwork() {

        super();

        m_numeric = false;
        m_accepted = false;
        m_autoBuild = true;
        m_useNomToBin = true;
        m_normalizeClass = true;
        m_normalizeAttributes = true;

        m_need = 0;
        // zeros
        m_error = 0;
        m_epoch = 0;
        m_nextId = 0;
        m_valSize = 0;
        m_randomSeed = 0;
        m_driftThreshold = 20;

        m_random = null;
        m_instances = null;
        m_currentInstance = null;
        m_numClasses = 0;
        m_numAttributes = 0;
        m_inputs = new NeuralEnd[0][0];
        m_outputs = new NeuralEnd[0][0];
        m_neuralNodes = new NeuralConnection[0][0][0];

        m_linearUnit = new LinearUnit();
        m_sigmoidUnit = new SigmoidUnit();
        m_nominalToBinaryFilter = new NominalToBinary();

        m_times = 15;
        m_numEpochs = 200;
        m_momentum = 0.2;
        m_learningRate = 0.3;

        m_collectFunction = AVERAGE;
        m_neuronsOnEachLayers = "10,10";
        // The default matrix is 4 x 4 row-major, matching the two default hidden layers plus the
        // input and output layers.
        m_connectionMatrix = "NC,NC,0,0,NC,NC,NC,NC,NC,0,1,NC,NC,0,NC,-1";
    }

    /**
     * buildClassifier
     *
     * @param in Instances
     */
    public void buildClassifier(Instances in)
            throws Exception {

        if (in.checkForStringAttributes()) {

            throw new Exception("Cannot handle string attributes!");
        }

        if (in.numInstances() == 0)
            throw new IllegalArgumentException("No training instances.");

        // Number of inputs the network needs: the non-class attribute count rounded up to a
        // multiple of m_times. If that exceeds the real count, the data is padded with zero
        // columns; 20 attributes and 15 steps need 30, so 10 are added.
        m_need = getInNumber(m_times, in.numAttributes() - 1);
        Instances completed;
        if (m_need > in.numAttributes() - 1) {// frente a este caso se hace la execpcion de
            // completar el dataset con 0

            // construir matriz equivalente a in
            double[][] matrix = InstancesFixer.buildMatrix(in);
            // completar los arreglos con 0
            double[][] completedMatrix = InstancesFixer.addCompletion(matrix, m_need - (in.numAttributes() - 1));
            // construir un nuevo Instances
            completed = new Instances(InstancesFixer.buildInstances(completedMatrix, in));
            // The class is taken to be the last column of the padded data.
            completed.setClassIndex(completed.numAttributes() - 1);

        } else {

            completed = new Instances(in); // If i use the same reference, also when iterate the Instances
            // i
            // dont get updated instances
        }


        // reset de las variables por cada construccion de modelo. Se ejecuta 10 veces, o 3 veces o ...n veces y es mas
        // facil resetearlas acá :)
        m_normalizeClass = true;
        // Every build starts from these fixed values, replacing whatever was set before the call;
        // the learning rate and momentum set by the options are kept. m_valSize 0 means no
        // validation set, and m_reset false means a non-finite error throws.
        m_normalizeAttributes = true;
        m_autoBuild = true;
        m_useNomToBin = true;
        m_driftThreshold = 20;
        m_valSize = 0;
        m_randomSeed = 0;
        m_reset = false;
        m_decay = false;
        // GUI variables
        m_epoch = 0;
        m_error = 0;
        m_instances = null;
        m_currentInstance = null;
        m_outputs = new NeuralEnd[0][0];
        m_inputs = new NeuralEnd[0][0];
        m_infoConect = null;
        m_numAttributes = 0;
        m_numClasses = 0;
        m_nextId = 0;
        m_stopIt = true;
        m_stopped = true;
        m_accepted = false;
        m_numeric = false;

        // Remove instances with missing class
        m_instances = new Instances(completed); // Need to delete missing class here
        m_instances.deleteWithMissingClass();

        if (m_instances.numInstances() == 0) {

            m_instances = null;
            throw new IllegalArgumentException("All class values missing.");
        }

        // Initialize random number generator for construction and set membership of validation set
        m_random = new Random(m_randomSeed);

        // The seed was just reset to 0, so the shuffle, and with it the validation split and every
        // node built with m_random, is the same on every build.
        m_instances.randomize(m_random);

        // Replace missing and nominal attributes
        if (m_useNomToBin) {
            // A fresh filter per build fixes its input format to this data.
            // distributionForInstance later pushes test instances through this same filter.
            m_nominalToBinaryFilter = new NominalToBinary();
            m_nominalToBinaryFilter.setInputFormat(m_instances);
            m_instances = Filter.useFilter(m_instances, m_nominalToBinaryFilter);
        }

        m_numAttributes = m_instances.numAttributes() - 1;
        m_numClasses = m_instances.numClasses();

        // Layer sizes depend on m_need, m_times and m_numClasses, so this must follow the lines
        // that set them; the matrix parse in turn needs the layer count.
        optionNumNeuronsToArray(); // crea una array con los datos del oprion (checkeando los computados)
        optionConnectionMatrixToArray(); // crea la matriz de conexion usando el option checkeando que tengan los
        // datos computados (tamaño)

        // crear los nodos que almacenaran cada una de las neuronas
        m_neuralNodes = new NeuralConnection[getTimes()][cant_neuronas_por_capa.length][];
        // Grid indexed [time][layer][neuron]: layer 0 holds the inputs, layer 1 the outputs,
        // layers 2 and up the hidden neurons.
        for (int t = 0; t < m_times; t++) {
            for (int k = 0; k < cant_neuronas_por_capa.length; k++) {
                m_neuralNodes[t][k] = new NeuralConnection[cant_neuronas_por_capa[k]];
            }
        }

        // Figure out the class value possibilities
        setClassType(m_instances);

        // Randomize and split instances
        Instances valSet = null;
        // m_valSize is a percentage: 10 with 250 instances gives 25. Any positive size keeps at
        // least one instance.
        int numInVal = (int) ((m_valSize / 100.0) * m_instances.numInstances());

        if (m_valSize > 0) {

            if (numInVal == 0)
                numInVal = 1;

            // The first numInVal shuffled instances form the validation set; training runs from
            // index numInVal onward.
            valSet = new Instances(m_instances, 0, numInVal);
        }

        // setClassType above must come first: it sets m_numeric, which setupOutputs reads, and it
        // normalizes the attributes in place. Inputs and outputs must exist before
        // setupHiddenLayer, which uses them as layers 0 and 1.
        setupInputs();
        setupOutputs();

        setupHiddenLayer();

        double right = 0.0;
        double driftOff = 0.0;
        double lastRight = Double.POSITIVE_INFINITY;
        double totalWeight = 0.0;
        double totalValWeight = 0.0;
        double origRate = m_learningRate;

        // At least one instance is always left for training when validation would take them all.
        if (numInVal == m_instances.numInstances())
            numInVal--;
        if (numInVal < 0)
            numInVal = 0;// validar m_valSize=100%

        for (int idx = numInVal; idx < m_instances.numInstances(); idx++)
            if (!m_instances.instance(idx).classIsMissing())
                totalWeight += m_instances.instance(idx).weight();

        if (m_valSize != 0)
            for (int idx = 0; idx < valSet.numInstances(); idx++)
                if (!valSet.instance(idx).classIsMissing())
                    totalValWeight += valSet.instance(idx).weight();

        m_stopped = false;

        for (int trainIdx = 1; trainIdx < m_numEpochs + 1; trainIdx++) {
            right = 0.0;

            // fold runs after every instance, even one with a missing class, so
            // InfoConnection.average is applied to every registered group after each step.
            for (int instIdx = numInVal; instIdx < m_instances.numInstances(); instIdx++) {
                m_currentInstance = m_instances.instance(instIdx);

                if (!m_currentInstance.classIsMissing()) {
                    resetNetwork();

                    // Forward pass
                    calculateOutputs();

                    // Backpropagate errors if not correct class
                    double tempRate = m_learningRate * m_currentInstance.weight();

                    // With decay the rate shrinks with the epoch: epoch 4 uses a quarter of the
                    // weighted rate.
                    if (m_decay)
                        tempRate /= trainIdx;

                    // The squared error summed over all time steps and outputs is divided by the
                    // class count and weighted by the instance.
                    right += calculateErrors() / m_instances.numClasses() * m_currentInstance.weight();

                    updateNetworkWeights(tempRate, m_momentum);
                }
                // fold
                fold();
            }

            // Calculate the validation set error
            right /= totalWeight;

            // right has just been divided by the total training weight, so a zero total or a
            // diverged net makes it NaN or infinite. With m_reset false, which every build sets,
            // this throws; otherwise the build is retried at half the rate.
            if (Double.isInfinite(right) || Double.isNaN(right)) {
                if (!m_reset) {
                    m_instances = null;
                    throw new Exception("Network cannot train. Try restarting with a" + " smaller learning rate.");
                } else {
                    m_learningRate /= 2;
                    buildClassifier(completed); // se le pasa asi completo por el tema del arreglar la llegada
                    // por m_time
                    m_learningRate = origRate;
                    // Only the header is kept: classification needs the attribute layout and class
                    // index, not the data.
                    m_instances = new Instances(m_instances, 0);
                    return;
                }
            }

            if (m_valSize != 0) {
                right = 0.0;

                for (int val = 0; val < valSet.numInstances(); val++) {
                    m_currentInstance = valSet.instance(val);

                    if (!m_currentInstance.classIsMissing()) {
                        resetNetwork();
                        calculateOutputs();
                        right += calculateErrors() / valSet.numClasses() * m_currentInstance.weight();
                    }
                }

                // driftOff counts consecutive epochs whose validation error did not fall. With
                // threshold 20, training is accepted on the 21st.
                if (right < lastRight)
                    driftOff = 0;
                else
                    driftOff++;

                lastRight = right;

                if (driftOff > m_driftThreshold)
                    m_accepted = true;

                // With 200 epochs this accepts at epoch 199, so the loop's last epoch is never
                // reached when a validation set is used.
                if (trainIdx + 1 >= m_numEpochs) // si va por la ultima iter
                    m_accepted = true;

                // Normalization by weight comes after the comparison, so drift is judged on the
                // raw weighted sum.
                right /= totalValWeight;
            }

            m_epoch = trainIdx;
            m_error = right;

            if (m_accepted) {
                m_instances = new Instances(m_instances, 0);
                return;
            }
        }

        m_instances = new Instances(m_instances, 0);
    }

    /**
     * Same training as buildClassifier. It also reports train and test accuracy to vm after each
     * epoch that does not end training.
     */
    public void buildClassifierRecordStats(Instances inDataTrain, Instances inDataTest, VisualManager vm) throws Exception{

        // Copy first so that deleting instances with a missing class leaves the caller's data
        // intact.
        inDataTrain= new Instances(inDataTrain); // If i use the same reference, also when iterate the Instances it gets updated :)
        inDataTrain.deleteWithMissingClass();

        m_need = getInNumber(m_times, inDataTrain.numAttributes() - 1);
        Instances dataTrain;
        if (m_need > inDataTrain.numAttributes() - 1) {// frente a este caso se hace la execpcion de
            // completar el dataset con 0

            // construir matriz equivalente a in
            double[][] matrix = InstancesFixer.buildMatrix(inDataTrain);
            // completar los arreglos con 0
            double[][] completedMatrix = InstancesFixer.addCompletion(matrix, m_need - (inDataTrain.numAttributes() - 1));
            // construir un nuevo Instances
            dataTrain = new Instances(InstancesFixer.buildInstances(completedMatrix, inDataTrain));
            dataTrain.setClassIndex(dataTrain.numAttributes() - 1);

        } else {

            dataTrain = new Instances(inDataTrain); // If i use the same reference, also when iterate the Instances
            // i
            // dont get updated instances
        }

        // reset de las variables por cada construccion de modelo. Se ejecuta 10 veces, o 3 veces o ...n veces y es mas
        // facil resetearlas acá :)
        m_normalizeClass = true;
        m_normalizeAttributes = true;
        m_autoBuild = true;
        m_useNomToBin = true;
        m_driftThreshold = 20;
        m_valSize = 0;
        m_randomSeed = 0;
        m_reset = false;
        m_decay = false;
        // GUI variables
        m_epoch = 0;
        m_error = 0;
        m_instances = null;
        m_currentInstance = null;
        m_outputs = new NeuralEnd[0][0];
        m_inputs = new NeuralEnd[0][0];
        m_infoConect = null;
        m_numAttributes = 0;
        m_numClasses = 0;
        m_nextId = 0;
        m_stopIt = true;
        m_stopped = true;
        m_accepted = false;
        m_numeric = false;

        // Remove instances with missing class
        m_instances = new Instances(dataTrain); // Need to delete missing class here
        m_instances.deleteWithMissingClass();

        if (m_instances.numInstances() == 0) {

            m_instances = null;
            throw new IllegalArgumentException("All class values missing.");
        }

        // Initialize random number generator for construction and set membership of validation set
        m_random = new Random(m_randomSeed);

        m_instances.randomize(m_random);

        // Replace missing and nominal attributes
        if (m_useNomToBin) {
            m_nominalToBinaryFilter = new NominalToBinary();
            m_nominalToBinaryFilter.setInputFormat(m_instances);
            m_instances = Filter.useFilter(m_instances, m_nominalToBinaryFilter);
        }

        m_numAttributes = m_instances.numAttributes() - 1;
        m_numClasses = m_instances.numClasses();

        optionNumNeuronsToArray(); // crea una array con los datos del oprion (checkeando los computados)
        optionConnectionMatrixToArray(); // crea la matriz de conexion usando el option checkeando que tengan los
        // datos computados (tamaño)

        // crear los nodos que almacenaran cada una de las neuronas
        m_neuralNodes = new NeuralConnection[getTimes()][cant_neuronas_por_capa.length][];
        for (int t = 0; t < m_times; t++) {
            for (int k = 0; k < cant_neuronas_por_capa.length; k++) {
                m_neuralNodes[t][k] = new NeuralConnection[cant_neuronas_por_capa[k]];
            }
        }

        // Figure out the class value possibilities
        setClassType(m_instances);

        // Randomize and split instances
        Instances valSet = null;
        int numInVal = (int) ((m_valSize / 100.0) * m_instances.numInstances());

        if (m_valSize > 0) {

            if (numInVal == 0)
                numInVal = 1;

            valSet = new Instances(m_instances, 0, numInVal);
        }

        setupInputs();
        setupOutputs();

        setupHiddenLayer();

        double right = 0.0;
        double driftOff = 0.0;
        double lastRight = Double.POSITIVE_INFINITY;
        double totalWeight = 0.0;
        double totalValWeight = 0.0;
        double origRate = m_learningRate;

        if (numInVal == m_instances.numInstances())
            numInVal--;
        if (numInVal < 0)
            numInVal = 0;// validar m_valSize=100%

        for (int idx = numInVal; idx < m_instances.numInstances(); idx++)
            if (!m_instances.instance(idx).classIsMissing())
                totalWeight += m_instances.instance(idx).weight();

        if (m_valSize != 0)
            for (int idx = 0; idx < valSet.numInstances(); idx++)
                if (!valSet.instance(idx).classIsMissing())
                    totalValWeight += valSet.instance(idx).weight();

        m_stopped = false;

        // correctly classified counters for the train and test sets
        int train_counter=0;
        int test_counter=0;

        for (int trainIdx = 1; trainIdx < m_numEpochs + 1; trainIdx++) {
            right = 0.0;

            for (int instIdx = numInVal; instIdx < m_instances.numInstances(); instIdx++) {
                m_currentInstance = m_instances.instance(instIdx);

                if (!m_currentInstance.classIsMissing()) {
                    resetNetwork();

                    // Forward pass
                    calculateOutputs();

                    // Backpropagate errors if not correct class
                    double tempRate = m_learningRate * m_currentInstance.weight();

                    if (m_decay)
                        tempRate /= trainIdx;

                    right += calculateErrors() / m_instances.numClasses() * m_currentInstance.weight();

                    updateNetworkWeights(tempRate, m_momentum);
                }
                // fold
                fold();
            }

            // Calculate the validation set error
            right /= totalWeight;

            if (Double.isInfinite(right) || Double.isNaN(right)) {
                if (!m_reset) {
                    m_instances = null;
                    throw new Exception("Network cannot train. Try restarting with a" + " smaller learning rate.");
                } else {
                    m_learningRate /= 2;
                    buildClassifierRecordStats(m_instances, inDataTest, vm);
                    m_learningRate = origRate;
                    m_instances = new Instances(m_instances, 0);
                    return;
                }
            }

            if (m_valSize != 0) {
                right = 0.0;

                for (int val = 0; val < valSet.numInstances(); val++) {
                    m_currentInstance = valSet.instance(val);

                    if (!m_currentInstance.classIsMissing()) {
                        resetNetwork();
                        calculateOutputs();
                        right += calculateErrors() / valSet.numClasses() * m_currentInstance.weight();
                    }
                }

                if (right < lastRight)
                    driftOff = 0;
                else
                    driftOff++;

                lastRight = right;

                if (driftOff > m_driftThreshold)
                    m_accepted = true;

                if (trainIdx + 1 >= m_numEpochs) // si va por la ultima iter
                    m_accepted = true;

                right /= totalValWeight;
            }

            // After this epoch, I want to know how many instances were correctly classified.
            m_epoch = trainIdx;
            m_error = right;

            if (m_accepted) {
                m_instances = new Instances(m_instances, 0);
                return;
            }
            else {
                // These passes run classifyInstance on unfiltered, unnormalized data, since
                // distributionForInstance applies the filter and scaling itself. They overwrite
                // m_currentInstance and node values, which the next epoch resets per instance.
                train_counter = 0;
                test_counter = 0;

                //check after every epoch the accuracy on the training set
                for (int i=0; i<dataTrain.numInstances(); i++){

                    if (dataTrain.instance(i).classValue()==classifyInstance(dataTrain.instance(i))){
                        train_counter++;
                    }
                }

                //check after every epoch on the test set if the accuracy has changed or not.
                for (int i=0; i<inDataTest.numInstances(); i++){

                    if (inDataTest.instance(i).classValue()==classifyInstance(inDataTest.instance(i))){
                        test_counter++;
                    }
                }

                if(dataTrain!=null && inDataTest!=null) {
                    // Points are fractions correct, so 180 right out of 200 gives 0.9.
                    vm.addPoint(m_epoch, (double) train_counter / dataTrain.numInstances(), m_epoch, (double) test_counter / inDataTest.numInstances());
                }else{
                    vm.addPoint(m_epoch, 0, m_epoch, 0);
                }
            }
        }

        m_instances = new Instances(m_instances, 0);
    }

    /**
     * Gets the output of the network.
     */
    @Override
    public double[] distributionForInstance(Instance instance) throws Exception {

        // Zero columns this instance needs to match the padded training layout; 20 attributes with
        // 15 steps gives 10.
        int need = getInNumber(m_times, instance.numAttributes() - 1) - (instance.numAttributes() - 1);
        Instance completed;
        if (need > 0) { // completo las posiciones que faltan con 0

            double[] values = instance.toDoubleArray();
            double[] completedInstance = new double[values.length + need];
            for (int j = 0; j < values.length; j++) {
                completedInstance[j] = values[j];
            }
            // With a class value present, padding goes before the class so the class stays last.
            // For 20 attributes plus class and need 10, indexes 20 to 29 are zero and the class
            // lands at 30. Without a class value, the zeros go after the copied values.
            if (!instance.classIsMissing()){
                for (int j = 0; j < need; j++) {
                    completedInstance[(values.length - 1) + j] = 0;
                }
                completedInstance[completedInstance.length - 1] = values[values.length - 1];
            }else{// cuando testeo no tengo el ultimo atributo clase.
                for (int j = 0; j < need; j++) {
                    completedInstance[values.length + j] = 0;
                }
            }
            // Weight 1, attached to the training header so the filter and attribute lookups see
            // the trained format.
            completed = new Instance(1, completedInstance);
            completed.setDataset(m_instances);
        } else {
            completed = (Instance) instance.copy();
        }

        // The filter trained in the build is reused, so nominal values expand to the same binary
        // columns.
        if (m_useNomToBin) {
            m_nominalToBinaryFilter.input(completed);
            m_currentInstance = m_nominalToBinaryFilter.output();
        } else
            m_currentInstance = completed;

        // Same scaling as training: value minus midpoint, over half the span. With min 2 and max
        // 10 the base is 6 and the range 4, so 8 becomes 0.5; a constant attribute is only
        // shifted.
        if (m_normalizeAttributes)
            for (int idx = 0; idx < m_instances.numAttributes(); idx++)
                if (idx != m_instances.classIndex())
                    if (m_attributeRanges[idx] != 0)
                        m_currentInstance.setValue(idx, (m_currentInstance.value(idx) - m_attributeBases[idx]) / m_attributeRanges[idx]);
                    else
                        m_currentInstance.setValue(idx, m_currentInstance.value(idx) - m_attributeBases[idx]);

        resetNetwork();

        // Raw outputs for every time step, read after one forward pass from the reset state.
        double[][] allOutputs = new double[m_times][m_numClasses];

        for (int t = 0; t < m_times; t++) {

            for (int idx = 0; idx < m_numClasses; idx++) {
                allOutputs[t][idx] = m_outputs[t][idx].outputValue(true);
            }
        }

        // contar cuantos realmente se usaron
        int timeCounter = 0;
        boolean[] validTimes = new boolean[m_times];

        // A time step counts when any of its input ends still reports a valid connection. An input
        // that read exactly 0.0, a missing value included, marked itself invalid in outputValue.
        for (int t = 0; t < m_times; t++) { // cuento cuantas son irrelevantes
            for (int n = 0; n < m_inputs[t].length; n++) {
                if (m_inputs[t][n].isValidConnection()) {
                    timeCounter++;
                    validTimes[t] = true;
                    break;
                }
            }
        }

        double[] finalProbabilities = new double[m_numClasses];

        // Numeric class outputs are already denormalized by the output ends and go to the collect
        // function unscaled.
        if (m_instances.classAttribute().isNumeric()) {
            // metodo probabilidades para clase numericas
            CollectProbabilitiesFunctions calculate = new CollectProbabilitiesFunctions(this);
            // An id not listed here leaves finalProbabilities all zero.
            switch (m_collectFunction) {
                case AVERAGE:
                    finalProbabilities = calculate.average(allOutputs, validTimes, timeCounter);
                    break;
                case WEIGHTED_AVERAGE:
                    finalProbabilities = calculate.weightedAverage(allOutputs, validTimes, timeCounter);
                    break;
                case MODE:
                    finalProbabilities = calculate.mode(allOutputs, validTimes);
                    break;
                case MIDDLE:
                    finalProbabilities = calculate.middle(allOutputs, validTimes);
                    break;
            }
            return finalProbabilities;

        } else {
            // Each time step's outputs are scaled to sum to 1, so 0.2 and 0.6 become 0.25 and
            // 0.75. A step summing to zero or less makes the method return null.
            for (int t = 0; t < m_times; t++) {
                double count = 0;

                for (int idx = 0; idx < m_numClasses; idx++)
                    count += allOutputs[t][idx];

                if (count <= 0) {
                    System.err.println("boooom!");
                    return null;
                } else if (count > 0)
                    for (int idx = 0; idx < m_numClasses; idx++)
                        allOutputs[t][idx] /= count;
            }

            CollectProbabilitiesFunctions calculate = new CollectProbabilitiesFunctions(this);
            switch (m_collectFunction) {
                case AVERAGE:
                    finalProbabilities = calculate.average(allOutputs, validTimes, timeCounter);
                    break;
                case WEIGHTED_AVERAGE:
                    finalProbabilities = calculate.weightedAverage(allOutputs, validTimes, timeCounter);
                    break;
                case MODE:
                    finalProbabilities = calculate.mode(allOutputs, validTimes);
                    break;
                case MIDDLE:
                    finalProbabilities = calculate.middle(allOutputs, validTimes);
                    break;
            }

            return finalProbabilities;
        }
    }

    private void setupInputs() throws Exception {

        // Every time step reads its own contiguous block of partitionLength attributes. m_need 30
        // and 15 steps give 2 inputs per step, step 3 reading attributes 6 and 7. m_need is a
        // multiple of m_times, so the division is exact.
        int partitionLength = m_need / m_times;

        m_inputs = new NeuralEnd[m_times][partitionLength];// genera un NeuralEnd por cada attributo

        for (int t = 0; t < m_times; t++) {

            int now = 0;
            for (int idx = 0; idx < m_inputs[t].length; idx++) {
                if (idx != m_instances.classIndex()) {
                    // a cada neural end le paso el id y los asocia
                    m_inputs[t][idx - now] = new NeuralEnd(m_instances.attribute(idx + (t * partitionLength)).name());
                    m_inputs[t][idx - now].setLink(true, (idx + (t * partitionLength)));
                } else
                    now = 1;
            }
        }
    }

    private void setupOutputs()
            throws Exception {

        // One output end per class for each time step; for a numeric class Weka reports one class,
        // so there is a single output per step.
        m_outputs = new NeuralEnd[getTimes()][m_numClasses];

        for (int t = 0; t < getTimes(); t++) {
            for (int cls = 0; cls < m_numClasses; cls++) {
                if (m_numeric)
                    m_outputs[t][cls] = new NeuralEnd(m_instances.classAttribute().name());
                else
                    m_outputs[t][cls] = new NeuralEnd(m_instances.classAttribute().value(cls));

                m_outputs[t][cls].setLink(false, cls);

                // conectamos con los outputs directamente
                NeuralNode temp = new NeuralNode(String.valueOf(m_nextId), m_random, m_sigmoidUnit);
                m_nextId++;
                m_neuralNodes[t][1][cls] = temp;

                NeuralConnection.connect(temp, m_outputs[t][cls]);
            }
        }

    }

    private void setupHiddenLayer() {

        for (int t = 0; t < getTimes(); t++) {

            // Layer 0 is the same array object as m_inputs[t], so the input ends themselves act as
            // the first layer's nodes.
            m_neuralNodes[t][0] = m_inputs[t]; // primera layer son los inputs

            // Hidden layer i of the option is stored at index i + 2. Layer 1 was already filled by
            // setupOutputs, which must run first.
            for (int i = 0; i < cant_neuronas_por_capa.length - 2; i++) { // voy crea cada layer
                for (int j = 0; j < cant_neuronas_por_capa[i + 2]; j++) { // 2 porque las 2 primeras
                    // componen la layer de entrada y
                    // salida
                    // creo la neurona y la agrego en el arrays
                    NeuralNode temp = new NeuralNode(String.valueOf(m_nextId), m_random, m_sigmoidUnit);
                    m_nextId++;
                    m_neuralNodes[t][i + 2][j] = temp; // al layer i+2 (ignoro el primero que es el input) y al
                    // nodo j
                }
            }
        }

        // Estan todo crear ahora a conecatar.
        for (int i = 0; i < conexiones.length; i++) { // (row=src,column=dst)  m[3][0] connection between layer3 to layer0
            for (int j = 0; j < conexiones[i].length; j++) {
                if (conexiones[i][j] != 333) {
                    if (conexiones[i][j] == 0) {// simple connection
                        for (int src = 0; src < cant_neuronas_por_capa[i]; src++) {
                            for (int dst = 0; dst < cant_neuronas_por_capa[j]; dst++) {
                                InfoConnection info = new InfoConnection();// la creo porque son conexiones nuevas (no se puede reutilziar por el addInfo)
                                // One InfoConnection gathers this src/dst link across every time
                                // step. After connect, the new link is the target's last input, so
                                // getNumInputs() - 1 is its slot.
                                for (int t = 0; t < m_times; t++) {
                                    NeuralConnection source = m_neuralNodes[t][i][src];
                                    NeuralConnection target = m_neuralNodes[t][j][dst];
                                    NeuralConnection.connect(source, target);// la conecto
                                    // agrego la conexion a la lista
                                    info.add(target.getNumInputs() - 1, target);// siempre va a ser la ultima
                                }
                                addInfo(info);
                            }
                        }
                    } else if (conexiones[i][j] > 0) {// forward
                        int magnitud = conexiones[i][j];
                        for (int src = 0; src < cant_neuronas_por_capa[i]; src++) {
                            for (int dst = 0; dst < cant_neuronas_por_capa[j]; dst++) {
                                // With 15 time steps and a shift of 1, steps 0..13 link to 1..14,
                                // so the group holds 14 copies. A shift of m_times or more creates
                                // no links but still registers an empty group.
                                InfoConnection info = new InfoConnection();
                                for (int t = 0; t < m_times - magnitud; t++) { // si magnitud=1, cuando "t = m_time-1" el neural connection source va a re referir a un elemento uno mas alla del tamaño del array
                                    NeuralConnection source = m_neuralNodes[t][i][src];
                                    NeuralConnection target = m_neuralNodes[t + magnitud][j][dst];
                                    NeuralConnection.connect(source, target);// la conecto
                                    // agrego la conexion a la lista
                                    info.add(target.getNumInputs() - 1, target);// siempre va a ser la ultima
                                }
                                addInfo(info);
                            }
                        }
                    } else {// backward
                        int magnitud = Math.abs(conexiones[i][j]);
                        for (int src = 0; src < cant_neuronas_por_capa[i]; src++) {
                            for (int dst = 0; dst < cant_neuronas_por_capa[j]; dst++) {
                                // Mirror of the forward case: with a shift of 2 and 15 steps,
                                // steps 14..2 link to 12..0.
                                InfoConnection info = new InfoConnection();
                                for (int t = m_times - 1; t >= magnitud; t--) { // si magnitud=1, cuando "t = 0" el neural connection source va a re referir a un elemento un elemento anterior al array
                                    NeuralConnection source = m_neuralNodes[t][i][src];
                                    NeuralConnection target = m_neuralNodes[t - magnitud][j][dst];
                                    NeuralConnection.connect(source, target);// la conecto
                                    // agrego la conexion a la lista
                                    info.add(target.getNumInputs() - 1, target);// siempre va a ser la ultima
                                }
                                addInfo(info);
                            }
                        }
                    }
                }
            }
        }
    }

    public void fold() {
        // m_infoConect must be non-null here, so at least one link must have been registered
        // through addInfo.
        for (int i = 0; i < m_infoConect.length; i++) {
            m_infoConect[i].average();
        }
    }

    public void addInfo(InfoConnection info) {
        // The array grows by one on each call, copying the existing entries.
        if (m_infoConect == null) {
            m_infoConect = new InfoConnection[1];
            m_infoConect[0] = info;
        } else {
            InfoConnection temp[] = new InfoConnection[m_infoConect.length + 1];
            for (int i = 0; i < m_infoConect.length; i++) {
                temp[i] = m_infoConect[i];
            }
            temp[m_infoConect.length] = info;
            m_infoConect = temp;
        }
    }

    /**
     * Rounds NumAttributes up to the next multiple of times so the attributes split evenly over
     * the time steps; 20 with 15 steps gives 30, and 30 stays 30. times must be non-zero, since
     * modulo by zero throws ArithmeticException.
     */
    public int getInNumber(int times, int NumAttributes) {
        if (NumAttributes % times == 0) {
            return NumAttributes;
        } else {

            do {
                NumAttributes++;
            } while (NumAttributes % times != 0);
            return NumAttributes;
        }
    }

    private void resetNetwork() {

        // Reset starts at the outputs of every time step and reaches the rest of the net through
        // each end's inputs.
        for (int t = 0; t < getTimes(); t++) {
            for (int cls = 0; cls < m_numClasses; cls++) {
                m_outputs[t][cls].reset();
            }
        }
    }

    private void calculateOutputs() {

        for (int t = 0; t < getTimes(); t++) {
            for (int cls = 0; cls < m_numClasses; cls++) {
                m_outputs[t][cls].outputValue(true);
            }
        }
    }

    private double calculateErrors() throws Exception {

        double ret = 0, temp = 0;

        // Asking the input ends for their error drives the backward pass through the whole net, so
        // output errors are already cached and are read with calculate false. Outputs 0.7 and 0.2
        // with class 0 give errors 0.3 and -0.2, adding 0.13.
        for (int t = 0; t < getTimes(); t++) {
            for (int idx = 0; idx < m_inputs[t].length; idx++) {
                // desde la salida de la red se calcula el error del layer inmediatamente anterior
                m_inputs[t][idx].errorValue(true);
            }

            for (int cls = 0; cls < m_numClasses; cls++) {
                temp = m_outputs[t][cls].errorValue(false);
                ret += temp * temp;
            }
        }

        return ret;
    }

    private void updateNetworkWeights(double l, double m) {

        // Weight updates start at every output end of every time step, with l already scaled by
        // instance weight and decay.
        for (int t = 0; t < getTimes(); t++) {
            for (int cls = 0; cls < m_numClasses; cls++) {
                m_outputs[t][cls].updateWeights(l, m);
            }
        }
    }

    /**
     * Sets up the type of the class attribute and sets the ranges and bases for normalization.
     *
     * @param inst The instances.
     * @return The instances.
     * @throws Exception
     */
    private Instances setClassType(Instances inst) throws Exception {

        // Fills ranges and bases for every column, the class included, and normalizes the
        // non-class attributes in place. The class keeps its raw values; its range and base scale
        // the output ends instead.
        if (inst != null) {

            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;

            m_attributeRanges = new double[inst.numAttributes()];
            m_attributeBases = new double[inst.numAttributes()];
            // for idx = 0 hasta maximo cantidad de attributos
            for (int attr = 0; attr < inst.numAttributes(); attr++) {

                min = Double.POSITIVE_INFINITY;
                max = Double.NEGATIVE_INFINITY;

                // por cada attributo me fijo cual es el max y min valor para ese attributo
                for (int i = 0; i < inst.numInstances(); i++) {
                    if (!inst.instance(i).isMissing(attr)) {

                        double value = inst.instance(i).value(attr);

                        if (value < min)
                            min = value;

                        if (value > max)
                            max = value;
                    }
                }
                // guardo la base y el rango para ese attributo
                m_attributeRanges[attr] = (max - min) / 2;
                // The base is the midpoint and the range half the span, so normalized values fall
                // in [-1, 1]: min 2 and max 10 give base 6 and range 4. Missing entries are
                // skipped here and stay NaN after scaling.
                m_attributeBases[attr] = (max + min) / 2;

                // normalizo los attributos que no son la clase
                if ((attr != inst.classIndex()) && m_normalizeAttributes)
                    for (int i = 0; i < inst.numInstances(); i++)
                        // para cada instancia
                        // si el rango es distinto a cero
                        if (m_attributeRanges[attr] != 0.0)
                            // seteo en la instancia su valor menos la base sobre el rango.
                            inst.instance(i).setValue(attr, (inst.instance(i).value(attr)
                                    - m_attributeBases[attr]) / m_attributeRanges[attr]);
                        else
                            inst.instance(i).setValue(attr, inst.instance(i).value(attr)
                                    - m_attributeBases[attr]);
            }

            // m_numeric must be set before setupOutputs, which names the output ends by it.
            if (inst.classAttribute().isNumeric())
                m_numeric = true;
            else
                m_numeric = false;
        }

        return inst;
    }

    /**
     * Sets the learning rate for the backpropagation algorithm.
     */
    public void setLearningRate(double l) {

        // Values outside (0, 1] are ignored and the current rate is kept.
        if ((l > 0.0) && (l <= 1.0))
            m_learningRate = l;
    }

    /**
     * Gets the learning rate of the backpropagation algorithm.
     */
    public double getLearningRate() {

        return m_learningRate;
    }

    /**
     * Sets the momentum for the backpropagation algorithm.
     */
    public void setMomentum(double m) {

        // Values outside [0, 1] are ignored and the current momentum is kept.
        if ((m >= 0) && (m <= 1.0))
            m_momentum = m;
    }

    /**
     * Gets the momentum the backpropagation algorithm.
     */
    public double getMomentum() {

        return m_momentum;
    }

    public int getTimes() {
        return m_times;
    }

    public void setTimes(int m_times) {
        this.m_times = m_times;
    }

    public String getNumberNeuronsEachLayer() {
        return m_neuronsOnEachLayers;
    }

    public void setNumberNeuronsEachLayer(String m_numberNeuronsEachLayer) {
        this.m_neuronsOnEachLayers = m_numberNeuronsEachLayer;
    }

    public String getConnectionMatrix() {
        return m_connectionMatrix;
    }

    public void setConnectionMatrix(String m_connectionMatrix) {
        this.m_connectionMatrix = m_connectionMatrix;
    }

    public boolean getVisualize() {
        return m_visualize;
    }

    public void setVisualize(boolean visualize) {
        this.m_visualize = visualize;
    }

    public int getEpochs() {
        return m_numEpochs;
    }

    public void setEpochs(int m_numEpochs) {
        this.m_numEpochs = m_numEpochs;
    }

    /**
     * Sets the collect probabilities function to be used.
     */
    public void setCollectFunction(SelectedTag function) {

        // Tags are compared by reference, so only a SelectedTag built on TAGS_SELECTION itself is
        // accepted; others are ignored.
        if (function.getTags() == TAGS_SELECTION)
            m_collectFunction = function.getSelectedTag().getID();
    }

    /**
     * Gets the collect probabilities function in use.
     */
    public SelectedTag getCollectFunction() {
        return new SelectedTag(m_collectFunction, TAGS_SELECTION);
    }

    /**
     * Function used to get instances.
     */
    public Instances getInstances() {

        return m_instances;
    }

    /**
     * Function used to get number of classes.
     */
    public int getNumClasses() {

        return m_numClasses;
    }

    /**
     * Function used to get input neural endpoints.
     */
    public NeuralEnd[][] getInputs() {

        return m_inputs;
    }

    public int getNeed() {
        return m_need;
    }

    /**
     * Layer sizes are inputs per time step, then classes, then the hidden sizes from the option.
     * "10,10" with m_need 30, 15 steps and 3 classes gives [2, 3, 10, 10]. A non-numeric entry
     * throws NumberFormatException.
     */
    private void optionNumNeuronsToArray() {
        String[] temp = m_neuronsOnEachLayers.split(",");
        cant_neuronas_por_capa = new int[temp.length + 2];
        cant_neuronas_por_capa[0] = m_need / m_times; // inputs
        cant_neuronas_por_capa[1] = m_numClasses; // salidas
        for (int i = 0; i < temp.length; i++) {// hidde nodes (- inputs - output)
            cant_neuronas_por_capa[i + 2] = Integer.parseInt(temp[i]);
        }
    }

    private void optionConnectionMatrixToArray() {

        // The matrix needs exactly n * n entries for n layers, 16 for two hidden layers. A
        // mismatch throws, so no build goes on with a missing or earlier matrix. NC or nc is
        // stored as 333, so a shift of exactly 333 cannot be expressed.
        String[] temp = m_connectionMatrix.split(",");
        // checkeo que tengan el mismo tamaño
        if (temp.length != (Math.pow(cant_neuronas_por_capa.length, 2))) {
            throw new IllegalArgumentException("revisar parametros... hay inconsistencia con la matriz de conexiones");
        } else {
            int index = 0;
            conexiones = new int[cant_neuronas_por_capa.length][cant_neuronas_por_capa.length];
            for (int i = 0; i < cant_neuronas_por_capa.length; i++) {
                for (int j = 0; j < cant_neuronas_por_capa.length; j++) {
                    if (!temp[index].equals("NC") && !temp[index].equals("nc")) {
                        // los NC quedan con un numero alto (333)
                        // para que cuando cree las conexiones (metodos connect) lo limitare solo a
                        // los NO-NC
                        conexiones[i][j] = Integer.parseInt(temp[index]);
                        index++;
                    } else {
                        conexiones[i][j] = 333;
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Returns an enumeration describing the available options.
     *
     * @return an enumeration of all the available options.
     */
    public Enumeration listOptions() {

        Vector newVector = new Vector();

        newVector.addElement(new Option("\tSet the collect probabilities function to use. 0 = Average, "
                + "1 = Weighted Average, 2 = Mode, 3 = Middle.\n\t(Default 0 = Average)", "F", 1, "-F <number of collect function>"));

        newVector.addElement(new Option("\tLearning Rate for the backpropagation algorithm.\n"
                + "\t(Value should be between 0 - 1, Default = 0.3).", "L", 1, "-L <learning rate>"));

        newVector.addElement(new Option("\tMomentum Rate for the backpropagation algorithm.\n"
                + "\t(Value should be between 0 - 1, Default = 0.2).", "M", 1, "-M <momentum>"));

        newVector.addElement(new Option("\tTimes for the Recurrent Neural Network\n"
                + "\t(Value should be greater than 0, Default = 15).", "T", 1, "-T <times>"));

        newVector.addElement(new Option("\tNumber of epochs to train through.\n" + "\t(Default = 200).", "E", 1, "-E <number of epochs>"));

        newVector.addElement(new Option("\tNumber of neurons on each hidden layer.\n"
                + "\t(Value should be a comma separated integer string, Default = 10,10).", "N", 1, "-N <number of neurons one each layer>"));

        newVector.addElement(new Option("\tConnection matrix.\n" + "\t(Value should be a comma separated string).", "C", 1, "-C <connection matrix>"));

        newVector.addElement(new Option("\tIf set, classifier is run in visualied mode and\n"
                + "\tmay output additional info to the visual interface", "V", 0, "-V <visualize>"));

        return newVector.elements();
    }

    /**
     * Parses a given list of options.
     *
     * @param options the list of options as an array of strings
     * @throws Exception if an option is not supported
     */
    public void setOptions(String[] options)
            throws Exception {

        // Any option not given is reset to its default, so each call restores the omitted
        // settings.
        String functionString = Utils.getOption('F', options);
        if (functionString.length() != 0)
            setCollectFunction(new SelectedTag(Integer.parseInt(functionString), TAGS_SELECTION));
        else
            setCollectFunction(new SelectedTag(AVERAGE, TAGS_SELECTION));

        String learningString = Utils.getOption('L', options);
        if (learningString.length() != 0)
            setLearningRate((new Double(learningString)).doubleValue());
        else
            setLearningRate(0.3);

        String momentumString = Utils.getOption('M', options);
        if (momentumString.length() != 0)
            setMomentum((new Double(momentumString)).doubleValue());
        else
            setMomentum(0.2);

        String timesString = Utils.getOption('T', options);
        if (timesString.length() != 0)
            setTimes(Integer.parseInt(timesString));
        else
            setTimes(15);

        String epochsString = Utils.getOption('E', options);
        if (epochsString.length() != 0)
            setEpochs(Integer.parseInt(epochsString));
        else
            setEpochs(200);

        String numberNeuronsEachLayerString = Utils.getOption('N', options);
        if (numberNeuronsEachLayerString.length() != 0)
            setNumberNeuronsEachLayer(numberNeuronsEachLayerString);
        else
            setNumberNeuronsEachLayer("10,10");

        String connectionMatrixString = Utils.getOption('C', options);
        if (connectionMatrixString.length() != 0)
            setConnectionMatrix(connectionMatrixString);
        else
            setConnectionMatrix("NC,NC,0,0,NC,NC,NC,NC,NC,0,1,NC,NC,0,NC,-1");

        if (Utils.getFlag('V', options))
            setVisualize(true);
        else
            setVisualize(false);

        Utils.checkForRemainingOptions(options);
    }


    /**
     * Gets the current settings of the classifier.
     *
     * @return an array of strings suitable for passing to setOptions
     */
    public String[] getOptions() {

        // Unused slots are filled with empty strings up to 100 entries.
        String[] options = new String[100];
        int current = 0;

        options[current++] = "-F";
        options[current++] = "" + getCollectFunction();

        options[current++] = "-L";
        options[current++] = "" + getLearningRate();

        options[current++] = "-M";
        options[current++] = "" + getMomentum();

        options[current++] = "-T";
        options[current++] = "" + getTimes();

        options[current++] = "-E";
        options[current++] = "" + getEpochs();

        options[current++] = "-N";
        options[current++] = "" + getNumberNeuronsEachLayer();

        options[current++] = "-C";
        options[current++] = "" + getConnectionMatrix();


        if (getVisualize())
            options[current++] = "-V";

        while (current < options.length)
            options[current++] = "";

        return options;
    }

}
