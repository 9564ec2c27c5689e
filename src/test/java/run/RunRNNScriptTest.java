/*
 * Runs RunRNNScript.main with no arguments and expects a summary file next to each of the eleven
 * sample sets, one that names its set, counts 40 instances and holds a confusion matrix.
 */
package run;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class RunRNNScriptTest {

    static final String[] SETS = {"3tc", "abc", "azt", "d4t", "ddc", "ddi", "dlv", "efv", "ftc", "npv", "tdf"};

    @Test
    public void scriptWritesASummaryForEverySampleSet() throws Exception {
        // Deleting the summaries first keeps files from an earlier run from passing the check.
        for (String set : SETS)
            new File("bases/antivirogram/" + set + ".arff.sum").delete();

        RunRNNScript.main(new String[0]);

        for (String set : SETS) {
            String summary = new String(Files.readAllBytes(new File("bases/antivirogram/" + set + ".arff.sum").toPath()), "UTF-8");
            assertTrue(summary, summary.contains("Name:\tbases/antivirogram/" + set + ".arff"));
            assertTrue(summary, summary.contains("Total Number of Instances               40"));
            assertTrue(summary, summary.contains("=== Confusion Matrix ==="));
        }
    }
}
