/*
 * A single grid cell that caches its material's weight, movement type, decay odds and decay target
 * from the shared descriptor table, and can randomly decay into another material.
 */
package ZalvaVan;

import java.io.Serializable;
import java.util.Random;

public class Particule  implements Serializable {
	
static Random rand=new Random();
	
 
public int id_material;
 int NATURE_TYPE=0;
 float NATURE_WEIGHT=0;
 int DEAD_PROBABILITY=-1;
 int MUTATE_TO=-1;


 
Particule()
{
	set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
}
	
/**
 * Copies four values from Particule_Manager.list_particules[ID], so that table must be filled
 * before any cell is built; an ID whose slot is null throws a NullPointerException.
 */
public synchronized void set_id_meterial(int ID)
{
	this.id_material=ID;

	this.NATURE_WEIGHT=Particule_Manager.list_particules[ID].NATURE_WEIGHT;
	this.NATURE_TYPE=Particule_Manager.list_particules[ID].NATURE_TYPE;
	this.DEAD_PROBABILITY=Particule_Manager.list_particules[ID].DEAD_PROBABILITY;
	this.MUTATE_TO=Particule_Manager.list_particules[ID].MUTATE_TO_newid;
}

 


 
 protected synchronized void evolue()
 {

	// -1 means the material never decays; otherwise nextInt(n)==0 gives a 1-in-n chance per call,
	// e.g. 256 for GRASS.
	if(DEAD_PROBABILITY!=-1)
	if(rand.nextInt(DEAD_PROBABILITY)==0)
	{
		set_id_meterial(this.MUTATE_TO);
	}
 
	
 }

public synchronized int getId_material() {
	return id_material;
}


}
