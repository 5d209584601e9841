/*
 * Runs a cellular automaton over a width-by-height grid of Particule cells. Each evolue call
 * clears the scratch maps and then sweeps the rows from bottom to top twice, first left to right
 * and then right to left. Each sweep applies pressure, reactions, density swaps and moves.
 * Afterwards it labels connected regions of non-static cells. The flags in map_r and map_non_miss
 * stop one particle from acting twice in a single sweep.
 */
package ZalvaVan;

import java.util.Random;

public class ZalvaVan_2 {


	/**
	 * Shared by all grids; it supplies the draws for reactions, swaps, moves and side choices.
	 */
	static Random rand=new Random();

	public int  width=0;
	public int  height=0;


	/**
	 * This field initializer runs before the constructor body, so the static tables are filled
	 * before the first Particule looks up BLANK.
	 */
	public Particule_Manager Part_Manager=new Particule_Manager();

	public Particule[][] MAP=null;

	/**
	 * Marks cells that have just received a moving particle in this sweep, so that
	 * traite_mouvement does not move them again.
	 */
	int[][] map_r=null;
	int[][] map_miss=null;
	/**
	 * Marks cells that have already reacted in this sweep; traite_missible skips a source cell
	 * flagged here.
	 */
	int[][] map_non_miss=null;
	private int cpt_regions=0; 

	/**
	 * A cell directly below a cell of the same type gets that cell's value plus 16384, so the
	 * cells of a column of k like cells carry 0, 16384, and so on up to 16384*(k-1).
	 */
	public int[][] map_pressure=null; 
	public int[][] map_blocked_particules=null; 
	public int[][] map_misc=null; 

	/**
	 * Region labels written by search_and_fill_area; 0 means the cell has not been visited.
	 */
	private int[][] tmp_map_detection_region=null; 
	

	/**
	 * Only columns 0..width+1 and rows 0..height+1 get a BLANK particle; the rest of the ten-cell
	 * padding stays null.
	 */
	public ZalvaVan_2(int width,int height)
	{

		this.width=width;
		this.height=height;
		MAP=new Particule[width+10][height+10];

		for(int y=0;y<=height+1;y++)
			for(int x=0;x<=width+1;x++){
				MAP[x][y]=new Particule();  
			}
		map_r=new int[width+10][height+10];

		for(int y=0;y<=height+1;y++)
			for(int x=0;x<=width+1;x++)
				map_r[x][y]=0;  


		this.map_miss=new int[width+10][height+10]; 
		this.map_non_miss=new int[width+10][height+10]; 
		this.map_pressure=new int[width+10][height+10]; 
		this.map_blocked_particules=new int[width+10][height+10]; 
		this.map_misc=new int[width+10][height+10]; 
		this.tmp_map_detection_region=new int[width+10][height+10]; 


		for (int y=0;y<=height+1;y++) {
			for (int x=0;x<=width+1;x++) {
				this.map_miss[x][y]=0;
				this.map_non_miss[x][y]=0;
				map_pressure[x][y]=0;
				map_blocked_particules[x][y]=0;
				map_misc[x][y]=0;
				tmp_map_detection_region[x][y]=0;
			}}


	}


	/**
	 * Reaction step. It picks one of the eight neighbours at random. If a rule exists for this
	 * cell's material touching that neighbour, the neighbour becomes the result with a chance of 1
	 * in probability, and both cells are flagged. Edge cells are skipped.
	 */
	private void traite_missible(int i,int j,int sens)  
	{
		if(map_non_miss[i][j]!=1)
		{
			if ((j+1<height)&&(j-1>=0)&&(i-1>=0)&&(i+1<width)) { 

				Particule pSrc=null;
				pSrc=MAP[i][j];

				Particule pDst=null;


				int c=rand.nextInt(8);
				if(c==0) pDst=MAP[i-1][j-1];
				if(c==1) pDst=MAP[i][j-1];
				if(c==2) pDst=MAP[i+1][j-1];

				if(c==3) pDst=MAP[i-1][j];
				if(c==4) pDst=MAP[i+1][j];

				if(c==5) pDst=MAP[i-1][j+1];
				if(c==6) pDst=MAP[i][j+1];
				if(c==7) pDst=MAP[i+1][j+1];

				Particule_interaction_description pis=Particule_Manager.recherche_interaction(pSrc.getId_material(),pDst.getId_material());

				if(pis!=null)
					if(rand.nextInt((int)(pis.getProbability()))==0)
					{
						pDst.set_id_meterial(pis.id_res);
						map_non_miss[i][j]=1; 
						if(c==0) map_non_miss[i-1][j-1]=1;
						if(c==1) map_non_miss[i][j-1]=1;
						if(c==2) map_non_miss[i+1][j-1]=1;
						if(c==3) map_non_miss[i-1][j]=1;
						if(c==4) map_non_miss[i+1][j]=1;
						if(c==5) map_non_miss[i-1][j+1]=1;
						if(c==6) map_non_miss[i][j+1]=1;
						if(c==7) map_non_miss[i+1][j+1]=1;

					}
			}

		}
	}


	/**
	 * Density swap with the cell below (row j+1). One time in four, it swaps the two materials if
	 * both are movable, non-blank and different, and the upper one is at least as heavy. For
	 * example, WATER (2) above OIL (0.5) trades places with it.
	 */
	private void traite_non_missible(int i,int j,int sens)
	{
		if(rand.nextInt(4)==1)
		{ 

			int src_id_material=MAP[i][j].getId_material();
			int dst_id_material=MAP[i][j+1].getId_material();

			int dst_nature=MAP[i][j+1].NATURE_TYPE;
			int src_nature=MAP[i][j].NATURE_TYPE;

			float source_NATURE_WEIGHT=MAP[i][j].NATURE_WEIGHT;
			float dest_NATURE_WEIGHT=MAP[i][j+1].NATURE_WEIGHT;

			if((source_NATURE_WEIGHT!=-1)&&(dest_NATURE_WEIGHT!=-1))
				if((dst_id_material!=0)&&(src_id_material!=0))
					if((src_nature!=0)&&(dst_nature!=0))
						if((dst_id_material!=src_id_material))
						{

							if(source_NATURE_WEIGHT>=dest_NATURE_WEIGHT)
							{ 



								MAP[i][j].set_id_meterial(dst_id_material);
								MAP[i][j+1].set_id_meterial(src_id_material);
								map_miss[i][j+1]=1;
								map_miss[i][j]=1;

							}
						}
		}

	}

	/**
	 * Moves one particle by at most one cell. It returns at once for weight -1. Otherwise it acts
	 * unless nextInt(5*weight+1) gives 1, so WATER (Fmm 10) acts 10 times in 11. It may first
	 * decay through evolue, so GRASS (type 0) decays here without moving. Type 1 heads toward y+1
	 * and type -1 toward y-1.
	 */
	private void traite_mouvement(int x, int y, int sens)
	{

		if(MAP[x][y].NATURE_WEIGHT==-1)return;
		int Fmm=(int)(5*MAP[x][y].NATURE_WEIGHT);

		if((MAP[x][y].id_material!=0)&&(map_r[x][y]==0)&&(rand.nextInt((Fmm)+1)!=1))
		{
			MAP[x][y].evolue();
			int TYPE=MAP[x][y].id_material;
			int NATURE_TYPE=MAP[x][y].NATURE_TYPE;

			if(NATURE_TYPE!=0)
			{



				// Pressure lets a squeezed particle step against its direction into a blank cell.
				// With a pressure of 16384, nextInt(17)==1 succeeds one time in 17; with 0,
				// nextInt(1) is always 0, so the step never happens.
				if((rand.nextInt((map_pressure[x][y]/1024)+1)==1)&&(MAP[x][y-1*NATURE_TYPE].id_material==Particule_Manager.get_id_from_name("BLANK")))
				{ 
					MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
					// The source is blanked before this check, so outside these bounds the
					// particle is removed rather than moved.
					if((y<height-1*NATURE_TYPE)&&(x>0)&&(x<width-1))
					{
						MAP[x][y-1*NATURE_TYPE].set_id_meterial(TYPE);
						// Flags the destination so that the same particle is not moved again when
						// the sweep reaches that cell.
						map_r[x][y-1*NATURE_TYPE]=1;
						x+=sens;
					}
					return; 
				}


				// Row 0 has no row above it, so a rising particle there is blocked.
				if((y+1*NATURE_TYPE>=0)&&(MAP[x][y+1*NATURE_TYPE].id_material==Particule_Manager.get_id_from_name("BLANK")))
				{
					MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
					if((y<height-1*NATURE_TYPE)&&(x>0)&&(x<width-1))
					{
						MAP[x][y+1*NATURE_TYPE].set_id_meterial(TYPE);
						map_r[x][y+1*NATURE_TYPE]=1;
						x+=sens;
					}
				}else	if((x>0)&&(MAP[x-1][y].id_material==Particule_Manager.get_id_from_name("BLANK"))&&(MAP[x+1][y].id_material==Particule_Manager.get_id_from_name("BLANK")))
				{
					// Both sides are blank here; a coin flip picks the side, and the opposite side
					// is tried only when the chosen one is off the grid.
					int roll_sens=1;
					if(rand.nextBoolean())roll_sens=-1;

					if((x+1*roll_sens<width)&&(x+1*roll_sens>=0))
					{ 
						if(MAP[x+1*roll_sens][y].id_material==Particule_Manager.get_id_from_name("BLANK"))
						{
							MAP[x+1*roll_sens][y].set_id_meterial(TYPE);
							map_r[x+1*roll_sens][y]=1;
							MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
							x+=sens;
						}
					}else{ 

						if((x-1*roll_sens<width)&&(x-1*roll_sens>=0))
							if(MAP[x-1*roll_sens][y].id_material==Particule_Manager.get_id_from_name("BLANK"))
							{
								MAP[x-1*roll_sens][y].set_id_meterial(TYPE);
								map_r[x-1*roll_sens][y]=1;
								MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
								x+=sens;
							}
					}

				}
				else	
				{ 
					// Only one side may be blank here: the left is tried first, then the right.
					if((x>0)&&(MAP[x-1][y].id_material==Particule_Manager.get_id_from_name("BLANK")))
					{
						MAP[x-1][y].set_id_meterial(TYPE);
						map_r[x-1][y]=1;
						MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
						x+=sens;
					}else{

						if(MAP[x+1][y].id_material==Particule_Manager.get_id_from_name("BLANK"))
						{
							MAP[x+1][y].set_id_meterial(TYPE);
							map_r[x+1][y]=1;
							MAP[x][y].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
							x+=sens;
						}
					}
				}
			}

		}
	}

	/**
	 * Depends on the row above having been handled first, which the callers ensure by passing
	 * height-y while y counts down.
	 */
	private void traite_pression(int x,int y,int sens)
	{ 
		int type=MAP[x][y].NATURE_TYPE;

		if(type!=0)
		{
			if(y-1>0)
			{ 

				if(MAP[x][y-1].NATURE_TYPE==type)
				{ 
					map_pressure[x][y]=map_pressure[x][y-1]+16384;
				}

			}
		}


	}

	/**
	 * Sets 65536 when all three cells below are non-static; the value is cleared only at the start
	 * of evolue.
	 */
	private void traite_blocked(int x,int y,int sens)
	{ 
		if((MAP[x+1][y+1].NATURE_TYPE!=0)&&(MAP[x-1][y+1].NATURE_TYPE!=0)&&(MAP[x][y+1].NATURE_TYPE!=0))
		{

			map_blocked_particules[x][y]=65536;

		}else return;

		return;


	}

	/**
	 * For a same-type neighbour in direction sens, adds that neighbour's value plus 1024. evolue
	 * later overwrites these values with region labels.
	 */
	private void traite_misc(int x,int y,int sens)
	{ 
		int type=MAP[x][y].NATURE_TYPE;

		if(type!=0)
		{
			if((x+1*sens>0)&&(x+1*sens<width))
			{ 
				if(MAP[x+1*sens][y].NATURE_TYPE==type)
				{ 
					map_misc[x][y]+=map_misc[x+1*sens][y]+1024;
					return;
				}
			}
		}

		return;


	}



	/**
	 * One tick. It holds this object's lock throughout, and so do the other synchronized methods
	 * here.
	 */
	public synchronized void evolue()
	{




		int x=0;




		// Clears the scratch maps for rows 0..height and columns 0..width-1.
		for(int y=height;y>=0;y--)
			for(x=0;x<width;x++)
			{
				tmp_map_detection_region[x][y]=0;

				map_blocked_particules[x][y]=0;
				map_misc[x][y]=0;
				map_pressure[x][y]=0;
				map_r[x][y]=0;
				map_miss[x][y]=0;
				map_non_miss[x][y]=0;
			}









		// First sweep, from the bottom row up and left to right. Pressure is given height-y, so it
		// fills rows from the top down.
		for(int y=height;y>=0;y--)
			for(x=0;x<width;x++)
			{  


				traite_pression(x,height-y,-1);
				traite_pression(width-x,height-y,-1);

				traite_missible(x,y,1) ;
				traite_non_missible(x,y,-1);  

				traite_mouvement(x,y,-1) ;

			} 






		// Resets the per-sweep flags so that particles moved in the first sweep may act again in
		// the second.
		for(int y=height;y>=0;y--)
			for(x=0;x<width;x++)
			{
				tmp_map_detection_region[x][y]=0;

				map_r[x][y]=0;
				map_miss[x][y]=0;
				map_non_miss[x][y]=0;


			} 


		// Second sweep, mirrored in x (right to left); it also fills map_blocked_particules and
		// map_misc.
		for(int y=height;y>=0;y--)
			for(x=width;x>0;x--)
			{  


				traite_pression(x,height-y,-1);

				traite_missible(x,y,1) ;
				traite_non_missible(x,y,1);  

				traite_mouvement(x,y,1) ;


				traite_blocked(x,y,-1);

				traite_misc(width-x,height-y,-1);

			} 





		// Labels start at 1 because 0 in tmp_map_detection_region means unvisited.
		this.cpt_regions=1;


		for(int y=0;y<height;y++)
			for(x=0;x<width;x++)
			{  

				if((tmp_map_detection_region[x][y]==0)&&(MAP[x][y].NATURE_TYPE!=0))
				{


					// The label advances only for regions of 8 or more cells, so a smaller region
					// shares its label with the next region found.
					int hugitude=search_and_fill_area(x,y,cpt_regions,0,MAP[x][y].NATURE_TYPE) ;
					
					if(hugitude>=8)
					{
						System.out.println("id "+cpt_regions+" Huge : "+hugitude);
						
						cpt_regions++;
					}

				}


			} 



		// After this copy, map_misc holds the region labels for the rest of the tick.
		for(int y=0;y<height;y++)
			for(x=0;x<width;x++)
			{  
				map_misc[x][y]=tmp_map_detection_region[x][y];
			}



	}





	/**
	 * Flood fill over 8 neighbours labelling same-type cells with id; returns the count. The cells
	 * still to visit wait on a stack of their own, so a large region cannot exhaust the call stack.
	 */
	private int search_and_fill_area(int x, int y,int id,int cpt,int NATURE_TYPE) 
	{
		// Cells waiting to be visited; neighbours are pushed without checking, and the checks
		// happen when a cell is popped.
		java.util.ArrayDeque<int[]> a_visiter=new java.util.ArrayDeque<int[]>();
		a_visiter.push(new int[]{x,y});
		while(!a_visiter.isEmpty())
		{
		int[] cell=a_visiter.pop();
		x=cell[0];
		y=cell[1];

		// Only unlabelled interior cells of the requested type are counted. A counted cell gets
		// the label only if at least one neighbour shares its type, so an isolated cell stays at
		// 0.
		if((tmp_map_detection_region[x][y]==0)&&(x-1>0)&&(y-1>0)&&(x+1<width)&&(y+1<height)&&(MAP[x][y].NATURE_TYPE==NATURE_TYPE))
		{

			cpt++;
 
			if(MAP[x-1][y-1].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x-1,y-1});
			}
			if(MAP[x-0][y-1].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x-0,y-1});
			}

			if(MAP[x+1][y-1].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x+1,y-1});
			}
			if(MAP[x-1][y-0].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x-1,y-0});
			}
			if(MAP[x+1][y-0].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x+1,y-0});
			}
			if(MAP[x-1][y+1].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x-1,y+1});
			}
			if(MAP[x-0][y+1].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x-0,y+1});
			}
			if(MAP[x+1][y+1].NATURE_TYPE==NATURE_TYPE)
			{
				tmp_map_detection_region[x][y]=id;
				a_visiter.push(new int[]{x+1,y+1});
			}


		}else
		{
			// Rejected cells that were pushed, such as same-type cells on the border, also get the
			// label without being counted.
			tmp_map_detection_region[x][y]=id;
		}
		}

		return(cpt);
	}


	/**
	 * One more than the number of regions of 8 or more cells found by the last evolue.
	 */
	public synchronized int getCpt_regions() {
		return cpt_regions;
	} 









}
