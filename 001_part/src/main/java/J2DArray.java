import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Random;

import javax.swing.JPanel;

/**
 *         Id material is an integer that describe and point to a element in a DESCRITOR WHERE INFORMATIONS ARE STORED
 *         Particule set to id_material point to a Particule_desriptor, wich will provide Density, and name (among other things...)
 */


public class J2DArray extends JPanel
{
    private static final long serialVersionUID = 1L;
    Random rand = new Random();
    int zoom = 2;

    private int width;
    private int height;
    private BufferedImage splash = null;
    private WritableRaster wr = null;
    Particule[][] MAP = null;
    int time = 0;
    public int TYPE_CHOOSEN = 0;
    int BUTTON = 0;

    /**
     * Builds the offscreen image at model size, one pixel per cell; paintComponent scales it by
     * zoom, so mouse coordinates are divided by zoom to find a cell. MAP must be indexable as
     * [x][y] for 0..width-1 and 0..height-1.
     */
    public J2DArray(Particule[][] particules, int width, int height) {
	this.width = width;
	this.height = height;
	MAP = particules;
	time = 0;

	this.setSize(new Dimension(width,height));
	if (splash == null) {
	    splash = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
	}
	createPicture();
	wr = splash.getRaster();
	addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
		// Remembers which button was pressed, because mouseDragged reports no reliable button of
		// its own; the drag handler below picks wall, erase or material from this value.
		BUTTON = e.getButton();
	    }
	});
	addMouseMotionListener(new MouseMotionAdapter() {
	    public void mouseDragged(MouseEvent e) {
		// right button draws walls
		if (BUTTON == MouseEvent.BUTTON3){
		    // Stamps a 4x4 block of WALL centred near the cursor; row 0 and column 0 are never
		    // painted because the tests use "> 0".
		    for(int i = 0;i < 4;i++)   {
			for(int j = 0;j < 4;j++)       {
			    	if((e.getX()+i-2)/zoom > 0 && (e.getX()+i-2)/zoom < width && (e.getY()+j-2)/zoom>0 && (e.getY()+j-2)/zoom < height){
					MAP[(e.getX()+i-2)/zoom][(e.getY()+j-2)/zoom].set_id_meterial(Particule_Manager.get_id_from_name("WALL"));
				    }
			    }
			    }
		    return;
		}
		// middle button erases
		if (BUTTON == MouseEvent.BUTTON2){
		    // Erases a 2x2 block to BLANK around the cursor.
		    for(int i = 0;i < 2;i++)   {
			for(int j = 0;j < 2;j++)       {
			    if((e.getX()+i-1)/zoom > 0 && (e.getX()+i-1)/zoom < width && (e.getY()+j-1)/zoom>0 && (e.getY()+j-1)/zoom < height){
				MAP[(e.getX()+i-1)/zoom][(e.getY()+j-1)/zoom].set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
			    }
			}
		    }
		    return;
		    }
		// Any other button sprays TYPE_CHOOSEN over an 8x8 block, keeping each cell with one
		// chance in three, so the stroke looks grainy.
		for(int i = 0;i < 8;i++) {
		    for(int j = 0;j < 8;j++){
			if(rand.nextInt(3) == 1 && (e.getX()+i-4)/zoom >0 && (e.getX()+i-4)/zoom < width && (e.getY()+j-4)/zoom>0 && (e.getY()+j-4)/zoom < height){
			    MAP[(e.getX()+i-4)/zoom][(e.getY()+j-4)/zoom].set_id_meterial(TYPE_CHOOSEN);
			}
		    }
		}//basic drawn
	    }
	});
    }
    //typical Graphic Paint
    public void paintComponent(Graphics g)
    {
	if (splash != null)    {
	    // Rebuilds the image on every repaint, so painting also advances the frame counter.
	    createPicture();
	    ((Graphics2D)g).scale(zoom, zoom);
	    g.drawImage(splash,0,0,null);
	}
    }

    public void createPicture()
    {
	time++;
	Graphics2D g2 = splash.createGraphics();
	// Draws black at 60% alpha over the last frame instead of clearing it, so old colours fade
	// over a few frames into a trail.
	g2.setColor(new Color(0f,0f,0f,0.6f));
	g2.fillRect(0,0,width,height);
	g2.dispose();
	WritableRaster wr = splash.getRaster();
	int[] m = new int[4];
	for(int y = 0; y < height; ++y)    {
	    for(int x = 0; x < width; ++x)  {
		int id = MAP[x][y].getId_material();
		Color c = Particule_Manager.list_particules[id].col;
		// BLANK cells are skipped and keep the faded colour; only other materials write their full
		// descriptor colour and alpha.
		if(MAP[x][y].getId_material() != Particule_Manager.get_id_from_name("BLANK")) {
		    
		    m[0] = c.getRed();
		    m[1] = c.getGreen();
		    m[2] = c.getBlue();
		    m[3] = c.getAlpha();
		    wr.setPixel(x,y, m);
		}
		}
	}
    }

}
