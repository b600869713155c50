/*
 * Wraps a list of CarouselInfo4 entries, returned and stored as the same ArrayList instance.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class VideoAdObj {
	
	private ArrayList<CarouselInfo4> carousels;

	public ArrayList<CarouselInfo4> getCarousels() {
		return carousels;
	}

	public void setCarousels(ArrayList<CarouselInfo4> carousels) {
		this.carousels = carousels;
	}

}
