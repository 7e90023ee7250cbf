/*
 * Renders a land model as a ground plot sized from the board manager's allowed width, laid over a
 * larger grass ground. The constructor builds both primitives through getPlotPrimitive, and
 * refresh calls it again so they are rebuilt only when the width, counted in 120-unit steps,
 * changes. resize places and scales the plot for the current width, and dealloc releases the plot,
 * land and decor primitives before the base class.
 */
package com.belratix.app.view;

import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Land;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.GLWrapper;
import com.belratix.dolphin.drive.ModelPrimitive;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayList;

public class LandDriveStar extends DriveStar
{
	/**
	 * Plot side length: allowedWidth divided by 120 with integer division, so an allowedWidth of
	 * 1000 gives 8.
	 */
	public int currentWidth;
	protected ModelPrimitive landPrimitive;
	protected ModelPrimitive plotPrimitive;
	protected ArrayList<BillboardPrimitive> decorPrimitives;

	public LandDriveStar(Land model)
	{
		super(model);
	
		GLWrapper.SetClearColor(158, 188, 88);
	
		decorPrimitives = new ArrayList<BillboardPrimitive>();
	
		// plotPrimitive is still null here, so this call always builds both primitives.
		getPlotPrimitive();
	}

	public void dealloc()
	{
		if (plotPrimitive != null)
		{
			plotPrimitive.dealloc();
			plotPrimitive = null;
		}
	
		if (landPrimitive != null)
		{
			landPrimitive.dealloc();
			landPrimitive = null;
		}
	
		if (decorPrimitives != null)
		{
			// Each decor primitive is released before the list is dropped; the null fields make a
			// second dealloc call skip this work.
			for (int i = 0; i < decorPrimitives.size(); i++)
			{
				decorPrimitives.get(i).dealloc();
			}
	
			decorPrimitives = null;
		}
	
		super.dealloc();
	}

	public Land getLand()
	{
		return (Land)model;
	}

	// Rebuilds the plot and land primitives when the allowed board width changes
	public ModelPrimitive getPlotPrimitive()
	{
		int w = BoardManager.instance().allowedWidth() / 120;

		// Rebuilds on first use or when the integer width changes; for example allowedWidth rising
		// from 959 to 960 moves w from 7 to 8 and triggers a rebuild.
		if (plotPrimitive==null || currentWidth != w)
		{
			// Both old primitives are released before new ones are made, so the pair is always
			// replaced together.
			if (plotPrimitive != null)
				plotPrimitive.dealloc();
			if (landPrimitive != null)
				landPrimitive.dealloc();
			plotPrimitive = new ModelPrimitive("ground.obj");
			plotPrimitive.owner = this;
	
			currentWidth = BoardManager.instance().allowedWidth() / 120;
	
			// resize reads plotPrimitive and currentWidth, so both must be set before this call.
			resize();
	
			landPrimitive = new ModelPrimitive("ground.obj");
			landPrimitive.setOwner(this);
			landPrimitive.setTextureScale(10.0f);
			// The grass layer is scaled to 47 and sits at y -0.03, below the plot's -0.01, so the
			// plot lies above it.
			landPrimitive.setScale(47.0f);
			
			landPrimitive.setPosition(Vertex.make(2f, -0.03f, 2f));
			landPrimitive.setTextureFile("grassloop.s8i");
		}
	
		return plotPrimitive;
	}
	
	public void refresh()
	{
		getPlotPrimitive();
	}
	
	protected void resize()
	{		
		float square = currentWidth;
		// Centers the plot on the width: a width of 8 gives center (3.5, -0.01, 3.5) and scale 8.
		Vertex center = Vertex.make(square / 2 - 0.5f, -0.01f, square / 2 - 0.5f);
		plotPrimitive.setPosition(center);
		plotPrimitive.setScale(square);
	    plotPrimitive.setTextureFile("groundloop.s8i");
	}
}
