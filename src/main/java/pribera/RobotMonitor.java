/*
 * Wraps a SimulatedRobot so callers get blocking, synchronized motion commands and an optional
 * status printout. travel, rotate and setDirection pass the request to the robot, then wait on
 * this monitor in delay-millisecond slices until the robot's own thread reports the goal reached.
 * The other methods forward reads and writes under the same lock. The run loop prints pose, speed,
 * bumper and sensor readings every delay milliseconds while verbose is set.
 */
package pribera;

import java.awt.Color;

public class RobotMonitor extends Thread{
	/**
	 * Speed relates to sleep delays when the thread is updated
	 */
	private final int delay;
	/**
	 * SimulatedRobot being monitored
	 */
	private SimulatedRobot robot;
	/**
	 * Whether to print monitors console output details
	 */
	private volatile boolean verbose;
	
	/**
	 * Returns robot being monitored
	 * @return robot
	 */
	public SimulatedRobot getSimulatedRobot() {
		return robot;
	}

	/**
	 * Sets robot to be monitored
	 * @param robot
	 */
	public void setSimulatedRobot(SimulatedRobot robot) {
		this.robot = robot;
	}
	
	public RobotMonitor(SimulatedRobot robot, int delay) {
		// Daemon, so this endless monitor loop does not keep the JVM running by itself.
		setDaemon(true);
		this.delay = delay;
		this.robot = robot;
	    this.verbose = false;
	}
	
	public synchronized Boolean setTravelSpeed(int speed) {
		return robot.setTravelSpeed(speed);
	}
	
	public synchronized void travel(int distance){
		robot.travel(distance);
		// wait(delay) releases this monitor's lock between polls, so other synchronized calls on
		// this monitor can run while the robot thread moves the robot.
		while(Boolean.FALSE.equals(robot.isAtDestination())) {
			try {
				this.wait(delay);
			} catch (Exception e) {
				// Do nothing
			}
		}
	}
	
	public synchronized void rotate(int angle){
		robot.rotate(angle);
		while(Boolean.FALSE.equals(robot.isAtRotation())) {
			try {
				this.wait(delay);
			} catch (Exception e) {
				// Do nothing
			}
		}
	}
	
	public synchronized int getX(){
		return robot.getX();
	}
	
	public synchronized int getY(){
		return robot.getY();
	}
	
	public synchronized int getHeading(){
		return robot.getHeading();
	}
	
	public synchronized Boolean isBumperPressed() {
		return robot.isBumperPressed();
	}
	
	public synchronized Color getCSenseColor() {
		return robot.getCSenseColor();
	}
	
	public synchronized int getUSenseRange() {
		return robot.getUSenseRange();
	}
	
	public synchronized void setDirection(int sensorAngle) {
		if (Boolean.TRUE.equals(robot.setDirection(sensorAngle))) {
			// Polls only if the robot accepted the angle; an angle outside -90 to 90 is rejected
			// and the call returns at once.
			while (robot.getDirection() != sensorAngle) {
				try {
					this.wait(delay);
				} catch (Exception e) {
					// Do nothing
				}
			}
		}
	}
	
	public synchronized void setHeading(int heading){
		robot.setHeading(heading);
	}
	
	public synchronized int getRobotPos(int i){
		return robot.getRobotPos(i);
	}
	
	public synchronized void setPose(int x, int y, int heading) {
		robot.setPose(x, y, heading);
	}
	
	public synchronized int getDirection() {
		return robot.getDirection();
	}
	
	/**
	 * Sets the boolean for print out details
	 * @param verbose
	 */
	public synchronized void monitorRobotStatus(boolean verbose) {
		this.verbose = verbose;
	}
	
	/**
	 * Prints out pose, travel speed, collision and sensor details
	 */
	@Override
	public void run() {
		while (true) {
			// verbose is volatile so a change made through monitorRobotStatus is seen here, since
			// this loop reads it without taking the lock.
			if (verbose) {
				System.out.println("Pose: (" + robot.getX() + "," + robot.getY() + ") with heading " + robot.getHeading());
				System.out.println("with a current travel speed of " + robot.getTravelSpeed() + "mm per second");
				System.out.println("Bumper is pressed: " + robot.isBumperPressed());
				System.out.println("Colour Sensor: " + robot.getCSenseColor());
				System.out.println("Range Sensor: " + robot.getUSenseRange() + " with direction " + robot.getDirection());
				System.out.println("==================================================================");
			}
			try {
				sleep(delay);
			} catch (Exception e) {
				// Do nothing
			}
		}
	}
	
}
