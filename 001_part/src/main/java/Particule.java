import java.io.Serializable;
import java.util.Random;

/**
 *         Id material is an integer that describe and point to a element in a DESCRITOR WHERE INFORMATIONS ARE STORED
 *         Particule set to id_material point to a Particule_desriptor, wich will provide Density, and name (among other things...)
 */




public class Particule implements Serializable
  {
   //Particule de base
	  
/**
 * les pour "probabilite" utilisent un entier pour decrire une probabilit de 1 à MON_ENTIER
 * -1 signifie "pas de probabilite"
 *
 */
	// definition du terrain (NATURE_TYPE)
	
 	// 0 ne bouge pas
	// 1 tombe (liquide)
	//-1 monte (gaz)
	
	static Random rand = new Random();
 int id_material;
 int NATURE_TYPE = 0;
 float NATURE_WEIGHT = 0;
 int DEAD_PROBABILITY = -1; // la probabilite de se transformer en autre chose...
 int MUTATE_TO = -1; // id_material de la mutation qui aura vier lieu
 
   
   /**
    * Looks up the id by name, so Particule_Manager must have been constructed first; before that
    * the lookup returns -1 and the array access fails.
    */
   Particule() {
       set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));//provide some Default id_material since ID 0 is "BLANK"
    }

    
   /**
    * Copies the descriptor's properties into the particle so the engine reads them without a table
    * lookup; ID must index a filled descriptor slot.
    */
   public synchronized void set_id_meterial(int ID){
       id_material = ID; // on met a jour l'id...!
       
       NATURE_WEIGHT = Particule_Manager.list_particules[ID].NATURE_WEIGHT;
       NATURE_TYPE = Particule_Manager.list_particules[ID].NATURE_TYPE;
       DEAD_PROBABILITY = Particule_Manager.list_particules[ID].DEAD_PROBABILITY;
       MUTATE_TO = Particule_Manager.list_particules[ID].MUTATE_TO_newid;
   }
   
   protected synchronized void evolue(){ //time to mutate...?!
       
       // Mutates with chance 1 in DEAD_PROBABILITY; -1 means never. With 256 for GRASS that is
       // about once per 256 calls.
       if(DEAD_PROBABILITY != -1 && rand.nextInt(DEAD_PROBABILITY) == 0){
           set_id_meterial(MUTATE_TO);
       }
       
   }

   protected synchronized int getId_material() {
       return id_material;
   }
}
