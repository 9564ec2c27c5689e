package fcm;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A map holds concepts and relations. Each relation's endpoints are expected to be concepts in
 * this map's list. Concepts and relations are matched by name, not by identity.
 */
public class Map implements Serializable {

    private static final long serialVersionUID = 3277498842319212687L;
    private String name;
    private LinkedList<Concept> conceptsList;
    private LinkedList<Relation> relationsList;

    /**
     * Cosntructor
     *
     * @param name NEw name of the map
     */
    public Map(String name) {
        this.name = name;
        this.conceptsList = new LinkedList<>();
        this.relationsList = new LinkedList<>();
    }

    /**
     * Returns a description of concepts and relations
     *
     * @return Concept and relations list
     */
    @Override
    public String toString() {
        String info = "";
        for (Relation rel : this.relationsList) {
            // One line per relation, in the form source(value) → (weight) → (value)target.
            info = info + rel.getInitialConcept().getName() + "(" + rel.getInitialConcept().getCurrentValue()
                    + ") \u2192 (" + rel.getCausalValue() + ") \u2192 (" + rel.getFinalConcept().getCurrentValue()
                    + ")" + rel.getFinalConcept().getName();

            info = info + "\n";
        }
        return info;
    }

    /**
     * Returns the weight matrix as a string
     *
     * @return Matrix of the map
     */
    public String matrixToString() {
        String r = "Map Name=" + this.name + "Weight Matrix =\n";
        r = r + "[";
        // Weights are listed in relation-list order, the same order the optimizer uses.
        for (Relation rel : this.relationsList) {
            r = r + rel.getCausalValue() + ", ";
        }
        r = r + "]";

        return r;
    }

    /**
     * This function does a deep copy of the original map object.
     *
     * @return Cloned object
     */
    @Override
    public Map clone() {
        //Copy all conceptual nodes
        LinkedList<Concept> newConcepts = new LinkedList<>();

        // The concept copies keep the original list order, so an index in the old list names the
        // matching copy.
        for (Concept con : this.conceptsList) {
            Concept newConcept = con.clone();
            newConcepts.add(newConcept);
        }

        //clone all relations
        LinkedList<Relation> newRelations = new LinkedList<>();
        for (Relation rel : this.relationsList) {
            // Each copied relation still points at the original concepts until it is relinked
            // below.
            Relation newRelation = rel.clone();
            newRelations.add(newRelation);
        }

        //make references to the right concepts
        for (Relation rel : newRelations) {
            // indexOf compares by name and returns the first concept with that name. An endpoint
            // missing from the list gives -1, and get then throws IndexOutOfBoundsException.
            int indexSC = this.conceptsList.indexOf(rel.getInitialConcept());
            int indexFC = this.conceptsList.indexOf(rel.getFinalConcept());

            Concept initialConcept = newConcepts.get(indexSC);
            Concept finalconcept = newConcepts.get(indexFC);
            rel.setInitialConcept(initialConcept);
            rel.setFinalConcept(finalconcept);
        }

        Map map = new Map(this.name);
        map.conceptsList = newConcepts;
        map.relationsList = newRelations;

        return map;
    }

    /**
     * Adds a Concept object to the map
     *
     * @param concept New Conpcet to add
     */
    public void addConcept(Concept concept) {
        this.conceptsList.add(concept);
    }

    /**
     * Adds a Relation object to the map
     *
     * @param relation New relation object to add
     */
    public void addRelation(Relation relation) {
        this.relationsList.add(relation);
    }

    /**
     * Here the relation is created and it is added to the general list of
     * relations
     *
     * @param nodoInicial Inititial concept of the relation
     * @param nodoFinal Final concept of the relation
     */
    public void addRelation(Concept nodoInicial, Concept nodoFinal) {
        this.relationsList.add(new Relation(nodoInicial, nodoFinal));
    }

    /**
     * This function looks for an concept by name in the list of existing
     * concepts.
     *
     * @param name name of the searching concept
     * @return concept when searching is success, otherwise null
     */
    public Concept findConcept(String name) {
        for (Concept concept : this.conceptsList) {
            // Returns the first concept with this name. Each concept's name must not be null.
            if (concept.getName().equals(name)) {
                return concept;
            }
        }
        return null;
    }

    /**
     * This function looks for an edge created between two concepts in the list
     * of the relations.
     *
     * @param nc1 inititial concept
     * @param nc2 final concept
     * @return the founded relation or null if not found
     */
    public Relation findRelation(Concept nc1, Concept nc2) {
        for (Relation rel : this.relationsList) {
            Concept c1 = rel.getInitialConcept();
            Concept c2 = rel.getFinalConcept();
            // Matches by name, so different objects that share names are treated as the same
            // endpoints.
            if ((c1.equals(nc1)) && (c2.equals(nc2))) {
                return rel;
            }
        }
        return null;
    }

    /**
     * This function looks for an edge created between two concepts in the list
     * of the relations.
     *
     * @param nc1 inititial concept's name
     * @param nc2 name final concept
     * @return The found relation or null if not found
     */
    public Relation findRelation(String nc1, String nc2) {
        for (Relation rel : this.relationsList) {
            Concept c1 = rel.getInitialConcept();
            Concept c2 = rel.getFinalConcept();
            if ((c1.getName().equals(nc1)) && (c2.getName().equals(nc2))) {
                return rel;
            }
        }
        return null;
    }

    /**
     * Deletes the relation within the list of edges.
     *
     * @param toDelete relation to delete
     */
    public void deleteRelation(Relation toDelete) {
        this.relationsList.remove(toDelete);
    }

    /**
     * Deletes the concept from the conceptsList as well as the relations where
     * the concept is involved
     *
     * @param toDelete concept to delete
     */
    public void deleteConcept(Concept toDelete) {
        // Removes only the first concept with an equal name.
        this.conceptsList.remove(toDelete);

        for (int i = 0; i < this.relationsList.size(); i++) {
            if (i < 0) {
                i = 0;
            }
            if ((this.relationsList.get(i).getFinalConcept().equals(toDelete))
                    || (this.relationsList.get(i).getInitialConcept().equals(toDelete))) {
                this.relationsList.remove(i);
                // Steps back so the element that shifted into position i is checked on the next
                // pass.
                i--;
            }
        }
    }

    /**
     * Deletes the concept from the conceptsList as well as the relations where
     * the concept is involved
     *
     * @param toDelete Name of the concept to delete
     */
    public void deleteConcept(String toDelete) {
        // A temporary concept is enough to find the target, because equality uses only the name.
        Concept toDel = new Concept(toDelete);
        this.conceptsList.remove(toDel);

        for (int i = 0; i < this.relationsList.size(); i++) {
            if (i < 0) {
                i = 0;
            }
            if ((this.relationsList.get(i).getFinalConcept().equals(toDel))
                    || (this.relationsList.get(i).getInitialConcept().equals(toDel))) {
                this.relationsList.remove(i);
                i--;
            }
        }
    }

    /**
     * Clears all data
     */
    public void clear() {
        this.relationsList.clear();
        this.conceptsList.clear();
    }

    /**
     * Gets the relations list of the map
     *
     * @return Relations list
     */
    public LinkedList<Relation> getRelationList() {
        // Returns the live list, so changes made by a caller alter the map.
        return this.relationsList;
    }

    /**
     * Sets a new relation list, the old one is replaced by the new one
     *
     * @param relations New relations list
     */
    public void setRelationsList(LinkedList<Relation> relations) {
        this.relationsList = relations;
    }

    /**
     * Returns the concept list of the map
     *
     * @return Concepts list
     */
    public LinkedList<Concept> getConceptList() {
        return this.conceptsList;
    }

    /**
     * Sets a new concept list, the old one is replaced by the new one
     *
     * @param concepts New concept list
     */
    public void setConceptList(LinkedList<Concept> concepts) {
        this.conceptsList = concepts;
    }

    /**
     * Sets a new name to the map
     *
     * @param name New name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the name of the map
     *
     * @return Name of the map
     */
    public String getName() {
        return this.name;
    }

}
