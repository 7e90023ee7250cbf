/*
 * Keeps an ordered list of Model3D keyframes and draws or hit-tests the pose at a fractional frame
 * position. Both draw and intersectsWithRay split frame into an integer keyframe index and a
 * fraction. createModelFromInterpolation then blends that keyframe toward the next one, vertex by
 * vertex, and returns a new model. Positions are multiplied by scale and texture coordinates by
 * textureScaleX and textureScaleY. Keyframes are appended by addModel or addModelWithPath in
 * playback order, and both ignore null input.
 */
package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Line;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

public class Billboard3DPrimitive extends BillboardPrimitive {

	/**
	 * Values for blendMode; BLEND_MODE_NONE is the default.
	 */
	public static int BLEND_MODE_NONE = 0;
	public static int BLEND_MODE_ALPHA = BLEND_MODE_NONE+1;
	public static int BLEND_MODE_ADDITIVE = BLEND_MODE_NONE+2;

	/**
	 * Playback position: the integer part selects the keyframe and the fraction blends toward the
	 * following one.
	 */
	public float frame;
	public Vertex angle;
	protected List<Model3D> frames = new LinkedList<Model3D>();
	public int blendMode = BLEND_MODE_NONE;
	public boolean ztest = true;
	public boolean zwrite = true;
	public boolean texturing = true;
	public boolean colorArray = false;
	protected float textureScaleX = 1.0f;
	protected float textureScaleY = 1.0f;
	private FloatBuffer vertexBuffer, texcoordBuffer;
	
	public Billboard3DPrimitive(DriveStar owner) {
		super(owner);
		vertexBuffer = ByteBuffer.allocateDirect(3*4).asFloatBuffer();
		texcoordBuffer = ByteBuffer.allocateDirect(3*4).asFloatBuffer();
		
	}
	
	public void dealloc() {
		frames.clear();
		super.dealloc();
	}
	
	public void addModelWithPath(String modelnamePath) {
		
		if (modelnamePath != null) {
			Model3D m = new Model3D();
			m.loadWithFileName(modelnamePath);
			frames.add(m);
		}
	}
	
	public void addModel(Model3D m) {
		if (m != null) {
			frames.add(m);
		}
	}
	
	public void drawModel3D(Model3D theModel) {
	}
	
	/**
	 * Returns null when frame1 is at or past the end, or when the two keyframes differ in vertex
	 * count. A frame2 past the end falls back to frame1, so the last keyframe is drawn unblended.
	 * Example: x moving from 1 to 3 at betweenFrames 0.25 gives 1 + 2 × 0.25 = 1.5, then that is
	 * multiplied by scale.x.
	 */
	public Model3D createModelFromInterpolation(int frame1, int frame2, float betweenFrames) {
		Model3D theModel = null;
		
		if( frames.size() <= frame1)
			return theModel;
		
		Model3D thisFrame = frames.get(frame1);
		
		Model3D nextFrame = (frame2 < frames.size()) ? frames.get(frame2) : thisFrame;
		
		//don't interpolate if models do not have the same vertex count
		if ((thisFrame != null) && (nextFrame != null) && (thisFrame.vertexCount == nextFrame.vertexCount)) {
			// A fresh model is built on each call, so the stored keyframes are never modified.
			theModel = new Model3D(thisFrame.vertexCount);
			theModel.vertexCount = thisFrame.vertexCount;
			int current;
			for(current=0; current < theModel.vertexCount; current++) {
				InterleavedVertex newVertex = new InterleavedVertex();
				
				newVertex.x = (thisFrame.vertices[current].x + ((nextFrame.vertices[current].x - thisFrame.vertices[current].x)) * betweenFrames) * scale.x;
				newVertex.y = (thisFrame.vertices[current].y + ((nextFrame.vertices[current].y - thisFrame.vertices[current].y)) * betweenFrames) * scale.y;
				newVertex.z = (thisFrame.vertices[current].z + ((nextFrame.vertices[current].z - thisFrame.vertices[current].z)) * betweenFrames) * scale.z;

				newVertex.u = (thisFrame.vertices[current].u + ((nextFrame.vertices[current].u - thisFrame.vertices[current].u)) * betweenFrames);
				newVertex.v = (thisFrame.vertices[current].v + ((nextFrame.vertices[current].v - thisFrame.vertices[current].v)) * betweenFrames);
				
				newVertex.u = newVertex.u * textureScaleX;
				newVertex.v = newVertex.v * textureScaleY;
				
				theModel.vertices[current] = newVertex;
			}
		}
		
		return theModel;
	}
		
	public void drawBetweenFrames(int frame1, int frame2, float betweenFrames) {
		// Rejects negative indices here, because createModelFromInterpolation only checks frame1
		// against the upper bound.
		if ((frame1 >= 0) && (frame1 < frames.size()) && (frame2 >= 0)) {
			Model3D theModel = createModelFromInterpolation(frame1, frame2, betweenFrames);
			if (theModel != null) {
				drawModel3D(theModel);
			}
		}	
	}
	
	public void draw() {
		if (!hidden) {
			// For example, frame 1.75 blends keyframe 1 toward keyframe 2 at 0.75.
			drawBetweenFrames((int) frame, ((int) frame) + 1, frame - (int) frame);		
		}
	}
	
	public boolean intersectsWithRay(Line ray, Vertex intersectionPoint) {
		boolean success = false;
		if (!hidden) {
			Model3D theModel = createModelFromInterpolation((int) frame, ((int) frame) + 1, frame - (int) frame);
			if (theModel != null) {
				// Tests against the same interpolated, scaled pose that draw uses, offset by
				// position.
				success = theModel.intersectedLine(ray, position);
			}
		}	
		return success;
	}
	
	public void setAngle(Vertex angle) {
		this.angle = angle;
	}
	
	public Vertex getAngle() {
		return angle;
	}
	
	/**
	 * Yields null instead of throwing when the index is at or past the keyframe count.
	 */
	public Model3D getModel(int model) {
		return ((frames != null) && (model < frames.size())) ? frames.get(model) : null;
	}
}
