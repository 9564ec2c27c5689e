/*
 * Desktop window that loads an ARFF-style file of comma-separated numeric rows, reports which
 * attribute columns are all zero and which time-step counts divide the attribute count, rewrites
 * the file with a column removed or a zero column added, and cross-validates a recurrent neural
 * network on it. Browse fills selectedFile and dataset. Preprocess then sets instanceLength and
 * fills averageInstance and removableAtts. The rewrite methods keep those fields in step by
 * reloading the file and adjusting instanceLength. A classification run rereads the file through
 * Weka on its own thread and writes a numbered summary file as well as the output area text.
 */
package run;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.functions.RecurrentNeuralNetwork;
import weka.core.Instances;

/**
 * The public fields hold the loaded rows and the derived per-attribute results that the button
 * handlers share; instanceLength is the count of non-class columns, zero until Preprocess sets it.
 */
public class RunVisualClassify extends JFrame {

    /** Creates new form RunVisualClassify */
    public RunVisualClassify() {

        // The look and feel is installed by class name before any component is built, so the
        // generated components pick it up; if the class is absent, the exception is printed and
        // the default look stays.
        try {
            //----------------------------
            //Set look and feel (NimRODTheme)
            UIManager.setLookAndFeel("com.nilo.plaf.nimrod.NimRODLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initComponents();
        setLocationRelativeTo(this);
        // The running-state label stays hidden until the first classification run shows it.
        stateLabel.setVisible(false);
    }

    /** Variables */
    public int instanceLength = 0;
    /**
     * Numbers the summary files of successive runs, starting at 1 and incremented once per run
     * that reaches the summary file creation.
     */
    public int summaryCounter = 1;
    /**
     * File picked in the Browse dialog; it is null until then, which the Preprocess and Run
     * handlers check.
     */
    public File selectedFile = null;
    /**
     * One String array per data row, split on commas, with the class value as the last element;
     * numeric parsing happens only in the scans.
     */
    public Vector<String[]> dataset = new Vector<String[]>();
    /**
     * Per attribute, in column order, the share of rows whose value is non-zero; an exact 0.0
     * marks a column that is zero in every row.
     */
    public Vector<Double> averageInstance = new Vector<Double>();
    /**
     * All-zero attribute columns found by findRemovableAttributes, each with its zero-based index
     * and a one-based AA name.
     */
    public Vector<AttStruct> removableAtts = new Vector<AttStruct>();

    /**
     * Loads data set
     *
     * @param database
     */
    public void loadDataSet(File database) {
        // The try-with-resources block closes the reader even when the header scan throws.
        try (BufferedReader reader = new BufferedReader(new FileReader(database))) {
            // If the file has no @DATA line, readLine returns null before a match and the
            // comparison throws; the catch reports it, and dataset stays empty because it was
            // cleared first.
            String line = "";

            /** Replace any previously loaded instances */
            dataset.clear();

            /** Skip the header up to @DATA */
            while (!(line = reader.readLine()).equalsIgnoreCase("@DATA"));

            /** Load instances */
            while ((line = reader.readLine()) != null) {
                // Each line becomes one row exactly as split produces it; split drops trailing
                // empty strings, so a blank line yields a one-element row.
                dataset.add(line.split(","));
            }

        } catch (Exception ex) {
            System.err.println("Exception on Load: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Process data set
     */
    public void processDataSet() {

        // times is the first candidate number of time steps; the inner loop below checks
        // candidates 3 to 29.
        int times = 3;
        // The last column is the class, so the attribute count is the column count minus one; this
        // needs at least one loaded row. Here instanceLength is taken from the data, while the
        // rewrite methods only adjust it.
        int instanceLengthCopy = instanceLength = dataset.get(0).length - 1;

        // Order matters: both scans loop up to instanceLength, which must be set first, and the
        // combinations loop below reads averageInstance.
        findAverageInstance();
        findRemovableAttributes();

        //---------------------------------
        //Set output
        outputArea.setText("=== Preprocess Summary ===\n");
        outputArea.append("Name:\t" + selectedFile.getName() + "\n");
        outputArea.append("Instances:\t" + dataset.size() + "\n");
        outputArea.append("Attributes:\t" + instanceLength + "\n");
        outputArea.append("Removables:\t" + removableAtts.size() + "\n");
        outputArea.append("\n=== Possible Combinations Details ===\n");
        //---------------------------------

        while (averageInstance.contains(new Double(0))) {
            outputArea.append("For " + (instanceLengthCopy + 1) + " attributes:\n");
            for (; times < 30; times++) {
                // A candidate is listed only when it divides the attribute count exactly, giving
                // equal slices of count/times attributes.
                if (instanceLengthCopy % times == 0) {
                    outputArea.append("Valid time: " + times + "\tTime length: " + (instanceLengthCopy / times) + "\n");
                }
            }
            // Reset so the next, smaller count is checked from 3 again.
            times = 3;
            instanceLengthCopy--;
            // Vector.remove(Object) drops only the first element equal to 0.0.
            averageInstance.remove(new Double(0));
            outputArea.append("\n");
        }

        //--------------------------------
        //Add removable to output
        outputArea.append("\n=== Removable Attributes ===\n");
        for (int i = 0; i < removableAtts.size(); i++) {
            outputArea.append("Attribute name: " + removableAtts.get(i).name + "\tAttribute index: " + removableAtts.get(i).index + "\n");
        }
        //--------------------------------
    }

    /*
     * Find removable atts.
     */
    public void findRemovableAttributes() {

        boolean attHasValues = false;

        if (dataset == null) {
            return;
        }

        // Cleared so a rescan after a rewrite does not keep columns from the previous layout.
        removableAtts.clear();

        //Find attributes that are zero in every instance
        for (int i = 0; i < instanceLength; i++) {
            attHasValues = false;
            for (int j = 0; j < dataset.size(); j++) {
                // Any non-zero value marks the column as used; the scan still runs through the
                // remaining rows.
                if (Double.parseDouble(dataset.get(j)[i]) != 0) {
                    attHasValues = true;
                }
            }
            if (!attHasValues) {
                AttStruct att = new AttStruct();
                att.index = i;
                // Names are one-based: column index 0 is reported as AA1.
                att.name = "AA" + (i + 1);
                removableAtts.add(att);
            }
        }
    }

    /**
     * Finds the share of non-zero values for each attribute
     */
    public void findAverageInstance() {

        //Init
        PrintWriter pw = null;
        // Held as a double so zeroCounter / instancesNumber divides in floating point rather than
        // truncating to 0 or 1.
        double instancesNumber = dataset.size();

        // report.txt is created or truncated in the working directory and then closed; nothing is
        // printed to it here.
        try {
            int zeroCounter = 0;
            double evaluation = 0;

            //Init writer
            pw = new PrintWriter(new File("report.txt"));
            // Cleared so the vector gets exactly one entry per attribute each time this runs.
            averageInstance.clear();

            //----------------------------
            //j >>> Attributes for each instance data
            //i >>> Each instance
            for (int j = 0; j < instanceLength; j++) {
                // Example: with 4 rows of which 1 is zero, the entry is 1 - 1/4 = 0.75; an
                // all-zero column gives exactly 0.0. Every row must have at least instanceLength
                // cells.
                for (int i = 0; i < instancesNumber; i++) {
                    String attribute = dataset.get(i)[j];
                    evaluation = Double.parseDouble(attribute);

                    // Only a value that parses to numeric zero counts, so 0.000000 counts as well.
                    if (evaluation == 0) {
                        zeroCounter++;
                    }
                }

                /** Add to average vector */
                averageInstance.add(
                        (new Double(1 - (zeroCounter / instancesNumber))));

                /** Reset counter */
                zeroCounter = 0;
            }

            pw.close();

        } catch (Exception ex) {
            // On a parse failure the writer is closed here because the normal close was skipped;
            // averageInstance keeps the entries added before the failing column.
            if (pw != null) {
                pw.close();
            }
            System.err.println("Exception in Proccess: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Removes attribute and CHANGES data set instance
     *
     * @param attIndex
     * @param overwrite
     */
    public void removeAttribute(int attIndex, boolean overwrite) {

        if (dataset == null) {
            return;
        }

        //Init
        PrintWriter pw = null;
        BufferedReader reader = null;

        try {
            // The header is read from the file on disk, but the rows written later come from the
            // in-memory dataset, so both must describe the same file.
            reader = new BufferedReader(new FileReader(selectedFile));

            //Init buffered writter
            String oldName = selectedFile.getName();
            // The output goes to the working directory under the bare file name, so data.arff
            // becomes data_reduced.txt; a name without .arff is used unchanged.
            File resultFile = new File(oldName.replace(".arff", "_reduced.txt"));
            pw = new PrintWriter(resultFile);

            //Init attributes annotation
            String line = reader.readLine();
            // Reading one line ahead lets the loop see, while holding a line, whether the next one
            // is the class declaration.
            String nextLine = reader.readLine();

            //Reuse old annotation
            while (!line.equalsIgnoreCase("@DATA")) {
                // A header line is dropped exactly when the line after it equals @ATTRIBUTE class
                // {0,1}, ignoring case but not spaces, so the declaration just before the class is
                // removed whatever attIndex is. Every other header line is copied, the class line
                // included; without such a line the whole header is copied.
                if (!nextLine.equalsIgnoreCase("@ATTRIBUTE class {0,1}")) {
                    pw.println(line);
                    line = nextLine;
                    nextLine = reader.readLine();
                } else {
                    line = nextLine;
                    nextLine = reader.readLine();
                }
            }
            // The @DATA line ends the loop without being copied, so it is written here.
            pw.println("@DATA");


            //Read data and write to file without attribute!
            for (int i = 0; i < dataset.size(); i++) {
                // Every column except attIndex is written, and the last column, the class, gets no
                // trailing comma. Example: row 0,1,0,1 with attIndex 0 becomes 1,0,1.
                for (int j = 0; j < dataset.get(i).length; j++) {
                    if (j != attIndex) {
                        if (j == dataset.get(i).length - 1) {
                            pw.print(dataset.get(i)[j]);
                        } else {
                            pw.print(dataset.get(i)[j] + ",");
                        }
                    }
                }
                pw.println();
            }


            //Close all streams
            reader.close();
            // Closing the writer before the move flushes its buffered rows into the file that is
            // moved.
            pw.close();

            // The copy replaces the original in one move, which also works across file systems;
            // a failed move throws and skips the reload.
            if (overwrite) {
                //Convert name
                Files.move(resultFile.toPath(), selectedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            //Reload data set
            loadDataSet(selectedFile);
            // instanceLength follows the one column removed, before the scans that loop up to it.
            instanceLength--;
            // The rescans rebuild averageInstance and removableAtts from the reloaded rows.
            findAverageInstance();
            findRemovableAttributes();

            System.out.println("done!");

        } catch (Exception ex) {
            System.err.println("Exception on Remove: " + ex.getMessage());
            ex.printStackTrace();
            // Streams are closed here only on failure, because the success path already closed
            // both; closing them a second time is harmless.
            closeStreams(reader, pw);
        }
    }

    /**
     * Closes what a failed copy left open; either may be null.
     */
    private static void closeStreams(BufferedReader reader, PrintWriter pw) {
        // PrintWriter.close throws no checked exception, so only the reader close needs the try.
        if (pw != null) {
            pw.close();
        }
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds attribute and CHANGES data set instance
     *
     * @param overwrite
     */
    public void addAttribute(boolean overwrite) {

        if (dataset == null) {
            return;
        }

        //Init
        PrintWriter pw = null;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(selectedFile));

            //Init buffered writter
            String oldName = selectedFile.getName();
            // Same naming scheme as the reduced file: data.arff becomes data_increased.txt.
            File resultFile = new File(oldName.replace(".arff", "_increased.txt"));
            pw = new PrintWriter(resultFile);

            //Init attributes annotation
            String line = reader.readLine();
            String nextLine = reader.readLine();

            //Reuse old annotation
            while (!line.equalsIgnoreCase("@DATA")) {
                // The header is copied in full, and when the next line is the class declaration a
                // new numeric attribute is inserted just before it, named AA plus the current
                // column count. Example: rows of 17 columns (16 attributes and the class) add
                // AA17.
                if (!nextLine.equalsIgnoreCase("@ATTRIBUTE class {0,1}")) {
                    pw.println(line);
                    line = nextLine;
                    nextLine = reader.readLine();
                } else {
                    pw.println(line);
                    pw.println("@ATTRIBUTE AA" + dataset.get(0).length + " NUMERIC");
                    line = nextLine;
                    nextLine = reader.readLine();
                }
            }
            pw.println("@DATA");


            //Read data and write to file with an extra zero attribute before the class
            for (int i = 0; i < dataset.size(); i++) {
                for (int j = 0; j < dataset.get(i).length; j++) {
                    if (j == dataset.get(i).length - 1) {
                        // A 0.000000 cell goes before the last column, so the new attribute sits
                        // just before the class. Example: 1,0,1 becomes 1,0,0.000000,1.
                        pw.print("0.000000," + dataset.get(i)[j]);
                    } else {
                        pw.print(dataset.get(i)[j] + ",");
                    }
                }
                pw.println();
            }


            //Close all streams
            reader.close();
            pw.close();

            // Same move as in removeAttribute.
            if (overwrite) {
                //Convert name
                Files.move(resultFile.toPath(), selectedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            //Reload data set
            loadDataSet(selectedFile);
            // instanceLength grows by the one added column before the rescans that loop up to it.
            instanceLength++;
            findAverageInstance();
            findRemovableAttributes();

            System.out.println("done!");

        } catch (Exception ex) {
            System.err.println("Exception on Remove: " + ex.getMessage());
            ex.printStackTrace();
            closeStreams(reader, pw);
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        container = new javax.swing.JPanel();
        controlPanel = new javax.swing.JPanel();
        preProcessButton = new javax.swing.JButton();
        runButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        optionPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        epochSpinner = new javax.swing.JSpinner();
        timeSpinner = new javax.swing.JSpinner();
        connectionsTextField = new javax.swing.JTextField();
        hiddenTextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        viewFileTextField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        outputArea = new javax.swing.JTextArea();
        stateLabel = new javax.swing.JLabel();

        // Closing the window exits the program, which also ends any classification thread still
        // running.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Recurrent Neural Network-China");
        setResizable(false);

        container.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints; -1 keeps the preferred size.
        container.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        controlPanel.setBackground(new java.awt.Color(255, 255, 255));

        preProcessButton.setText("Preprocess");
        preProcessButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                preProcessButtonActionPerformed(evt);
            }
        });
        controlPanel.add(preProcessButton);

        runButton.setText("Run Classify");
        runButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runButtonActionPerformed(evt);
            }
        });
        controlPanel.add(runButton);

        removeButton.setText("Remove");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        controlPanel.add(removeButton);

        container.add(controlPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 450, 370, 40));

        optionPanel.setBackground(new java.awt.Color(255, 255, 255));
        optionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Classifier Options"));
        optionPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Neurons number");
        optionPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 110, 20));

        jLabel3.setText("Times number");
        optionPanel.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 110, 20));

        jLabel4.setText("Connection Matrix");
        optionPanel.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 110, 20));

        jLabel5.setText("Epoch number");
        optionPanel.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 110, 20));

        // Epochs range from 10 to 500 in steps of 10, starting at 10.
        epochSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(10), Integer.valueOf(10), Integer.valueOf(500), Integer.valueOf(10)));
        optionPanel.add(epochSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 60, 60, -1));

        // Time steps range from 3 to 30 in steps of 1, starting at 3; the preprocess report lists
        // candidates from 3 to 29.
        timeSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(3), Integer.valueOf(3), Integer.valueOf(30), Integer.valueOf(1)));
        optionPanel.add(timeSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 30, 60, -1));

        // Default connection text, passed as -C after trimming and upper-casing; its meaning is
        // left to the classifier.
        connectionsTextField.setText("NC,NC,0,0,NC,NC,NC,NC,NC,0,1,NC,NC,0,NC,-1");
        optionPanel.add(connectionsTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 120, 410, -1));

        // Default hidden-layer text, passed unchanged as -N.
        hiddenTextField.setText("5,5");
        optionPanel.add(hiddenTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, 140, -1));

        jLabel2.setText("File path");
        optionPanel.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 110, 20));
        optionPanel.add(viewFileTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 150, 410, -1));

        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        optionPanel.add(browseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 180, -1, -1));

        // The icon is loaded from the classpath resource /run/gnome_apps2.png.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/run/gnome_apps2.png"))); // NOI18N
        optionPanel.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 40, 140, 140));

        outputArea.setColumns(20);
        // Read-only, because the area only shows reports written by the handlers.
        outputArea.setEditable(false);
        outputArea.setRows(5);
        jScrollPane1.setViewportView(outputArea);

        optionPanel.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 730, 190));

        container.add(optionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 750, 420));

        stateLabel.setText("Running model...");
        container.add(stateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 470, 210, -1));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(container, GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(container, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed

    JFileChooser browser = new JFileChooser();
    browser.setDialogType(JFileChooser.OPEN_DIALOG);
    // Any result other than cancel or error, that is approval, takes the chosen file; closing the
    // dialog counts as cancel and keeps the previous selection and rows.
    int option = browser.showOpenDialog(this);

    //Check option
    if (option != JFileChooser.CANCEL_OPTION && option != JFileChooser.ERROR_OPTION) {
        // The rows are loaded right away, so Preprocess and Remove use them without rereading the
        // file.
        selectedFile = browser.getSelectedFile();
    } else {
        return;
    }

    //Load data set instances
    loadDataSet(selectedFile);

    //Update UI
    viewFileTextField.setText(selectedFile.getPath());
}//GEN-LAST:event_browseButtonActionPerformed

private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed

    // Always removes the first column (index 0) and overwrites the selected file with the result.
    removeAttribute(0, true);
}//GEN-LAST:event_removeButtonActionPerformed

private void runButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_runButtonActionPerformed

    if (selectedFile == null) {
        return;
    }

    // Training and 10-fold cross-validation run on a new thread so the window stays responsive;
    // the form values are read at the start of that thread.
    new Thread() {

        @Override
        public void run() {

            //Init
            Classifier c = null;
            FileWriter accfw = null;

            //Get form options
            String epochNumber = epochSpinner.getValue().toString();
            String timesNumber = timeSpinner.getValue().toString();
            String conections = connectionsTextField.getText().trim().toUpperCase();
            String hiddenLayers = hiddenTextField.getText();

            //Create options
            String[] options = new String[14];
            // Flags -F, -L and -M carry the fixed values 1, 0.3 and 0.2, and the rest come from
            // the form, all as flag-value pairs.
            options[0] = "-F";
            options[1] = "1";
            options[2] = "-L";
            options[3] = "0.3";
            options[4] = "-M";
            options[5] = "0.2";
            options[6] = "-T"; // Times number
            options[7] = timesNumber;
            options[8] = "-E"; // Epoch number
            options[9] = epochNumber;
            options[10] = "-N"; // Number of Neurons
            options[11] = hiddenLayers;
            options[12] = "-C"; // Connections
            options[13] = conections;

            try {

                //Reset outputs
                outputArea.setText("");
                stateLabel.setVisible(true);
                stateLabel.setText("Running model...");

                //Build
                c = new RecurrentNeuralNetwork();
                // An exception from setOptions goes to the failure path before the summary file is
                // opened. That file is named from the bare file name and the run counter, so
                // data.arff on the first run gives data_1.sum in the working directory.
                c.setOptions(options);

                //Init ACC log
                accfw = new FileWriter(selectedFile.getName().replace(".arff", "_") + (summaryCounter++) + ".sum");

                //Build instance
                Instances i;
                // The ARFF file is parsed fresh from disk, so a rewrite done by Remove is picked
                // up.
                try (FileReader data = new FileReader(selectedFile)) {
                    i = new Instances(data);
                }
                // The last attribute is taken as the class, the layout that the rewrite methods
                // keep.
                i.setClassIndex(i.numAttributes() - 1);

                //Evaluate
                Evaluation evals = new Evaluation(i);
                // Seeded from the clock, so the fold assignment differs from run to run.
                Random random = i.getRandomNumberGenerator(System.currentTimeMillis());
                evals.crossValidateModel(c, i, 10, random);

                //Update summary
                accfw.write("Name:\t" + selectedFile.getName() + "\n");
                accfw.write("Instances:\t" + i.numInstances() + "\n");
                accfw.write("Attributes:\t" + i.numAttributes() + "\n");
                accfw.write("Classes:\t" + i.numClasses() + "\n\n");

                //Update UI
                outputArea.setText("=== Classification Summary ===\n");
                outputArea.append("Name:\t" + selectedFile.getName() + "\n");
                outputArea.append("Instances:\t" + i.numInstances() + "\n");
                outputArea.append("Attributes:\t" + i.numAttributes() + "\n");
                outputArea.append("Classes:\t" + i.numClasses() + "\n");

                //Update summary
                accfw.write(evals.toSummaryString("=== Summary ===\n", false) + "\n\n");
                accfw.write(evals.toClassDetailsString() + "\n\n");
                accfw.write(evals.toMatrixString() + "\n\n");

                //Update UI
                stateLabel.setText("Model done!");
                System.out.println("Model done!");
                // The percentage is cut to at most 7 characters: 87.53424657534246 shows as
                // 87.5342, while 100.0 stays as is.
                String percent = "" + evals.pctCorrect();

                if (percent.length() >= 7) {
                    percent = percent.substring(0, 7);
                }

                outputArea.append("Correctly classified percent:\t" + percent + "%\n\n");
                // Dropping the newline after the heading puts the first matrix line on the same
                // line as the heading.
                outputArea.append(evals.toMatrixString().replace("=== Confusion Matrix ===\n", "=== Confusion Matrix ==="));

                //Flush summary file
                accfw.flush();

            } catch (final Exception e) {
                System.err.println("Exception on Classify: " + e.getMessage());
                e.printStackTrace();
                // The failure text is posted to the event thread and replaces any partial summary
                // already shown.
                java.awt.EventQueue.invokeLater(new Runnable() {

                    public void run() {
                        stateLabel.setText("Model failed!");
                        outputArea.setText("=== Classification Error ===\n" + e + "\n");
                    }
                });
            } finally {
                // Closing in finally keeps whatever summary lines were written before a failure.
                try {
                    if (accfw != null) {
                        accfw.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }.start();
}//GEN-LAST:event_runButtonActionPerformed

private void preProcessButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_preProcessButtonActionPerformed

    // Preprocess needs a chosen file, and processDataSet also needs at least one loaded row.
    if (selectedFile == null) {
        return;
    }

    //Do it
    processDataSet();
}//GEN-LAST:event_preProcessButtonActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built and shown on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new RunVisualClassify().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton browseButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JTextField connectionsTextField;
    private javax.swing.JPanel container;
    private javax.swing.JPanel controlPanel;
    private javax.swing.JSpinner epochSpinner;
    private javax.swing.JTextField hiddenTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel optionPanel;
    /**
     * Shared report area written by preprocessing, by classification and by its failure path.
     */
    private javax.swing.JTextArea outputArea;
    private javax.swing.JButton preProcessButton;
    private javax.swing.JButton runButton;
    private javax.swing.JLabel stateLabel;
    private javax.swing.JSpinner timeSpinner;
    private javax.swing.JTextField viewFileTextField;
    // End of variables declaration//GEN-END:variables
}
