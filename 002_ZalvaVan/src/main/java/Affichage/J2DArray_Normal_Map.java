/*
 * Shows a particle grid as an image and lets the mouse paint particle types into it. Each grid
 * cell is one pixel of an off-screen ARGB image. paintComponent rebuilds that image through
 * createPicture and draws it scaled by zoom. Mouse presses and drags pass the screen position to
 * throw_particules, which writes into the grid array given to the constructor, so any other holder
 * of that array sees the change.
 */
package Affichage;

import ZalvaVan.Particule;
import ZalvaVan.Particule_Manager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Random;

import javax.swing.JPanel;

public class J2DArray_Normal_Map extends JPanel {

	

	private static final long serialVersionUID = 1L;

	private Random rand = new Random();
	/**
	 * Screen pixels per grid cell, used both to scale the drawing and to turn mouse coordinates
	 * into cell indices.
	 */
	public int zoom = 6;
	private int width;
	private int height;

	private BufferedImage splash = null;
	private WritableRaster wr = null;

	/**
	 * Indexed [x][y]; it must hold at least width by height cells because createPicture reads
	 * every one.
	 */
	Particule[][] MAP = null;

	Font font = new Font("Verdana", Font.PLAIN, 10);

	int time = 0;

	public int TYPE_CHOOSEN = 0;
	/**
	 * Brush mode: 0 uses square brushes of 8, 4 and 2 screen pixels, 1 uses a single pixel, and
	 * any other value paints nothing.
	 */
	public int PAINTER_CHOOSEN =0; // (par défault vaut 0)

	/**
	 * Button seen at the last press; the drag handler reuses it to choose what to paint.
	 */
	int BUTTON = 0;

	

	public J2DArray_Normal_Map(String named, Particule[][] particules, int width, int height) {

		setName(named);

		this.width = width;
		this.height = height;
		this.MAP = particules;
		time = 0;

		setSize(new Dimension(width, height));
		

		if (splash == null) {
			splash = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		}
		// Drawn once here so the image has content before the first repaint.
		this.createPicture();
		wr = splash.getRaster();

		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				BUTTON = e.getButton();

				int x = e.getX();
				int y = e.getY();

				if(PAINTER_CHOOSEN==0) {
					
					if (BUTTON == MouseEvent.BUTTON3) {
						throw_particules(Particule_Manager.get_id_from_name("WALL"), x, y, 4);
					}
					if (BUTTON == MouseEvent.BUTTON2) {
						throw_particules(Particule_Manager.get_id_from_name("BLANK"),  x, y, 2);
					}
					if (BUTTON == MouseEvent.BUTTON1) {
						throw_particules(TYPE_CHOOSEN, x, y, 8);
					}
					
				}else if(PAINTER_CHOOSEN==1) {
				
					if (BUTTON == MouseEvent.BUTTON3) {
						throw_particules(Particule_Manager.get_id_from_name("WALL"), x, y, 1);
					}
					if (BUTTON == MouseEvent.BUTTON2) {
						throw_particules(Particule_Manager.get_id_from_name("BLANK"),  x, y, 1);
					}
					if (BUTTON == MouseEvent.BUTTON1) {
						throw_particules(TYPE_CHOOSEN, x, y, 1);
					}
					
				}

			}

		

		});

		addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(MouseEvent e) {

				System.out.println("["+PAINTER_CHOOSEN+"]");
				
				int x = e.getX();
				int y = e.getY();

				if(PAINTER_CHOOSEN==0) {
					
					if (BUTTON == MouseEvent.BUTTON3) {
						throw_particules(Particule_Manager.get_id_from_name("WALL"), x, y, 4);
					}
					if (BUTTON == MouseEvent.BUTTON2) {
						throw_particules(Particule_Manager.get_id_from_name("BLANK"),  x, y, 2);
					}
					if (BUTTON == MouseEvent.BUTTON1) {
						throw_particules(TYPE_CHOOSEN, x, y, 8);
					}
					
				}else if(PAINTER_CHOOSEN==1) {
				
					if (BUTTON == MouseEvent.BUTTON3) {
						throw_particules(Particule_Manager.get_id_from_name("WALL"), x, y, 1);
					}
					if (BUTTON == MouseEvent.BUTTON2) {
						throw_particules(Particule_Manager.get_id_from_name("BLANK"),  x, y, 1);
					}
					if (BUTTON == MouseEvent.BUTTON1) {
						throw_particules(TYPE_CHOOSEN, x, y, 1);
					}
					
				}

			}

		});
	}

	/**
	 * Paints a size by size square of screen pixels starting two pixels up and left of (x, y),
	 * mapping each pixel to the cell at pixel/zoom. With zoom 6, x = 30 and size 8, pixels 28 to
	 * 35 fall on cells 4 and 5.
	 */
	public void throw_particules(int id_particule, int x, int y, int size) {

		for (int i = 0; i < size; i++) {

			for (int j = 0; j < size; j++) {

				// Row 0 and column 0 are never painted because the tests use "> 0".
				if ((x + i - 2)/zoom > 0&& (x + i - 2)/zoom < width && (y + j - 2)/zoom > 0 && (y + j - 2)/zoom < height) {
					
					MAP[(x + i - 2)/zoom][(y + j - 2)/zoom].set_id_meterial(id_particule);
					

				}
			}
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		// Rebuilds the image on every repaint, then scales so that each cell covers zoom by zoom
		// screen pixels.
		if (splash != null) {
			createPicture();
			((Graphics2D) g).scale(zoom, zoom);
			g.drawImage(splash, 0, 0, null);
		}
	}

	public void createPicture() {
		time++;

		Graphics2D g2 = splash.createGraphics();
		// The translucent fill darkens the last frame rather than clearing it: under the default
		// source-over rule a red of 255 drops to 102, so unwritten cells fade out over several
		// frames.
		g2.setColor(new Color(0, 0, 0, 0.6f));
		g2.fillRect(0, 0, width, height);

		WritableRaster wr = splash.getRaster();
		int[] m = new int[4];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {

				int id = MAP[x][y].getId_material();

				Color c = Particule_Manager.list_particules[id].col;

				// BLANK cells are skipped and keep their fading earlier colour; every other cell
				// gets its type's colour.
				if (MAP[x][y].getId_material() != Particule_Manager.get_id_from_name("BLANK")) {
					m[0] = c.getRed();// Red
					m[1] = c.getGreen();// Green
					m[2] = c.getBlue();// Blue
					m[3] = c.getAlpha();// Alpha Chanel

					wr.setPixel(x, y, m);
				}

			}
		}

		g2.setColor(new Color(1f, 0f, 0f, 0.8f));
		g2.setFont(font);
		g2.drawString(this.getName(), 10, 10);
		g2.dispose();
	}

}
