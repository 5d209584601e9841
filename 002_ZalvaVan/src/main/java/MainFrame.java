/*
 * Builds a Swing window that runs and edits a 125x125 ZalvaVan_2 simulation held in the static
 * SFE, whose Part_Manager (PM) stores the particle descriptors and the interaction matrix. The
 * constructor builds the whole widget tree through the lazy getters, then reinit fills the link
 * combos, the link list and one button per particle from PM. main then starts five Swing timers:
 * one calls SFE.evolue() every 20 ms and the other four repaint the four map panels at their own
 * rates. Particle buttons and the info fields share the ID text field, which says which
 * PM.list_particules entry the field listeners and the MODIFIE button write to. The link tab edits
 * PM's interaction table through the three combos, and the list selection keeps Selected_Links.
 */
import Affichage.J2DArray_Normal_Map;
import Affichage.J2DArray_Pressure_Map;
import Affichage.J2DArray_Recognition_Map;

import ZalvaVan.Particule_Descriptor;
import ZalvaVan.Particule_Manager;
import ZalvaVan.Particule_interaction_description;
import ZalvaVan.ZalvaVan_2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Swing editor and viewer for a ZalvaVan_2 grid of 125x125 cells. It shows four maps, edits
 * particle properties and edits the interaction table between particle types. Every widget is
 * built lazily by its getter, so getters can be called in any order.
 */
public class MainFrame extends JFrame {
	
		/**
		 * Shared source for the random colour given to a new particle by the particle AJOUTE
		 * button.
		 */
		static Random rand = new Random();
		private JPanel jContentPane = null;
	
		/**
		 * Four map views, each built once by its getter and repainted by its own timer in main.
		 */
		private J2DArray_Normal_Map jPanel_2DMAP = null;
		private J2DArray_Pressure_Map jPanel_PRESSURE_MAP = null;	
		private J2DArray_Pressure_Map jPanel_BLOCKEDPARTICLES_MAP = null;	
		private J2DArray_Recognition_Map jPanel_MISC_MAP = null;	
	
		/**
		 * Pixels per grid cell. Each map copies it, so at 2 a 125-cell map is drawn 250 pixels
		 * wide.
		 */
		int zoom=2;
	
		/**
		 * One static simulation shared by the window and the timers. Its MAP, map_pressure,
		 * map_blocked_particules and map_misc arrays are passed to the map panels, which draw
		 * them.
		 */
		static ZalvaVan_2 SFE = new ZalvaVan_2(125,125);
		/**
		 * Taken from SFE when the frame is built. It holds the particle table and the interaction
		 * matrix that every editor here reads and writes.
		 */
		protected Particule_Manager PM = SFE.Part_Manager;
	
		static MainFrame window;
	
		private JPanel jPanel_BOUTONS_DROITE = null;
	/**
	 * Particle buttons indexed by slot. reinit and the particle AJOUTE button both start at slot
	 * 1, so slot 0 stays empty and at most 49 buttons fit.
	 */
	private JButton[] jButton_Mag = new JButton[50]; //  initialized in getJButton_Magique();
	private JButton jButton_LANCE_PART = null;
	private JButton jButton_SAVE = null;
	private JButton jButton_LOAD = null;
	/**
	 * Link last picked in the list. MODIFIE and SUPPRIME work only once it is set, and they remove
	 * the entry by its own stored ids and probability.
	 */
	private Particule_interaction_description Selected_Links = null;
	/**
	 * The timers are static because main, which is static, starts them and they reach the widgets
	 * through the static window.
	 */
	static Timer timer = null;
	static Timer timer2 = null;
	protected static Timer timer3;
	private static Timer timer4;
	private static Timer timer5;
	private JPanel jPanel_BASE = null;
	private JPanel jPanel_LINKS = null;
	private JTabbedPane jTabbedPane_1 = null;
	private JTabbedPane jTabbedPane_2 = null;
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
	 * Main view of the material grid. TYPE_CHOOSEN on this panel also holds the material used by
	 * the launch button and the particle buttons.
	 */
	private JPanel getJPanel_NORMAL_MAP() {
		if (jPanel_2DMAP == null) {
			jPanel_2DMAP = new J2DArray_Normal_Map("Normal", SFE.MAP, SFE.width, SFE.height);
			jPanel_2DMAP.zoom = zoom;
			jPanel_2DMAP.setSize(new Dimension(SFE.width,SFE.height));
			jPanel_2DMAP.setLocation(new Point(0,0));
			// This second call sets the final size to the grid size times zoom: 125*2 = 250 pixels
			// per side.
			jPanel_2DMAP.setSize(new Dimension(SFE.width*jPanel_2DMAP.zoom,SFE.height*jPanel_2DMAP.zoom));
		}
		return jPanel_2DMAP;
	}
	
	/**
	 * Pressure view, placed right of the main map with a 20-pixel gap: x = 125*2+20 = 270.
	 */
	private JPanel getJPanel_PRESSURE_MAP() {
		if (jPanel_PRESSURE_MAP == null) {
			jPanel_PRESSURE_MAP = new J2DArray_Pressure_Map("Pressure", SFE.map_pressure, SFE.width, SFE.height);
			jPanel_PRESSURE_MAP.zoom = zoom;
			jPanel_PRESSURE_MAP.setLocation(new Point(SFE.width*jPanel_PRESSURE_MAP.zoom+20,0));
			jPanel_PRESSURE_MAP.setSize(new Dimension(SFE.width*jPanel_PRESSURE_MAP.zoom,SFE.height*jPanel_PRESSURE_MAP.zoom));
		}
		return jPanel_PRESSURE_MAP;
	}

	/**
	 * Blocked-particle view, drawn by the same panel class as pressure but from
	 * map_blocked_particules.
	 */
	private JPanel getJPanel_BLOCKEDPARTICLES_MAP() {
		if (jPanel_BLOCKEDPARTICLES_MAP == null) {
			jPanel_BLOCKEDPARTICLES_MAP = new J2DArray_Pressure_Map("Blocked", SFE.map_blocked_particules, SFE.width, SFE.height);
			jPanel_BLOCKEDPARTICLES_MAP.zoom = zoom;
			// The y offset reads jPanel_PRESSURE_MAP.zoom, so the pressure panel must exist before
			// this getter runs. getJPanel_BASE adds the pressure panel first, which keeps that
			// order.
			jPanel_BLOCKEDPARTICLES_MAP.setLocation(new Point(0,SFE.height*jPanel_PRESSURE_MAP.zoom+20));
			jPanel_BLOCKEDPARTICLES_MAP.setSize(new Dimension(SFE.width*jPanel_BLOCKEDPARTICLES_MAP.zoom,SFE.height*jPanel_BLOCKEDPARTICLES_MAP.zoom));
		}
		return jPanel_BLOCKEDPARTICLES_MAP;
	}
	
	/**
	 * Recognition view of map_misc, in the bottom-right quadrant at (270, 270) when zoom is 2.
	 */
	private JPanel getJPanel_MISC_MAP() {
		if (jPanel_MISC_MAP == null) {
			jPanel_MISC_MAP = new J2DArray_Recognition_Map("Misc", SFE.map_misc, SFE.width, SFE.height);
			jPanel_MISC_MAP.zoom = zoom;
			jPanel_MISC_MAP.setLocation(new Point(SFE.width*jPanel_MISC_MAP.zoom+20,SFE.height*jPanel_MISC_MAP.zoom+20));
			jPanel_MISC_MAP.setSize(new Dimension(SFE.width*jPanel_MISC_MAP.zoom,SFE.height*jPanel_MISC_MAP.zoom));
		}
		return jPanel_MISC_MAP;
	}
	
	/**
	 * Right-hand column holding SAVE, LOAD, the launch button and the brush combo. reinit later
	 * appends the particle buttons here.
	 */
	private JPanel getJPanel_BASE_BOUTONS_DROITE() {
		if (jPanel_BOUTONS_DROITE == null) {
			jPanel_BOUTONS_DROITE = new JPanel();
			// The recursive getter call returns the field assigned on the line above, so it does
			// not recurse again. BoxLayout needs its own target container.
			jPanel_BOUTONS_DROITE.setLayout(new BoxLayout(getJPanel_BASE_BOUTONS_DROITE(), BoxLayout.Y_AXIS));
			jPanel_BOUTONS_DROITE.setName("jPanel_BOUTONS_DROITE");
			jPanel_BOUTONS_DROITE.setSize(new Dimension(121, 421));
			// Fixed position 885 inside the null-layout base panel, to the right of the two
			// 270-pixel-wide map columns.
			jPanel_BOUTONS_DROITE.setLocation(new Point(885, 0));
			jPanel_BOUTONS_DROITE.add(getJButton_SAVE(), null);
			jPanel_BOUTONS_DROITE.add(getJButton_LOAD(), null);
			jPanel_BOUTONS_DROITE.add(getJButton_LANCE_PART(), null);
			jPanel_BOUTONS_DROITE.add(getJPanel_PINCEAUX(), null);
		}
		return jPanel_BOUTONS_DROITE;
	}
	
/**
 * Creates the button for slot id only once. Later calls with the same slot return the stored
 * button and keep the particle id from the first call.
 */
private JButton getJButton_Magique(int id,int id_particule) {
		if (jButton_Mag[id] == null) {
			jButton_Mag[id] = new JButton();
			jButton_Mag[id].setName("jButton_Magique_"+id);
			// The label is read once from the descriptor. MODIFIE renames the buttons itself when
			// a particle's name changes.
			jButton_Mag[id].setText(PM.list_particules[id_particule].named);
			jButton_Mag[id].setPreferredSize(new Dimension(120, 26));
			jButton_Mag[id].setSize(new Dimension(120, 26));
			jButton_Mag[id].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						
						// Reads PM.list_particules[id_particule] at click time, so a descriptor
						// replaced by MODIFIE is used. It selects that material for drawing and
						// copies its values into the info fields. This also sets the ID field that
						// the field listeners use as their target.
						jPanel_2DMAP.TYPE_CHOOSEN = PM.list_particules[id_particule].id;
						jTextField_NAMED.setText(""+PM.list_particules[id_particule].named);
						jTextField_ID.setText(""+ PM.list_particules[id_particule].id);
						jTextField_WEIGHT.setText(""+ PM.list_particules[id_particule].NATURE_WEIGHT);
						jTextField_NATURE_TYPE.setText(""+ PM.list_particules[id_particule].NATURE_TYPE);
						jTextField_MUTATE_TO.setText(""+ PM.list_particules[id_particule].MUTATE_TO_newid);
						jTextField_DEAD_PROBABILITY.setText(""+ PM.list_particules[id_particule].DEAD_PROBABILITY);
						}
					}
				);
			}
		return jButton_Mag[id];
	}

	/**
	 * Writes into SFE.MAP directly. The simulation picks the cell up on its next evolue() step.
	 */
	private JButton getJButton_LANCE_PART() {
		if (jButton_LANCE_PART == null) {
			jButton_LANCE_PART = new JButton();
			jButton_LANCE_PART.setText("Launch 1 particule");
			jButton_LANCE_PART.setPreferredSize(new Dimension(120, 26));
			jButton_LANCE_PART.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						
						// Drops one cell of the chosen material at a fixed grid position inside
						// the map: column 50, 25 rows above the bottom as in part 1.
						SFE.MAP[50][SFE.height-25].set_id_meterial(jPanel_2DMAP.TYPE_CHOOSEN);
						
						}
					}
				);
			}
		return jButton_LANCE_PART;
	}
	
	/**
	 * Writes the grid to a fixed file as raw ints through ObjectOutputStream, with rows outside
	 * and columns inside. The LOAD button must read them back in the same order.
	 */
	private JButton getJButton_SAVE() {
		if (jButton_SAVE == null) {
			jButton_SAVE = new JButton();
			jButton_SAVE.setText("SAVE_MAP");
			jButton_SAVE.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						try {
								FileOutputStream fos = new FileOutputStream("C:\\MAP.dat");
								ObjectOutputStream oos = new ObjectOutputStream(fos);
								// Runs while y <= height, the spare row below the map included;
								// load reads the same rows back.
								for(int y=0;y<=SFE.height;y++)
									{
								for(int x=0;x<SFE.width;x++)
								{
									// With the 125x125 grid this writes 126 rows of 125 ids, 15750
									// ints in all. Only id_material is saved, so any other cell
									// state is not kept.
									oos.writeInt(SFE.MAP[x][y].id_material);
								}
									}
								oos.close();
								fos.close();
							}
							catch (FileNotFoundException e1) {
							e1.printStackTrace();
							} catch (IOException e1) {
							e1.printStackTrace();
							}
					
						}
					}
				);
			}
		return jButton_SAVE;
	}
	
	/**
	 * Reads the file written by SAVE_MAP and sets each cell's material through set_id_meterial, so
	 * the cell applies its own update logic rather than having its field overwritten.
	 */
	private JButton getJButton_LOAD() {
		if (jButton_LOAD == null) {
			jButton_LOAD = new JButton();
			jButton_LOAD.setText("LOAD_MAP");
			jButton_LOAD.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						
						// Only the file stream is in the try-with-resources. The object stream is
						// closed by hand after the loop.
						try (FileInputStream fis = new FileInputStream("C:\\MAP.dat")) {
								ObjectInputStream ois = new ObjectInputStream(fis);
								
								// Reads the rows save wrote. A file with fewer ints ends in an
								// EOFException, which the IOException catch prints. Cells
								// already set before that point stay changed.
								for(int y=0;y<=SFE.height;y++)
								for(int x=0;x<SFE.width;x++)
								{
									// Prints each coordinate before reading it, so the last pair
									// printed shows where a short file stopped.
									System.out.println(""+x+" "+y);
								    SFE.MAP[x][y].set_id_meterial(ois.readInt());
								}
								ois.close();
								// Rebuilds the combos, link list and particle buttons after
								// loading. The buttons are added again each time, and the combo
								// boxes are cleared and filled again.
								reinit();
							}
							catch (FileNotFoundException e1) {
							e1.printStackTrace();
							} catch (IOException e1) {
							e1.printStackTrace();
							}
						
						}
					}
				);
			}
		return jButton_LOAD;
	}
	
	/**
	 * First tab. A null layout, so every child is placed by its own setLocation/setBounds. Both
	 * jLabel_NBR_REGIONS and timer5 depend on this getter having run.
	 */
	private JPanel getJPanel_BASE() {
		if (jPanel_BASE == null) {
			jLabel_NBR_REGIONS = new JLabel();
			jLabel_NBR_REGIONS.setBounds(new Rectangle(564, 751, 342, 15));
			jLabel_NBR_REGIONS.setText("JLabel");
			jPanel_BASE = new JPanel();
			jPanel_BASE.setLayout(null);
			jPanel_BASE.setPreferredSize(new Dimension(1024, 1024));
			jPanel_BASE.setSize(new Dimension(1024, 1024));
			jPanel_BASE.add(getJPanel_NORMAL_MAP(), null);
			jPanel_BASE.add(getJPanel_PRESSURE_MAP(), null);
			jPanel_BASE.add(getJPanel_BLOCKEDPARTICLES_MAP(), null);
			jPanel_BASE.add(getJPanel_MISC_MAP(), null);
			jPanel_BASE.add(getJPanel_BASE_BOUTONS_DROITE(), null);
			jPanel_BASE.add(getJPanel_PARTICULE_INFO(), null);
			jPanel_BASE.add(getJPanel_BOUTONS_PARTICULE(), null);
			// The region label is static so the timer in main, which is static, can update it.
			jPanel_BASE.add(jLabel_NBR_REGIONS, null);
		}
		return jPanel_BASE;
	}

	/**
	 * Second tab, with the interaction editor. Labels sit at x=15 and their inputs at x=195, in
	 * rows 30 pixels apart from y=420 to 510. The scroll list is above them at (0,0).
	 */
	private JPanel getJPanel_LINKS() {
		if (jPanel_LINKS == null) {
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(3);
			jLabel_PROPABILITY = new JLabel();
			jLabel_PROPABILITY.setText("PROPABILITY");
			jLabel_PROPABILITY.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel_PROPABILITY.setBounds(new Rectangle(15, 510, 166, 31));
			jLabel_RESULTAT = new JLabel();
			jLabel_RESULTAT.setText("RESULTAT");
			jLabel_RESULTAT.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel_RESULTAT.setBounds(new Rectangle(15, 480, 166, 31));
			jLabel_DST = new JLabel();
			jLabel_DST.setText("DESTINATION");
			jLabel_DST.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel_DST.setBounds(new Rectangle(15, 450, 166, 31));
			jLabel_SOURCE = new JLabel();
			jLabel_SOURCE.setText("SOURCE");
			jLabel_SOURCE.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel_SOURCE.setBounds(new Rectangle(15, 420, 166, 31));
			jPanel_LINKS = new JPanel();
			jPanel_LINKS.setLayout(null);
			jPanel_LINKS.setPreferredSize(new Dimension(800, 600));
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
			// The three combos start empty. remplis_Combo_LINK_SOURCE fills them once reinit runs.
			jPanel_LINKS.add(getJScrollPane_LIST_LIENS(), null);
		}
		return jPanel_LINKS;
	}
	
	/**
	 * Items shown in the link list. remplis_List_LINKS replaces it with a new Vector each time it
	 * runs.
	 */
	Vector List_Liens = new Vector();
	private JPanel jPanel_PINCEAUX = null;
	private JComboBox jComboBox_TYPE_PINCEAU = null;
	private JLabel jLabel_NAMED = null;
	private JTextField jTextField_NAMED = null;
	private JPanel jPanel_BOUTONS_PARTICULE = null;
	private JButton jButton_ADD_PARTICULE = null;
	private JButton jButton_MODIFY_PARTICULE = null;
	private JLabel jLabel_JPANL_PARTICULE_INFOS = null;
	/**
	 * Static label built in getJPanel_BASE and rewritten every 100 ms by timer5.
	 */
	private static JLabel jLabel_NBR_REGIONS = null;

	/**
	 * Rebuilds the link list from every non-null cell of PM's interaction matrix, in row order.
	 * Both loops use the outer length, so the matrix is walked as a square.
	 */
	private void remplis_List_LINKS()
	{
		List_Liens = new Vector();
		// A matrix with no filled cells gives an empty list. Selected_Links keeps its old value
		// after that.
		for(int m =0;m<PM.list_interactions_particules.length;m++)
		{
			for(int i =0;i<PM.list_interactions_particules.length;i++)
			{
				//des fois null
				if(PM.list_interactions_particules[m][i]!=null)
				{
					List_Liens.add(PM.list_interactions_particules[m][i]);
				}
			}
		}
		//on relie le vector à la liste
		jList_LINKS_LIENS.setListData(List_Liens);
	}

	private JTabbedPane getJTabbedPane_1() {
		if (jTabbedPane_1 == null) {
			jTabbedPane_1 = new JTabbedPane();
		}
		return jTabbedPane_1;
	}

	/**
	 * Info panel for one particle type. Each text field writes its value back to PM when Enter is
	 * pressed, and the particle buttons fill the fields in.
	 */
	private JPanel getJPanel_PARTICULE_INFO() {
		if (jPanel_PARTICULE_INFO == null) {
			jLabel_NAMED = new JLabel();
			jLabel_NAMED.setText("NAMED");
			jLabel_ID = new JLabel();
			jLabel_ID.setText("ID");
			jLabel_DEAD_PROBABILITY = new JLabel();
			jLabel_DEAD_PROBABILITY.setText("DEAD_PROBABILITY");
			GridLayout gridLayout = new GridLayout();
			// The default GridLayout has 0 columns. With 6 rows and 12 children this gives 2
			// columns, one label and one field per row.
			gridLayout.setRows(6);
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
			// Fixed bounds below the two map rows, which end at y = 270+250 = 520.
			jPanel_PARTICULE_INFO.setBounds(new Rectangle(0, 861, 781, 106));
			jPanel_PARTICULE_INFO.setLayout(gridLayout);
			jPanel_PARTICULE_INFO.setPreferredSize(new Dimension(400, 100));
			jPanel_PARTICULE_INFO.add(jLabel_ID, null);
			jPanel_PARTICULE_INFO.add(getJTextField_ID(), null);
			jPanel_PARTICULE_INFO.add(jLabel_NAMED, null);
			jPanel_PARTICULE_INFO.add(getJTextField_NAMED(), null);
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
	 * On Enter, writes the weight into the particle named by the ID field. A non-numeric text in
	 * either field throws NumberFormatException, and an ID outside the table throws an index
	 * exception before anything is written.
	 */
	private JTextField getJTextField_WEIGHT() {
		if (jTextField_WEIGHT == null) {
			jTextField_WEIGHT = new JTextField();
			jTextField_WEIGHT.setPreferredSize(new Dimension(140, 20));
			jTextField_WEIGHT.setName("jTextField_WEIGHT");
			jTextField_WEIGHT.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = new Integer(jTextField_ID.getText()).intValue();
					// Parsed as float, while the other three fields are parsed as int.
					PM.list_particules[id].NATURE_WEIGHT = new Float(jTextField_WEIGHT.getText()).floatValue();
				}
			});
		}
		return jTextField_WEIGHT;
	}

	/**
	 * On Enter, stores NATURE_TYPE for the particle in the ID field. It uses the same parse rules
	 * as the weight field.
	 */
	private JTextField getJTextField_NATURE_TYPE() {
		if (jTextField_NATURE_TYPE == null) {
			jTextField_NATURE_TYPE = new JTextField();
			jTextField_NATURE_TYPE.setPreferredSize(new Dimension(140, 20));
			jTextField_NATURE_TYPE.setName("jTextField_NATURE_TYPE");
			jTextField_NATURE_TYPE.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = new Integer(jTextField_ID.getText()).intValue();
					PM.list_particules[id].NATURE_TYPE = new Integer(jTextField_NATURE_TYPE.getText()).intValue();
				}
			});
		}
		return jTextField_NATURE_TYPE;
	}

	/**
	 * On Enter, sets the id this particle mutates into. The value is not checked against the
	 * particle table.
	 */
	private JTextField getJTextField_MUTATE_TO() {
		if (jTextField_MUTATE_TO == null) {
			jTextField_MUTATE_TO = new JTextField();
			jTextField_MUTATE_TO.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = new Integer(jTextField_ID.getText()).intValue();
					PM.list_particules[id].MUTATE_TO_newid = new Integer(jTextField_MUTATE_TO.getText()).intValue();
				}
			});
		}
		return jTextField_MUTATE_TO;
	}

	/**
	 * On Enter, sets DEAD_PROBABILITY as an int. A decimal text such as 0.5 fails to parse.
	 */
	private JTextField getJTextField_DEAD_PROBABILITY() {
		if (jTextField_DEAD_PROBABILITY == null) {
			jTextField_DEAD_PROBABILITY = new JTextField();
			jTextField_DEAD_PROBABILITY.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int id = new Integer(jTextField_ID.getText()).intValue();
					PM.list_particules[id].DEAD_PROBABILITY = new Integer(jTextField_DEAD_PROBABILITY.getText()).intValue();
				}
			});
		}
		return jTextField_DEAD_PROBABILITY;
	}

	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("Launch 1 particule");
		}
		return jButton;
	}

	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("SAVE");

		}
		return jButton1;
	}

	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("LOAD");

		}
		return jButton2;
	}

	/**
	 * Shared target id for the field listeners and the particle AJOUTE and MODIFIE buttons. A
	 * particle button fills it in, or the user types it.
	 */
	private JTextField getJTextField_ID() {
		if (jTextField_ID == null) {
			jTextField_ID = new JTextField();

		}
		return jTextField_ID;
	}

	/**
	 * Tab order: the map view first, then the link editor. Neither tab has a title because add()
	 * is called without one.
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.add(getJPanel_BASE());
			jTabbedPane.add(getJPanel_LINKS());

		}
		return jTabbedPane;
	}

	/**
	 * Source particle of a link. The three combos hold names, and PM.get_id_from_name turns the
	 * selected name back into an id.
	 */
	private JComboBox getJComboBox_TYPE_1() {
		if (jComboBox_TYPE_1 == null) {
			jComboBox_TYPE_1 = new JComboBox();
			jComboBox_TYPE_1.setName("jComboBox_TYPE_1");
			jComboBox_TYPE_1.setBounds(new Rectangle(195, 420, 226, 31));
		}
		return jComboBox_TYPE_1;
	}
	
	private JComboBox getJComboBox_TYPE_2() {
		if (jComboBox_TYPE_2 == null) {
			jComboBox_TYPE_2 = new JComboBox();
			jComboBox_TYPE_2.setName("jComboBox_TYPE_2");
			jComboBox_TYPE_2.setBounds(new Rectangle(195, 450, 226, 31));
		}
		return jComboBox_TYPE_2;
	}
	
	private JComboBox getJComboBox_TYPE_3() {
		if (jComboBox_TYPE_3 == null) {
			jComboBox_TYPE_3 = new JComboBox();
			jComboBox_TYPE_3.setName("jComboBox_TYPE_3");
			jComboBox_TYPE_3.setBounds(new Rectangle(195, 480, 226, 31));
		}
		return jComboBox_TYPE_3;
	}
	
	/**
	 * Probability for AJOUTE and MODIFIE. It reads N/A after each combo refill, so a number must
	 * be typed or a link selected before those buttons are used.
	 */
	private JTextField getJTextField_PROPABILITY() {
		if (jTextField_LINKS_PROPABILITY == null) {
			jTextField_LINKS_PROPABILITY = new JTextField();
			jTextField_LINKS_PROPABILITY.setBounds(new Rectangle(195, 510, 226, 31));

		}
		return jTextField_LINKS_PROPABILITY;
	}
	
	/**
	 * Replaces the selected link: first the old entry is removed using its own stored ids and
	 * probability, then a new one is added from the combos. It needs a prior list selection. A
	 * source equal to the destination or to the result is refused, and so is a pair that already
	 * has a link other than the selected one.
	 */
	private JButton getJButton_LINKS_MODIFY() {
		if (jButton_LINKS_MODIFY == null) {
			jButton_LINKS_MODIFY = new JButton();
			jButton_LINKS_MODIFY.setText("MODIFIE");
			jButton_LINKS_MODIFY.setBounds(new Rectangle(15, 555, 226, 31));
			jButton_LINKS_MODIFY.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						int id_1;
						int id_2 ;
						int id_res;
						Particule_interaction_description newPitd,oldPitd;
						
						// With nothing selected the click does nothing and prints nothing.
						if(Selected_Links!= null)
						{
							id_1 = PM.get_id_from_name((String)jComboBox_TYPE_1.getSelectedItem());
							id_2 = PM.get_id_from_name((String)jComboBox_TYPE_2.getSelectedItem());
							Particule_interaction_description test = PM.recherche_interaction(id_1 , id_2);
							id_res = PM.get_id_from_name((String)jComboBox_TYPE_3.getSelectedItem());
							// Example: if link (3,5) is selected and the combos give source 5 and
							// destination 3, test is found but the swapped-pair clause matches, so
							// the edit goes ahead. Picking (3,7) when some other link (3,7) exists
							// is refused.
							if((id_1!=id_2)&&(id_1!=id_res)&&((test==null)||((id_1==Selected_Links.id_1)&&(id_2==Selected_Links.id_2))||((id_1==Selected_Links.id_2)&&(id_2==Selected_Links.id_1))))
							{
								oldPitd = Selected_Links;
								newPitd = new Particule_interaction_description(id_1,id_2,id_res,new Float(jTextField_LINKS_PROPABILITY.getText()).floatValue());
								System.out.println("Supprime : "+oldPitd.id_1+" "+oldPitd.id_2+" "+oldPitd.id_res);
								System.out.println("  Ajoute : "+id_1+" "+id_2+" "+id_res);
								// The old entry is removed before the new one is added. Adding
								// first could meet the same pair's cell still in use when only the
								// result or probability changes.
								PM.supprime_interaction(oldPitd.id_1,oldPitd.id_2,oldPitd.id_res,oldPitd.probability);
								PM.ajout_interaction(id_1,id_2,id_res,newPitd.probability);
								//MODIFIE le VECTOR (Table de relations)
								int check = List_Liens.size();
								// remplis_List_LINKS builds a fresh vector anyway. The printed
								// sizes just compare the list length before and after.
								List_Liens.removeAllElements();
								System.out.println("doit lire 0 = "+List_Liens.size());
								remplis_List_LINKS();
								System.out.println("doit lire "+check+" = "+List_Liens.size());
							}
							else
							{
								System.out.println("Ne peux creer ce type de relation.");
							}
						}
					}
				});
			}
		return jButton_LINKS_MODIFY;
	}
	
	/**
	 * Adds a new link only when no interaction exists yet for the (source, destination) pair.
	 */
	private JButton getJButton_LINKS_AJOUTE() {
		// The result is read only after the pair check passes. The probability is parsed from its
		// field, so N/A there throws before PM changes.
		if (jButton_LINKS_AJOUTE == null) {
			jButton_LINKS_AJOUTE = new JButton();
			jButton_LINKS_AJOUTE.setText("AJOUTE");
			jButton_LINKS_AJOUTE.setBounds(new Rectangle(15, 585, 226, 31));
			jButton_LINKS_AJOUTE.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						int id_1;
						int id_2 ;
						int id_res;
						Particule_interaction_description newPitd;
						
						{
							id_1 = PM.get_id_from_name((String)jComboBox_TYPE_1.getSelectedItem());
							id_2 = PM.get_id_from_name((String)jComboBox_TYPE_2.getSelectedItem());
							Particule_interaction_description test = PM.recherche_interaction(id_1 , id_2);
							
							// The lookup is by (source, destination) only, so a pair with an
							// existing link of any result or probability counts as already
							// present.
							if(test==null)
								{
								id_res = PM.get_id_from_name((String)jComboBox_TYPE_3.getSelectedItem());
								// Example: WATER to WATER, or a source that is also its own
								// result, is refused with a message and PM is left unchanged.
								if((id_1!=id_2)&&(id_1!=id_res))
								{
									newPitd = new Particule_interaction_description(id_1,id_2,id_res,new Float(jTextField_LINKS_PROPABILITY.getText()).floatValue());
									
									System.out.println("  Ajoute : "+id_1+" "+id_2+" "+id_res);
									// Only the ids and the parsed probability go to PM. newPitd
									// itself is not stored.
									PM.ajout_interaction(id_1,id_2,id_res,newPitd.probability);
									//MODIFIE le VECTOR (Table de relations)
									int check = List_Liens.size();
									List_Liens.removeAllElements();
									System.out.println("doit lire 0 = "+List_Liens.size());
									remplis_List_LINKS();
									System.out.println("doit lire "+check+" = "+List_Liens.size());
								}
								else
								{
									System.out.println("Ne peux creer ce type de relation.");
								}
							}
							else
							{
								System.out.println("Ce type de relation existe deja.");
							}
							
							
						}
					}
				});
			

			}
		return jButton_LINKS_AJOUTE;
	}
	
	/**
	 * Deletes the selected link, but the checks use the combos. These must name a pair that has a
	 * link and meet the same id rules as AJOUTE.
	 */
	private JButton getJButton_LINKS_SUPPRIME() {
		if (jButton_LINKS_SUPPRIME == null) {
			jButton_LINKS_SUPPRIME = new JButton();
			jButton_LINKS_SUPPRIME.setText("SUPPRIME");
			jButton_LINKS_SUPPRIME.setBounds(new Rectangle(15, 615, 226, 31));
			jButton_LINKS_SUPPRIME.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						int id_1;
						int id_2 ;
						int id_res;
						Particule_interaction_description newPitd,oldPitd;
						
						if(Selected_Links!= null)
						{
							id_1 = PM.get_id_from_name((String)jComboBox_TYPE_1.getSelectedItem());
							id_2 = PM.get_id_from_name((String)jComboBox_TYPE_2.getSelectedItem());
							Particule_interaction_description test = PM.recherche_interaction(id_1 , id_2);
							
							// Only the combo pair must have a link. What is then removed is
							// Selected_Links, which is the same entry unless the combos were
							// changed after selecting.
							if(test!=null)
							{
							
								id_res = PM.get_id_from_name((String)jComboBox_TYPE_3.getSelectedItem());
								if((id_1!=id_2)&&(id_1!=id_res))
								{
									oldPitd = Selected_Links;
									// Built only to parse the probability field, so that field
									// must hold a number even when deleting.
									newPitd = new Particule_interaction_description(id_1,id_2,id_res,new Float(jTextField_LINKS_PROPABILITY.getText()).floatValue());
									System.out.println("Supprime : "+oldPitd.id_1+" "+oldPitd.id_2+" "+oldPitd.id_res);
									// Uses the probability stored in the selected entry, not the
									// text field, so the value matches what PM holds.
									PM.supprime_interaction(oldPitd.id_1,oldPitd.id_2,oldPitd.id_res,oldPitd.probability);
									//MODIFIE le VECTOR (Table de relations)
									int check = List_Liens.size();
									List_Liens.removeAllElements();
									System.out.println("doit lire 0 = "+List_Liens.size());
									remplis_List_LINKS();
									System.out.println("doit lire "+check+" = "+List_Liens.size());
								}
								else
								{
									System.out.println("Ne peux supprimer ce type de relation. (pas de sens :)");
								}
							}
							else
							{
								System.out.println("Ce type de relation n'existe pas???? (ou un truc du genre qui merde)");
							}
						}
					}
				});
			}
		return jButton_LINKS_SUPPRIME;
	}
	
	/**
	 * Selecting an entry copies it into the combos and the probability field. That gives MODIFIE
	 * and SUPPRIME the current values to work from.
	 */
	private JList getJList_LINKS_LIENS() {
		if (jList_LINKS_LIENS == null) {
			jList_LINKS_LIENS = new JList();
			jList_LINKS_LIENS.addListSelectionListener(new javax.swing.event.ListSelectionListener() { 
					public void valueChanged(javax.swing.event.ListSelectionEvent e) {
						// The value is null when the selection is cleared, for example when
						// setListData swaps the data. The fields then keep their last values.
						Particule_interaction_description pitd_local = (Particule_interaction_description) jList_LINKS_LIENS.getSelectedValue();
						if(pitd_local != null)
						{
							System.out.println("valueChanged() "+e.getClass());
							// Combos are selected by name, so this needs the names loaded by
							// remplis_Combo_LINK_SOURCE. If two particles share a name, the first
							// one in the combo gets selected.
							jComboBox_TYPE_1.setSelectedItem(PM.list_particules[pitd_local.id_1].named);
							jComboBox_TYPE_2.setSelectedItem(PM.list_particules[pitd_local.id_2].named);
							jComboBox_TYPE_3.setSelectedItem(PM.list_particules[pitd_local.id_res].named);
							jTextField_LINKS_PROPABILITY.setText(""+pitd_local.getProbability());
							
							// Set after the combos so the buttons only ever see a complete
							// selection.
							Selected_Links = pitd_local;
						}
					}
				});
			}
		return jList_LINKS_LIENS;
	}
	
	/**
	 * The only container of the link list. Its fixed bounds place it above the editor rows, which
	 * start at y=420.
	 */
	private JScrollPane getJScrollPane_LIST_LIENS() {
		if (jScrollPane_LIST_LIENS == null) {
			jScrollPane_LIST_LIENS = new JScrollPane();
			jScrollPane_LIST_LIENS.setBounds(new Rectangle(0, 0, 511, 406));
			jScrollPane_LIST_LIENS.setViewportView(getJList_LINKS_LIENS());

		}
		return jScrollPane_LIST_LIENS;
	}
	
	/**
	 * Holds the brush combo in the right-hand column.
	 */
	private JPanel getJPanel_PINCEAUX() {
		if (jPanel_PINCEAUX == null) {
			jPanel_PINCEAUX = new JPanel();
			jPanel_PINCEAUX.add(getJComboBox_TYPE_PINCEAU(), null);
		}
		return jPanel_PINCEAUX;
	}
	
	/**
	 * Brush choice for drawing on the main map. The selected index, 0 to 2, goes to the panel's
	 * PAINTER_CHOOSEN.
	 */
	private JComboBox getJComboBox_TYPE_PINCEAU() {
		if (jComboBox_TYPE_PINCEAU == null) {
			jComboBox_TYPE_PINCEAU = new JComboBox();
			jComboBox_TYPE_PINCEAU.insertItemAt("1 PINCEE",0);
			jComboBox_TYPE_PINCEAU.insertItemAt("1 GRAIN",1);
			jComboBox_TYPE_PINCEAU.insertItemAt("TOTO3",2);
			jComboBox_TYPE_PINCEAU.setSelectedIndex(0);
			// Index 0 is selected before the listener is added, so the initial choice is not
			// pushed to the map panel.
			jComboBox_TYPE_PINCEAU.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jPanel_2DMAP.PAINTER_CHOOSEN = jComboBox_TYPE_PINCEAU.getSelectedIndex();
				}
			});
		}
		return jComboBox_TYPE_PINCEAU;
	}

	private JTextField getJTextField_NAMED() {
		if (jTextField_NAMED == null) {
			jTextField_NAMED = new JTextField();

		}
		return jTextField_NAMED;
	}

	/**
	 * Null layout. The label and the two buttons are stacked at y = 0, 30 and 60.
	 */
	private JPanel getJPanel_BOUTONS_PARTICULE() {
		if (jPanel_BOUTONS_PARTICULE == null) {	
			jLabel_JPANL_PARTICULE_INFOS = new JLabel();
			jLabel_JPANL_PARTICULE_INFOS.setText("Particules Manager");
			jLabel_JPANL_PARTICULE_INFOS.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel_JPANL_PARTICULE_INFOS.setBounds(new Rectangle(0, 0, 226, 31));
			jPanel_BOUTONS_PARTICULE = new JPanel();
			jPanel_BOUTONS_PARTICULE.setLayout(null);
			jPanel_BOUTONS_PARTICULE.setBounds(new Rectangle(780, 825, 226, 136));
			jPanel_BOUTONS_PARTICULE.add(jLabel_JPANL_PARTICULE_INFOS, null);
			jPanel_BOUTONS_PARTICULE.add(getJButton_ADD_PARTICULE(), null);
			jPanel_BOUTONS_PARTICULE.add(getJButton_MODIFY_PARTICULE(), null);
		}
		return jPanel_BOUTONS_PARTICULE;
	}

	/**
	 * Creates a particle from the info fields at the ID slot, but only if that slot is empty.
	 */
	private JButton getJButton_ADD_PARTICULE() {
		if (jButton_ADD_PARTICULE == null) {	
			jButton_ADD_PARTICULE = new JButton();
			jButton_ADD_PARTICULE.setText("AJOUTE");
			jButton_ADD_PARTICULE.setBounds(new Rectangle(0, 30, 91, 31));
			jButton_ADD_PARTICULE.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						int id = new Integer(jTextField_ID.getText()).intValue();
						// An ID outside list_particules throws an index exception here, before any
						// field is read.
						if(PM.list_particules[id]==null)
						{
							// No field gives a colour, so the new material gets a random one.
							PM.list_particules[id] = lis_Particule_Descriptor(new Color(rand.nextInt(256),rand.nextInt(256),rand.nextInt(256)));
							// lis_Particule_Descriptor also puts the ID field's value into the
							// descriptor, so the descriptor's id matches its slot.
							System.out.println("  Ajoute particule : "+id+" "+PM.list_particules[id].named);
							// reinit hands out slots by order in the table, so the new button takes
							// the next free slot.
							int m = 1;
							while(jButton_Mag[m]!=null) m++;
							// The new button lists the new particle. Its click copies that
							// particle's values back into the fields.
							jPanel_BOUTONS_DROITE.add(getJButton_Magique(m,id));
							// Needed so the BoxLayout column lays out the button added at run
							// time.
							jPanel_BOUTONS_DROITE.revalidate();
							// Adds the new name to all three link combos. The link list does not
							// change because no link was added.
							remplis_Combo_LINK_SOURCE();
						}
						else
						{
							System.out.println("Cette particule existe deja.");
						}
					}
				});
		}
		return jButton_ADD_PARTICULE;
	}

	/**
	 * Replaces the descriptor at the ID slot with one built from the fields, keeping only its
	 * colour. A slot with no particle throws NullPointerException when the old name is read.
	 */
	private JButton getJButton_MODIFY_PARTICULE() {
		if (jButton_MODIFY_PARTICULE == null) {	
			jButton_MODIFY_PARTICULE = new JButton();
			jButton_MODIFY_PARTICULE.setText("MODIFIE");
			jButton_MODIFY_PARTICULE.setBounds(new Rectangle(0, 60, 91, 31));
			jButton_MODIFY_PARTICULE.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						int id = new Integer(jTextField_ID.getText()).intValue();
						String ancien = PM.list_particules[id].named;
						// The ID field sets both the slot and the new descriptor's id, so both
						// stay equal.
						PM.list_particules[id] = lis_Particule_Descriptor(PM.list_particules[id].col);
						System.out.println("Modifie particule : "+id+" "+ancien+" => "+PM.list_particules[id].named);
						// The material's button and the link combos show the new name.
						for(int m = 1;m<jButton_Mag.length;m++)
							if((jButton_Mag[m]!=null)&&(jButton_Mag[m].getText().equals(ancien)))
								jButton_Mag[m].setText(PM.list_particules[id].named);
						// Refilling the combos also resets the probability field to N/A and
						// changes the combo selections, so a selected link must be picked again
						// before MODIFIE or SUPPRIME.
						remplis_Combo_LINK_SOURCE();
					}
				});
		}
		return jButton_MODIFY_PARTICULE;
	}

	/**
	 * Builds the material described by the info fields, at the id in ID, with the given colour.
	 * A non-numeric field throws NumberFormatException before anything is built.
	 */
	private Particule_Descriptor lis_Particule_Descriptor(Color col) {
		// Field order follows the constructor call: name, id, weight, nature type, dead
		// probability, mutate-to id, colour.
		return new Particule_Descriptor(jTextField_NAMED.getText(),
				new Integer(jTextField_ID.getText()).intValue(),
				new Float(jTextField_WEIGHT.getText()).floatValue(),
				new Integer(jTextField_NATURE_TYPE.getText()).intValue(),
				new Integer(jTextField_DEAD_PROBABILITY.getText()).intValue(),
				new Integer(jTextField_MUTATE_TO.getText()).intValue(),
				col);
	}

	/**
	 * Builds the window, then starts the timers. javax.swing.Timer fires on the event thread, so
	 * simulation steps, repaints and the editor's listeners never run at the same time.
	 */
	public static void main(String[] args) throws InterruptedException {
		window = new MainFrame();
		window.setVisible(true);
		
		// The main map repaints every 25 ms, about 40 times a second.
		timer = new javax.swing.Timer(25, new ActionListener() {
	      	public void actionPerformed(ActionEvent evt) {
	      		window.jPanel_2DMAP.repaint();
	      	}
	      });
	      timer.start();
	      
	      // The pressure map repaints every 100 ms.
	      timer3 = new javax.swing.Timer(100, new ActionListener() {
		      	public void actionPerformed(ActionEvent evt) {
		      		window.jPanel_PRESSURE_MAP.repaint();
		      	}
		      });
		      timer3.start();
			  
		  
		   // The blocked-particle map repaints only once a second.
		   timer4 = new javax.swing.Timer(1000, new ActionListener() {
			      	public void actionPerformed(ActionEvent evt) {
			      		window.jPanel_BLOCKEDPARTICLES_MAP.repaint();
			      	}
			      });
			      timer4.start();
			      
			      	   // Refreshes the recognition map and the region count every 100 ms.
			      	   timer5 = new javax.swing.Timer(100, new ActionListener() {
				      	public void actionPerformed(ActionEvent evt) {
				      		window.jPanel_MISC_MAP.repaint();
				      		
				      		// Shows the region counter minus one.
				      		jLabel_NBR_REGIONS.setText(""+(SFE.getCpt_regions()-1)+" regions de liquide diff\u00e9rentes");
				      	}
				      });
				      timer5.start();
				      
	      // Advances the simulation every 20 ms, up to 50 steps a second when a step ends in time.
	      timer2 = new javax.swing.Timer(20, new ActionListener() {
	      	public void actionPerformed(ActionEvent evt) {
	      		SFE.evolue();
	      	}
	      });
	      timer2.start();		
		
	    
	}

	/**
	 * All widgets and the particle buttons exist once this returns.
	 */
	public MainFrame() {
		super();
		initialize();
		
	}

	/**
	 * setContentPane builds every widget through the getters before reinit runs. reinit needs the
	 * combos, the list, the right-hand column and the main map to exist already.
	 */
	private void initialize() {
		this.setSize(1024, 1024);
		this.setPreferredSize(new java.awt.Dimension(1027, 1027));
		this.setContentPane(getJContentPane());
		this.setTitle("JFrame");
		
		addWindowListener(new WindowAdapter () {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the JVM, timers included, with exit status 1.
                System.exit(1);
            }
        }
		);
		
		// Loads PM's particles and links into the widgets for the first time.
		reinit();
	}
	
	/**
	 * Syncs the widgets with PM. Called at start-up and after LOAD_MAP, and it can be called more
	 * than once.
	 */
	private void reinit()
	{
		// Clears and refills the three combos, so calling it again adds no duplicate names.
		remplis_Combo_LINK_SOURCE();
		remplis_List_LINKS();
		
		
		// Slots are given in table order from 1. Example: particles at indexes 0, 2 and 5 get
		// buttons 1, 2 and 3, which link to ids 0, 2 and 5.
		int m = 1;
		for(int z = 0;z<PM.list_particules.length;z++)
		{
			if(PM.list_particules[z]!=null)
			{
				// Adding a component already in this panel moves it to the end instead of adding
				// it twice, so a second reinit does not duplicate the existing buttons.
				jPanel_BOUTONS_DROITE.add(getJButton_Magique(m,PM.list_particules[z].id));
				m++;
			}
			
		}
		
		// Makes the material named WATER the default choice for drawing and launching.
		jPanel_2DMAP.TYPE_CHOOSEN = PM.get_id_from_name("WATER");
		
	}

	/**
	 * Root panel holding only the tabbed pane.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// The inner getter call returns the panel just assigned, which BoxLayout needs as its
			// target.
			jContentPane.setLayout(new BoxLayout(getJContentPane(), BoxLayout.Y_AXIS));
			jContentPane.add(getJTabbedPane(), BorderLayout.WEST);

		}
		return jContentPane;
	}
	
	/**
	 * Fills all three combos with particle names in index order, skipping null slots, so combo
	 * position does not equal particle id. The loop bound comes from the interaction matrix
	 * length, which must not exceed list_particules.length. The combos are cleared first, so
	 * each call lists every name once.
	 */
	private void remplis_Combo_LINK_SOURCE()
	{
		// All three combos are emptied first so each call starts from an empty list.
		jComboBox_TYPE_1.removeAllItems();
		jComboBox_TYPE_2.removeAllItems();
		jComboBox_TYPE_3.removeAllItems();
		// m counts only filled slots, so each name goes at the end of each combo.
		int m = 0;
		for(int i=0;i<PM.list_interactions_particules.length;i++)
		{
			if(PM.list_particules[i]!=null)
			{
				jComboBox_TYPE_1.insertItemAt(""+PM.list_particules[i].named,m);
				jComboBox_TYPE_2.insertItemAt(""+PM.list_particules[i].named,m);
				jComboBox_TYPE_3.insertItemAt(""+PM.list_particules[i].named,m);
				// Runs for each name but has an effect only once. If no slot is filled the field
				// keeps its previous text.
				jTextField_LINKS_PROPABILITY.setText("N/A");
				m++;
			}
		}
	}

}
