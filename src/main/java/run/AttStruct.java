package run;

/**
 * Plain holder pairing an attribute's index with its name; fields are public and unchecked.
 */
public class AttStruct {
public int index; //index of the attribute
public String name; //name of the attribute
}
