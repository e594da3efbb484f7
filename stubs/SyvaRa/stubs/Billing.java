package SyvaRa.stubs;

/**
 * Stand-in for the app store's billing, which is not part of this build: every purchase answers
 * unpaid.
 */
public class Billing {

	/**
	 * True only when the item was paid for.
	 */
	public boolean purchase(String item) {
		return false;
	}
}
