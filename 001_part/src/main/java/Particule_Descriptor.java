import java.awt.Color;

/**
 * Static properties of one material, stored in Particule_Manager.list_particules at index id.
 */
public class Particule_Descriptor{
	//a Particule Descriptor is a Particle that describe its nature, etc...
	//THESE are defaults values
    String named = null; // no name by default...!
    int id = 0;
    /**
     * A weight of -1 marks a solid: the engine never moves or swaps it.
     */
    float NATURE_WEIGHT = 0; // la densite, -1 pour un solide
    int DEAD_PROBABILITY = 0; // la probabilite de mourir
    int NATURE_TYPE = 0; // -1 monte, 0 ne bouge pas, 1 tombe
    /**
     * Target id used when the particle mutates.
     */
    int MUTATE_TO_newid = 0;// "what when we DIE to TURN_TO?"
    Color col = new Color(0);
	//here we load a description of a new ID

 Particule_Descriptor(String name, int id,float NAT_W,int NAT_T,int DEAD_PROBABILITY,int MUTATE_TO_newid,Color col) {
     this.col = col;
     this.id = id;
     this.NATURE_TYPE = NAT_T;
     this.NATURE_WEIGHT = NAT_W;
     this.DEAD_PROBABILITY = DEAD_PROBABILITY;
     this.MUTATE_TO_newid = MUTATE_TO_newid;
     this.named = name;
 }
}
