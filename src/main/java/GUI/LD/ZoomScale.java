package GUI.LD;

/**
 * Horizontal and vertical scale factors of a zoomed image (1.0 = original size).
 */
public class ZoomScale {

	private float scaleX;
	private float scaleY;

	/**
	 * Both factors are stored as given; 1.0 on an axis keeps the original size.
	 */
	public ZoomScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}
}
