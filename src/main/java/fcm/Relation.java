package fcm;

import java.io.Serializable;

/**
 * A directed, weighted edge from a source concept to a target concept. Two relations are equal
 * when their endpoint names are equal.
 */
public class Relation implements Serializable
{

     private static final long serialVersionUID = 7684467755712672058L;
     private double value;
     private Concept initialConcept;
     private Concept finalConcept;

     /**
      * Constructor, the causal value is set randomly within [-1, 1)
      *
      * @param source Initial concept
      * @param target Final concept
      */
     public Relation (Concept source, Concept target)
     {
          this.initialConcept = source;
          this.finalConcept = target;
          // Math.random is in [0, 1), so the weight starts in [-1, 1).
          this.value = -1 + (2 * Math.random());
     }

     /**
      * Returns the content of the class, used as information of the class.
      *
      * @return String description of the class
      */
     @Override
     public String toString ()
     {
          return "Relation{" + "value=" + value + ", initialConcept=" + this.initialConcept.getName() + ", finalConcept=" + this.finalConcept.getName() + '}';
     }

     /**
      * This function copies the relation object, the copy refers to the same
      * source and final concepts.
      *
      * @return Cloned object
      */
     @Override
     public Relation clone ()
     {
          // The copy shares its endpoint concepts with the original. Map.clone relinks them to the
          // cloned concepts.
          Concept cause = this.initialConcept;
          Concept effect = this.finalConcept;

          Relation rel = new Relation(cause, effect);
          // Replaces the random weight drawn by the constructor. The stored value is always within
          // [-1, 1], so the replacement always takes effect.
          rel.setCausality(this.value);

          return rel;
     }

     /**
      * Gets the source concept of the relation
      *
      * @return source concept
      */
     public Concept getInitialConcept ()
     {
          return this.initialConcept;
     }

     /**
      * Sets the source concept of the relation
      *
      * @param c new source concept
      */
     public void setInitialConcept (Concept c)
     {
          this.initialConcept = c;
     }

     /**
      * Gets the final concept of the relation
      *
      * @return final concept
      */
     public Concept getFinalConcept ()
     {
          return this.finalConcept;
     }

     /**
      * Sets the final concept of the relation
      *
      * @param c new final concept
      */
     public void setFinalConcept (Concept c)
     {
          this.finalConcept = c;
     }

     /**
      * Gets the causal value of the relation
      *
      * @return causal value
      */
     public double getCausalValue ()
     {
          return this.value;
     }

     /**
      * Sets a new causal value to the relation, values outside [-1, 1] are
      * ignored
      *
      * @param value new causal value of the relation
      */
     public void setCausality (double value)
     {
          // Out-of-range values are ignored, and the old weight is kept. NaN fails both
          // comparisons and is stored.
          if ((value < -1) || (value > 1)) {
               return;
          }
          this.value = value;
     }

     /**
      * Comparator between two relations
      *
      * @param pivote Element to compare
      * @return -1 if this.value is less than pivot value, 1 otherwise.
      */
     public int compareTo (Relation pivote)
     {
          // This never returns 0, because equal weights give 1.
          if (this.value < pivote.getCausalValue()) {
               return -1;
          } else {
               return 1;
          }
     }

/**
* Returns if two relations are the same, that is, if both have the same source
* and final concept
* @param obj Objecto to compare
* @return true if both relations are the same, false otherwise
*/
     @Override
     public boolean equals (Object obj)
     {
          if (obj == null) {
               return false;
          }
          if (getClass() != obj.getClass()) {
               return false;
          }
          final Relation other = (Relation) obj;
          // Compares the endpoints by concept name.
          if (!this.initialConcept.equals(other.initialConcept)) {
               return false;
          }
          if (!this.finalConcept.equals(other.finalConcept)) {
               return false;
          }
         
         return true;
     }

     /**
      * Equal relations share their endpoint names, so the hash is built from the endpoints' hashes.
      *
      * @return hash code of the endpoints
      */
     @Override
     public int hashCode ()
     {
          return 31 * this.initialConcept.hashCode() + this.finalConcept.hashCode();
     }

}
