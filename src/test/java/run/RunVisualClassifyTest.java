/*
 * Drives the RunVisualClassify frame on a copy of the 3tc sample under target/window-test, so the
 * buttons that rewrite the data file change only the copy. Each test starts by loading that copy
 * through Browse and the file chooser. It then clicks buttons and reads back the frame's output
 * area, its selectedFile and dataset fields, and the rewritten file. Swing work runs on the event
 * thread, and results that may arrive later are polled with a time limit.
 */
package run;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import weka.core.Instances;

/**
 * Drives the window through its own buttons; needs a display (xvfb-run).
 */
public class RunVisualClassifyTest {

    File file = new File("target/window-test/windowtest.arff");
    RunVisualClassify frame;

    @Before
    public void openWithSampleFile() throws Exception {
        file.getParentFile().mkdirs();
        // Replacing the copy at each setup undoes whatever the previous test wrote to it.
        Files.copy(new File("bases/antivirogram/3tc.arff").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new RunVisualClassify();
                frame.setVisible(true);
            }
        });

        // Browse: choose the file in the dialog that the button opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The click is posted without waiting, because the chooser it opens has to be
                // found and answered from the test thread.
                button("Browse").doClick();
            }
        });
        final JFileChooser chooser = waitForChooser();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file.getAbsoluteFile());
                chooser.approveSelection();
            }
        });
        // Loading may finish after approval returns, so this polls up to 100 times at 50 ms, about
        // 5 seconds, for the 40 rows.
        for (int i = 0; i < 100 && frame.dataset.size() < 40; i++)
            Thread.sleep(50);
        assertEquals(file.getAbsoluteFile(), frame.selectedFile);
        assertEquals(40, frame.dataset.size());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }

    @Test
    public void preprocessTwiceCountsRemovablesOnce() throws Exception {
        click("Preprocess");
        click("Preprocess");

        String text = output();
        // The text must list attribute AA12 only once despite the two clicks, and must split 13
        // attributes into 3 valid times of length 4.
        assertTrue(text, text.contains("Instances:\t40\nAttributes:\t12\nRemovables:\t1\n"));
        assertEquals(text, text.indexOf("Attribute name: AA12\t"), text.lastIndexOf("Attribute name: AA12\t"));
        assertTrue(text, text.contains("For 13 attributes:\nValid time: 3\tTime length: 4\n"));
    }

    @Test
    public void removeDropsColumnZeroAndReloads() throws Exception {
        // before is read ahead of any click, so that its column 1 can be compared with column 0
        // after Remove.
        Instances before = read();
        click("Preprocess");
        click("Remove");

        Instances after = read();
        assertEquals(12, after.numAttributes());
        assertEquals(40, after.numInstances());
        for (int i = 0; i < 40; i++) {
            assertEquals(before.instance(i).value(1), after.instance(i).value(0), 0);
            assertEquals(before.instance(i).classValue(), after.instance(i).classValue(), 0);
        }
        assertEquals(file.getAbsoluteFile(), frame.selectedFile);
        assertEquals(12, frame.dataset.get(0).length);

        click("Preprocess");
        // Preprocess counts the attributes without the class: 12 before Remove, when the file
        // holds 13, and 11 after it.
        assertTrue(output(), output().contains("Attributes:\t11\nRemovables:\t1\n"));
    }

    @Test
    public void addAttributeWritesAZeroAttributeBeforeTheClass() throws Exception {
        Instances before = read();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // addAttribute is called directly on the event thread. The file gains a numeric
                // AA13 of zeros at index 12, just before the class, and the frame reloads it.
                frame.addAttribute(true);
            }
        });

        Instances after = read();
        assertEquals(14, after.numAttributes());
        assertEquals("AA13", after.attribute(12).name());
        assertTrue(after.attribute(12).isNumeric());
        for (int i = 0; i < 40; i++) {
            assertEquals(0, after.instance(i).value(12), 0);
            assertEquals(before.instance(i).classValue(), after.instance(i).classValue(), 0);
        }
        assertEquals(file.getAbsoluteFile(), frame.selectedFile);
        assertEquals(14, frame.dataset.get(0).length);
    }

    @Test
    public void runClassifyWritesTheSummary() throws Exception {
        // The summary is written to the working directory as windowtest_1.sum; it is deleted
        // before the click so that only this run can produce it.
        File summary = new File("windowtest_1.sum");
        summary.delete();
        click("Run Classify");

        // The classify run finishes after the click returns, so this polls up to 1200 times at 100
        // ms, about two minutes, for the confusion matrix in the output.
        for (int i = 0; i < 1200 && !output().contains("=== Confusion Matrix ==="); i++)
            Thread.sleep(100);
        String text = output();
        assertTrue(text, text.contains("Instances:\t40\nAttributes:\t13\nClasses:\t2\n"));
        assertTrue(text, text.contains("Correctly classified percent:\t"));
        assertTrue(text, text.contains("=== Confusion Matrix ===\n  a  b   <-- classified as"));

        String written = new String(Files.readAllBytes(summary.toPath()), "UTF-8");
        assertTrue(written, written.contains("Correctly Classified Instances"));
        assertTrue(written, written.contains("=== Confusion Matrix ==="));
        summary.delete();
    }

    @Test
    public void runClassifyShowsAFailedRun() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A third hidden layer does not fit the form's 16-entry connection matrix.
                for (JTextField field : components(frame, JTextField.class))
                    if ("5,5".equals(field.getText()))
                        field.setText("5,5,5");
            }
        });
        click("Run Classify");

        // Polls for about 10 seconds for the error report, which must contain the text matriz de
        // conexiones and must show the Model failed! label.
        for (int i = 0; i < 100 && !output().contains("=== Classification Error ==="); i++)
            Thread.sleep(100);
        assertTrue(output(), output().contains("matriz de conexiones"));
        boolean failed = false;
        for (JLabel label : components(frame, JLabel.class))
            failed |= label.isVisible() && "Model failed!".equals(label.getText());
        assertTrue(failed);
        // The summary is deleted in case the failed run wrote one.
        new File("windowtest_1.sum").delete();
    }

    Instances read() throws Exception {
        // Reads the file as it is now on disk, with the class last, apart from whatever the frame
        // holds.
        Instances data = new Instances(new FileReader(file));
        data.setClassIndex(data.numAttributes() - 1);
        return data;
    }

    void click(final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button(text).doClick();
            }
        });
    }

    String output() {
        // The first JTextArea in depth-first order is taken to be the output area.
        return components(frame, JTextArea.class).get(0).getText();
    }

    AbstractButton button(String text) {
        // The first button with matching text wins; a missing button fails the test with an
        // AssertionError rather than returning null.
        for (AbstractButton button : components(frame, AbstractButton.class))
            if (text.equals(button.getText()))
                return button;
        throw new AssertionError("no button " + text);
    }

    JFileChooser waitForChooser() throws InterruptedException {
        // Scans every showing window up to 200 times at 50 ms, about 10 seconds, because the
        // chooser may sit in a window of its own.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows())
                if (window.isShowing() && !components(window, JFileChooser.class).isEmpty())
                    return components(window, JFileChooser.class).get(0);
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser");
    }

    /**
     * Collects the matches depth first, each parent before its children, over the whole tree under
     * container.
     */
    static <T> List<T> components(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                found.add(type.cast(component));
            if (component instanceof Container)
                found.addAll(components((Container) component, type));
        }
        return found;
    }
}
