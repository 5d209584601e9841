/*
 * Holds one material's registry entry: its name, table index, weight, movement type, decay odds,
 * decay target id and display colour, all set by the constructor.
 */
package ZalvaVan;

import java.awt.Color;
import java.io.Serializable;

public class Particule_Descriptor  implements Serializable {
	
	public String named=null;
	public int id=0;
	public float NATURE_WEIGHT=0;
	public int DEAD_PROBABILITY=0;
	public int NATURE_TYPE=0;
	public int MUTATE_TO_newid=0;
	public Color col=new Color(0);
	
	public Particule_Descriptor(String name,int id,float NAT_W,int NAT_T,int DEAD_PROBABILITY,int MUTATE_TO_newid,Color col)
{
	this.col=col;
	this.id=id;
	this.NATURE_TYPE=NAT_T;
	this.NATURE_WEIGHT=NAT_W;
	this.DEAD_PROBABILITY=DEAD_PROBABILITY;
	this.MUTATE_TO_newid=MUTATE_TO_newid;
	this.named=name;
}
 
 
 
 

}
