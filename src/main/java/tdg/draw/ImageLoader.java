/*
 * Waits for an image to load. start asks the toolkit to prepare it, and imageUpdate records each
 * reported flag and wakes waitFor, which blocks until loading ends or five seconds pass.
 */
package tdg.draw;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * Waits until an image has been loaded.
 */
public class ImageLoader implements ImageObserver {

	private static final long TIMEOUT = 5000;
	private static final int DONE = ALLBITS | FRAMEBITS | ERROR | ABORT;

	private Image m_image;
	private int m_nFlags = 0;

	public ImageLoader(Image image) {
		m_image = image;
	}

	public void start() {
		// prepareImage returns true when the image is already complete, so ALLBITS is recorded
		// here directly.
		if (Toolkit.getDefaultToolkit().prepareImage(m_image, -1, -1, this))
			imageUpdate(m_image, ALLBITS, 0, 0, -1, -1);
	}

	/**
	 * Blocks until the image is complete (true), or failed or timed out (false).
	 */
	public synchronized boolean waitFor() {
		long lEnd = System.currentTimeMillis() + TIMEOUT;
		try {
			for (long lLeft = TIMEOUT; (m_nFlags & DONE) == 0 && lLeft > 0; lLeft = lEnd - System.currentTimeMillis())
				wait(lLeft);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return (m_nFlags & (ALLBITS | FRAMEBITS)) != 0;
	}

	public synchronized boolean imageUpdate(Image img, int nFlags, int x, int y, int width, int height) {
		m_nFlags |= nFlags;
		notifyAll();
		// Returning false tells the toolkit to stop sending updates.
		return (m_nFlags & DONE) == 0;
	}
}
