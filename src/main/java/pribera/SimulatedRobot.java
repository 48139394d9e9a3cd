package pribera;

import java.awt.Color;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Robot thread that advances position, heading and sensor angle every 100 ms. Other threads set
 * targets through synchronized methods.
 */
public class SimulatedRobot extends Thread {
    
    private final ArenaModel model;
    private final EnvController controller;
    private int travelSpeed;
    private double travelSpeedPerUpdate;
    private final double rotationSpeedPerUpdate;
    private int currentDistanceToDestination;
    private int currentAngleToNewHeading;
    private double headingInRadians;
    /**
     * Current x-coordinate location of robot, in millimetres - with respect to top-left of arena
     */
    private int xLocation;
    /**
     * Current y-coordinate location of robot, in millimetres - with respect to top-left of arena.
     */
    private int yLocation;
    /**
     * Current heading of the robot in degrees.
     */
    private int heading;
    /**
     * Has the bumper been pressed (i.e. is the robot in contact with the back/walls of the arena)?
     */
    private Boolean bumperPressed;
    /**
   	 * The position to which the sensor array should rotate, relative to the
   	 * robot's heading (in degrees).
   	 */
    private int sensorDirection;
    /**
   	 * Current angle of the ultrasonic sensor array relative to robot's current heading - 
   	 * note that the heading could vary as the robot moves around the arena, 
   	 * but the sensor array will still be offset by the same degrees
   	 */
    private int currentSensorAngle;
    
    /**
   	 * The MAX angle in degrees left and right of the robot's heading 
   	 * at which the sensor array can be rotated.  
   	 */
    private static final int LEFT_SENSORANGLE = -90;
    private static final int RIGHT_SENSORANGLE = 90;
    
    private static final int LOWER_TRAVELSPEED = 10; //in mm per second
    private static final int UPPER_TRAVELSPEED = 100; //in mm per second
    
    
    /**
     * Global robot body dimensions, in millimetres.  Set to radius of the robot's body outer shell.
     */
    private static final int RADIUS_ROBOTBODY = 100;
    /**
     * Global sensor body dimensions, in millimetres.  Set to radius of the sensor shell
     */
    private static final int RADIUS_SENSORBODY = 20;
    
    /**
	 * The delay in milliseconds between each update to the robot's position.
	 */
    private static final int UPDATE_DELAY = 100;
    /**
	 * The speed at which the robot rotates on it's axis in degrees per second.
	 */
    private static final int ROTATION_SPEED = 50;
    
    /**
	 * Max range of ultrasonic sensor array in robot body.
	 */
    private static final int US_SENSOR_MAX_RANGE = 255*10;
    
    private final String hunterPrey;
    
    public SimulatedRobot(EnvController controller, ArenaModel model, String hunterPrey) {
        this.model = model;
        this.controller = controller;
        this.hunterPrey = hunterPrey;
        // Start at a random cell centre inside the arena
    	xLocation = getRandomPos(model.getArenaWidthInCells());
        yLocation = getRandomPos(model.getArenaHeightInCells());
	    setHeading(0);
	    sensorDirection = 0;
	    currentSensorAngle=0;
	    setTravelSpeed(LOWER_TRAVELSPEED);
	    // 50 degrees per second * 0.1 gives 5 degrees per 100 ms update.
	    rotationSpeedPerUpdate = ROTATION_SPEED * 0.1;
	    bumperPressed=false;
    }
    
    public synchronized int getRobotPos(int i){
    	// i counts half-cells. For example, 3 * (350 / 2) = 525 mm.
    	return i * (model.getCellWidth()/2);
    }
    
    public synchronized int getRandomPos(int cells){
    	// cells is the number of cells along the axis. With 10 cells, max = 17 and range = 14, so
    	// nextInt gives 0 to 13 and num is 3 to 16 before the odd bump. Fewer than 4 cells make
    	// range non-positive and nextInt throws.
    	int max = (cells * 2) - 3;
    	int min = 3;
    	int range = max - min;
    	
    	int num = ThreadLocalRandom.current().nextInt(range) + min;
    	
    	// Odd multiples of half a cell are cell centres
    	num += ((num % 2) == 0) ? 1 : 0;
    	
    	// Odd half-cell counts times 175 give cell centres, e.g. 3 * 175 = 525, the centre of cell
    	// 1.
    	num *= (model.getCellWidth()/2);
    	
    	return num;
    }
    
    public synchronized int getRobotBodySize() {
    	return RADIUS_ROBOTBODY;
    }
    
    public synchronized int getSensorBodySize() {
    	return RADIUS_SENSORBODY;
    }
    
    public synchronized int getHeading() {
    	// Returns the current heading of the robot in degrees.
    	return heading;
    }
    
    public synchronized double getHeadingInRadians() {
    	// Returns the current heading of the robot in radians.
    	return headingInRadians;
    }

    public synchronized void setHeading(int heading) {
    	// Sets the current heading of the robot and converts the value to radians.
	    this.heading = heading;
	    this.headingInRadians = Math.toRadians(heading);
	}
    
    public synchronized int getX() {
    	return xLocation;
    }
    
    public synchronized int getY() {
    	return yLocation;
    }
    
    public synchronized void setPose(int xLocation, int yLocation, int heading) {
	    this.xLocation = xLocation;
	    this.yLocation = yLocation;
	    setHeading(heading);
    }
    
    public synchronized Boolean setTravelSpeed(int travelSpeed) {
    	if (travelSpeed >= LOWER_TRAVELSPEED && travelSpeed <= UPPER_TRAVELSPEED) {
    		this.travelSpeed = travelSpeed;
    		// 0.1 is the update period in seconds. 10 mm/s gives 1 mm per update; 100 mm/s gives
    		// 10 mm.
    		travelSpeedPerUpdate = travelSpeed * 0.1;
    		return true;
    	} else {
    		System.err.println("Invalid Travel Speed - setTravelSpeed(" + travelSpeed + ")");
    		return false;
    	}
    }
    
    public synchronized int getTravelSpeed() {
    	//returns current travel speed of robot
    	return travelSpeed;
    }
    
    /**
     * Distances accumulate, so a second call before arrival adds to what remains. Negative values
     * move backward.
     */
    public synchronized void travel(int distance) {
    	currentDistanceToDestination = currentDistanceToDestination + distance;
    }
    
    public synchronized Boolean isAtDestination() {
        return currentDistanceToDestination == 0;
    }
    
    /**
     * Angles accumulate like travel distances.
     */
    public synchronized void rotate(int angle) {
        currentAngleToNewHeading = currentAngleToNewHeading + angle;
    }
    
    public synchronized Boolean isAtRotation() {
    	return currentAngleToNewHeading == 0;
    }
    
    public synchronized Boolean isBumperPressed() {
    	return bumperPressed;
    }
    
    public synchronized Color getCSenseColor() {
        // Integer division maps millimetres to a cell index, e.g. 720 / 350 = cell 2.
        int xGrid = this.getX() / model.getCellWidth();
        int yGrid = this.getY() / model.getCellHeight();
        switch (model.getOccupancy(xGrid, yGrid)) {
            case RED:
                return Color.RED;
            case GREEN:
                return Color.GREEN;
            case BLUE:
                return Color.BLUE;
            default:
                return Color.WHITE;
        }
    }
    
    public synchronized Boolean setDirection(int sensorDirection) {
    	// Out-of-range angles leave the target unchanged and return false.
    	if (sensorDirection >= LEFT_SENSORANGLE && sensorDirection <= RIGHT_SENSORANGLE) {
    		this.sensorDirection = sensorDirection;
    		return true;
    	} else {
    		System.err.println("Invalid Sensor Angle - setDirection(" + sensorDirection + ")");
    		return false;
    	}
    }
    
    public synchronized int getDirection() {
    	return currentSensorAngle;
    }
    
    /**
     * Returns the range to the nearest obstacle in front of the sensor array.
     * @return range
     */
	public synchronized int getUSenseRange() {
	    int retLength, xOffset, yOffset;
	    double directionOffsetInRads = Math.toRadians(getDirection() + getHeading());
	    // Probes every 10 mm. If nothing is hit, the loop ends with 2550, one step past the last
	    // probe.
	    for (retLength = 0; retLength < US_SENSOR_MAX_RANGE; retLength += 10) {
	        xOffset = (int) Math.round(Math.sin(directionOffsetInRads) * retLength);
	        yOffset = (int) Math.round(Math.cos(directionOffsetInRads) * retLength);
	        if (Boolean.TRUE.equals(isColliding(xLocation, yLocation, xOffset, yOffset))) {
	        	break;
	        }
	    }
	    return retLength;
	}
    
	/*
	 * Method checks whether a collision with an object (or PREY for HUNTERS) is occurring or not.
	 */
	private Boolean isColliding(int xInitial, int yInitial, int xOffset, int yOffset) {
		int finalX, finalY;
		// Edge of the robot body in the direction of movement
		if (xOffset >= 0) {
			finalX = xInitial + xOffset + RADIUS_ROBOTBODY;
		} else {
			finalX = xInitial + xOffset - RADIUS_ROBOTBODY;
		}
		if (yOffset >= 0) { //moving "downwards"
			finalY = yInitial + yOffset + RADIUS_ROBOTBODY;
		} else {
			finalY = yInitial + yOffset - RADIUS_ROBOTBODY;
		}
		return checkIfColliding(xInitial, yInitial, finalX, finalY, model.getCellWidth(), model.getCellHeight());
	}
	
	/**
	 * Checks if the robot will collide with an obstacle (PREY) or the prey (HUNTER)
	 * 
	 * @param robotX
	 * @param robotY
	 * @param finalX
	 * @param finalY
	 * @param cell_width
	 * @param cell_height
	 * @return Boolean
	 */
	private boolean checkIfColliding(int robotX, int robotY, int finalX, int finalY, int cell_width, int cell_height) {
		boolean collision = false;
		
		if ("PREY".equals(hunterPrey)) {
			
	        // Three cells are tested: new x with old y, new x with new y, and old x with new y.
	        // This catches diagonal moves that clip a cell corner.
	        if (	model.getOccupancy(finalX / cell_width, robotY / cell_height).equals(OccupancyType.OBSTACLE) ||
	        		model.getOccupancy(finalX / cell_width, finalY / cell_height).equals(OccupancyType.OBSTACLE) ||
	        		model.getOccupancy(robotX / cell_width, finalY / cell_height).equals(OccupancyType.OBSTACLE) ) {
	    		collision = true;
	    	}  	
		
		} else {
			
	        // Hunters test for PREY occupancy instead of obstacles.
	        if (	model.getOccupancy(finalX / cell_width, robotY / cell_height).equals(OccupancyType.PREY) ||
	        		model.getOccupancy(finalX / cell_width, finalY / cell_height).equals(OccupancyType.PREY) ||
	        		model.getOccupancy(robotX / cell_width, finalY / cell_height).equals(OccupancyType.PREY) ) {
	    		collision = true;
	    	}  			
			
			
		}
		
		return collision;
	}
	
    @Override
    public void run() {
    	while(true){
    		// The per-update step is rounded, so 1.5 mm becomes 2 and 0.4 would become 0.
    		int distancePerUpdate = (int) Math.round(travelSpeedPerUpdate);
    		int angleDegreesPerUpdate = (int) Math.round(rotationSpeedPerUpdate);
    		
    		// Order matters: checkIfRotating returns the size of the step it used, and the sensor
    		// rotates by that same value.
    		checkIfMoving(distancePerUpdate);
    	    angleDegreesPerUpdate = checkIfRotating(angleDegreesPerUpdate);
    	    checkSensorDirection(angleDegreesPerUpdate);

	        try {
        		sleep(UPDATE_DELAY);
        	} catch (Exception e) {
        		//Do nothing - should never occur
        	}
	        
	        // Redraw the arena with the robot's new position.
	        controller.updateEnv();
    	}
    }
	
	private synchronized void checkIfMoving(int distancePerUpdate) {
		// This next bit checks if the robot is moving.
	    if (currentDistanceToDestination != 0) {
	        if (currentDistanceToDestination < 0) {
	        	distancePerUpdate = -distancePerUpdate;
	        }
	        int distanceThisUpdate;
	        // A final step shorter than the normal one lands exactly on the target.
	        if (Math.abs(currentDistanceToDestination) < Math.abs(distancePerUpdate)) {
	        	distanceThisUpdate = currentDistanceToDestination;
	            currentDistanceToDestination = 0;
	        } else {
	        	distanceThisUpdate = distancePerUpdate;
	            currentDistanceToDestination = currentDistanceToDestination - distancePerUpdate;
	        }
	        // Now calculate the new co-ordinates for the robot.	        
	        int xOffset = (int) Math.round(Math.sin(headingInRadians) * distanceThisUpdate);
	        int yOffset = (int) Math.round(Math.cos(headingInRadians) * distanceThisUpdate);
		    // The bumper is recomputed on every moving update. When blocked, the position stays
		    // put, but the remaining distance has already been reduced.
		    bumperPressed = isColliding(xLocation, yLocation, xOffset, yOffset);
		    if (Boolean.FALSE.equals(bumperPressed)) {
	    	    xLocation = xLocation + xOffset;
	    	    yLocation = yLocation + yOffset;
		    }
	    }
	}
	
	private synchronized int checkIfRotating(int angleDegreesPerUpdate) {
		
	    if (currentAngleToNewHeading != 0) {
	        if (currentAngleToNewHeading < angleDegreesPerUpdate) {
	        	angleDegreesPerUpdate = -angleDegreesPerUpdate;
	        }
	        int angleThisUpdate;
	        if (Math.abs(currentAngleToNewHeading) < Math.abs(angleDegreesPerUpdate)) {
	            angleThisUpdate = currentAngleToNewHeading;
	            currentAngleToNewHeading = 0;
	        } else {
	            angleThisUpdate = angleDegreesPerUpdate;
	            currentAngleToNewHeading = currentAngleToNewHeading - angleDegreesPerUpdate;
	        }
	        // Now calculate the new heading of the robot.
	        setHeading(getHeading() + angleThisUpdate);
	    }
	    return Math.abs(angleDegreesPerUpdate);
	}
	
	private synchronized void checkSensorDirection(int angleDegreesPerUpdate) {
		
	    // The sensor moves toward its target by at most the given step per update, then snaps
	    // exactly onto the target.
	    if (currentSensorAngle != sensorDirection) {
	        // The next bit of code is a little confusing!
	        if (sensorDirection > currentSensorAngle) {
	            if (sensorDirection - currentSensorAngle > angleDegreesPerUpdate) {
	                // We need to rotate in a clockwise direction along the arena the greater amount
	                // within the time constraint (might take a few updates).
	                currentSensorAngle = currentSensorAngle + angleDegreesPerUpdate;
	            } else {
	                currentSensorAngle = sensorDirection;
	            }
	        } else {
	            if (currentSensorAngle - sensorDirection > angleDegreesPerUpdate) {
	                // We need to rotate in an anti-clockwise direction.
	                currentSensorAngle = currentSensorAngle - angleDegreesPerUpdate;
	            } else {
	                currentSensorAngle = sensorDirection;
	            }
	        }
	    }
	}
}
