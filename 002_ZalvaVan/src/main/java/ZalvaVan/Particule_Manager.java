/*
 * Keeps two static tables shared by every cell and grid: material descriptors indexed by id, and
 * an id-by-id table of reaction rules. The first constructor call fills both, and later calls
 * leave them alone. Names are turned into ids by a linear scan at the moment each line runs. A
 * material must therefore be registered before any descriptor or rule that names it.
 */
package ZalvaVan;

import java.awt.Color;
import java.io.Serializable;

public class Particule_Manager implements Serializable {
 

private static final long serialVersionUID = 1L;

/**
 * Guard flag: because the tables are static, only the first instance fills them.
 */
static int once_only=0;

/**
 * Slots are indexed by material id, so ids must stay below 500; unregistered ids leave their slot
 * null.
 */
public static Particule_Descriptor[] list_particules=new Particule_Descriptor[500];
/**
 * Entry [a][b] holds the rule for a source of material a touching material b, or null when they do
 * not react.
 */
public static Particule_interaction_description[][] list_interactions_particules=new Particule_interaction_description[500][500];

public Particule_Manager()
{
if(once_only==0)
{
	once_only=1;
 	 // The decay target here is looked up before slot 0 is assigned, so it is -1; because
 	 // DEAD_PROBABILITY is -1, that target is never used.
 	 list_particules[0]=new Particule_Descriptor("BLANK",0,0,0,-1,get_id_from_name("BLANK"),new Color(0,0,0));
 	 list_particules[1]=new Particule_Descriptor("WALL",1,-1,0,-1,get_id_from_name("BLANK"),new Color(255,0,0));
 	 list_particules[20]=new Particule_Descriptor("WATER",20,2,1,-1,get_id_from_name("BLANK"),new Color(0,0,255));
	 list_particules[30]=new Particule_Descriptor("OIL",30,0.5f,1,-1,get_id_from_name("BLANK"),new Color(127,0,0));
	 list_particules[40]=new Particule_Descriptor("ACID",40,1f,1,-1,get_id_from_name("BLANK"),new Color(0xFF,0x7F,0x41));
	 // GRASS decays to OIL with a 1-in-256 chance per move attempt, so OIL must already be
	 // registered above this line.
	 list_particules[50]=new Particule_Descriptor("GRASS",50,1f,0,256,get_id_from_name("OIL"),new Color(40,255,40));
	 list_particules[70]=new Particule_Descriptor("SALT",70,0.8f,1,-1,get_id_from_name("BLANK"),new Color(200,160,200));
	 list_particules[80]=new Particule_Descriptor("WATER_SALTED",80,2.1f,1,128,get_id_from_name("SALT"),new Color(230,160,250));
	 list_particules[60]=new Particule_Descriptor("FIRE",60,0.1f,-1,32,get_id_from_name("BLANK"),new Color(255,160,0));
	 list_particules[90]=new Particule_Descriptor("STEAM",90,0.1f,-1,64,get_id_from_name("WATER"),new Color(127,127,255));
	 

	 // Rules come after every descriptor because each name is resolved now. The last argument n
	 // gives a 1-in-n chance per contact; for example, FIRE next to WALL reacts one time in 512.
	 ajout_interaction("WATER","GRASS","GRASS",16);
	 ajout_interaction("WATER","FIRE","STEAM",4);
	 ajout_interaction("WATER","SALT","WATER_SALTED",4) ;
	 ajout_interaction("OIL","ACID","FIRE",4);
	 ajout_interaction("OIL","FIRE","FIRE",4);
	 ajout_interaction("GRASS","WATER_SALTED","BLANK",4);
	 ajout_interaction("GRASS","FIRE","FIRE",2);
	 ajout_interaction("GRASS","ACID","BLANK",4);
	 ajout_interaction("ACID","WATER_SALTED","WATER",4);
 	 ajout_interaction("ACID","SALT","FIRE",8);
	 ajout_interaction("FIRE","WALL","BLANK",512);
 	 
	  
	 

	}}

 
 
 
 /**
  * Stores the rule in both directions so that recherche_interaction finds it whichever cell is the
  * source. An unknown name gives -1 and an out-of-bounds index.
  */
 public static void ajout_interaction(String TYPE_1,String TYPE_2,String TYPE_RES,float probabilite) 
 {
	list_interactions_particules[get_id_from_name(TYPE_1)][get_id_from_name(TYPE_2)]=new Particule_interaction_description(get_id_from_name(TYPE_1),get_id_from_name(TYPE_2),get_id_from_name(TYPE_RES),probabilite); 
	list_interactions_particules[get_id_from_name(TYPE_2)][get_id_from_name(TYPE_1)]=new Particule_interaction_description(get_id_from_name(TYPE_2),get_id_from_name(TYPE_1),get_id_from_name(TYPE_RES),probabilite);
 }
 
 public static void ajout_interaction(int TYPE_1,int TYPE_2,int TYPE_RES,float probabilite)
 {
	list_interactions_particules[TYPE_1][TYPE_2]=new Particule_interaction_description(TYPE_1,TYPE_2,TYPE_RES,probabilite); 
	list_interactions_particules[TYPE_2][TYPE_1]=new Particule_interaction_description(TYPE_2,TYPE_1,TYPE_RES,probabilite);
 }
 
 /**
  * Clears both directions of the pair; TYPE_RES and probabilite play no part.
  */
 public static void supprime_interaction(String TYPE_1,String TYPE_2,String TYPE_RES,float probabilite)
 {
  	list_interactions_particules[get_id_from_name(TYPE_1)][get_id_from_name(TYPE_2)]=null;
  	list_interactions_particules[get_id_from_name(TYPE_2)][get_id_from_name(TYPE_1)]=null;
 }
 
 public static void supprime_interaction(int TYPE_1,int TYPE_2,int TYPE_RES,float probabilite)
 {
  	list_interactions_particules[TYPE_1][TYPE_2]=null;
  	list_interactions_particules[TYPE_2][TYPE_1]=null;
 }
 

 	
 	 
 /**
  * Looks up the directed entry [idTYPE1][idTYPE2], which is null when the pair has no rule.
  */
 public static Particule_interaction_description recherche_interaction(int idTYPE1,int idTYPE2)
 {
  	if(list_interactions_particules[idTYPE1][idTYPE2]!=null)
  	{
  	  	  return(list_interactions_particules[idTYPE1][idTYPE2]);
  	}
  	
 	return(null);
 }
 
 
  
 /**
  * Case-insensitive scan that returns the lowest matching index, or -1 when no registered name
  * matches.
  */
 public static int get_id_from_name(String name)
 {
	 for(int i=0;i<list_particules.length;i++)
 	 {
		 if(list_particules[i]!=null)
		 if(list_particules[i].named.equalsIgnoreCase(name))
				return i;
 	 }
	 
 	 return(-1);
 }
 
 
 
 
}
