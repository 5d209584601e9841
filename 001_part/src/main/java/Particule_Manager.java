import java.awt.Color;

/**
 *         Id material is an integer that describe and point to a element in a DESCRITOR WHERE INFORMATIONS ARE STORED
 *         Particule set to id_material point to a Particule_desriptor, wich will provide Density, and name (among other things...)
 *         Un autre parti essentiel Est le Particule Manager
 *         .Il contien les descriptores de particules et d'interactions de particules
 */
//This Class provide static Methods to load a detailed descriptions list

public class Particule_Manager
{
    //Liste des differents types matterials avec id descriptions
	
	
    static Particule_Descriptor[] list_particules = new Particule_Descriptor[500];
    /**
     * Interaction table indexed [id][id]; ids must stay below 500.
     */
    static Particule_interaction_description[][] list_interactions_particules = new Particule_interaction_description[500][500];

    
    /**
     * Registration order matters: get_id_from_name only finds descriptors already stored, so every
     * result name must be registered before a later descriptor or interaction refers to it. BLANK
     * goes first because the rest mutate to it. STEAM is registered after WATER, and SALT before
     * WATER_SALTED, for the same reason.
     */
    Particule_Manager()//where we Bootstrap!
    {
        list_particules[0] = new Particule_Descriptor("BLANK", 0, 0, 0, -1, get_id_from_name("BLANK"), new Color(0,0,0));
        list_particules[1] = new Particule_Descriptor("WALL", 1, -1, 0, -1, get_id_from_name("BLANK"), new Color(255,0,0));
        list_particules[20] = new Particule_Descriptor("WATER", 20, 2, 1, -1, get_id_from_name("BLANK"), new Color(0,0,255));//NATURE_WEIGHTS liquid...!
        list_particules[30] = new Particule_Descriptor("OIL", 30, 0.5f, 1, -1, get_id_from_name("BLANK"), new Color(127,0,0));//huile...!!lol
        list_particules[40] = new Particule_Descriptor("ACID", 40, 1f, 1, -1, get_id_from_name("BLANK"), new Color(255,127,65));//acid is used to desagregate other stuffs
        list_particules[50] = new Particule_Descriptor("GRASS", 50, 1f, 0, 256, get_id_from_name("OIL"), new Color(40,255,40));//grass slowly turns to OIL
        list_particules[70] = new Particule_Descriptor("SALT", 70,.8f, 1, -1, get_id_from_name("BLANK"), new Color(200,160,200));//salt dissolves in water...! and is used as sand
        list_particules[80] = new Particule_Descriptor("WATER_SALTED", 80, 2.1f, 1, 128, get_id_from_name("SALT"), new Color(230,160,250));//SALTED, HAHHA...!
        list_particules[60] = new Particule_Descriptor("FIRE", 60, .1f, -1, 32, get_id_from_name("BLANK"), new Color(255,160,0));
        list_particules[90] = new Particule_Descriptor("STEAM", 90, .1f, -1, 64, get_id_from_name("WATER"), new Color(127,127,255));//because of intersections rules, STEAM will be produced when water touches fire
        
        //the trick is to register like a MATRIX OF PARTICULASType intersection...
        //!!!(you need to set the intersection of type 1 with type 2 and also the type 2 with type 1....!)
        ajout_interaction("WATER","GRASS","GRASS",16f);
        // The interactions need all of their names already registered above; an unknown name
        // yields -1 and indexing the table throws.
        ajout_interaction("WATER","FIRE","STEAM",4f);
        ajout_interaction("WATER","SALT","WATER_SALTED",4f);//saled water, will then propagate with saling the pireviously loaded and unKownd elements, provoking obligously a chain reaction lol
        ajout_interaction("OIL","ACID", "FIRE", 4f);//oil and acid ignite
        ajout_interaction("OIL","FIRE","FIRE",4f);//fire needs oil!!
        ajout_interaction("GRASS","WATER_SALTED","BLANK",4f);//salted water kills grass
        ajout_interaction("GRASS","FIRE","FIRE",2f);//grass is very easy to burn
        ajout_interaction("GRASS","ACID", "BLANK", 4f);//acid is DESTROYING ALL ORGANIC STUFFS LIKE PLAINS
        ajout_interaction("ACID", "WATER_SALTED", "WATER", 4f); // Acid is neutralized by WATERSALTD...!!
        ajout_interaction("ACID","SALT","FIRE",8f);//SALT IS DESTROYING BY ACID WITCH PRODUCE FIRE....!!!!
        // The weight acts as a one-in-N chance per contact check, so 512 makes walls burn very
        // slowly.
        ajout_interaction("FIRE","WALL","BLANK",512f);//fire slowly burns walls away
    }

    /**
     * Stores the rule in both directions with the same result, so lookup is order-free; a later
     * call for the same pair overwrites it.
     */
    public static void ajout_interaction(String TYPE_1, String TYPE_2, String TYPE_RES,float probabilite)
    {
        list_interactions_particules[get_id_from_name(TYPE_1)][get_id_from_name(TYPE_2)] = new Particule_interaction_description(get_id_from_name(TYPE_1),get_id_from_name(TYPE_2),get_id_from_name(TYPE_RES), probabilite);
        list_interactions_particules[get_id_from_name(TYPE_2)][get_id_from_name(TYPE_1)] = new Particule_interaction_description(get_id_from_name(TYPE_2),get_id_from_name(TYPE_1),get_id_from_name(TYPE_RES), probabilite);
        
        // une rele quand on met une chose touche une autre ca donne tout de suite un aut resultat et quand l'autre touche la prem ca la aussi le mm resultat...(Notation MATRICIEL)
    }

    public static void ajout_interaction(int TYPE_1, int TYPE_2, int TYPE_RES, float probabilite)
    {
        list_interactions_particules[TYPE_1][TYPE_2] = new Particule_interaction_description(TYPE_1,TYPE_2,TYPE_RES, probabilite);
        list_interactions_particules[TYPE_2][TYPE_1] = new Particule_interaction_description(TYPE_2,TYPE_1,TYPE_RES, probabilite);
        // une rele quand on met une chose touche une autre ca donne tout de suite un aut resultat et quand l'autre touche la prem ca la aussi le mm resultat...(Notation MATRICIEL)
    }
    /**
     * The result and probability arguments are ignored; both directions of the pair are cleared.
     */
    public static void supprime_interaction(String TYPE_1, String TYPE_2, String TYPE_RES,float probabilite)
    {
        list_interactions_particules[get_id_from_name(TYPE_1)][get_id_from_name(TYPE_2)] = null;
        list_interactions_particules[get_id_from_name(TYPE_2)][get_id_from_name(TYPE_1)] = null;
    }
    public static void supprime_interaction(int TYPE_1, int TYPE_2, int TYPE_RES, float probabilite)
    {
        list_interactions_particules[TYPE_1][TYPE_2] = null;
        list_interactions_particules[TYPE_2][TYPE_1] = null;
    }

    /**
     * Constant-time lookup; null means the two materials do not react.
     */
    public static Particule_interaction_description recherche_interaction(int idTYPE1, int idTYPE2){
        Particule_interaction_description pis;
        // mapping direct , il efectue un pointage MATRICiel
        if( ((pis =list_interactions_particules[idTYPE1][idTYPE2]) !=null)){
            return pis;
        }
        return null;
    }

    /**
     * Linear, case-insensitive search over all 500 slots; the first match wins and -1 means not
     * found. It runs often in the engine loops, so each call costs up to 500 comparisons.
     */
    public static int get_id_from_name(String name)
    {
        for (int i = 0; i < list_particules.length; i++)
            if (list_particules[i] != null && list_particules[i].named.equalsIgnoreCase(name)) return i;
        return -1;
    }
}
