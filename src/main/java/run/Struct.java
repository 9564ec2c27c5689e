/*
 * Plain mutable holder of four numeric fields, all starting at zero.
 */
package run;

public class Struct {
    public int time = 0;
    public int instanceSize = 0;
    public int attDistribution = 0;
    public double evaluation = 0;
}
