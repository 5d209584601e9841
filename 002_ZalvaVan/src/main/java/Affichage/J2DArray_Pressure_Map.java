/*
 * Renders an integer grid as a greyscale image, one pixel per cell, scaled by zoom when painted.
 * paintComponent rebuilds the picture on each repaint through createPicture, which turns each
 * value into a grey level. The press listener stores the pressed button in BUTTON.
 */
package Affichage;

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

public class J2DArray_Pressure_Map extends JPanel {


	private static final long serialVersionUID = 1L;

	private Random rand = new Random();
	public int zoom = 6;
	private int width;
	private int height;

	private BufferedImage splash = null;
	private WritableRaster wr = null;

	/**
	 * Indexed [x][y]; this panel reads it but never writes it.
	 */
	int[][] MAP = null;

	int time = 0;

	Font font = new Font("Verdana", Font.PLAIN, 10);

	public int TYPE_CHOOSEN = 0;

	int BUTTON = 0;

	

	public J2DArray_Pressure_Map(String named, int[][] valeurs, int width, int height) {

		setName(named);

		this.width = width;
		this.height = height;
		this.MAP = valeurs;
		time = 0;

		setSize(new Dimension(width, height));
		

		if (splash == null) {
			splash = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		}
		this.createPicture();
		wr = splash.getRaster();

		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				BUTTON = e.getButton();

			}

		

		});

		addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(MouseEvent e) {

				if (BUTTON == MouseEvent.BUTTON3) {
					
				}
				if (BUTTON == MouseEvent.BUTTON2) {
					
				}
				if (BUTTON == MouseEvent.BUTTON1) {
					
				}

			}

		});
	}



	@Override
	public void paintComponent(Graphics g) {
		if (splash != null) {
			createPicture();
			((Graphics2D) g).scale(zoom, zoom);
			g.drawImage(splash, 0, 0, null);
		}
	}

	public void createPicture() {
		time++;

		Graphics2D g2 = splash.createGraphics();
		// Every cell below gets an opaque colour, so this fill leaves no visible trail in the grid
		// area.
		g2.setColor(new Color(0, 0, 0, 0.6f));
		g2.fillRect(0, 0, width, height);

		WritableRaster wr = splash.getRaster();
		int[] m = new int[4];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {

				// Integer division by 256 gives the grey level: 51200 becomes 200, and values from
				// 65536 up clamp to 255. Because division truncates toward zero, values from -255
				// to 255 give 0.
				int id = MAP[x][y]/256;
				
				if(id>255) {
					id = 255;
				}
				
				// Values of -256 and lower give a negative level here and are shown white, not
				// black.
				if(id<0) {
					id = 255;
				}
				
				Color c = null;
				
				try{
			
				 c =  new Color(id, id, id) ;
				 
				}catch(IllegalArgumentException e) {
					 
					System.err.println(id +" "+ e );
					
					e.printStackTrace();
				}
				
					m[0] = c.getRed();// Red
					m[1] = c.getGreen();// Green
					m[2] = c.getBlue();// Blue
					m[3] = c.getAlpha();// Alpha Chanel

					wr.setPixel(x, y, m);
				

			}
		}

		g2.setColor(new Color(0.8f, 0.8f, 0.8f, 0.4f));
		g2.setFont(font);
		g2.drawString(this.getName(), 10, 10);
		g2.dispose();
	}
	
}
