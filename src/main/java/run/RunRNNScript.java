/*
 * Runs 10-fold cross-validation of a RecurrentNeuralNetwork on each of the first eleven ARFF
 * datasets. It writes a statistics report beside each file as <path>.sum and prints the percent
 * correct. Network options are the same for every dataset except -T, which is read from times at
 * the same index.
 */
package run;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Random;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.functions.RecurrentNeuralNetwork;
import weka.core.Instances;

public class RunRNNScript{
	public static void main(String[] args) throws Exception{
		/* Training times for chosen parameters */
		String[] times = {"15","23","14","11","7","15","15","19","11","9","7"};
		
		/* Databases */
		String[] arff = new String[33];
		arff[0] = "bases/antivirogram/3tc.arff";
		arff[1] = "bases/antivirogram/abc.arff";
		arff[2] = "bases/antivirogram/azt.arff";
		arff[3] = "bases/antivirogram/d4t.arff";
		arff[4] = "bases/antivirogram/ddc.arff";
		arff[5] = "bases/antivirogram/ddi.arff";
		arff[6] = "bases/antivirogram/dlv.arff";
		arff[7] = "bases/antivirogram/efv.arff";
		arff[8] = "bases/antivirogram/ftc.arff";
		arff[9] = "bases/antivirogram/npv.arff";
		arff[10] = "bases/antivirogram/tdf.arff";			
		
		arff[11] = "bases/phenosense/3tc.arff";
		arff[12] = "bases/phenosense/abc.arff";
		arff[13] = "bases/phenosense/azt.arff";
		arff[14] = "bases/phenosense/d4t.arff";
		arff[15] = "bases/phenosense/ddc.arff";
		arff[16] = "bases/phenosense/ddi.arff";
		arff[17] = "bases/phenosense/dlv.arff";
		arff[18] = "bases/phenosense/efv.arff";
		arff[19] = "bases/phenosense/ftc.arff";
		arff[20] = "bases/phenosense/npv.arff";
		arff[21] = "bases/phenosense/tdf.arff";

		arff[22] = "bases/others/3tc.arff";
		arff[23] = "bases/others/abc.arff";
		arff[24] = "bases/others/azt.arff";
		arff[25] = "bases/others/d4t.arff";
		arff[26] = "bases/others/ddc.arff";
		arff[27] = "bases/others/ddi.arff";
		arff[28] = "bases/others/dlv.arff";
		arff[29] = "bases/others/efv.arff";
		arff[30] = "bases/others/ftc.arff";
		arff[31] = "bases/others/npv.arff";
		arff[32] = "bases/others/tdf.arff";		
		
		
		int folds = 10; //number of folds
		FileWriter accfw = null;
		Classifier c = null;

		/* Only the first 11 databases are processed */
		for (int index=0; index<11; index++){
			String[] options = new String[14];

			options[0] = "-F";
			options[1] = "3";
			options[2] = "-L";
			options[3] = "0.3";
			options[4] = "-M";
			options[5] = "0.2";
			options[6] = "-T";
			options[7] = times[index];
			options[8] = "-E";
			options[9] = "200";
			options[10] = "-N";
			options[11] = "10,10";
			options[12] = "-C";
			options[13] = "NC,NC,0,0,NC,NC,NC,NC,NC,0,1,NC,NC,0,NC,-1";
					
			System.out.println("Processing: "+arff[index]);
			System.out.println("Times used: "+options[7]);
				
			// A new classifier is configured for each dataset from that dataset's options.
			c = new RecurrentNeuralNetwork();
			c.setOptions(options);
				
			// FileWriter replaces any existing .sum file for this dataset.
			accfw = new FileWriter(arff[index]+".sum");			
		
			FileReader reader = new FileReader( new File(arff[index]) );
			Instances i = new Instances(reader);
			reader.close();
			// The last attribute is taken as the class, so every ARFF file must put its target
			// last.
			i.setClassIndex(i.numAttributes()-1);
					
			Evaluation evals = new Evaluation(i);						
			// Seeding from the current time makes the fold splits, and so the reported figures,
			// differ between runs.
			Random random = i.getRandomNumberGenerator(System.currentTimeMillis());
			// An exception while loading or cross-validating propagates out of main, so the later
			// datasets are not processed.
			evals.crossValidateModel(c, i, folds, random);
		
			accfw.write("Name:\t"+arff[index]+"\n");
			accfw.write("Instances:\t"+i.numInstances()+"\n");
			accfw.write("Attributes:\t"+i.numAttributes()+"\n");
			accfw.write("Classes:\t"+i.numClasses()+"\n");
			accfw.write("\n");
			accfw.write(evals.toSummaryString("=== Summary ===\n", false)+"\n");
			accfw.write("\n");
			accfw.write(evals.toClassDetailsString()+"\n");
			accfw.write("\n");
			accfw.write(evals.toMatrixString()+"\n");
			accfw.write("\n");
			accfw.flush();
			accfw.close();
			
			System.out.println("Percent: "+evals.pctCorrect());
			System.out.println(arff[index]+" done!");
			
			// Requests garbage collection before the next dataset is loaded.
			System.gc();
		}		
	}		
}
