package SyvaRa.stubs;

/**
 * Stand-in for the ad service, which is not part of this build: it keeps what was asked, whether
 * the banner is shown and where, and shows nothing.
 */
public class AdBanner {
	public boolean shown = false;
	public int x, y, width, height;
	public int moviesShown = 0;

	public void show(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public void showMovie() {
		moviesShown++;
	}
}
