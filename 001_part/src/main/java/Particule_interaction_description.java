/**
 * One directed reaction: when id_1 touches id_2, the touched cell becomes id_res.
 */
public class Particule_interaction_description
{	
		//here we detail a given Particules intersection
	
    int id_1;
    /**
     * Material of the touched neighbour; a reaction turns that neighbour into id_res.
     */
    int id_2;
    int id_res;
    /**
     * Read as a one-in-N chance through rand.nextInt((int)probability) == 0, so 4 gives 25% and
     * 512 about 0.2%; after truncation it must be at least 1.
     */
    float probability;
    
    /**
     * Example: 20, 60, 90 and 4f give "20 ET 60 => 90 avec 4.0% de chance".
     */
    public String toString(){
        String s = "";
        s+=this.id_1;
        s+=" ET "+this.id_2;
        s+=" => "+this.id_res;
        s+=" avec "+this.probability + "% de chance";
        return s;
    }
    /**
     * ajout_interaction builds two of these per pair, one for each direction, with the same result
     * and probability.
     */
    public Particule_interaction_description(int id_1, int id_2, int id_res, float probability)
        {
            this.id_1 = id_1; 
            this.id_2 = id_2;
            this.id_res = id_res;
            this.probability = probability;
        }

    protected synchronized int getId_1() {
        return id_1;
    }

    protected synchronized void setId_1(int id_1) {
        this.id_1 = id_1;
    }

    protected synchronized int getId_2() {
        return id_2;
    }

    protected synchronized void setId_2(int id_2) {
        this.id_2 = id_2;
    }

    protected synchronized int getId_res() {
        return id_res;
    }

    protected synchronized void setId_res(int id_res) {
        this.id_res = id_res;
    }

    protected synchronized float getProbability() {
        return probability;
    }

    protected synchronized void setProbability(float probability) {
        this.probability = probability;
    }

}
