/*
 * One stroke as a list of integer points, filled directly or from a text path.
 */
package com.quavivik.ralnotor.lib.quiz.model;

import java.util.ArrayList;

public class BrushOperationVO extends OperationVO {
	private static final long serialVersionUID = -9009114462502643092L;
    private ArrayList<Point> points = new ArrayList<Point>();
    public ArrayList<Point> getPoints() {
		return points;
	}

	public void setPoints(ArrayList<Point> points) {
		this.points = points;
	}

    /**
     * Replaces all points. The path is "x,y" pairs joined by "|", so "10,20|30,40" gives (10,20)
     * and (30,40). A part without a comma or with non-numeric text throws.
     */
    public void setPath(String path){
    	points.clear();
    	String[] pointStrings = path.split("\\|");
    	for(String string : pointStrings){
    		String[] singlePoint = string.split(",");
    		Point point = new Point();
    		point.x = Integer.valueOf(singlePoint[0]);
    		point.y = Integer.valueOf(singlePoint[1]);
    		points.add(point);
    	}
    }

	public static class Point{
    	public int x;
    	public int y;
    }
}
