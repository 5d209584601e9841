/*
 * A data record for one reaction: the two material ids, the id of the resulting material, and a
 * number n used as a 1-in-n chance by the grid's reaction step. toString renders the record as a
 * short French sentence.
 */
package ZalvaVan;

import java.io.Serializable;

/**
 * One reaction rule: id_1 touching id_2 turns the touched cell into id_res.
 */
public class Particule_interaction_description  implements Serializable  {
	
public int id_1;
public int id_2;
public int id_res;
public float probability;

  
/**
 * For the WATER/GRASS rule, this builds "20 ET 50 => 50 avec 16.0% de chance", although the grid
 * treats 16 as a 1-in-16 chance.
 */
public String toString()
{
	String s="";
	
	s+=id_1;
	s+=" ET "+id_2;
	s+=" => "+id_res;
	s+=" avec "+probability+"% de chance";
	
	return(s);
}


public Particule_interaction_description(int id_1,int id_2,int id_res,float probability)
{
	this.id_1=id_1;
	this.id_2=id_2;
	this.id_res=id_res;
	this.probability=probability;
}

protected synchronized int getId_1() {
	return id_1;
}

protected synchronized void  setId_1(int id_1) {
	this.id_1 = id_1;
}

protected synchronized int  getId_2() {
	return id_2;
}

protected synchronized void  setId_2(int id_2) {
	this.id_2 = id_2;
}

protected synchronized int  getId_res() {
	return id_res;
}

protected synchronized void  setId_res(int id_res) {
	this.id_res = id_res;
}

public synchronized float  getProbability() {
	return probability;
}

protected synchronized void  setProbability(float probability) {
	this.probability = probability;
}


}
