/*
 * Holds the per-star state that Stars reads and changes each frame: a position, a flag for which
 * way its alpha is moving, a Paint that carries the current alpha, and a transform Matrix. Of the
 * four range values, Stars uses only the two range-start values as the star's x and y.
 */
package com.quanotra.diwalifireworks;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

public class StarGetSet {


	/**
	 * Static, so one bitmap is shared by every instance; calling setmBitmap on any star replaces
	 * the image that every star returns from getmBitmap.
	 */
	private static Bitmap mBitmap;
	private float firstXRangeStart;
    private float firstXRangeEnd;
    private float firstYRangeStart;  
    private float firstYRangeEnd;
    private int name;
    private Matrix matrix;
    /**
     * Starts true, meaning alpha rises each frame; Stars sets it false at full opacity and back to
     * true once the star has faded to 50 and been moved.
     */
    private boolean alphaChk=true;
    private Paint paint;
    
    
    public StarGetSet(int name) {
    	setName(name);
	}

	public boolean isAlphaChk() {
		return alphaChk;
	}

	public void setAlphaChk(boolean alphaChk) {
		this.alphaChk = alphaChk;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}
	
	public void setmBitmap(Bitmap mBitmap) {
		StarGetSet.mBitmap = mBitmap;
	}
	
	public float getFirstXRangeStart() {
		return firstXRangeStart;
	}

	public void setFirstXRangeStart(float firstXRangeStart) {
		this.firstXRangeStart = firstXRangeStart;
	}

	public float getFirstXRangeEnd() {
		return firstXRangeEnd;
	}

	public void setFirstXRangeEnd(float firstXRangeEnd) {
		this.firstXRangeEnd = firstXRangeEnd;
	}

	public float getFirstYRangeStart() {
		return firstYRangeStart;
	}

	public void setFirstYRangeStart(float firstYRangeStart) {
		this.firstYRangeStart = firstYRangeStart;
	}

	public float getFirstYRangeEnd() {
		return firstYRangeEnd;
	}

	public void setFirstYRangeEnd(float firstYRangeEnd) {
		this.firstYRangeEnd = firstYRangeEnd;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
}
