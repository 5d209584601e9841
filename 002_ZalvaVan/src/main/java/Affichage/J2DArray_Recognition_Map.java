/*
 * Renders an integer grid of category labels as an image, one pixel per cell, scaled by zoom when
 * painted. paintComponent calls createPicture on each repaint. createPicture maps labels 1 to 7 to
 * fixed colours and leaves label 0 unwritten. The press listener stores the pressed button in
 * BUTTON.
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

public class J2DArray_Recognition_Map extends JPanel {


	private static final long serialVersionUID = 1L;

	private Random rand = new Random();
	public int zoom = 6;
	private int width;
	private int height;

	private BufferedImage splash = null;
	private WritableRaster wr = null;

	/**
	 * Indexed [x][y]; holds each cell's label and is read but not changed here.
	 */
	int[][] MAP = null;

	int time = 0;

	Font font = new Font("Verdana", Font.PLAIN, 10);

	public int TYPE_CHOOSEN = 0;

	int BUTTON = 0;

	

	public J2DArray_Recognition_Map(String named, int[][] valeurs, int width, int height) {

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
		// Translucent black over the last frame: cells with label 0 are not overwritten, so their
		// earlier colours fade, and a 255 component drops to 102 after one pass.
		g2.setColor(new Color(0, 0, 0, 0.6f));
		g2.fillRect(0, 0, width, height);

		WritableRaster wr = splash.getRaster();
		int[] m = new int[4];
		
		Color c = null;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {

				int id = MAP[x][y];
				
				if(id>255) {
					id = 255;
				}
				
				if(id<0) {
					id = 255;
				}
				
				// Default colour: labels outside 1 to 7 are drawn opaque black, including
				// negatives clamped to 255.
				c = new Color(0 ,0, 0);
				
				try{
			
					// Labels 1 to 3 give red, green and blue, labels 4 to 6 their pairwise mixes,
					// and label 7 gives white.
					if (id == 1) c = new Color(255 ,0, 0  );
					if (id == 2) c = new Color(0 ,255, 0  );
					if (id == 3) c = new Color(0 ,0, 255  );
					if (id == 4) c = new Color(255 ,255, 0  );
					if (id == 5) c = new Color(0 ,255, 255  );
					if (id == 6) c = new Color(255 ,0, 255  );
					if (id == 7) c = new Color(255 ,255, 255  );
					
				}catch(IllegalArgumentException e) {
					
					System.err.println(id +" "+ e );
					e.printStackTrace();
				}
				
					// Label 0 keeps the faded previous pixel instead of being painted black.
					if(id!=0) {
					m[0] = c.getRed();// Red
					m[1] = c.getGreen();// Green
					m[2] = c.getBlue();// Blue
					m[3] = c.getAlpha();// Alpha Chanel

					wr.setPixel(x, y, m);
					}

			}
		}

		g2.setColor(new Color(0.8f, 0.8f, 0.8f, 0.4f));
		g2.setFont(font);
		g2.drawString(this.getName(), 10, 10);
		g2.dispose();
	}
	
}
