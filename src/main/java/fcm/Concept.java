package fcm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * A concept holds a name, the history of values for one execution, and the settings of its
 * transform function. Two concepts are equal when their names are equal.
 */
public class Concept implements Serializable {

     private static final long serialVersionUID = -3017644543382432070L;
     private String name;
     private double currentValue;
     private double initialValue;
     private LinkedList<Double> values;
     private double inclination;
     //the default function type is SIGMOID
     public static final int SIGMOID = 1;
     public static final int SATURATION = 2;
     public static final int TRISTATE = 3;
     public static final int BISTATE = 4;
     private int functionType;
     private double auxiliaryValue;
     private HashMap<Object, double[]> classDefinition;
     private boolean decision;

     /**
      * Used only by clone, which assigns every field, including the values list that stays null
      * here.
      */
     private Concept() {
          this.name = null;
          this.decision = false;
          this.currentValue = 0;
          this.initialValue = 0;
          this.auxiliaryValue = 0;
          this.values = null;
          // Default gain for sigmoid1. With 8, an input of 0.75 gives 1/(1+e^-2), about 0.881.
          this.inclination = 8;
          this.functionType = SIGMOID;
          this.classDefinition = null;
     }

     /**
      * Creates a concept with the given name and an empty values list.
      *
      * @param name Name of the concept
      */
     public Concept(String name) {
          this.name = name;
          this.initialValue = 0;
          this.currentValue = 0;
          this.auxiliaryValue = 0;
          this.decision = false;
          this.classDefinition = null;
          // The list starts empty, so getLastValue throws until setInitialValue or resetExecution
          // has added a value.
          this.values = new LinkedList<Double>();
          this.functionType = SIGMOID;
          this.inclination = 8;
     }

     /**
      * Used for testing, returns a description of the concept object.
      *
      * @return description of the concept
      */
     @Override
     public String toString() {
          return "Concept{" + "name=" + this.name + ", currentValue=" + this.currentValue + '}';
     }

     /**
      * This function does a deep copy of the original concept object.
      *
      * @return Cloned object
      */
     @Override
     public Concept clone() {
          // The values list is copied into a new list, but the class definition map is the same
          // object as the original's. The copy's current value starts at the initial value, not at
          // this concept's current value.
          Concept con = new Concept();

          con.auxiliaryValue = this.auxiliaryValue;
          con.values = (LinkedList<Double>) this.getValues().clone();
          con.inclination = this.inclination;
          con.functionType = this.functionType;
          con.classDefinition = this.classDefinition;
          con.initialValue = this.initialValue;
          con.currentValue = this.initialValue;
          con.name = this.name;
          con.decision = this.decision;

          return con;

     }

     /**
      * Tells if two concepts are equal, it is, if two concepts have the same
      * name.
      *
      * @param obj Concept to check
      * @return True if they are equal, false otherwise
      */
     @Override
     public boolean equals(Object obj) {
          if (obj == null) {
               return false;
          }
          // Callers must pass a Concept or null, because any other type throws ClassCastException
          // at this cast. This concept's name must not be null.
          final Concept other = (Concept) obj;
          if (!this.name.equals(other.name)) {
               return false;
          }
          return true;
     }

     /**
      * Equal concepts share their name, so the name's hash is the concept's hash.
      *
      * @return hash code of the name
      */
     @Override
     public int hashCode() {
          return this.name.hashCode();
     }

     /**
      * Returns the value of the concept in the last execution.
      *
      * @return Last concept value
      */
     public double getLastValue() {
          // Throws NoSuchElementException while the history is empty.
          return this.getValues().getLast();
     }

     /**
      * Adds a new value to the values list, and updates the concept's last and
      * current value.
      *
      * @param value value to add
      */
     public void addLastValue(double value) {
          this.getValues().addLast(value);
          this.currentValue = value;
     }

     /**
      * This method initializes the execution with a value. The previous
      * execution is removed and the old initial value is replaced by the new
      * one.
      *
      * @param value New initial value
      */
     public void setInitialValue(double value) {
          // After these steps the history holds exactly one entry, the initial value, at index 0.
          this.getValues().clear();
          this.initialValue = value;
          this.currentValue = value;
          this.getValues().addFirst(this.initialValue);
     }

     /**
      * Returns the initial value of the current execution.
      *
      * @return Initial value execution
      */
     public double getInitialValue() {
          return this.initialValue;
     }

     /**
      * Sets the current value of the cuncept.
      *
      * @param value New current value
      */
     public void setCurrentValue(double value) {
          this.currentValue = value;
     }

     /**
      * Returns the current value of concept in the current execution.
      *
      * @return current value
      */
     public double getCurrentValue() {
          return this.currentValue;
     }

     /**
      * This method deletes previous concept executions through the values list,
      * the initial value is reset to zero, adding the zero's value in the
      * values list.
      *
      */
     public void resetExecution() {
          // Leaves a one-entry history holding 0, so getLastValue and the map run can proceed.
          this.getValues().clear();
          this.initialValue = 0;
          this.getValues().add(this.initialValue);
          this.currentValue = this.initialValue;
     }

     /**
      * This method returns the size of the execution.
      *
      * @return Size od the execution
      */
     public int getExecutionSize() {
          return this.getValues().size();
     }

     /**
      * Allows navigate the values of each concept during the FCM execution. The
      * current value is updated in relation of the i position.
      *
      * @param i Searching index
      */
     public void setCurrentIteration(int i) {
          // Indices outside the history are ignored, and the current value stays as it was.
          if ((i < this.getValues().size()) && (i >= 0)) {
               this.currentValue = this.getValues().get(i);
          }
     }

     /**
      * Gets a value of the execution in relation of i.
      *
      * @param i index to search
      * @return Conceptual value
      */
     public double getExecutionValue(int i) {
          // Index 0 is the initial value. Throws IndexOutOfBoundsException outside the history.
          return this.getValues().get(i);
     }

     /**
      * Sets the name of the concept.
      *
      * @param name Name of the concept
      */
     public void setName(String name) {
          this.name = name;
     }

     /**
      * Returns the name of the concept
      *
      * @return name of concept
      */
     public String getName() {
          return this.name;
     }

     /**
      * Returns the HashMap with the concept definition.
      *
      * @return The class definition map
      */
     public HashMap<Object, double[]> getClassDefinition() {
          return this.classDefinition;
     }

     /**
      * Sets the concept's definition class.
      *
      * @param classDef New class definition
      */
     public void setClassDefinition(HashMap<Object, double[]> classDef) {
          this.classDefinition = classDef;
     }

     /**
      * Returns the values list.
      *
      * @return Values list
      */
     public LinkedList<Double> getValues() {
          // This is the live list, so changes made by a caller alter the execution history.
          return values;
     }

     /**
      * This functions has a case to select the transform function, depending on
      * the function type of the concept.
      *
      * @param y Value to calculate the transform function
      * @return the result after application of the transform function
      */
     public double transform(double y) {
          // Any type other than SIGMOID, TRISTATE or BISTATE, including SATURATION and unknown
          // codes, falls through to saturation.
          switch (this.getFunctionType()) {
               case SIGMOID:
                    // call the sigmoid formula 1
                    return sigmoid1(y, inclination);
               case TRISTATE:
                    return tristate(y);
               case BISTATE:
                    return bistate(y);
               default:
                    //assign the saturation function
                    return saturation(y);
          }
     }

     /**
      * Return values between [0,1]. For values greater than 0.5 the result is
      * very tendency to 1. For values less than 0.5 the result is very tendency
      * to 0. The value 0.5 produces a result of 0.5.
      *
      * @param y Original value
      * @param amp Function gain inclination
      * @return Result after application
      */
     public static double sigmoid1(double y, double amp) {
          // Centred at 0.5. With amp 8, y = 0.5 gives 0.5 and y = 0 gives 1/(1+e^4), about 0.018.
          return 1 / (1 + Math.exp(-1 * amp * (y - 0.5)));
     }

     /**
      * Sigmoid function centered at 0.
      *
      * @param y Original value
      * @param amp Function gain inclination
      * @return Result after application
      */
     public static double sigmoid2(double y, double amp) {
          // Centred at 0, so y = 0 gives 0.5 for any amp.
          return 1 / (1 + Math.exp(-1 * (amp) * (y)));
     }

     /**
     * Transforms values through a linear function. All values less than zero
     * are zeroed. All values greater than one are converted to one.
     *
     * @param y Original value
     * @return Value converted
     */
     public static double saturation(double y) {
          // A NaN input passes both checks and is returned as NaN.
          if (y < 0) {
               return 0;
          }
          if (y > 1) {
               return 1;
          }
          return y;
     }

     /**
      * Produces a binary result, if the value is less than or equal to 0 the
      * result is 0 otherwise is 1
      *
      * @param y Value to transform
      * @return 0 or 1
      */
     public static double bistate(double y) {
          // Zero maps to 0. A NaN input fails the test and maps to 1.
          if (y <= 0) {
               return 0;
          } else {
               return 1;
          }
     }

     /**
      * Produces a tristate result. If the value is less than (1/3) the result is
      * 0 if the value is between (1/3) and (2/3) the result is 0.5 otherwise the
      * result is 1
      *
      * @param y Value to transform
      * @return 0, 0.5 or 1
      */
     public static double tristate(double y) {
          // These literals round to the same doubles as 1.0/3 and 2.0/3. Both bounds are
          // inclusive, so 1.0/3 gives 0 and 2.0/3 gives 0.5.
          if (y <= 0.333333333333333333) {
               return 0;
          }
          if (y <= 0.666666666666666666) {
               return 0.5;
          } else {
               return 1;
          }
     }

     /**
      * Sets the function type that will be used in the execution.
      *
      * @param value New function type (1, 2, 3 or 4)
      */
     public void setFunctionType(int value) {
          // No check is made here, and codes outside 1..4 behave as saturation in transform.
          this.functionType = value;
     }

     /**
      * Returns the function type of the concept.
      *
      * @return functionType variable
      */
     public int getFunctionType() {
          return this.functionType;
     }

     /**
      * Sets the inclination of the concept.
      *
      * @param value New value of the inclination
      */
     public void setInclination(double value) {
          this.inclination = value;
     }

     /**
      * Returns the inclination of the concept.
      *
      * @return Inclination value
      */
     public double getInclination() {
          return this.inclination;
     }

     /**
      * Returns the auxiliary value of the concept. It is a value used in the
      * sumatory inside the fahse 2 of the FCM.
      *
      * @return Auxiliary value
      */
     public double getAuxiliaryValue() {
          return auxiliaryValue;
     }

     /**
      * Sets the auxiliary value, which is used in the sumatory during the FCM
      * execution.
      *
      * @param auxiliaryValue New auxiliary value
      */
     public void setAuxiliaryValue(double auxiliaryValue) {
          this.auxiliaryValue = auxiliaryValue;
     }

     /**
      * Verifies if the concept has the decision attribute.
      *
      * @return true if it is a decision concept, false otherwise
      */
     public boolean isDecision() {
          return decision;
     }

     /**
      * Sets the decision class.
      *
      * @param decision true for the decision concept, false otherwise
      */
     public void setDecision(boolean decision) {
          this.decision = decision;
     }
}
