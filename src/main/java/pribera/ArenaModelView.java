package pribera;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ArenaModelView extends JFrame {
	/**
	 * Title of frame
	 */
	private static final String ARENA_GRID_MAP = "Arena Grid Map";
	/**
	 * Serial UID of class
	 */
	private static final long serialVersionUID = 1L;
	// GUI display related parameters
	/**
	 * Border around the drawn arena
	 */
	private static final int FRAME_BORDER_WIDTH = 15;
	/**
	 * Corner radius for RED, BLUE & GREEN cells (when they are drawn)
	 */
	private static final int ROUND_RECT_CORNER = 20;
	/**
	 * Scaling factor for model when drawn
	 */
	private static final double SCALE_FACTOR = 0.25;
	/**
	 * Panel to contain map
	 */
	private JPanel mapPanel;
	/**
	 * Model of arena
	 */
	private transient ArenaModel model;
	/**
	 * Simulated robot shared between view/model
	 */
	private transient SimulatedRobot prey;
	
	private final class MapPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		@Override
		public Dimension getPreferredSize() {
			// Preferred size is the scaled arena plus a border on both sides. For example, 10
			// cells * 350 mm * 0.25 = 875, plus 30, gives 905 px.
			return new Dimension(
					(int) (model.getArenaWidthInCells() * model.getCellWidth() * SCALE_FACTOR) + FRAME_BORDER_WIDTH*2, 
					(int) (model.getArenaHeightInCells() * model.getCellHeight() * SCALE_FACTOR) + FRAME_BORDER_WIDTH*2);
		}
		
		// Draws contents of map
		@Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // y co-ordinate system goes from top to bottom
            int cellWidth = (int) (model.getCellWidth() * SCALE_FACTOR);
            int cellHeight = (int) (model.getCellHeight() * SCALE_FACTOR);
            int arenaWidthInCells = model.getArenaWidthInCells();
            int arenaHeightInCells = model.getArenaHeightInCells();
            int windowWidth = arenaWidthInCells * cellWidth;
            int windowHeight = arenaHeightInCells * cellHeight;
            // Set colour of grid background.
            g.setColor(new Color(210,210,210));
            // Fill background
            g.fillRect(0, 0, windowWidth + FRAME_BORDER_WIDTH*2, windowHeight + FRAME_BORDER_WIDTH*2);
            // Rows are drawn from the top down. Screen y grows downward, matching model y measured
            // from the top-left.
            int rowYCoord = FRAME_BORDER_WIDTH;
            for (int row = 0; row < arenaHeightInCells; ++row) {
                int colXCoord = FRAME_BORDER_WIDTH;
                for (int col = 0; col < arenaWidthInCells; ++col) {
                    switch (model.getOccupancy(col, row)) {
                    	// Colours to represent each cell state
                        case OBSTACLE:
                            g.setColor(new Color(120,120,120));
                            g.fillRect(colXCoord, rowYCoord, cellWidth, cellHeight);
                            break;
                        case RED:
                        	g.setColor(Color.RED);
                        	g.fillRoundRect(colXCoord, rowYCoord, cellWidth, cellHeight, ROUND_RECT_CORNER, ROUND_RECT_CORNER);
                        	break;
                        case GREEN:
                        	g.setColor(Color.GREEN);
                        	g.fillRoundRect(colXCoord, rowYCoord, cellWidth, cellHeight, ROUND_RECT_CORNER, ROUND_RECT_CORNER);
                        	break;
                        case BLUE:
                        	g.setColor(Color.BLUE);
                        	g.fillRoundRect(colXCoord, rowYCoord, cellWidth, cellHeight, ROUND_RECT_CORNER, ROUND_RECT_CORNER);
                        	break;
                        default: break;
                    }
                    colXCoord += cellWidth;
                }
                rowYCoord += cellHeight;
            }
            // Draw the simulated robot if it exists.
            if(prey != null) {
            	drawRobot(g, prey, new Color(200,50,50));
            }
            
            // The hunters array has four slots, and unset slots are null. drawRobot then throws on
            // the null, and the catch skips that slot.
            for (SimulatedRobot h : hunters) {
            	try {
            		drawRobot(g, h, new Color(60,60,60));
            	} catch (Exception e) {
            		// Hunters not yet set are skipped
            	}
            }
            // Finally draw the lines across the window and down the window.
            drawLines( g, cellWidth, cellHeight, arenaWidthInCells, 
            				arenaHeightInCells, windowWidth, windowHeight);
        }

		/**
		 * Draws the robot body & sensor
		 * 
		 * @param g
		 * @param r
		 * @param c
		 */
		private void drawRobot(Graphics g, SimulatedRobot r, Color c) {
			// Construct the filled ellipse which represents the robot body.
			int robotRadius = (int) (r.getRobotBodySize() * SCALE_FACTOR);
			// Robot positions are in millimetres, so they are scaled to pixels and shifted by the
			// border like the cells.
			int xRobotCentre = FRAME_BORDER_WIDTH + (int) (r.getX() * SCALE_FACTOR);
			int yRobotCentre = FRAME_BORDER_WIDTH + (int) (r.getY() * SCALE_FACTOR);
			int xRobotTLHC = xRobotCentre - robotRadius;
			int yRobotTLHC = yRobotCentre - robotRadius;
			double robotHeadingLoc = r.getHeadingInRadians();
			double robotSensorLoc = Math.toRadians(r.getDirection() + r.getHeading());
			g.setColor(Color.GREEN);
			// Robot body
			g.setColor(c);
			g.fillOval(xRobotTLHC, yRobotTLHC, (2 * robotRadius), (2 * robotRadius));
			// End robot body.
			// Now draw a white line corresponding to the robot's heading.
			int xEndPointHeadingLine = xRobotCentre + (int) (Math.sin(robotHeadingLoc) * robotRadius);
			int yEndPointHeadingLine = yRobotCentre + (int) (Math.cos(robotHeadingLoc) * robotRadius);
			g.setColor(Color.WHITE);
			g.drawLine(xRobotCentre, yRobotCentre, xEndPointHeadingLine, yEndPointHeadingLine);
			
			// End heading line.
			// Now draw the sensor showing the sensor's position if it has been rotated
			int sensorSize = (int) (r.getSensorBodySize() * SCALE_FACTOR);	
			
			// Top-left corner of the sensor, placed inside the body in the sensor's direction
			int xSensorTLHC = xRobotCentre + (int) (Math.sin(robotSensorLoc) * (robotRadius - sensorSize)) - sensorSize;
			int ySensorTLHC = yRobotCentre + (int) (Math.cos(robotSensorLoc) * (robotRadius - sensorSize)) - sensorSize;
			g.fillOval(xSensorTLHC, ySensorTLHC, sensorSize * 2, sensorSize *2);
			// End sensor
		}

		/**
		 * Draws x and y axis
		 * 
		 * @param g
		 * @param cellWidth
		 * @param cellHeight
		 * @param arenaWidthInCells
		 * @param arenaHeightInCells
		 * @param windowWidth
		 * @param windowHeight
		 */
		private void drawLines( Graphics g, int cellWidth, int cellHeight, 
			int arenaWidthInCells, int arenaHeightInCells, int windowWidth, int windowHeight) {
			// Draw the vertical lines marking out the robot's arena.
			g.setColor(new Color(180, 180, 255));
			int xCoord = FRAME_BORDER_WIDTH;
			// The loop uses <= so that n cells get n + 1 boundary lines. The same holds for the
			// horizontal lines.
			for (int xcol = 0; xcol <= arenaWidthInCells; ++xcol) {
			    g.drawLine(xCoord, FRAME_BORDER_WIDTH, xCoord, FRAME_BORDER_WIDTH + windowHeight);
			    xCoord += cellWidth;
			}  
			// Now do the horizontal lines.
			int yCoord = FRAME_BORDER_WIDTH;
			for (int yrow = 0; yrow <= arenaHeightInCells; ++yrow) {
			    g.drawLine(FRAME_BORDER_WIDTH, yCoord, FRAME_BORDER_WIDTH + windowWidth, yCoord);
			    yCoord += cellHeight;
			}
		}
	}

	/**
	 * Array to display all hunters
	 */
	private transient SimulatedRobot hunters[] = new SimulatedRobot[4];
	
	/**
	 * The model must be set before buildGUI and pack, because pack asks the panel for its
	 * preferred size, which reads the model.
	 */
	public ArenaModelView(ArenaModel model) {
		super(ARENA_GRID_MAP);
		this.model = model;
		buildGUI();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		pack();
		setVisible(true);
	}

	/**
	 * Updates the prey
	 * 
	 * @param r
	 */
	public void setPrey(SimulatedRobot r) {
		prey = r;
	}
	
	/**
	 * Updates given hunter
	 * 
	 * @param r
	 * @param i
	 */
	public void setHunter(SimulatedRobot r, int i) {
		// i must be 0 to 3, or the array access throws.
		hunters[i] = r;
	}	
	
	/**
	 * Updates window title
	 * 
	 * @param title
	 */
	public void updateTitle(String title) {
		setTitle(ARENA_GRID_MAP + " " + title);
	}
	
	/**
	 * Redraws map
	 */
	public void update() {
		// This ends with pack, so the frame resizes to the panel's preferred size on each update.
		mapPanel.repaint();
		mapPanel.validate();
		mapPanel.revalidate();
		validate();
		revalidate();
		pack();
	}
	
	/**
	 * Builds display GUI
	 */
	private void buildGUI() {
		mapPanel = new MapPanel();
		add(mapPanel);
	}
	
}
