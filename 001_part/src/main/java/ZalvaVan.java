import java.util.Random;

/**
 *         This represent the PARTICULE BASED ENGINE
 *
 *         It Mark changed cells to AVOID those places to be studied AGAIN and AGAIN and...."optimisation"
 */
//the particle engine, "Core of the particle"

public class ZalvaVan
{
    
    static Random rand = new Random();
    int width = 0;
    int height = 0;
    Particule_Manager Part_Manager = new Particule_Manager();
    //THIS is the MAP of Particules:
    Particule[][] MAP = null; // grille de toutes les particules

    /********************
     * Table de replicable*
     *******************/
    
    // tableaux qui representent des perturbations!
    // ce tableau est un tableau de qui sont deja remachees, utilise pour eviter de traiter une particule a deux reprises!"ECONOMIE DE CALCULS"
    int map_r[][] = null;// cela marque la particule la particule comme deja deplacee
    int map_miss[][] = null; // cela marque la particule deja missilee
    int map_non_miss[][] = null; // cela marque la particule deja non missilee

    /*************************************    
     **** FIN des tables de performances**
     *************************************/

    //Loading basiXs, with definitions of main size
    ZalvaVan(int width,int height)
    {
        this.width = width;
        this.height = height;

        // Ten spare rows and columns give neighbour reads at x+1 and y+1 room at the far edges;
        // only the first width+2 by height+2 cells are filled with particles, the rest stay null.
        MAP = new Particule[width+10][height+10];//0 à MAX_X-1
        for (int y = 0;y <= height+1; y++)
	    for (int x = 0; x <= width+1; x++)
		MAP[x][y] = new Particule();//ALL initial PARTICULES ARE CREATED ARE BLANK

        map_r = new int[width+10][height+10];
        for (int y = 0; y <= height+1; y++)
	    for (int x = 0; x <= width+1; x++)
		map_r[x][y] = 0;

        map_miss = new int[width+10][height+10];
        map_non_miss = new int[width+10][height+10];
        //Init maps
        for (int y = 0; y <= height+1; y++)
	    for (int x = 0; x <= width+1; x++)
            {
		map_miss[x][y] = 0;
		map_non_miss[x][y] = 0;
            }
    }


    private  void traite_missible(int i,int j,int sens)
    {
        // Interior cells only, so all eight neighbours exist; cells that already reacted in this
        // pass are skipped.
        if(map_non_miss[i][j] == 1 || j+1 >= height || j-1 < 0 || i-1 < 0 || i+1 >= width) return;
        
        Particule pSrc = MAP[i][j];
        Particule pDst = null;

        // Picks one of the eight neighbours at random, 0..7 in reading order.
        int c = rand.nextInt(8);

        if(c==0) pDst = MAP[i-1][j-1];
        if(c==1) pDst = MAP[i  ][j-1];
        if(c==2) pDst = MAP[i+1][j-1];
        if(c==3) pDst = MAP[i-1][j  ];
        if(c==4) pDst = MAP[i+1][j  ];
        if(c==5) pDst = MAP[i-1][j+1];
        if(c==6) pDst = MAP[i  ][j+1];
        if(c==7) pDst = MAP[i+1][j+1];

        Particule_interaction_description pis;
        if((pis = Particule_Manager.recherche_interaction(pSrc.getId_material(),pDst.getId_material())) != null){
            // A one-in-probability chance, e.g. 4 gives 25% per check and 1 reacts every time.
            if (rand.nextInt((int)pis.getProbability()) == 0){
                pDst.set_id_meterial(pis.id_res);//magie ici!
		// Marks both cells so neither reacts again until the marks are cleared.
		map_non_miss[i][j] = 1;
                //inutilisable cell
                if(c==0) map_non_miss [i-1][j-1] = 1;
                if(c==1) map_non_miss [i  ][j-1] = 1;
                if(c==2) map_non_miss [i+1][j-1] = 1;
                if(c==3) map_non_miss [i-1][j  ] = 1;
                if(c==4) map_non_miss [i+1][j  ] = 1;
                if(c==5) map_non_miss [i-1][j+1] = 1;
                if(c==6) map_non_miss [i  ][j+1] = 1;
                if(c==7) map_non_miss [i+1][j+1] = 1;
                //these cells wont be affected by a possible intersection they just "Make a RESULT based on their own"
            }
        }

    }

    /**
     * Density swap with the cell below, tried on a quarter of calls. Solids, BLANK cells, static
     * materials and identical pairs are never swapped; the heavier or equal cell trades places
     * with the one below it.
     */
    private  void traite_non_missible(int i,int j,int sens)
    {
        if(rand.nextInt(4)==1)
        {
            int src_id_material = MAP[i][j].getId_material();
            int dst_id_material = MAP[i][j+1].getId_material();
            int dst_nature = MAP[i][j+1].NATURE_TYPE;
            int src_nature = MAP[i][j].NATURE_TYPE;
            float source_NATURE_WEIGHT = MAP[i][j].NATURE_WEIGHT;
            float dest_NATURE_WEIGHT = MAP[i][j+1].NATURE_WEIGHT;
            if (source_NATURE_WEIGHT == -1 || dest_NATURE_WEIGHT == -1 || dst_id_material == 0 || src_id_material == 0 || src_nature == 0 || dst_nature == 0 || dst_id_material == src_id_material) return;
            if(source_NATURE_WEIGHT>= dest_NATURE_WEIGHT)
            {
                MAP[i][j].set_id_meterial(dst_id_material);
                MAP[i][j+1].set_id_meterial(src_id_material);
                map_miss[i][j+1] = 1;
                map_miss[i][j  ] = 1;
                //marque les deux cases comme echangees
            }
        }
    }
    private  void traite_mouvement(int x,int y,int sens)
    {
        if(MAP[x][y].NATURE_WEIGHT == -1) return;//si c'est un solide...!
        // Movement chance scales with density: a weight of 2 gives Fmm 10, so the cell skips only
        // one call in 11, while 0.1 gives 0 and the cell always moves.
        int Fmm = (int) (5 * MAP[x][y].NATURE_WEIGHT);//frequence de mouvement       --> en fonction de la densité
        if(MAP[x][y].id_material!= 0 && map_r[x][y]==0 && rand.nextInt(Fmm+1)!=1)
        {
            MAP[x][y].evolue(); // je fais evoluer la particule en question...!!!
            int TYPE=MAP[x][y].id_material;

    	    int NATURE_TYPE=MAP[x][y].NATURE_TYPE;

	    if(NATURE_TYPE==0) return;

            // NATURE_TYPE gives the direction: 1 falls to y+1 and -1 rises to y-1.
            // Row 0 has no row above it, so a rising particle there is blocked.
            if(y+1*NATURE_TYPE >= 0 && MAP[x][y+1*NATURE_TYPE].id_material==Particule_Manager.get_id_from_name("BLANK"))
            {
                 // The source is cleared before the bounds check, so a particle that reaches an
                 // edge disappears.
                 MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));// sinon je met a blanc la case actuelle je veux la garder parce que je met la particule "en mouvement"
                 if (y >= height-1*NATURE_TYPE || x <= 0|| x >=width-1) return;

    		 MAP[x][y+1*NATURE_TYPE].set_id_meterial(TYPE);
    		 // Marks the destination so the same particle is not moved again in this pass.
    		 map_r[x][y+1*NATURE_TYPE]=1;

    		 // Assigning to the parameter has no effect outside this method.
    		 x=x+sens;
            } else // particule ne pouvant craindre je lui permet de faire un saut de puce qui fait l'effet d'un glissement
            {
                // When blocked, the particle tries a random side, then the other one, to make
                // piles spread out.
                int roll_sens = 1;
                if(rand.nextBoolean())roll_sens = -1;
                if(x+1*roll_sens<width && x+1*roll_sens>=0)
                {
                    if(MAP[x+1*roll_sens][y].id_material==Particule_Manager.get_id_from_name("BLANK"))
                    {
                        MAP[x+1*roll_sens][y].set_id_meterial(TYPE);
                        map_r[x+1*roll_sens][y]=1;//case deja modifie comme marquage d'une reaction en chaine....
                        MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
                        x=x+sens;
                        return;
                    }
                }
                if(x-1*roll_sens<width && x-1*roll_sens>=0)
                {
                    if(MAP[x-1*roll_sens][y].id_material==Particule_Manager.get_id_from_name("BLANK"))
                    {
                        MAP[x-1*roll_sens][y].set_id_meterial(TYPE);
                        map_r[x-1*roll_sens][y]=1;//case deja modifie comm m arquage d'une reaction en chaine....
                        MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
                        x=x+sens;
                    }
                }
            }
        }
    }

    //This is the MAIN FUNCTION FOR EVOLVING THE MAP OF PARTICULES

    public synchronized void evolue()
    {
        int x = 0;
        // y runs from height down to 0, so the rows are handled bottom first.
        for (int y = height; y >= 0; y--)
        {
            for (x = 0; x < width; x++)
            {
                map_r[x][y] = 0;
                map_miss[x][y] = 0;
                map_non_miss[x][y] = 0;
                }

        }

        //first reaction pass
        for (int y = height; y >= 0; y--)
        {
            //parcours de x de gauche à droite
            for (x = 0; x < width; x++)
            {
                traite_missible(x,y,1);
                traite_non_missible(x,y,-1);
                traite_mouvement(x, y, -1);
            }
        }

	//CLEAR MATRIXes
	for (int y = height; y >= 0; y--)
            {
                for (x = 0; x < width; x++)
                {
                    map_r[x][y] = 0;
                    map_miss[x][y] = 0;
                    map_non_miss[x][y] = 0;
                    }
            }


        //second sandfall propagation pass
        for (int y = height; y >= 0; y--)
        {
            // Sweeps right to left so sideways motion gets no steady left bias.
            for (x = width; x > 0; x--)
            {

                traite_missible(x,y,1);
                traite_non_missible(x,y,1);
                traite_mouvement(x, y, 1);

            }
        }
    }
}
