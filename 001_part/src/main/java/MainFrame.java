/*
 * Builds a Swing window for a grid simulation held in the static SFE object and in the static
 * tables of Particule_Manager. Two Swing timers drive it: one repaints the map panel every 25 ms
 * and one calls SFE.evolue() every 20 ms. Most components are made lazily by a get method that
 * builds them on the first call and returns the same one afterwards. The tree starts at
 * getJContentPane and fans out through the tabbed pane to the map tab and the links tab. The map
 * tab picks and edits particle types and saves or loads the grid; the links tab lists, adds,
 * changes and removes interactions between types. Every listener and both timers run on the Swing
 * event thread, so a button action and a simulation step never overlap.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MainFrame extends JFrame
{
static Random rand = new Random();
private JPanel jContentPane = null;

/**
 * Map panel built over SFE.MAP and SFE's size; its TYPE_CHOOSEN field holds the type that the
 * particle buttons pick and the launch button places.
 */
private J2DArray jPanel_2DMAP = null;
/**
 * Being static, it is reachable from the timer listeners created in main as well as from the
 * frame's own listeners.
 */
static ZalvaVan SFE = new ZalvaVan(150,150);
/**
 * Set once in main; the repaint timer listeners go through it to reach the map panel.
 */
static MainFrame window;

/**
 * Status label showing the chosen particle's name; getJContentPane creates it before building the
 * tabs, because getJPanel_BASE adds it to the map tab.
 */
private JLabel jLabel = null;

private JPanel jPanel_BOUTONS_DROITE = null;


/**
 * Filled from index 1 by getJPanel_BASE_BOUTONS_DROITE, so slot 0 stays empty and at most 49
 * particle buttons fit.
 */
private JButton[] jButton_Mag = new JButton[50];
private JButton jButton_LANCE_PART = null;

/**
 * Creates the 400 by 300 map panel once; under the base panel's null layout it sits at the
 * top-left corner because no location is set.
 */
private JPanel getJPanel_2DMAP()
    {
    if ( jPanel_2DMAP == null )
	{
	jPanel_2DMAP = new J2DArray (SFE.MAP,SFE.width,SFE.height);
	jPanel_2DMAP.setName("jPanel_2DMAP");
	jPanel_2DMAP.setSize(new Dimension( 400 ,  300 ));
	 }
	return jPanel_2DMAP;
	}


/**
 * Builds the right-hand column, stacked top to bottom: one button per non-null entry of
 * Particule_Manager.list_particules in index order, then SAVE, LOAD and the launch button.
 */
private JPanel getJPanel_BASE_BOUTONS_DROITE()
	{
	if ( jPanel_BOUTONS_DROITE == null )
		{
		jPanel_BOUTONS_DROITE = new JPanel();

		// The inner call returns the panel just assigned, since the field is no longer null, and
		// BoxLayout needs that same container as its target.
		jPanel_BOUTONS_DROITE.setLayout(new BoxLayout(getJPanel_BASE_BOUTONS_DROITE(), BoxLayout.Y_AXIS));
		jPanel_BOUTONS_DROITE.setName("jPanel_BOUTONS_DROITE");
		jPanel_BOUTONS_DROITE.setSize(new Dimension( 121  ,  421  ));
		jPanel_BOUTONS_DROITE.setLocation(new Point( 660  ,  0  ));

		
		// m numbers the buttons from 1 and advances only on non-null entries, so the numbers stay
		// consecutive across gaps: entries at 0, 3 and 4 get buttons 1, 2 and 3.
		int m=1;
		for (int z=0; z < Particule_Manager.list_particules.length; z++)
			if (Particule_Manager.list_particules[z]!=null)
			{
				// The second argument is the particle's id field, which the button then uses as an
				// index into list_particules.
				jPanel_BOUTONS_DROITE.add(getJButton_Magique(m, Particule_Manager.list_particules[z].id));
				m++;
			}

		jPanel_BOUTONS_DROITE.add(getJButton_SAVE(), null);
		jPanel_BOUTONS_DROITE.add(getJButton_LOAD(), null);

		jPanel_BOUTONS_DROITE.add(getJButton_LANCE_PART(), null);

		 }
		return jPanel_BOUTONS_DROITE;
		}
/**
 * Returns button number id, building it on first call; the name on the button is read now, but the
 * values shown on a click are read from the table at click time, so later edits appear.
 */
private JButton getJButton_Magique(int id, int id_particule)
	{
	if ( jButton_Mag[id] == null )
		{
		jButton_Mag[id] = new JButton();
		jButton_Mag[id].setName("jButton_Magique_"+id);
		jButton_Mag[id].setText(Particule_Manager.list_particules[id_particule].named);
		jButton_Mag[id].setPreferredSize(new Dimension( 120  ,  26  ));
		jButton_Mag[id].setSize(new Dimension( 120  ,  26  ));
		jButton_Mag[id].addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// The ID written to jTextField_ID here is what the edit fields read to know which
				// particle to change.
				jPanel_2DMAP.TYPE_CHOOSEN =  Particule_Manager.list_particules[id_particule].id;

				jLabel.setText(""+Particule_Manager.list_particules[id_particule].named);
				jTextField_ID.setText(""+Particule_Manager.list_particules[id_particule].id);
				jTextField_WEIGHT.setText(""+Particule_Manager.list_particules[id_particule].NATURE_WEIGHT);
				jTextField_NATURE_TYPE.setText(""+Particule_Manager.list_particules[id_particule].NATURE_TYPE);
				jTextField_MUTATE_TO.setText(""+Particule_Manager.list_particules[id_particule].MUTATE_TO_newid);
				jTextField_DEAD_PROBABILITY.setText(""+Particule_Manager.list_particules[id_particule].DEAD_PROBABILITY);
				
 			}
		});
	}
	return jButton_Mag[id];
}

/**
 * Launch button; each click sets the cell at column 50, row 125 of SFE.MAP to the type last chosen
 * with a particle button.
 */
private JButton getJButton_LANCE_PART()
	{
		if ( jButton_LANCE_PART == null )
		{
			jButton_LANCE_PART = new JButton();
			jButton_LANCE_PART.setText("Launch 1 particule");
			jButton_LANCE_PART.setPreferredSize(new Dimension( 120  ,  26  ));

			jButton_LANCE_PART.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{ SFE.MAP[50][125].set_id_meterial(jPanel_2DMAP.TYPE_CHOOSEN); }});
			}
		return jButton_LANCE_PART;
	}
	
	
private JButton jButton_SAVE = null;
/**
 * SAVE writes the material id of each cell, row by row, through an ObjectOutputStream, whose own
 * header and block framing mean the file reads back only through an ObjectInputStream, as LOAD
 * does. With width and height both 150 the file holds 151 × 150 = 22650 ints.
 */
private JButton getJButton_SAVE()
	{
	if ( jButton_SAVE == null )
		{
		jButton_SAVE = new JButton();
		jButton_SAVE.setText("SAVE");

		jButton_SAVE.addActionListener(new java.awt.event.ActionListener() 
	{
         public void actionPerformed(java.awt.event.ActionEvent e)
	{
		try
		{
      			// Each click overwrites the whole file at this fixed path.
      			FileOutputStream fos = new FileOutputStream("C:\\MAP.dat");
      			DataOutputStream dos = new DataOutputStream(fos);
      			ObjectOutputStream oos = new ObjectOutputStream(dos);


				// The outer bound y <= height includes the spare row below the map; LOAD reads
				// the same rows back.
				for (int y=0; y<=SFE.height; y++)
					for (int x=0; x<SFE.width; x++)
						oos.writeInt(SFE.MAP[x][y].id_material);

				// Closing the outer object stream flushes its buffered block data and closes the
				// streams beneath it.
				oos.close();
			}
		catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		}});
   	}
	return jButton_SAVE;
   }	


private JButton jButton_LOAD = null;
/**
 * LOAD sets each cell's material from the file SAVE writes, stopping both timers during the read
 * and starting new ones once every cell has been read.
 */
private JButton getJButton_LOAD()
    {
	    if ( jButton_LOAD == null )
	    {
	      jButton_LOAD = new JButton();
	      jButton_LOAD.setText("LOAD");
	     jButton_LOAD.addActionListener(new java.awt.event.ActionListener() {
	         public void actionPerformed(java.awt.event.ActionEvent e)
	{
	// A missing file throws here, before the timers are stopped, so the FileNotFoundException
	// branch leaves the simulation running; try-with-resources closes the file stream on every
	// path.
	try (FileInputStream fis = new FileInputStream("C:\\MAP.dat")) {
		DataInputStream dis = new DataInputStream(fis);
		// The object stream reads its header on construction, so a file not written through an
		// ObjectOutputStream fails here, also before the timers stop, and lands in the IOException
		// branch.
		ObjectInputStream ois = new ObjectInputStream(dis);
		timer.stop();
		timer2.stop();
		// Reads rows 0 through height in the same row-major order SAVE used, so the cell
		// positions line up with the file.
		for (int y=0; y<= SFE.height; y++)
			for (int x=0; x< SFE.width; x++)
			{
				System.out.println(x+" "+y);
				SFE.MAP[x][y].set_id_meterial(ois.readInt());
			}
		ois.close();
		// New timers with the same 25 ms and 20 ms periods as in main replace the stopped ones in
		// the static fields.
		timer = new Timer (25, new ActionListener ()
                {
                public void actionPerformed(ActionEvent evt) 
                { window.jPanel_2DMAP.repaint(); }
                });
      		timer.start();
        	timer2 = new Timer (20, new ActionListener ()
	                {
        	        public void actionPerformed(ActionEvent evt) 
                	{ SFE.evolue();  }
                	});
		timer2.start();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			// A file that ends early stops the read after the timers were stopped; they run on.
			timer.start();
			timer2.start();
		}
	
}
});
	     }
	return jButton_LOAD;
}

/**
 * Created in main and replaced by LOAD after a full read; LOAD's IOException branch restarts
 * whichever Timer objects these fields hold at that moment.
 */
static Timer timer=null;
static Timer timer2=null;


private JPanel jPanel_BASE = null;
private JPanel jPanel_LINKS = null;
private JTabbedPane jTabbedPane_1 = null;

private JTabbedPane jTabbedPane_2 = null;


/**
 * Map tab with a null layout, so each child is placed by the bounds or size it set itself: map at
 * the top-left, status label at y 420, particle info at y 435, button column at x 660.
 */
private JPanel getJPanel_BASE()
	{
	if (jPanel_BASE == null)
		{
		jPanel_BASE = new JPanel();
		jPanel_BASE.setLayout(null);
		jPanel_BASE.setPreferredSize(new Dimension( 800  ,  600  ));
		jPanel_BASE.add(getJPanel_2DMAP(), null);
		jPanel_BASE.add(jLabel, null);
		jPanel_BASE.add(getJPanel_BASE_BOUTONS_DROITE(), null);
		jPanel_BASE.add(getJPanel_PARTICULE_INFO(), null);
		}
		return jPanel_BASE;
	}
	
/**
 * Links tab. Because 6 rows are set, the GridLayout derives its columns from the 12 children,
 * giving 2: each label sits left of its control for four rows, then AJOUTE and MODIFIE, then
 * SUPPRIME and the list.
 */
private JPanel getJPanel_LINKS()
	{
	if (jPanel_LINKS == null)
		{
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.setRows(3);
		jLabel_PROPABILITY = new JLabel();
		jLabel_PROPABILITY.setText("PROPABILITY");
		jLabel_RESULTAT = new JLabel();
		jLabel_RESULTAT.setText("RESULTAT");
		jLabel_DST = new JLabel();
		jLabel_DST.setText("DESTINATION");
		jLabel_SOURCE = new JLabel();
		jLabel_SOURCE.setText("SOURCE");
		jPanel_LINKS = new JPanel();
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.setColumns(1);
		gridLayout2.setRows(6);
		jPanel_LINKS.setLayout(gridLayout2);
		jPanel_LINKS.setPreferredSize(new Dimension( 800  ,  600  ));

		jPanel_LINKS.add(jLabel_SOURCE, null);
		jPanel_LINKS.add(getJComboBox_TYPE_1(), null);
		jPanel_LINKS.add(jLabel_DST, null);
		jPanel_LINKS.add(getJComboBox_TYPE_2(), null);
		jPanel_LINKS.add(jLabel_RESULTAT, null);
		jPanel_LINKS.add(getJComboBox_TYPE_3(), null);
		jPanel_LINKS.add(jLabel_PROPABILITY, null);
		jPanel_LINKS.add(getJTextField_PROPABILITY(), null);
		jPanel_LINKS.add(getJButton_LINKS_AJOUTE(), null);
		jPanel_LINKS.add(getJButton_LINKS_MODIFY(), null);
		jPanel_LINKS.add(getJButton_LINKS_SUPPRIME(), null);
		jPanel_LINKS.add(getJScrollPane_LIST_LIENS(), null);


		// These fills run after the add calls above have built the combo boxes, the probability
		// field and the list, because they write into those components directly.
		remplis_Combo_LINK_SOURCE();
		remplis_List_LINKS();
		}
		return jPanel_LINKS;
	}


/**
 * Rows shown in the links list; remplis_List_LINKS swaps in a new Vector on each rebuild.
 */
Vector List_Liens = new Vector();
/**
 * Rebuilds the list from every non-null cell of the interaction matrix, scanning row by row, so
 * links appear ordered by first index then second; both loops are bounded by the matrix's outer
 * length.
 */
private void remplis_List_LINKS()
	{
	List_Liens = new Vector();

	for(int i=0; i<Particule_Manager.list_interactions_particules.length; i++)
		for(int j=0; j<Particule_Manager.list_interactions_particules.length; j++)
			if (Particule_Manager.list_interactions_particules[i][j]!=null)
				List_Liens.add(Particule_Manager.list_interactions_particules[i][j]);
		
	jList_LINKS_LIENS.setListData(List_Liens);
	}

private JTabbedPane getJTabbedPane_1()
	{
	if (jTabbedPane_1 == null)
		{
		jTabbedPane_1 = new JTabbedPane();

		}
		return jTabbedPane_1;
	}


private JPanel jPanel_PARTICULE_INFO = null;
private JLabel jLabel_WEIGHT = null;
private JTextField jTextField_WEIGHT = null;
private JLabel jLabel_NATURE_TYPE = null;
private JTextField jTextField_NATURE_TYPE = null;
private JLabel jLabel_MUTATE_TO = null;
private JTextField jTextField_MUTATE_TO = null;
private JLabel jLabel_DEAD_PROBABILITY = null;
private JTextField jTextField_DEAD_PROBABILITY = null;
private JPanel jPanel1 = null;
private JButton jButton = null;
private JButton jButton1 = null;
private JButton jButton2 = null;
private JTextField jTextField_ID = null;
private JLabel jLabel_ID = null;
private JTabbedPane jTabbedPane = null;
private JComboBox jComboBox_TYPE_1 = null;
private JComboBox jComboBox_TYPE_2 = null;
private JComboBox jComboBox_TYPE_3 = null;
private JTextField jTextField_LINKS_PROPABILITY = null;

private JLabel jLabel_SOURCE = null;
private JLabel jLabel_DST = null;
private JLabel jLabel_RESULTAT = null;
private JLabel jLabel_PROPABILITY = null;

private JButton jButton_LINKS_MODIFY = null;
private JButton jButton_LINKS_AJOUTE = null;
private JButton jButton_LINKS_SUPPRIME = null;
private JList jList_LINKS_LIENS = null;
private JScrollPane jScrollPane_LIST_LIENS = null;

/**
 * Info panel of label and field pairs; with 5 rows and 10 children the GridLayout yields 2
 * columns, one pair per row.
 */
private JPanel getJPanel_PARTICULE_INFO()
	{
	if (jPanel_PARTICULE_INFO == null)
		{
		jLabel_ID = new JLabel();
		jLabel_ID.setText("ID");
		jLabel_DEAD_PROBABILITY = new JLabel();
		jLabel_DEAD_PROBABILITY.setText("DEAD_PROBABILITY");
		GridLayout gridLayout = new GridLayout();
		gridLayout.setRows(5);
		jLabel_MUTATE_TO = new JLabel();
		jLabel_MUTATE_TO.setText("MUTATE_TO");
		jLabel_NATURE_TYPE = new JLabel();
		jLabel_NATURE_TYPE.setText("NATURE_TYPE");
		jLabel_NATURE_TYPE.setName("jLabel_NATURE_TYPE");
		jLabel_WEIGHT = new JLabel();
		jLabel_WEIGHT.setText("WEIGHT");
		jLabel_WEIGHT.setName("jLabel_WEIGHT");
		jPanel_PARTICULE_INFO = new JPanel();
		jPanel_PARTICULE_INFO.setName("jPanel_PARTICULE_INFO");
		jPanel_PARTICULE_INFO.setBounds(new Rectangle( 0 , 435 , 781  ,  106 ));
		jPanel_PARTICULE_INFO.setLayout(gridLayout);
		jPanel_PARTICULE_INFO.setPreferredSize(new Dimension( 400  ,  100  ));

		jPanel_PARTICULE_INFO.add(jLabel_ID, null);
		jPanel_PARTICULE_INFO.add(getJTextField_ID(), null);
		jPanel_PARTICULE_INFO.add(jLabel_WEIGHT, null);
		jPanel_PARTICULE_INFO.add(getJTextField_WEIGHT(), null);
		jPanel_PARTICULE_INFO.add(jLabel_NATURE_TYPE, null);
		jPanel_PARTICULE_INFO.add(getJTextField_NATURE_TYPE(), null);
		jPanel_PARTICULE_INFO.add(jLabel_MUTATE_TO, null);
		jPanel_PARTICULE_INFO.add(getJTextField_MUTATE_TO(), null);
		jPanel_PARTICULE_INFO.add(jLabel_DEAD_PROBABILITY, null);
		jPanel_PARTICULE_INFO.add(getJTextField_DEAD_PROBABILITY(), null);
		}
		return jPanel_PARTICULE_INFO;
	}


/**
 * Pressing Enter here sets the weight of the particle whose index is in the ID field; text in
 * either field that is not a number throws NumberFormatException from the listener and nothing
 * changes.
 */
private JTextField getJTextField_WEIGHT()
	{
	if (jTextField_WEIGHT == null)
		{
		jTextField_WEIGHT = new JTextField();
		jTextField_WEIGHT.setPreferredSize(new Dimension( 140  ,  20  ));
		jTextField_WEIGHT.setName("jTextField_WEIGHT");
		jTextField_WEIGHT.addActionListener(new java.awt.event.ActionListener()
		{
		public void actionPerformed(java.awt.event.ActionEvent e) {
		   int id = new Integer(jTextField_ID.getText()).intValue();
		   Particule_Manager.list_particules[id].NATURE_WEIGHT =  new Float(jTextField_WEIGHT.getText()).floatValue();
		   }
		});
		}
		return jTextField_WEIGHT;
	}


/**
 * Same pattern as the weight field: Enter writes NATURE_TYPE, parsed as an int, into the particle
 * indexed by the ID field.
 */
private JTextField getJTextField_NATURE_TYPE()
	{
	if (jTextField_NATURE_TYPE == null)
		{
		jTextField_NATURE_TYPE = new JTextField();
		jTextField_NATURE_TYPE.setPreferredSize(new Dimension( 140  ,  20  ));
		jTextField_NATURE_TYPE.setName("jTextField_NATURE_TYPE");
		jTextField_NATURE_TYPE.addActionListener(new java.awt.event.ActionListener()
		{
		public void actionPerformed(java.awt.event.ActionEvent e)
			{
			int id = new Integer(jTextField_ID.getText()).intValue();
			Particule_Manager.list_particules[id].NATURE_TYPE = new Integer(jTextField_NATURE_TYPE.getText()).intValue();
			}
		});
		}
		return jTextField_NATURE_TYPE;
	}


/**
 * Enter writes MUTATE_TO_newid, parsed as an int, into the particle indexed by the ID field.
 */
private JTextField getJTextField_MUTATE_TO()
	{
	if (jTextField_MUTATE_TO == null)
		{
		jTextField_MUTATE_TO = new JTextField();
		jTextField_MUTATE_TO.addActionListener(new java.awt.event.ActionListener()
		{
		public void actionPerformed(java.awt.event.ActionEvent e)
		   {
		   int id = new Integer(jTextField_ID.getText()).intValue();
		   Particule_Manager.list_particules[id].MUTATE_TO_newid =  new Integer(jTextField_MUTATE_TO.getText()).intValue();
       }
     });
     }
   return jTextField_MUTATE_TO;
   }


/**
 * Parsed as an int, so a decimal value such as 0.5 is refused with NumberFormatException and the
 * old value stays.
 */
private JTextField getJTextField_DEAD_PROBABILITY()
	{
	if (jTextField_DEAD_PROBABILITY == null)
		{
		jTextField_DEAD_PROBABILITY = new JTextField();
		jTextField_DEAD_PROBABILITY.addActionListener(new java.awt.event.ActionListener()
		{
		public void actionPerformed(java.awt.event.ActionEvent e) {
			int id = new Integer(jTextField_ID.getText()).intValue();
			Particule_Manager.list_particules[id].DEAD_PROBABILITY =  new Integer(jTextField_DEAD_PROBABILITY.getText()).intValue();
			}
		});
		}
		return jTextField_DEAD_PROBABILITY;
	}




private JButton getJButton()
	{
	if (jButton == null)
		{
		jButton = new JButton();
		jButton.setText("Launch 1 particule");
		}
		return jButton;
	}


private JButton getJButton1()
	{
    if (jButton1 == null)
    	{
    	jButton1 = new JButton();
    	jButton1.setText("SAVE");
    	}
    	return jButton1;
    }


private JButton getJButton2()
    {
    if (jButton2 == null)
    	{
    	jButton2 = new JButton();
    	jButton2.setText("LOAD");
    	}
    	return jButton2;
    }


/**
 * The ID field can be typed into, so the edit fields act on whatever index it holds when Enter is
 * pressed, which need not be the particle last clicked.
 */
private JTextField getJTextField_ID()
	{
	 if (jTextField_ID == null)
	 	{
	 	jTextField_ID = new JTextField();
	 	}
	 	return jTextField_ID;
 	}


/**
 * Holds the map tab first and the links tab second; building the links tab here is what fills its
 * combo boxes and list.
 */
private JTabbedPane getJTabbedPane()
	{
	if (jTabbedPane == null)
		{
		jTabbedPane = new JTabbedPane();
		jTabbedPane.add(getJPanel_BASE());
		jTabbedPane.add(getJPanel_LINKS());
		}
		return jTabbedPane;
	}


	    /**
	     * Source, destination and result combo boxes all hold the same particle names; the link
	     * buttons map a chosen name back to an id through Particule_Manager.get_id_from_name.
	     */
	    private JComboBox getJComboBox_TYPE_1()
	    {
		    if (jComboBox_TYPE_1 == null)
		    {
		      jComboBox_TYPE_1 = new JComboBox();
		      jComboBox_TYPE_1.setName("jComboBox_TYPE_1");
		      }
			return jComboBox_TYPE_1;
		}

	    private JComboBox getJComboBox_TYPE_2()
	    {
		    if (jComboBox_TYPE_2 == null)
		    {
		      jComboBox_TYPE_2 = new JComboBox();
		      jComboBox_TYPE_2.setName("jComboBox_TYPE_2");
		      }
			return jComboBox_TYPE_2;
		}

	    private JComboBox getJComboBox_TYPE_3()
	    {
		    if (jComboBox_TYPE_3 == null)
		    {
		      jComboBox_TYPE_3 = new JComboBox();
		      jComboBox_TYPE_3.setName("jComboBox_TYPE_3");
		      }
			return jComboBox_TYPE_3;
		}
	    
	    /**
	     * Probability text for a link; it reads N/A after the combo fill, and N/A does not parse
	     * as a float, so AJOUTE and MODIFIE throw until a number is typed or a link is selected.
	     */
	    private JTextField getJTextField_PROPABILITY()
	    {
		    if (jTextField_LINKS_PROPABILITY == null)
		    {
		      jTextField_LINKS_PROPABILITY = new JTextField();
		      }
			return jTextField_LINKS_PROPABILITY;
		}
 
	    /**
	     * MODIFIE replaces the link last selected in the list with the one the combo boxes and
	     * probability field now describe.
	     */
	    private JButton getJButton_LINKS_MODIFY()
	    {
		    if (jButton_LINKS_MODIFY == null)
		    {
		      jButton_LINKS_MODIFY = new JButton();
		      jButton_LINKS_MODIFY.setText("MODIFIE");

		      jButton_LINKS_MODIFY.addActionListener(new java.awt.event.ActionListener() 
		      {
        	public void actionPerformed(java.awt.event.ActionEvent e)
					{
					// Modify and delete each do nothing until a row in the list has been
					// selected, because Selected_Links stays null until then.
					if (Selected_Links != null)
						{
						int id_1 = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_1.getSelectedItem()));
						int id_2 = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_2.getSelectedItem()));
						// m is the link the chosen pair already has; the test below accepts a
						// non-null m when the pair equals the selected link's pair in either
						// order, so for a selected link 2,5 both 2,5 and 5,2 pass with a new
						// result or probability.
						Object m = Particule_Manager.recherche_interaction(id_1,id_2);
			
			
						int id_res = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_3.getSelectedItem()));
						// A link is refused when source equals destination, when the source equals
						// the result, or when the pair already has a link other than the selected one.
						if (id_1!=id_2 && id_1!=id_res && (m==null || (id_1==Selected_Links.id_1 && id_2==Selected_Links.id_2) || (id_1==Selected_Links.id_2 && id_2==Selected_Links.id_1)))
							{
							Particule_interaction_description pid = Selected_Links;
							// Parsed before anything is removed, so a probability that is not a
							// number throws while the old link is still in place.
							float probability = new Float(jTextField_LINKS_PROPABILITY.getText()).floatValue();
			
							System.out.println(  "Supprime : "+pid.id_1+" "+pid.id_2+" "+pid.id_res);
			
							System.out.println(  "  Ajoute : "+id_1+" "+id_2+" "+id_res);
			
							// The old link is removed using its own stored ids and probability,
							// not the values in the combo boxes, and only then is the new one
							// added.
							Particule_Manager.supprime_interaction(pid.id_1, pid.id_2, pid.id_res, pid.probability);
							Particule_Manager.ajout_interaction   (id_1, id_2, id_res, probability);
			
							int check = List_Liens.size();
							List_Liens.removeAllElements();
							System.out.println("doit lire 0 = "+List_Liens.size());
							// Rebuilding from the matrix is what makes the list show the change.
							remplis_List_LINKS();
							System.out.println("doit lire "+check+" = "+List_Liens.size());
							}
						else
							System.out.println("Ne peux creer ce type de relation.");
						}
				}});
			}
			return jButton_LINKS_MODIFY;
		}


	    /**
	     * AJOUTE needs no selection: it refuses a pair that already has a link, then the
	     * source-equals-destination and source-equals-result cases, and otherwise adds the link
	     * with the typed probability.
	     */
	    private JButton getJButton_LINKS_AJOUTE()
	    {
		    if (jButton_LINKS_AJOUTE == null)
		    {
		      jButton_LINKS_AJOUTE = new JButton();
		      jButton_LINKS_AJOUTE.setText("AJOUTE");

		      jButton_LINKS_AJOUTE.addActionListener(new java.awt.event.ActionListener() 
		      {
		      public void actionPerformed(java.awt.event.ActionEvent e) 
		         	{
					{
					int id_1 = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_1.getSelectedItem()));
					int id_2 = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_2.getSelectedItem()));
					Object m = Particule_Manager.recherche_interaction(id_1,id_2);
			
					if (m==null)
						{
		
						int id_res = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_3.getSelectedItem()));
						if (id_1!=id_2 && id_1!=id_res)
							{
							float probability = new Float(jTextField_LINKS_PROPABILITY.getText()).floatValue();
			
							System.out.println(  "  Ajoute : "+id_1+" "+id_2+" "+id_res);
			
							Particule_Manager.ajout_interaction(id_1, id_2, id_res, probability);
			
							int check = List_Liens.size();
							List_Liens.removeAllElements();
							System.out.println("doit lire 0 = "+List_Liens.size());
							remplis_List_LINKS();
							System.out.println("doit lire "+check+" = "+List_Liens.size());
							}
						else
							System.out.println("Ne peux creer ce type de relation.");
						}
					else
						System.out.println("Ce type de relation existe deja.");
					}
				}});
			}
			return jButton_LINKS_AJOUTE;
		}


	    /**
	     * SUPPRIME needs a selected row and a chosen pair that has a link, but the link it removes
	     * is always Selected_Links; the combo boxes only decide whether the delete goes ahead.
	     * Selecting a row copies it into the combo boxes, so both agree unless changed afterwards.
	     */
	    private JButton getJButton_LINKS_SUPPRIME()
	    {
		    if (jButton_LINKS_SUPPRIME == null)
		    {
		      jButton_LINKS_SUPPRIME = new JButton();
		      jButton_LINKS_SUPPRIME.setText("SUPPRIME");

		      jButton_LINKS_SUPPRIME.addActionListener(new java.awt.event.ActionListener() 
		      {
		      public void actionPerformed(java.awt.event.ActionEvent e) 
		      {
				if (Selected_Links != null)
					{
					int id_1 = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_1.getSelectedItem()));
					int id_2 = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_2.getSelectedItem()));
					Object m = Particule_Manager.recherche_interaction(id_1,id_2);
			
					if (m!=null)
						{
		
						int id_res = Particule_Manager.get_id_from_name (((String) jComboBox_TYPE_3.getSelectedItem()));
						if (id_1!=id_2 && id_1!=id_res)
							{
							Particule_interaction_description pid = Selected_Links;
							// Parsed only so that a probability that is not a number refuses the delete.
							float probability = new Float(jTextField_LINKS_PROPABILITY.getText()).floatValue();
			
							System.out.println(  "Supprime : "+pid.id_1+" "+pid.id_2+" "+pid.id_res);
			
							Particule_Manager.supprime_interaction(pid.id_1, pid.id_2, pid.id_res, pid.probability);
								
							int check = List_Liens.size();
							List_Liens.removeAllElements();
							System.out.println("doit lire 0 = "+List_Liens.size());
							remplis_List_LINKS();
							System.out.println("doit lire "+check+" = "+List_Liens.size());
							}
						else
							System.out.println("Ne peux supprimer ce type de relation. (pas de sens :)");
						}
					else
						System.out.println("Ce type de relation n'existe pas???? (ou un truc du genre qui merde)");
					}
				}});
			}
		return jButton_LINKS_SUPPRIME;
		}

		/**
		 * Last link picked in the list; MODIFIE and SUPPRIME act on it and do nothing while it is
		 * null.
		 */
		private Particule_interaction_description Selected_Links = null;
	    private JList getJList_LINKS_LIENS()
	    {
		    if (jList_LINKS_LIENS == null)
		    {
			jList_LINKS_LIENS = new JList();
			jList_LINKS_LIENS.addListSelectionListener(new ListSelectionListener()
			{
			// getSelectedValue is null when the selection is cleared, as happens when setListData
			// replaces the rows; Selected_Links then keeps its previous value.
			public void valueChanged(ListSelectionEvent e) {
				Particule_interaction_description o = (Particule_interaction_description) jList_LINKS_LIENS.getSelectedValue();
				if (o!=null)
					{
					System.out.println("valueChanged() "+e.getClass());
			
					// Selecting by name works because the combo boxes hold the same name strings,
					// matched with equals.
					jComboBox_TYPE_1.setSelectedItem(Particule_Manager.list_particules[o.id_1].named);
					jComboBox_TYPE_2.setSelectedItem(Particule_Manager.list_particules[o.id_2].named);
					jComboBox_TYPE_3.setSelectedItem(Particule_Manager.list_particules[o.id_res].named);
					jTextField_LINKS_PROPABILITY.setText(""+(o.getProbability()));

					Selected_Links = o;
					}
				}
			});
      }
	return jList_LINKS_LIENS;
   }


	private JScrollPane getJScrollPane_LIST_LIENS()
	    {
		    if (jScrollPane_LIST_LIENS == null)
		    {
		    jScrollPane_LIST_LIENS = new JScrollPane();
		    jScrollPane_LIST_LIENS.setViewportView(getJList_LINKS_LIENS());
		    }
		return jScrollPane_LIST_LIENS;
	    }


/**
 * Shows the frame, then starts the 25 ms repaint timer, about 40 repaints per second, and the 20
 * ms simulation timer, about 50 steps per second.
 */
public static void main(String[] args) throws InterruptedException
    {
    // Assigned before the timers start, since their repaint listener dereferences window.
    window = new MainFrame();
    window.setVisible(true);

    timer = new Timer (25, new ActionListener () 
    {
        public void actionPerformed(ActionEvent evt) 
        { window.jPanel_2DMAP.repaint(); }
     });
   timer.start();
        timer2 = new Timer (20, new ActionListener ()
        {
        public void actionPerformed(ActionEvent evt) 
        { SFE.evolue();  }
        });
   timer2.start();
     }

    public MainFrame()
	{
	super();
	initialize();
	}

    /**
     * Installing the content pane builds the whole component tree; the adapter ends the process
     * when the window closes.
     */
    private void initialize()
	{
	this.setSize(800, 600);
	this.setPreferredSize(new Dimension( 800  ,  600  ));
	this.setContentPane(getJContentPane());
	this.setTitle("JFrame");
	this.addWindowListener(new MainFrameWindowAdapter(this));
   	}
	
    private JPanel getJContentPane()
	{
	if (jContentPane == null)
		{
		jLabel = new JLabel();
		jLabel.setText("JLabel");
		jLabel.setBounds(new Rectangle( 0  ,  420  ,  781  ,  16  ));
		jLabel.setName("jLabel");
		jContentPane = new JPanel();
		// As in the button column, the inner call returns the panel just assigned as the BoxLayout
		// target; BoxLayout takes no constraints, so the BorderLayout.WEST passed below has no
		// effect.
		jContentPane.setLayout(new BoxLayout(getJContentPane(), BoxLayout.Y_AXIS));
		jContentPane.add(getJTabbedPane(), BorderLayout.WEST);

		}

	return jContentPane;
	}

	
	/**
	 * Inserts each non-null particle name at increasing positions m in all three combo boxes,
	 * keeping table order with no gaps; the loop runs over the interaction matrix length and reads
	 * list_particules at the same indexes.
	 */
	private void remplis_Combo_LINK_SOURCE()
	{
	int m=0;
	for (int i=0; i<Particule_Manager.list_interactions_particules.length; i++)
		if (Particule_Manager.list_particules[i]!=null)
			{
			jComboBox_TYPE_1.insertItemAt(""+Particule_Manager.list_particules[i].named, m);
			jComboBox_TYPE_2.insertItemAt(""+Particule_Manager.list_particules[i].named, m);
			jComboBox_TYPE_3.insertItemAt(""+Particule_Manager.list_particules[i].named, m);
				jTextField_LINKS_PROPABILITY.setText("N/A");
			m++;
			}
	}



}
